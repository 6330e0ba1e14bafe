package com.nortatec.core.photo.multiselect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nortatec.R;
import com.nortatec.core.photo.multiselect.adapter.ImageSelectGridAdapter;
import com.nortatec.core.photo.multiselect.util.ActivityStack;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;

/**
 * 相册图片的选择开关：选中时加入已选，取消时去掉；已选满时不能再选（提示），但可以取消已选的
 */
class ShowAllPhotoItemClickListener implements ImageSelectGridAdapter.ItemClickCallback {
	final ShowAllPhoto activity;

	ShowAllPhotoItemClickListener(ShowAllPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
		if (isChecked && ImageSelectionHolder.selectedItems.size() >= ActivityStack.maxNum) {
			toggleButton.setChecked(false);
			chooseBt.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
			return;
		}
		if (isChecked) {
			ImageSelectionHolder.selectedItems.add(ShowAllPhoto.imageList.get(position));
			chooseBt.setVisibility(View.VISIBLE);
		} else {
			activity.removeSelected(ShowAllPhoto.imageList.get(position));
			chooseBt.setVisibility(View.GONE);
		}
		activity.showCount();
	}
}
