/*
 * Runs a paid spin-to-win turntable screen. It shows the user's gold balance, spins an eight-slot
 * wheel to a slot chosen from the server's draw result, and then opens a result popup for that
 * outcome. The start button goes through a one-time confirmation tip to checkAndDraw, whose
 * listener decodes the draw and uses runOnUiThread to spin the wheel; when the spin finishes, the
 * balance is refreshed and a prize, coupon or no-prize window opens. The requesting flag and the
 * wheel's running state gate new draws and the back key, and each popup shown here is stored in
 * popupWindow so back can close it. Share results reach the UI through a Handler, and an openAgain
 * flag makes onDestroy open a React Native page.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.ISocialService;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.ReactActivity;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.ui.CommonSocialDialog;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.GameDraw;
import com.bellelor.android.superkfc.vo.UserLogin;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below is per instance. The mode of each visit comes from the RECORD_PATH extra that
 * the two static starters set. The draw listener writes requesting directly rather than through
 * runOnUiThread.
 */
public class KMainActivity extends Activity {

    private TextView goldView;
    private TextView ruleView;
    private KTurntableView turntableView;
    private CommonSocialDialog socialDialog;

    /**
     * Stops the record window from being shown twice. onResume runs on every return to this screen
     * and would otherwise post it again each time.
     */
    private boolean recordshowed = false;
    /**
     * Set when checkAndDraw sends a request and cleared by its listener. The start button and the
     * back key both refuse to act while it is true, so one tap on start cannot stack a second draw
     * request.
     */
    private boolean requesting = false;
    private boolean commonStyle = true;
    /**
     * Only the most recent popup is kept. If two popups overlap, back closes only the newest, and
     * the older one stays until its own buttons close it.
     */
    private PopupWindow popupWindow;
    private KRecordWindow recordWindow;
    private KRuleWindow ruleWindow;
    /**
     * Set when a reward or coupon window sends the user to a React Native page. Nothing here
     * clears it, so once set it stays on, and onDestroy opens the kMallGame page.
     */
    private boolean openAgain = false;

