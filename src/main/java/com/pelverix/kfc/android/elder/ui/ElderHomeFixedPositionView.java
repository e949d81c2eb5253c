/*
 * Builds two equal square image buttons side by side for the elder home screen, sized from the
 * screen width passed to the constructor. The constructor inflates the layout and then calls
 * onCreate, which finds the images, sizes them and attaches the click handlers. setData is called
 * later to load images from the home data that ElderManager holds. Each click opens the link from
 * that home data if one exists and a fallback scheme if not, then sends an analytics event. Any
 * failure is caught and printed, so no step stops the view from being built.
 */
package com.pelverix.kfc.android.elder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;

import org.json.JSONObject;

/**
 * Horizontal container for the pick-up and delivery entries. The shared state is the screen width,
 * the context and the two image views found in onCreate.
 */
public class ElderHomeFixedPositionView extends LinearLayout {
    /**
     * Used for inflating, for dip2px, for Glide and for the analytics and scheme calls, so it must
     * be set before onCreate runs.
     */
    private Context mContext   ;
    int mScreenWidth=0;
    ImageView elder_home_fixed_iv_1, elder_home_fixed_iv_2 ;


    public ElderHomeFixedPositionView(Context context, int screenwidth) {
        super(context);
        try {
            this.mContext = context;
            // Must be stored before onCreate, because the square size is computed from it.
            this.mScreenWidth=screenwidth;
            LayoutInflater.from(this.mContext).inflate(R.layout.elder_homeview_fixed_position, this);
            onCreate();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void onCreate() {
        try {
            elder_home_fixed_iv_1 = (ImageView) findViewById(R.id.elder_home_fixed_iv_1);
            elder_home_fixed_iv_2 = (ImageView) findViewById(R.id.elder_home_fixed_iv_2);

            // Width of each square is the screen width minus the pixel value of 30 from dip2px,
            // split in half. For example, with 1080 px and dip2px returning 90, each image is
            // (1080 - 90) / 2 = 495 px.
            int newwidth=(mScreenWidth- DeviceUtils.dip2px(mContext, 30))/2;

            // Reads the first image's params and gives the same object to both views, so both end
            // up with the same square size.
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)elder_home_fixed_iv_1.getLayoutParams();
            params.width=newwidth;
            params.height=newwidth;

            elder_home_fixed_iv_1.setLayoutParams(params);
            elder_home_fixed_iv_2.setLayoutParams(params);

            elder_home_fixed_iv_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no home service nothing opens, but the analytics event below is still
                    // sent.
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        try {
                            if(ElderManager.getInstance().getHomeMerger()!=null){
                                if(ElderManager.getInstance().getHomeMerger().getCareTake()!=null){
                                    // Opens the configured pick-up entry when the home data has
                                    // one. If the home data or that entry is missing, or the call
                                    // throws, it falls back to the default preorder scheme.
                                    ElderManager.getInstance().getElderHomeService().gotoAdNewLaunch(ElderManager.getInstance().getHomeMerger().getCareTake());
                                }else{
                                    openPreorderNew_Default(mContext);
                                }
                            }else{
                                openPreorderNew_Default(mContext);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            openPreorderNew_Default(mContext);
                        }
                    }
                    try {
                        TCAgent.onEvent(mContext, "app_kfcapp_conciseversion_storeselfcollection_click", null,
                                ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            elder_home_fixed_iv_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the first image, using the delivery entry and ElderManager's
                    // default delivery opener as the fallback.
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        try {
                            if(ElderManager.getInstance().getHomeMerger()!=null){
                                if(ElderManager.getInstance().getHomeMerger().getCareDelivery()!=null){
                                    ElderManager.getInstance().getElderHomeService().gotoAdNewLaunch(ElderManager.getInstance().getHomeMerger().getCareDelivery());
                                }else{
                                    ElderManager.getInstance().openDeliveryNew_Default(mContext);
                                }
                            }else{
                                ElderManager.getInstance().openDeliveryNew_Default(mContext);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ElderManager.getInstance().openDeliveryNew_Default(mContext);
                        }
                    }
                    try {
                        TCAgent.onEvent(mContext, "app_kfcapp_conciseversion_deliveryhome_click", null,
                                ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads both images from the current home data. The placeholders show while loading and on
     * error. With no home data it does nothing, and any throw from the call chain is only printed,
     * leaving the current images in place.
     */
    public void setData(){
        try{
            if(ElderManager.getInstance().getHomeMerger()!=null){
                Glide.with(mContext).load(ElderManager.getInstance() .getHomeMerger().getCareTake().getPath()).placeholder(R.mipmap.elder_preorder).error(R.mipmap.elder_preorder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_fixed_iv_1);

                Glide.with(mContext).load(ElderManager.getInstance() .getHomeMerger().getCareDelivery().getPath()).placeholder(R.mipmap.elder_delivery).error(R.mipmap.elder_delivery)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_fixed_iv_2);

            }
        }catch (Throwable throwable){
            try{
                throwable.printStackTrace();
            }catch (Throwable tt){
                tt.printStackTrace();
            }
        }
    }

    /**
     * Sends the fixed default preorder link to the home service as a scheme action. A failure,
     * such as a missing service, is caught and only printed.
     */
    public void openPreorderNew_Default(final Context mcontext){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("url","kfcapplinkurl://t1/kfc-ordering-preorder/default");
            ElderManager.getInstance().getElderHomeService().sysSchemeAction(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
