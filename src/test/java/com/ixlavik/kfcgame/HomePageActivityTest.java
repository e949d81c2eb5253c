/*
 * Builds the game's home activity directly, with an option JSON string in its intent, and checks
 * how it routes. With gameInfo it starts the game for a result. A child screen's result becomes a
 * JSON action returned to the page. A prize screen picked while signed out is reopened on the next
 * signed-in launch. Before each build, open marks the splash as already run.
 */
package com.ixlavik.kfcgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bellelor.android.superkfc.services.CommonManager;
import com.ixlavik.kfcgame.model.UserInfo;
import com.ixlavik.kfcgame.ui.TopPrizeAcivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * A signed-in user, token T and id U7, with no gameInfo, so no game is started.
     */
    private static final String SIGNED_IN = "{\"option\":{\"userInfo\":{\"token\":\"T\",\"id\":\"U7\"}}}";

    @Test
    public void theGamesOutcomeGoesBackToThePageAsItsAction() throws Exception {
        HomePageActivity game = open("{\"option\":{\"userInfo\":{\"token\":\"T\",\"id\":\"U7\"},\"gameInfo\":{\"UIID\":102}}}");
        // The request code is the UIID 102 taken from gameInfo.
        assertEquals(102, shadowOf(game).getNextStartedActivityForResult().requestCode);

        // Result 8 for request 102 comes back as a share action. Its extInfo string is parsed into
        // an object, and the activity finishes.
        game.onActivityResult(102, 8, new Intent().putExtra("extInfo", "{\"prize\":\"pad\"}"));
        JSONObject shared = new JSONObject(shadowOf(game).getResultIntent().getStringExtra("option"));
        assertEquals("share", shared.getString("action"));
        assertEquals("pad", shared.getJSONObject("extInfo").getString("prize"));
        assertTrue(game.isFinishing());

        HomePageActivity pocket = open(SIGNED_IN);
        // Result 9 for request 100 with no data maps to the pocket action.
        pocket.onActivityResult(100, 9, null);
        assertEquals("pocket", new JSONObject(shadowOf(pocket).getResultIntent().getStringExtra("option")).getString("action"));
    }

    @Test
    public void aPrizeChosenWhileSignedOutIsReopenedWhenTheUserSignsInAgain() throws Exception {
        // A signed-in launch first leaves a user recorded. The next test clears UserInfo.userId
        // instead, to cover a start with no user.
        open(SIGNED_IN).finish();
        HomePageActivity anonymous = open("{\"option\":{}}");
        // Signed out, result 4 for request 101 asks the page to log in. The prize type 4 has to
        // survive until the next signed-in launch.
        anonymous.onActivityResult(101, 4, null);
        assertEquals("login", new JSONObject(shadowOf(anonymous).getResultIntent().getStringExtra("option")).getString("action"));

        HomePageActivity signedIn = open(SIGNED_IN);
        Intent reopened = shadowOf(signedIn).getNextStartedActivityForResult().intent;
        assertEquals(TopPrizeAcivity.class.getName(), reopened.getComponent().getClassName());
        // The reopened prize screen gets the remembered type in its TYPE extra. A missing extra
        // would read as the default 0.
        assertEquals(4, reopened.getIntExtra("TYPE", 0));
    }

    @Test
    public void aPrizeChosenBeforeAnyoneSignedInIsReopenedWhenTheUserSignsIn() throws Exception {
        // a fresh start: no user has opened the game yet
        UserInfo.userId = "";
        HomePageActivity anonymous = open("{\"option\":{}}");
        // Prize type 5 is picked this time, so the reopen below can only have come from this
        // launch.
        anonymous.onActivityResult(101, 5, null);
        assertEquals("login", new JSONObject(shadowOf(anonymous).getResultIntent().getStringExtra("option")).getString("action"));

        HomePageActivity signedIn = open(SIGNED_IN);
        ShadowActivity.IntentForResult reopened = shadowOf(signedIn).getNextStartedActivityForResult();
        assertNotNull("the prize screen is reopened", reopened);
        assertEquals(TopPrizeAcivity.class.getName(), reopened.intent.getComponent().getClassName());
        assertEquals(5, reopened.intent.getIntExtra("TYPE", 0));
    }

    @Test
    public void aPageThatSendsNoOptionObjectOpensTheGamesHome() {
        // An option string with no option object neither finishes nor starts another screen, so
        // the game's home stays open.
        HomePageActivity game = open("{}");
        assertFalse(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    private static HomePageActivity open(String option) {
        // launched from a page of the running app: the splash has run
        CommonManager.getInstance().isInitSplash = true;
        Intent intent = new Intent().putExtra("option", option);
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
    }
}
