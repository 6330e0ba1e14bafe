/*
 * Click handler for the album option of the picture-source dialog: it closes the dialog and opens
 * the multi-select album screen.
 */
package com.nortatec.app.modules.office.task.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;

/**
 * 相册的点击事件
 */
class CreateTaskAlbumClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
	final Dialog dialog;
	CreateTaskAlbumClickListener(CreateTaskActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, AlbumActivity.class);

        intent.putExtra("picturelist", activity.imageItems);
        // Request code 5 identifies this result when it returns to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 5);
        activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    }
    }
