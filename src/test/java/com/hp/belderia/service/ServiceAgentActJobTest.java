/*
 * Checks that the UI_SERVICE taken from the BeldeRia service locator opens a searchable list
 * through ServiceAgentAct and hands the choice back to the caller's callback. The test builds the
 * agent activity from the intent the service started and waits for SearchListAct. It taps the
 * first row and returns the list's result to the agent. It then expects ecSuccess to get the
 * chosen item's index in the caller's array, and the agent to finish.
 */
package com.hp.belderia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bellelor.android.superkfc.ui.RegistPwdSetJobTest;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.R;
import com.hp.belderia.service.impl.BeldeRiaUIManager;
import com.hp.belderia.service.impl.UIManagerCallBack;
import com.hp.belderia.ui.SearchListAct;

import host.ProgramHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceAgentActJobTest {

    @Test
    public void theUiServiceSearchListHandsTheChosenIndexToItsCaller() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        final StringBuilder answer = new StringBuilder();
        BeldeRiaUIManager ui = (BeldeRiaUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        ui.searchlist(home, "城市", new JSONArray("[{\"text\":\"上海\",\"groupBy\":\"shanghai\"},"
                + "{\"text\":\"北京\",\"groupBy\":\"beijing\"},{\"text\":\"广州\",\"groupBy\":\"guangzhou\"}]"),
                new UIManagerCallBack() {
                    @Override
                    public void ecSuccess(String result) {
                        answer.append("chosen ").append(result);
                    }

                    @Override
                    public void ecFail(String error) {
                        answer.append("failed");
                    }
                });
        // the agent screen the service starts, which starts the list for its result
        Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
        // Robolectric only records started activities, so the agent is built from the recorded
        // intent and taken through setup by hand.
        Activity agent = Robolectric.buildActivity(ServiceAgentAct.class, started).setup().get();
        Activity list = host.runUntil(SearchListAct.class.getName(), 10000);

        // grouped by letter: 北京 (B), 广州 (G), 上海 (S); the choice is the item's place in the caller's list
        ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
        assertEquals("北京", ((com.hp.belderia.ui.SortModel) rows.getAdapter().getItem(0)).getName());
        // Row 0 is 北京, which has index 1 in the caller's array (上海 0, 北京 1, 广州 2), so ecSuccess
        // gets 1.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The list's result goes to the agent, which answers the callback and finishes.
        RegistPwdSetJobTest.returnResult(agent, list);
        assertEquals("chosen 1", answer.toString());
        assertTrue(agent.isFinishing());
    }
}
