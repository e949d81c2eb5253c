package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays Android's part for the program under Robolectric: starts the launcher activity the way the
 * launcher does, runs the main looper and opens each activity the program starts, prints what a screen
 * shows and draws it to a PNG, and calls React Native modules and Cordova plugins as their hosts do.
 */
public final class ProgramHost {

    public static final String HOME = "com.bellelor.android.superkfc.ui.v5.HomeV5Activity";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** While true, the host answers the first start's screens as a user would: agrees to the privacy terms, skips the guide. */
    public boolean firstRunUser = true;
    /** While true, the host allows each permission the program asks for, as a user tapping "Allow" would. */
    public boolean allowsPermissions = false;
    private final StringBuilder log = new StringBuilder();
    private final java.util.Set<android.app.Dialog> seenDialogs = new java.util.HashSet<>();

    public Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** True when every receiver registered for action is not exported, so only this app's broadcasts of it arrive. */
    public boolean onlyThisAppReaches(String action) {
        return shadowOf(application()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(action))
                .allMatch(r -> (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
    }

    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** What the host did: each activity it opened and each intent it could not open. */
    public String log() {
        return log.toString();
    }

    /** Starts the program by its launcher intent and runs until an activity of the given class is on screen. */
    public Activity launch(String untilClass, long maxMillis) throws Exception {
        // Each start is a new process on Android; Robolectric keeps the program's singletons between
        // tests, so the set-up the splash does once per process is let run again.
        com.bellelor.android.superkfc.services.CommonManager.getInstance().isInitSDK = false;
        // A busy dialog an earlier test left up (kept by the popup module) holds a layout pass numbered in
        // that test's message queue; closed later, it would take away a barrier of this queue's own numbering.
        com.pelverix.popupad.services.PopupadModule.getInstance().dismissPopupProgressDialog();
        // The crash reporter ends the process on a background thread's exception when no default handler
        // is set; here that would end every later test, so the host reports it instead.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("uncaught on " + thread.getName() + ": " + e);
                e.printStackTrace();
            });
        }
        // Robolectric's native graphics look up their JNI classes (FileDescriptor, the NIO buffers) once, on the
        // first thread that needs them, through a JNIEnv kept in a global: two threads decoding pictures at once
        // (two covers downloaded) swap it mid-way and the JVM aborts ("JniConstants: Class not found:
        // java/nio/FloatBuffer"). One buffer copy on the main thread has them looked up before the program runs.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        }
        Intent launcher = application().getPackageManager().getLaunchIntentForPackage(application().getPackageName());
        start(launcher);
        return runUntil(untilClass, maxMillis);
    }

    /** Opens an activity from the current screen, as an Intent from the app would. */
    public Activity open(String className, Bundle extras, long runMillis) throws Exception {
        Intent intent = new Intent();
        intent.setClassName(application(), className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity from = current();
        if (from != null) {
            from.startActivity(intent);
        } else {
            application().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return runUntil(className, runMillis);
    }

    /**
     * Opens a link as Android does when the user taps it: the activity whose intent filter in the manifest
     * takes the URI is started in a new task, then the program runs until an activity of the given class shows.
     */
    public Activity openLink(String uri, String untilClass, long maxMillis) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(application().getPackageName());
        android.content.pm.ResolveInfo info = application().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            log.append("no activity takes the link ").append(uri).append('\n');
            return current();
        }
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent);
        return runUntil(untilClass, maxMillis);
    }

    /** Runs the main looper (and lets background threads work), opening every activity the program starts. */
    public Activity runUntil(String untilClass, long maxMillis) throws Exception {
        long deadline = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(application()).getNextStartedActivity()) != null) {
                start(next);
            }
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && seenDialogs.add(dialog)) {
                    log.append("dialog shown: ").append(dialog.getClass().getName()).append('\n');
                }
            }
            if (firstRunUser) {
                actAsFirstRunUser();
            }
            Activity now = current();
            if (untilClass != null && now != null && now.getClass().getName().equals(untilClass) && !now.isFinishing()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return now;
            }
            Thread.sleep(20);
        }
        return current();
    }

    /** Runs as runUntil does until the check holds, for at most maxMillis: a slow machine gets the time it needs. */
    public boolean waitFor(java.util.function.BooleanSupplier done, long maxMillis) throws Exception {
        long deadline = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            runUntil((String) null, 100);
        }
        return done.getAsBoolean();
    }

    private void actAsFirstRunUser() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && click(dialog.getWindow().getDecorView(), "login_1_dialog_12")) {
                log.append("user: agreed to the privacy terms\n");
            }
        }
        Activity now = current();
        if (now != null && now.getClass().getSimpleName().equals("GuidePageActivity")
                && click(now.getWindow().getDecorView(), "iv_skip")) {
            log.append("user: skipped the guide\n");
        }
    }

    private static boolean click(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        return view != null && view.isShown() && view.performClick();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        if (allowsPermissions && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            shadowOf(application()).grantPermissions(names);
            log.append("user: allowed ").append(String.join(", ", names)).append('\n');
            Intent answer = new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, answer);
            return;
        }
        if (intent.getComponent() == null) {
            log.append("not opened (no activity named): ").append(intent).append('\n');
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity top = current();
            if (top != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get().getClass() == cls && !c.get().isFinishing()) {
                        c.newIntent(intent);
                        log.append("new intent: ").append(cls.getName()).append('\n');
                        return;
                    }
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            log.append("opened: ").append(cls.getName()).append('\n');
            controller.setup();
            for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (c != controller && c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    it.remove();
                }
            }
        } catch (Throwable e) {
            log.append("could not open ").append(intent.getComponent().getClassName()).append(": ").append(e).append('\n');
            e.printStackTrace();
        }
    }

    /** Each shown view of the activity and of the dialogs over it: its class, id name and text, indented by depth. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(activity.getWindow().getDecorView(), 1, out);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("dialog ").append(dialog.getClass().getName()).append('\n');
                dump(dialog.getWindow().getDecorView(), 1, out);
            }
        }
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() == View.INVISIBLE) {
            out.append(" (invisible)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** The newest dialog of that class that is showing, or null (busy dialogs may come and go around it). */
    public static <T extends android.app.Dialog> T dialog(Class<T> type) {
        return type.cast(dialog(type::isInstance));
    }

    /** The newest showing dialog of the class with that name (for classes the test can't name), or null. */
    public static android.app.Dialog dialog(String className) {
        return dialog(d -> d.getClass().getName().equals(className));
    }

    /** The newest showing dialog the check picks (by a view it holds, a message it shows), or null. */
    public static android.app.Dialog dialog(java.util.function.Predicate<android.app.Dialog> check) {
        android.app.Dialog found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && check.test(d)) {
                found = d;
            }
        }
        return found;
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the dialogs over it, each where its window's gravity puts it (centred unless at the top or bottom)
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView().getWidth() > 0) {
                View d = dialog.getWindow().getDecorView();
                int g = dialog.getWindow().getAttributes().gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
                int top = g == android.view.Gravity.TOP ? 0 : g == android.view.Gravity.BOTTOM ? h - d.getHeight() : (h - d.getHeight()) / 2;
                canvas.save();
                canvas.translate((w - d.getWidth()) / 2f, top);
                d.draw(canvas);
                canvas.restore();
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Calls a React Native module's @ReactMethod as the bridge does: the module is made with the
     * program's React context, JSON objects become maps, JSON arrays arrays, and a Promise or Callback
     * parameter prints what comes back.
     */
    public static String callReactMethod(Activity host, String moduleClass, String methodName, List<String> jsonArgs)
            throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(host.getApplication());
        context.onHostResume(host);
        Class<?> cls = Class.forName(moduleClass);
        Object module = null;
        // as the program's React instance makes it from the packages ReactNativeManager registers, else by its constructor
        Method packages = Class.forName("com.bellelor.android.superkfc.services.ReactNativeManager")
                .getDeclaredMethod("packages", String.class);
        packages.setAccessible(true);
        for (Object p : (List<?>) packages.invoke(null, "")) {
            for (Object m : ((com.facebook.react.ReactPackage) p).createNativeModules(context)) {
                module = cls.isInstance(m) ? m : module;
            }
        }
        for (Constructor<?> c : cls.getConstructors()) {
            if (module == null && c.getParameterCount() == 1 && c.getParameterTypes()[0].isAssignableFrom(ReactApplicationContext.class)) {
                module = c.newInstance(context);
            }
        }
        if (module == null) {
            throw new IllegalArgumentException(moduleClass + " has no constructor taking a ReactApplicationContext");
        }
        Method method = null;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException(moduleClass + " has no @ReactMethod " + methodName);
        }
        final StringBuilder answer = new StringBuilder();
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                args[i] = new PrintingPromise(answer);
            } else if (types[i] == Callback.class) {
                final int index = i;
                args[i] = (Callback) values -> answer.append("callback ").append(index).append(": ")
                        .append(java.util.Arrays.toString(values)).append('\n');
            } else {
                args[i] = fromJson(next < jsonArgs.size() ? jsonArgs.get(next++) : "null", types[i]);
            }
        }
        method.invoke(module, args);
        for (int i = 0; i < 50 && answer.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        for (com.facebook.react.bridge.ReactContext.JSCall call : context.getJSCalls()) {
            answer.append("emitted: ").append(call.method).append(' ').append(java.util.Arrays.toString(call.args)).append('\n');
        }
        return answer.toString();
    }

    private static Object fromJson(String json, Class<?> type) throws Exception {
        Object value = new org.json.JSONTokener(json).nextValue();
        if (type == String.class) {
            return value == JSONObject.NULL ? null : String.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return value;
        } else if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toArray((JSONArray) value);
        }
        return null;
    }

    private static WritableMap toMap(JSONObject json) throws Exception {
        WritableMap map = Arguments.createMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object v = json.get(key);
            if (v == JSONObject.NULL) {
                map.putNull(key);
            } else if (v instanceof JSONObject) {
                map.putMap(key, toMap((JSONObject) v));
            } else if (v instanceof JSONArray) {
                map.putArray(key, toArray((JSONArray) v));
            } else if (v instanceof Boolean) {
                map.putBoolean(key, (Boolean) v);
            } else if (v instanceof Number) {
                map.putDouble(key, ((Number) v).doubleValue());
            } else {
                map.putString(key, String.valueOf(v));
            }
        }
        return map;
    }

    private static WritableArray toArray(JSONArray json) throws Exception {
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < json.length(); i++) {
            Object v = json.get(i);
            if (v == JSONObject.NULL) {
                array.pushNull();
            } else if (v instanceof JSONObject) {
                array.pushMap(toMap((JSONObject) v));
            } else if (v instanceof JSONArray) {
                array.pushArray(toArray((JSONArray) v));
            } else if (v instanceof Boolean) {
                array.pushBoolean((Boolean) v);
            } else if (v instanceof Number) {
                array.pushDouble(((Number) v).doubleValue());
            } else {
                array.pushString(String.valueOf(v));
            }
        }
        return array;
    }

    /**
     * Calls a Cordova plugin's action as a web page does: the plugin is the one the Cordova activity's
     * plugin manager holds under that service name (res/xml/config.xml), and what it sends back is printed.
     */
    public static String callCordova(Activity cordovaActivity, String service, String action, String jsonArgs)
            throws Exception {
        Field appView = org.apache.cordova.CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView webView = (CordovaWebView) appView.get(cordovaActivity);
        CordovaPlugin plugin = webView.getPluginManager().getPlugin(service);
        if (plugin == null) {
            throw new IllegalArgumentException("no Cordova plugin under the service name " + service);
        }
        final StringBuilder answer = new StringBuilder();
        CallbackContext callback = new CallbackContext("host", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer.append("status ").append(result.getStatus()).append(": ").append(result.getMessage()).append('\n');
            }
        };
        boolean known = plugin.execute(action, jsonArgs == null ? "[]" : jsonArgs, callback);
        for (int i = 0; i < 50 && answer.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return (known ? "" : "action not handled\n") + answer;
    }

    private static final class PrintingPromise implements Promise {
        private final StringBuilder answer;

        PrintingPromise(StringBuilder answer) {
            this.answer = answer;
        }

        @Override
        public void resolve(Object value) {
            answer.append("resolved: ").append(value).append('\n');
        }

        @Override
        public void reject(String code, String message) {
            answer.append("rejected: ").append(code).append(' ').append(message).append('\n');
        }

        @Override
        public void reject(String code, Throwable e) {
            answer.append("rejected: ").append(code).append(' ').append(e).append('\n');
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            answer.append("rejected: ").append(code).append(' ').append(message).append('\n');
        }

        @Override
        public void reject(Throwable e) {
            answer.append("rejected: ").append(e).append('\n');
        }
    }
}
