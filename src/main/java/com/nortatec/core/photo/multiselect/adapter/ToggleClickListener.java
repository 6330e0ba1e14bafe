package com.nortatec.core.photo.multiselect.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

/**
 * 选图格子的开关被点击：交给ImageGridAdapter2的ItemClickCallback
 */
class ToggleClickListener implements View.OnClickListener {
	final ImageSelectGridAdapter adapter;
	final int position;
	final Button chooseButton;

	ToggleClickListener(ImageSelectGridAdapter adapter, int position, Button chooseButton) {
		this.adapter = adapter;
		this.position = position;
		this.chooseButton = chooseButton;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickCallback != null) {
			ToggleButton toggleButton = (ToggleButton) v;
			adapter.itemClickCallback.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseButton);
		}
	}
}
