/*
 * Static view helpers that read the running application from Foundations.getApp(): one tells
 * whether the current locale lays text out right to left, the other inflates a layout resource
 * into a view.
 */
package com.pelverix.android.foundation;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Locale;

public class Views {
    /**
     * 返回当前视图是否应该为右到左布局
     */
    public static boolean isLayoutRtl() {
        // Below API 17 layout direction cannot be read from a locale, so left-to-right is assumed.
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        } else {
            return View.LAYOUT_DIRECTION_RTL == TextUtils.getLayoutDirectionFromLocale(getCurrentLocale());
        }
    }

    public static View layoutId2View(@LayoutRes final int layoutId) {
        final LayoutInflater layoutInflater = (LayoutInflater) Foundations.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means the view has no parent, so XML layout params on its root element are
        // not applied here.
        return layoutInflater.inflate(layoutId, null);
    }

    @SuppressWarnings("deprecation")
    private static Locale getCurrentLocale() {
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale.
        if (Build.VERSION.SDK_INT >= 24) {
            return Foundations.getApp().getResources().getConfiguration().getLocales().get(0);
        } else {
            return Foundations.getApp().getResources().getConfiguration().locale;
        }
    }
}
