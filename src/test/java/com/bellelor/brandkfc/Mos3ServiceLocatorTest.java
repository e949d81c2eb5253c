package com.bellelor.brandkfc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellelor.brandkfc.services.IKFCUIManager;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.Status;
import com.hp.belderia.platform.AndroidContext;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IAlipayManager;
import com.hp.belderia.service.IAppManager;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IResourceManager;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.IStorageManager;
import com.hp.belderia.service.IUIManager;
import com.hp.belderia.service.IUtilManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Mos3ServiceLocatorTest {

    @Test
    public void everyLookedUpServiceIsRegisteredAndReady() {
        AndroidContext ac = new AndroidContext(RuntimeEnvironment.getApplication());
        BeldeRia.singleton().init(ac, new Mos3ServiceLocator(ac));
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("all services reported ready", ready[0]);

        Object[][] expected = {
                {"UI_SERVICE", IUIManager.class},
                {"KFCUI_SERVICE", IKFCUIManager.class},
                {"DOWNLOAD_SERVICE", IDownloadManager.class},
                {"STORAGE_SERVICE", IStorageManager.class},
                {"TENCENT_WEIXIN_SERVICE", ISocialService.class},
                {"SINA_WEIBO_SERVICE", ISocialService.class},
                {"SMARTMOBILEALIPAY_MANAGER", IAlipayManager.class},
                {"SMARTMOBILEUTIL_MANAGER", IUtilManager.class},
                {"RESOURCE_SERVICE", IResourceManager.class},
                {"APP_SERVICE", IAppManager.class},
        };
        for (Object[] e : expected) {
            Object service = BeldeRia.singleton().getServiceLocator().lookupService((String) e[0]);
            assertTrue(e[0] + " is a " + ((Class<?>) e[1]).getSimpleName(), ((Class<?>) e[1]).isInstance(service));
        }
    }
}
