/*
 * Handles a toggle on a grid tile for AlbumActivity. It adds or removes the tapped image in the
 * shared selection, enforces the ActivityStack.maxNum limit and keeps the finish label's count
 * current.
 */
package com.nortatec.core.photo.multiselect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.adapter.ImageSelectGridAdapter;
import com.nortatec.core.photo.multiselect.util.ActivityStack;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;

class AlbumItemClickListener implements ImageSelectGridAdapter.ItemClickCallback {
	final AlbumActivity albumActivity;

	AlbumItemClickListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	@Override
	public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
		// At the limit, the toggle is forced off. A tapped item that was already selected is
		// deselected; otherwise a toast explains the limit. For example, with a limit of 5 and 5
		// picks, tapping a picked image leaves 4, while tapping a new one shows the toast. This
		// branch returns before isShowOkBt.
		if (ImageSelectionHolder.selectedItems.size() >= ActivityStack.maxNum) {
			toggleButton.setChecked(false);
			chooseBt.setVisibility(View.GONE);
			if (albumActivity.removeSelectedItem(albumActivity.imageItems.get(position))) {

			} else {
				Toast.makeText(albumActivity, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (isChecked) {
			chooseBt.setVisibility(View.VISIBLE);
			// position indexes AlbumActivity.imageItems, the same flattened list the adapter
			// displays.
			ImageSelectionHolder.selectedItems.add(albumActivity.imageItems.get(position));
			albumActivity.okButton.setText(
					albumActivity.getResources().getString(R.string.finish) + "(" + ImageSelectionHolder.selectedItems.size() + "/"
							+ ActivityStack.maxNum + ")");
		} else {
			albumActivity.removeItem(albumActivity.imageItems.get(position));
			chooseBt.setVisibility(View.GONE);
			albumActivity.okButton.setText(
					albumActivity.getResources().getString(R.string.finish) + "(" + ImageSelectionHolder.selectedItems.size() + "/"
							+ ActivityStack.maxNum + ")");
		}
		albumActivity.isShowOkBt();

	}
}
