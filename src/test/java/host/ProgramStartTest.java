package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The README's start command with no arguments: the program starts as the launcher starts it and shows its home. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void theStartCommandReachesTheHomeScreenThroughTheSplashAndTheGuide() throws Exception {
        StringBuilder out = new StringBuilder();
        Activity shown = StartCommand.start(new ArrayList<>(), out);
        String text = out.toString();

        assertEquals(ProgramHost.HOME, shown.getClass().getName());
        int splash = text.indexOf("opened: com.bellelor.brandkfc.SplashAct");
        int guide = text.indexOf("opened: com.bellelor.android.superkfc.ui.GuidePageActivity");
        int home = text.indexOf("opened: " + ProgramHost.HOME);
        assertTrue(text, splash >= 0 && splash < guide && guide < home);
        // the screen: the bottom tabs, the feed with the header on top, its log-in prompt
        assertTrue(text, text.contains("BottomTabBar #homev5_tabbar"));
        assertTrue(text, text.contains("RelativeLayout #homev2_tab_4_rl"));
        assertTrue(text, text.contains("WrapRecyclerView #homev5_recyclerview\n") && text.contains("HomeV6HeaderView"));
        assertTrue(text, text.contains("#homev6_view_me_tv2 \"Log in\""));
    }
}
