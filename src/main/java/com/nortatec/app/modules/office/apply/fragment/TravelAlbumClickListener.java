/*
 * Dismisses the chooser dialog and launches AlbumActivity, passing fragment.photos as
 * "picturelist" and waiting for a result with request code 100, with a slide animation.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;

class TravelAlbumClickListener implements View.OnClickListener{
	final ApplyTravelFragment fragment;
	final Dialog dialog;
	
	TravelAlbumClickListener(ApplyTravelFragment fragment,Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(fragment.context, AlbumActivity.class);
		intent.putExtra("picturelist", fragment.photos);
		fragment.startActivityForResult(intent, 100);
		// This call only affects the transition when it comes straight after the start call.
		fragment.getActivity().overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
	}
}