    /**
     * Lets code outside this class turn the onDestroy redirect on or off.
     */
    public void setOpenAgain(boolean openAgain) {
        this.openAgain = openAgain;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("RECORD_PATH", false)) {
            // The Handler is created on the thread that calls onResume, which is the main thread,
            // so the delayed runnable may build and show the popup.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!KMainActivity.this.recordshowed) {
                        recordWindow = new KRecordWindow(KMainActivity.this);
                        recordWindow.show(getWindow().getDecorView());
                        popupWindow = recordWindow;
                        recordshowed = true;
                    }
                }
            }, 800);
            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_pageView", "99K_Rolling_pageView");
        }
        // The balance is refreshed on every resume, so gold spent or won on other screens is shown
        // when the user comes back.
        refreshGoldData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the eight wheel slots, wires the buttons and starts the cover request. The slot
        // angles set here must stay in step with the angles checkAndDraw picks for each award
        // level, or the wheel will stop on a slot that does not match the prize window.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_main_act);

        // Requests a 32-bit window surface with 8 bits for each colour channel and for alpha.
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // KAudio must be set up before any spin ends, because onFinished calls playBingo and
        // onBackPressed calls stopAll.
        KAudio.init(this);


        //init view
        goldView = (TextView) findViewById(R.id.goldView);
        ruleView = (TextView) findViewById(R.id.ruleView);


        // Each tap builds a new rule window instead of reusing ruleWindow, and stores it in
        // popupWindow so the back key closes it.
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ruleWindow = new KRuleWindow(KMainActivity.this);
                ruleWindow.show(getWindow().getDecorView());
                popupWindow = ruleWindow;
                TCAgent.onEvent(KMainActivity.this, "99K_RollingHP_Rules_Click", "99K_RollingHP_Rules_Click");
            }
        });


        turntableView = (KTurntableView) findViewById(R.id.mTurntableView);

        // The slots sit 45 degrees apart, and each prize value appears twice on opposite sides:
        // 100 at 0 and 180, 20 at 315 and 135, 0 at 270 and 90, and 50 at 225 and 45. The (1) and
        // (2) in each name tell the two copies apart.
        KLottory lottory0 = new KLottory();
        lottory0.setName("100(1)");
        lottory0.setValue(100);
        lottory0.setImgRes(R.drawable.k_lottery_icon);
        lottory0.setTurnAngle(0);


        KLottory lottory1 = new KLottory();
        lottory1.setName("20(1)");
        lottory1.setValue(20);
        lottory1.setImgRes(R.drawable.k_lottery_icon);
        lottory1.setTurnAngle(315);

        KLottory lottory2 = new KLottory();
        lottory2.setValue(0);
        lottory2.setName("0(1)");
        lottory2.setImgRes(R.drawable.k_lottery_icon);
        lottory2.setTurnAngle(270);

        KLottory lottory3 = new KLottory();
        lottory3.setValue(50);
        lottory3.setName("50(1)");
        lottory3.setImgRes(R.drawable.k_lottery_icon);
        lottory3.setTurnAngle(225);


        KLottory lottory4 = new KLottory();
        lottory4.setValue(100);
        lottory4.setName("100(2)");
        lottory4.setImgRes(R.drawable.k_lottery_icon);
        lottory4.setTurnAngle(180);

        KLottory lottory5 = new KLottory();
        lottory5.setValue(20);
        lottory5.setName("20(2)");
        lottory5.setImgRes(R.drawable.k_lottery_icon);
        lottory5.setTurnAngle(135);

        KLottory lottory6 = new KLottory();
        lottory6.setValue(0);
        lottory6.setName("0(2)");
        lottory6.setImgRes(R.drawable.k_lottery_icon);
        lottory6.setTurnAngle(90);

        KLottory lottory7 = new KLottory();
        lottory7.setValue(50);
        lottory7.setName("50(2)");
        lottory7.setImgRes(R.drawable.k_lottery_icon);
        lottory7.setTurnAngle(45);


        KLottory[] array = {lottory0, lottory1, lottory2, lottory3, lottory4, lottory5, lottory6, lottory7};

        turntableView.setLottories(Arrays.asList(array));
        turntableView.setup();


        // The back icon and k_main_tv0 both go through onBackPressed, so they follow the same
        // rules as the hardware back key: popups close first, and the user cannot leave mid-draw.
        View common_iv_back = findViewById(R.id.common_iv_back);
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View k_main_tv0 = findViewById(R.id.k_main_tv0);
        k_main_tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Button startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event is logged on every tap, including taps that the two guards below then
                // ignore because the wheel is spinning or a draw request is pending.
                TCAgent.onEvent(KMainActivity.this, "99K_Rolling_Try_Click", "99K_Rolling_Try_Click");
                if (turntableView.isRunning()) {
                    return;
                }
                if (requesting) {
                    return;
                }

                // First-use check. The isFirst flag in the private "k" preferences defaults to
                // true, so the first tap on a fresh install stores false. commit writes it
                // synchronously before the tip is shown, and every later tap reads false and draws
                // at once.
                SharedPreferences sp = getSharedPreferences("k",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                boolean f = sp.getBoolean("isFirst" , true);
                if(f){
                    // f is true inside this branch, so this always stores false.
                    editor.putBoolean("isFirst" , f?false:true);
                    editor.commit();
                }


                // On the first tap the draw waits for the tip. Its first button dismisses the tip
                // and draws; its second button only dismisses it. isFirst is already false, so the
                // tip never returns, even if the user declined.
                if(f) {
                    String title = KMainActivity.this.getBaseContext().getResources().getString(R.string.k_tip_2);
                    final KTipWindow2 tipWindow = new KTipWindow2(getApplicationContext());

                    tipWindow.show(getWindow().getDecorView(), title);
                    popupWindow = tipWindow;

                    tipWindow.setkWindowListener(new KWindowListener() {

                        @Override
                        public void onFirstClick() {
                            tipWindow.dismiss();
                            checkAndDraw();
                        }

                        @Override
                        public void onSecondClick() {
                            tipWindow.dismiss();
                        }
                    });
                    TCAgent.onEvent(KMainActivity.this, "99K_Rolling_DeductGold_Popup", "99K_Rolling_DeductGold_Popup");
                }else{
                    checkAndDraw();
                }
            }
        });


        String token ;
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(this);
        token = userLogin.getToken();

        // Cover request. k_coverJson splits the response into an array, and element 1 is parsed as
        // JSON that must hold coverImg. Malformed JSON or a missing key throws, and the exception
        // is caught and printed, so the screen runs without a cover.
        KManager.getInstance().k_cover(getBaseContext(), token, new RequestListener() {
            @Override
            public void onComplete(String response) {
                final String[] rq_registered = KManager.getInstance().k_coverJson(response);
                try {
                    JSONObject jo = new JSONObject(rq_registered[1]);
                    String coverImg = jo.getString("coverImg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //覆盖图
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * @desc 刷新金额
     * **/
    private void refreshGoldData() {

        // Fetches the balance with crm_goldV2 and falls back to the cache path. That path is the
        // getCrmGoldJson call with a null response and mode 1, used on a transport error and when
        // the fresh status in element 0 is not 0. Only a status of 0 reaches renderGold, which is
        // posted with runOnUiThread because Android views may only be changed on the UI thread. If
        // both the fresh and the cached reads fail, the label keeps its old text.
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(this);
        String token = userLogin.getToken();
        HomeManager.getInstance().crm_goldV2(this, token, new IOKHttpRep() {

            @Override
            public void onError(String[] response) {
                //使用缓存
                String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(KMainActivity.this, null, 1);
                //拿取最新的金额
                if (Integer.valueOf(rq_crm_gold[0]) == 0) {
                    final CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renderGold(crmGold);
                        }
                    });
                }
            }

            @Override
            public void onComplete(String response) {

                String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(KMainActivity.this, response, 2);
                //拿取最新的金额

                if (Integer.valueOf(rq_crm_gold[0]) == 0) {
                    final CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renderGold(crmGold);
                        }
                    });
                } else {
                    //使用缓存
                    rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(KMainActivity.this, null, 1);
                    //拿取最新的金额
                    if (Integer.valueOf(rq_crm_gold[0]) == 0) {
                        final CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderGold(crmGold);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Does nothing for a null crmGold. The text shown is getValid() turned into a string by
     * concatenation, followed by a V. For example, a valid balance of 12345 is shown as 12345V,
     * with no grouping separators.
     */
    private void renderGold(CrmGold crmGold) {
        if (crmGold != null) {
            DecimalFormat df = new DecimalFormat("###,##0");
            String gold_value = df.format(crmGold.getValid());
            gold_value = crmGold.getValid() + "";
            goldView.setText(gold_value + "V");
        }
    }


    /**
     * Sets requesting before the call so that taps are ignored until a listener branch clears it.
     * k_drawJson turns the reply into a status in element 0 and a payload or message in element 1.
     * Status 0 with a parsable GameDraw spins the wheel, two specific statuses show limit tips,
     * and any other status shows a toast. The start button calls this, and so do the retry buttons
     * of the coupon and no-prize windows, which skip the first-use tip.
     */
    public void checkAndDraw() {
        this.requesting = true;

        String token = null;

        UserLogin userLogin = LoginManager.getInstance().geUserLogin(this);
        token = userLogin.getToken();
        KManager.getInstance().k_draw(this, token, new RequestListener() {
            @Override
            public void onError(HttpException e) {
                // On a transport error, k_drawJson with a null response and mode 1 is used only to
                // find a toast message. Element 1 is shown when it is not empty; otherwise the
                // fixed retry message is shown.
                final String[] rq_registered = KManager.getInstance().k_drawJson(KMainActivity.this, null, 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String toastInfo = "网络请求出错，请重试！";
                        if(rq_registered[1] != null && StringUtils.isNotEmpty(rq_registered[1])){
                            toastInfo = rq_registered[1];
                        }
                        Toast.makeText(KMainActivity.this, toastInfo, Toast.LENGTH_SHORT).show();
                    }
                });
                // Cleared on the listener's own thread, not inside the posted runnable, so a new
                // tap can be accepted before this toast appears.
                KMainActivity.this.requesting = false;
            }

            @Override
            public void onComplete(String response) {
                final String[] rq_registered = KManager.getInstance().k_drawJson(KMainActivity.this, response, 2);
                // Cleared before any branch runs, so every outcome below re-enables the start
                // button. Once start() is called further down, the wheel's isRunning state takes
                // over as the guard against new taps.
                KMainActivity.this.requesting = false;
                if (Integer.valueOf(rq_registered[0]) == 0) {
                    final GameDraw gameDraw = KManager.getInstance().getDraw(KMainActivity.this, rq_registered[1]);
                    // A status of 0 whose payload getDraw cannot turn into a GameDraw is treated
                    // as a failure. The balance is refreshed, and element 1 becomes the toast text
                    // when it is not empty.
                    if (gameDraw == null) {
                        refreshGoldData();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String toastInfo = "网络请求出错，请重试！";
                                if(rq_registered[1] != null && StringUtils.isNotEmpty(rq_registered[1])){
                                    toastInfo = rq_registered[1];
                                }
                                Toast.makeText(KMainActivity.this, toastInfo, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The values are single-element arrays because they are assigned in
                            // several branches and then read by the anonymous listener below. Java
                            // only lets inner classes capture effectively final locals, so the
                            // array reference stays final while its one slot changes.
                            int[] level = {0};
                            int[] turnAngle = {0};

                            //中奖
                            if (gameDraw.isWin()) {
                                // Each award level maps to one of the two slots that hold its
                                // prize. The choice is made by the parity of nextInt(100), which
                                // is even for 50 of its 100 values, so each slot is picked half
                                // the time. For example, level "2" with an odd number gives 225
                                // (slot 50(1)), and with an even number gives 45 (slot 50(2)).
                                if ("1".equals(gameDraw.getAwardLevel())) {
                                    level[0] = 1;
                                    turnAngle[0] = new Random().nextInt(100) % 2 == 0 ? 0 : 180;//100
                                }
                                if ("2".equals(gameDraw.getAwardLevel())) {
                                    level[0] = 2;
                                    turnAngle[0] = new Random().nextInt(100) % 2 == 0 ? 45 : 225;//50
                                }
                                if ("3".equals(gameDraw.getAwardLevel())) {
                                    level[0] = 3;
                                    turnAngle[0] = new Random().nextInt(100) % 2 == 0 ? 135 : 315;//20
                                }
                                // Level "4" stops on a 0-value slot, 90 or 270, which are the same
                                // slots a loss uses, but it later opens the coupon window instead
                                // of the no-prize window.
                                if ("4".equals(gameDraw.getAwardLevel())) {
                                    level[0] = 4;
                                    turnAngle[0] = new Random().nextInt(100) % 2 == 0 ? 90 : 270;//0
                                }

                            } else {
                                // A loss uses level 5 and the same 0-value slots. A win whose
                                // awardLevel is not "1" to "4" keeps level 0 and angle 0, so the
                                // wheel stops on slot 100(1), and onFinished only refreshes the
                                // balance without opening any window.
                                turnAngle[0] = new Random().nextInt(100) % 2 == 0 ? 90 : 270;//0
                                level[0] = 5;
                            }


                            // The listener is set again before each spin, replacing the previous
                            // one, so it always sees this draw's level and gameDraw.
                            turntableView.setTurntableViewListener(new KTurntableView.TurntableViewListener() {
                                @Override
                                public void onFinished() {
                                    // The balance is refreshed once the wheel stops, for every
                                    // outcome, so the label changes only after the animation.
                                    refreshGoldData();
                                    //弹窗
                                    if (level[0] == 1 || level[0] == 2 || level[0] == 3) {
                                        KAudio.playBingo();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                final KTigerWindow tigerWindow = new KTigerWindow(getApplicationContext());

                                                tigerWindow.setkWindowListener(new KWindowListener() {
                                                    @Override
                                                    public void onFirstClick() {

                                                        tigerWindow.dismiss();

                                                        if(level[0] == 1){
                                                            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinFirst_Exchange_Click", "99K_Rolling_WinFirst_Exchange_Click");
                                                        }
                                                        if(level[0] == 2){
                                                            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinSecond_Exchange_Click", "99K_Rolling_WinSecond_Exchange_Click");
                                                        }
                                                        if(level[0] == 3){
                                                            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinThird_Exchange_Click", "99K_Rolling_WinThird_Exchange_Click");
                                                        }
                                                        try {
                                                            JSONObject v1 = new JSONObject();

                                                            // Reward button. When the draw URL is the in-app
                                                            // page-icon link checked here, its query string
                                                            // becomes React Native page options. For example,
                                                            // type=a&pagename=Home&id=7 gives
                                                            // {"pageName":"Home","id":"7"}: the type pair is
                                                            // dropped, pagename is renamed and other pairs are
                                                            // copied. Pairs without "=" are skipped, a repeated
                                                            // key keeps its last value, and a=b=c keeps a=b. Any
                                                            // other URL, or an empty one, only dismisses the
                                                            // window and logs the event.
                                                            String url = gameDraw.getUrl();
                                                            if(StringUtils.isNotEmpty(url) && url.contains("kfcapplinkurl://menu/pageiconsph?")){
                                                                int index = url.indexOf("?");
                                                                String param = url.substring(index+1);
                                                                Intent intent = new Intent(KMainActivity.this, ReactActivity.class);
                                                                String[] arry1 = param.split("&");

                                                                for(String arry1_ : arry1){

                                                                    String[] arry2 = arry1_.split("=");
                                                                    if(arry2.length > 1){
                                                                        if(StringUtils.isNotEmpty(arry2[0]) && arry2[0].equals("type")){
                                                                            continue;
                                                                        }
                                                                        else if(StringUtils.isNotEmpty(arry2[0]) && arry2[0].equals("pagename")){
                                                                            v1.put("pageName", arry2[1]);
                                                                        }
                                                                        else{
                                                                            v1.put(arry2[0], arry2[1]);
                                                                        }
                                                                    }
                                                                }
                                                                ReactNativeManager.getInstance().openMainRNActivity(KMainActivity.this, v1.toString(), "util", "2");
                                                                // From here on, leaving this screen also opens the
                                                                // kMallGame page through onDestroy.
                                                                KMainActivity.this.openAgain = true;
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onSecondClick() {

                                                        // The share texts and the link to the share page are
                                                        // fixed. Only the image path is computed, by
                                                        // KManager from the context and resources.
                                                        String imagePath = KManager.getInstance().getShareImagePath(KMainActivity.this.getBaseContext(), KMainActivity.this.getResources());

                                                        String title_friend = "我有一个V金秘籍和你分享！99V金翻百倍，好运转出来";
                                                        String content_friend = "告诉你一个好消息：我中奖了！肯德基小游戏转出百倍好运来，你也去试试吧～";

                                                        String title_circle = "我有一个V金秘籍和你分享！99V金翻百倍，好运转出来！";
                                                        String content_circle = "我有一个V金秘籍和你分享！99V金翻百倍，好运转出来！";

                                                        String link = "https://share.example/99Kshare/index.html";
                                                        openSocialDialog(title_friend, content_friend, imagePath, title_circle, content_circle, link);



                                                        if(level[0] == 1){
                                                            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinFirst_ShareLuck_Click", "99K_Rolling_WinFirst_ShareLuck_Click");
                                                        }
                                                        if(level[0] == 2){
                                                            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinSecond_ShareLuck_Click", "99K_Rolling_WinSecond_ShareLuck_Click");
                                                        }
                                                        if(level[0] == 3){
                                                            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinThird_ShareLuck_Click", "99K_Rolling_WinThird_ShareLuck_Click");
                                                        }
                                                    }
                                                });

                                                // The number is the prize slot value times 99. Only
                                                // levels 1 to 3 reach this code, so the last case
                                                // means level 3: level 1 gives 100 × 99 = 9900,
                                                // level 2 gives 50 × 99 = 4950, and level 3 gives 20
                                                // × 99 = 1980.
                                                int num = level[0] == 1 ? 100 : (level[0] == 2 ? 50 : 20 );
                                                tigerWindow.getTigerView().setNum(num*99);

                                                tigerWindow.show(getWindow().getDecorView());
                                                popupWindow = tigerWindow;

                                                if(level[0] == 1){
                                                    TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinFirst_pageView", "99K_Rolling_WinFirst_pageView");
                                                }
                                                if(level[0] == 2){
                                                    TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinSecond_pageView", "99K_Rolling_WinSecond_pageView");
                                                }
                                                if(level[0] == 3){
                                                    TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WinThird_pageView", "99K_Rolling_WinThird_pageView");
                                                }
                                            }
                                        }, 500);

                                    } else if (level[0] == 4) {

                                        // Coupon outcome. The window shows the image URL from
                                        // gameDraw.getWinImg(). Its first button opens the React
                                        // Native CARDBAG page with cat and tab both "1" and sets
                                        // openAgain; its second button dismisses the window and
                                        // draws again.
                                        KAudio.playBingo();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                final KNotWinningWindow notWinningWindow = new KNotWinningWindow(getApplicationContext());
                                                notWinningWindow.setUrl(gameDraw.getWinImg());
                                                notWinningWindow.setkWindowListener(new KWindowListener() {
                                                    @Override
                                                    public void onFirstClick() {

                                                        notWinningWindow.dismiss();

                                                        TCAgent.onEvent(KMainActivity.this, "99K_RollingCoupon_ViewCoupon_Click", "99K_RollingCoupon_ViewCoupon_Click");
                                                        //ReactNative 优惠券
                                                        try {
                                                            JSONObject v1 = new JSONObject();
                                                            v1.put("pageName", "CARDBAG");
                                                            v1.put("cat","1");
                                                            v1.put("tab","1");
                                                            ReactNativeManager.getInstance().openMainRNActivity(KMainActivity.this, v1.toString(), "util", "2");
                                                            KMainActivity.this.openAgain = true;
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onSecondClick() {

                                                        notWinningWindow.dismiss();
                                                        // Starts the next draw directly, without the
                                                        // first-use tip and without the start button's
                                                        // checks. The wheel has already stopped, since
                                                        // onFinished brought the user here.
                                                        checkAndDraw();

                                                        TCAgent.onEvent(KMainActivity.this, "99K_RollingCoupon_Invite_Click", "99K_RollingCoupon_Invite_Click");
                                                    }
                                                });

                                                notWinningWindow.show(getWindow().getDecorView());
                                                popupWindow = notWinningWindow;
                                                TCAgent.onEvent(KMainActivity.this, "99K_RollingCoupon_pageView", "99K_RollingCoupon_pageView");
                                            }
                                        }, 500);

                                    } else if (level[0] == 5) {

                                        // No-prize outcome, with no chime. The first button opens
                                        // the share dialog and leaves this window open beneath it.
                                        // The second button dismisses the window and draws again
                                        // at once.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                final KNotWinningAnyWindow notWinningAnyWindow = new KNotWinningAnyWindow(getApplicationContext());

                                                notWinningAnyWindow.setkWindowListener(new KWindowListener() {
                                                    @Override
                                                    public void onFirstClick() {
                                                        //分享给好友

                                                        String imagePath = KManager.getInstance().getShareImagePath(KMainActivity.this.getBaseContext(), KMainActivity.this.getResources());

                                                        String title_friend = "我有一个V金秘籍和你分享！99V金翻百倍，好运转出来！";
                                                        String content_friend = "肯德基APP抽奖小游戏新上线，听说只要99V金最高赢百倍奖励，别错过哟～";

                                                        String title_circle = "我有一个V金秘籍和你分享！99V金翻百倍，好运转出来！";
                                                        String content_circle = "我有一个V金秘籍和你分享！99V金翻百倍，好运转出来！";


                                                        String link = "https://share.example/99Kshare/index.html";
                                                        openSocialDialog(title_friend, content_friend, imagePath, title_circle, content_circle, link);

                                                        TCAgent.onEvent(KMainActivity.this, "99K_RollingFail_Invite_Click", "99K_RollingFail_Invite_Click");
                                                    }

                                                    @Override
                                                    public void onSecondClick() {
                                                        //继续玩
                                                        notWinningAnyWindow.dismiss();
                                                        TCAgent.onEvent(KMainActivity.this, "99K_RollingFail_Again_Click", "99K_RollingFail_Again_Click");
                                                        checkAndDraw();
                                                    }
                                                });

                                                notWinningAnyWindow.show(getWindow().getDecorView());
                                                popupWindow = notWinningAnyWindow;

                                                TCAgent.onEvent(KMainActivity.this, "99K_RollingFail_pageView", "99K_RollingFail_pageView");
                                            }
                                        }, 500);


                                    }

                                }
                            });

                            // Starts the spin with TURN_ROUND and the chosen slot angle. The third
                            // argument is nextInt(22) times a random sign, so it is an integer
                            // from -21 to 21. For example, 7 with an even parity number gives -7,
                            // and with an odd one gives 7.
                            turntableView.start(KTurntableView.TURN_ROUND, turnAngle[0], new Random().nextInt(22) * (new Random().nextInt(100) % 2 == 0 ? -1 : 1));

                        }
                    });
                } else if (Integer.valueOf(rq_registered[0]) == 600041) {
                    //抽奖超过100次
                    refreshGoldData();

                    // The tip text uses attendLimit from the JSON in element 1. If parsing fails,
                    // the empty catch leaves countDay as "", and the text is still shown, just
                    // without a number.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KTipWindow tipWindow = new KTipWindow(getApplicationContext());

                            String countDay = "";
                            try {
                                JSONObject j_g_d = new JSONObject(rq_registered[1]);
                                countDay = j_g_d.getString("attendLimit");
                            }catch (Exception e){

                            }
                            tipWindow.show(getWindow().getDecorView(), "一天只能转" + countDay + "次\n明天再来吧");
                            popupWindow = tipWindow;
                            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_Over100_Popup", "99K_Rolling_Over100_Popup");
                        }
                    });

                }
                else if (Integer.valueOf(rq_registered[0]) == 510514) {
                    //金币小于99枚

                    refreshGoldData();

                    // Shows the k_tip_5 string resource in a tip window after refreshing the
                    // balance.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KTipWindow tipWindow = new KTipWindow(getApplicationContext());
                            tipWindow.show(getWindow().getDecorView(), KMainActivity.this.getResources().getString(R.string.k_tip_5));
                            popupWindow = tipWindow;
                            TCAgent.onEvent(KMainActivity.this, "99K_Rolling_ShortofGold_Popup", "99K_Rolling_ShortofGold_Popup");
                        }
                    });

                }
                else {
                    // Any other status refreshes the balance and shows element 1 as a toast when
                    // it is not empty, or the fixed retry message otherwise.
                    refreshGoldData();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String toastInfo = "网络请求出错，请重试！";
                            if(rq_registered[1] != null && StringUtils.isNotEmpty(rq_registered[1])){
                                toastInfo = rq_registered[1];
                            }
                            Toast.makeText(KMainActivity.this, toastInfo, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The isShowing check lets a popup that its own buttons already closed be skipped, so back
        // falls through to the next case.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (socialDialog != null && socialDialog.isShowing()) {
            socialDialog.dismiss();
        } else if (turntableView.isRunning() || requesting) {
            //do nothing
        } else {
            KAudio.stopAll();
            super.onBackPressed();
        }
    }


    /**
     * Built during field initialisation, so it is bound to the thread that constructs the
     * activity, which on Android is the main thread. Share callbacks send what=1 for success and
     * what=3 for failure so the toasts run on that thread. Other what values are ignored.
     */
    private Handler handler_sharemsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(KMainActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(KMainActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Opens the common share dialog and keeps it in socialDialog so back can close it. The two
     * chat targets build the same option keys (content, imagePath, link, title, sendType 3, scene
     * 1) for the ISocialService found under TENCENT_WEIXIN_SERVICE. They differ in which title and
     * content they use and in the third share argument, 0 here and 1 for the moment share. If the
     * lookup returns null, nothing is shared and no toast appears.
     */
    private void openSocialDialog(final String content_circle, final String content_friend, final String imagePath_1, final String title_circle, final String title_friend, final String link) {
        socialDialog = CommonSocialDialog.show(this, true, new CommonSocialDialog.ISocialDialog() {
            @Override
            public void shareToWechatSession() {
                TCAgent.onEvent(KMainActivity.this, "99K_Rolling_Wechat_Click", "99K_Rolling_Wechat_Click");
                try {
                    JSONObject opts = new JSONObject();

                    opts.put("content",content_friend);
                    opts.put("imagePath",imagePath_1);
                    opts.put("link",link);
                    opts.put("title",title_friend);
                    opts.put("sendType",3);
                    opts.put("scene",1);
                    // This reads back the content just stored. If content_friend were null, put
                    // would store no mapping and optString would give an empty string.
                    String content = opts.optString("content");


                    ISocialService tencentWeixinService = (ISocialService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
                    if (tencentWeixinService != null) {
                        tencentWeixinService.share(content, imagePath_1 , 0, KMainActivity.this, opts, new ISocialService.CallbackListener() {
                            @Override
                            public void onSuccess() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler_sharemsg.sendMessage(msg);
                            }

                            @Override
                            public void onFail(int errorCode, String message, JSONObject extraData) {
                                // An error code of -2 sends no message, so that case ends without
                                // a toast. Every other code shows the failure toast, and both
                                // onSuccess overloads show the success toast.
                                if(errorCode!= -2){
                                    Message msg = new Message();
                                    msg.what = 3;
                                    handler_sharemsg.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onSuccess(int extracode, String message, JSONObject extraData) {
                                Message msg = new Message();
                                msg.what = 1;
                                handler_sharemsg.sendMessage(msg);
                            }
                        }, null);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void shareToWechatSmall() {

            }

            @Override
            public void shareToWechatMoment() {
                TCAgent.onEvent(KMainActivity.this, "99K_Rolling_WXMoments_Click", "99K_Rolling_WXMoments_Click");
                try {
                    JSONObject opts = new JSONObject();

                    opts.put("content",content_circle);
                    opts.put("imagePath",imagePath_1);
                    opts.put("link",link);
                    opts.put("title",title_circle);
                    opts.put("sendType",3);
                    opts.put("scene",1);
                    String content = opts.optString("content");


                    ISocialService tencentWeixinService = (ISocialService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
                    if (tencentWeixinService != null) {
                        tencentWeixinService.share(content, imagePath_1, 1, KMainActivity.this, opts, new ISocialService.CallbackListener() {
                            @Override
                            public void onSuccess() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler_sharemsg.sendMessage(msg);
                            }

                            @Override
                            public void onFail(int errorCode, String message, JSONObject extraData) {
                                if(errorCode!= -2){
                                    Message msg = new Message();
                                    msg.what = 3;
                                    handler_sharemsg.sendMessage(msg);
                                }

                            }

                            @Override
                            public void onSuccess(int extracode, String message, JSONObject extraData) {
                                Message msg = new Message();
                                msg.what = 1;
                                handler_sharemsg.sendMessage(msg);
                            }
                        }, null);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void shareToSina() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Sets RECORD_PATH to true, which makes onResume open the record window 800 ms after the
     * screen appears and log the page view.
     */
    public static void startWithRecord(Activity context) {
        Intent intent = new Intent(context, KMainActivity.class);
        intent.putExtra("RECORD_PATH", true);
        context.startActivity(intent);
    }

    /**
     * Sets RECORD_PATH to false explicitly. This behaves like an intent with no extra, because
     * onResume reads the extra with a default of false.
     */
    public static void startWithOutRecord(Activity context) {
        Intent intent = new Intent(context, KMainActivity.class);
        intent.putExtra("RECORD_PATH", false);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);

        if(openAgain){
            try {
                JSONObject v1 = new JSONObject();
                v1.put("pageName", "kMallGame");
                ReactNativeManager.getInstance().openMainRNActivity(KMainActivity.this, v1.toString(), "util", "2");
                overridePendingTransition(0 , 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
