/*
 * Checks that a kfcapplinkurl link opened while the home is up reaches the React Native page of
 * the matching bundle. The action JSON is URL-encoded into the link's action query. The bundle
 * list answered at /apprn/ maps the code main to the deployment key link-main. The resulting
 * page's extras carry that key, along with the link split into page, query and the whole link.
 */
package com.bellelor.android.superkfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bellelor.android.superkfc.reactnative.v2.React1Activity;

import host.LocalBackend;
import host.ProgramHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class LinkBaseActivityJobTest {

    @Test
    public void aLinkWhileTheHomeIsOpenOpensItsRnPageWithTheLinkAsParams() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            backend.answer("/apprn/", "[{\"code\":\"main\",\"deployments\":[{\"key\":\"link-main\"}]}]");
            ProgramHost host = new ProgramHost();
            Activity home = host.launch(ProgramHost.HOME, 20000);
            String action = new JSONObject().put("url", "kfcapplinkurl://t1/main/menu?from=link").toString();
            // Encoding keeps the action's own ?, = and / characters inside the single action
            // parameter of the outer link.
            Uri link = Uri.parse("kfcapplinkurl://open?action=" + URLEncoder.encode(action, "UTF-8"));
            home.startActivity(new Intent(Intent.ACTION_VIEW, link).setClass(home, LinkBaseActivity.class));
            // The wait ends on the React page; the loading screen that comes before it shows up
            // only in the host log checked below.
            Activity page = host.runUntil(React1Activity.class.getName(), 10000);

            // the bundle's page, reached through its loading screen, gets the link's page, query and the link itself
            assertEquals(host.log(), React1Activity.class, page.getClass());
            assertTrue(host.log().contains("opened: " + RNBundleLoadActivity.class.getName()));
            assertEquals("link-main", page.getIntent().getStringExtra("deploymentKey"));
            JSONObject para = new JSONObject(page.getIntent().getStringExtra("jsonPara"));
            assertEquals("menu", para.getString("page"));
            assertEquals("link", para.getJSONObject("query").getString("from"));
            assertEquals(link.toString(), para.getJSONObject("params").getString("kfcapplinkurlParams"));
        }
    }
}
