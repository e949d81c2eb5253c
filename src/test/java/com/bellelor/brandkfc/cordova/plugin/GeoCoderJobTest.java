/*
 * Checks yum.geocoder's resolveAddr in the container opened from home: when no address is found,
 * the page gets status 9 with result -1 and an explanatory message. Two calls then run at once,
 * and each must receive that same answer in its own callback, so neither answer is lost or
 * swapped. The argument is a JSON object passed as a string inside the args array.
 */
package com.bellelor.brandkfc.cordova.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoCoderJobTest {

    @Test
    public void resolveAddrWithoutTheMapServiceAnswersUnknown() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity home = host.launch(ProgramHost.HOME, 20000);
        Activity container = PageCall.openContainer(host, home);

        // AMap's search finds no address here (no key, no reachable server): the page hears "unknown"
        PageCall resolve = new PageCall(container, "yum.geocoder", "resolveAddr", "[\"{\\\"lat\\\":\\\"31.23\\\",\\\"lng\\\":\\\"121.47\\\"}\"]");
        assertEquals("status 9: {\"content\":\"\",\"message\":\"the address is unknown\",\"result\":-1}\n",
                resolve.await(host, 10000));

        // two pages' calls in a row: each hears its own answer
        PageCall first = new PageCall(container, "yum.geocoder", "resolveAddr", "[\"{\\\"lat\\\":\\\"31.23\\\",\\\"lng\\\":\\\"121.47\\\"}\"]");
        PageCall second = new PageCall(container, "yum.geocoder", "resolveAddr", "[\"{\\\"lat\\\":\\\"39.90\\\",\\\"lng\\\":\\\"116.40\\\"}\"]");
        // Both PageCalls are started before waiting, so the requests overlap; waitFor polls until
        // each buffer holds text.
        host.waitFor(() -> first.answer.length() > 0 && second.answer.length() > 0, 10000);
        assertEquals(resolve.answer.toString(), first.answer.toString());
        assertEquals(resolve.answer.toString(), second.answer.toString());
    }
}
