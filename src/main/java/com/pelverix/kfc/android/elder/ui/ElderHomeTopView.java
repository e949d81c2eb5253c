/*
 * Builds the top bar of an elder-mode home screen. It inflates a layout and finds its child views,
 * then wires click handlers that go through the ElderManager singleton's home service to log in,
 * choose a city, return to the standard home, launch ads or open a settings screen. setData reads
 * the singleton's current user, city and home-merger entries to switch between the logged-out and
 * logged-in rows and to load three top images with Glide. The constructor runs onCreate, which
 * fills the view fields that setData then relies on. Most steps sit in try blocks that only print
 * the stack trace, so a failure leaves the bar partly set up instead of crashing.
 */
package com.pelverix.kfc.android.elder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tendcloud.tenddata.TCAgent;
import com.pelverix.kfc.android.elder.ElderLoganManager;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;

import org.json.JSONObject;

public class ElderHomeTopView extends RelativeLayout {
    /**
     * rel_1 is shown only when there is no user and rel_2 only when there is one; setData toggles
     * them.
     */
    RelativeLayout elder_home_top_rel_1,elder_home_top_rel_2;
    TextView elder_home_top_tv_2;
    /**
     * The images map to the merger entries in reverse order: iv_4 shows top1, iv_3 shows top2 and
     * iv_2 shows top3.
     */
    ImageView elder_home_top_iv_2,elder_home_top_iv_3,elder_home_top_iv_4;
    View elder_home_top_view;
    /**
     * Kept for the Glide loads and the TCAgent events, which both need a Context.
     */
    private Context mContext;
    public ElderHomeTopView(Context context) {
        super(context);
        try {
            mContext = context;
            // Passing this as the root attaches the inflated children to this layout, which is why
            // the findViewById calls in onCreate can find them; it must run before onCreate.
            LayoutInflater.from(context).inflate(R.layout.elder_homeview_top, this);
            onCreate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * If any id is missing, findViewById returns null and the next setOnClickListener throws; the
     * outer catch then leaves every later listener unset. Calling this again finds the views again
     * and replaces their listeners.
     */
    public void onCreate(){
        try {

            elder_home_top_rel_1 =findViewById(R.id.elder_home_top_rel_1);
            elder_home_top_rel_2 =findViewById(R.id.elder_home_top_rel_2);
            elder_home_top_tv_2 =findViewById(R.id.elder_home_top_tv_2);
            elder_home_top_iv_2 =findViewById(R.id.elder_home_top_iv_2);
            elder_home_top_iv_3 =findViewById(R.id.elder_home_top_iv_3);
            elder_home_top_iv_4 =findViewById(R.id.elder_home_top_iv_4);
            elder_home_top_view =findViewById(R.id.elder_home_top_view);

            elder_home_top_rel_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no home service registered, the click does nothing.
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        ElderManager.getInstance().getElderHomeService().gotoLogin();
                    }
                }
            });
            elder_home_top_rel_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        ElderManager.getInstance().getElderHomeService().selectCity();
                }
                }
            });
            // Returns to the standard home, then logs an ad click with top3's id and position id.
            // Its own try means a null merger or top3 still lets the analytics event below be
            // sent.
            elder_home_top_iv_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        ElderManager.getInstance().getElderHomeService().recoverHome();
                    }
                    try {
                        ElderLoganManager.getInstance().loganTypeAdClick(ElderManager.getInstance().getHomeMerger().getTop3().getId(), ElderManager.getInstance().getHomeMerger().getTop3().getPositionId());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        // Sent whether or not a home service exists.
                        TCAgent.onEvent(mContext,"app_kfcapp_conciseversion_standardedition_click", null, ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // Navigation decision, for example: service present and user null leads to login; user
            // present but merger or top1 null opens the default sign-in page; all present launches
            // top1 as an ad. Without a service, only the event below is sent.
            elder_home_top_iv_4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        try {
                            if (ElderManager.getInstance().getUserInfo() != null){
                                if (ElderManager.getInstance().getHomeMerger() != null) {
                                    if (ElderManager.getInstance().getHomeMerger().getTop1() != null) {
                                        ElderManager.getInstance().getElderHomeService().gotoAdNewLaunch(ElderManager.getInstance().getHomeMerger().getTop1());
                                    }else {
                                        // The user is known to be non-null here, so
                                        // openSign_Rn_Default goes straight to its scheme action
                                        // rather than to login.
                                        openSign_Rn_Default(mContext);

                                    }
                                }else {
                                    openSign_Rn_Default(mContext);

                                }
                            }else {
                                ElderManager.getInstance().getElderHomeService().gotoLogin();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        TCAgent.onEvent(mContext, "app_kfcapp_conciseversion_signin_click", null, ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same decision as the iv_4 handler, but it uses top2 and falls back to the default
            // membership-code page.
            elder_home_top_iv_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        try {
                            if (ElderManager.getInstance().getUserInfo() != null){
                                if (ElderManager.getInstance().getHomeMerger() != null) {
                                    if (ElderManager.getInstance().getHomeMerger().getTop2() != null) {
                                        ElderManager.getInstance().getElderHomeService().gotoAdNewLaunch(ElderManager.getInstance().getHomeMerger().getTop2());
                                    }else {
                                        openMembershipCode_Rn_Default(mContext);

                                    }
                                }else {
                                    openMembershipCode_Rn_Default(mContext);

                                }
                            }else {
                                ElderManager.getInstance().getElderHomeService().gotoLogin();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        TCAgent.onEvent(mContext, "app_kfcapp_conciseversion_membershipcode_click", null, ElderManager.getInstance().getTCMapUserCodeNew(mContext));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the React Native bundle settings screen when a home service exists.
            elder_home_top_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        ElderManager.getInstance().getElderHomeService().gotoRnBundleSetActivity();
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs onCreate to have filled the fields first; otherwise the first setVisibility throws and
     * the catch skips everything. It can be called again whenever the singleton's data changes.
     */
    public void setData(){
        try {
        if (ElderManager.getInstance().getUserInfo()!=null){
            elder_home_top_rel_1.setVisibility(GONE);
            elder_home_top_rel_2.setVisibility(VISIBLE);
            if (ElderManager.getInstance().getCityInfo()!=null){
                // If this lookup throws, the catch at the end also skips the image loads below.
                elder_home_top_tv_2.setText(ElderManager.getInstance().getCityInfo().getString("name"));
    }else {
                elder_home_top_tv_2.setText(R.string.elder_home_top_tv_2_);
    }
        }else {
            elder_home_top_rel_1.setVisibility(VISIBLE);
            elder_home_top_rel_2.setVisibility(GONE);
    }
        // Only non-null entries trigger a new load; a null entry leaves whatever the ImageView
        // already shows.
        if ( ElderManager.getInstance().getHomeMerger()!=null){
            if (ElderManager.getInstance().getHomeMerger().getTop1() != null) {
                // The same bundled drawable serves as placeholder and error image, so a missing or
                // failed image still shows the default icon. DiskCacheStrategy.SOURCE caches the
                // original downloaded data.
                Glide.with(mContext).load(ElderManager.getInstance().getHomeMerger().getTop1().getPath()).placeholder(R.mipmap.elder_top_right3).error(R.mipmap.elder_top_right3).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_top_iv_4);}
            if (ElderManager.getInstance().getHomeMerger().getTop2() != null) {
                Glide.with(mContext).load(ElderManager.getInstance().getHomeMerger().getTop2().getPath()).placeholder(R.mipmap.elder_top_right2).error(R.mipmap.elder_top_right2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_top_iv_3);}
            if (ElderManager.getInstance().getHomeMerger().getTop3() != null) {
                Glide.with(mContext).load(ElderManager.getInstance().getHomeMerger().getTop3().getPath()).placeholder(R.mipmap.elder_top_right1).error(R.mipmap.elder_top_right1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(elder_home_top_iv_2);}
        }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the click handlers, this does not null-check the home service; a null service throws
     * and the exception is only printed. It builds a JSON object holding one "url" key and hands
     * it to sysSchemeAction.
     */
    public void openMembershipCode_Rn_Default(final Context mcontext){
        try {
            // This rechecks the user so the method is correct on its own, even though the iv_3
            // handler only calls it with a user present.
            if (ElderManager.getInstance().getUserInfo() == null){
                ElderManager.getInstance().getElderHomeService().gotoLogin();
            }else {
                JSONObject object = new JSONObject();
                object.put("url", "kfcapplinkurl://t1/KFC_Taro_1/kfcAssetConsolidationHome?tab=0");
                ElderManager.getInstance().getElderHomeService().sysSchemeAction(object);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same flow as openMembershipCode_Rn_Default, but it sends the sign-in link. It catches
     * Exception rather than Throwable, so errors are caught more narrowly than in the rest of the
     * view.
     */
    public void openSign_Rn_Default(final Context mcontext){
        try {
            if (ElderManager.getInstance().getUserInfo() == null){
                ElderManager.getInstance().getElderHomeService().gotoLogin();
            }else {
                JSONObject object = new JSONObject();
                object.put("url", "kfcapplinkurl://t1/sign");
                ElderManager.getInstance().getElderHomeService().sysSchemeAction(object);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
