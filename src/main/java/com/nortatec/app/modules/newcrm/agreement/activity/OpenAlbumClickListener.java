/*
 * Dialog button handler that closes the dialog and then opens the multi-select album screen,
 * passing the activity's current imageItems under the "picturelist" extra.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;

class OpenAlbumClickListener implements View.OnClickListener {
	final CrmAgreementCreateActivity activity ;
	final Dialog dialog ;
	OpenAlbumClickListener(CrmAgreementCreateActivity activity ,Dialog dialog){
		this.activity  = activity ;
		this.dialog = dialog ;
	}
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity.context, AlbumActivity.class);
		intent.putExtra("picturelist", activity.imageItems);
		// The album's result comes back to the activity's onActivityResult under request code
		// 1012.
		activity.startActivityForResult(intent,1012);
		// Must come right after the start call for this transition animation to apply.
		activity. overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
	}
}
