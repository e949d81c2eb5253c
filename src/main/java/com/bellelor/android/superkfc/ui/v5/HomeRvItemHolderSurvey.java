/*
 * Binds one two-option poll card in a RecyclerView home feed. The card has two layouts: an unvoted
 * one with two option buttons, and a voted one with percentage bars and a result image. The
 * constructor looks up every view once and sizes the images from the screen width passed in. Each
 * setData call picks the layout from the tabs' isVoted flags and wires click listeners that
 * capture that bind's item. Tapping an option calls home_voteByToken, whose HTTP callback posts a
 * Message to home_voteHandler; the handler shows a toast and asks the stored list listener to
 * refresh that position.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.IServiceHomeRvListListener;
import com.reactnativecommunity.netinfo.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.Survey;
import com.pelverix.toast.widget.Toast;
import com.pelverix.video.exoplayer.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A holder instance is reused across binds, so every view field keeps whatever visibility, text
 * and listener the last setData call left on it.
 */
public class HomeRvItemHolderSurvey extends HomeRvItemHolder {

    Context mContext;
    View mItemView=null;
    /**
     * Full item width in pixels from the creator; every fixed image size below is derived from it.
     */
    int mItemScreenWidth;
    RelativeLayout item_homev5_survey_rootview;
    ImageView item_homev5_survey_iv1;
    YumLottieAnimationView item_homev5_survey_lottie;
    TextView item_homev5_survey_tv1;
    TextView item_homev5_survey_tv2;
    TextView item_homev5_survey_tv3;
    LinearLayout item_homev5_survey_lin1;
    RelativeLayout item_homev5_survey_rt1;
    RelativeLayout homev5_live_bytebance_root;
    VideoView homev5_video_surfaceView;

    RelativeLayout item_homev5_survey_rt2;
    RelativeLayout item_homev5_survey_rt2_1;
    RelativeLayout item_homev5_survey_rt2_1_1;
    TextView item_homev5_survey_tv4;
    TextView item_homev5_survey_tv5;
    TextView item_homev5_survey_tv6;
    ImageView item_homev5_survey_iv3;
    ImageView item_homev5_survey_iv4;
    ImageView item_homev5_survey_iv5;
    TextView item_homev5_survey_tv9;
    TextView item_homev5_survey_tv10;

    /**
     * Replaced on every setData call and read later by the vote handler, so results go to the
     * listener of the latest bind, not necessarily the one that was tapped.
     */
    IServiceHomeRvListListener miServiceHomeRvListListener;
    /**
     * Track width shared by the result image and the two vote bars: screen width minus 16dp.
     */
    int widthAll;

