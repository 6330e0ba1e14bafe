package com.nortatec.core.photo.multiselect.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.core.photo.multiselect.adapter.ImageSelectGridAdapter;
import com.nortatec.core.photo.multiselect.util.ActivityStack;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;

import java.util.ArrayList;

/**
 * 一个相册中的全部图片。选择记在共用的ImageSelectionHolder.selectedItems中；点完成时把已选图片以
 * “picturelist”返回（RESULT_OK），返回键或左上角返回不带结果。
 */
public class ShowAllPhoto extends Activity {

	/** 要显示的相册图片，打开本界面前设置 */
	public static ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();

	BroadcastReceiver receiver = new ShowAllPhotoReceiver(this);
	ImageSelectGridAdapter adapter;
	Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_show_all_photo);
		ActivityStack.activities.add(this);

		TextView titleText = (TextView) findViewById(R.id.headtitle);
		titleText.setText(getIntent().getStringExtra("folderName"));
		findViewById(R.id.back).setOnClickListener(new ShowAllPhotoBackListener(this));

		GridView gridView = (GridView) findViewById(R.id.myGrid);
		adapter = new ImageSelectGridAdapter(this, imageList, ImageSelectionHolder.selectedItems);
		adapter.setOnItemClickListener(new ShowAllPhotoItemClickListener(this));
		gridView.setAdapter(adapter);

		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new ShowAllPhotoOkListener(this));
		showCount();
	}

	/** 完成按钮上显示“完成(已选/最多)” */
	void showCount() {
		okButton.setText(getResources().getString(R.string.finish) + "(" + ImageSelectionHolder.selectedItems.size()
				+ "/" + ActivityStack.maxNum + ")");
	}

	/** 按路径从已选中去掉，返回是否去掉了 */
	boolean removeSelected(ImageItem item) {
		for (int i = 0; i < ImageSelectionHolder.selectedItems.size(); i++) {
			if (item.getImagePath().equals(ImageSelectionHolder.selectedItems.get(i).getImagePath())) {
				ImageSelectionHolder.selectedItems.remove(i);
				return true;
			}
		}
		return false;
	}

	/** 把已选图片返回给相册列表 */
	void returnSelection() {
		Intent intent = new Intent();
		intent.putExtra("picturelist", new ArrayList<ImageItem>(ImageSelectionHolder.selectedItems));
		setResult(RESULT_OK, intent);
		finish();
	}
}
