/* Stand-in for AndBase's AbToastUtil: shows a short toast with a text or a string resource, from any thread. */
package com.ab.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AbToastUtil {

	public static void showToast(Context context, int resId) {
		if (context != null) {
			showToast(context, context.getString(resId));
		}
	}

	public static void showToast(final Context context, final String text) {
		if (context == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
