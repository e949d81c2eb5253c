package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.persistance.SMSQLiteOpenHelper;
import com.hp.belderia.persistance.WorkoutDao;
import com.hp.belderia.vo.Workout;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.belderia.android.date.DateTools;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.CommonLaw;
import com.bellelor.android.superkfc.vo.CrmTagOrdered;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.brandkfc.task.BannerTimerTask;
import java.util.List;
import java.util.Timer;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeV2Activity extends FragmentActivity {

    // Every method passes this field, not this, as the context, so it must be set before any of
    // them runs.
    public HomeV2Activity homeActivity;
    // Gates both showing the logout dialog and the delayed post in rnOpenTimer.
    public boolean   isActive = false;
    // Used as the screen width for banner sizing until it is reassigned.
    int mScreenWidth =1080;

    private Timer timer_banner = new Timer();

    List<UserMsg> userMsgsAll;
    AlertDialog.Builder builder ;
    private UserLogin userLogin;

    private View getBannerView(int position) {
        View convertView=null;
        try{
            // The modulo wraps any position onto the banner list, so the pager can ask for indexes
            // past the end: with 4 banners, position 9 gives i = 1. An empty list divides by zero
            // and a null merger throws. Both land in the catch below, and the method then returns
            // null.
            int i=position%HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size();
            convertView = LayoutInflater.from(homeActivity).inflate(R.layout.v2_item_banner, null);
            ImageView homev2_banner_iv=(ImageView)convertView.findViewById(R.id.homev2_banner_iv);
            YumLottieAnimationView lottieAnimationView_home_banner_item=(YumLottieAnimationView)convertView.findViewById(R.id.lottieAnimationView_home_banner_item);

            RelativeLayout.LayoutParams lp_homev2_banner_iv=(RelativeLayout.LayoutParams) homev2_banner_iv.getLayoutParams();
            // The image is 329/360 of the screen width, and its height is 123/343 of that width.
            // At the default 1080 this is about 987 by 354, and intValue truncates.
            int width=Double.valueOf(mScreenWidth*(DoubleTools.divisionForInt(329,360))).intValue();
            lp_homev2_banner_iv.width=width;
            lp_homev2_banner_iv.height=Double.valueOf(width*(DoubleTools.divisionForInt(123,343))).intValue();
            homev2_banner_iv.setLayoutParams(lp_homev2_banner_iv);
            // Both views get the same LayoutParams instance, so the animation always covers
            // exactly the image area.
            lottieAnimationView_home_banner_item.setLayoutParams(lp_homev2_banner_iv);
            if(HomeManager.getInstance().getHomeMerger(homeActivity)!=null&&HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad()!=null&&HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size()>i){
                // A non-empty path is loaded as a URL. Otherwise the item's default icon resource
                // id is loaded.
                Glide.with(homeActivity).load(StringUtils.isNotEmpty(((AdNewLaunch) HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i)).getPath()) ? 
                CouponManager.getInstance().getHttpUrlByUrl(((AdNewLaunch) HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i)).getPath()): Integer.valueOf(((AdNewLaunch) HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i)).getDifaultIconId()))
                .placeholder(R.drawable.pct_banner_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_banner_iv);

                // The animation view is shown only when getFollowingAction is non-empty, and that
                // value is what gets loaded into it. Otherwise it is hidden.
                if(StringUtils.isNotEmpty(((AdNewLaunch) HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i)).getFollowingAction())){
                    lottieAnimationView_home_banner_item.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_banner_item, ((AdNewLaunch) HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i)).getFollowingAction(), true,true);
                }else{
                    lottieAnimationView_home_banner_item.setVisibility(View.GONE);
                }
            }

            // The wrapped index is captured, not the raw position. The click reads the list again
            // when clicked, so a shorter list by then throws inside get and is caught below. The
            // event name is 1-based: i = 0 gives "app_kfcapp_homepage_banner1_click".
            final int finalPosition = i;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (HomeManager.getInstance().getHomeMerger(homeActivity)!=null&&HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad()!=null){
                            AdNewLaunch adNewLaunch=(AdNewLaunch) HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(finalPosition);
                            HomeManager.getInstance().gotoAdNewLaunch(homeActivity,adNewLaunch);
                            TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_banner"+(finalPosition+1)+"_click", null,HomeManager.getInstance().getTCMapKeyValue("banner",adNewLaunch.getTitle()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    private BannerTimerTask mBannerTimerTask;
    private void startBannerTimer(){
        try {
            // Recreates the timer if it has been set to null.
            if (timer_banner == null) {
                timer_banner = new Timer();
            }
            // A cancelled TimerTask cannot be scheduled again, so a fresh task is made each time.
            // Cancelling the old one first keeps a single task posting to bannerHandler. The first
            // tick comes 3000 ms after scheduling, then one every 3000 ms.
            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask(bannerHandler);
            if (timer_banner != null && mBannerTimerTask != null) {
                timer_banner.schedule(mBannerTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Message codes: 0 carries the parsed CommonLaw in obj. 100000 means failure, with obj either
    // null or the text from rq_registered[1].
    private Handler common_lawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 10001:
                    break;
                case 10002:
                    break;
                case 10003:
                    break;
                case 10004:
                    break;
                case 10005:
                    break;
                case 10006:
                    break;
                case 10007:
                    break;
                case 10008:
                    break;
                case 100000:
                    break;
            }
        };
    };
    // Both callbacks expect a two-element result where [0] is a numeric status, with 0 meaning
    // success, and [1] is the payload or message. Integer.valueOf throws if [0] is not numeric. On
    // error, the incoming array is replaced by a second parse with a null response and mode 1,
    // while the success path parses the response with mode 2.
    public void common_law() {
        HomeManager.getInstance().common_lawV2(homeActivity,new IOKHttpRep() {
            @Override
            public void onError(String[] rq_registered) {
                rq_registered = HomeManager.getInstance().getCommonLawJson(homeActivity, null, 1);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    CommonLaw userMsgCount = HomeManager.getInstance().getCommonLaw(rq_registered[1]);
                    if (userMsgCount != null) {
                        Message msg = new Message();
                        msg.obj = userMsgCount;
                        msg.what = 0;
                        common_lawHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        common_lawHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = rq_registered[1];
                    common_lawHandler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(String response) {
                String[] rq_registered = HomeManager.getInstance()
                        .getCommonLawJson(homeActivity, response, 2);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    CommonLaw userMsgCount = HomeManager.getInstance().getCommonLaw(rq_registered[1]);
                    if (userMsgCount != null) {
                        Message msg = new Message();
                        msg.obj = userMsgCount;
                        msg.what = 0;
                        common_lawHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        common_lawHandler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = rq_registered[1];
                    common_lawHandler.sendMessage(msg);
                }
            }
        });
    }
    // Each call interrupts the previous worker. Its sleep then throws InterruptedException and it
    // never posts, so only the most recent call reaches rnOpenHandler, one second later. canOpenRN
    // stays false until some other code sets it again.
    public void rnOpenTimer() {
        if (isActive) {
            HomeManager.getInstance().canOpenRN = false;
            try {
                if (rnOpenThread != null) {
                    rnOpenThread.interrupt();
                }
                rnOpenThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            if (isActive) {
                                rnOpenHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                rnOpenThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    Thread rnOpenThread;

    // This also refreshes the userLogin field as a side effect. The request is skipped when the
    // stored property for this user's phone is non-empty.
    public void crm_tagOrdered(final String token) {
        try {
            boolean isQuery=true;
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (userLogin != null) {
                String suc = SmartStorageManager.getProperty("KEY_DELIVERY_HONGBAO" + userLogin.getPhone(), homeActivity);
                if (StringUtils.isNotEmpty(suc)) {
                    isQuery=false;
                }
            }
            if(isQuery){
                HomeManager.getInstance().crm_tagOrdered(homeActivity,token,new RequestListener() {
                    @Override
                    public void onError(HttpException e) {
                        String[] rq_registered = null;
                        rq_registered = HomeManager.getInstance().getCrmTagOrderedJson(homeActivity, null, 1);
                        if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                            CrmTagOrdered userMsgCount = HomeManager.getInstance().getCrmTagOrdered(rq_registered[1]);
                            if (userMsgCount != null) {
                                Message msg = new Message();
                                msg.obj = userMsgCount;
                                msg.what = 0;
                                crm_tagOrderedHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                crm_tagOrderedHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            msg.obj = rq_registered[1];
                            crm_tagOrderedHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onComplete(String response) {
                        String[] rq_registered = null;
                        rq_registered = HomeManager.getInstance().getCrmTagOrderedJson(homeActivity, response, 2);
                        if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                            CrmTagOrdered userMsgCount = HomeManager.getInstance().getCrmTagOrdered(rq_registered[1]);
                            if (userMsgCount != null) {
                                Message msg = new Message();
                                msg.obj = userMsgCount;
                                msg.what = 0;
                                crm_tagOrderedHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                crm_tagOrderedHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            msg.obj = rq_registered[1];
                            crm_tagOrderedHandler.sendMessage(msg);
                        }
                    }});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    WorkoutDao workoutDao=null;
    // The DAO is built once and reused on later calls. Nothing is sent when getWorkout returns
    // null.
    public void krun_workout() {
        if(workoutDao==null){
            SMSQLiteOpenHelper dbHelper = AddressManager.getInstance().getSMSQLiteOpenHelper(homeActivity);
            workoutDao = new WorkoutDao(dbHelper);
        }
        final Workout workout=AddressManager.getInstance().getWorkout(workoutDao);
        if(workout!=null){
            AddressManager.getInstance().krun_workout(homeActivity, workout,new RequestListener() {
                @Override
                public void onError(HttpException e) {
                    Message msg = new Message();
                    msg.what = 100000;
                    krun_workoutHandler.sendMessage(msg);
                }

                @Override
                public void onComplete(String response) {
                    try {
                        String[] rq_registered = AddressManager.getInstance().getKrunWorkout(homeActivity, response, 2);
                        // Only status 100000 counts as failure here; any other status posts 0 with
                        // the workout id in obj.
                        if (Integer.valueOf(rq_registered[0]).intValue() == 100000) {
                            Message msg = new Message();
                            msg.what = 100000;
                            krun_workoutHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = workout.getId();
                            krun_workoutHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    // A non-zero server status becomes msg.what itself, with its text in obj. Transport errors
    // always post 100000, so the handler cannot tell them apart from a server status of 100000.
    public void user_token_valid(String token) {
        LoginManager.getInstance().user_token_validV2(homeActivity,token,new IOKHttpRep() {
            @Override
            public void onError(String[] rq_registered) {
                Message msg = new Message();
                msg.what = 100000;
                user_token_validHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                String[] rq_registered = LoginManager.getInstance().getUserTokenValidJson(homeActivity, response, 2);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    user_token_validHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = Integer.valueOf(rq_registered[0]).intValue();
                    msg.obj = rq_registered[1];
                    user_token_validHandler.sendMessage(msg);
                }
            }
        });
    }

    // The builder field doubles as a "dialog pending" flag. While it is non-null, further calls
    // return without building or showing anything, so at most one logout dialog exists. Both
    // buttons reset it to null so a later expiry can show a new one.
    private void user_token_validAlertDialog(){
        try{
            if(builder==null){
                builder = new AlertDialog.Builder(homeActivity);
                builder.setCancelable(false);
                builder.setMessage("你在其他地方登录，或者登录已过期。");
                builder.setTitle("用户登出提醒");
                builder.setNegativeButton("【重新登录】", new DialogInterface.OnClickListener() {
                    // setCancelable(false) leaves these two buttons as the only ways to close the
                    // dialog. Both clear the user through clearUser, which also runs refreshUser.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HomeManager.getInstance().gotoLogin(homeActivity);
                        builder=null;
                        clearUser();
                        refreshNumber();
                    }
                });
                builder.setPositiveButton("【忽略 】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder=null;
                        clearUser();
                        refreshNumber();
                    }
                });
                // When the activity is not active, the builder is still created and kept. Later
                // calls then find it non-null and show nothing until it is reset to null.
                if(isActive==true){
                    builder.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void clearUser() {
        LoginManager.getInstance().clearUser(homeActivity);
        refreshUser();
    }

    // Returns true at most once per calendar day, as given by DateTools.getDataYMD. Today's date
    // is stored before returning, so a caller that gets true and then fails cannot get true again
    // until the date string changes. A first run with nothing stored returns true.
    private boolean isFistTokenExtend(){
        boolean resulte=false;
        String today=DateTools.getDataYMD();
        String yesterday=SmartStorageManager.getProperty("KEY_HOME_TOKEN_EXTEND",homeActivity);
        if(TextUtils.isEmpty(yesterday)||!today.equals(yesterday)){
            resulte=true;
            SmartStorageManager.setProperty("KEY_HOME_TOKEN_EXTEND",today,homeActivity);
        }
        return resulte;
    }

    // Errors are ignored. On success, the parsed login replaces userLogin, and if parsing yields
    // null, the stored login is read back instead.
    public void user_token_extend(String token) {
        LoginManager.getInstance().user_token_extend(homeActivity, token, new RequestListener() {
            @Override
            public void onError(HttpException e) {

            }

            @Override
            public void onComplete(String response) {
                String[] rq_registered = null;
                    rq_registered = LoginManager.getInstance().getUserLoginJson(homeActivity, response, 2, "");
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    userLogin = LoginManager.getInstance().getUserLogin(rq_registered[1]);
                    if (userLogin == null) {
                        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
                    }
                }
            }
        });
    }
    public void order_comment(String token){
        if(HomeManager.getInstance().isdo_order_comment(homeActivity)){
            // The timestamp is stored before the request, and both callbacks are empty. A failed
            // request therefore counts the same as a successful one.
            SmartStorageManager.setProperty("KEY_ORDERCOMMENT_TS",String.valueOf(System.currentTimeMillis()),homeActivity);
            HomeManager.getInstance().order_commentV2(homeActivity,token,new IOKHttpRep() {
                @Override
                public void onError(String[] rq_registered) {

                }

                @Override
                public void onComplete(String response) {

                }
            });
        }
    }
    // Needs a logged-in user with a non-empty token, otherwise nothing is sent. The result goes
    // into userMsgsAll rather than the message, and is overwritten with null when parsing yields
    // null.
    public void user_msg() {
        if (userLogin == null || StringUtils.isEmpty(userLogin.getToken())) {
            return;
        }
        HomeManager.getInstance().user_msgV2(homeActivity,userLogin.getToken(), new IOKHttpRep() {
            @Override
            public void onError(String[] rq_registered) {
                rq_registered = HomeManager.getInstance().getUserMsgJson(homeActivity, null, 1);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, rq_registered[1]);
                    if (userMsgsAll != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        user_msgHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        user_msgHandler.sendMessage(msg);
                    }
                }
            }
            @Override
            public void onComplete(String response) {
                String[] rq_registered = HomeManager.getInstance().getUserMsgJson(homeActivity, response, 2);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, rq_registered[1]);
                    if (userMsgsAll != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        user_msgHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        user_msgHandler.sendMessage(msg);
                    }

                } else {
                    // A non-zero status falls back to the mode-1 parse, as onError does. If that
                    // parse also fails, no message is posted at all.
                    rq_registered = HomeManager.getInstance().getUserMsgJson(homeActivity, null, 1);
                    if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                        userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, rq_registered[1]);
                        if (userMsgsAll != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            user_msgHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            user_msgHandler.sendMessage(msg);
                        }
                    }
                }
            }
        });
    }


    private Handler user_lbsOrdering = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 100000:
                    break;
            }
        }

        ;
    };
    public void lbsOrdering(String token,String userUniqueId) {
        HomeManager.getInstance().lbsOrdering(homeActivity, token,userUniqueId,new RequestListener() {
            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                user_lbsOrdering.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                // The parse runs for its side effect only. Code 0 is posted whatever it returns.
                HomeManager.getInstance().get_lbsOrdering(homeActivity, response, 2);
                Message msg = new Message();
                msg.what = 0;
                user_lbsOrdering.sendMessage(msg);
            }
        });
    }

    public void ext_initLBS(String token) {
        HomeManager.getInstance().ext_initLBSV2(homeActivity,token,new IOKHttpRep() {
            @Override
            public void onError(String[] rq_registered) {

            }

            @Override
            public void onComplete(String replay) {
                HomeManager.getInstance().get_ext_initLBS(homeActivity, replay, 2);
            }
        });
    }


    public void faceClick() {
        ReactNativeManager.getInstance().openMainRNPageActivity(homeActivity,"SETTING",null);
        // Called directly after the navigation call, so that any activity it starts opens without
        // a transition animation.
        overridePendingTransition(0,0);
    }
    public void myKgoldClick(){
        try {
            if(userLogin==null){
                HomeManager.getInstance().gotoLogin(homeActivity);
            }else{
                HomeManager.getInstance().openVMALL_new(homeActivity);
                overridePendingTransition(0,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
