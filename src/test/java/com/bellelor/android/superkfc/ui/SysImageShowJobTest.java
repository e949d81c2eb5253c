/*
 * Checks the picture screens with Robolectric's native graphics, so the small BMP from
 * Screens.picture decodes into a real bitmap whose width can be read. The first test sends a
 * picture action through HomeManager.sysAction and checks the shown title and bitmap, the save to
 * the public Pictures folder and the full-size viewer opened by a click. The second test opens the
 * full-size viewer directly with two files and checks which page dot is enabled. The LocalBackend
 * serves the picture bytes as text.
 */
package com.bellelor.android.superkfc.ui;

import static com.bellelor.android.superkfc.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SysImageShowJobTest {

    @Test
    public void aPictureActionShowsThePictureOpensItFullSizeAndSavesItToTheAlbum() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The 4x2 picture from Screens, served as the answer text at this path.
            backend.answer("/img/menu.bmp", Screens.picture());
            String url = backend.url() + "/img/menu.bmp";
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            // Action type 1 with a pic parameter opens the picture screen; the ActionParam's
            // title, Menu, is the text the screen shows.
            HomeManager.getInstance().sysAction(home, new JSONObject().put("type", 1)
                    .put("params", new JSONObject().put("pic", url)), new ActionParam(true, "Menu", 2, "SH001"));
            Activity shown = host.runUntil(SysImageShowActivity.class.getName(), 10000);
            ImageView picture = (ImageView) shown.findViewById(R.id.iv_1);
            // The picture loads after the screen opens, so the wait ends when the ImageView holds
            // a bitmap 4 pixels wide, the picture's own width.
            host.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 4, 10000);

            assertEquals("Menu", text(shown, R.id.coupon_main_tv1));
            assertEquals(4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

            shown.findViewById(R.id.que_ren).performClick();
            assertEquals("图片已经保存到手机相册", ShadowToast.getTextOfLatestToast());
            // Exactly one file must be in the public Pictures folder after one save, so the check
            // needs the folder empty when the test begins.
            String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
            assertNotNull(saved);
            assertEquals(1, saved.length);

            picture.performClick();
            Activity full = host.runUntil(ImageShowActivity.class.getName(), 10000);
            JSONObject option = new JSONObject(full.getIntent().getStringExtra("option"));
            // The full-size viewer gets the picture's URL as the first entry of the files array in
            // its option extra.
            assertEquals(url, option.getJSONArray("files").getJSONObject(0).get("url"));
            ViewPager pages = (ViewPager) full.findViewById(R.id.viewpager);
            assertEquals(1, pages.getAdapter().getCount());
            assertTrue(pages.getChildCount() > 0);
        }
    }

    @Test
    public void twoPicturesShowTheCurrentPagesDotAfterASwipeAndWhenOpenedAtTheSecond() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/img/", Screens.picture());
            ProgramHost host = new ProgramHost();
            host.launch(ProgramHost.HOME, 20000);
            // Pass 0 opens at the first page and swipes to the second; pass 1 opens at the second,
            // so both passes check page 1.
            for (int curr = 0; curr < 2; curr++) {
                Bundle extras = new Bundle();
                extras.putString("option", new JSONObject().put("curr", curr).put("files", new JSONArray()
                        .put(new JSONObject().put("title", "").put("url", backend.url() + "/img/a.bmp"))
                        .put(new JSONObject().put("title", "").put("url", backend.url() + "/img/b.bmp"))).toString());
                Activity full = host.open(ImageShowActivity.class.getName(), extras, 10000);
                ViewPager pages = (ViewPager) full.findViewById(R.id.viewpager);
                if (curr == 0) {
                    pages.setCurrentItem(1);
                }
                LinearLayout points = (LinearLayout) full.findViewById(R.id.point_linearlayout);
                int dots = points.getChildCount();
                assertEquals(1, pages.getCurrentItem());
                // The last two dots stand for the two pages: the current second page's dot is
                // enabled and the first page's is not.
                assertFalse(points.getChildAt(dots - 2).isEnabled());
                assertTrue(points.getChildAt(dots - 1).isEnabled());
                // Finishing the viewer before the next pass keeps the second open from finding the
                // first viewer's views.
                full.finish();
            }
        }
    }
}
