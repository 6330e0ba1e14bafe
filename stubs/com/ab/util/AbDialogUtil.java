/* Stand-in for AndBase's AbDialogUtil: shows an AbAlertDialogFragment over an activity and removes it again. */
package com.ab.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;

import com.ab.fragment.AbAlertDialogFragment;

public class AbDialogUtil {

	private static final String TAG = "AbDialogUtil";

	public static AbAlertDialogFragment showAlertDialog(Context context, String title, String message,
			AbAlertDialogFragment.AbDialogOnClickListener listener) {
		removeDialog(context);
		AbAlertDialogFragment f = AbAlertDialogFragment.newInstance(title, message, listener);
		if (context instanceof Activity) {
			android.app.FragmentManager fm = ((Activity) context).getFragmentManager();
			fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		return f;
	}

	/** Dismisses the dialog this class showed over the activity, if there is one. */
	public static void removeDialog(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		Fragment f = ((Activity) context).getFragmentManager().findFragmentByTag(TAG);
		if (f instanceof DialogFragment) {
			((DialogFragment) f).dismissAllowingStateLoss();
		}
	}
}