    public HomeRvItemHolderSurvey(Context context, View itemView, int itemScreenWidth) {
        super(itemView);

        mContext=context;
        mItemView=itemView;
        mItemScreenWidth = itemScreenWidth;

        item_homev5_survey_rootview=(RelativeLayout)itemView.findViewById(R.id.item_homev5_survey_rootview);
        item_homev5_survey_iv1=(ImageView) itemView.findViewById(R.id.item_homev5_survey_iv1);
        item_homev5_survey_lottie = itemView.findViewById(R.id.item_homev5_survey_lottie);
        item_homev5_survey_tv1=(TextView)itemView.findViewById(R.id.item_homev5_survey_tv1);
        item_homev5_survey_tv2=(TextView)itemView.findViewById(R.id.item_homev5_survey_tv2);
        item_homev5_survey_tv3=(TextView)itemView.findViewById(R.id.item_homev5_survey_tv3);
        item_homev5_survey_lin1=(LinearLayout)itemView.findViewById(R.id.item_homev5_survey_lin1);
        item_homev5_survey_rt1=(RelativeLayout)itemView.findViewById(R.id.item_homev5_survey_rt1);
        // One LayoutParams object is given to both the banner image and the Lottie view so they
        // fill the same box. Height is the width scaled by 137:160 and truncated by intValue, so
        // 1080 px wide gives about 924 px.
        RelativeLayout.LayoutParams item_homev5_survey_lp1=(RelativeLayout.LayoutParams)item_homev5_survey_iv1.getLayoutParams();
        item_homev5_survey_lp1.width=mItemScreenWidth;
        item_homev5_survey_lp1.height=Double.valueOf(mItemScreenWidth*DoubleUtils.divisionForInt(137,160)).intValue();
        item_homev5_survey_iv1.setLayoutParams(item_homev5_survey_lp1);
        item_homev5_survey_lottie.setLayoutParams(item_homev5_survey_lp1);

        homev5_live_bytebance_root=(RelativeLayout)itemView.findViewById(R.id.homev5_live_bytebance_root);
        homev5_video_surfaceView = itemView.findViewById(R.id.homev5_video_surfaceView);
        // The video container uses a 73:150 ratio, so 1080 px wide gives about 525 px. It starts
        // hidden, and setData shows it only when the item has a media path.
        RelativeLayout.LayoutParams homev5_video_surfaceView_lp1=(RelativeLayout.LayoutParams)homev5_live_bytebance_root.getLayoutParams();
        homev5_video_surfaceView_lp1.width=mItemScreenWidth;
        homev5_video_surfaceView_lp1.height=Double.valueOf(mItemScreenWidth*DoubleUtils.divisionForInt(73,150)).intValue();
        homev5_live_bytebance_root.setLayoutParams(homev5_video_surfaceView_lp1);
        homev5_live_bytebance_root.setVisibility(View.GONE);

        item_homev5_survey_rt2=(RelativeLayout)itemView.findViewById(R.id.item_homev5_survey_rt2);
        item_homev5_survey_rt2_1=(RelativeLayout)itemView.findViewById(R.id.item_homev5_survey_rt2_1);
        item_homev5_survey_rt2_1_1=(RelativeLayout)itemView.findViewById(R.id.item_homev5_survey_rt2_1_1);
        item_homev5_survey_tv4=(TextView)itemView.findViewById(R.id.item_homev5_survey_tv4);
        item_homev5_survey_tv5=(TextView)itemView.findViewById(R.id.item_homev5_survey_tv5);
        item_homev5_survey_tv6=(TextView)itemView.findViewById(R.id.item_homev5_survey_tv6);
        item_homev5_survey_iv3=(ImageView) itemView.findViewById(R.id.item_homev5_survey_iv3);
        item_homev5_survey_iv4=(ImageView) itemView.findViewById(R.id.item_homev5_survey_iv4);
        item_homev5_survey_iv5=(ImageView) itemView.findViewById(R.id.item_homev5_survey_iv5);

        item_homev5_survey_tv9=(TextView)itemView.findViewById(R.id.item_homev5_survey_tv9);
        item_homev5_survey_tv10=(TextView)itemView.findViewById(R.id.item_homev5_survey_tv10);


        // For example, a 1080 px screen at density 3 gives 1080 - 48 = 1032 px.
        widthAll=mItemScreenWidth-DeviceUtils.dip2px(mContext,16.0F);

        // The result image keeps a 90:109 ratio of widthAll, so 1032 px wide gives about 852 px
        // tall.
        RelativeLayout.LayoutParams item_homev5_survey_lp5=(RelativeLayout.LayoutParams)item_homev5_survey_iv5.getLayoutParams();

        item_homev5_survey_lp5.width=widthAll;
        item_homev5_survey_lp5.height=Double.valueOf(widthAll*DoubleUtils.divisionForInt(90,109)).intValue();


        item_homev5_survey_iv5.setLayoutParams(item_homev5_survey_lp5);
    }


