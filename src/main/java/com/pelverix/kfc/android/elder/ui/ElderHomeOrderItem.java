/*
 * Shows one reminder card for an ExpiredRights entry, sized from the screen width passed in. The
 * constructor inflates the layout and calls onCreate, which sizes the card and finds its three
 * text views. setData fills those texts and sets a click handler that routes the entry's target
 * through the home service as a scheme action. It also logs the click and display events. Errors
 * at each step are caught and printed rather than thrown.
 */
package com.pelverix.kfc.android.elder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.kfc.android.elder.ElderLoganManager;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;

import org.json.JSONObject;

public class ElderHomeOrderItem extends RelativeLayout {
    private Context mContext   ;
    /**
     * Must be set before onCreate, because the card width is taken from it.
     */
    int mScreenWidth=0;
    TextView elder_home_order_item_tv_1,elder_home_order_item_tv_2, elder_home_order_item_tv_3 ;


    public ElderHomeOrderItem(Context context, int screenwidth) {
        super(context);
        try {
            this.mContext = context;
            this.mScreenWidth=screenwidth;
            LayoutInflater.from(this.mContext).inflate(R.layout.elder_homeview_order_item, this);
            onCreate();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void onCreate() {
        try{
            RelativeLayout elder_home_order_item_rel=(RelativeLayout)findViewById(R.id.elder_home_order_item_rel);
            RelativeLayout.LayoutParams params =   (RelativeLayout.LayoutParams)elder_home_order_item_rel.getLayoutParams();

            // Card width is 92% of the screen width, cut to an int. For example, 1080 * 0.92 =
            // 993.6 gives 993.
            double newwidth=mScreenWidth*0.92;
            try{
                params.width=Double.valueOf(newwidth).intValue();
            }catch (Throwable throwable){
                throwable.printStackTrace();
                // Returning here skips setLayoutParams and the text view lookups. Those fields
                // then stay null, and a later setData call throws inside its own catch.
                return;
            }
            // height keeps a 100:351 ratio to the width
            double h_w_scale=   DoubleUtils.divisionForInt(100,351);
            // Height is derived from the int width. For example, 993 * 100 / 351 is about 282.9,
            // which is stored as 282.
            double newheight= params.width*h_w_scale;
            try{
                params.height=Double.valueOf(newheight).intValue();
            }catch (Throwable throwable){
                throwable.printStackTrace();
                return;
            }



            elder_home_order_item_rel.setLayoutParams(params);



            elder_home_order_item_tv_1=(TextView)findViewById(R.id.elder_home_order_item_tv_1);
            elder_home_order_item_tv_2=(TextView)findViewById(R.id.elder_home_order_item_tv_2);
            elder_home_order_item_tv_3=(TextView)findViewById(R.id.elder_home_order_item_tv_3);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    /**
     * Can be called again to refill the card. Each call replaces the click listener and sends
     * another display event.
     */
    public void setData(final ExpiredRights expiredRights) {
        try {
           // The first two texts are only overwritten when the new value is non-empty; otherwise
           // the text already shown stays.
           if(StringUtils.isNotEmpty(expiredRights.getShowD())){
               elder_home_order_item_tv_1.setText(expiredRights.getShowD());
           }
            if(StringUtils.isNotEmpty(expiredRights.getShowE())){
                elder_home_order_item_tv_2.setText(expiredRights.getShowE());
            }
            if(StringUtils.isNotEmpty(expiredRights.getRemindCode())){
                // The check is case-insensitive. For example, a remind code of "DELIVERY_X" shows
                // the main title, while any other or empty code shows the subtitle.
                if(expiredRights.getRemindCode().toLowerCase().contains("delivery")){
                    elder_home_order_item_tv_3.setText(expiredRights.getMainTitle());
                }else{
                    elder_home_order_item_tv_3.setText(expiredRights.getSubtitle());
                }
            }else{
                elder_home_order_item_tv_3.setText(expiredRights.getSubtitle());
            }


            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty target URL means no navigation, but the click is still counted
                    // below.
                    if (StringUtils.isNotEmpty(expiredRights.getTargetUrl())) {
                        if (ElderManager.getInstance().getElderHomeService() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                if (expiredRights.getTargetUrl().startsWith("http") || expiredRights.getTargetUrl().startsWith("https")) {
                                    jsonObject.put("url", "kfcapplinkurl://t2");
                                    JSONObject body = new JSONObject();
                                    body.put("h5", expiredRights.getTargetUrl());
                                    jsonObject.put("body", body);
                                } else {
                                    if (expiredRights.getTargetUrl().startsWith("{")) {
                                        // A target that starts with "{" is taken as the whole
                                        // scheme object. If it does not parse, the catch drops the
                                        // navigation.
                                        jsonObject = new JSONObject(expiredRights.getTargetUrl());
                                    } else {
                                        jsonObject.put("url", expiredRights.getTargetUrl());
                                    }
                                }
                                ElderManager.getInstance().getElderHomeService().sysSchemeAction(jsonObject);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        TCAgent.onEvent(mContext, "app_kfcapp_conciseversion_mealcode_click", null,
                                ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try{
                        ElderLoganManager.getInstance().clickFloatingMessage(expiredRights.getRightType(), expiredRights.getRuleCode());
                    }catch (Throwable tt){
                        tt.printStackTrace();
                    }
                }
            });

            try{
                // Logged once per setData call, using the rights type and rule code that the click
                // handler also logs.
                ElderLoganManager.getInstance().pushFloatingMessage(expiredRights.getRightType(), expiredRights.getRuleCode() );
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
