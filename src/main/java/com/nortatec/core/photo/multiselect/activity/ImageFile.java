/*
 * Shows image folders through AlbumFolderAdapter for a caller that opens it with request code 1,
 * and passes a folder screen's choice back up. When a child started with request code 1 returns OK
 * with a non-null "picturelist", it forwards that list as its own result and finishes.
 * AlbumActivity's onActivityResult then receives the list. Cancel and back finish with no result.
 */
package com.nortatec.core.photo.multiselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.core.photo.multiselect.adapter.AlbumFolderAdapter;
import com.nortatec.core.photo.multiselect.util.ActivityStack;

import java.util.ArrayList;

public class ImageFile extends Activity {
	
	private AlbumFolderAdapter gridAdapter;
	private Button cancelButton;
	private ArrayList<ImageItem> selectedItems;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// When data is present, its extras are assumed to be non-null.
					selectedItems = (ArrayList<ImageItem>) data.getExtras().get("picturelist");
				}
				// When no list arrives, the screen stays open and sets no result.
				if (selectedItems != null) {
					Intent intent = new Intent();
					intent.putExtra("picturelist", selectedItems);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		ActivityStack.activities.add(this);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());

		GridView file_grid = (GridView) findViewById(R.id.fileGridView);
		gridAdapter = new AlbumFolderAdapter(this);
		file_grid.setAdapter(gridAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true consumes the back key after finishing.
		return true;
	}

	private class CancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

}
