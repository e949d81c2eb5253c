/*
 * Runs a two-part rating dialog: an overall block and a rider block, each with five stars and up
 * to six labels from a template fetched at creation. onCreate binds views and requests the
 * template, and EvaluationInfoHandler stores it, shows the form and clears both ratings. A star
 * click picks a template tier, records its type in ilevel or iriderlevel and refills that block's
 * label slots, whose view tags hold each label's JSON and selected flag. Submit validates and
 * posts the joined label ids, then UpdateEvaluationHandler requests coupons and closes the dialog.
 * Network callbacks here touch no views; they post what 0 on success or 100000 on failure to the
 * dialog's Handlers.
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
import com.bellelor.android.superkfc.vo.DeliveryEvaluate;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeEvaluateDialog2 extends ProgressDialog {
    /**
     * Coupons parsed in getEvaluateOffer's callback from a non-empty offer payload. The list is
     * set before what 0 is posted, so EvaluateOfferHandler reads the new list. A failed or empty
     * reply leaves the previous value, which may be null.
     */
    List<CouponOffer> couponOfferList;
    /**
     * Rider tier type, taken from the template's "type" field rather than the star number. 0 means
     * no rider star is chosen and blocks submit. Any nonzero value up to 3 requires a comment or a
     * rider label.
     */
    int iriderlevel;
    /**
     * Uuid given at construction. It keys the template request, the submit, the coupon request,
     * both game dialogs and the two saved uuid lists.
     */
    String iuuid;
    /**
     * Sent only with the submit request; nothing else in the dialog reads it.
     */
    String orderId;
    /**
     * Overall tier type from the template. It is 0 until an overall star is chosen, and it is set
     * back to 0 after the template loads. Besides the submit checks, EvaluateOfferHandler passes
     * isShowFaceBack true when it is at most 2, and GamePicResultHandler skips the feedback choice
     * when it is above 2.
     */
    int ilevel;
    /**
     * Game dialogs last opened from this instance. Each open stops the previous one first, so the
     * dialog holds at most one of each kind.
     */
    HomeEvaluateGameDialog homeEvaluateGameDialog;
    HomeEvaluateGameNewDialog homeEvaluateGameNewDialog;
    /**
     * Pixel sizes from Utils.getNormalPX for 10 and 6, computed once in the constructor. They are
     * used as the horizontal and vertical padding of every label slot.
     */
    int dip10;
    int dip6;
    /**
     * Context the dialog was built with. The runOnUiThread calls cast it to Activity, so any other
     * Context type throws there.
     */
    Context mcontext;
    /**
     * Static and overwritten by every constructor that takes a context. stop() and the showing
     * check in openHomeEvaluateGameNewDialog therefore act on the most recently constructed
     * dialog, which is this one only while one instance exists.
     */
    private static HomeEvaluateDialog2 mdialog;
    /**
     * Template set by EvaluationInfoHandler. While it is null, a star click still changes the star
     * images, but initEvaluate_level only deselects the label slots and then fails inside its try,
     * leaving the level unchanged.
     */
    DeliveryEvaluate deliveryEvaluate;
    /**
     * Read only by GamePicResultHandler, for tier types of 2 or below. Every overall star click
     * makes it invisible, which leaves its checked state as it was.
     */
    CheckBox checkbox_goto_feedback;

    /**
     * Each Handler is created with the dialog through the no-argument Handler constructor, so it
     * is bound to the Looper of the constructing thread. handleMessage runs there, whichever
     * thread the network callback posts from, so that thread must have a Looper.
     */
    private Handler evaluation_updateEvaluationHandler = new UpdateEvaluationHandler(this);
    private Handler evaluation_evaluationInfoHandler = new EvaluationInfoHandler(this);
    private Handler evaluation_offerHandler = new EvaluateOfferHandler(this);
    /**
     * Package-visible because GamePicRequestCallback posts to it; the other three handlers are
     * reached only from this class.
     */
    Handler evaluation_gamePicHandler = new GamePicResultHandler(this);//请求游戏图片

    RelativeLayout home_evaluate_rt_3;//总体
    View home_evaluate_rt_3_4;
    View home_evaluate_rt_3_4b;
    /**
     * Free-text comment, read as typed on submit. Empty text counts as missing for either rating
     * of 3 or less.
     */
    EditText home_evaluate_et_1;//评价内容
    ImageView home_evaluate_iv_1;//打星
    ImageView home_evaluate_iv_2;
    ImageView home_evaluate_iv_3;
    ImageView home_evaluate_iv_4;
    ImageView home_evaluate_iv_5;
    /**
     * Overall label slots. Each tag holds an EvaluateViewHolder, or null while the slot is hidden.
     * tgtv_n is the text shown unselected, tgtv_nb is the text shown selected, and both get the
     * same option text.
     */
    RelativeLayout home_evaluate_tg_1;
    RelativeLayout home_evaluate_tg_2;
    RelativeLayout home_evaluate_tg_3;
    RelativeLayout home_evaluate_tg_4;
    RelativeLayout home_evaluate_tg_5;
    RelativeLayout home_evaluate_tg_6;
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

    RelativeLayout home_evaluate_rt_7;//餐配员
    /**
     * Rider label slots, kept exactly like the overall slots but with the 2x suffixes.
     */
    RelativeLayout home_evaluate_tg_21;
    RelativeLayout home_evaluate_tg_22;
    RelativeLayout home_evaluate_tg_23;
    RelativeLayout home_evaluate_tg_24;
    RelativeLayout home_evaluate_tg_25;
    RelativeLayout home_evaluate_tg_26;
    TextView home_evaluate_tgtv_21;
    TextView home_evaluate_tgtv_22;
    TextView home_evaluate_tgtv_23;
    TextView home_evaluate_tgtv_24;
    TextView home_evaluate_tgtv_25;
    TextView home_evaluate_tgtv_26;
    TextView home_evaluate_tgtv_21b;
    TextView home_evaluate_tgtv_22b;
    TextView home_evaluate_tgtv_23b;
    TextView home_evaluate_tgtv_24b;
    TextView home_evaluate_tgtv_25b;
    TextView home_evaluate_tgtv_26b;
    ImageView home_evaluate_iv_21;
    ImageView home_evaluate_iv_22;
    ImageView home_evaluate_iv_23;
    ImageView home_evaluate_iv_24;
    ImageView home_evaluate_iv_25;
    /**
     * Placeholder shown by showUI(false) in place of both rating blocks while the template loads.
     */
    ImageView home_evaluate2_iv_26;//加载时显示的图片




    protected HomeEvaluateDialog2() {
        super(null);
    }

    /**
     * Registers itself as mdialog and stores its arguments; views are bound later, in onCreate.
     */
    public HomeEvaluateDialog2(Context context, int theme, String uuid, String orderid) {
        super(context, theme);
        mcontext = context;
        mdialog = this;
        iuuid = uuid;
        orderId = orderid;
        dip6 = Utils.getNormalPX(6, context);
        dip10 = Utils.getNormalPX(10, context);
    }

    /**
     * Returns a dialog that is already on screen. Dialog.show() runs onCreate the first time, so
     * the template request has been started before this returns.
     */
    public static HomeEvaluateDialog2 show(Context context, boolean cancelable, String uuid, String orderid) {
        HomeEvaluateDialog2 dialog = new HomeEvaluateDialog2(context, R.style.transparentFrameWindowStyle, uuid, orderid);
        dialog.setCancelable(cancelable);
        dialog.show();
        // As HomeEvaluateScoreDialog: the window may take focus, and the keyboard can open for the comment.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initView, because its findViewById calls look in it. initView
        // must run before initData, because showUI touches views that initView binds.
        setContentView(2131493012);

        initView();
        initData();
    }

    /**
     * Binds every view and installs listeners. Listeners read fields such as home_evaluate_tgtv_1
     * or checkbox_goto_feedback only when clicked, so those fields may be bound further down.
     */
    public void initView(){
        home_evaluate2_iv_26=(ImageView)findViewById(R.id.home_evaluate2_iv_26);

        home_evaluate_rt_3=(RelativeLayout)findViewById(R.id.home_evaluate_rt_3);
        home_evaluate_rt_7=(RelativeLayout)findViewById(R.id.home_evaluate_rt_7);

        //餐厅评价
        home_evaluate_et_1=(EditText)findViewById(R.id.home_evaluate_et_1);

        home_evaluate_tg_1=(RelativeLayout)findViewById(R.id.home_evaluate_tg_1);
        // A label click toggles only this slot. A null tag on a hidden slot is absorbed by
        // clickEvaluate_tg without change.
        home_evaluate_tg_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_1, home_evaluate_tgtv_1, home_evaluate_tgtv_1b);
            }
        });

        home_evaluate_tg_2=(RelativeLayout)findViewById(R.id.home_evaluate_tg_2);
        home_evaluate_tg_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_2, home_evaluate_tgtv_2, home_evaluate_tgtv_2b);
            }
        });

        home_evaluate_tg_3=(RelativeLayout)findViewById(R.id.home_evaluate_tg_3);
        home_evaluate_tg_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_3, home_evaluate_tgtv_3, home_evaluate_tgtv_3b);
            }
        });

        home_evaluate_tg_4=(RelativeLayout)findViewById(R.id.home_evaluate_tg_4);
        home_evaluate_tg_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_4, home_evaluate_tgtv_4, home_evaluate_tgtv_4b);
            }
        });

        home_evaluate_tg_5=(RelativeLayout)findViewById(R.id.home_evaluate_tg_5);
        home_evaluate_tg_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_5, home_evaluate_tgtv_5, home_evaluate_tgtv_5b);
            }
        });

        home_evaluate_tg_6=(RelativeLayout)findViewById(R.id.home_evaluate_tg_6);
        home_evaluate_tg_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_6, home_evaluate_tgtv_6, home_evaluate_tgtv_6b);
            }
        });

        home_evaluate_tgtv_1=(TextView)findViewById(R.id.home_evaluate_tgtv_1);
        home_evaluate_tgtv_2=(TextView)findViewById(R.id.home_evaluate_tgtv_2);
        home_evaluate_tgtv_3=(TextView)findViewById(R.id.home_evaluate_tgtv_3);
        home_evaluate_tgtv_4=(TextView)findViewById(R.id.home_evaluate_tgtv_4);
        home_evaluate_tgtv_5=(TextView)findViewById(R.id.home_evaluate_tgtv_5);
        home_evaluate_tgtv_6=(TextView)findViewById(R.id.home_evaluate_tgtv_6);
        home_evaluate_tgtv_1b=(TextView)findViewById(R.id.home_evaluate_tgtv_1b);
        home_evaluate_tgtv_2b=(TextView)findViewById(R.id.home_evaluate_tgtv_2b);
        home_evaluate_tgtv_3b=(TextView)findViewById(R.id.home_evaluate_tgtv_3b);
        home_evaluate_tgtv_4b=(TextView)findViewById(R.id.home_evaluate_tgtv_4b);
        home_evaluate_tgtv_5b=(TextView)findViewById(R.id.home_evaluate_tgtv_5b);
        home_evaluate_tgtv_6b=(TextView)findViewById(R.id.home_evaluate_tgtv_6b);

        home_evaluate_iv_1=(ImageView)findViewById(R.id.home_evaluate_iv_1);
        // Star n shows drawable 2131233227 on stars 1 to n and 2131233226 on the rest; star 3, for
        // example, marks iv_1 to iv_3. It then loads template tier index n-1 through
        // initEvaluate_level.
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
        home_evaluate_iv_2=(ImageView)findViewById(R.id.home_evaluate_iv_2);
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
        home_evaluate_iv_3=(ImageView)findViewById(R.id.home_evaluate_iv_3);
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
        home_evaluate_iv_4=(ImageView)findViewById(R.id.home_evaluate_iv_4);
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
        home_evaluate_iv_5=(ImageView)findViewById(R.id.home_evaluate_iv_5);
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

        //餐配员评价
        home_evaluate_tg_21=(RelativeLayout)findViewById(R.id.home_evaluate_tg_21);
        home_evaluate_tg_21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_21, home_evaluate_tgtv_21, home_evaluate_tgtv_21b);
            }
        });

        home_evaluate_tg_22=(RelativeLayout)findViewById(R.id.home_evaluate_tg_22);
        home_evaluate_tg_22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_22, home_evaluate_tgtv_22, home_evaluate_tgtv_22b);
            }
        });

        home_evaluate_tg_23=(RelativeLayout)findViewById(R.id.home_evaluate_tg_23);
        home_evaluate_tg_23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_23, home_evaluate_tgtv_23, home_evaluate_tgtv_23b);
            }
        });

        home_evaluate_tg_24=(RelativeLayout)findViewById(R.id.home_evaluate_tg_24);
        home_evaluate_tg_24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_24, home_evaluate_tgtv_24, home_evaluate_tgtv_24b);
            }
        });

        home_evaluate_tg_25=(RelativeLayout)findViewById(R.id.home_evaluate_tg_25);
        home_evaluate_tg_25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_25, home_evaluate_tgtv_25, home_evaluate_tgtv_25b);
            }
        });

        home_evaluate_tg_26=(RelativeLayout)findViewById(R.id.home_evaluate_tg_26);
        home_evaluate_tg_26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_26, home_evaluate_tgtv_26, home_evaluate_tgtv_26b);
            }
        });

        home_evaluate_tgtv_21=(TextView)findViewById(R.id.home_evaluate_tgtv_21);
        home_evaluate_tgtv_22=(TextView)findViewById(R.id.home_evaluate_tgtv_22);
        home_evaluate_tgtv_23=(TextView)findViewById(R.id.home_evaluate_tgtv_23);
        home_evaluate_tgtv_24=(TextView)findViewById(R.id.home_evaluate_tgtv_24);
        home_evaluate_tgtv_25=(TextView)findViewById(R.id.home_evaluate_tgtv_25);
        home_evaluate_tgtv_26=(TextView)findViewById(R.id.home_evaluate_tgtv_26);
        home_evaluate_tgtv_21b=(TextView)findViewById(R.id.home_evaluate_tgtv_21b);
        home_evaluate_tgtv_22b=(TextView)findViewById(R.id.home_evaluate_tgtv_22b);
        home_evaluate_tgtv_23b=(TextView)findViewById(R.id.home_evaluate_tgtv_23b);
        home_evaluate_tgtv_24b=(TextView)findViewById(R.id.home_evaluate_tgtv_24b);
        home_evaluate_tgtv_25b=(TextView)findViewById(R.id.home_evaluate_tgtv_25b);
        home_evaluate_tgtv_26b=(TextView)findViewById(R.id.home_evaluate_tgtv_26b);

        home_evaluate_iv_21=(ImageView)findViewById(R.id.home_evaluate_iv_21);
        // Rider stars use the same image scheme. They leave the feedback checkbox alone and load a
        // rider tier through initEvaluate_level_2.
        home_evaluate_iv_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(2131233227);
                home_evaluate_iv_22.setImageResource(2131233226);
                home_evaluate_iv_23.setImageResource(2131233226);
                home_evaluate_iv_24.setImageResource(2131233226);
                home_evaluate_iv_25.setImageResource(2131233226);

                initEvaluate_level_2(1);
            }
        });
        home_evaluate_iv_22=(ImageView)findViewById(R.id.home_evaluate_iv_22);
        home_evaluate_iv_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(2131233227);
                home_evaluate_iv_22.setImageResource(2131233227);
                home_evaluate_iv_23.setImageResource(2131233226);
                home_evaluate_iv_24.setImageResource(2131233226);
                home_evaluate_iv_25.setImageResource(2131233226);

                initEvaluate_level_2(2);

            }
        });
        home_evaluate_iv_23=(ImageView)findViewById(R.id.home_evaluate_iv_23);
        home_evaluate_iv_23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(2131233227);
                home_evaluate_iv_22.setImageResource(2131233227);
                home_evaluate_iv_23.setImageResource(2131233227);
                home_evaluate_iv_24.setImageResource(2131233226);
                home_evaluate_iv_25.setImageResource(2131233226);

                initEvaluate_level_2(3);

            }
        });
        home_evaluate_iv_24=(ImageView)findViewById(R.id.home_evaluate_iv_24);
        home_evaluate_iv_24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(2131233227);
                home_evaluate_iv_22.setImageResource(2131233227);
                home_evaluate_iv_23.setImageResource(2131233227);
                home_evaluate_iv_24.setImageResource(2131233227);
                home_evaluate_iv_25.setImageResource(2131233226);

                initEvaluate_level_2(4);
            }
        });
        home_evaluate_iv_25=(ImageView)findViewById(R.id.home_evaluate_iv_25);
        home_evaluate_iv_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(2131233227);
                home_evaluate_iv_22.setImageResource(2131233227);
                home_evaluate_iv_23.setImageResource(2131233227);
                home_evaluate_iv_24.setImageResource(2131233227);
                home_evaluate_iv_25.setImageResource(2131233227);

                initEvaluate_level_2(5);
            }
        });

        //关闭
        findViewById(2131296612).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close saves the uuid through saveOpenEvaluateUuidList before stop(), the same
                // save UpdateEvaluationHandler makes after a successful submit. If the save
                // throws, the exception is swallowed and the dialog stays open.
                try {
                    HomeManager.getInstance().saveOpenEvaluateUuidList(mcontext, iuuid);
                    stop();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        home_evaluate_rt_3_4b=findViewById(R.id.home_evaluate_rt_3_4b);
        home_evaluate_rt_3_4=findViewById(R.id.home_evaluate_rt_3_4);
        // Submit. The single typed comment serves both blocks, so one comment satisfies both
        // low-rating checks. After validation the request goes out through
        // evaluation_updateDeliveryEvaluation.
        home_evaluate_rt_3_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String content = home_evaluate_et_1.getText().toString();
                String labelId="";
                try {
                    // Selected overall label ids are joined in slot order. Hidden slots have null
                    // tags and add nothing; a failure inside sumlabelId is caught there.
                    labelId = sumlabelId(labelId, home_evaluate_tg_1);
                    labelId = sumlabelId(labelId, home_evaluate_tg_2);
                    labelId = sumlabelId(labelId, home_evaluate_tg_3);
                    labelId = sumlabelId(labelId, home_evaluate_tg_4);
                    labelId = sumlabelId(labelId, home_evaluate_tg_5);
                    labelId = sumlabelId(labelId, home_evaluate_tg_6);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // No overall star blocks submit. A tier type of 3 or less needs text or at least
                // one label. Type 2 with empty text and no label is refused, type 2 with one label
                // passes, and type 4 always passes this check.
                if (ilevel == 0) {
                    Toast.makeText(mcontext, "请选择总体满意度！", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                } else if (ilevel <= 3 && StringUtils.isEmpty(content) && StringUtils.isEmpty(labelId)) {
                    Toast.makeText(mcontext, "选择三星及三星以下，请填写评价内容！", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                String deliveryIds="";
                try {
                    // Rider labels are joined the same way from slots 21 to 26 and sent as the
                    // riderlabelid argument.
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_21);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_22);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_23);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_24);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_25);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_26);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The rider check applies the same rule after the overall one. A refused overall
                // rating shows its toast first, and the rider toast appears only once the overall
                // block passes.
                if (iriderlevel == 0) {
                    Toast.makeText(mcontext, "请选择送餐员满意度！", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                } else if (iriderlevel <= 3 && StringUtils.isEmpty(content) && StringUtils.isEmpty(deliveryIds)) {
                    Toast.makeText(mcontext, "选择三星及三星以下，请填写评价内容！", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }

                LogUtils.i("applog", "------iuuid," + iuuid);
                LogUtils.i("applog", "------levelId," + ilevel);
                LogUtils.i("applog", "------content," + content);
                LogUtils.i("applog", "------labelId," + labelId);
                LogUtils.i("applog", "------deliveryIds," + deliveryIds);
                // Levels go out as decimal strings, so 4 becomes "4". The label lists are
                // comma-joined ids or empty strings.
                evaluation_updateDeliveryEvaluation(iuuid, labelId, ilevel + "", deliveryIds, iriderlevel + "", content);
            }
        });

        //checkbox
        checkbox_goto_feedback = (CheckBox) findViewById(R.id.checkbox_goto_feedback);

    }

    /**
     * Appends the label id of a selected slot to labelId. Starting from "" with slots holding ids
     * 12 and 40 both selected, the first call returns "12" and the second "12,40". An unselected
     * slot returns the input as it came.
     */
    public String sumlabelId(String labelId,RelativeLayout labels){
        try {

            // A null tag on a hidden slot, or a label without an integer id, throws before the
            // assignment. The catch returns labelId unchanged.
            EvaluateViewHolder e1 = (EvaluateViewHolder) labels.getTag();
            LogUtils.i("applog", "------e1.isClick," + e1.isClick);
            LogUtils.i("applog", "------e1.kfcLabel," + e1.kfcLabel.toString());
            if (e1.isClick) {
                if (labelId.equals("")) {
                    labelId = "" + e1.kfcLabel.getInt("id");
                } else {
                    labelId = labelId + "," + e1.kfcLabel.getInt("id");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return labelId;
    }


    /**
     * Starts the template request; the form stays hidden until EvaluationInfoHandler answers.
     */
    public void initData(){
        //显示评论
        evaluation_deliveryEvaluationInfo(iuuid);//返回带标签的评分

    }

    /**
     * true shows both rating blocks and hides the placeholder image; false does the reverse.
     */
    public void showUI(boolean isShow){
        if(isShow){
            home_evaluate2_iv_26.setVisibility(View.GONE);
            home_evaluate_rt_7.setVisibility(View.VISIBLE);
            home_evaluate_rt_3.setVisibility(View.VISIBLE);
        }else{
            home_evaluate2_iv_26.setVisibility(View.VISIBLE);
            home_evaluate_rt_7.setVisibility(View.GONE);
            home_evaluate_rt_3.setVisibility(View.GONE);
        }
    }
    /**
     * Requests the template after hiding the form. A reply parsed with mode 2, with status 0 and a
     * payload that yields a DeliveryEvaluate, posts what 0 with that template. A null parse,
     * nonzero status, null DeliveryEvaluate or transport error posts 100000, on which
     * EvaluationInfoHandler closes the dialog.
     */
    public void evaluation_deliveryEvaluationInfo(String puuid){
        showUI(false);
        HomeManager.getInstance().evaluation_deliveryEvaluationInfo(mcontext, puuid, "", new IHttpRep() {
            @Override
            public void onComplete(String result) {

                LogUtils.i("applog", "------------onComplete,evaluation_deliveryEvaluationInfo," + result);
                String[] loc = HomeManager.getInstance().evaluation_deliveryEvaluationInfoJson(mcontext, result, 2);
                if (loc == null || Integer.valueOf(loc[0]) != 0) {
                    Message m = new Message();
                    m.what = 100000;
                    evaluation_evaluationInfoHandler.sendMessage(m);
                } else {
                    //返回带标签的评分
                    DeliveryEvaluate deliveryEvaluate = HomeManager.getInstance().getDeliveryEvaluate(loc[1]);

                    if(deliveryEvaluate==null) {
                        Message m = new Message();
                        m.what = 100000;
                        evaluation_evaluationInfoHandler.sendMessage(m);
                    }else{
                        //成功获得信息！
                        Message m = new Message();
                        m.what = 0;
                        m.obj = deliveryEvaluate;
                        // The parsed template travels in obj. The handler copies it into the
                        // deliveryEvaluate field, which this local variable shadows.
                        evaluation_evaluationInfoHandler.sendMessage(m);


                    }
                }
            }

            public void onError(String[] error) {
                LogUtils.i("applog", "------onError,evaluation_deliveryEvaluationInfo," + error[1]);
                Message m = new Message();
                m.what = 100000;
                evaluation_evaluationInfoHandler.sendMessage(m);
            }
        });
    }

    //提交餐厅&餐配员评价
    public void evaluation_updateDeliveryEvaluation(String iuuid,String labelId, String levelId, String riderlabelid,String riderlevelid, String content){


        // Shows the busy dialog on the UI thread; UpdateEvaluationHandler stops it when the reply
        // arrives. mcontext must be an Activity for this cast.
        final IUIManager uiManager=(IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        Runnable uiOperations=new Runnable(){
            public void run(){
                uiManager.showBusyDialog(mcontext,
                        "数据加载中...", null);
            }
        };

        ((Activity)mcontext).runOnUiThread(uiOperations);

        // The token stays empty when no stored login is found.
        String token = "";
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(mcontext);
        if( null != userLogin )token=userLogin.getToken();

        // The reply reaches evaluation_updateEvaluationHandler as what 0 only when it parses with
        // mode 2 and status 0. Anything else, including a transport error, posts 100000.
        HomeManager.getInstance().evaluation_updateDeliveryEvaluation(mcontext, token, iuuid,orderId,labelId, levelId, riderlabelid, riderlevelid, content, "", "", new IHttpRep() {
            @Override
            public void onComplete(String result) {

                LogUtils.i("applog", "------------onComplete,evaluation_updateDeliveryEvaluation," + result);
                String[] loc = HomeManager.getInstance().getEvaluation_updateEvaluationJson(mcontext, result, 2);
                if(loc==null || Integer.valueOf(loc[0])!=0 ) {
                    Message m = new Message();
                    m.what = 100000;
                    evaluation_updateEvaluationHandler.sendMessage(m);
                }else{

                    Message m = new Message();
                    m.what = 0;
                    evaluation_updateEvaluationHandler.sendMessage(m);


                }
            }

            public void onError(String[] error) {
                LogUtils.i("applog", "------onError,evaluation_updateDeliveryEvaluation," + error[1]);
                Message m = new Message();
                m.what = 100000;
                evaluation_updateEvaluationHandler.sendMessage(m);
            }
        });
    }

    //获取优惠券
    public void getEvaluateOffer(String puuid){

        // The busy dialog shown here is stopped by EvaluateOfferHandler, which receives this
        // request's outcome.
        final IUIManager uiManager=(IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        Runnable uiOperations=new Runnable(){
            public void run(){
                uiManager.showBusyDialog(mcontext,
                        "数据加载中...", null);
            }
        };

        ((Activity)mcontext).runOnUiThread(uiOperations);

        HomeManager.getInstance().evaluation_evaluationOffers(mcontext, puuid, new IHttpRep() {
            @Override
            public void onComplete(String result) {

                LogUtils.i("applog", "------------onComplete,getEvaluateOffer," + result);
                String[] loc = HomeManager.getInstance().getEvaluation_offerJson(mcontext, result, 2);
                if (loc == null || Integer.valueOf(loc[0]) != 0) {
                    Message m = new Message();
                    m.what = 100000;
                    evaluation_offerHandler.sendMessage(m);
                } else {
                    //成功获得信息！
                    if(loc[1]!=null && !loc[1].equals("")) {
                        //返回优惠券
                        couponOfferList = HomeManager.getInstance().getCouponOffers(loc[1]);
                        // couponOfferList is assigned before the message is sent, so the handler
                        // reads this reply's coupons. A null or empty payload posts 100000 and
                        // leaves the list untouched.
                        Message m = new Message();
                        m.what = 0;
                        evaluation_offerHandler.sendMessage(m);
                    }else{
                        Message m = new Message();
                        m.what = 100000;
                        evaluation_offerHandler.sendMessage(m);
                    }
                }
            }

            public void onError(String[] error) {
                LogUtils.i("applog", "------onError,getEvaluateOffer," + error[1]);
                Message m = new Message();
                m.what = 100000;
                evaluation_offerHandler.sendMessage(m);
            }
        });
    }

    public void goFeedbackHome() {
        try {
            String url="kfcapplinkurl://menu/pageiconsph?type=1&pagename=feedbackHome&channel=GES";
            // Drops the first 33 characters, everything up to and including the question mark.
            // Only the query string type=1&pagename=feedbackHome&channel=GES reaches
            // openReactActivityOrGrid, so changing the prefix means changing this offset.
            String rurl = url.substring(33);
            HomeManager.getInstance().openReactActivityOrGrid(mcontext, rurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the overall block to star itype (1 to 5). It deselects all six slots, sets ilevel
     * to the chosen tier's type, fills one slot per label and hides the rest.
     */
    public void initEvaluate_level(int itype) {
        try {
            clickEvaluate_starinit();

            // itype 1 reads index 0. A template with fewer tiers than itype throws here, and the
            // catch leaves ilevel unchanged and the slots deselected.
            JSONObject juser = deliveryEvaluate.getTplevels().getJSONObject(itype - 1);
            this.ilevel = juser.getInt("type");
            JSONArray jdata = juser.getJSONArray("kfcLabel");
            for (int i = 0; i < jdata.length(); i++) {
                JSONObject jUser2 = jdata.getJSONObject(i);

                initEvaluate_tgtv(i, jUser2);
            }
            RelativeLayout[] tgs = {home_evaluate_tg_1, home_evaluate_tg_2, home_evaluate_tg_3, home_evaluate_tg_4, home_evaluate_tg_5, home_evaluate_tg_6};
            // A tier with 4 labels fills slots 0 to 3; this loop then hides slots 4 and 5 and
            // clears their tags so sumlabelId skips them. With 6 or more labels the loop does
            // nothing, and labels past the sixth are ignored.
            for (int i = jdata.length(); i < tgs.length; i++) {
                tgs[i].setVisibility(View.GONE);
                tgs[i].setTag(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rider counterpart of initEvaluate_level. It drives the 2x slots and iriderlevel from the
     * template's rider tiers, with the same indexing and hiding.
     */
    public void initEvaluate_level_2(int itype) {
        try {

            clickEvaluate_starinit_2();

            JSONObject juser = deliveryEvaluate.getTpriderlevels().getJSONObject(itype - 1);
            this.iriderlevel = juser.getInt("type");
            JSONArray jdata = juser.getJSONArray("kfcLabel");
            for (int i = 0; i < jdata.length(); i++) {
                JSONObject jUser2 = jdata.getJSONObject(i);

                initEvaluate_tgtv_2(i, jUser2);
            }
            RelativeLayout[] tgs = {home_evaluate_tg_21, home_evaluate_tg_22, home_evaluate_tg_23, home_evaluate_tg_24, home_evaluate_tg_25, home_evaluate_tg_26};
            for (int i = jdata.length(); i < tgs.length; i++) {
                tgs[i].setVisibility(View.GONE);
                tgs[i].setTag(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores all six overall slots to the unselected background and text, and clears the
     * selected flag of any holder present. Tags stay attached, and a null tag is skipped.
     */
    public void clickEvaluate_starinit() {
        try {
            //恢复
            this.home_evaluate_tg_1.setBackgroundResource(2131231086);
            // Padding is set again after each background change, because setting a background
            // drawable can replace the view's padding.
            this.home_evaluate_tg_1.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_1.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_1b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_1.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_1.getTag()).isClick=false;

            this.home_evaluate_tg_2.setBackgroundResource(2131231086);
            this.home_evaluate_tg_2.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_2.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_2b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_2.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_2.getTag()).isClick=false;

            this.home_evaluate_tg_3.setBackgroundResource(2131231086);
            this.home_evaluate_tg_3.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_3.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_3b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_3.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_3.getTag()).isClick=false;

            this.home_evaluate_tg_4.setBackgroundResource(2131231086);
            this.home_evaluate_tg_4.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_4.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_4b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_4.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_4.getTag()).isClick=false;

            this.home_evaluate_tg_5.setBackgroundResource(2131231086);
            this.home_evaluate_tg_5.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_5.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_5b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_5.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_5.getTag()).isClick=false;

            this.home_evaluate_tg_6.setBackgroundResource(2131231086);
            this.home_evaluate_tg_6.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_6.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_6b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_6.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_6.getTag()).isClick=false;
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same reset for the six rider slots, used before a rider tier is loaded.
     */
    public void clickEvaluate_starinit_2() {
        try {
            //恢复
            this.home_evaluate_tg_21.setBackgroundResource(2131231086);
            this.home_evaluate_tg_21.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_21.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_21b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_21.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_21.getTag()).isClick=false;

            this.home_evaluate_tg_22.setBackgroundResource(2131231086);
            this.home_evaluate_tg_22.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_22.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_22b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_22.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_22.getTag()).isClick=false;

            this.home_evaluate_tg_23.setBackgroundResource(2131231086);
            this.home_evaluate_tg_23.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_23.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_23b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_23.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_23.getTag()).isClick=false;

            this.home_evaluate_tg_24.setBackgroundResource(2131231086);
            this.home_evaluate_tg_24.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_24.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_24b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_24.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_24.getTag()).isClick=false;

            this.home_evaluate_tg_25.setBackgroundResource(2131231086);
            this.home_evaluate_tg_25.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_25.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_25b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_25.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_25.getTag()).isClick=false;

            this.home_evaluate_tg_26.setBackgroundResource(2131231086);
            this.home_evaluate_tg_26.setPadding(dip10, dip6, dip10, dip6);
            this.home_evaluate_tgtv_26.setVisibility(View.VISIBLE);
            this.home_evaluate_tgtv_26b.setVisibility(View.INVISIBLE);
            if(this.home_evaluate_tg_26.getTag()!=null)
                ((EvaluateViewHolder)this.home_evaluate_tg_26.getTag()).isClick=false;
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles one slot between the background used by the resets and 2131231087, swapping which of
     * its two text views is visible. It also flips the holder flag that sumlabelId reads. A null
     * tag throws on e1.isClick, and the catch leaves the slot unchanged.
     */
    public void clickEvaluate_tg(RelativeLayout home_evaluate_tg_n, TextView home_evaluate_tgtv_n, TextView home_evaluate_tgtv_nb){
        try {
            EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_n.getTag();
            if (e1.isClick) {
                //恢复
                home_evaluate_tg_n.setBackgroundResource(2131231086);
                home_evaluate_tg_n.setPadding(dip10, dip6, dip10, dip6);
                home_evaluate_tgtv_n.setVisibility(View.VISIBLE);
                home_evaluate_tgtv_nb.setVisibility(View.INVISIBLE);

                e1.isClick = false;

            } else {
                //打钩
                home_evaluate_tg_n.setBackgroundResource(2131231087);
                home_evaluate_tg_n.setPadding(dip10, dip6, dip10, dip6);
                home_evaluate_tgtv_n.setVisibility(View.INVISIBLE);
                home_evaluate_tgtv_nb.setVisibility(View.VISIBLE);

                e1.isClick = true;
            }
            home_evaluate_tg_n.setTag(e1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Tag object for a label slot: the label JSON, whose "option" gives the shown text and "id"
     * the value sent on submit, plus the selected flag.
     */
    private class EvaluateViewHolder {
        JSONObject kfcLabel = null;
        public boolean isClick=false;
        public EvaluateViewHolder(JSONObject kfcLabel,boolean isClick) {
            this.kfcLabel = kfcLabel;
            this.isClick=isClick;
        }
    }
    /**
     * Fills slot i (0..5) with kfcLabel's "option" in both text views, gives it a fresh unselected
     * holder and makes it visible. Indexes past 5 and null labels are ignored. Slots the tier does
     * not reach are hidden and untagged by the caller.
     */
    public void initEvaluate_tgtv(int i,JSONObject kfcLabel) {
        if(kfcLabel!=null){
            switch (i){
                case 0:
                    try {
                        this.home_evaluate_tgtv_1.setText(kfcLabel.getString("option"));
                        this.home_evaluate_tgtv_1b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_1.setTag(new EvaluateViewHolder(kfcLabel,false));
                        home_evaluate_tg_1.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        this.home_evaluate_tgtv_2.setText(kfcLabel.getString("option"));
                        this.home_evaluate_tgtv_2b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_2.setTag(new EvaluateViewHolder(kfcLabel,false));
                        home_evaluate_tg_2.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        this.home_evaluate_tgtv_3.setText(kfcLabel.getString("option"));
                        this.home_evaluate_tgtv_3b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_3.setTag(new EvaluateViewHolder(kfcLabel,false));
                        home_evaluate_tg_3.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        this.home_evaluate_tgtv_4.setText(kfcLabel.getString("option"));
                        this.home_evaluate_tgtv_4b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_4.setTag(new EvaluateViewHolder(kfcLabel,false));
                        home_evaluate_tg_4.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        this.home_evaluate_tgtv_5.setText(kfcLabel.getString("option"));
                        this.home_evaluate_tgtv_5b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_5.setTag(new EvaluateViewHolder(kfcLabel,false));
                        home_evaluate_tg_5.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        this.home_evaluate_tgtv_6.setText(kfcLabel.getString("option"));
                        this.home_evaluate_tgtv_6b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_6.setTag(new EvaluateViewHolder(kfcLabel,false));
                        home_evaluate_tg_6.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }
    /**
     * Rider counterpart of initEvaluate_tgtv. Index 0 to 5 fills slots 21 to 26 and gives each a
     * new unselected holder; other indexes and null labels change nothing.
     */
    public void initEvaluate_tgtv_2(int i,JSONObject kfcLabel) {
        if(kfcLabel!=null){
            switch (i){
                case 0:
                    try {
                    this.home_evaluate_tgtv_21.setText(kfcLabel.getString("option"));
                    this.home_evaluate_tgtv_21b.setText(kfcLabel.getString("option"));
                    home_evaluate_tg_21.setTag(new EvaluateViewHolder(kfcLabel,false));
                    home_evaluate_tg_21.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    try {
                    this.home_evaluate_tgtv_22.setText(kfcLabel.getString("option"));
                    this.home_evaluate_tgtv_22b.setText(kfcLabel.getString("option"));
                    home_evaluate_tg_22.setTag(new EvaluateViewHolder(kfcLabel,false));
                    home_evaluate_tg_22.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                    this.home_evaluate_tgtv_23.setText(kfcLabel.getString("option"));
                    this.home_evaluate_tgtv_23b.setText(kfcLabel.getString("option"));
                    home_evaluate_tg_23.setTag(new EvaluateViewHolder(kfcLabel,false));
                    home_evaluate_tg_23.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                    this.home_evaluate_tgtv_24.setText(kfcLabel.getString("option"));
                    this.home_evaluate_tgtv_24b.setText(kfcLabel.getString("option"));
                    home_evaluate_tg_24.setTag(new EvaluateViewHolder(kfcLabel,false));
                    home_evaluate_tg_24.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                    this.home_evaluate_tgtv_25.setText(kfcLabel.getString("option"));
                    this.home_evaluate_tgtv_25b.setText(kfcLabel.getString("option"));
                    home_evaluate_tg_25.setTag(new EvaluateViewHolder(kfcLabel,false));
                    home_evaluate_tg_25.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                    this.home_evaluate_tgtv_26.setText(kfcLabel.getString("option"));
                    this.home_evaluate_tgtv_26b.setText(kfcLabel.getString("option"));
                    home_evaluate_tg_26.setTag(new EvaluateViewHolder(kfcLabel,false));
                    home_evaluate_tg_26.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }
        }

    }

    //弹出新的游戏窗口
    final void openHomeEvaluateGameNewDialog(String uuid, List<CouponOffer> couponOfferList, boolean isShowFaceBack) {
        // Stops any new-style game dialog this instance opened before showing the next one, which
        // receives the coupons and the feedback flag.
        if(homeEvaluateGameNewDialog!=null)homeEvaluateGameNewDialog.stop();
        homeEvaluateGameNewDialog=HomeEvaluateGameNewDialog.show(mcontext, false,uuid,couponOfferList,isShowFaceBack);
        try{
            // Broadcasts ACTION_CLOSE_EVALUATE_DIALOG only while the last constructed evaluate
            // dialog is still showing. A failure to send is printed and ignored.
            if((mdialog!=null)&& mdialog.isShowing()) {
                Intent intent = new Intent("ACTION_CLOSE_EVALUATE_DIALOG");
                mcontext.sendBroadcast(intent);
                LogUtils.i("applog", "------------onComplete,ACTION_CLOSE_EVALUATE_DIALOG,发送关闭广播");
            }
        }catch (Exception e){e.printStackTrace();}
    }

    //弹出游戏窗口
    final void openHomeEvaluateGameDialog(String puuid,String pgamePicUrl) {
        // Same one-at-a-time rule for the other game dialog, which takes the picture URL.
        if(homeEvaluateGameDialog!=null)homeEvaluateGameDialog.stop();
        homeEvaluateGameDialog=HomeEvaluateGameDialog.show(mcontext, false,puuid,pgamePicUrl);
    }

    /**
     * Dismisses the static mdialog, not necessarily the receiver, and does nothing while mdialog
     * is null.
     */
    public synchronized void stop() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    /**
     * After closing, a template or submit success still queued as what 0 is dropped. 100000
     * messages and the offer and game handlers keep their queues, and any throwable is printed.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            evaluation_evaluationInfoHandler.removeMessages(0);
            evaluation_updateEvaluationHandler.removeMessages(0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

/**
 * Handles the template reply. The form is shown first for any message; then what 0 loads the
 * template and 100000 closes the dialog. Other values only reveal the form.
 */
class EvaluationInfoHandler extends Handler{
	
	HomeEvaluateDialog2 owner;

	EvaluationInfoHandler(HomeEvaluateDialog2 owner) {
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg) {

    	owner.showUI(true);

        switch (msg.what) {
        case 0:
            try {
                // Any exception from the template accessors or the uuid save is printed, and the
                // remaining steps of this case are skipped, leaving the form shown.
                owner.deliveryEvaluate = ((DeliveryEvaluate) msg.obj);
                //保存uuid,本次弹出的餐厅评价窗口;
                HomeManager.getInstance().saveEvaluateUuidList(owner.mcontext, owner.iuuid);
                //餐厅评价
                if (owner.deliveryEvaluate != null && owner.deliveryEvaluate.getTplevels() != null) {
                    // Preloads the label slots from the last tier; with five tiers, index 4 is
                    // loaded. As a side effect this sets ilevel, and the rider call below sets
                    // iriderlevel, to that tier's type.
                    owner.initEvaluate_level(owner.deliveryEvaluate.getTplevels().length());
                }
                //餐配员评价
                if (owner.deliveryEvaluate != null && owner.deliveryEvaluate.getTpriderlevels() != null) {
                    owner.initEvaluate_level_2(owner.deliveryEvaluate.getTpriderlevels().length());
                }
                //恢复值
                owner.ilevel = 0;
                // Both levels and all ten stars are reset after the preload. The form opens with
                // labels visible but no star chosen, and submit is refused until both ratings are
                // picked.
                owner.iriderlevel = 0;
                owner.home_evaluate_iv_1.setImageResource(2131233226);
                owner.home_evaluate_iv_2.setImageResource(2131233226);
                owner.home_evaluate_iv_3.setImageResource(2131233226);
                owner.home_evaluate_iv_4.setImageResource(2131233226);
                owner.home_evaluate_iv_5.setImageResource(2131233226);
                owner.home_evaluate_iv_21.setImageResource(2131233226);
                owner.home_evaluate_iv_22.setImageResource(2131233226);
                owner.home_evaluate_iv_23.setImageResource(2131233226);
                owner.home_evaluate_iv_24.setImageResource(2131233226);
                owner.home_evaluate_iv_25.setImageResource(2131233226);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case 100000:
            owner.stop();
            break;
        }
    }

}
}
