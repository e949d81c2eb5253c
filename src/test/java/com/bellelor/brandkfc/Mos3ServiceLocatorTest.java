/*
 * Initializes the BeldeRia singleton on the application with a Mos3ServiceLocator and registers a
 * listener that records onReady. It then idles the main looper so that work queued there runs
 * before the check. The plain Application in Config keeps the program's own application class from
 * being created.
 */
package com.bellelor.brandkfc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.Status;
import com.hp.belderia.platform.AndroidContext;
import com.hp.belderia.service.BeldeRiaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Mos3ServiceLocatorTest {

    @Test
    public void everyRegisteredServiceReportsReady() {
        AndroidContext ac = new AndroidContext(RuntimeEnvironment.getApplication());
        BeldeRia.singleton().init(ac, new Mos3ServiceLocator(ac));
        // A one-element array, so the anonymous listener can write a flag the test method reads.
        final boolean[] ready = new boolean[1];
        BeldeRia.singleton().registerInitializationListener(new BeldeRiaService.OnStatusChangeListener() {
            @Override
            public void onStatusChange(Status status) {
            }

            @Override
            public void onReady(BeldeRiaService service) {
                ready[0] = true;
            }

            @Override
            public void onFail(Exception exception) {
            }
        });
        // Runs everything queued on the main looper, so callbacks delivered through it have fired
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("all services reported ready", ready[0]);
    }
}
