/*
 * Screen for rating an order: it fetches the evaluation template, lets the user pick one of five
 * rating images and toggle up to six label chips, validates the input and submits it. Each network
 * call follows the same path: a method shows the loading state or a busy dialog, HomeManager sends
 * the request, and the IHttpRep callback parses the reply and posts what 0 (success) or 100000
 * (failure) to its own Handler. That handler updates the screen, chains the next call or finishes.
 * A successful submit chains into the offer request, whose handler may open a reward dialog on the
 * home activity before this screen closes. State shared across these steps is evaluate, ilevel,
 * couponOfferList and the holder tags on the chips.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.CouponOffer;
import com.bellelor.android.superkfc.vo.Evaluate;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeEvaluateActivity extends Activity {
    /**
     * Set true in onCreate and false in onDestroy; the offer and score dialog openers check it
     * before calling finish.
     */
    public boolean isActive = false;// activity展示标识

    /**
     * Set to this in onCreate; every service call and dialog here takes it, and the busy-dialog
     * code casts it back to Activity.
     */
    Context mcontext;

    ImageView home_evaluate_rt_2;
    RelativeLayout home_evaluate_rt_3;
    /**
     * Shown by showUI(false) while the template loads, and hidden again, with rt_2 and rt_3 shown,
     * as soon as any reply reaches the info handler.
     */
    ImageView home_evaluate_iv_26;

    EditText home_evaluate_et_1;

    /**
     * Six label chips; each chip's tag holds an EvaluateViewHolder with its label JSON and
     * selected flag, set by initEvaluate_tgtv, and chips the current level supplies no label for
     * stay GONE.
     */
    RelativeLayout home_evaluate_tg_1;
    RelativeLayout home_evaluate_tg_2;
    RelativeLayout home_evaluate_tg_3;
    RelativeLayout home_evaluate_tg_4;
    RelativeLayout home_evaluate_tg_5;
    RelativeLayout home_evaluate_tg_6;

    /**
     * Each chip has two text views carrying the same label: the plain one is visible while
     * unselected, the 'b' one while selected.
     */
    TextView home_evaluate_tgtv_1;
    TextView home_evaluate_tgtv_2;
    TextView home_evaluate_tgtv_3;
    TextView home_evaluate_tgtv_4;
    TextView home_evaluate_tgtv_5;
    TextView home_evaluate_tgtv_6;
    TextView home_evaluate_tgtv_1b;
    TextView home_evaluate_tgtv_2b;
    TextView home_evaluate_tgtv_3b;
    TextView home_evaluate_tgtv_4b;
    TextView home_evaluate_tgtv_5b;
    TextView home_evaluate_tgtv_6b;

    /**
     * Five rating images; clicking the n-th loads template level n and repaints images 1..n with
     * 2131233227 and the rest with 2131233226.
     */
    ImageView home_evaluate_iv_1;
    ImageView home_evaluate_iv_2;
    ImageView home_evaluate_iv_3;
    ImageView home_evaluate_iv_4;
    ImageView home_evaluate_iv_5;

    View home_evaluate_rt_3_4b;
    View home_evaluate_rt_3_4;

    /**
     * Read only by the game-picture handler when ilevel is 2 or lower: if checked, the feedback
     * page opens instead of the game dialog. Every rating click sets it INVISIBLE.
     */
    CheckBox checkbox_goto_feedback;

    /**
     * Results of Utils.getNormalPX for 6 and 10, used as the vertical and horizontal padding of
     * every chip; they stay 0 until onCreate sets them, which happens after initView.
     */
    int dip6;
    int dip10;

    /**
     * Read from the intent extras in onCreate. iuuid keys every request and the saved uuid lists,
     * orderId goes only into the submit request and the score dialog, and nps is sent with the
     * template request and decides whether submission goes through the score dialog.
     */
    String iuuid, orderId,nps;

    /**
     * Template from the info request; its tplevels array holds one JSON object per rating
     * position, each with a type and a kfcLabel array. It stays null until the info handler
     * receives a success.
     */
    Evaluate evaluate;
    /**
     * Replaced by the offer callback just before it posts what 0; the offer handler opens the
     * reward dialog only when the list is non-empty.
     */
    List<CouponOffer> couponOfferList;

    /**
     * The type value of the chosen template row, not the image position; 0 means no row is chosen.
     * Submission checks 0 and at most 3, while the offer and picture handlers branch on at most 2
     * versus above 2.
     */
    int ilevel = 0;

    /**
     * initView runs before the extras are read, so the listeners exist first. finish only marks
     * the activity to close, so initData still runs after a missing iuuid or a failed read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        isActive = true;

        setContentView(2131493011);

        initView();

        try {
            dip6 = Utils.getNormalPX(6, this);
            dip10 = Utils.getNormalPX(10, this);

            // getExtras returns null when the intent has no extras, which throws here and is then
            // handled the same way as a missing iuuid.
            iuuid = getIntent().getExtras().getString("iuuid");
            orderId = getIntent().getExtras().getString("orderId");
            nps = getIntent().getExtras().getString("nps");
            if (iuuid == null)
                finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }

        initData();
    }

    /**
     * Looks up every view and attaches the listeners. The listeners refer to fields that are
     * assigned further down, which works because they only run after initView has returned.
     */
    public void initView() {
        home_evaluate_rt_3 = (RelativeLayout) findViewById(2131296906);
        home_evaluate_rt_2 = (ImageView) findViewById(2131296905);
        home_evaluate_iv_26 = (ImageView) findViewById(2131296899);

        home_evaluate_et_1 = (EditText) findViewById(2131296891);

        home_evaluate_tg_1 = (RelativeLayout) findViewById(2131296919);
        // A chip click toggles that chip's selection through its holder tag. Before
        // initEvaluate_tgtv has tagged the chip, clickEvaluate_tg throws on the null holder and
        // the click changes nothing.
        home_evaluate_tg_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickEvaluate_tg(home_evaluate_tg_1, home_evaluate_tgtv_1, home_evaluate_tgtv_1b);
            }
        });
        home_evaluate_tg_2 = (RelativeLayout) findViewById(2131296920);
        home_evaluate_tg_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickEvaluate_tg(home_evaluate_tg_2, home_evaluate_tgtv_2, home_evaluate_tgtv_2b);
            }
        });
        home_evaluate_tg_3 = (RelativeLayout) findViewById(2131296927);
        home_evaluate_tg_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickEvaluate_tg(home_evaluate_tg_3, home_evaluate_tgtv_3, home_evaluate_tgtv_3b);
            }
        });
        home_evaluate_tg_4 = (RelativeLayout) findViewById(2131296928);
        home_evaluate_tg_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickEvaluate_tg(home_evaluate_tg_4, home_evaluate_tgtv_4, home_evaluate_tgtv_4b);
            }
        });
        home_evaluate_tg_5 = (RelativeLayout) findViewById(2131296929);
        home_evaluate_tg_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickEvaluate_tg(home_evaluate_tg_5, home_evaluate_tgtv_5, home_evaluate_tgtv_5b);
            }
        });
        home_evaluate_tg_6 = (RelativeLayout) findViewById(2131296930);
        home_evaluate_tg_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickEvaluate_tg(home_evaluate_tg_6, home_evaluate_tgtv_6, home_evaluate_tgtv_6b);
            }
        });

        home_evaluate_tgtv_1 = (TextView) findViewById(2131296931);
        home_evaluate_tgtv_2 = (TextView) findViewById(2131296933);
        home_evaluate_tgtv_3 = (TextView) findViewById(2131296947);
        home_evaluate_tgtv_4 = (TextView) findViewById(2131296949);
        home_evaluate_tgtv_5 = (TextView) findViewById(2131296951);
        home_evaluate_tgtv_6 = (TextView) findViewById(2131296953);
        home_evaluate_tgtv_1b = (TextView) findViewById(2131296932);
        home_evaluate_tgtv_2b = (TextView) findViewById(2131296946);
        home_evaluate_tgtv_3b = (TextView) findViewById(2131296948);
        home_evaluate_tgtv_4b = (TextView) findViewById(2131296950);
        home_evaluate_tgtv_5b = (TextView) findViewById(2131296952);
        home_evaluate_tgtv_6b = (TextView) findViewById(2131296954);

        home_evaluate_iv_1 = (ImageView) findViewById(2131296892);
        // Each of the five listeners follows the same pattern for position n: images 1..n get
        // 2131233227, the rest get 2131233226, the checkbox is hidden, and initEvaluate_level(n)
        // loads template row n-1 and clears all chip selections.
        home_evaluate_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(2131233227);
                home_evaluate_iv_2.setImageResource(2131233226);
                home_evaluate_iv_3.setImageResource(2131233226);
                home_evaluate_iv_4.setImageResource(2131233226);
                home_evaluate_iv_5.setImageResource(2131233226);
                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(1);
            }
        });
        home_evaluate_iv_2 = (ImageView) findViewById(2131296893);
        home_evaluate_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(2131233227);
                home_evaluate_iv_2.setImageResource(2131233227);
                home_evaluate_iv_3.setImageResource(2131233226);
                home_evaluate_iv_4.setImageResource(2131233226);
                home_evaluate_iv_5.setImageResource(2131233226);
                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(2);
            }
        });
        home_evaluate_iv_3 = (ImageView) findViewById(2131296900);
        home_evaluate_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(2131233227);
                home_evaluate_iv_2.setImageResource(2131233227);
                home_evaluate_iv_3.setImageResource(2131233227);
                home_evaluate_iv_4.setImageResource(2131233226);
                home_evaluate_iv_5.setImageResource(2131233226);
                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(3);
            }
        });
        home_evaluate_iv_4 = (ImageView) findViewById(2131296901);
        home_evaluate_iv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(2131233227);
                home_evaluate_iv_2.setImageResource(2131233227);
                home_evaluate_iv_3.setImageResource(2131233227);
                home_evaluate_iv_4.setImageResource(2131233227);
                home_evaluate_iv_5.setImageResource(2131233226);
                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(4);
            }
        });
        home_evaluate_iv_5 = (ImageView) findViewById(2131296902);
        home_evaluate_iv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(2131233227);
                home_evaluate_iv_2.setImageResource(2131233227);
                home_evaluate_iv_3.setImageResource(2131233227);
                home_evaluate_iv_4.setImageResource(2131233227);
                home_evaluate_iv_5.setImageResource(2131233227);
                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(5);
            }
        });

        // Close button: it records iuuid through saveOpenEvaluateUuidList and then finishes. If
        // saving throws, the exception is swallowed and the screen stays open.
        findViewById(2131296612).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().saveOpenEvaluateUuidList(mcontext, iuuid);
                    finish();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });

        home_evaluate_rt_3_4b = findViewById(2131296911);
        home_evaluate_rt_3_4 = findViewById(2131296910);
        // Submit: collects the free text and the comma-joined ids of the selected chips, then
        // validates against ilevel before sending anything.
        home_evaluate_rt_3_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String content = home_evaluate_et_1.getText().toString();
                String labelId = "";

                try {
                    // Chips are read in order 1 to 6, so ids appear in chip order. For example,
                    // chips 2 and 5 selected with label ids 7 and 9 give "7,9".
                    labelId = sumlabelId(labelId, home_evaluate_tg_1);
                    labelId = sumlabelId(labelId, home_evaluate_tg_2);
                    labelId = sumlabelId(labelId, home_evaluate_tg_3);
                    labelId = sumlabelId(labelId, home_evaluate_tg_4);
                    labelId = sumlabelId(labelId, home_evaluate_tg_5);
                    labelId = sumlabelId(labelId, home_evaluate_tg_6);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // ilevel is 0 when no row has been picked, which is also the state right after
                // loading. For values 1 to 3, either text or at least one label is required; above
                // 3 both may be empty.
                if (ilevel == 0) {
                    Toast.makeText(mcontext, "请选择总体满意度！", android.widget.Toast.LENGTH_SHORT).show();
                } else if (ilevel <= 3 && StringUtils.isEmpty(content) && StringUtils.isEmpty(labelId)) {
                    Toast.makeText(mcontext, "选择三星及三星以下，请填写评价内容！", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    // 提交评价

                    LogUtils.i("applog", "------iuuid," + iuuid);
                    LogUtils.i("applog", "------levelId," + ilevel);
                    LogUtils.i("applog", "------content," + content);
                    LogUtils.i("applog", "------labelId," + labelId);

                    // The score dialog is used only when the template carries an nps object and
                    // the nps extra is non-empty and not the literal text "null"; otherwise the
                    // evaluation is submitted directly.
                    if(evaluate.getNps() != null && StringUtils.isNotEmpty(nps) && !nps.equals("null")){
                        openHomeEvaluateScoreDialog(iuuid, orderId, labelId, ilevel + "", content, evaluate.getNps());
                    }else {
                        evaluation_updateEvaluation(iuuid, labelId, ilevel + "", content);
                    }
                }
            }
        });

        checkbox_goto_feedback = (CheckBox) findViewById(2131296573);
    }


    /**
     * Appends this chip's label id when it is selected, with a comma before every id after the
     * first: "" with id 4 gives "4", then "4" with id 8 gives "4,8". A chip with no holder, or a
     * label without an integer id, returns labelId unchanged because the exception is caught.
     */
    public String sumlabelId(String labelId, RelativeLayout tg) {
        try {
            EvaluateViewHolder e1 = (EvaluateViewHolder) tg.getTag();
            LogUtils.i("applog", "------e1.isClick," + e1.isClick);
            LogUtils.i("applog", "------e1.kfcLabel," + e1.kfcLabel.toString());
            if (e1.isClick) {
                if (labelId.equals("")) {
                    labelId = "" + e1.kfcLabel.getInt("id");
                } else {
                    labelId = labelId + "," + e1.kfcLabel.getInt("id");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return labelId;
    }

    public void initData() {
        // Starts the template request; the form stays hidden until the info handler gets a reply.
        evaluation_evaluationInfo(iuuid);
    }

    /**
     * true shows the form panels and hides the loading image; false does the reverse.
     */
    public void showUI(boolean show) {
        if (show) {
            home_evaluate_iv_26.setVisibility(View.GONE);
            home_evaluate_rt_2.setVisibility(View.VISIBLE);
            home_evaluate_rt_3.setVisibility(View.VISIBLE);
        } else {
            home_evaluate_iv_26.setVisibility(View.VISIBLE);
            home_evaluate_rt_2.setVisibility(View.GONE);
            home_evaluate_rt_3.setVisibility(View.GONE);
        }
    }


    //--------------------订单评价接口--------------------------------------------

    private Handler evaluation_evaluationInfoHandler = new Handler() {
        // Handles the template reply. The handler was created during activity construction, so it
        // runs on the main looper. showUI(true) comes before the switch, so the panels are shown
        // for both outcomes.
        @Override
        public void handleMessage(Message msg) {

            showUI(true);

            switch (msg.what) {
                case 0:
                    evaluate = (Evaluate) msg.obj;

                    try {
                        // Records iuuid through saveEvaluateUuidList before the form is built.
                        HomeManager.getInstance().saveEvaluateUuidList(mcontext, iuuid);
                        if(evaluate != null && evaluate.getTplevels() != null) {
                            // Builds the chips for the last template row (length n gives index
                            // n-1), then clears ilevel and repaints every image with 2131233226.
                            // The form therefore opens with that row's labels visible but no row
                            // chosen.
                            initEvaluate_level(evaluate.getTplevels().length());
                        }
                        ilevel = 0;
                        home_evaluate_iv_1.setImageResource(2131233226);
                        home_evaluate_iv_2.setImageResource(2131233226);
                        home_evaluate_iv_3.setImageResource(2131233226);
                        home_evaluate_iv_4.setImageResource(2131233226);
                        home_evaluate_iv_5.setImageResource(2131233226);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 100000:

                    finish();

                    break;
            }
        }

    };


    /**
     * Hides the form, then requests the template with uuid and nps. The callback posts the parsed
     * Evaluate in msg.obj with what 0. A null result, a non-zero status, or an Evaluate that
     * getEvaluate cannot produce all post 100000, and that code finishes the screen.
     */
    public void evaluation_evaluationInfo(String uuid) {

        showUI(false);

        HomeManager.getInstance().evaluation_evaluationInfo(mcontext, uuid,nps, new IHttpRep() {
            public void onError(String[] response) {

                LogUtils.i("applog", "------onError,evaluation_evaluationInfo," + response[1]);

                Message message = new Message();
                message.what = 100000;
                evaluation_evaluationInfoHandler.sendMessage(message);
            }

            public void onComplete(String response) {

                LogUtils.i("applog", "------------onComplete,evaluation_evaluationInfo," + response);

                String[] result = HomeManager.getInstance().getEvaluation_evaluationInfoJson(mcontext, response, 2);
                // result[0] must be a numeric status string; result[1] is the payload passed to
                // getEvaluate.
                if (result != null && Integer.valueOf(result[0]) == 0) {
                    Evaluate evaluate = HomeManager.getInstance().getEvaluate(result[1]);
                    if (evaluate != null) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = evaluate;
                        evaluation_evaluationInfoHandler.sendMessage(message);
                    } else {
                        // 数据解析失败
                        Message message = new Message();
                        message.what = 100000;
                        evaluation_evaluationInfoHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    evaluation_evaluationInfoHandler.sendMessage(message);
                }
            }
        });
    }

    //--------------------评价提交--------------------------------------------
    private Handler evaluation_updateEvaluationHandler = new Handler() {

        // Stops the busy dialog first for every outcome. On success it chains into the offer
        // request and then records iuuid in the opened list. An exception, a failure code or any
        // unknown code finishes the screen.
        @Override
        public void handleMessage(Message msg) {

            IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            uiManager.stopBusyDialog(mcontext);

            switch (msg.what) {
                case 0:
                    try {
                        getEvaluateOffer(iuuid);

                        HomeManager.getInstance().saveOpenEvaluateUuidList(mcontext, iuuid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    break;
                case 100000:

                    finish();

                    break;
                default:

                    finish();
                    break;
            }
        }
    };

    /**
     * Shows the busy dialog through runOnUiThread, which runs the code at once on the main thread
     * (as from the submit click) and posts it otherwise. Without a stored login the token is the
     * empty string and the request is still sent.
     */
    public void evaluation_updateEvaluation(String uuid, String labelId, String levelId,
                                            String content) {

        final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        ((Activity) mcontext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(mcontext, "数据加载中...", null);
            }
        });

        UserLogin login = LoginManager.getInstance().geUserLogin(mcontext);
        String token = "";
        if (login != null) {
            token = login.getToken();
        }

        // orderId comes from the field, not from a parameter, and two empty strings fill the
        // remaining arguments.
        HomeManager.getInstance().evaluation_updateEvaluation(mcontext, token, uuid, orderId,labelId, levelId, content,"","", new IHttpRep() {

            public void onComplete(String response) {

                LogUtils.i("applog", "------------onComplete,evaluation_updateEvaluation," + response);

                // Only a parsed reply with status 0 counts as accepted; a null result or any other
                // status posts 100000.
                String[] result = HomeManager.getInstance().getEvaluation_updateEvaluationJson(mcontext, response, 2);
                if (result != null && Integer.valueOf(result[0]) == 0) {
                    // 提交成功
                    Message message = new Message();
                    message.what = 0;
                    evaluation_updateEvaluationHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    evaluation_updateEvaluationHandler.sendMessage(message);
                }

            }

            @Override
            public void onError(String[] response) {

                LogUtils.i("applog", "------onError,evaluation_updateEvaluation," + response[1]);

                Message message = new Message();
                message.what = 100000;
                evaluation_updateEvaluationHandler.sendMessage(message);
            }

        });

    }


    //--------------------可用Offer接口--------------------------------------------
    private Handler evaluation_offerHandler = new Handler() {

        // After handling any message it finishes. With a non-empty offer list it first opens the
        // reward dialog on the home activity, passing true for the last flag when ilevel is 2 or
        // lower.
        @Override
        public void handleMessage(Message msg) {

            IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            uiManager.stopBusyDialog(mcontext);

            switch (msg.what) {
                case 0:
                    try {
                        if (couponOfferList != null && couponOfferList.size() > 0) {

                            openHomeEvaluateGameNewDialog(iuuid, couponOfferList, ilevel <= 2 ? true : false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();

                    break;
                case 100000:

                    finish();

                    break;
                default:

                    finish();
                    break;
            }
        }
    };

    /**
     * Uses the same busy-dialog pattern as submission, then requests the offers for uuid and
     * reports the outcome to evaluation_offerHandler.
     */
    public void getEvaluateOffer(String uuid) {

        final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        ((Activity) mcontext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(mcontext, "数据加载中...", null);
            }
        });

        HomeManager.getInstance().evaluation_evaluationOffers(mcontext, uuid, new IHttpRep() {
            public void onError(String[] response) {

                LogUtils.i("applog", "------onError,getEvaluateOffer," + response[1]);

                Message message = new Message();
                message.what = 100000;
                evaluation_offerHandler.sendMessage(message);
            }

            public void onComplete(String response) {

                LogUtils.i("applog", "------------onComplete,getEvaluateOffer," + response);

                String[] result = HomeManager.getInstance().getEvaluation_offerJson(mcontext, response, 2);
                if (result != null && Integer.valueOf(result[0]) == 0) {//offerJson
                    // A status of 0 with a null or empty payload still counts as failure, so
                    // couponOfferList is replaced only when an offer payload exists.
                    if (result[1] == null || result[1].equals("")) {
                        Message message = new Message();
                        message.what = 100000;
                        evaluation_offerHandler.sendMessage(message);
                        return;
                    } else {

                        couponOfferList = HomeManager.getInstance().getCouponOffers(result[1]);

                        Message message = new Message();
                        message.what = 0;
                        evaluation_offerHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    evaluation_offerHandler.sendMessage(message);
                }

            }
        });

    }

    public void goFeedbackHome() {
        try {
            String url = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=feedbackHome&channel=GES";

            // Index 33 is just past the '?' (16 characters for the scheme, 16 for
            // "menu/pageiconsph", 1 for '?'), so pageiconuuid is
            // "type=1&pagename=feedbackHome&channel=GES".
            String pageiconuuid = url.substring(33);
            HomeManager.getInstance().openReactActivityOrGrid(mcontext, pageiconuuid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //--------------------游戏奖励页面图片接口--------------------------------------------
    Handler evaluation_gamePicHandler = new Handler() {
        // Receives what 0 or 100000 from GamePicHttpRep. In both cases it rereads the picture data
        // through getevaluateGamePicJson with an empty response and 1, and uses its "law" string
        // as the picture URL. getString throws when that key is absent; the exception is caught
        // and nothing opens.
        @Override
        public void handleMessage(Message msg) {

            IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            uiManager.stopBusyDialog(mcontext);

            switch (msg.what) {
                case 0:
                    try {

                        String[] result = HomeManager.getInstance().getevaluateGamePicJson(mcontext, "", 1);
                        if (result != null && Integer.valueOf(result[0]) == 0) {
                            LogUtils.i("applog", "------------onComplete,getEvaluateGamePic loc," + result[1]);

                            String pickUrl = new JSONObject(result[1]).getString("law");
                            if (StringUtils.isNotEmpty(pickUrl)) {
                                // Above 2 the game dialog always opens. At 2 or lower, a checked
                                // checkbox sends the user to the feedback page instead.
                                if (ilevel > 2) {

                                    openHomeEvaluateGameDialog(iuuid, pickUrl);
                                } else {
                                    if (checkbox_goto_feedback.isChecked()) {
                                        goFeedbackHome();
                                    } else {
                                        openHomeEvaluateGameDialog(iuuid, pickUrl);
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                // When the request fails, the same stored data is still read, and the dialog opens
                // without checking ilevel or the checkbox.
                case 100000:

                    try {
                        String[] result = HomeManager.getInstance().getevaluateGamePicJson(mcontext, "", 1);
                        if (result != null && Integer.valueOf(result[0]) == 0) {
                            LogUtils.i("applog", "------------onComplete,getEvaluateGamePic loc," + result[1]);
                            String pickUrl = new JSONObject(result[1]).getString("law");
                            if (StringUtils.isNotEmpty(pickUrl)) {
                                openHomeEvaluateGameDialog(iuuid, pickUrl);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Loads template row levelId-1: it clears chip selections, hides all chips, sets ilevel to the
     * row's type and fills chips from the row's kfcLabel array. For levelId 3 it reads
     * tplevels[2]; a row with 8 labels fills only chips 1 to 6. If evaluate is null or the row is
     * missing, the exception is caught after the chips are hidden and ilevel keeps its old value.
     */
    public void initEvaluate_level(int levelId) {
        try {
            clickEvaluate_starinit();
            // Hides all chips; initEvaluate_tgtv shows again only those this level has labels for.
            home_evaluate_tg_1.setVisibility(View.GONE);
            home_evaluate_tg_2.setVisibility(View.GONE);
            home_evaluate_tg_3.setVisibility(View.GONE);
            home_evaluate_tg_4.setVisibility(View.GONE);
            home_evaluate_tg_5.setVisibility(View.GONE);
            home_evaluate_tg_6.setVisibility(View.GONE);
            JSONObject json = evaluate.getTplevels().getJSONObject(levelId - 1);
            this.ilevel = json.getInt("type");

            JSONArray array = json.getJSONArray("kfcLabel");

            for (int i = 0; i < array.length(); i++) {
                initEvaluate_tgtv(i, array.getJSONObject(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets each chip to the unselected look and clears its flag. All six resets share one try,
     * so the first chip without a holder throws on isClick and the later chips are left unchanged;
     * on the first template load no chip has a holder yet.
     */
    public void clickEvaluate_starinit() {
        try {

            EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_1.getTag();
            home_evaluate_tg_1.setBackgroundResource(2131231086);
            home_evaluate_tg_1.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_1.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_1b.setVisibility(View.INVISIBLE);
            e1.isClick = false;

            EvaluateViewHolder e2 = (EvaluateViewHolder) home_evaluate_tg_2.getTag();
            home_evaluate_tg_2.setBackgroundResource(2131231086);
            home_evaluate_tg_2.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_2.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_2b.setVisibility(View.INVISIBLE);
            e2.isClick = false;

            EvaluateViewHolder e3 = (EvaluateViewHolder) home_evaluate_tg_3.getTag();
            home_evaluate_tg_3.setBackgroundResource(2131231086);
            home_evaluate_tg_3.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_3.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_3b.setVisibility(View.INVISIBLE);
            e3.isClick = false;

            EvaluateViewHolder e4 = (EvaluateViewHolder) home_evaluate_tg_4.getTag();
            home_evaluate_tg_4.setBackgroundResource(2131231086);
            home_evaluate_tg_4.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_4.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_4b.setVisibility(View.INVISIBLE);
            e4.isClick = false;

            EvaluateViewHolder e5 = (EvaluateViewHolder) home_evaluate_tg_5.getTag();
            home_evaluate_tg_5.setBackgroundResource(2131231086);
            home_evaluate_tg_5.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_5.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_5b.setVisibility(View.INVISIBLE);
            e5.isClick = false;

            EvaluateViewHolder e6 = (EvaluateViewHolder) home_evaluate_tg_6.getTag();
            home_evaluate_tg_6.setBackgroundResource(2131231086);
            home_evaluate_tg_6.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_6.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_6b.setVisibility(View.INVISIBLE);
            e6.isClick = false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toggles one chip between 2131231086 with the plain text and 2131231087 with the 'b' text,
     * flipping the holder flag that sumlabelId reads. Padding is set again after each change
     * because setBackgroundResource can replace a view's padding with the drawable's.
     */
    public void clickEvaluate_tg(RelativeLayout tg, TextView tgtv, TextView tgtv2) {
        try {
            EvaluateViewHolder e1 = (EvaluateViewHolder) tg.getTag();
            if (e1.isClick) {
                tg.setBackgroundResource(2131231086);
                tg.setPadding(dip10, dip6, dip10, dip6);
                tgtv.setVisibility(View.VISIBLE);
                tgtv2.setVisibility(View.INVISIBLE);
                e1.isClick = false;
            } else {
                tg.setBackgroundResource(2131231087);
                tg.setPadding(dip10, dip6, dip10, dip6);
                tgtv.setVisibility(View.INVISIBLE);
                tgtv2.setVisibility(View.VISIBLE);
                e1.isClick = true;
            }
            tg.setTag(e1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps label position 0 to 5 onto chips 1 to 6: both text views get the label's "option" text,
     * and the chip gets a new unselected holder before it is made visible. A null label or a
     * position above 5 changes nothing, and a missing "option" stops that chip before it is shown.
     */
    public void initEvaluate_tgtv(int position, JSONObject kfcLabel) {

        if (kfcLabel != null) {
            switch (position) {
                case 0: {
                    try {
                        home_evaluate_tgtv_1.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_1b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_1.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_1.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1: {
                    try {
                        home_evaluate_tgtv_2.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_2b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_2.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_2.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 2: {
                    try {
                        home_evaluate_tgtv_3.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_3b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_3.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_3.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 3: {
                    try {
                        home_evaluate_tgtv_4.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_4b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_4.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_4.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 4: {
                    try {
                        home_evaluate_tgtv_5.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_5b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_5.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_5.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 5: {
                    try {
                        home_evaluate_tgtv_6.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_6b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_6.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_6.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Chip tag holding the label JSON, whose integer "id" sumlabelId sends, and the selection flag
     * that clickEvaluate_tg flips.
     */
    private class EvaluateViewHolder {
        JSONObject kfcLabel = null;
        public boolean isClick = false;

        public EvaluateViewHolder(JSONObject kfcLabel, boolean isClick) {
            this.kfcLabel = kfcLabel;
            this.isClick = isClick;
        }
    }

    /**
     * Kept so that opening the dialog again stops the previous one first.
     */
    HomeEvaluateGameDialog homeEvaluateGameDialog;

    /**
     * Shows the offer dialog on CommonManager's home activity rather than on this screen, stopping
     * any previous one first, then finishes while isActive is still set. The offer handler also
     * calls finish after this returns.
     */
    private void openHomeEvaluateGameNewDialog(String uid,
                                               List<CouponOffer> couponOfferList, boolean isShowFaceBack) {

        //check show
        if (homeEvaluateGameNewDialog != null) {
            homeEvaluateGameNewDialog.stop();
        }
        homeEvaluateGameNewDialog = HomeEvaluateGameNewDialog.show(CommonManager.getInstance().homeActivity, false, uid, couponOfferList, isShowFaceBack);

        if (isActive) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    HomeEvaluateGameNewDialog homeEvaluateGameNewDialog;

    /**
     * Unlike the other two dialogs, this one is shown on mcontext, which is this activity.
     */
    private void openHomeEvaluateGameDialog(String uid, String picUrl) {

        //check show
        if (homeEvaluateGameDialog != null) {
            homeEvaluateGameDialog.stop();
        }
        homeEvaluateGameDialog = HomeEvaluateGameDialog.show(mcontext, false, uid, picUrl);
    }

    HomeEvaluateScoreDialog homeEvaluateScoreDialog;
    /**
     * Opens the score dialog on the home activity only when that activity exists, is active and is
     * not finishing; it passes the form values plus two empty strings. This screen finishes in
     * every case, so when the home activity is unavailable the form closes without anything being
     * submitted from here.
     */
    private void openHomeEvaluateScoreDialog(String uuid, String orderId, String labelId,
                                             String levelId, String content, JSONObject nps) {

        //check show
        if (homeEvaluateScoreDialog != null) {
            homeEvaluateScoreDialog.stop();
        }

        if (CommonManager.getInstance().homeActivity != null
                && CommonManager.getInstance().homeActivity.isActive
                && !CommonManager.getInstance().homeActivity.isFinishing()) {
            homeEvaluateScoreDialog = HomeEvaluateScoreDialog.show(CommonManager.getInstance().homeActivity, false, uuid, orderId, labelId, levelId, "", "", content, nps);
        }

        if (isActive) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removes pending what 0 messages from the info and submit handlers and clears isActive.
     * Messages with other codes, and any messages for the offer and picture handlers, are not
     * removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            evaluation_evaluationInfoHandler.removeMessages(0);
            evaluation_updateEvaluationHandler.removeMessages(0);
            isActive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
