package com.bellelor.android.superkfc.reactnative.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.android.rncontainer.RNContainer;
import com.pelverix.codepush.Codepush;

import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.LocalBackend;
import host.ProgramHost;

/**
 * A page of the main bundle as the program opens it: the program starts with its own backend, the
 * home asks code-push's list of bundles (ext_getInfo) of it, ReactNativeManager opens the page,
 * RNBundleLoadActivity loads the bundle and the container shows it. Its modules are those the
 * bundle's React instance registered.
 */
final class MainBundlePage implements AutoCloseable {
    static final String KEY = "tE1-main-key";

    final LocalBackend backend;
    final ProgramHost host = new ProgramHost();
    Activity home;
    Activity page;
    ReactContext context;

    private MainBundlePage() throws Exception {
        backend = new LocalBackend();
    }

    static MainBundlePage open() throws Exception {
        MainBundlePage p = new MainBundlePage();
        p.backend.answer("/apprn/", "[{\"code\":\"main\",\"deployments\":[{\"key\":\"" + KEY + "\"}]}]");
        // a new process: Robolectric keeps the program's singletons from the test before
        RNContainer.removeReactInstanceManager(KEY);
        ReactNativeManager.getInstance().cleanReactActivity();
        p.home = p.host.launch(ProgramHost.HOME, 20000);
        for (int i = 0; i < 50 && Codepush.getDeploymentKeyByCode(p.home, "main") == null; i++) {
            idle(100);
        }
        ReactNativeManager.getInstance().openRNActivity(p.home, "main", "{\"pageName\":\"home\"}");
        p.page = p.host.runUntil(React1Activity.class.getName(), 10000);
        p.context = RNContainer.getReactInstanceManager(KEY).getCurrentReactContext();
        return p;
    }

    @Override
    public void close() {
        backend.close();
    }

    <T extends NativeModule> T module(Class<T> moduleClass) {
        return context.getNativeModule(moduleClass);
    }

    /** A map as the bridge hands a JS object to a module. */
    static ReadableMap map(String json) throws Exception {
        return Arguments.fromBundle(JSONTools.getBundle(new JSONObject(json)));
    }

    /** An array as the bridge hands a JS array to a module. */
    static ReadableArray array(String json) throws Exception {
        return map("{\"a\":" + json + "}").getArray("a");
    }

    static void idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** What JS gets back through a promise or a callback. */
    static final class Answer implements Promise, Callback {
        final List<Object> values = new ArrayList<>();
        String rejected;

        /** The first value, once one has come (running the program for ms of its time, and at least ms of real time). */
        Object await(long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            for (long t = 0; !settled() && (t < millis || System.currentTimeMillis() < end); t += 100) {
                idle(100);
            }
            return values.isEmpty() ? null : values.get(0);
        }

        boolean settled() {
            return !values.isEmpty() || rejected != null;
        }

        @Override
        public void invoke(Object... args) {
            values.addAll(Arrays.asList(args));
        }

        @Override
        public void resolve(Object value) {
            values.add(value);
        }

        @Override
        public void reject(String code, String message) {
            rejected = message;
        }

        @Override
        public void reject(String code, Throwable e) {
            rejected = String.valueOf(e);
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            rejected = message;
        }

        @Override
        public void reject(Throwable e) {
            rejected = String.valueOf(e);
        }
    }
}
