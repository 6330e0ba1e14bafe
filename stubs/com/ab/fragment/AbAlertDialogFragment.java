/* Stand-in for AndBase's AbAlertDialogFragment: a dialog with a title, a message and OK / Cancel buttons that call its listener. */
package com.ab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AbAlertDialogFragment extends DialogFragment {

	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	private AbDialogOnClickListener listener;

	public static AbAlertDialogFragment newInstance(String title, String message, AbDialogOnClickListener listener) {
		AbAlertDialogFragment f = new AbAlertDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		f.setArguments(args);
		f.listener = listener;
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle(args.getString("title"))
				.setMessage(args.getString("message"));
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onPositiveClick();
				}
			}
		});
		b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onNegativeClick();
				}
			}
		});
		return b.create();
	}
}
