package com.pelverix.popupad.utils;

import android.content.Context;
import android.graphics.Rect;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.pelverix.android.common2.IObject;
import com.pelverix.popupad.widget.PopupadLottieView;

/**
 * Loads a popup ad's Lottie animation from its address into a PopupadLottieView.
 */
public class PopupadLottieUtil {

    private PopupadLottieUtil() {
    }

    /**
     * Once the animation is loaded it is shown (and started when autoPlay, repeated when loop) and
     * the callback hears {"onResult", width, height} with the animation's own size; a failed load
     * is heard as {"onError", throwable}.
     */
    public static void loadLottieFromNet(Context context, final PopupadLottieView view, String url,
                                         final boolean autoPlay, final boolean loop, final IObject callback) {
        LottieCompositionFactory.fromUrl(context, url).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                view.setComposition(composition);
                view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
                if (autoPlay) {
                    view.playAnimation();
                }
                if (callback != null) {
                    Rect bounds = composition.getBounds();
                    callback.callback(new Object[]{"onResult", bounds.width(), bounds.height()});
                }
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                if (callback != null) {
                    callback.callback(new Object[]{"onError", throwable});
                }
            }
        });
    }
}
