/*
 * Drives the rating flow that a push message starts on the newest home screen. The push carries a
 * uuid and order id and opens a rating form, which fetches a template of star levels and labels.
 * Choosing stars shows that level's labels, and submit checks the form's rules, sends the answer
 * and closes the form. The in-store form then offers a coupon over home that one tap claims. A
 * delivery push with the recommend question instead leads to a score dialog that sends the rating.
 * Template, coupon and claim calls all share one path, so the tests swap its canned answer between
 * steps.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeEvaluateJobTest {

    /**
     * Builds one template level, with the star count as type and the given label objects as the
     * kfcLabel array. An empty string yields an empty array.
     */
    static String level(int type, String labels) {
        return "{\"type\":" + type + ",\"kfcLabel\":[" + labels + "]}";
    }

    /**
     * Only two stars and five stars have labels: ids 21 and 22 at level 2, id 51 at level 5.
     * Switching between them shows whether the chips refresh.
     */
    static final String TEMPLATE = "{\"success\":true,\"data\":{\"kfcAnswer\":\"\",\"kfcAnswerInfo\":{},\"kfcEvaluation\":{},"
            + "\"levels\":[" + level(1, "") + "," + level(2, "{\"id\":21,\"option\":\"Cold fries\"},{\"id\":22,\"option\":\"Slow\"}")
            + "," + level(3, "") + "," + level(4, "") + "," + level(5, "{\"id\":51,\"option\":\"Tasty\"}") + "]}}";

    @Test
    public void aRatingPushOpensTheFormWhoseAnswerEarnsACouponToClaim() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/evaluation", TEMPLATE);
            ProgramHost host = new ProgramHost();
            HomeV5Activity home = (HomeV5Activity) host.launch(ProgramHost.HOME, 20000);
            Screens.signIn(home);
            // The push JSON is passed as home receives it. Its params carry the rating's uuid and
            // the order it belongs to.
            home.jpushShowMsg("{\"action\":{\"type\":0,\"params\":{\"uuid\":\"E1\",\"orderId\":\"O1\"}}}");
            Activity form = host.runUntil(HomeEvaluateActivity.class.getName(), 10000);
            // The test treats rt_3 becoming visible as the form having loaded its template.
            host.waitFor(() -> form.findViewById(R.id.home_evaluate_rt_3).getVisibility() == View.VISIBLE, 10000);
            assertTrue(backend.request("/api/evaluation").body.contains("\"uuid\":\"E1\""));

            // two stars show that level's labels; one is picked and a word written
            form.findViewById(R.id.home_evaluate_iv_2).performClick();
            assertEquals("Cold fries", text(form, R.id.home_evaluate_tgtv_1));
            assertEquals("Slow", text(form, R.id.home_evaluate_tgtv_2));
            // five stars have one label: the second chip is hidden, not left showing a two-star label
            form.findViewById(R.id.home_evaluate_iv_5).performClick();
            assertEquals("Tasty", text(form, R.id.home_evaluate_tgtv_1));
            assertEquals(View.GONE, form.findViewById(R.id.home_evaluate_tg_2).getVisibility());
            // Going back to two stars must show the second chip again.
            form.findViewById(R.id.home_evaluate_iv_2).performClick();
            assertEquals(View.VISIBLE, form.findViewById(R.id.home_evaluate_tg_2).getVisibility());
            // The first chip now holds label 21. At two stars words are required, so some text is
            // entered.
            form.findViewById(R.id.home_evaluate_tg_1).performClick();
            ((EditText) form.findViewById(R.id.home_evaluate_et_1)).setText("cold");
            // Both answers are swapped in before submit. The send goes to /api/ges/evaluation, and
            // the follow-up call on /api/evaluation now returns the coupon offer.
            backend.answer("/api/ges/evaluation", "{\"errCode\":0,\"data\":{\"ok\":true}}");
            backend.answer("/api/evaluation", "{\"success\":true,\"data\":{\"couponList\":["
                    + "{\"couponId\":\"C9\",\"couponName\":\"Free cone\",\"description\":\"for your time\"}]}}");
            form.findViewById(R.id.home_evaluate_rt_3_4).performClick();
            // the form closes once the answer is sent and the offer asked for
            host.waitFor(() -> backend.request("/api/ges/evaluation") != null && form.isFinishing(), 10000);

            JSONObject sent = new JSONObject(backend.request("/api/ges/evaluation").body);
            assertEquals("E1", sent.get("uuid"));
            assertEquals("O1", sent.get("orderId"));
            // Ids are sent as strings: labelId is the picked label 21, and levelId is the star
            // count 2.
            assertEquals("21", sent.get("labelId"));
            assertEquals("2", sent.get("levelId"));
            assertEquals("cold", sent.get("content"));
            assertEquals(Screens.TOKEN, sent.get("token"));
            assertTrue(form.isFinishing());

            // the reward: the coupon offered over the home screen, claimed with one tap
            host.waitFor(() -> ProgramHost.dialog(HomeEvaluateGameNewDialog.class) != null, 10000);
            Dialog offer = ProgramHost.dialog(HomeEvaluateGameNewDialog.class);
            assertTrue(offer != null);
            assertEquals("Free cone", text(offer.getWindow().getDecorView(), R.id.home_evaluategame_new_tv_3));
            // The claim only needs success; after it, the button text changes to the text awaited
            // below.
            backend.answer("/api/evaluation", "{\"success\":true}");
            offer.findViewById(R.id.home_evaluategame_new_tv_5).performClick();
            host.waitFor(() -> "查看卡包".equals(text(offer.getWindow().getDecorView(), R.id.home_evaluategame_new_tv_5)), 10000);
            // the newest rating call (the home may ask the backend for other things after it)
            String claim = null;
            // Each match overwrites claim, so it ends as the body of the last /api/evaluation
            // request, the claim, whatever else follows it.
            for (LocalBackend.Request request : backend.requests()) {
                claim = request.path.startsWith("/api/evaluation") ? request.body : claim;
            }
            assertTrue(claim, claim.contains("\"sendCouponInfo\"") && claim.contains("\"couponId\":\"C9\""));
            assertEquals("查看卡包", text(offer.getWindow().getDecorView(), R.id.home_evaluategame_new_tv_5));
        }
    }

    @Test
    public void aDeliveryRatingWithTheRecommendQuestionIsSentFromTheScoreDialog() throws Exception {
        // Five levels with no labels, used for both the order rating and the rider rating.
        String five = level(1, "") + "," + level(2, "") + "," + level(3, "") + "," + level(4, "") + "," + level(5, "");
        try (LocalBackend backend = new LocalBackend()) {
            // The nps block gives the question and one answer, id 90 of question 9. Both ids are
            // expected back in the sent rating.
            backend.answer("/api/evaluation", "{\"success\":true,\"data\":{\"deliveryAnswer\":\"\",\"deliveryAnswerInfo\":{},"
                    + "\"deliveryEvaluation\":{},\"levels\":[" + five + "],\"riderlevels\":[" + five + "],\"nps\":{"
                    + "\"npsQuestion\":\"Would you recommend us?\",\"npsAnswerList\":[{\"id\":90,\"npsId\":9,\"npsAnswer\":\"10\"}]}}}");
            ProgramHost host = new ProgramHost();
            HomeV5Activity home = (HomeV5Activity) host.launch(ProgramHost.HOME, 20000);
            Screens.signIn(home);
            // brand DELIVERY leads to the second form, and displayNps "1" is echoed into the
            // template request's data.
            home.jpushShowMsg("{\"action\":{\"type\":0,\"params\":{\"uuid\":\"D1\",\"orderId\":\"O2\","
                    + "\"brand\":\"DELIVERY\",\"displayNps\":\"1\"}}}");
            Activity form = host.runUntil(HomeEvaluateActivity2.class.getName(), 10000);
            host.waitFor(() -> form.findViewById(R.id.home_evaluate_rt_3).getVisibility() == View.VISIBLE, 10000);
            JSONObject asked = new JSONObject(backend.request("/api/evaluation").body);
            assertEquals("deliveryEvaluationInfo", asked.get("methodName"));
            assertEquals("1", asked.getJSONObject("data").get("displayNps"));

            form.findViewById(R.id.home_evaluate_iv_5).performClick();
            // iv_5 and iv_25 give five stars each, matching the levelId and riderlevelid asserted
            // below.
            form.findViewById(R.id.home_evaluate_iv_25).performClick();
            // With the recommend question on, submit closes the form at once, and the score dialog
            // that opens carries the question.
            form.findViewById(R.id.home_evaluate_rt_3_4).performClick();
            assertTrue(form.isFinishing());
            Dialog score = ProgramHost.dialog(HomeEvaluateScoreDialog.class);
            assertTrue(score != null);
            assertEquals("Would you recommend us?", text(score.getWindow().getDecorView(), R.id.evaluatescore_npsquestion));

            backend.answer("/api/ges/deliveryEvaluation", "{\"errCode\":0,\"data\":{\"ok\":true}}");
            ((android.widget.RadioGroup) score.findViewById(R.id.radiogroup)).check(0);
            score.findViewById(R.id.evaluatescore_submitbtn).performClick();
            host.waitFor(() -> backend.request("/api/ges/deliveryEvaluation") != null, 10000);
            JSONObject sent = new JSONObject(backend.request("/api/ges/deliveryEvaluation").body);
            assertEquals("D1", sent.get("uuid"));
            assertEquals("5", sent.get("levelId"));
            assertEquals("5", sent.get("riderlevelid"));
            // npsId and npsAnswerId come straight from the template's single answer entry.
            assertEquals("9", sent.get("npsId"));
            assertEquals("90", sent.get("npsAnswerId"));
            // the test ends once the answer is handled (busy dialog stopped, score dialog closed): a busy dialog left up
            // is closed by the next test's first one, and as Robolectric numbers each test's sync barriers from 0 again,
            // its pending traversal's barrier number would remove that test's own (whose traversal then throws)
            host.waitFor(() -> !score.isShowing(), 10000);
        }
    }

    @Test
    public void theFormWantsStarsAndWordsAtThreeStarsOrFewerAndARatingIsNotAskedTwice() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/api/evaluation", TEMPLATE);
            backend.answer("/api/ges/evaluation", "{\"errCode\":0,\"data\":{\"ok\":true}}");
            ProgramHost host = new ProgramHost();
            HomeV5Activity home = (HomeV5Activity) host.launch(ProgramHost.HOME, 20000);
            String push = "{\"action\":{\"type\":0,\"params\":{\"uuid\":\"E2\",\"orderId\":\"O2\"}}}";
            home.jpushShowMsg(push);
            Activity form = host.runUntil(HomeEvaluateActivity.class.getName(), 10000);
            host.waitFor(() -> form.findViewById(R.id.home_evaluate_rt_3).getVisibility() == View.VISIBLE, 10000);

            // Submitting with no stars is refused with a toast.
            form.findViewById(R.id.home_evaluate_rt_3_4).performClick();
            assertEquals("请选择总体满意度！", ShadowToast.getTextOfLatestToast());
            // Two stars and no words are refused too: three stars or fewer need written content,
            // and nothing is sent.
            form.findViewById(R.id.home_evaluate_iv_2).performClick();
            form.findViewById(R.id.home_evaluate_rt_3_4).performClick();
            assertEquals("选择三星及三星以下，请填写评价内容！", ShadowToast.getTextOfLatestToast());
            assertEquals(null, backend.request("/api/ges/evaluation"));
            // Four stars need no words, so the same form now sends, with levelId 4.
            form.findViewById(R.id.home_evaluate_iv_4).performClick();
            form.findViewById(R.id.home_evaluate_rt_3_4).performClick();
            host.waitFor(() -> backend.request("/api/ges/evaluation") != null && form.isFinishing(), 10000);
            assertEquals("4", new JSONObject(backend.request("/api/ges/evaluation").body).get("levelId"));

            home.jpushShowMsg(push);
            // With no target screen, this only runs the app for 500 ms, giving a second form time
            // to appear.
            host.runUntil(null, 500);
            // The repeated push must not leave a live form on top: either none shows or the one
            // shown is already finishing.
            assertTrue(!(host.current() instanceof HomeEvaluateActivity) || host.current().isFinishing());
        }
    }
}