    /**
     * Nothing is done on attach or detach; sizing happens once in the constructor and animation
     * only during binding.
     */
    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }
    String componentType;
    @Override
    public void setData(int position, HomeRvItem itemData, IServiceHomeRvListListener iServiceHomeRvListListener) {
        try{
            // Copied into a final local so the click listeners below can capture it.
            final int positionNotNull=position;
            miServiceHomeRvListListener=iServiceHomeRvListListener;
            // setData assumes itemData is a HomeRvItemSurvey; any other type throws
            // ClassCastException, which the outer catch swallows, so nothing is bound.
            final HomeRvItemSurvey homeRvItemSurvey = (HomeRvItemSurvey)itemData;
            componentType=homeRvItemSurvey.getAdNewLaunch().getComponentType();

            if(StringUtils.isNotEmpty(homeRvItemSurvey.getAdNewLaunch().getTitle())){
                item_homev5_survey_tv1.setText(homeRvItemSurvey.getAdNewLaunch().getTitle());
            }

            LogUtils.i("applog","recyclerview_voted"+"------------setData()");
            // Works out which tab the user voted for: surveyMax becomes the voted tab and
            // surveyMin the other. Both checks run, so tab 1 wins if both are flagged. With fewer
            // than two tabs, or no flag set, surveyMax stays null and the unvoted layout is shown.
            Survey surveyMin=null;
            Survey surveyMax=null;
            if(homeRvItemSurvey.getAdNewLaunch().getTabs()!=null && homeRvItemSurvey.getAdNewLaunch().getTabs().size()>1){
                if (homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).isVoted()) {
                    surveyMax = homeRvItemSurvey.getAdNewLaunch().getTabs().get(0);
                    surveyMin = homeRvItemSurvey.getAdNewLaunch().getTabs().get(1);
                    LogUtils.i("applog","recyclerview_voted"+"------------"+surveyMax.getTitle());
                }
                if (homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).isVoted()) {
                    surveyMax = homeRvItemSurvey.getAdNewLaunch().getTabs().get(1);
                    surveyMin = homeRvItemSurvey.getAdNewLaunch().getTabs().get(0);
                    LogUtils.i("applog","recyclerview_voted"+"------------"+surveyMax.getTitle());
                }
            }

            // Final copy so the result-image and tv9 listeners can read the non-voted tab's
            // buttons.
            final Survey surveyMinFinal=surveyMin;
            // Unvoted state: the banner and option row are shown and the result panel is hidden.
            if(surveyMax==null){
                item_homev5_survey_rt1.setVisibility(View.VISIBLE);
                item_homev5_survey_lin1.setVisibility(View.VISIBLE);
                item_homev5_survey_rt2.setVisibility(View.GONE);
                // Glide loads the item's path into the banner, center cropped, and caches the
                // original download on disk (DiskCacheStrategy.SOURCE).
                Glide.with(mContext)
                        .load(homeRvItemSurvey.getAdNewLaunch().getPath())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(2131231266)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(item_homev5_survey_iv1);

                // The followingAction string is passed to LottieUtil as the animation source.
                // Without one, the Lottie view is hidden and only the Glide image shows.
                if(StringUtils.isNotEmpty(homeRvItemSurvey.getAdNewLaunch().getFollowingAction())){
                    item_homev5_survey_lottie.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, item_homev5_survey_lottie, homeRvItemSurvey.getAdNewLaunch().getFollowingAction(), true, true);

                } else {
                    item_homev5_survey_lottie.setVisibility(View.GONE);
                }

                // Option labels come from the first two tabs in list order, which matches the tab
                // index each listener below votes for.
                if(homeRvItemSurvey.getAdNewLaunch().getTabs()!=null && homeRvItemSurvey.getAdNewLaunch().getTabs().size()>1){
                    item_homev5_survey_tv2.setText(homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getTitle());
                    item_homev5_survey_tv3.setText(homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).getTitle());
                }
                if(StringUtils.isNotEmpty(homeRvItemSurvey.getAdNewLaunch().getMediaPath())){
                    homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                }

                // Tapping tv2 votes for tab 0. Voting, click logging and grid linking sit in
                // separate try blocks, so a failure in one still lets the others run.
                item_homev5_survey_tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //voteByToken
                        try{
                            // Sends the item's mktId as the vote id; if the login token is empty,
                            // this opens login instead of voting.
                            home_voteByToken(positionNotNull, homeRvItemSurvey.getAdNewLaunch().getMktId(), homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getId());
                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                        try{
                            LoganManager.getInstance().loganTypeAdClick(homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getId(),homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getPositionId(),homeRvItemSurvey.getAdNewLaunch().getPositionId(),homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getLinkId(),homeRvItemSurvey.getAdNewLaunch().getAbVersion());
                        }catch(Throwable t){
                            t.printStackTrace();
                        }
                        try{
                            // feedsConnectGridId is called only for items that have a related grid
                            // id.
                            if(StringUtils.isNotEmpty(homeRvItemSurvey.getAdNewLaunch().getRelaGridId())){
                                HomeManager.getInstance().feedsConnectGridId(homeRvItemSurvey.getAdNewLaunch().getRelaGridId(),mContext);
                            }
                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                    }
                });
                // Same as the tv2 listener, but for tab 1.
                item_homev5_survey_tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //voteByToken
                        try{
                            home_voteByToken(positionNotNull, homeRvItemSurvey.getAdNewLaunch().getMktId(), homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).getId());
                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                        try{
                            LoganManager.getInstance().loganTypeAdClick(homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).getId(),homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).getPositionId(),homeRvItemSurvey.getAdNewLaunch().getPositionId(),homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).getLinkId(),homeRvItemSurvey.getAdNewLaunch().getAbVersion());
                        }catch(Throwable t){
                            t.printStackTrace();
                        }
                        try{
                            if(StringUtils.isNotEmpty(homeRvItemSurvey.getAdNewLaunch().getRelaGridId())){
                                HomeManager.getInstance().feedsConnectGridId(homeRvItemSurvey.getAdNewLaunch().getRelaGridId(),mContext);
                            }
                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                    }
                });
            }else{
                // Voted state: the option layout is hidden and the result panel is shown.
                item_homev5_survey_rt1.setVisibility(View.GONE);
                item_homev5_survey_lin1.setVisibility(View.GONE);
                item_homev5_survey_rt2.setVisibility(View.VISIBLE);

                // Total votes across both tabs, used as the denominator for both percentages and
                // both bar widths.
                int total=surveyMax.getVoteCount()+surveyMin.getVoteCount();
                int percentageMax=0;
                int percentageMin=0;
                String others;
                if(homeRvItemSurvey.getAdNewLaunch().getTabs()!=null && homeRvItemSurvey.getAdNewLaunch().getTabs().size()>1){
                    // The layout follows tab 0's own flag. If tab 0 was voted, the rt2_1 caption
                    // (tv4) shows; otherwise the rt2_1_1 caption (tv10) shows. The color pair used
                    // for the bars and labels changes with it.
                    if (homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).isVoted()) {
                        item_homev5_survey_rt2_1.setVisibility(View.VISIBLE);
                        item_homev5_survey_rt2_1_1.setVisibility(View.INVISIBLE);
                        // The caption reads 已选 ("selected") followed by the voted option's title
                        // in quotes.
                        others="已选"+"\""+homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getTitle()+"\"";
                        item_homev5_survey_tv4.setText(others);
                        item_homev5_survey_iv3.setBackgroundResource(2131099801);
                        item_homev5_survey_iv4.setBackgroundResource(2131099856);
                        item_homev5_survey_tv5.setTextColor(mContext.getResources().getColor(2131099801));
                        item_homev5_survey_tv6.setTextColor(mContext.getResources().getColor(2131099856));
                        // percentageMax is tab 0's share, truncated, and percentageMin is the
                        // rest, so the two always sum to 100. For example, 1 vote for tab 0 and 2
                        // for tab 1 give 33 and 67.
                        percentageMax=(int)(DoubleUtils.divisionForInt(homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getVoteCount(),total)*100);
                        percentageMin=100-percentageMax;
                        item_homev5_survey_tv5.setText(percentageMax+"%");
                        item_homev5_survey_tv6.setText(homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).getTitle()+"  "+percentageMin+"%");
                    } else {
                        item_homev5_survey_rt2_1.setVisibility(View.INVISIBLE);
                        item_homev5_survey_rt2_1_1.setVisibility(View.VISIBLE);
                        others="已选"+"\""+homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).getTitle()+"\"";
                        item_homev5_survey_tv10.setText(others);
                        item_homev5_survey_iv3.setBackgroundResource(2131099802);
                        item_homev5_survey_iv4.setBackgroundResource(2131099874);
                        item_homev5_survey_tv5.setTextColor(mContext.getResources().getColor(2131099802));
                        item_homev5_survey_tv6.setTextColor(mContext.getResources().getColor(2131099874));
                        // Same split as the other branch: tv5 always shows tab 0's percentage and
                        // tv6 tab 1's; only where the title sits changes.
                        percentageMax=(int)(DoubleUtils.divisionForInt(homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getVoteCount(),total)*100);
                        percentageMin=100-percentageMax;
                        item_homev5_survey_tv5.setText(percentageMax+"%  "+homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getTitle());
                        item_homev5_survey_tv6.setText(percentageMin+"%");
                    }

                    // Each bar's width is its tab's share of widthAll. With 30 and 70 votes and
                    // widthAll 1032, the bars are 309 and 722 px; truncation can leave a pixel or
                    // two unfilled.
                    LinearLayout.LayoutParams item_homev5_survey_lp6=(LinearLayout.LayoutParams)item_homev5_survey_iv3.getLayoutParams();
                    item_homev5_survey_lp6.width = Double.valueOf((widthAll) * DoubleUtils.divisionForInt(homeRvItemSurvey.getAdNewLaunch().getTabs().get(0).getVoteCount(), total)).intValue();
                    item_homev5_survey_iv3.setLayoutParams(item_homev5_survey_lp6);
                    LinearLayout.LayoutParams item_homev5_survey_lp7=(LinearLayout.LayoutParams)item_homev5_survey_iv4.getLayoutParams();
                    item_homev5_survey_lp7.width=Double.valueOf((widthAll)*DoubleUtils.divisionForInt(homeRvItemSurvey.getAdNewLaunch().getTabs().get(1).getVoteCount(),total)).intValue();
                    item_homev5_survey_iv4.setLayoutParams(item_homev5_survey_lp7);
                }
                // The result image comes from the voted tab, not from the item.
                Glide.with(mContext)
                        .load(surveyMax.getOptionImg())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(2131231266)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(item_homev5_survey_iv5);

                // With an activity id, the image is not clickable and tv9 shows the label of the
                // non-voted tab's second button. Without one, tv9 is hidden and tapping the image
                // opens that tab's first button's app URL.
                if(StringUtils.isNotEmpty(surveyMax.getActivityId())){
                    item_homev5_survey_tv9.setVisibility(View.VISIBLE);
                    item_homev5_survey_iv5.setOnClickListener(null);
                    try{
                        // A buttons list with fewer than two entries throws here; the inner catch
                        // lets the rest of the bind continue.
                        if(surveyMin.getButtons()!=null){
                            item_homev5_survey_tv9.setText(surveyMin.getButtons().get(1).getText());
                        }
                    } catch (Throwable t){
                        t.printStackTrace();
                    }
                }else{
                    item_homev5_survey_tv9.setVisibility(View.INVISIBLE);

                    item_homev5_survey_iv5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                if(surveyMinFinal.getButtons()!=null && StringUtils.isNotEmpty(surveyMinFinal.getButtons().get(0).getAppUrl())){
                                    HomeManager.getInstance().unDefaultUrlAction(mContext,surveyMinFinal.getButtons().get(0).getAppUrl());
                                }
                            } catch (Throwable t){
                                t.printStackTrace();
                            }
                        }
                    });
                }

                // tv9 opens the non-voted tab's second button URL and logs an ad click using the
                // item's own id, position id and abVersion.
                item_homev5_survey_tv9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            if(surveyMinFinal.getButtons()!=null){
                                HomeManager.getInstance().unDefaultUrlAction(mContext,surveyMinFinal.getButtons().get(1).getAppUrl());
                            }
                        } catch (Throwable t){
                            t.printStackTrace();
                        }
                        try{
                            LoganManager.getInstance().loganTypeAdClick(homeRvItemSurvey.getAdNewLaunch().getId(),homeRvItemSurvey.getAdNewLaunch().getPositionId(),homeRvItemSurvey.getAdNewLaunch().getAbVersion());
                        }catch(Throwable t){
                            t.printStackTrace();
                        }
                    }
                });
                // The flip animation plays every time a voted card is bound, including rebinds
                // caused by scrolling.
                setAnimators();
            }
            //记录曝光
            try{
                // Exposure is recorded for both layouts from this point on.
                if(homeRvItemSurvey.getAdNewLaunch()==null){
                    return;
                }
                // A one-element array holding {id, positionId, abVersion}. Missing values become
                // empty strings, so every key is always present.
                JSONArray exposureElement=new JSONArray();
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("id", homeRvItemSurvey.getAdNewLaunch().getId());//曝光点id
                if(StringUtils.isNotEmpty(homeRvItemSurvey.getAdNewLaunch().getPositionId())){
                    jsonObject.put("positionId",homeRvItemSurvey.getAdNewLaunch().getPositionId());//组件在列表中的位置id
                } else {
                    jsonObject.put("positionId","");//组件在列表中的位置id
                }
                if(StringUtils.isNotEmpty(homeRvItemSurvey.getAdNewLaunch().getAbVersion())){
                    jsonObject.put("abVersion",homeRvItemSurvey.getAdNewLaunch().getAbVersion());
                } else {
                    jsonObject.put("abVersion","");
                }
                exposureElement.put(jsonObject);
                // Stored on the item view, so anything that reads this tag gets the data of the
                // item currently bound to it.
                mItemView.setTag(R.id.view_tag_exposureElement,exposureElement);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    //处理投票结果
    private Handler home_voteHandler = new Handler() {

        // The what codes come from home_voteByToken. Code 0 (success) shows a toast and refreshes
        // the position. Code 100001 toasts the raw response and then refreshes. Code 100000 only
        // toasts. Any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // arg1 carries the adapter position captured when the option was tapped.
                        int mposition = msg.arg1;
                        miServiceHomeRvListListener.gotoSurvey(mposition);
                        Toast.makeText(mContext, "投票成功", android.widget.Toast.LENGTH_SHORT).show();

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        String tips=(String)msg.obj;
                        if(tips!=null){
                            // The toast shows the whole raw HTTP response text after the prefix.
                            Toast.makeText(mContext, "voteByToken："+tips, android.widget.Toast.LENGTH_SHORT).show();
                        }

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
                case 100001:
                    try {
                        String tips=(String)msg.obj;
                        if(tips!=null){
                            Toast.makeText(mContext, "voteByToken："+tips, android.widget.Toast.LENGTH_SHORT).show();
                        }
                        int mposition = msg.arg1;
                        miServiceHomeRvListListener.gotoSurvey(mposition);

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Sends a vote for optionId in survey voteId for the logged-in user and reports the outcome to
     * home_voteHandler. Without a non-empty token, it opens login and sends no request.
     */
    public void home_voteByToken(final int position, final String voteId, String optionId) {
        UserLogin userLogin=LoginManager.getInstance().geUserLogin(mContext);
        String token="";
        try{
            if(userLogin!=null){
                token=userLogin.getToken();
            }
            if(StringUtils.isEmpty(token)){
                HomeManager.getInstance().gotoLogin(mContext);
                return;
            }
        }catch (Throwable t){
            t.getMessage();
        }
        // UI work is not done in the callback. It is posted as a Message to home_voteHandler,
        // whose default constructor ties it to the Looper of the thread that built this holder.
        HomeManager.getInstance().home_voteByToken(mContext, token, voteId,optionId, new IHttpRep() {
            @Override
            public void onComplete(String httpData) {
                LogUtils.i("applog","recyclerview_vote"+"------------onComplete,"+httpData);
                // get_vote parses the response into strings, and result[0] is read as an integer
                // status. A non-numeric value makes Integer.valueOf throw out of onComplete.
                String[] result = HomeManager.getInstance().get_vote(mContext,httpData, 2);
                if(Integer.valueOf(result[0]).intValue()== 0){
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1=position;
                    home_voteHandler.sendMessage(msg);
                    //设置该问卷id为该用户已参与
                    HomeManager.getInstance().saveSurveyId(mContext,userLogin.getPhone(),voteId);
                }else if(Integer.valueOf(result[0]).intValue()== 400661){
                    // For status 400661, the survey is also saved as taken for this user's phone
                    // number, and the list is refreshed along with the toast.
                    HomeManager.getInstance().saveSurveyId(mContext,userLogin.getPhone(),voteId);
                    Message msg = new Message();
                    msg.what = 100001;
                    msg.obj=httpData;
                    msg.arg1=position;
                    home_voteHandler.sendMessage(msg);
                }else{
                    // Any other status only shows a toast; arg1 is left unset because no refresh
                    // happens.
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj=httpData;
                    home_voteHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String[] errMsg) {
                // Errors are only logged and the user sees no message; this reads errMsg[1], so
                // the array needs at least two entries.
                LogUtils.i("applog","recyclerview_vote"+"------onError,"+errMsg[1]);
            }
        });
    }

    /**
     * These fields hold the sets from the latest setAnimators call; each call inflates new ones.
     */
    private AnimatorSet mRightOutAnimatorSet;
    private AnimatorSet mLeftInAnimatorSet;
    /**
     * Inflates two animator resources and starts both on the root view at the same moment, so they
     * run as one combined effect on the whole card.
     */
    private void setAnimators() {
        try{
            mRightOutAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, 2130837508);
            mLeftInAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, 2130837507);

            // Change the animation distance to account for display density
            float scale = mContext.getResources().getDisplayMetrics().density * 16000;
            // For example, density 3 gives a camera distance of 48000.
            item_homev5_survey_rootview.setCameraDistance(scale);
            item_homev5_survey_rootview.setCameraDistance(scale);

            // Both sets target the same view, so when started together their property changes
            // combine on it.
            mRightOutAnimatorSet.setTarget(item_homev5_survey_rootview);
            mLeftInAnimatorSet.setTarget(item_homev5_survey_rootview);

            mRightOutAnimatorSet.start();
            mLeftInAnimatorSet.start();
        }catch (Throwable t){
            t.printStackTrace();
        }
    }



}
