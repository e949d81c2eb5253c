/*
 * Shows the order-evaluation popup: five stars, up to six selectable label buttons whose texts
 * come from the server, a comment box and a submit button. show() triggers onCreate, which wires
 * the views and requests the evaluation for iuuid. Each network call posts a Message with code 0
 * or 100000 to its own Handler, which updates this dialog through its package-visible fields. A
 * star click picks an entry of evaluate.getTplevels(), sets ilevel and refills the labels; a valid
 * submit chains into the coupon-offer request, whose result can open HomeEvaluateGameNewDialog.
 * Every path ends in stop(), which dismisses the instance held in mdialog.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;
import com.hp.belderia.Utils;
import android.content.Intent;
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
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.R;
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

public class HomeEvaluateDialog extends ProgressDialog {

    /**
     * The four-argument constructor sets this to the newest instance; stop() and
     * openHomeEvaluateGameNewDialog act on it rather than on the instance they are called on.
     */
    private static HomeEvaluateDialog mdialog = null;

    Context mcontext;

    /**
     * Order uuid sent with every request and written into HomeManager's uuid lists; orderId is
     * passed only with the submit request.
     */
    String iuuid;
    String orderId;

    /**
     * Pixel sizes from Utils.getNormalPX for 10 and 6, reapplied as label-button padding (10 left
     * and right, 6 top and bottom) after every background change.
     */
    int dip10;
    int dip6;

    /**
     * 获取小游戏图片配置信息
     */
    Handler evaluation_gamePicHandler = new GamePicHandler(this);

    /**
     * 获取订单评价信息
     */
    private Handler evaluation_evaluationInfoHandler = new EvaluationInfoHandler(this);
    /**
     * 订单评价
     */
    private Handler evaluation_updateEvaluationHandler = new EvaluationUpdateHandler(this);
    /**
     * 获取订单优惠券
     */
    private Handler evaluation_offerHandler = new EvaluationOfferHandler(this);

    /**
     * Filled by EvaluationInfoHandler; initEvaluate_level indexes its tplevels array with the star
     * number minus one.
     */
    Evaluate evaluate;
    /**
     * 0 until a level is applied; afterwards it holds the "type" of the chosen tplevels entry, not
     * the star count. Submit needs it nonzero, 3 or less requires text or a label, and 2 or less
     * enables the feedback paths in the offer and game handlers.
     */
    int ilevel;
    /**
     * Written by the offer callback before it posts code 0, then read by EvaluationOfferHandler.
     */
    List<CouponOffer> couponOfferList;

    /**
     * Star n in the row is iv_n; a click on star n draws stars 1 to n with home_evaluate_i5 and
     * the rest with home_evaluate_i4.
     */
    ImageView home_evaluate_iv_1; //点星
    ImageView home_evaluate_iv_2; //点星
    ImageView home_evaluate_iv_3; //点星
    ImageView home_evaluate_iv_4; //点星
    ImageView home_evaluate_iv_5; //点星

    EditText home_evaluate_et_1; //填写评价
    View home_evaluate_rt_3_4;//提交按钮
    View home_evaluate_rt_3_4b;//提交按钮

    ImageView home_evaluate_iv_26;
    ImageView home_evaluate_rt_2;//提示
    RelativeLayout home_evaluate_rt_3;//内容


    /**
     * Each label button's tag is an EvaluateViewHolder with its label JSON and selection flag; the
     * tag stays null until initEvaluate_tgtv fills that button.
     */
    RelativeLayout home_evaluate_tg_1;//评价标签按钮（A）
    RelativeLayout home_evaluate_tg_2;//评价标签按钮
    RelativeLayout home_evaluate_tg_3;//评价标签按钮
    RelativeLayout home_evaluate_tg_4;//评价标签按钮
    RelativeLayout home_evaluate_tg_5;//评价标签按钮
    RelativeLayout home_evaluate_tg_6;//评价标签按钮

    /**
     * Each button has two text views with the same text: tgtv_n is visible while unselected, and
     * tgtv_nb while selected.
     */
    TextView home_evaluate_tgtv_1;//评价标签内容 (A)
    TextView home_evaluate_tgtv_2;//评价标签内容
    TextView home_evaluate_tgtv_3;//评价标签内容
    TextView home_evaluate_tgtv_4;//评价标签内容
    TextView home_evaluate_tgtv_5;//评价标签内容
    TextView home_evaluate_tgtv_6;//评价标签内容

    TextView home_evaluate_tgtv_1b;//评价标签内容(A)
    TextView home_evaluate_tgtv_2b;//评价标签内容
    TextView home_evaluate_tgtv_3b;//评价标签内容
    TextView home_evaluate_tgtv_4b;//评价标签内容
    TextView home_evaluate_tgtv_5b;//评价标签内容
    TextView home_evaluate_tgtv_6b;//评价标签内容

    /**
     * Read only by GamePicHandler on success; every star click makes it invisible, which does not
     * change its checked state.
     */
    CheckBox checkbox_goto_feedback;//跳转至报修

    /**
     * At most one of each game dialog is kept here; opening a new one stops the previous one
     * first.
     */
    HomeEvaluateGameDialog homeEvaluateGameDialog;
    HomeEvaluateGameNewDialog homeEvaluateGameNewDialog;

    protected HomeEvaluateDialog() {
        super(null);
    }

    public HomeEvaluateDialog(Context context, int theme, String uuid, String orderid) {
        super(context, theme);
        mcontext = context;
        // Replacing the static reference means an older dialog's stop() now dismisses this one.
        mdialog = this;
        iuuid = uuid;
        orderId = orderid;
        dip6 = Utils.getNormalPX(6, context);
        // Computed once here because label styling reuses both values on every toggle and reset.
        dip10 = Utils.getNormalPX(10, context);
    }

    public static HomeEvaluateDialog show(Context context, boolean cancelable, String uuid, String orderid) {
        HomeEvaluateDialog dialog = new HomeEvaluateDialog(context, R.style.transparentFrameWindowStyle, uuid, orderid);
        dialog.setCancelable(cancelable);
        // Dialog.show() runs onCreate, so the evaluation request is already under way before the
        // window flags below are changed.
        dialog.show();
        // As HomeEvaluateScoreDialog: the window may take focus, and the keyboard can open for the comment.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, since every findViewById there reads from it.
        setContentView(R.layout.home_evaluate_dialog);

        initView();

        // initData runs after initView because the request immediately hides the content through
        // showUI(false), which needs the views found.
        initData();

    }

    /**
     * 初始化UI样式
     */
    public void initView() {

        // Only looks up views and attaches listeners; label texts and tags arrive later through
        // initEvaluate_level.
        home_evaluate_rt_3 = this.findViewById(R.id.home_evaluate_rt_3);
        home_evaluate_rt_2 = this.findViewById(R.id.home_evaluate_rt_2);
        home_evaluate_iv_26 = this.findViewById(R.id.home_evaluate_iv_26);

        home_evaluate_et_1 = this.findViewById(R.id.home_evaluate_et_1);


        //评价标签处理（A）
        home_evaluate_tg_1 = this.findViewById(R.id.home_evaluate_tg_1);
        // Each label listener passes its button plus that button's unselected and selected text
        // views; those text fields are assigned further down in this method, before any click can
        // be dispatched.
        home_evaluate_tg_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_1, home_evaluate_tgtv_1, home_evaluate_tgtv_1b);
            }
        });
        //评价标签处理
        home_evaluate_tg_2 = this.findViewById(R.id.home_evaluate_tg_2);
        home_evaluate_tg_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_2, home_evaluate_tgtv_2, home_evaluate_tgtv_2b);
            }
        });
        //评价标签处理
        home_evaluate_tg_3 = this.findViewById(R.id.home_evaluate_tg_3);
        home_evaluate_tg_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_3, home_evaluate_tgtv_3, home_evaluate_tgtv_3b);
            }
        });
        //评价标签处理
        home_evaluate_tg_4 = this.findViewById(R.id.home_evaluate_tg_4);
        home_evaluate_tg_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_4, home_evaluate_tgtv_4, home_evaluate_tgtv_4b);
            }
        });
        //评价标签处理
        home_evaluate_tg_5 = this.findViewById(R.id.home_evaluate_tg_5);
        home_evaluate_tg_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_5, home_evaluate_tgtv_5, home_evaluate_tgtv_5b);
            }
        });
        //评价标签处理
        home_evaluate_tg_6 = this.findViewById(R.id.home_evaluate_tg_6);
        home_evaluate_tg_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_6, home_evaluate_tgtv_6, home_evaluate_tgtv_6b);
            }
        });

        //评价标签处理
        home_evaluate_tgtv_1 = this.findViewById(R.id.home_evaluate_tgtv_1);
        home_evaluate_tgtv_2 = this.findViewById(R.id.home_evaluate_tgtv_2);
        home_evaluate_tgtv_3 = this.findViewById(R.id.home_evaluate_tgtv_3);
        home_evaluate_tgtv_4 = this.findViewById(R.id.home_evaluate_tgtv_4);
        home_evaluate_tgtv_5 = this.findViewById(R.id.home_evaluate_tgtv_5);
        home_evaluate_tgtv_6 = this.findViewById(R.id.home_evaluate_tgtv_6);

        //评价标签处理
        home_evaluate_tgtv_1b = this.findViewById(R.id.home_evaluate_tgtv_1b);
        home_evaluate_tgtv_2b = this.findViewById(R.id.home_evaluate_tgtv_2b);
        home_evaluate_tgtv_3b = this.findViewById(R.id.home_evaluate_tgtv_3b);
        home_evaluate_tgtv_4b = this.findViewById(R.id.home_evaluate_tgtv_4b);
        home_evaluate_tgtv_5b = this.findViewById(R.id.home_evaluate_tgtv_5b);
        home_evaluate_tgtv_6b = this.findViewById(R.id.home_evaluate_tgtv_6b);

        home_evaluate_iv_1 = this.findViewById(R.id.home_evaluate_iv_1);
        // Star n (here 1) fills stars up to n, hides the feedback box and applies tplevels[n-1];
        // the other four star listeners differ only in n.
        home_evaluate_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_i4);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_i4);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_i4);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_i4);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(1);
            }
        });
        home_evaluate_iv_2 = this.findViewById(R.id.home_evaluate_iv_2);
        home_evaluate_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_i4);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_i4);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_i4);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(2);
            }
        });
        home_evaluate_iv_3 = this.findViewById(R.id.home_evaluate_iv_3);
        home_evaluate_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_i4);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_i4);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(3);
            }
        });
        home_evaluate_iv_4 = this.findViewById(R.id.home_evaluate_iv_4); 
        home_evaluate_iv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_i4);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(4);
            }
        });
        home_evaluate_iv_5 = this.findViewById(R.id.home_evaluate_iv_5);
        home_evaluate_iv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_i5);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_i5);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                initEvaluate_level(5);
            }
        });
        // Close area: records the uuid through saveOpenEvaluateUuidList, the same list a
        // successful submit writes, then dismisses without sending anything.
        this.findViewById(R.id.home_evaluate_rt_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().saveOpenEvaluateUuidList(mcontext, iuuid);
                    stop();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        //bt框
        home_evaluate_rt_3_4b = this.findViewById(R.id.home_evaluate_rt_3_4b);
        //提交按钮
        home_evaluate_rt_3_4 = this.findViewById(R.id.home_evaluate_rt_3_4);
        // Submit collects the comment and selected label ids, validates them against ilevel, and
        // only then sends the update request.
        home_evaluate_rt_3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //comment	用户评论信息	string
                String comment = home_evaluate_et_1.getText().toString();
                //labelId	用户自选标签	int[1,2]
                String labelIds = "";
                try {
                    // Joins the ids of selected buttons in button order; e.g. buttons 2 and 5
                    // selected with label ids 4 and 7 give "4,7".
                    labelIds = sumlabelId(labelIds, home_evaluate_tg_1);
                    labelIds = sumlabelId(labelIds, home_evaluate_tg_2);
                    labelIds = sumlabelId(labelIds, home_evaluate_tg_3);
                    labelIds = sumlabelId(labelIds, home_evaluate_tg_4);
                    labelIds = sumlabelId(labelIds, home_evaluate_tg_5);
                    labelIds = sumlabelId(labelIds, home_evaluate_tg_6);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checks run in order: first no level, then level type 3 or less with both comment
                // and labels empty; e.g. ilevel 3 with only a label selected passes and submits.
                if (ilevel == 0) {
                    Toast.makeText(mcontext, "请选择总体满意度！", android.widget.Toast.LENGTH_SHORT).show();
                } else if (ilevel <= 3 && StringUtils.isEmpty(comment) == true && StringUtils.isEmpty(labelIds) == true) {
                    Toast.makeText(mcontext, "选择三星及三星以下，请填写评价内容！", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.i("applog", "------iuuid," + iuuid);
                    LogUtils.i("applog", "------levelId," + ilevel);
                    LogUtils.i("applog", "------content," + comment);
                    LogUtils.i("applog", "------labelId," + labelIds);
                    /**
                     * 用户点击提交按钮
                     * 更改评价内容
                     */
                    evaluation_updateEvaluation(iuuid, labelIds, ilevel + "", comment);
                }
            }
        });

        //跳转至报修
        checkbox_goto_feedback = this.findViewById(R.id.checkbox_goto_feedback);


    }

    /**
     * 组合labelId字符串
     */
    public String sumlabelId(String labelIds, RelativeLayout home_evaluate_tg) {
        // Appends the button's label "id" only when it is selected, comma-separated; a null tag or
        // a label without an integer "id" throws, is caught, and labelIds comes back unchanged.
        try {
            EvaluateViewHolder eh = (EvaluateViewHolder) home_evaluate_tg.getTag();
            LogUtils.i("applog", "------e1.isClick," + eh.isClick);
            LogUtils.i("applog", "------e1.kfcLabel," + eh.kfcLabel.toString());
            if (eh.isClick == true) {
                if (labelIds.equals("")) {
                    labelIds = "" + eh.kfcLabel.getInt("id");
                } else {
                    labelIds = labelIds + "," + eh.kfcLabel.getInt("id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return labelIds;
    }


    /**
     * 先做数据加载
     */
    public void initData() {
        /**
         * 获取订单评价内容
         */
        evaluation_evaluationInfo(iuuid);
    }

    /**
     * 显示或隐藏评价内容
     */
    public void showUI(boolean flag) {

        // true hides home_evaluate_iv_26 and shows the tip and content areas; false does the
        // reverse, which is used while the evaluation request runs.
        if (flag) {
            home_evaluate_iv_26.setVisibility(View.GONE);
            home_evaluate_rt_2.setVisibility(View.VISIBLE);
            home_evaluate_rt_3.setVisibility(View.VISIBLE);
        } else {
            home_evaluate_iv_26.setVisibility(View.VISIBLE);
            home_evaluate_rt_2.setVisibility(View.GONE);
            home_evaluate_rt_3.setVisibility(View.GONE);
        }

    }

    /**
     * 获取订单评价内容
     */
    public void evaluation_evaluationInfo(String iuuid) {

        //先关掉ui
        showUI(false);

        // Every outcome posts exactly one message: code 0 with the parsed Evaluate in obj, or
        // 100000 on a network error, a non-zero errs[0] or a null Evaluate.
        HomeManager.getInstance().evaluation_evaluationInfo(this.mcontext, iuuid, "", new IHttpRep() {
            @Override
            public void onError(String[] response) {
                LogUtils.i("applog", "------onError,evaluation_evaluationInfo," + response[1]);
                Message m = new Message();
                m.what = 100000;
                evaluation_evaluationInfoHandler.sendMessage(m);
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------------onComplete,evaluation_evaluationInfo," + response);

                String[] errs = HomeManager.getInstance().getEvaluation_evaluationInfoJson(mcontext, response, 2);
                if (errs != null && Integer.valueOf(errs[0]) == 0) {
                    Evaluate evaluate = HomeManager.getInstance().getEvaluate(errs[1]);
                    if (evaluate != null) {
                        Message m = new Message();
                        m.what = 0;
                        m.obj = evaluate;
                        evaluation_evaluationInfoHandler.sendMessage(m);
                    } else {
                        Message m = new Message();
                        m.what = 100000;
                        evaluation_evaluationInfoHandler.sendMessage(m);
                    }
                } else {
                    Message m = new Message();
                    m.what = 100000;
                    evaluation_evaluationInfoHandler.sendMessage(m);
                }

            }
        });
    }

    /**
     * 用户点击提交按钮
     */
    public void evaluation_updateEvaluation(String iuuid, String labelId, String levelId, String comment) {
        // The busy dialog is shown through runOnUiThread, so mcontext must be an Activity;
        // EvaluationUpdateHandler closes it when the reply arrives.
        final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        ((Activity) (mcontext)).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                uiManager.showBusyDialog(mcontext, "数据加载中...", null);
            }
        });

        // Without a stored login the token is sent as an empty string.
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(this.mcontext);
        String token = "";
        if (userLogin != null) {
            token = userLogin.getToken();
        }

        // Only code 0 or 100000 reaches the handler; no response data is carried in the message.
        HomeManager.getInstance().evaluation_updateEvaluation(this.mcontext, token, iuuid,
                orderId, labelId, levelId, comment, "", "", new IHttpRep() {
                    @Override
                    public void onError(String[] response) {
                        LogUtils.i("applog", "------onError,evaluation_updateEvaluation," + response[1]);
                        Message m = new Message();
                        m.what = 100000;
                        evaluation_updateEvaluationHandler.sendMessage(m);
                    }

                    @Override
                    public void onComplete(String response) {
                        LogUtils.i("applog", "------------onComplete,evaluation_updateEvaluation," + response);

                        String[] errs = HomeManager.getInstance().getEvaluation_updateEvaluationJson(mcontext, response, 2);
                        if (errs != null && Integer.valueOf(errs[0]) == 0) {
                            Message m = new Message();
                            m.what = 0;
                            evaluation_updateEvaluationHandler.sendMessage(m);
                        } else {
                            Message m = new Message();
                            m.what = 100000;
                            evaluation_updateEvaluationHandler.sendMessage(m);
                        }

                    }
                });
    }

    /**
     * 查询订单优惠券
     */
    public void getEvaluateOffer(String iuuid) {
        // Same busy-dialog pattern as the submit; EvaluationOfferHandler closes it.
        final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        ((Activity) (mcontext)).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                uiManager.showBusyDialog(mcontext, "数据加载中...", null);
            }
        });

        HomeManager.getInstance().evaluation_evaluationOffers(this.mcontext, iuuid, new IHttpRep() {
            @Override
            public void onError(String[] response) {
                LogUtils.i("applog", "------onError,getEvaluateOffer," + response[1]);
                Message m = new Message();
                m.what = 100000;
                evaluation_offerHandler.sendMessage(m);
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------------onComplete,getEvaluateOffer," + response);

                String[] errs = HomeManager.getInstance().getEvaluation_offerJson(mcontext, response, 2);
                if (errs != null && Integer.valueOf(errs[0]) == 0) {
                    // An empty errs[1] counts as failure, so couponOfferList is replaced only when
                    // there is offer text to parse.
                    if (errs[1] != null && errs[1].equals("") == false) {
                        couponOfferList = HomeManager.getInstance().getCouponOffers(errs[1]);

                        Message m = new Message();
                        m.what = 0;
                        evaluation_offerHandler.sendMessage(m);
                    } else {
                        Message m = new Message();
                        m.what = 100000;
                        evaluation_offerHandler.sendMessage(m);
                    }

                } else {
                    Message m = new Message();
                    m.what = 100000;
                    evaluation_offerHandler.sendMessage(m);
                }

            }
        });
    }

    /**
     * 跳转至报修首页
     */
    public void goFeedbackHome() {
        try {
            String link = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=feedbackHome&channel=GES";
            // Cuts the scheme and path up to and including the question mark, so only the query
            // part "type=1&pagename=feedbackHome&channel=GES" is handed to
            // openReactActivityOrGrid.
            link = link.substring("kfcapplinkurl://menu/pageiconsph?".length());
            HomeManager.getInstance().openReactActivityOrGrid(this.mcontext, link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化评论等级ui
     */
    public void initEvaluate_level(int level) {
        // level is 1-based: star 1 reads tplevels[0]. Selection is cleared on all six buttons
        // first, and then at most the first six kfcLabel entries are written. Buttons past the new
        // level's label count are hidden. A null evaluate or
        // out-of-range level throws, which is caught, leaving ilevel unchanged.
        try {
            //先初始化未点击的标签
            clickEvaluate_starinit();

            // Example: a click on star 2 reads tplevels[1] and sets ilevel to its "type"; three
            // labels fill buttons 1 to 3, and buttons 4 to 6 are hidden; with six or more labels
            // nothing is hidden.
            JSONObject lev = evaluate.getTplevels().getJSONObject(level - 1);
            ilevel = lev.getInt("type");
            JSONArray ja = lev.getJSONArray("kfcLabel");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject js = ja.getJSONObject(i);
                initEvaluate_tgtv(i, js);
            }
            RelativeLayout[] tgs = {home_evaluate_tg_1, home_evaluate_tg_2, home_evaluate_tg_3,
                    home_evaluate_tg_4, home_evaluate_tg_5, home_evaluate_tg_6};
            for (int i = ja.length(); i < tgs.length; i++) {
                tgs[i].setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化未点击状态
     */
    public void clickEvaluate_starinit() {
        // Returns all six buttons to the unselected look and flag, in order 1 to 6; a null tag
        // throws after that button's look is reset, which ends the reset there, and the exception
        // is caught.
        try {

            //1
            EvaluateViewHolder e1 = (EvaluateViewHolder) this.home_evaluate_tg_1.getTag();
            // Padding is set again after the background because setBackgroundResource may replace
            // the view's padding with the drawable's.
            this.home_evaluate_tg_1.setBackgroundResource(R.drawable.home_evaluate_tgb_in);
            this.home_evaluate_tg_1.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_1.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_1b.setVisibility(View.INVISIBLE);
            e1.isClick = false;
            //2
            EvaluateViewHolder e2 = (EvaluateViewHolder) this.home_evaluate_tg_2.getTag();
            this.home_evaluate_tg_2.setBackgroundResource(R.drawable.home_evaluate_tgb_in);
            this.home_evaluate_tg_2.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_2.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_2b.setVisibility(View.INVISIBLE);
            e2.isClick = false;
            //3
            EvaluateViewHolder e3 = (EvaluateViewHolder) this.home_evaluate_tg_3.getTag();
            this.home_evaluate_tg_3.setBackgroundResource(R.drawable.home_evaluate_tgb_in);
            this.home_evaluate_tg_3.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_3.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_3b.setVisibility(View.INVISIBLE);
            e3.isClick = false;
            //4
            EvaluateViewHolder e4 = (EvaluateViewHolder) this.home_evaluate_tg_4.getTag();
            this.home_evaluate_tg_4.setBackgroundResource(R.drawable.home_evaluate_tgb_in);
            this.home_evaluate_tg_4.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_4.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_4b.setVisibility(View.INVISIBLE);
            e4.isClick = false;
            //5
            EvaluateViewHolder e5 = (EvaluateViewHolder) this.home_evaluate_tg_5.getTag();
            this.home_evaluate_tg_5.setBackgroundResource(R.drawable.home_evaluate_tgb_in);
            this.home_evaluate_tg_5.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_5.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_5b.setVisibility(View.INVISIBLE);
            e5.isClick = false;
            //6
            EvaluateViewHolder e6 = (EvaluateViewHolder) this.home_evaluate_tg_6.getTag();
            this.home_evaluate_tg_6.setBackgroundResource(R.drawable.home_evaluate_tgb_in);
            this.home_evaluate_tg_6.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_6.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_6b.setVisibility(View.INVISIBLE);
            e6.isClick = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击标签
     */
    public void clickEvaluate_tg(RelativeLayout home_evaluate_tg, TextView home_evaluate_tgtv, TextView home_evaluate_tgtv_b) {
        try {
            EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg.getTag();
            // Toggles between tgb_in with the plain text view and tgb_on with the b text view; a
            // button whose tag is null throws, is caught and stays unchanged.
            if (e1.isClick == true) {
                home_evaluate_tg.setBackgroundResource(R.drawable.home_evaluate_tgb_in);
                home_evaluate_tg.setPadding(dip10, dip6, dip10, dip6);
                home_evaluate_tgtv.setVisibility(View.VISIBLE);
                home_evaluate_tgtv_b.setVisibility(View.INVISIBLE);
                e1.isClick = false;
            } else {
                home_evaluate_tg.setBackgroundResource(R.drawable.home_evaluate_tgb_on);
                home_evaluate_tg.setPadding(dip10, dip6, dip10, dip6);
                home_evaluate_tgtv.setVisibility(View.INVISIBLE);
                home_evaluate_tgtv_b.setVisibility(View.VISIBLE);
                e1.isClick = true;
            }
            home_evaluate_tg.setTag(e1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化内容文字
     */
    public void initEvaluate_tgtv(int i, JSONObject js) {
        // Index i maps to button i+1; a null js or an index of 6 or more leaves every button
        // untouched.
        if (js != null) {
            switch (i) {
                case 0:
                    try {
                        this.home_evaluate_tgtv_1.setText(js.getString("option"));
                        this.home_evaluate_tgtv_1b.setText(js.getString("option"));
                        // A fresh holder starts unselected; if "option" is missing, the first
                        // getString throws before any text, tag or visibility changes.
                        this.home_evaluate_tg_1.setTag(new EvaluateViewHolder(js, false));
                        this.home_evaluate_tg_1.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        this.home_evaluate_tgtv_2.setText(js.getString("option"));
                        this.home_evaluate_tgtv_2b.setText(js.getString("option"));
                        this.home_evaluate_tg_2.setTag(new EvaluateViewHolder(js, false));
                        this.home_evaluate_tg_2.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        this.home_evaluate_tgtv_3.setText(js.getString("option"));
                        this.home_evaluate_tgtv_3b.setText(js.getString("option"));
                        this.home_evaluate_tg_3.setTag(new EvaluateViewHolder(js, false));
                        this.home_evaluate_tg_3.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        this.home_evaluate_tgtv_4.setText(js.getString("option"));
                        this.home_evaluate_tgtv_4b.setText(js.getString("option"));
                        this.home_evaluate_tg_4.setTag(new EvaluateViewHolder(js, false));
                        this.home_evaluate_tg_4.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        this.home_evaluate_tgtv_5.setText(js.getString("option"));
                        this.home_evaluate_tgtv_5b.setText(js.getString("option"));
                        this.home_evaluate_tg_5.setTag(new EvaluateViewHolder(js, false));
                        this.home_evaluate_tg_5.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        this.home_evaluate_tgtv_6.setText(js.getString("option"));
                        this.home_evaluate_tgtv_6b.setText(js.getString("option"));
                        this.home_evaluate_tg_6.setTag(new EvaluateViewHolder(js, false));
                        this.home_evaluate_tg_6.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 打开优惠券游戏弹窗
     */
    final void openHomeEvaluateGameNewDialog(String uuid, List<CouponOffer> couponOfferList, boolean isFeedback) {
        // Only one coupon game dialog is kept: an earlier one is stopped before the new one
        // replaces the field.
        if (this.homeEvaluateGameNewDialog != null) {
            this.homeEvaluateGameNewDialog.stop();
        }
        this.homeEvaluateGameNewDialog = HomeEvaluateGameNewDialog.show(this.mcontext, false, uuid, couponOfferList, isFeedback);

        try {
            // The broadcast is sent only while the mdialog instance is showing; no receiver for it
            // is registered in this class.
            if (HomeEvaluateDialog.mdialog != null && HomeEvaluateDialog.mdialog.isShowing() == true) {
                Intent intent = new Intent("ACTION_CLOSE_EVALUATE_DIALOG");
                this.mcontext.sendBroadcast(intent);
                LogUtils.i("applog", "------------onComplete,ACTION_CLOSE_EVALUATE_DIALOG,发送关闭广播");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开游戏弹窗
     */
    final void openHomeEvaluateGameDialog(String uuid, String lawpic) {
        if (this.homeEvaluateGameDialog != null) {
            this.homeEvaluateGameDialog.stop();
        }
        // The picture string lawpic comes from the "law" field read by GamePicHandler.
        this.homeEvaluateGameDialog = HomeEvaluateGameDialog.show(this.mcontext, false, uuid, lawpic);
    }

    /***
     * 停止
     */
    public synchronized void stop() {
        // Works on the static mdialog, so stop() on an older instance dismisses the newest one;
        // synchronized on the instance it is called on.
        if (this.mdialog != null) {
            this.mdialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // After dismissing, pending code-0 messages of the info and update handlers are
            // dropped; messages with other codes, and all messages of the offer and game handlers,
            // are still delivered.
            evaluation_evaluationInfoHandler.removeMessages(0);
            evaluation_updateEvaluationHandler.removeMessages(0);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * @className EvaluateViewHolder
     * @description tag
     */
    private class EvaluateViewHolder {
        /**
         * Label JSON from the level's kfcLabel array; sumlabelId reads its "id" and
         * initEvaluate_tgtv its "option".
         */
        JSONObject kfcLabel = null;
        public boolean isClick = false;

        public EvaluateViewHolder(JSONObject kfcLabel, boolean isClick) {
            this.kfcLabel = kfcLabel;
            this.isClick = isClick;
        }
    }

/**
 * Reply listener for the mini-game picture request: it posts code 0 when getevaluateGamePicJson
 * with flag 2 yields errs[0] equal to 0, and otherwise 100000, to evaluation_gamePicHandler.
 */
class GamePicHttpRep implements IHttpRep {

    HomeEvaluateDialog owner;

    GamePicHttpRep(HomeEvaluateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String[] response) {
        // response[1] is read without a length check, so the error array must hold at least two
        // entries.
        LogUtils.i("applog", "------onError,getEvaluateGamePic," + response[1]);
        Message m = new Message();
        m.what = 100000;
        owner.evaluation_gamePicHandler.sendMessage(m);
    }

    @Override
    public void onComplete(String response) {
        LogUtils.i("applog", "------------onComplete,getEvaluateGamePic," + response);

        String[] errs = HomeManager.getInstance().getevaluateGamePicJson(owner.mcontext, response, 2);
        if (errs != null && Integer.valueOf(errs[0]) == 0) {
            Message m = new Message();
            m.what = 0;
            owner.evaluation_gamePicHandler.sendMessage(m);
        } else {
            Message m = new Message();
            m.what = 100000;
            owner.evaluation_gamePicHandler.sendMessage(m);
        }

    }
}
}
