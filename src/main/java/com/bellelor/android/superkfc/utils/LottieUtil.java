/*
 * Each loader builds a LottieTask for its source and hands it to show. show attaches a success
 * listener that puts the composition on the view and a failure listener, and both report to the
 * callback. For a network load with isCache, Lottie's fromUrl fetches the address as given.
 * Without isCache, download fetches the JSON itself after passing the address through
 * HttpApiConfig.toBackend. It then parses the JSON with a null cache key, so nothing is stored.
 */
package com.bellelor.android.superkfc.utils;

import android.content.Context;
import android.graphics.Rect;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.httpapi.HttpApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Loads Lottie animations into a YumLottieAnimationView from an address, a JSON text or the app's
 * assets. With play the animation starts at once and repeats; without it the view shows the
 * first frame. With isCache the loaded animation is kept in Lottie's cache under its address (or
 * the given cache key) and later loads reuse it. The callback, when given, hears
 * {"onResult", width, height} once the animation is shown, or {"onError", throwable}.
 */
public class LottieUtil {

    public static void loadLottieFromNet(Context context, YumLottieAnimationView view, String url, boolean play, boolean isCache) {
        loadLottieFromNet(context, view, url, play, isCache, null);
    }

    public static void loadLottieFromNet(Context context, YumLottieAnimationView view, final String url, boolean play, boolean isCache, IObject callback) {
        LottieTask<LottieComposition> task;
        if (isCache) {
            // fromUrl keys the cached composition by this address.
            task = LottieCompositionFactory.fromUrl(context, url);
        } else {
            // The Callable runs on the task's background executor, which keeps the blocking
            // download off the main thread.
            task = new LottieTask<>(new Callable<LottieResult<LottieComposition>>() {
                @Override
                public LottieResult<LottieComposition> call() throws Exception {
                    return LottieCompositionFactory.fromJsonStringSync(download(url), null);
                }
            });
        }
        show(task, view, play, callback);
    }

    public static void loadLottieFromJson(Context context, YumLottieAnimationView view, String json, String cacheKey, boolean play, boolean isCache) {
        loadLottieFromJson(context, view, json, cacheKey, play, isCache, null);
    }

    public static void loadLottieFromJson(Context context, YumLottieAnimationView view, String json, String cacheKey, boolean play, boolean isCache, IObject callback) {
        // Without isCache the key is dropped, so the same JSON is parsed again on each call.
        show(LottieCompositionFactory.fromJsonString(json, isCache ? cacheKey : null), view, play, callback);
    }

    public static void loadLottieFromAsset(Context context, YumLottieAnimationView view, String assetsPath, boolean play, boolean isCache) {
        // isCache plays no part in this call, and no callback is passed, so only the view sees the
        // result.
        show(LottieCompositionFactory.fromAsset(context, assetsPath), view, play, null);
    }

    /**
     * Lottie delivers both listeners' results on the main thread, where the view can be changed.
     */
    private static void show(LottieTask<LottieComposition> task, final YumLottieAnimationView view, final boolean play, final IObject callback) {
        task.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                view.setComposition(composition);
                if (play) {
                    view.setRepeatCount(LottieDrawable.INFINITE);
                    view.playAnimation();
                } else {
                    // cancelAnimation stops anything an earlier load left running on the view, and
                    // progress 0 shows the first frame.
                    view.cancelAnimation();
                    view.setProgress(0f);
                }
                if (callback != null) {
                    // The reported size is the composition's bounds, so a 375 x 200 animation
                    // sends {"onResult", 375, 200}.
                    Rect bounds = composition.getBounds();
                    callback.callback(new Object[]{"onResult", bounds.width(), bounds.height()});
                }
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                throwable.printStackTrace();
                if (callback != null) {
                    callback.callback(new Object[]{"onError", throwable});
                }
            }
        });
    }

    /**
     * Reads the whole body into memory in 8 KB chunks and decodes it as UTF-8. The connection is
     * disconnected in finally even when reading throws. Any exception reaches the task, which
     * passes it to the failure listener.
     */
    private static String download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpApiConfig.toBackend(url)).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
