package com.bellelor.android.superkfc.services;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.google.gson.Gson;
import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.ui.SysContainer2Activity;
import com.bellelor.android.superkfc.ui.SysImageShowActivity;
import com.bellelor.android.superkfc.vo.Delivery;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.Ecommerce;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.HorizontalSign;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

    
    /**
     * 打开新的应用
     *
     * @param url 包名
     * @param classURL activity类
     * @param jsonParams 传给目标activity的参数
     */
    public void openApp(final Context context, String url, String classURL, JSONObject jsonParams ) throws Exception {
        Intent intent = new Intent();
        /* 指定intent要启动的类 */
        intent.setClassName(url, classURL);
        intent.putExtra("jsonParams", jsonParams.toString());
        /* 启动一个新的Activity */
        context.startActivity(intent);
    }
    
    public void openOtherBrowser(final Context activity, String url) throws Exception {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
    	activity.startActivity(browserIntent);
	}
	

	public void open2SysContainer(final Context context, String sysUrl, boolean showTitleBar) throws Exception {
    	Intent hmI = new Intent(context, SysContainer2Activity.class);
    	hmI.putExtra("url", sysUrl);
    	hmI.putExtra("isShowTitle", showTitleBar);
        context.startActivity(hmI);
	}
    
    /*
     * 跳转类型: "type"
     */
    public Integer getActionType( JSONObject js_action) {

        try {
            return js_action.getInt("type");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    public String getActionUrl( JSONObject js_action) {
        
        try {
            return js_action.getJSONObject("params").getString("url");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    // "params" 中的 "uuid"
    public String getActionUuid( JSONObject js_action) {
        
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"uuid"))
                return jsonObj.getString("uuid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    public String getActionOrderId( JSONObject js_action) {
        
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"orderId"))
                return jsonObj.getString("orderId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    //    "brand": "DELIVERY",
    public String getActionBrand(JSONObject js_action) {
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"brand"))
                return jsonObj.getString("brand");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    
    public String getActionNps(JSONObject js_action) {
        String strVal = "";
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"displayNps"))
                strVal = jsonObj.getString("displayNps");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        LogUtils.i("applog","------getActionNps ,"+strVal );
        return strVal;
        
    }
    
    
    public Boolean getShowTitleBar(JSONObject js_action) {
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"showTitleBar"))
                return jsonObj.getBoolean("showTitleBar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    //            "android":{
    //            "url": 包名
    public String getAndroidUrl( JSONObject js_action) {
        
        try {
            return js_action.getJSONObject("params").getJSONObject("android").getString("url");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    //    "classURL": activity类
    public String getAndroidClassURL( JSONObject js_action) {
        
        try {
            return js_action.getJSONObject("params").getJSONObject("android").getString("classURL");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    public JSONObject getJsonParams(JSONObject js_action) {
        try {
            return js_action.getJSONObject("params").getJSONObject("android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public void gotoSysImageShowActivity(final Context context, String title, String picurl) {
        Intent restIntent = null;
        restIntent = new Intent(context, SysImageShowActivity.class);
        restIntent.putExtra("option", getSysImageShowOption(title, picurl));
        context.startActivity(restIntent);
    }
    
    /*
     * 获取图片展示页参数
     * name 导航栏标题
     * pic 图片
     */
    public String getSysImageShowOption(String title, String picurl) {
        
        String retStr = null;
        
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("name", title);
            jsObj.put("pic", picurl);
            
            retStr = jsObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return retStr;
    }
    
    /*
     * 解析 res_data 中的 delivery、preorder、horizontalSign
     */
    public Ecommerce getEcommerce(String res_data) {
        
        LogUtils.i("applog","------Ecommerce,"+res_data );
        
        if(!StringUtils.isNotEmpty(res_data))
            return null;
        
        Ecommerce mEcommerce = null;
        
        try {
            mEcommerce = new Ecommerce();
            
            JSONObject js_Ecommerce = new JSONObject(res_data);
            
            /* *******************解析delivery**********************/
            Delivery mDelivery = null;
            if (JSONUtils.isJsonHasKey(js_Ecommerce,"delivery")) {
                
                JSONObject js_delivery= js_Ecommerce.getJSONObject("delivery");
                
                
                mDelivery = new Delivery();
                
                //orderNum
                try {
                    mDelivery.setOrderNum(0);
                    if (JSONUtils.isJsonHasKey(js_delivery,"orderNum")) 
                        mDelivery.setOrderNum(js_delivery.getInt("orderNum"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //productNum
                try {
                    mDelivery.setProductNum(0);
                    if (JSONUtils.isJsonHasKey(js_delivery,"productNum"))  
                        mDelivery.setProductNum(js_delivery.getInt("productNum"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //deliveryOrder
                try {
                    if (JSONUtils.isJsonHasKey(js_delivery,"deliveryOrder") ) {
                        DeliveryOrder mDeliveryOrder = null;
                        try {
                            Gson gson = new Gson();
                            mDeliveryOrder = gson.fromJson(js_delivery.getJSONObject("deliveryOrder").toString(), DeliveryOrder.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDelivery.setDeliveryOrder(mDeliveryOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //floatBarMemcacheDelivery
                try {
                    if (JSONUtils.isJsonHasKey(js_delivery,"floatBarMemcacheDelivery") ) {
                        FloatBarMemcacheDelivery mFloatBarDelivery = null;
                        try {
                            Gson gson = new Gson();
                            mFloatBarDelivery = gson.fromJson(js_delivery.getJSONObject("floatBarMemcacheDelivery").toString(), FloatBarMemcacheDelivery.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDelivery.setFloatBarMemcacheDelivery(mFloatBarDelivery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            
            mEcommerce.setDelivery(mDelivery);
            
            /* *******************解析preorder**********************/
            
            Preorder mPreorder = null;
            if(JSONUtils.isJsonHasKey(js_Ecommerce,"preorder")) {
                
                mPreorder = new Preorder();
                
                JSONObject js_preorder = js_Ecommerce.getJSONObject("preorder");
                
                //orderNum
                try {
                    mPreorder.setOrderNum(0);
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"orderNum"))  
                        mPreorder.setOrderNum(js_preorder.getInt("orderNum"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //preorderNum
                try {
                    mPreorder.setPreorderNum(0);
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"preorderNum"))  
                        mPreorder.setPreorderNum(js_preorder.getInt("preorderNum"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //shopName
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"shopName"))  
                        mPreorder.setShopName(js_preorder.getString("shopName"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //preOrder
                try {
                    if (JSONUtils.isJsonHasKey(js_preorder,"preOrder") ) {
                        PreorderOrder mPreorderOrder = null;
                        try {
                            Gson gson = new Gson();
                            mPreorderOrder = gson.fromJson(js_preorder.getJSONObject("preOrder").toString(), PreorderOrder.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPreorder.setPreOrder(mPreorderOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //takeFoodNo
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"takeFoodNo"))  
                        mPreorder.setTakeFoodNo(js_preorder.getString("takeFoodNo"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                
                //promiseTime
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"promiseTime"))  
                        mPreorder.setPromiseTime(js_preorder.getLong("promiseTime"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //orderDate
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"orderDate"))  
                        mPreorder.setOrderDate(js_preorder.getLong("orderDate"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
    
                /*
                 * 可显示时间
                 */
                //showAvaiableTime
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"showAvaiableTime"))  
                        mPreorder.setShowAvaiableTime(js_preorder.getInt("showAvaiableTime"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //signAvaiableTime
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"signAvaiableTime"))  
                        mPreorder.setSignAvaiableTime(js_preorder.getInt("signAvaiableTime"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //statusName
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"statusName"))  
                        mPreorder.setStatusName(js_preorder.getString("statusName"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //bookingType
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"bookingType"))  
                        mPreorder.setBookingType(js_preorder.getInt("bookingType"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //orderURL
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"orderURL"))  
                        mPreorder.setOrderURL(js_preorder.getString("orderURL"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
    
                //floatingbarShopName
                try {
        
                    if (JSONUtils.isJsonHasKey(js_preorder,"floatingbarShopName"))
                        mPreorder.setFloatingbarShopName(js_preorder.getString("floatingbarShopName"));
        
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            mEcommerce.setPreorder(mPreorder);
            
            /* *******************解析horizontalSign**********************/
            
            //horizontalSign
            HorizontalSign mHorizontalSign = null;
            if (JSONUtils.isJsonHasKey(js_Ecommerce,"horizontalSign") ) {
                
                mHorizontalSign = new HorizontalSign();
                JSONObject js_HorizontalSign = js_Ecommerce.getJSONObject("horizontalSign");
                
                //closeType
                try {
                    mHorizontalSign.setCloseType(0);
                    if (JSONUtils.isJsonHasKey(js_HorizontalSign,"closeType"))
                        mHorizontalSign.setCloseType(js_HorizontalSign.getInt("closeType"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //timeStamp
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_HorizontalSign,"timeStamp"))
                        mHorizontalSign.setTimeStamp(js_HorizontalSign.getLong("timeStamp"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mEcommerce.setHorizontalSign(mHorizontalSign);
            
            
            
        } catch (Exception e) {
            e.printStackTrace();
        } 
        
        return mEcommerce;
        
    }
	
	/**
	 * 横幅是否已关闭，关闭后30分钟内有效
	 * 
	 */
	public boolean isHorizontalClose(final Context context) {

        try {
            String home_disp_data = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", context);
            Ecommerce mEcommerce = getEcommerce(home_disp_data);
            
            if(mEcommerce!=null) {
                if (mEcommerce.getHorizontalSign() != null) {
                    HorizontalSign OrizontalSignOb = mEcommerce.getHorizontalSign();
    
                    if (OrizontalSignOb.getCloseType() != null) {
                        
                        if (OrizontalSignOb.getCloseType() == 1) { //关闭后30分钟内不会显示
    
                            long currenttime = new Date().getTime();
    
                            if (OrizontalSignOb.getTimeStamp() + 1800000L >= currenttime) {
                                return false;
                            }
    
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
    
    /**
     * 清除横幅关闭标记
     */
    public void clearHorizontalClose(final Context context) {

        try {
            
            String home_disp_data = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", context);
            
            if (StringUtils.isNotEmpty(home_disp_data)) {
                JSONObject js_home_disp_data = new JSONObject(home_disp_data);
                
                
                //horizontalSign
                
                js_home_disp_data.put("horizontalSign", new JSONObject());
                
                LogUtils.i("applog","------HOME_DISPLAY_DATA,"+js_home_disp_data.toString() );
                
                SmartStorageManager.setProperty("HOME_DISPLAY_DATA", js_home_disp_data.toString(), context);
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
	
	//    解析url参数, 兼容pagename与id
    public void openReactActivityOrGrid(final Context mcontext, String url) {


        LogUtils.i("applog","openReactActivityOrGrid------param,"+url );
        
        try {
            
            if(ifURLParamContainsKey(url,"id") ) {
                
                LogUtils.i("applog","openReactActivityOrGrid------id,"+getURLParamValue(url,"id") );
                
            } else if(ifURLParamContainsKey(url,"pagename")) {
                
                try{
                    
                    String strPagename="";
                    
                    String[] arry1 = url.split("&");
                    
                    for(String pairs:arry1) {
                        
                        String[] arry2 = pairs.split("=");
                        
                        if(arry2.length>1) {
                            
                            LogUtils.i("applog","------arry2[0],"+arry2[0] );
                            LogUtils.i("applog","------arry2[1],"+arry2[1] );
                            
                            if(StringUtils.isNotEmpty(arry2[0])) {
                                if(arry2[0].equals("pagename")) {
                                    strPagename = arry2[1];
                                }
                            }
                        }
                        
                    }
                    
                    
                    JSONObject  js_action = new JSONObject();
                    js_action.put("url", "kfcapplinkurl://t1/main/" + strPagename+"?"+url);
                    js_action.put("body", new JSONObject());
                    sysSchemeAction(mcontext, js_action, getParseUriJsonByJson(mcontext, js_action));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

	public String getURLParamValue(String param, String key) {
		
		try {
			if(!StringUtils.isNotEmpty(key)) return null;
			
			if(!StringUtils.isNotEmpty(param)) return null;
    			
    		String[] arry1 = param.split("&");
    		for(String pairs:arry1) {
    			
    			String[] arry2 = pairs.split("=");
    			if(arry2.length>1) {
    				if(StringUtils.isNotEmpty(arry2[0])) {
        				if(arry2[0].trim().equals(key))
        					return arry2[1];
        			}
    				
    			}
    				
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
    
    public boolean ifURLParamContainsKey(String param, String key) {
        
        try {
            if(!StringUtils.isNotEmpty(key)) return false;
            
            if(!StringUtils.isNotEmpty(param)) return false;
            
            String[] arry1 = param.split("&");
            for(String pairs:arry1) {
                
                String[] arry2 = pairs.split("=");
                if(arry2.length>1) {
                    if(StringUtils.isNotEmpty(arry2[0])) {
                        if(arry2[0].trim().equals(key))
                            return true;
                    }
                    
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
	
	/**
	 * 获取错误信息
	 */
    public String getErrorTip(int errCode, JSONObject errJson) {

        try {
            
            String msg = errJson.getString("errMsg");
            
            StringBuffer sb = new StringBuffer();
            sb.append(""+msg);
            sb.append("\n");
            sb.append(""+errCode);
            
            try {
                String errData = errJson.getString("errData");
                sb.append("\n");
                sb.append(""+errData);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return sb.toString();
            
        } catch (Exception e) {
            e.printStackTrace();
            return "\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5\uff01";
        }
    }
    public String getErrorTip(String oauthError, JSONObject errJson) {

        try {
            
            String msg = errJson.getString("error_description");
            
            StringBuffer sb = new StringBuffer();
            sb.append(""+msg);
            sb.append("\n");
            sb.append(""+oauthError);
            
            try {
                String errData = errJson.getString("error_data");
                sb.append("\n");
                sb.append(""+errData);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return sb.toString();
            
        } catch (Exception e) {
            e.printStackTrace();
            return "\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5\uff01";
        }
    }
    
    public String getErrDataEventId(int errCode, JSONObject errJson) {
        String errDataEventId = "";
        try {
            
            String errData = errJson.getString("errData");
            
            errDataEventId =  new JSONObject(errData).getString("data");
            
        }  catch (Exception e) {
            e.printStackTrace();
        }
        
        return errDataEventId;
    }
    
    /*
     * 返回 {错误码, 错误信息, errData.data.url}
     */
    public String[] getErrorUrl_400151(int errCode, JSONObject errJson) {

        
        String url = "";

        
        StringBuffer sb = new StringBuffer();
        try {
            
            String msg = errJson.getString("errMsg");
            sb.append(""+msg);
            sb.append("\n");
            sb.append(""+errCode);
            
            try {
                
                JSONObject jsErrData = errJson.getJSONObject("errData");
                JSONObject jsData = jsErrData.getJSONObject("data");
                url = jsData.getString("url");
                
                String id = jsErrData.getString("id");
                sb.append("\n");
                sb.append(""+id);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return new String[] {""+errCode, sb.toString(), url};

    }
    
    public Boolean isBrandKFC(JSONObject js_action) {
        
        try {
            String strBrand = getActionBrand(js_action);
            
            if(  StringUtils.isNotEmpty(strBrand) && strBrand.equals("DELIVERY") )
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return true;
    }

    public String getNearShop(Store mStore) {
        
        float distance;
        String strNearShop;

        try {

            distance = mStore.getDistance();
            
            if (distance < 100) {
                distance = 100;
            }

            if(mStore.getName().length()>7) //门店名过长时截断
            {
                
                strNearShop = mStore.getName().substring(0, 7) + "... | " + String.format("%.2f", distance / (double) 1000) + "km";
            } else {
                strNearShop = mStore.getName() + " | " + String.format("%.2f", distance / (double) 1000) + "km";
            }

            return strNearShop;
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    
    }

    public void saveNearShopAndCity(final Context mcontext, Store mStore) {
        
//        {
//            "store":{
//                  "ts":100 
//                   mstore 
//                  },
//            "city":[
//                   cityitem
//                  ] 
//        }
        
        JSONObject js_CommonHome;
        
        try {
            
            String strCityJson = SmartStorageManager.getProperty("KEY_CITY", mcontext);
            String strCommonHome = SmartStorageManager.getProperty("KEY_COMMON_HOME", mcontext);
            
            if(StringUtils.isNotEmpty(strCommonHome)) {
                js_CommonHome = new JSONObject(strCommonHome);
            } else {
                js_CommonHome = new JSONObject();
            }
            
            if(StringUtils.isNotEmpty(strCityJson))
                js_CommonHome.put("city", new JSONArray(strCityJson));
            
            if(mStore!=null) {
                Gson mgson = new Gson();
                
                JSONObject  mstores = new JSONObject(mgson.toJson(AddressManager.getInstance().getStoreEmapByStore(mStore)));
                mstores.put("ts", new Date().getTime());
                
                js_CommonHome.put("store", mstores);
            }
            
            SmartStorageManager.setProperty("KEY_COMMON_HOME", js_CommonHome.toString(), mcontext);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }


    /*
     * 把wosUrl中的变量换成对应的值
     */
    public String urlWildcard(final Context context, String wosUrl) {
        
        try {
            
            String strAuth;

            String strCityCode;
            String strCityCodeEncode ;
            String strDeviceId;
            String strToken;
            
            strDeviceId = DeviceTools.getDeviceToken(context);
            strCityCode = getCityName(context, null, 1);
            strCityCodeEncode = URLEncoder.encode(strCityCode!=null?getCityName(context, null, 1):"","UTF-8");
            UserLogin member = LoginManager.getInstance().geUserLogin(context);
            strToken = (member == null ? "" : (member.getToken()==null? "" : member.getToken()));
            strAuth = Utils.stringToMD5(ServiceConfig.getMwosSec() + strDeviceId + strToken + (strDeviceId + strToken).substring(1, 2) + (strDeviceId + strToken).substring(3, 4));
            
            
            wosUrl = wosUrl.replace("${deviceId}", strDeviceId).replace("${token}", strToken).replace("${auth}", strAuth).replace("${citycode}", strCityCodeEncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        return wosUrl;
    }


}
