/*
 * One Robolectric test of the member-code screen, opened for a signed-in user through
 * HomeV2Manager. It checks that the code is shown in groups of four and that the barcode image
 * decodes with ZXing back to Screens.USER_CODE. It then accepts the first-visit shortcut prompt,
 * finds the install-shortcut broadcast and checks the intent inside it, and taps WeChat sharing to
 * get the "not installed" toast.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeV2Manager;
import com.bellelor.brandkfc.SplashAct;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MycodeJobTest {

    @Test
    public void theMemberCodeIsShownAndBarcodedOffersAShortcutAndKnowsWeChatIsMissing() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Screens.signIn(home);
        HomeV2Manager.getInstance().gotoMycodeActivity(home);
        Activity code = host.runUntil(MycodeActivity2.class.getName(), 10000);

        // The twelve digits are shown in three groups of four, separated by spaces.
        assertEquals("1234 5678 9012", text(code, R.id.mycode_main_tv_1));
        Bitmap barcode = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.mycode_main_iv_2)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride of the width, which is
        // the layout RGBLuminanceSource reads.
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        // The image is binarized and decoded by MultiFormatReader, which tries the barcode formats
        // it knows; the decoded text must equal the user's code.
        assertEquals(Screens.USER_CODE, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels)))).getText());

        // the first visit offers a home-screen shortcut that starts the app at the member code
        AlertDialog prompt = (AlertDialog) ProgramHost.dialog(shown -> shown instanceof AlertDialog
                && "是否添加会员码快捷方式到桌面？".equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage())));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short run lets the shortcut broadcast go out before the broadcasts are read.
        host.runUntil(null, 200);
        Intent shortcut = null;
        // All broadcasts are scanned, and the shortcut intent of the last install-shortcut one is
        // kept.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcut = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            }
        }
        assertNotNull(shortcut);
        assertEquals(SplashAct.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("1243", new JSONObject(shortcut.getStringExtra("option")).get("pageiconsph_code"));

        // Robolectric has no WeChat installed, so the share button shows the toast checked next.
        code.findViewById(R.id.mycode_main_rt_7_2).performClick();
        assertEquals("您尚未安装微信！", ShadowToast.getTextOfLatestToast());
    }
}
