/*
 * Runs a two-part delivery rating screen: an overall star rating with up to six selectable tags,
 * and a rider star rating with six more, plus one shared free-text box. onCreate reads the iuuid,
 * orderId and nps extras, initView binds the views and listeners, and initData requests the
 * evaluation data; its callback posts to evaluation_evaluationInfoHandler, which stores
 * deliveryEvaluate and resets both ratings. A star tap picks one level entry from deliveryEvaluate
 * and refills that rating's tag slots, and each slot keeps its label and selected flag in an
 * EvaluateViewHolder stored as the view's tag. Submit joins the selected label ids into
 * comma-separated strings and validates them against ilevel and iriderlevel. It then either opens
 * the score dialog or sends the update, whose success requests coupon offers. Every network result
 * reaches the UI as a Handler message, where what 0 means success and 100000 means failure, and
 * 100000 usually finishes the activity.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CommonManager;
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

/**
 * 外卖评价
 */

public class HomeEvaluateActivity2 extends Activity {
    /**
     * Set to true in onCreate and back to false in onDestroy. openHomeEvaluateGameNewDialog and
     * openHomeEvaluateScoreDialog check it before calling finish.
     */
    public boolean isActive = false;
    /**
     * home_evaluate2_iv_26 is shown while data loads and hidden by showUI(true).
     * home_evaluate_iv_1..5 are the overall-rating star images, and 21..25 below are the rider
     * stars. A star shows home_evaluate_gou_1 when filled and gou_2 when empty.
     */
    ImageView home_evaluate2_iv_26, home_evaluate_iv_1, home_evaluate_iv_2, home_evaluate_iv_3, home_evaluate_iv_4, home_evaluate_iv_5;
    ImageView home_evaluate_iv_21, home_evaluate_iv_22, home_evaluate_iv_23, home_evaluate_iv_24, home_evaluate_iv_25;
    /**
     * rt_3 and rt_7 are the form containers that showUI toggles. tg_1..tg_6 are the overall-rating
     * tag slots, and each filled slot carries an EvaluateViewHolder as its tag.
     */
    RelativeLayout home_evaluate_rt_3, home_evaluate_rt_7, home_evaluate_tg_1, home_evaluate_tg_2, home_evaluate_tg_3, home_evaluate_tg_4, home_evaluate_tg_5, home_evaluate_tg_6;
    /**
     * For each slot, tgtv_N shows the label while unselected and tgtv_Nb shows it while selected.
     * clickEvaluate_tg and clickEvaluate_starinit keep exactly one of the pair visible.
     */
    TextView home_evaluate_tgtv_1, home_evaluate_tgtv_2, home_evaluate_tgtv_3, home_evaluate_tgtv_4, home_evaluate_tgtv_5, home_evaluate_tgtv_6;
    TextView home_evaluate_tgtv_1b, home_evaluate_tgtv_2b, home_evaluate_tgtv_3b, home_evaluate_tgtv_4b, home_evaluate_tgtv_5b, home_evaluate_tgtv_6b;
    /**
     * The one text box both validations read: a non-empty text satisfies the rule for both ratings
     * at once.
     */
    EditText home_evaluate_et_1;
    /**
     * Rider-rating tag slots. They follow the same holder and text-pair rules as tg_1..tg_6.
     */
    RelativeLayout home_evaluate_tg_21, home_evaluate_tg_22, home_evaluate_tg_23, home_evaluate_tg_24, home_evaluate_tg_25, home_evaluate_tg_26;
    TextView home_evaluate_tgtv_21, home_evaluate_tgtv_22, home_evaluate_tgtv_23, home_evaluate_tgtv_24, home_evaluate_tgtv_25, home_evaluate_tgtv_26;
    TextView home_evaluate_tgtv_21b, home_evaluate_tgtv_22b, home_evaluate_tgtv_23b, home_evaluate_tgtv_24b, home_evaluate_tgtv_25b, home_evaluate_tgtv_26b;

    /**
     * home_evaluate_rt_3_4 is the submit control; its listener runs validation and then
     * submission.
     */
    View home_evaluate_rt_3_4b, home_evaluate_rt_3_4;
    /**
     * Always this activity. The (Activity) casts in the request methods depend on that.
     */
    Context mcontext;
    /**
     * Copied from the intent extras. iuuid keys the server calls and the saved uuid lists, orderId
     * goes into the update request, and nps goes into the info request and gates the score dialog.
     */
    String iuuid, orderId, nps;
    /**
     * Null until evaluation_evaluationInfoHandler handles a what-0 message. initEvaluate_level and
     * initEvaluate_level_2 read their level arrays from it.
     */
    DeliveryEvaluate deliveryEvaluate;
    /**
     * Assigned in the offer callback before its what-0 message is sent, so evaluation_offerHandler
     * sees the new list when it runs.
     */
    List<CouponOffer> couponOfferList;
    /**
     * Every overall-star tap hides it. evaluation_gamePicHandler reads its checked state when
     * ilevel is 2 or less.
     */
    CheckBox checkbox_goto_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView and the requests, because listeners, handlers and dialogs all use
        // mcontext.
        mcontext = this;
        isActive = true;
        // Must run before initView, since every findViewById there searches this layout.
        setContentView(R.layout.home_evaluate2);
        initView();
        // If the intent has no extras, getExtras() returns null; the resulting
        // NullPointerException is caught and the activity finishes.
        try {
            // Pixel sizes for 6 and 10 dp. clickEvaluate_starinit and clickEvaluate_tg use them as
            // tag padding, so they must be set before any tag is styled.
            dip6 = Utils.getNormalPX(6.0F, this);
            dip10 = Utils.getNormalPX(10.0F, this);

            iuuid = getIntent().getExtras().getString("iuuid");
            orderId = getIntent().getExtras().getString("orderId");
            nps = getIntent().getExtras().getString("nps");

            // Without iuuid there is nothing to load or submit, so the screen is closed.
            if (iuuid == null) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // Starts the info request, which hides the form until its handler answers.
        initData();
    }

