/*
 * Shows a home-screen account strip for a signed-in user with three figures, each filled by its
 * own request. crm_gold, priOwnCount and balance each send one HTTP call and post the outcome as a
 * Message to a matching Handler, which updates the TextViews and layouts on that Handler's thread.
 * onCreate runs from the constructor, looks up the views and wires three tap targets. Each target
 * opens a header item from the ElderManager home merger, falls back to an open..._Rn_Default
 * method, or asks for login. setData starts the three requests or, when there is no user info,
 * shows the placeholder state; setView shows or hides the whole strip from header1. Every step
 * catches its own Throwable and prints the stack trace, so a failure leaves the view as it was.
 */
package com.pelverix.kfc.android.elder.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.ElderLoganManager;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;
import com.pelverix.kfc.android.elder.httpapi.BalanceApi;
import com.pelverix.kfc.android.elder.httpapi.CrmVgoldApi;
import com.pelverix.kfc.android.elder.httpapi.PriOwnCountApi;
import com.pelverix.kfc.android.elder.utils.ElderDataUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 默认首页-用户积分 余额
 *
 */
public class ElderHomeUserAccountView extends LinearLayout{
    /**
     * View references filled by onCreate and later toggled by setData and the three Handlers; they
     * stay null if inflation or lookup throws, and later updates then fail inside their own try
     * blocks.
     */
    RelativeLayout elder_home_account_rel_5;
    RelativeLayout elder_home_account_rel_2;
    RelativeLayout elder_home_account_rel_6;
    TextView elder_home_account_tv_3;
    TextView elder_home_account_tv_1;
    TextView elder_home_account_tv_2;
    TextView elder_home_account_tv_5;
    TextView elder_home_account_tv_7;
    TextView elder_home_account_tv_9;

    /**
     * Context given to the constructor, reused for the HTTP requests, the version-name header, the
     * click events and the fallback open methods.
     */
    private Context mContext = null;

