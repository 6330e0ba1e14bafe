package com.nortatec.app.feiyun.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Helper class for Toast, singleton.
 * 
 */
public class ToastUtil {
	/**
	 * One Toast and one view are shared by every call, so all toasts from this class go through
	 * the same instance.
	 */
	private static Toast toast;
	private static View toastView;

	/**
	 * A Toast created with its constructor has no view, and setText needs one; the view is
	 * therefore borrowed once from a makeText toast and reused.
	 */
	@SuppressLint("ShowToast")
	private static void initToast(Context context) {
		if (toast == null) {
			toast = new Toast(context);
		}

		if (toastView == null) {
			toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
		}

		toast.setView(toastView);
	}

	private static void showResourceToast(Context context, int resId, int duration) {
		// Resource id 0 is never valid, so nothing is shown for it.
		if (resId != 0) {
			try {
				initToast(context);
				toast.setText(resId);
				toast.setDuration(duration);
				toast.show();
			} catch (Exception e) {
				// Failures such as an unknown resource id are only logged and never reach the
				// caller.
				Logger.e(e.getMessage());
			}
		}
	}

	private static void showTextToast(Context context, CharSequence hint, int duration) {
		try {
			initToast(context);
			toast.setText(hint);
			toast.setDuration(duration);
			toast.show();
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}

	/**
	 * Show the view from resource id for {@link Toast#LENGTH_LONG}
	 * 
	 * @param context
	 *            The context to use.Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param resId
	 *            The resource id of the string resource to use.Can be formatted text.
	 */
	public static void showLongToast(Context context, int resId) {
		// The application context is used because the static Toast outlives any single activity.
		// The context argument must not be null.
		showResourceToast(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
	}

	/**
	 * Show a toast message with the given {@code charSequence} for {@link Toast#LENGTH_LONG}
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param hint
	 *            The text to show. Can be formatted text.
	 */
	public static void showLongToast(Context context, CharSequence hint) {
		showTextToast(context.getApplicationContext(), hint, Toast.LENGTH_LONG);
	}

	/**
	 * Show the view from resource id for {@link Toast#LENGTH_SHORT}
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param resId
	 *            The resource id of the string resource to use.Can be formatted text.
	 */
	public static void showShortToast(Context context, int resId) {
		showResourceToast(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
	}

	
	/**
	 * Show a toast message with the given {@code charSequence} for {@link Toast#LENGTH_SHORT}
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param hint
	 *            The text to show. Can be formatted text.
	 */
	public static void showShortToast(Context context, CharSequence hint) {
		showTextToast(context.getApplicationContext(), hint, Toast.LENGTH_SHORT);
	}

}
