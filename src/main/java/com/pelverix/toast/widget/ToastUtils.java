/*
 * Shows a centered toast with a custom layout built through Toast.makeText, and cuts its display
 * short with a Timer that cancels it after a given delay.
 */
package com.pelverix.toast.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelverix.popupad.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {
	
	public static void controlToastTime(final android.widget.Toast toast, int time) {// 控制吐司显示时间
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
			}
		};
		// The delay is in milliseconds, so show's 2000 cancels a LENGTH_LONG toast after two
		// seconds.
		timer.schedule(timerTask, time);// time制动取消任务的时间，传入上面声明的Toast变量
	}
	
	//显示Toast
	public static void show(Context context, String msg) {
		try {
			View layout = LayoutInflater.from(context).inflate(R.layout.popup_toast, null);
			TextView tvToast = (TextView) layout.findViewById(R.id.tvToast);
			tvToast.setText(msg);
			
			final android.widget.Toast toast = Toast.makeText(context, msg, android.widget.Toast.LENGTH_LONG);// 构造一个带3个参数的Toast对象
			controlToastTime(toast, 2000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(layout);
			toast.show();
		} catch (Throwable ignored) {
			ignored.getMessage();
		}
	}
}