    /**
     * Inflates the layout with this view as parent so that the findViewById calls in onCreate can
     * reach the children; onCreate must come after the inflate, or every lookup would return null.
     */
    public ElderHomeUserAccountView(Context context) {
        super(context);
        try {
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.elder_homeview_user_account, this);
            onCreate();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the views from the inflated layout. rel_1 and rel_4 are kept only as locals because
     * nothing else touches them. rel_6 goes into a field because setData and balanceHandler change
     * its visibility.
     */
    public void onCreate(){
        try{
            RelativeLayout elder_home_account_rel_1 = (RelativeLayout)findViewById(R.id.elder_home_account_rel_1);
            RelativeLayout elder_home_account_rel_4 = (RelativeLayout)findViewById(R.id.elder_home_account_rel_4);
            elder_home_account_rel_6 = (RelativeLayout)findViewById(R.id.elder_home_account_rel_6);
            // Each of the three tap handlers follows the same chain. With no home service, nothing
            // opens. With no user info, it goes to login. With user info, it opens the matching
            // header from the home merger if that header exists, otherwise the default open
            // method. Here header1 pairs with openVGold_Rn_Default.
            elder_home_account_rel_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ElderManager.getInstance().getElderHomeService() != null) {
                            if (ElderManager.getInstance().getUserInfo() != null) {
                                if(ElderManager.getInstance().getHomeMerger() != null){
                                    if(ElderManager.getInstance().getHomeMerger().getHeader1() != null){
                                        ElderManager.getInstance().getElderHomeService()
                                                .gotoAdNewLaunch(ElderManager.getInstance().getHomeMerger().getHeader1());
                                    }else {
                                        openVGold_Rn_Default(mContext);
                                    }
                                }else {
                                    openVGold_Rn_Default(mContext);
                                }
                            }else {
                                ElderManager.getInstance().getElderHomeService().gotoLogin();
                            }
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    // The click event sits in its own try so that it still runs after a navigation
                    // failure, and a logging failure cannot undo the navigation; it is sent on
                    // every tap, logged in or not.
                    try{
                        TCAgent.onEvent(mContext, "app_kfcapp_conciseversion_vgold_click", null, ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
            // Same chain as the first tap target, using header2 and openCardBag_Rn_Default.
            elder_home_account_rel_4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ElderManager.getInstance().getElderHomeService() != null) {
                            if (ElderManager.getInstance().getUserInfo() != null) {
                                if(ElderManager.getInstance().getHomeMerger() != null){
                                    if(ElderManager.getInstance().getHomeMerger().getHeader2() != null){
                                        ElderManager.getInstance().getElderHomeService()
                                                .gotoAdNewLaunch(ElderManager.getInstance().getHomeMerger().getHeader2());
                                    }else {
                                        openCardBag_Rn_Default(mContext);
                                    }
                                }else {
                                    openCardBag_Rn_Default(mContext);
                                }
                            }else {
                                ElderManager.getInstance().getElderHomeService().gotoLogin();
                            }
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    try{
                        TCAgent.onEvent(mContext, "app_kfcapp_conciseversion_cardbag_click", null, ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
            // Same chain again with header3 and openVpay_Rn_Default; rel_6 was assigned above
            // before this call, so the listener lands on the field that balanceHandler later shows
            // or hides.
            elder_home_account_rel_6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ElderManager.getInstance().getElderHomeService() != null) {
                            if (ElderManager.getInstance().getUserInfo() != null) {
                                if(ElderManager.getInstance().getHomeMerger() != null){
                                    if(ElderManager.getInstance().getHomeMerger().getHeader3() != null){
                                        ElderManager.getInstance().getElderHomeService()
                                                .gotoAdNewLaunch(ElderManager.getInstance().getHomeMerger().getHeader3());
                                    }else {
                                        openVpay_Rn_Default(mContext);
                                    }
                                }else {
                                    openVpay_Rn_Default(mContext);
                                }
                            }else {
                                ElderManager.getInstance().getElderHomeService().gotoLogin();
                            }
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    try{
                        TCAgent.onEvent(mContext, "app_kfcapp_conciseversion_giftcard_click", null, ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
            // These lookups run after the listeners are set, so if any earlier step throws, the
            // catch below skips them and these fields stay null.
            elder_home_account_rel_2 = (RelativeLayout)findViewById(R.id.elder_home_account_rel_2);
            elder_home_account_tv_1 = (TextView)findViewById(R.id.elder_home_account_tv_1);
            elder_home_account_tv_2 = (TextView)findViewById(R.id.elder_home_account_tv_2);
            elder_home_account_tv_3 = (TextView)findViewById(R.id.elder_home_account_tv_3);
            elder_home_account_rel_5  = (RelativeLayout)findViewById(R.id.elder_home_account_rel_5);
            elder_home_account_tv_5  = (TextView)findViewById(R.id.elder_home_account_tv_5);
            elder_home_account_tv_7  = (TextView)findViewById(R.id.elder_home_account_tv_7);
            elder_home_account_tv_9  = (TextView)findViewById(R.id.elder_home_account_tv_9);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Starts the three account requests with the user's token. Each reply arrives later through
     * its own Handler, in whatever order the server answers, so the three figures fill in
     * independently.
     */
    public void setData(){
        try {
            if (ElderManager.getInstance().getUserInfo() != null) {
                crm_gold(ElderManager.getInstance().getUserInfo().getString("token"));
                priOwnCount(ElderManager.getInstance().getUserInfo().getString("token"));
                balance(ElderManager.getInstance().getUserInfo().getString("token"));
            } else {
                elder_home_account_rel_5.setVisibility(View.INVISIBLE);
                elder_home_account_tv_7.setVisibility(View.VISIBLE);
                elder_home_account_rel_2.setVisibility(View.INVISIBLE);
                elder_home_account_tv_3.setVisibility(View.VISIBLE);
                elder_home_account_rel_6.setVisibility(View.GONE);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the whole strip only when header1 exists and its isCareShow flag is true, and hides it
     * when the flag is false. When header1 is null, visibility is left unchanged. A null home
     * merger throws, is caught, and also leaves visibility unchanged.
     */
    public void setView(){
        try {
            if(ElderManager.getInstance().getHomeMerger().getHeader1() != null){
                if(ElderManager.getInstance().getHomeMerger().getHeader1().isCareShow()){
                    ElderHomeUserAccountView.this.setVisibility(View.VISIBLE);
                }else {
                    ElderHomeUserAccountView.this.setVisibility(View.GONE);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the count for the token with type 0. Unlike the other two requests, it also sends
     * rcsdcid and rcsav headers. An empty token is left out of the body rather than sent.
     */
    public void priOwnCount(String token){
        try{
            final PriOwnCountApi priOwnCountApi = new PriOwnCountApi();
            JSONObject httpDataMap = new JSONObject();
            if(StringUtils.isNotEmpty(token)){
                httpDataMap.put("token", token);
            }
            httpDataMap.put("type", 0);
            JSONObject headerMap = new JSONObject();
            // Header failures are caught separately so that the request still goes out, possibly
            // with fewer headers.
            try {
                headerMap.put("rcsdcid", ElderManager.getInstance().getMrcsdcid());
                headerMap.put("rcsav", DeviceUtils.getVersionName(mContext));
            }catch (Exception e){
                e.printStackTrace();
            }
            priOwnCountApi.httpRequest(mContext, httpDataMap, headerMap, new IHttpRep() {
                @Override
                public void onError(String[] error) {
                    // onError reads error[1] for the log and posts what 100000, the failure code
                    // that all three Handlers share.
                    LogUtils.i("applog", "------onError,---elder---priOwnCount," + error[1]);
                    Message msg = new Message();
                    msg.what = 100000;
                    priOwnCountHandler.sendMessage(msg);
                }

                @Override
                public void onComplete(String result) {
                    LogUtils.i("applog", "------------onComplete,---elder---priOwnCount," + result);
                    // A reply counts as a success only when the parsed code is "0"; the parsed
                    // model becomes msg.obj, and any other code is handled like a network error.
                    HttpData httpData = priOwnCountApi.getHttpData(mContext, HttpDataSource.REMOTE, result);
                    LogUtils.i("applog", "------------onComplete-2,---elder---priOwnCount," + httpData.getData());
                    if (httpData.getCode().equals("0")) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = priOwnCountApi.getHttpApiModel(httpData.getData());
                        priOwnCountHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 100000;
                        priOwnCountHandler.sendMessage(msg);
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Created at field initialisation with the no-argument Handler constructor, so it is bound to
     * the Looper of the thread that constructs this view. This moves the view updates from the
     * HTTP callbacks onto that thread.
     */
    private Handler priOwnCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A success whose data is "0" shows the placeholder tv_7, just as a failure does;
                // any other string is shown as is in tv_5. msg.obj must be a String, otherwise the
                // cast throws and the inner catch leaves the views unchanged.
                String data = "0";
                switch (msg.what) {
                    case 0:
                        try {
                            data = (String)msg.obj;
                            if(data.equals("0")){
                                elder_home_account_rel_5.setVisibility(View.INVISIBLE);
                                elder_home_account_tv_7.setVisibility(View.VISIBLE);
                            }else {
                                elder_home_account_rel_5.setVisibility(View.VISIBLE);
                                elder_home_account_tv_7.setVisibility(View.GONE);
                                elder_home_account_tv_5.setText(data);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case 100000:
                        elder_home_account_rel_5.setVisibility(View.INVISIBLE);
                        elder_home_account_tv_7.setVisibility(View.VISIBLE);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Requests the figure shown in tv_1 with only the token in the body. Reply handling matches
     * priOwnCount: it posts what 0 with the model, or what 100000.
     */
    public void crm_gold(String token){
        try{
            JSONObject params = new JSONObject();
            if(StringUtils.isNotEmpty(token)){
                params.put("token", token);
            }
            final CrmVgoldApi crmVgoldApi = new CrmVgoldApi();
            crmVgoldApi.httpRequest(mContext, params, new IHttpRep() {
                @Override
                public void onError(String[] error) {
                    LogUtils.i("applog", "---elder---crm_gold------onError," + error[1]);
                    Message msg = new Message();
                    msg.what = 100000;
                    crm_goldHandler.sendMessage(msg);
                }

                @Override
                public void onComplete(String result) {
                    LogUtils.i("applog", "---elder---crm_gold------------onComplete," + result);
                    HttpData httpData = crmVgoldApi.getHttpData(mContext, HttpDataSource.REMOTE, result);
                    LogUtils.i("applog", "------------onComplete-2,---elder---crm_gold," + httpData.getData());
                    if (httpData.getCode().equals("0")) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = crmVgoldApi.getHttpApiModel(httpData.getData());
                        crm_goldHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 100000;
                        crm_goldHandler.sendMessage(msg);
                    }
                }
            });

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Expects msg.obj to be a Long; a null value leaves the views as they are, and a value of
     * another type throws at the cast and is caught.
     */
    private Handler crm_goldHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        Long result = (Long)msg.obj;
                        if (result != null) {
                            try {
                                elder_home_account_rel_2.setVisibility(View.VISIBLE);
                                elder_home_account_tv_3.setVisibility(View.INVISIBLE);
                                // Above 100000, the text comes from ElderDataUtil.getVgoldString
                                // and tv_2 is shown next to it. Otherwise the full number is
                                // grouped in threes and tv_2 is GONE. For example, 12345 prints as
                                // "12,345" and 0 as "0", and exactly 100000 still takes the
                                // grouped branch as "100,000".
                                if(result > 100000){
                                    elder_home_account_tv_2.setVisibility(View.VISIBLE);
                                    elder_home_account_tv_1.setText(ElderDataUtil.getVgoldString(""+result));
                                }else {
                                    elder_home_account_tv_2.setVisibility(View.GONE);
                                    DecimalFormat decimalFormat = new DecimalFormat("###,##0");
                                    elder_home_account_tv_1.setText(decimalFormat.format(result));
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Failure hides the figure layout with INVISIBLE, keeping its space, and shows the
                // tv_3 placeholder instead.
                case 100000:
                    elder_home_account_rel_2.setVisibility(View.INVISIBLE);
                    elder_home_account_tv_3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Requests the balance with only the token in the body. Reply handling matches crm_gold and
     * posts to balanceHandler.
     */
    public void balance(String token){
        try{
            JSONObject params = new JSONObject();
            if(StringUtils.isNotEmpty(token)){
                params.put("token", token);
            }
            final BalanceApi balanceApi = new BalanceApi();
            balanceApi.httpRequest(mContext, params, new IHttpRep() {
                @Override
                public void onError(String[] error) {
                    LogUtils.i("applog", "---elder---balance------onError," + error[1]);
                    Message msg = new Message();
                    msg.what = 100000;
                    balanceHandler.sendMessage(msg);
                }

                @Override
                public void onComplete(String result) {
                    LogUtils.i("applog", "---elder---balance------------onComplete," + result);
                    HttpData httpData = balanceApi.getHttpData(mContext, HttpDataSource.REMOTE, result);
                    LogUtils.i("applog", "------------onComplete-2,---elder---balance," + httpData.getData());
                    if (httpData.getCode().equals("0")) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = balanceApi.getHttpApiModel(httpData.getData());
                        balanceHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 100000;
                        balanceHandler.sendMessage(msg);
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Expects a String in msg.obj. An empty string, "0" or the literal text "null" hides rel_6,
     * and failures hide it too, so rel_6 is shown only for any other string that parses as a
     * number.
     */
    private Handler balanceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String result = (String)msg.obj;
                        if (StringUtils.isNotEmpty(result)) {
                            if(result.equals("0")){
                                elder_home_account_tv_9.setText("0");
                                elder_home_account_rel_6.setVisibility(View.GONE);
                            }else if(result.equals("null")){
                                elder_home_account_tv_9.setText("0");
                                elder_home_account_rel_6.setVisibility(View.GONE);
                            }else {
                                // The value is divided by 100 and printed with grouping and one
                                // decimal place: "123400" gives "1,234.0" and "12340" gives
                                // "123.4". Values below 1 print with no integer digit, so "50"
                                // yields ".5", and the next line prefixes "0" to give "0.5". A
                                // non-numeric string makes Double.valueOf throw, which the outer
                                // catch handles, leaving rel_6 unchanged.
                                String data = new DecimalFormat("###,###.0").format(Double.valueOf(result)/100);
                                if(StringUtils.isNotEmpty(data) && data.startsWith(".")){data = "0"+data;}
                                elder_home_account_tv_9.setText(data);
                                elder_home_account_rel_6.setVisibility(View.VISIBLE);
                                // The show event for header3 is logged only when the balance row
                                // has just been made visible and header1 exists with isCareShow
                                // true; a failure here does not affect the displayed balance.
                                try{
                                    if(ElderManager.getInstance().getHomeMerger().getHeader1() != null
                                            && ElderManager.getInstance().getHomeMerger().getHeader1().isCareShow()
                                            && ElderManager.getInstance().getHomeMerger().getHeader3() != null){
                                        ElderLoganManager.getInstance().LoganTypeAdShowing(ElderManager.getInstance().getHomeMerger().getHeader3());
                                    }
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            }
                        }else  {
                            elder_home_account_rel_6.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    elder_home_account_rel_6.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Checks user info again because it can also be called outside the tap chain. When logged out
     * it goes to login; otherwise it passes a JSON object holding the target under "url" to
     * sysSchemeAction. A null home service makes either call throw, which is caught below.
     */
    public void openVGold_Rn_Default(final Context mcontext){
        try {
            if (ElderManager.getInstance().getUserInfo() == null) {
                ElderManager.getInstance().getElderHomeService().gotoLogin();
            } else {
                JSONObject object = new JSONObject();
                object.put("url", "kfcapplinkurl://t1/KFC_TARO_VMALL/jsonPage?name=Vjinfulishe");
                ElderManager.getInstance().getElderHomeService().sysSchemeAction(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as openVGold_Rn_Default, with the card-bag target placed under the same "url"
     * key.
     */
    public void openCardBag_Rn_Default(final Context mcontext){
        try {
            if(ElderManager.getInstance().getUserInfo() == null){
                ElderManager.getInstance().getElderHomeService().gotoLogin();
            }else {
                JSONObject object = new JSONObject();
                object.put("url", "kfcapplinkurl://t1/KFC_Taro_1/kfcCardBagHome");
                ElderManager.getInstance().getElderHomeService().sysSchemeAction(object);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern again with the wallet target; login is requested first whenever user info is
     * null.
     */
    public void openVpay_Rn_Default(final Context mcontext){
        try {
            if(ElderManager.getInstance().getUserInfo() == null){
                ElderManager.getInstance().getElderHomeService().gotoLogin();
            }else {
                JSONObject object = new JSONObject();
                object.put("url", "kfcapplinkurl://t1/walletHome");
                ElderManager.getInstance().getElderHomeService().sysSchemeAction(object);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
