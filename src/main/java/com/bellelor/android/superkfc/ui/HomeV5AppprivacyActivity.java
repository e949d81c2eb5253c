/*
 * Shows a full-screen privacy prompt whose texts and linked paragraphs come from a remote
 * configuration file named AppPrivacy. onCreate measures the screen, sizes the content box and
 * wires the accept and decline buttons. It then starts the fetch and reads an update time from the
 * launching intent. The fetch callbacks post to a Handler, which parses the JSON and builds the
 * body paragraph by paragraph through addItemAppend, turning LinkSpace placeholders into tappable
 * names backed by linkList. A failed fetch closes the screen; accepting records the update time,
 * and declining finishes this screen and the home activity and exits the process.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeV5AppprivacyActivity extends BaseActivity {

    RelativeLayout appprivacy_rel;
    TextView appprivacy_tv1;
    TextView appprivacy_tv2;
    TextView appprivacy_tv3;
    TextView appprivacy_tv4;

    /**
     * Self reference used inside anonymous listeners and callbacks, where this refers to the inner
     * object.
     */
    HomeV5AppprivacyActivity homeV5AppprivacyActivity;
    boolean isActive = false;

    int mScreenWidth = 1080;
    int mScreenHeight = 1920;
    /**
     * Stays empty until initData reads the intent extra. It becomes null if the extras lack the
     * key.
     */
    String updateTime = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeV5AppprivacyActivity = this;
        isActive = true;
        try {
            // All setup sits in one try, so a failure at any step skips everything after it,
            // including the fetch.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
            setContentView(R.layout.activity_home_v5_appprivacy);
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            appprivacy_rel = findViewById(R.id.appprivacy_rel);

            RelativeLayout.LayoutParams parameter1 = (RelativeLayout.LayoutParams)appprivacy_rel.getLayoutParams();
            // The box is 320/375 of the screen width, and its height is 404/320 of that width. On
            // a 1080-pixel screen, if divisionForInt returns the plain quotient, the box is 921
            // wide (921.6 cut by intValue) and 1162 tall (921 × 1.2625 = 1162.76).
            parameter1.width = Double.valueOf(mScreenWidth*DoubleUtils.divisionForInt(320,375)).intValue();
            parameter1.height = Double.valueOf(parameter1.width*DoubleUtils.divisionForInt(404,320)).intValue();
            appprivacy_rel.setLayoutParams(parameter1);


            appprivacy_tv1 = findViewById(R.id.appprivacy_tv1);
            appprivacy_tv2 = findViewById(R.id.appprivacy_tv2);
            appprivacy_tv3 = findViewById(R.id.appprivacy_tv3);
            appprivacy_tv4 = findViewById(R.id.appprivacy_tv4);

            appprivacy_tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // updateTime is already set here, because initData reads it during onCreate
                    // before any tap can occur.
                    HomeManager.getInstance().setPopLawUpdateTime(homeV5AppprivacyActivity,updateTime);
                    finish();
                }
            });
            appprivacy_tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Finishes this screen and the home activity held by CommonManager before
                        // System.exit ends the process. If homeActivity is null, the
                        // NullPointerException is caught and exit is not reached.
                        finish();
                        CommonManager.getInstance().homeActivity.finish();
                        System.exit(0);
                    }catch (Throwable throwable ){
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initData() {

        // The results are handled by the Handler on this thread after onCreate returns, so
        // updateTime below is read before any result is processed.
        getCmsSettingJsonFile("AppPrivacy");

        try{
            if (null != getIntent().getExtras()) {
                // Bundle.getString returns null when the key is absent.
                updateTime = getIntent().getExtras().getString("updateTime");
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }

    public void getCmsSettingJsonFile(String fileName){
        // Both callbacks only post messages, so the views are changed on the thread that created
        // the Handler and not on the callback's thread.
        HomeManager.getInstance().ruleconfig_jsonFile(homeV5AppprivacyActivity, fileName, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                try{
                    // Reads error[1]. An array shorter than two elements throws here, the
                    // exception is printed, and 100000 is never posted, so the screen stays open.
                    LogUtils.i("applog", "cmsSetting jsonfile=------onError,"+error[1]);
                    cmsSettingJsonFile_Handler.sendEmptyMessage(100000);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }

            }

            @Override
            public void onComplete(String data) {
                try{
                    LogUtils.i("applog", "cmsSetting jsonfile------------onComplete,"+data);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = data;
                    cmsSettingJsonFile_Handler.sendMessage(msg);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the activity. Message 0 carries the JSON text, and 100000 means the fetch failed and closes
     * the screen.
     */
    private Handler cmsSettingJsonFile_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try{

                        String serverResult = (String) msg.obj;

                        JSONObject json = new JSONObject(serverResult);
                        // The three text keys are optional. A missing AppPrivacy object or
                        // linkList throws and ends parsing, and any texts already set stay in
                        // place.
                        JSONObject AppPrivacy = json.getJSONObject("AppPrivacy");

                        if(JSONUtils.isJsonHasKey(AppPrivacy,"cancelText")){
                            String cancelText = AppPrivacy.getString("cancelText");
                            appprivacy_tv4.setText(cancelText);
                        }

                        if(JSONUtils.isJsonHasKey(AppPrivacy,"confirmText")){
                            String confirmText = AppPrivacy.getString("confirmText");
                            appprivacy_tv3.setText(confirmText);
                        }

                        if(JSONUtils.isJsonHasKey(AppPrivacy,"title")){
                            String title = AppPrivacy.getString("title");
                            appprivacy_tv1.setText(title);
                        }

                        JSONArray linkList = AppPrivacy.getJSONArray("linkList");


                        if(JSONUtils.isJsonHasKey(AppPrivacy,"content")){
                            String  contentStr = AppPrivacy.getString("content");

                            // Entities are decoded first so that escaped tags also match the
                            // removals below. replaceAll takes regexes, but none of these patterns
                            // contains special characters. Example: "A&lt;br/&gt;B" becomes
                            // "A<br/>B", which splits into "A" and "B".
                            contentStr = contentStr.replaceAll("&lt;","<");
                            contentStr = contentStr.replaceAll("&gt;",">");
                            contentStr = contentStr.replaceAll("<p>","");
                            contentStr = contentStr.replaceAll("</p>","");
                            contentStr = contentStr.replaceAll("<br>","");


                            String[] contentStrArry = contentStr.split("<br/>");
                            for(int i=0;i<contentStrArry.length;i++){
                                String cs = contentStrArry[i];
                                // Each paragraph is appended with isBr true, so a blank line
                                // follows it.
                                addItemAppend(linkList,cs,true);

                            }

                            // LinkMovementMethod makes the ClickableSpans respond to taps, and the
                            // transparent highlight hides the colour shown while tapping.
                            appprivacy_tv2.setMovementMethod(LinkMovementMethod.getInstance());
                            appprivacy_tv2.setHighlightColor(getResources().getColor(android.R.color.transparent));
                        }
                    }catch (Throwable throwable){
                        // Failures are dropped without logging, so the screen stays open with
                        // whatever was set before the error.
                        throwable.getMessage();
                    }

                    break;
                case 100000:
                    finish();
                    break;
            }
        }
    };
    /**
     * Appends one piece of content to appprivacy_tv2. It replaces the first placeholder found with
     * a clickable link name and recurses on the text after it. Recursive calls pass isBr false, so
     * each paragraph ends with a single blank line.
     */
    private void addItemAppend(JSONArray linkList,String itemStr,boolean isBr){

        try{

            String LinkSpace = "";
            // LinkSpace1 takes priority when present, otherwise the first of 2, 3 and 4 in that
            // order. Text with none of them is appended unchanged.
            if(!itemStr.contains("<LinkSpace1/>")){
                if(itemStr.contains("<LinkSpace2/>")){
                    LinkSpace = "<LinkSpace2/>";
                }else if(itemStr.contains("<LinkSpace3/>")){
                    LinkSpace = "<LinkSpace3/>";
                }else if(itemStr.contains("<LinkSpace4/>")){
                    LinkSpace = "<LinkSpace4/>";
                }
            }else{
                LinkSpace = "<LinkSpace1/>";
            }

            if(StringUtils.isNotEmpty(LinkSpace)){
                // Example: "See <LinkSpace1/> and <LinkSpace2/>." splits into "See " and " and
                // <LinkSpace2/>.". The first part is appended, then the name from linkList[0], and
                // the recursion handles the rest using linkList[1].
                String[] strArr = itemStr.split(LinkSpace);


                SpannableString Datas1= new SpannableString(strArr[0]);
                SpannableString Datas2 = new SpannableString(getLinkName(linkList,LinkSpace));
                // Copied into a final local so the anonymous span can capture it.
                final String finalLable = LinkSpace;
                Datas2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        try {
                            HomeManager.getInstance().openSysContainer(homeV5AppprivacyActivity, getLinkUrl(linkList,finalLable), true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        try{
                            // Colours the link and turns off the default underline.
                            ds.setColor(getResources().getColor(R.color.color_00b4ff));
                            ds.setUnderlineText(false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }, 0, Datas2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                appprivacy_tv2.append(Datas1);
                appprivacy_tv2.append(Datas2);
                // strArr has one element when the placeholder ends the text, because split drops
                // trailing empty strings.
                if(strArr.length>1&&StringUtils.isNotEmpty(strArr[1])){
                    if(strArr[1].contains("LinkSpace")) {
                        addItemAppend(linkList,strArr[1],false);
                    }else{
                        SpannableString Datas3 = new SpannableString(strArr[1]);
                        appprivacy_tv2.append(Datas3);
                    }

                }
            }else{
                appprivacy_tv2.append(itemStr);
            }
            if(isBr){
                appprivacy_tv2.append("\n\n");
            }

        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
    /**
     * Placeholder N maps to linkList index N-1. An unknown placeholder or a missing entry yields
     * an empty name.
     */
    private String getLinkName(JSONArray linkList,String LinkSpace){
        try{
            if(LinkSpace.equals("<LinkSpace1/>")){
                return linkList.getJSONObject(0).getString("name");
            }else if(LinkSpace.equals("<LinkSpace2/>")){
                return linkList.getJSONObject(1).getString("name");
            }else if(LinkSpace.equals("<LinkSpace3/>")){
                return linkList.getJSONObject(2).getString("name");
            }else if(LinkSpace.equals("<LinkSpace4/>")){
                return linkList.getJSONObject(3).getString("name");
            }

        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }
    /**
     * Uses the same mapping as getLinkName but reads link. A missing entry means an empty string
     * is passed to openSysContainer.
     */
    private String getLinkUrl(JSONArray linkList,String LinkSpace){
        try{
            if(LinkSpace.equals("<LinkSpace1/>")){
                return linkList.getJSONObject(0).getString("link");
            }else if(LinkSpace.equals("<LinkSpace2/>")){
                return linkList.getJSONObject(1).getString("link");
            }else if(LinkSpace.equals("<LinkSpace3/>")){
                return linkList.getJSONObject(2).getString("link");
            }else if(LinkSpace.equals("<LinkSpace4/>")){
                return linkList.getJSONObject(3).getString("link");
            }

        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            isActive = false;
        }catch (Exception e){e.printStackTrace();}
    }
}
