/*
 * Click handler that closes the given dialog and opens AlbumActivity, passing ApplyLeaveFragment's
 * attachedImages under the "picturelist" extra.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;

class AlbumPickClickListener implements View.OnClickListener {
	final Dialog dialog;
    final ApplyLeaveFragment fragment;
	AlbumPickClickListener(ApplyLeaveFragment applyLeaveFragment, Dialog dialog) {
		this.fragment = applyLeaveFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(fragment.context, AlbumActivity.class);
		intent.putExtra("picturelist", fragment.attachedImages);
		// The album result comes back to the fragment's onActivityResult with request code 5; the
		// slide transition is set right after the launch so that it applies to this activity
		// switch.
		fragment.startActivityForResult(intent, 5);
		fragment.getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
	}
}
