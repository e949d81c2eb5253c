/*
 * Shows a custom centered toast with a title line and an optional remark line, cancelling it on a
 * timer after two seconds.
 */
package com.config.toast.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.config.toast.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {

    /**
     * 时间控制
     * @param toast
     * @param time
     */
    public static void controlToastTime(final Toast toast, int time){
        // Each call creates its own Timer, and cancel runs on that timer's thread after time
        // milliseconds, whatever duration the toast was made with.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, time);
    }



    /**
     * 接口校验提示用
     * @param message
     */
    public static void show(Context context, String message, String remark){
        try{
            View view = LayoutInflater.from(context).inflate(R.layout.toast_popup_view, null);
            TextView textView = view.findViewById(R.id.tv_title);
            TextView flagTextView = view.findViewById(R.id.tv_content);
            // An empty remark hides the second line, so only the message shows.
            if (TextUtils.isEmpty(remark)) {
                flagTextView.setVisibility(View.GONE);
                textView.setText(message);
            } else {
                flagTextView.setVisibility(View.VISIBLE);
                textView.setText(message);
                flagTextView.setText(remark);
            }
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            // Scheduled before show, so the two-second countdown starts just before the toast
            // appears and ends it ahead of the long duration.
            ToastUtils.controlToastTime(toast, 2 * 1000);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        } catch (Throwable throwable) {
            // Any failure while inflating or showing is swallowed, so no toast appears and nothing
            // is reported.
            throwable.getMessage();
        }
    }

}
