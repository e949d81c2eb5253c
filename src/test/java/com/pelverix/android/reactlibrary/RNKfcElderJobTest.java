/*
 * Drives the elder-mode React Native module through an opened RnPage. It sets the active flag,
 * reads it back, and then asks for the switch prompt twice: once it is answered by the go button
 * and once by the close button. Each module call gets its own RnPage.Answer. The test reads that
 * answer's settled flag or value after the page has idled long enough for the prompt dialog to
 * appear.
 */
package com.pelverix.android.reactlibrary;

import host.ProgramHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.bellelor.android.superkfc.reactnative.v2.RnPage;
import com.pelverix.kfc.android.homeproviders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNKfcElderJobTest {

    /**
     * Wraps the module's callback-style isActive in a fresh Answer and returns the value it was
     * given, so the assertions compare it directly with true or false.
     */
    private static Object isActive(RNKfcElderModule elder) {
        RnPage.Answer answer = new RnPage.Answer();
        elder.isActive(answer);
        return answer.value;
    }

    @Test
    public void aPageSwitchesTheElderModeAndItsPromptAnswersWhenTheUserSwitches() throws Exception {
        try (RnPage rn = new RnPage()) {
            rn.open();
            RNKfcElderModule elder = rn.module(RNKfcElderModule.class);

            RnPage.Answer set = new RnPage.Answer();
            elder.setActive(true, set);
            assertTrue(set.settled);
            assertEquals(true, isActive(elder));
            elder.setActive(false, new RnPage.Answer());
            assertEquals(false, isActive(elder));

            RnPage.Answer prompt = new RnPage.Answer();
            elder.showPrompt(0, prompt);
            // The page idles before the lookup so that the prompt dialog has been shown by the
            // time it is searched for.
            RnPage.idle(100);
            Dialog dialog = ProgramHost.dialog("com.pelverix.kfc.android.homeprovider.ElderSwitchDialog");
            assertTrue(dialog.getClass().getSimpleName().equals("ElderSwitchDialog") && dialog.isShowing());
            // The prompt layout has two go views, and whichever one is currently shown is clicked;
            // either way the prompt must answer 1.
            View go = dialog.findViewById(R.id.homeprovider_swtch_tv_go);
            (go.isShown() ? go : dialog.findViewById(R.id.homeprovider_swtch_tv_go2)).performClick();
            assertEquals(1, prompt.value);

            RnPage.Answer closed = new RnPage.Answer();
            elder.showPrompt(0, closed);
            RnPage.idle(100);
            // Leaving through the close icon instead of a go view must make the prompt answer 0.
            ProgramHost.dialog("com.pelverix.kfc.android.homeprovider.ElderSwitchDialog").findViewById(R.id.common_iv_close).performClick();
            assertEquals(0, closed.value);
        }
    }
}
