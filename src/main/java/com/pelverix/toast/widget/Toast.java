/*
 * Creates toasts for callers, sending API level 25 through ToastCompat with a logging
 * BadTokenListener, and using the platform toast otherwise or whenever anything throws.
 */
package com.pelverix.toast.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

public class Toast {
	
	public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
		try {
			// Only N_MR1 takes the compat path; every other level, higher or lower, gets the
			// platform toast directly.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
				Log.e("applog", "------ToastCompat.makeText");
				return ToastCompat.makeText(context, text, duration).setBadTokenListener(new BadTokenListener() {
					@Override
					public void onBadTokenCaught(@NonNull android.widget.Toast toast) {
						Log.e("applog", "------onBadTokenCaught");
					}
				});
			} else {
				return android.widget.Toast.makeText(context, text, duration);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return android.widget.Toast.makeText(context, text, duration);
		}
		
	}
	
}
