package com.bellelor.android.superkfc.reactnative.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bellelor.android.superkfc.reactnative.ReactActivity;
import com.bellelor.android.superkfc.reactnative.ReactNativeUtil;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.pelverix.android.rncontainer.RNContainer;
import com.pelverix.codepush.Codepush;

import host.LocalBackend;

import org.robolectric.Robolectric;
import host.ProgramHost;

import java.time.Duration;

/**
 * A test's React Native page: the program started from its launcher with a local backend, the
 * bundle list loaded as the home screen loads it, a bundle's page opened through
 * ReactNativeManager.openRNActivity, and the modules as the bundle's React instance made them.
 */
public final class RnPage implements AutoCloseable {

    public final LocalBackend backend;
    public final ProgramHost host = new ProgramHost();
    /** Deployment keys of this page's bundles, fresh for each page. */
    public final String mainKey = "KEY_MAIN_" + System.nanoTime();
    public final String careKey = "KEY_CARE_" + System.nanoTime();
    public final String redPacketKey = "KEY_RED_" + System.nanoTime();
    public Activity home;
    public Activity page;

    public RnPage() throws Exception {
        backend = new LocalBackend();
        backend.answer("/apprn/", "[{\"code\":\"main\",\"entry\":\"kfc\",\"deployments\":[{\"key\":\"" + mainKey + "\"}]},"
                + "{\"code\":\"KFC_Taro_Care\",\"entry\":\"care\",\"deployments\":[{\"key\":\"" + careKey + "\"}]},"
                + "{\"code\":\"KFC_Taro_RedPacket\",\"entry\":\"red\",\"deployments\":[{\"key\":\"" + redPacketKey + "\"}]}]");
    }

    /** Starts the program, loads the bundle list and opens the page; returns the container that shows it. */
    public Activity open(String code, String jsonPara, Class<? extends Activity> container) throws Exception {
        home = host.launch(ProgramHost.HOME, 20000);
        ReactNativeManager.getInstance().init_ext_getInfo(home);
        // the page opens by the deployment key of the list this backend answers, not a kept older list
        host.waitFor(() -> mainKey.equals(Codepush.getDeploymentKeyByCode(home, "main")), 10000);
        ReactNativeManager.getInstance().openRNActivity(home, code, jsonPara);
        page = host.runUntil(container.getName(), 10000);
        return page;
    }

    /** A page of the main bundle in React1Activity. */
    public Activity open() throws Exception {
        return open("main", "{\"pageName\":\"Test\"}", React1Activity.class);
    }

    /**
     * Starts the program, makes the older React instance as the older home screens do
     * (ReactNativeUtil.init) and opens its page in ReactActivity.
     */
    public Activity openOld(String jsonPara) throws Exception {
        home = host.launch(ProgramHost.HOME, 20000);
        ReactNativeUtil.init(home);
        ReactNativeUtil.openRNActivity(home, jsonPara);
        page = host.runUntil(ReactActivity.class.getName(), 10000);
        return page;
    }

    public ReactContext context() {
        if (page instanceof ReactActivity) {
            return ReactNativeUtil.getmReactInstanceManager().getCurrentReactContext();
        }
        return RNContainer.getReactInstanceManager(page == null || page instanceof ReactElderActivity ? careKey : mainKey)
                .getCurrentReactContext();
    }

    /** The React root view the page's container shows. */
    public static ReactRootView rootView(Activity page) {
        return find(page.getWindow().getDecorView());
    }

    private static ReactRootView find(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ReactRootView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public <T extends NativeModule> T module(Class<T> moduleClass) {
        return context().getNativeModule(moduleClass);
    }

    /** Hands the finished activity's result to the page that started it, as Android does. */
    public void returnResult(Activity finished) {
        shadowOf(page).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle(100);
    }

    /**
     * Opens the next activity that the page started for a result, as Android does; when it closes
     * at once, its result goes back to the page.
     */
    @SuppressWarnings("unchecked")
    public Activity openForResult() throws Exception {
        idle(100);
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        Intent next;
        do {
            next = shadowOf(host.application()).getNextStartedActivity();
        } while (next != null && !next.filterEquals(intent));
        Activity opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup().get();
        if (opened.isFinishing()) {
            returnResult(opened);
        }
        return opened;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Override
    public void close() {
        backend.close();
    }

    /** A promise as the bridge hands it to a module: it keeps what the module answers. */
    public static final class Answer implements Promise {
        public volatile boolean settled;
        public volatile Object value;
        public volatile String code;
        public volatile String message;

        /** Runs the main looper until the module answers (at most ms). */
        public Answer await(long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            while (!settled && System.currentTimeMillis() < end) {
                idle(50);
                Thread.sleep(20);
            }
            return this;
        }

        @Override
        public void resolve(Object v) {
            value = v;
            settled = true;
        }

        @Override
        public void reject(String c, String m) {
            code = c;
            message = m;
            settled = true;
        }

        @Override
        public void reject(String c, Throwable e) {
            reject(c, e.getMessage());
        }

        @Override
        public void reject(String c, String m, Throwable e) {
            reject(c, m);
        }

        @Override
        public void reject(Throwable e) {
            reject(null, e.getMessage());
        }
    }
}