    /**
     * Binds every view and attaches all click listeners. Listeners read the fields only when
     * clicked, so text views assigned further down are set by then.
     */
    public void initView() {
        home_evaluate2_iv_26 = (ImageView) findViewById(R.id.home_evaluate2_iv_26);
        home_evaluate_rt_3 = (RelativeLayout) findViewById(R.id.home_evaluate_rt_3);
        home_evaluate_rt_7 = (RelativeLayout) findViewById(R.id.home_evaluate_rt_7);

        home_evaluate_et_1 = (EditText) findViewById(R.id.home_evaluate_et_1);

        home_evaluate_tg_1 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_1);
        // Toggles this slot between selected and unselected. If the slot has no holder,
        // clickEvaluate_tg catches the error and nothing changes.
        home_evaluate_tg_1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_1, home_evaluate_tgtv_1, home_evaluate_tgtv_1b);
            }
        });
        home_evaluate_tg_2 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_2);
        home_evaluate_tg_2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_2, home_evaluate_tgtv_2, home_evaluate_tgtv_2b);
            }
        });

        home_evaluate_tg_3 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_3);
        home_evaluate_tg_3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_3, home_evaluate_tgtv_3, home_evaluate_tgtv_3b);
            }
        });
        home_evaluate_tg_4 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_4);
        home_evaluate_tg_4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_4, home_evaluate_tgtv_4, home_evaluate_tgtv_4b);
            }
        });
        home_evaluate_tg_5 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_5);
        home_evaluate_tg_5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_5, home_evaluate_tgtv_5, home_evaluate_tgtv_5b);
            }
        });
        home_evaluate_tg_6 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_6);
        home_evaluate_tg_6.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_6, home_evaluate_tgtv_6, home_evaluate_tgtv_6b);
            }
        });

        // The listeners above use these fields, so they must be bound before any tap.
        home_evaluate_tgtv_1 = (TextView) findViewById(R.id.home_evaluate_tgtv_1);
        home_evaluate_tgtv_2 = (TextView) findViewById(R.id.home_evaluate_tgtv_2);
        home_evaluate_tgtv_3 = (TextView) findViewById(R.id.home_evaluate_tgtv_3);
        home_evaluate_tgtv_4 = (TextView) findViewById(R.id.home_evaluate_tgtv_4);
        home_evaluate_tgtv_5 = (TextView) findViewById(R.id.home_evaluate_tgtv_5);
        home_evaluate_tgtv_6 = (TextView) findViewById(R.id.home_evaluate_tgtv_6);

        home_evaluate_tgtv_1b = (TextView) findViewById(R.id.home_evaluate_tgtv_1b);
        home_evaluate_tgtv_2b = (TextView) findViewById(R.id.home_evaluate_tgtv_2b);
        home_evaluate_tgtv_3b = (TextView) findViewById(R.id.home_evaluate_tgtv_3b);
        home_evaluate_tgtv_4b = (TextView) findViewById(R.id.home_evaluate_tgtv_4b);
        home_evaluate_tgtv_5b = (TextView) findViewById(R.id.home_evaluate_tgtv_5b);
        home_evaluate_tgtv_6b = (TextView) findViewById(R.id.home_evaluate_tgtv_6b);

        home_evaluate_iv_1 = (ImageView) findViewById(R.id.home_evaluate_iv_1);
        // Stars fill from the first up to the tapped one; tapping star 3, for example, fills 1..3
        // with gou_1 and leaves 4..5 as gou_2.
        home_evaluate_iv_1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_gou_2);

                // Every overall-star tap hides the feedback checkbox again.
                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                // Picks entry 0 of the overall level array: ilevel becomes that entry's "type",
                // and the tag slots are refilled with its labels.
                initEvaluate_level(1);
            }
        });
        home_evaluate_iv_2 = (ImageView) findViewById(R.id.home_evaluate_iv_2);
        home_evaluate_iv_2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_gou_2);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                // Star 2 maps to level entry index 1.
                initEvaluate_level(2);
            }
        });
        home_evaluate_iv_3 = (ImageView) findViewById(R.id.home_evaluate_iv_3);
        home_evaluate_iv_3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_gou_2);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                // Star 3 maps to level entry index 2. Its "type" decides whether the three-star
                // rule applies at submit.
                initEvaluate_level(3);
            }
        });
        home_evaluate_iv_4 = (ImageView) findViewById(R.id.home_evaluate_iv_4);
        home_evaluate_iv_4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_gou_2);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                // Star 4 maps to level entry index 3.
                initEvaluate_level(4);
            }
        });
        home_evaluate_iv_5 = (ImageView) findViewById(R.id.home_evaluate_iv_5);
        home_evaluate_iv_5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_gou_1);

                checkbox_goto_feedback.setVisibility(View.INVISIBLE);
                // Star 5 fills all five images and maps to level entry index 4.
                initEvaluate_level(5);
            }
        });

        // Rider tag slots use the same toggle as the overall slots but have their own holders.
        home_evaluate_tg_21 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_21);
        home_evaluate_tg_21.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_21, home_evaluate_tgtv_21, home_evaluate_tgtv_21b);
            }
        });
        home_evaluate_tg_22 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_22);
        home_evaluate_tg_22.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_22, home_evaluate_tgtv_22, home_evaluate_tgtv_22b);
            }
        });

        home_evaluate_tg_23 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_23);
        home_evaluate_tg_23.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_23, home_evaluate_tgtv_23, home_evaluate_tgtv_23b);
            }
        });
        home_evaluate_tg_24 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_24);
        home_evaluate_tg_24.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_24, home_evaluate_tgtv_24, home_evaluate_tgtv_24b);
            }
        });
        home_evaluate_tg_25 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_25);
        home_evaluate_tg_25.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_25, home_evaluate_tgtv_25, home_evaluate_tgtv_25b);
            }
        });
        home_evaluate_tg_26 = (RelativeLayout) findViewById(R.id.home_evaluate_tg_26);
        home_evaluate_tg_26.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                clickEvaluate_tg(home_evaluate_tg_26, home_evaluate_tgtv_26, home_evaluate_tgtv_26b);
            }
        });

        // Rider tag text pairs, bound before any tap can reach clickEvaluate_tg.
        home_evaluate_tgtv_21 = (TextView) findViewById(R.id.home_evaluate_tgtv_21);
        home_evaluate_tgtv_22 = (TextView) findViewById(R.id.home_evaluate_tgtv_22);
        home_evaluate_tgtv_23 = (TextView) findViewById(R.id.home_evaluate_tgtv_23);
        home_evaluate_tgtv_24 = (TextView) findViewById(R.id.home_evaluate_tgtv_24);
        home_evaluate_tgtv_25 = (TextView) findViewById(R.id.home_evaluate_tgtv_25);
        home_evaluate_tgtv_26 = (TextView) findViewById(R.id.home_evaluate_tgtv_26);

        home_evaluate_tgtv_21b = (TextView) findViewById(R.id.home_evaluate_tgtv_21b);
        home_evaluate_tgtv_22b = (TextView) findViewById(R.id.home_evaluate_tgtv_22b);
        home_evaluate_tgtv_23b = (TextView) findViewById(R.id.home_evaluate_tgtv_23b);
        home_evaluate_tgtv_24b = (TextView) findViewById(R.id.home_evaluate_tgtv_24b);
        home_evaluate_tgtv_25b = (TextView) findViewById(R.id.home_evaluate_tgtv_25b);
        home_evaluate_tgtv_26b = (TextView) findViewById(R.id.home_evaluate_tgtv_26b);

        // Rider stars repeat the overall star fill pattern but set iriderlevel through
        // initEvaluate_level_2, and they do not touch the feedback checkbox.
        home_evaluate_iv_21 = (ImageView) findViewById(R.id.home_evaluate_iv_21);
        home_evaluate_iv_21.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_22.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_23.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_24.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_25.setImageResource(R.drawable.home_evaluate_gou_2);

                initEvaluate_level_2(1);
            }
        });
        home_evaluate_iv_22 = (ImageView) findViewById(R.id.home_evaluate_iv_22);
        home_evaluate_iv_22.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_22.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_23.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_24.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_25.setImageResource(R.drawable.home_evaluate_gou_2);

                // Rider star 2 maps to rider level entry index 1.
                initEvaluate_level_2(2);
            }
        });
        home_evaluate_iv_23 = (ImageView) findViewById(R.id.home_evaluate_iv_23);
        home_evaluate_iv_23.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_22.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_23.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_24.setImageResource(R.drawable.home_evaluate_gou_2);
                home_evaluate_iv_25.setImageResource(R.drawable.home_evaluate_gou_2);

                // Rider star 3 maps to rider level entry index 2.
                initEvaluate_level_2(3);
            }
        });
        home_evaluate_iv_24 = (ImageView) findViewById(R.id.home_evaluate_iv_24);
        home_evaluate_iv_24.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_22.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_23.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_24.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_25.setImageResource(R.drawable.home_evaluate_gou_2);

                // Rider star 4 maps to rider level entry index 3.
                initEvaluate_level_2(4);
            }
        });
        home_evaluate_iv_25 = (ImageView) findViewById(R.id.home_evaluate_iv_25);
        home_evaluate_iv_25.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                home_evaluate_iv_21.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_22.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_23.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_24.setImageResource(R.drawable.home_evaluate_gou_1);
                home_evaluate_iv_25.setImageResource(R.drawable.home_evaluate_gou_1);

                // Rider star 5 maps to rider level entry index 4.
                initEvaluate_level_2(5);
            }
        });

        // Records iuuid in the opened-evaluation list and then closes. If saving throws, the
        // exception is dropped and the screen stays open.
        findViewById(2131296612).setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                try {
                    HomeManager.getInstance().saveOpenEvaluateUuidList(mcontext, iuuid);
                    finish();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        home_evaluate_rt_3_4b = findViewById(R.id.home_evaluate_rt_3_4b);
        home_evaluate_rt_3_4 = findViewById(R.id.home_evaluate_rt_3_4);
        home_evaluate_rt_3_4.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Read once and used by both three-star checks and by the submission.
                String content = home_evaluate_et_1.getText().toString();
                String labelId = "";
                try {
                    // Builds the overall tag ids in slot order. If slots 1 and 3 are selected with
                    // ids 11 and 13, labelId becomes "11,13". Hidden slots have a null tag and
                    // leave the string unchanged.
                    labelId = sumlabelId(labelId, home_evaluate_tg_1);
                    labelId = sumlabelId(labelId, home_evaluate_tg_2);
                    labelId = sumlabelId(labelId, home_evaluate_tg_3);
                    labelId = sumlabelId(labelId, home_evaluate_tg_4);
                    labelId = sumlabelId(labelId, home_evaluate_tg_5);
                    labelId = sumlabelId(labelId, home_evaluate_tg_6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ilevel is 0 until a star is tapped after loading, because the info handler
                // resets it.
                if (ilevel == 0) {
                    Toast.makeText(mcontext, "请选择总体满意度！", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                // ilevel holds the chosen entry's "type", not the star index. At 3 or below,
                // either text or at least one tag is required. For example, ilevel 2 with empty
                // text and no tags shows the toast and stops, while ilevel 4 always passes.
                if (ilevel <= 3) {
                    if (StringUtils.isEmpty(content)) {
                        if (StringUtils.isEmpty(labelId)) {
                            Toast.makeText(mcontext, "选择三星及三星以下，请填写评价内容！", android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Rider tag ids are collected the same way as labelId, starting from an empty
                // string.
                String deliveryIds = "";
                try {
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_21);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_22);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_23);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_24);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_25);
                    deliveryIds = sumlabelId(deliveryIds, home_evaluate_tg_26);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The rider rating is required separately, and is checked only after the overall
                // rating passes.
                if (iriderlevel == 0) {
                    Toast.makeText(mcontext, "请选择送餐员满意度！", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same rule as for the overall rating: at 3 or below, text or at least one rider
                // tag is needed.
                if (iriderlevel <= 3) {
                    if (StringUtils.isEmpty(content)) {
                        if (StringUtils.isEmpty(deliveryIds)) {
                            Toast.makeText(mcontext, "选择三星及三星以下，请填写评价内容！", android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                LogUtils.i("applog", "------iuuid," + iuuid);
                LogUtils.i("applog", "------levelId," + ilevel);
                LogUtils.i("applog", "------content," + content);
                LogUtils.i("applog", "------labelId," + labelId);
                LogUtils.i("applog", "------deliveryIds," + deliveryIds);
                // The score dialog path is taken only when deliveryEvaluate has an nps object and
                // the nps extra is non-empty and not the literal text "null". In that case the
                // update request is not sent from here.
                if (deliveryEvaluate.getNps() != null) {
                    if (StringUtils.isNotEmpty(nps)) {
                        if (!nps.equals("null")) {
                            // Levels are passed as strings built by concatenation; ilevel 4
                            // becomes "4".
                            openHomeEvaluateScoreDialog(iuuid, orderId, labelId, ilevel + "", deliveryIds, iriderlevel + "", content, deliveryEvaluate.getNps());
                            return;
                        }
                    }
                }
                // Without the nps conditions, the evaluation is submitted directly.
                evaluation_updateDeliveryEvaluation(iuuid, labelId, ilevel + "", deliveryIds, iriderlevel + "", content);
            }
        });

        // Bound last. Only the star listeners and evaluation_gamePicHandler use it, and both run
        // after initView returns.
        checkbox_goto_feedback = (CheckBox) findViewById(R.id.checkbox_goto_feedback);
    }

    /**
     * Appends the slot's label "id" to labelId when its holder is selected, adding a comma unless
     * labelId is still empty. Starting from "" with ids 7 then 9 gives "7" and then "7,9". A slot
     * with no holder throws inside the try, and the input string is returned unchanged.
     */
    public String sumlabelId(String labelId, RelativeLayout tgLayout) {
        try {
            EvaluateViewHolder holder = (EvaluateViewHolder) tgLayout.getTag();
            LogUtils.i("applog", "------e1.isClick," + holder.isClick);
            LogUtils.i("applog", "------e1.kfcLabel," + holder.kfcLabel.toString());
            if (holder.isClick) {
                if (labelId.equals("")) {
                    labelId += holder.kfcLabel.getInt("id");
                } else {
                    labelId += "," + holder.kfcLabel.getInt("id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unselected, empty or failing slots all return the input as it was, so chained calls skip
        // them.
        return labelId;
    }

    /**
     * Loads the form data for the iuuid taken from the intent.
     */
    public void initData() {
        evaluation_deliveryEvaluationInfo(iuuid);
    }

    /**
     * true shows the form containers and hides home_evaluate2_iv_26, and false does the opposite.
     * It is called with false before loading and with true when the info handler runs.
     */
    public void showUI(boolean b) {
        if (b) {
            home_evaluate2_iv_26.setVisibility(View.GONE);
            home_evaluate_rt_7.setVisibility(View.VISIBLE);
            home_evaluate_rt_3.setVisibility(View.VISIBLE);
        } else {
            home_evaluate2_iv_26.setVisibility(View.VISIBLE);
            home_evaluate_rt_7.setVisibility(View.GONE);
            home_evaluate_rt_3.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the form and requests the evaluation data for uuid and nps. The reply becomes a what-0
     * message carrying a DeliveryEvaluate, or a what-100000 message that closes the screen.
     */
    public void evaluation_deliveryEvaluationInfo(String uuid) {
        showUI(false);
        HomeManager.getInstance().evaluation_deliveryEvaluationInfo(mcontext, uuid, nps, new IHttpRep() {
            public void onComplete(String resultJson) {
                LogUtils.i("applog", "------------onComplete,evaluation_deliveryEvaluationInfo," + resultJson);
                // The parsed reply has the status code in index 0, which must read as integer 0
                // for success, and the payload in index 1.
                String[] evaluation_evaluationInfoJson = HomeManager.getInstance().evaluation_deliveryEvaluationInfoJson(mcontext, resultJson, 2);
                if (evaluation_evaluationInfoJson != null) {
                    if (Integer.valueOf(evaluation_evaluationInfoJson[0]) == 0) {
                        // Success also requires the payload to parse into a DeliveryEvaluate; a
                        // null result is treated like any other failure.
                        DeliveryEvaluate deliveryEvaluate = HomeManager.getInstance().getDeliveryEvaluate(evaluation_evaluationInfoJson[1]);
                        if (deliveryEvaluate != null) {
                            // The handler was created while the activity was being constructed on
                            // the main thread, so it touches the views there.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = deliveryEvaluate;
                            evaluation_evaluationInfoHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            // 100000 is the failure code every handler in this activity checks.
                            msg.what = 100000;
                            evaluation_evaluationInfoHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        evaluation_evaluationInfoHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    evaluation_evaluationInfoHandler.sendMessage(msg);
                }
            }

            public void onError(String[] errResult) {
                // errResult[1] is the part of the error that gets logged.
                LogUtils.i("applog", "------onError,evaluation_deliveryEvaluationInfo," + errResult[1]);
                Message msg = new Message();
                msg.what = 100000;
                evaluation_evaluationInfoHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Handles the info reply. It shows the form first for both codes, then stores the data and
     * clears both ratings (what 0) or finishes (what 100000).
     */
    private Handler evaluation_evaluationInfoHandler = new Handler() {

        public void handleMessage(Message msg) {
            showUI(true);
            switch (msg.what) {
                case 0:
                    try {
                        // Must be stored before the initEvaluate_level calls, since they read it.
                        deliveryEvaluate = (DeliveryEvaluate) msg.obj;

                        // Records iuuid in the saved evaluate uuid list as soon as the data
                        // arrives.
                        HomeManager.getInstance().saveEvaluateUuidList(mcontext, iuuid);

                        // Fills the tag slots from the last level entry; a five-entry array uses
                        // index 4. ilevel and iriderlevel are reset right after, so submit still
                        // requires a star tap.
                        if (deliveryEvaluate != null && deliveryEvaluate.getTplevels() != null) {
                            initEvaluate_level(deliveryEvaluate.getTplevels().length());
                        }
                        if (deliveryEvaluate != null && deliveryEvaluate.getTpriderlevels() != null) {
                            initEvaluate_level_2(deliveryEvaluate.getTpriderlevels().length());
                        }
                        // Overwrites the "type" values set just above so that the zero checks at
                        // submit apply.
                        ilevel = 0;
                        iriderlevel = 0;

                        // All ten stars are shown empty to match the reset levels.
                        home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_gou_2);
                        home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_gou_2);
                        home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_gou_2);
                        home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_gou_2);
                        home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_gou_2);

                        home_evaluate_iv_21.setImageResource(R.drawable.home_evaluate_gou_2);
                        home_evaluate_iv_22.setImageResource(R.drawable.home_evaluate_gou_2);
                        home_evaluate_iv_23.setImageResource(R.drawable.home_evaluate_gou_2);
                        home_evaluate_iv_24.setImageResource(R.drawable.home_evaluate_gou_2);
                        home_evaluate_iv_25.setImageResource(R.drawable.home_evaluate_gou_2);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 100000:
                    finish();
                    break;
            }
        }
    };

    /**
     * Shows the busy dialog, sends the evaluation with the login token, and routes the outcome to
     * evaluation_updateEvaluationHandler. The token is empty when no user login is stored.
     */
    public void evaluation_updateDeliveryEvaluation(String uuid, String labelId, String levelId, String riderlabelid, String riderlevelid, String content) {
        // Looks up the UI service by the "UI_SERVICE" key; the same lookup later stops the busy
        // dialog.
        final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        ((Activity) mcontext).runOnUiThread(new Runnable() {
            public void run() {
                uiManager.showBusyDialog(mcontext, "数据加载中...", null);
            }
        });
        String token = "";
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(mcontext);
        if (userLogin != null) {
            token = userLogin.getToken();
        }
        // orderId is read from the field, not passed in as a parameter. The two empty strings are
        // sent as fixed extra arguments.
        HomeManager.getInstance().evaluation_updateDeliveryEvaluation(mcontext, token, uuid, orderId, labelId, levelId, riderlabelid, riderlevelid, content, "", "", new IHttpRep() {
            public void onComplete(String resultJson) {
                LogUtils.i("applog", "------------onComplete,evaluation_updateDeliveryEvaluation," + resultJson);
                String[] results = HomeManager.getInstance().getEvaluation_updateEvaluationJson(mcontext, resultJson, 2);
                if (results != null) {
                    // Only status 0 counts as success. Any other code, or an unparsable reply,
                    // gives 100000.
                    if (Integer.valueOf(results[0]) == 0) {
                        Message msg = new Message();
                        msg.what = 0;
                        evaluation_updateEvaluationHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        evaluation_updateEvaluationHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    evaluation_updateEvaluationHandler.sendMessage(msg);
                }
            }

            public void onError(String[] errResult) {
                LogUtils.i("applog", "------onError,evaluation_updateDeliveryEvaluation," + errResult[1]);
                Message msg = new Message();
                msg.what = 100000;
                evaluation_updateEvaluationHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Stops the busy dialog for every message. On success it requests coupon offers and records
     * iuuid as opened; every other code finishes.
     */
    private Handler evaluation_updateEvaluationHandler = new Handler() {

        public void handleMessage(Message msg) {
            IUIManager uiMgr = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            uiMgr.stopBusyDialog(mcontext);
            switch (msg.what) {
                case 0:
                    try {
                        // getEvaluateOffer opens its own busy dialog, which
                        // evaluation_offerHandler stops.
                        getEvaluateOffer(iuuid);

                        // Runs after the offer request has been sent, without waiting for its
                        // reply.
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
     * Shows the busy dialog and requests coupon offers for uuid. A reply with status 0 and a
     * non-empty payload is parsed into couponOfferList before the what-0 message is sent;
     * everything else becomes 100000.
     */
    public void getEvaluateOffer(String uuid) {
        final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        ((Activity) mcontext).runOnUiThread(new Runnable() {
            public void run() {
                uiManager.showBusyDialog(mcontext, "数据加载中...", null);
            }
        });
        HomeManager.getInstance().evaluation_evaluationOffers(mcontext, uuid, new IHttpRep() {
            public void onError(String[] errResult) {
                LogUtils.i("applog", "------onError,getEvaluateOffer," + errResult[1]);
                Message msg = new Message();
                msg.what = 100000;
                evaluation_offerHandler.sendMessage(msg);
            }

            public void onComplete(String resultJson) {
                LogUtils.i("applog", "------------onComplete,getEvaluateOffer," + resultJson);
                // Index 0 is the status code and index 1 the offer payload.
                String[] evaluation_offerJson = HomeManager.getInstance().getEvaluation_offerJson(mcontext, resultJson, 2);
                if (evaluation_offerJson != null) {
                    if (Integer.valueOf(evaluation_offerJson[0]) == 0) {
                        // A null or empty payload counts as failure, even when the status is 0.
                        if (evaluation_offerJson[1] != null) {
                            if (!evaluation_offerJson[1].equals("")) {
                                // Stored in the field before the message is sent, so the handler
                                // can read it.
                                couponOfferList = HomeManager.getInstance().getCouponOffers(evaluation_offerJson[1]);
                                Message msg = new Message();
                                msg.what = 0;
                                evaluation_offerHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                evaluation_offerHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            evaluation_offerHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        evaluation_offerHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    evaluation_offerHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Stops the busy dialog and finishes on every code. On success with at least one offer, it
     * first opens the coupon dialog.
     */
    private Handler evaluation_offerHandler = new Handler() {

        public void handleMessage(Message msg) {
            IUIManager uiMgr = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            uiMgr.stopBusyDialog(mcontext);
            switch (msg.what) {
                case 0:
                    try {
                        if (couponOfferList != null) {
                            if (couponOfferList.size() > 0) {
                                // The checkbox flag is true for ilevel 2 or below: ilevel 2 gives
                                // true and ilevel 3 gives false.
                                boolean isShowCheckBox = (ilevel <= 2);
                                openHomeEvaluateGameNewDialog(iuuid, couponOfferList, isShowCheckBox);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The coupon dialog is attached to the shared home activity, not to this one.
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
     * Receives messages from HomeEvaluateGamePicCallback. Both codes reparse through
     * getevaluateGamePicJson with an empty string and 1, not the message, and read "law" from
     * index 1. A missing "law" key throws JSONException, which is caught, and no dialog opens.
     */
    Handler evaluation_gamePicHandler = new Handler() {
        public void handleMessage(Message msg) {
            IUIManager uiMgr = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            uiMgr.stopBusyDialog(mcontext);
            switch (msg.what) {
                case 0:
                    try {
                        String[] evaluateGamePicJsons = HomeManager.getInstance().getevaluateGamePicJson(mcontext, "", 1);
                        if (evaluateGamePicJsons != null) {
                            if (Integer.valueOf(evaluateGamePicJsons[0]) == 0) {
                                LogUtils.i("applog", "------------onComplete,getEvaluateGamePic loc," + evaluateGamePicJsons[1]);
                                JSONObject json = new JSONObject(evaluateGamePicJsons[1]);
                                String law = json.getString("law");
                                if (StringUtils.isNotEmpty(law)) {
                                    // Ratings above 2 always get the game dialog.
                                    if (ilevel > 2) {
                                        openHomeEvaluateGameDialog(iuuid, law);
                                    } else {
                                        // At 2 or below, a checked feedback checkbox sends the
                                        // user to the feedback page instead of the game dialog.
                                        if (checkbox_goto_feedback.isChecked()) {
                                            goFeedbackHome();
                                        } else {
                                            openHomeEvaluateGameDialog(iuuid, law);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The failure code still tries the same lookup, and opens the game dialog without
                // checking the rating or the checkbox.
                case 100000:
                    try {
                        String[] evaluateGamePicJsons = HomeManager.getInstance().getevaluateGamePicJson(mcontext, "", 1);
                        if (evaluateGamePicJsons != null) {
                            if (Integer.valueOf(evaluateGamePicJsons[0]) == 0) {
                                LogUtils.i("applog", "------------onComplete,getEvaluateGamePic loc," + evaluateGamePicJsons[1]);
                                JSONObject json = new JSONObject(evaluateGamePicJsons[1]);
                                String law = json.getString("law");
                                if (StringUtils.isNotEmpty(law)) {
                                    openHomeEvaluateGameDialog(iuuid, law);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the feedback page by passing the query string of a fixed link to
     * openReactActivityOrGrid.
     */
    public void goFeedbackHome() {
        try {
            String url = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=feedbackHome&channel=GES";
            // keep only the query part of the link
            int start = url.indexOf("?") + 1;
            // For this link, url becomes "type=1&pagename=feedbackHome&channel=GES". If there were
            // no "?", indexOf would give -1, start would be 0, and the whole link would be kept.
            url = url.substring(start);
            // Any exception from the open call is caught and printed, so the screen stays as it
            // is.
            HomeManager.getInstance().openReactActivityOrGrid(mcontext, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pixel padding values set in onCreate. They stay 0 until then.
     */
    int dip10, dip6;
    /**
     * The "type" values of the chosen overall and rider level entries. 0 means not chosen yet, and
     * submit rejects 0.
     */
    int ilevel = 0, iriderlevel = 0;

    /**
     * i is a 1-based index into the overall level array. The method resets the old selection,
     * hides all six slots and drops their holders, then fills slots from the chosen entry's label
     * array, ignoring labels beyond the sixth. If the index or keys are missing, the exception is
     * caught, and the slots stay hidden with ilevel unchanged.
     */
    public void initEvaluate_level(int i) {
        try {
            // Must run before the tags are cleared below, since it finds the holders through those
            // tags to unset them.
            clickEvaluate_starinit();
            RelativeLayout[] slots = {home_evaluate_tg_1, home_evaluate_tg_2, home_evaluate_tg_3, home_evaluate_tg_4, home_evaluate_tg_5, home_evaluate_tg_6};
            for (RelativeLayout slot : slots) {
                slot.setVisibility(View.GONE);
                // Clearing tags keeps sumlabelId from sending ids of labels that belong to the
                // previous level.
                slot.setTag(null);
            }
            // Star 3 gives i 3, which is index 2.
            JSONObject tplevel = deliveryEvaluate.getTplevels().getJSONObject(i - 1);
            // ilevel comes from the entry's "type", not from i, so the submit rules depend on the
            // data.
            ilevel = tplevel.getInt("type");
            // Each element goes to initEvaluate_tgtv in array order, so label k lands in slot k+1.
            JSONArray kfcLabelAry = tplevel.getJSONArray("kfcLabel");
            for (int k = 0; k < kfcLabelAry.length(); k++) {
                JSONObject kfcLabel = kfcLabelAry.getJSONObject(k);
                initEvaluate_tgtv(k, kfcLabel);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Rider version of initEvaluate_level: it reads the rider level array, sets iriderlevel, and
     * fills tg_21..tg_26.
     */
    public void initEvaluate_level_2(int i) {
        try {
            clickEvaluate_starinit_2();
            RelativeLayout[] slots = {home_evaluate_tg_21, home_evaluate_tg_22, home_evaluate_tg_23, home_evaluate_tg_24, home_evaluate_tg_25, home_evaluate_tg_26};
            for (RelativeLayout slot : slots) {
                slot.setVisibility(View.GONE);
                slot.setTag(null);
            }
            // Rider star 3 gives index 2 of the rider level array.
            JSONObject tplevel = deliveryEvaluate.getTpriderlevels().getJSONObject(i - 1);
            iriderlevel = tplevel.getInt("type");
            JSONArray kfcLabelAry = tplevel.getJSONArray("kfcLabel");
            for (int k = 0; k < kfcLabelAry.length(); k++) {
                JSONObject kfcLabel = kfcLabelAry.getJSONObject(k);
                initEvaluate_tgtv_2(k, kfcLabel);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sets all six overall slots to unselected: tg0 background, plain text shown and checked text
     * hidden, and isClick false on any holder. Padding is reapplied after each background change
     * because setting a background drawable can reset a view's padding.
     */
    public void clickEvaluate_starinit() {
        try {
            home_evaluate_tg_1.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_1.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_1.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_1b.setVisibility(View.INVISIBLE);
            // Hidden slots have no holder, so the flag is reset only where one exists.
            if (home_evaluate_tg_1.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_1.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_2.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_2.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_2.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_2b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_2.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_2.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_3.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_3.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_3.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_3b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_3.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_3.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_4.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_4.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_4.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_4b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_4.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_4.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_5.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_5.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_5.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_5b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_5.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_5.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_6.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_6.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_6.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_6b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_6.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_6.getTag();
                e1.isClick = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rider version of clickEvaluate_starinit for tg_21..tg_26.
     */
    public void clickEvaluate_starinit_2() {
        try {
            home_evaluate_tg_21.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_21.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_21.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_21b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_21.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_21.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_22.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_22.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_22.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_22b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_22.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_22.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_23.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_23.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_23.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_23b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_23.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_23.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_24.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_24.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_24.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_24b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_24.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_24.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_25.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_25.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_25.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_25b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_25.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_25.getTag();
                e1.isClick = false;
            }

            home_evaluate_tg_26.setBackgroundResource(R.drawable.home_evaluate_tg0);
            home_evaluate_tg_26.setPadding(dip10, dip6, dip10, dip6);
            home_evaluate_tgtv_26.setVisibility(View.VISIBLE);
            home_evaluate_tgtv_26b.setVisibility(View.INVISIBLE);
            if (home_evaluate_tg_26.getTag() != null) {
                EvaluateViewHolder e1 = (EvaluateViewHolder) home_evaluate_tg_26.getTag();
                e1.isClick = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the slot's selection: selected goes to the tg0 background with plain text, and
     * unselected goes to tg1 with the checked text. If the slot has no holder, the
     * NullPointerException is caught and nothing changes.
     */
    public void clickEvaluate_tg(RelativeLayout tgLayout, TextView tgText, TextView tgTextChecked) {
        try {
            EvaluateViewHolder holder = (EvaluateViewHolder) tgLayout.getTag();
            if (holder.isClick) {
                tgLayout.setBackgroundResource(R.drawable.home_evaluate_tg0);
                // Padding is reapplied after the background change, because a new background
                // drawable can replace the view's padding.
                tgLayout.setPadding(dip10, dip6, dip10, dip6);
                tgText.setVisibility(View.VISIBLE);
                tgTextChecked.setVisibility(View.INVISIBLE);
                holder.isClick = false;
            } else {
                tgLayout.setBackgroundResource(R.drawable.home_evaluate_tg1);
                tgLayout.setPadding(dip10, dip6, dip10, dip6);
                tgText.setVisibility(View.INVISIBLE);
                tgTextChecked.setVisibility(View.VISIBLE);
                holder.isClick = true;
            }
            // Stores the same holder object again, so the flag changed above stays with the slot.
            tgLayout.setTag(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-slot state: the label JSON, whose "id" is read at submit and whose "option" is shown as
     * text, plus the selected flag. New holders start unselected.
     */
    private class EvaluateViewHolder {
        public boolean isClick = false;
        JSONObject kfcLabel = null;

        public EvaluateViewHolder(JSONObject kfcLabel, boolean isClick) {
            this.kfcLabel = kfcLabel;
            this.isClick = isClick;
        }
    }

    /**
     * Puts label k into slot k+1: 0 goes to tg_1 and 5 to tg_6. It sets both text views and a
     * fresh unselected holder, then shows the slot. k above 5 and null labels are ignored. A
     * missing "option" throws before setTag, so that slot stays hidden without a holder.
     */
    public void initEvaluate_tgtv(int k, JSONObject kfcLabel) {
        if (kfcLabel != null) {
            try {
                switch (k) {
                    case 0:
                        home_evaluate_tgtv_1.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_1b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_1.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        home_evaluate_tgtv_2.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_2b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_2.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        home_evaluate_tgtv_3.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_3b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_3.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        home_evaluate_tgtv_4.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_4b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_4.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_4.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        home_evaluate_tgtv_5.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_5b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_5.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_5.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        home_evaluate_tgtv_6.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_6b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_6.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_6.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Rider version of initEvaluate_tgtv: k 0..5 maps to tg_21..tg_26, and other values of k or a
     * null label are ignored.
     */
    public void initEvaluate_tgtv_2(int k, JSONObject kfcLabel) {
        if (kfcLabel != null) {
            try {
                switch (k) {
                    case 0:
                        home_evaluate_tgtv_21.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_21b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_21.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_21.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        home_evaluate_tgtv_22.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_22b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_22.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_22.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        home_evaluate_tgtv_23.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_23b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_23.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_23.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        home_evaluate_tgtv_24.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_24b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_24.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_24.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        home_evaluate_tgtv_25.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_25b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_25.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_25.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        home_evaluate_tgtv_26.setText(kfcLabel.getString("option"));
                        home_evaluate_tgtv_26b.setText(kfcLabel.getString("option"));
                        home_evaluate_tg_26.setTag(new EvaluateViewHolder(kfcLabel, false));
                        home_evaluate_tg_26.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The last coupon dialog opened; it is stopped before a new one replaces it.
     */
    HomeEvaluateGameNewDialog homeEvaluateGameNewDialog;

    /**
     * Stops any earlier coupon dialog, shows a new one on the home activity held by CommonManager,
     * then finishes this activity if it is still active.
     */
    private void openHomeEvaluateGameNewDialog(String uid, List<CouponOffer> couponOfferList, boolean isShowFaceBack) {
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

    HomeEvaluateGameDialog homeEvaluateGameDialog;

    /**
     * Unlike the other two dialogs, this one is shown on this activity's context and does not
     * finish it.
     */
    private void openHomeEvaluateGameDialog(String uid, String picurl) {
        if (homeEvaluateGameDialog != null) {
            homeEvaluateGameDialog.stop();
        }
        homeEvaluateGameDialog = HomeEvaluateGameDialog.show(mcontext, false, uid, picurl);
    }

    HomeEvaluateScoreDialog homeEvaluateScoreDialog;

    /**
     * Passes every submit field and the nps object to the score dialog on the home activity, then
     * finishes this activity if it is still active.
     */
    private void openHomeEvaluateScoreDialog(String uuid, String orderId, String labelId, String levelId, String riderlabelid, String riderlevelid, String content, JSONObject nps) {
        if (homeEvaluateScoreDialog != null) {
            homeEvaluateScoreDialog.stop();
        }
        homeEvaluateScoreDialog = HomeEvaluateScoreDialog.show(CommonManager.getInstance().homeActivity, false, uuid, orderId, labelId, levelId, riderlabelid, riderlevelid, content, nps);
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
     * Removes pending what-0 messages from the info and update handlers and clears isActive.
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
