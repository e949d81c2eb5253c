package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.belderia.android.device.StringTools;
import com.bellelor.android.superkfc.ui.HomeGesPopupDialog;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

    //以下是--app-link定义部分
    /*系统默认跳转实现*/
    public void sysSchemeAction(final Context activity, final JSONObject js_action, final JSONObject js_param,String navType) {
        try {
            LogUtils.i("applog", "------getJSONObject,"+js_action.toString());
            String url = js_action.getString("url");
            if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t3")) {
                String page1 = "";
                if (url.contains("?")) {
                    page1 = url.substring(19, url.indexOf("?"));
                } else {
                    page1 = url.substring(19);
                }
                if (page1.equals("gesPopup")) {
                    if(JSONUtils.isJsonHasKey(js_action,"body")) {
                        openHomeGesPopupDialog(activity, js_action.getJSONObject("body"));
                    }
                } else if (page1.toLowerCase().equals("vipcode")) {

                } else if (page1.toLowerCase().equals("sitesms")) {
                    gotoMsg(activity);
                } else if (page1.toLowerCase().equals("coupon")) {
                    gotoCouponMainActivity(activity);
                } else if (page1.toLowerCase().equals("run")) {

                } else if (page1.toLowerCase().equals("nearby")) {
                    gotoAddressListActivity(activity);
                } else if (page1.toLowerCase().equals("wowgame")) {

                } else if (page1.toLowerCase().equals("kids")) {

                } else if (page1.toLowerCase().equals("live")) {

                } else if (page1.toLowerCase().equals("kidsexplore")) {
                    gotoKidsParentActivity(activity);
                } else if (page1.toLowerCase().equals("secondfloor")) {
                    gotoHomeSecondFlow(activity);
                } else if (page1.toLowerCase().equals("citylist")) {
                    doOpenSearchList(activity);
                }else if (page1.toLowerCase().equals("scan")) {
                    gotoMipcaActivityCapture((Activity)activity);
                }
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t2")) {
                String page1 = StringTools.getURLParamValue(StringTools.getURLParam(url), "title");
                if (StringUtils.isNotEmpty(page1)) {
                    page1 = URLDecoder.decode(page1, "UTF-8");
                }
                String page2 = "";
                try {
                    page2 = getBodyH5(js_action.getJSONObject("body"));
                    if (!StringUtils.isNotEmpty(page2)) {
                        page2 = "";
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                JSONObject page3 = null;
                try {
                    page3 = getBodyShare(js_action.getJSONObject("body"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                LogUtils.i("applog", "------url,go h5,"+page2);
                LogUtils.i("applog", "------url,go title,"+page1);
                if (StringUtils.isNotEmpty(page2)) {
                    getInstance().openSysContainer(activity, page2, page1, page3);
                }
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t1")) {
                //默认规定这个值由定义规则生成：kfcapplinkurl://t1/main/login
                //默认规定打开一个窗口,任何一个界面无需提前定义
                if(js_param!=null) {
                    openRNActivity(activity, getSchemeAppIdPage(url)[0],js_param,navType);
                }
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t5")) {
                String weChatId = StringTools.getURLPath(url);
                String urlmini = StringTools.getURLParam(url);
                String userName = StringTools.getURLParamValue(urlmini, "userName");
                String miniProgramType = StringTools.getURLParamValue(urlmini, "miniProgramType");
                Integer miniProgramTypeInt = null;
                try{
                    if (StringUtils.isNotEmpty(miniProgramType)) {
                        miniProgramTypeInt = Integer.valueOf(miniProgramType);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    ((TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE")).wxLaunchMini(userName,weChatId,miniProgramTypeInt);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openRNActivity(Context activity, String appid,final JSONObject js_param,String navType){
        try {
            if (StringUtils.isNotEmpty(appid)&&appid.toLowerCase().contains("taro")){
                if (Build.VERSION.SDK_INT>=21) {
                    ReactNativeManager.getInstance().openRNActivity(activity, appid,js_param.toString(),navType);
                } else {
                    Toast.makeText(activity,
                            "本功能需要在Android 5.0以上运行", 0).show();
                }
            }else{
                ReactNativeManager.getInstance().openRNActivity(activity, appid,js_param.toString(),navType);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public String getBodyH5(JSONObject js_body) {
        String url = "";
        try {
            LogUtils.i("applog", "------js_body,"+js_body.toString());
            url = js_body.getString("h5");
            LogUtils.i("applog", "------JPUSH_H5,"+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public JSONObject getBodyShare(JSONObject js_body) {
        JSONObject js = null;
        try {
            if (JSONUtils.isJsonHasKey(js_body,"share")) {
                LogUtils.i("applog", "------JPUSH_share,"+js_body.getJSONObject("share").toString());
                js = js_body.getJSONObject("share");
            }else{
                LogUtils.i("applog", "------JPUSH_share,null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }

    //获取解析规则，t3固定页面 t2h5页面 t1RN页面
    public String getSchemeType(final String uri) {
        String page = "";
        try {
            if (StringUtils.isNotEmpty(uri) && uri.startsWith("kfcapplinkurl://t3")) {
                page = "t3";
            } else if (StringUtils.isNotEmpty(uri) && uri.startsWith("kfcapplinkurl://t2")) {
                page = "t2";
            } else if (StringUtils.isNotEmpty(uri) && uri.startsWith("kfcapplinkurl://t1")) {
                page = "t1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    private String[] getSchemeAppIdPage(final String url) {
        String appid = "";
        String page = "";
        String page1 = "";
        try {
            if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t1")) {
                if (url.startsWith("kfcapplinkurl://t1/") && url.contains("?")) {
                    page1 = url.substring(19, url.indexOf("?"));
                } else if (url.startsWith("kfcapplinkurl://t1/")) {
                    page1 = url.substring(19);
                }
                page = page1;
                if (!page1.contains("/")) {
                    //无页面路径时默认main
                    appid = "main";
                } else {
                    if (page1.contains("@")) {
                        appid = page1.split("@")[0].split("/")[0];
                        page = "@" + page1.split("@")[1];
                    } else {
                        appid = page1.split("/")[0];
                        page = page1.split("/")[1];
                    }
                }
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t2")) {
                appid = "H5ContainerActivity";
                page = "H5ContainerActivity";
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t3")) {
                if (url.startsWith("kfcapplinkurl://t3/") && url.contains("?")) {
                    page1 = url.substring(19, url.indexOf("?"));
                } else if (url.startsWith("kfcapplinkurl://t3/")) {
                    page1 = url.substring(19);
                }
                appid = page1;
                page = page1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] result = new String[]{appid, page};
        return result;
    }


    public JSONObject getRNProps(final JSONObject readableMap) {
        JSONObject js = new JSONObject();
        try {
            LogUtils.i("applog", "------getRNProps,"+readableMap.toString());
            if (JSONUtils.isJsonHasKey(readableMap, "query")) {
                js = readableMap.getJSONObject("query");
            }
            if (JSONUtils.isJsonHasKey(readableMap, "body")) {
                js = JSONTools.mergeJSONObject(js, readableMap.getJSONObject("body"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }

    public String getRNIndex(final JSONObject readableMap) {
        String title = "";
        try {
            LogUtils.i("applog", "------getRNIndex,"+readableMap.toString());
            if (JSONUtils.isJsonHasKey(readableMap, "page"))
                title = readableMap.getString("page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public JSONObject getParseUriJsonByJson(final Context activity,final JSONObject readableMap) {

        JSONObject result = new JSONObject();
        try {
            LogUtils.i("applog", "------getParseUriJsonByJson,"+readableMap.toString());
            String page = "";
            try {
                if (JSONUtils.isJsonHasKey(readableMap, "url")) {
                    page = readableMap.getString("url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String page2 = "";
            try {
                page2 = getSchemeType(page);
                result.put("type", page2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String[] appidAndPage = getSchemeAppIdPage(page);
                if (StringUtils.isNotEmpty(page2) && page2.equals("t2") && JSONUtils.isJsonHasKey(readableMap, "appId") && JSONUtils.isJsonHasKey(readableMap, "page")) {
                    result.put("appId", readableMap.getString("appId"));
                    result.put("page", readableMap.getString("page"));
                } else {
                    result.put("appId", appidAndPage[0]);
                    result.put("page", appidAndPage[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.put("query", getSchemeQueryJson(page,activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.put("body", JSONUtils.isJsonHasKey(readableMap, "body") ?readableMap.getJSONObject("body"): new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject js_query = JSONTools.mergeJSONObject(new JSONObject(), getSchemeQueryJson(page,activity));
                result.put("params", JSONUtils.isJsonHasKey(readableMap, "body") ?JSONTools.mergeJSONObject(js_query,readableMap.getJSONObject("body")): js_query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if(JSONUtils.isJsonHasKey(readableMap, "targetMsg")) {
                    result.put("targetMsg", readableMap.getJSONObject("targetMsg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getParseUriJsonByJson,"+result.toString());
        return result;
    }

    public JSONObject getDeParseUriJsonByJson(final Context activity,final JSONObject readableMap) {
        JSONObject result = new JSONObject();
        try {
            LogUtils.i("applog", "------getDeParseUriJsonByJson,"+readableMap.toString());
            String page = "";
            try {
                if (JSONUtils.isJsonHasKey(readableMap, "type")) {
                    page = readableMap.getString("type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String pageid = "";
            try {
                if (JSONUtils.isJsonHasKey(readableMap, "page")) {
                    pageid = readableMap.getString("page");
                    if (StringUtils.isNotEmpty(page) && page.equals("t2")) {
                        result.put("page", pageid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String appid = "";
            try {
                if (JSONUtils.isJsonHasKey(readableMap, "appId")) {
                    appid = readableMap.getString("appId");
                    if (StringUtils.isNotEmpty(page) && page.equals("t2")) {
                        result.put("appId", appid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.put("url", mergeUrl(pageid, appid, page, JSONUtils.isJsonHasKey(readableMap, "query") ?readableMap.getJSONObject("query"): null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject js_body = new JSONObject();
                try {
                    if (JSONUtils.isJsonHasKey(readableMap, "body")) {
                        js_body=JSONTools.mergeJSONObject(js_body, readableMap.getJSONObject("body"));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                try {
                    if (JSONUtils.isJsonHasKey(readableMap, "query")) {
                        js_body=JSONTools.mergeJSONObject(js_body, readableMap.getJSONObject("query"));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                result.put("body", js_body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if(JSONUtils.isJsonHasKey(readableMap, "targetMsg")){
                    result.put("targetMsg", readableMap.getJSONObject("targetMsg"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getDeParseUriJsonByJson,"+result.toString());
        return result;
    }

    public WritableMap getParseUriMap(Context activity,ReadableMap readableMap){
        WritableMap result =  Arguments.createMap();
        try {
            LogUtils.i("applog", "------getParseUriMap,"+readableMap.toString());
            result =  JSONTools.getWritableMap(getParseUriJsonByJson(activity,JSONTools.toJSONObject(readableMap)));
        }catch (Throwable e){
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getParseUriMap,"+result.toString());
        return result;
    }

    public WritableMap getDeParseUri(Context activity,ReadableMap readableMap){
        WritableMap result =  Arguments.createMap();
        try {
            LogUtils.i("applog", "------getDeParseUri,"+readableMap.toString());
            result =  JSONTools.getWritableMap(getDeParseUriJsonByJson(activity,JSONTools.toJSONObject(readableMap)));
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getDeParseUri,"+result.toString());
        return result;
    }


    public String mergeUrl(String pageid, String appid, String page, JSONObject rm_query) {
        String url = "";
        try {
            if (page.equals("t1")) {
                //t1
                url = "kfcapplinkurl://" + page + "/" + appid + "/" + pageid + mergeUrlQuery(rm_query);
            } else if (page.equals("t2")) {
                //t2
                url = "kfcapplinkurl://" + page + "/" + mergeUrlQuery(rm_query);
            } else if (page.equals("t3")) {
                //t3
                url = "kfcapplinkurl://" + page + "/" + appid + mergeUrlQuery(rm_query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String mergeUrlQuery(JSONObject rm_query) {
        String page = "";
        try {
            if (rm_query != null) {
                final Iterator<String> iterator = rm_query.keys();
                while (iterator.hasNext()) {
                    try {
                        final String readableMapKey = iterator.next();
                        if (page == "") {
                            page = "?" + readableMapKey + "=" + rm_query.getString(readableMapKey);
                        } else {
                            page = page + "&" + readableMapKey + "=" + rm_query.getString(readableMapKey);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return page;
    }



    public String getBodyActionUrl(JSONObject js_body) {
        String url = "";
        try {
            if (js_body!=null) {
                if (JSONUtils.isJsonHasKey(js_body, "action")) {
                    JSONObject js_action = js_body.getJSONObject("action");
                    LogUtils.i("applog", "------js_action,"+js_action.toString());
                    if (JSONUtils.isJsonHasKey(js_action, "url")) {
                        url = js_action.getString("url");
                        LogUtils.i("applog", "------js_url,"+url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String getUrlTitle(String url) {
        String page = "";
        try {
            LogUtils.i("applog", "------getUrlTitle,"+url);
            String urlmini = StringTools.getURLParam(url);
            if (StringUtils.isNotEmpty(urlmini)) {
                page = StringTools.getURLParamValue(urlmini, "title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    HomeGesPopupDialog homeGesPopupDialog;

    public void openHomeGesPopupDialog(final Context activity, JSONObject js_body) {
        try {
            if (isOpenGES(activity,js_body)) {
                if(homeGesPopupDialog!=null && activity!=null) {
                    homeGesPopupDialog.stop();
                }
                if (activity != null) {
                    homeGesPopupDialog = HomeGesPopupDialog.show(activity, true, js_body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveOpenGES(final Context activity,String url) {
        try {
            String evaluategessuccess = SmartStorageManager.readProperty("KEY_EVALUATE_GES", activity);
            JSONArray evaluategessuccess_array = new JSONArray();
            if (StringUtils.isNotEmpty(evaluategessuccess)) {
                evaluategessuccess_array = new JSONArray(evaluategessuccess);
                evaluategessuccess_array.put(url);
            }else{
                evaluategessuccess_array.put(url);
            }
            LogUtils.i("applog", "------saveOpenGES," + evaluategessuccess_array.toString());
            SmartStorageManager.persistProperty("KEY_EVALUATE_GES", evaluategessuccess_array.toString(), activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOpenGES(final Context activity,JSONObject js_body) {
        try {
            String evaluategessuccess = SmartStorageManager.readProperty("KEY_EVALUATE_GES", activity);
            if (StringUtils.isNotEmpty(evaluategessuccess)) {
                String url=getBodyActionBodyH5(js_body);
                JSONArray evaluategessuccess_array = new JSONArray(evaluategessuccess);
                for(int i=0;i<evaluategessuccess_array.length();i++){
                    String gsurl=evaluategessuccess_array.getString(i);
                    if(StringUtils.isNotEmpty(gsurl)&&gsurl.equals(url)){
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

}
