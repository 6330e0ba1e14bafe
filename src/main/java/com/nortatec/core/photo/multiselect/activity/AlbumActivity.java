/*
 * Runs a multi-select photo picker over every image that AlbumHelper finds, flattening all buckets
 * into one grid. The current selection lives in the static ImageSelectionHolder.selectedItems
 * list, which this activity, its grid adapter and the click listener all read and change. onCreate
 * seeds that list from the "picturelist" extra before building the views, because the adapter is
 * handed the same list. The folder screen (ImageFile) can replace the whole selection through
 * onActivityResult. OK returns the selection under picturesKey, while cancel and onDestroy clear
 * the shared list.
 */
package com.nortatec.core.photo.multiselect.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageBucket;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.core.photo.multiselect.adapter.ImageSelectGridAdapter;
import com.nortatec.core.photo.multiselect.util.ActivityStack;
import com.nortatec.core.photo.multiselect.util.AlbumHelper;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {

	/**
	 * Static, and reassigned on every initViews call, so it always holds the buckets from the most
	 * recent scan.
	 */
	public static List<ImageBucket> imageBuckets;
	public static String picturesKey = "pictures";

	private GridView gridView;
	BroadcastReceiver receiver = new AlbumReceiver(this);
	ImageSelectGridAdapter adapter;
	Button okButton;
	ArrayList<ImageItem> imageItems;
	private ArrayList<ImageItem> selectedItems;

	private TextView emptyText;
	private Button albumButton;
	private Button cancelButton, previewButton;

	private Intent intent;
	private AlbumHelper imageHelper;
	private ArrayList<ImageItem> defaultList;
	/**
	 * Starts from the static limit, but onCreate overwrites it from the "maxnum" extra when the
	 * launch intent has extras.
	 */
	private int maxNum = ActivityStack.maxNum;

	private void initViews() {
		imageHelper = AlbumHelper.getHelper();
		imageHelper.init(getApplicationContext());
		imageBuckets = imageHelper.getImagesBucketList(false);
		imageItems = new ArrayList<ImageItem>();

		// Buckets are appended in order, so a grid position indexes straight into imageItems;
		// AlbumItemClickListener relies on this when it looks up a tapped item.
		for (int i = 0; i < imageBuckets.size(); i++) {
			imageItems.addAll(imageBuckets.get(i).imageList);
		}

		albumButton = (Button) findViewById(R.id.album);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());
		albumButton.setOnClickListener(new AlbumClickListener());
		previewButton = (Button) findViewById(R.id.preview);
		previewButton.setOnClickListener(new PreviewClickListener());

		intent = getIntent();
		gridView = (GridView) findViewById(R.id.myGrid);
		// The adapter receives the shared selection list itself, so edits made elsewhere show up
		// after notifyDataSetChanged.
		adapter = new ImageSelectGridAdapter(this, imageItems, ImageSelectionHolder.selectedItems);
		gridView.setAdapter(adapter);
		emptyText = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(emptyText);
		okButton = (Button) findViewById(R.id.ok_button);
		// The label shows the selected count over the limit; for example, 2 picks with a limit of
		// 5 give the finish string followed by "(2/5)".
		okButton.setText(getResources().getString(R.string.finish) + "(" + ImageSelectionHolder.selectedItems.size()
				+ "/" + ActivityStack.maxNum + ")");

	}

	/**
	 * Finds the first selected item with the same image path, so equal paths match even across
	 * different objects. It removes that item, refreshes the label and returns true. It returns
	 * false for null or when nothing matches.
	 */
	final boolean removeSelectedItem(ImageItem imageItem) {
		boolean temp;
		boolean isRemove = false;
		if (imageItem != null) {
			for (int i = 0; i < ImageSelectionHolder.selectedItems.size(); i++) {
				temp = imageItem.getImagePath().equals(ImageSelectionHolder.selectedItems.get(i).getImagePath());
				if (temp) {
					// Stopping right after the removal avoids continuing the loop over indices
					// that have just shifted.
					ImageSelectionHolder.selectedItems.remove(ImageSelectionHolder.selectedItems.get(i));
					isRemove = true;
					okButton.setText(getResources().getString(R.string.finish) + "("
							+ ImageSelectionHolder.selectedItems.size() + "/"
							+ ActivityStack.maxNum + ")");
					break;
				}
			}

		}
		return isRemove;
	}

	/**
	 * Must run after initViews, since it dereferences adapter and okButton.
	 */
	private void bindListeners() {
		adapter.setOnItemClickListener(new AlbumItemClickListener(this));

		okButton.setOnClickListener(new OkClickListener());
	}

	private class CancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ImageSelectionHolder.selectedItems.clear();
			finish();
		}
	}

	private class OkClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			// Copies the shared selection into this activity's own list. That list is put into the
			// result as a Serializable ArrayList extra.
			int lenght = ImageSelectionHolder.selectedItems.size();
			for (int i = 0; i < lenght; i++) {
				selectedItems.add(ImageSelectionHolder.selectedItems.get(i));
			}
			Intent intent = new Intent();
			intent.putExtra(picturesKey, selectedItems);
			setResult(RESULT_OK, intent);
			finish();

		}
	}

	private class PreviewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Preview opens only when at least one item is selected. It reuses the launch intent,
			// so the original extras travel along and GalleryActivity's non-null-extras check
			// passes.
			if (ImageSelectionHolder.selectedItems.size() > 0) {
				intent.putExtra("position", "1");
				intent.setClass(AlbumActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		}
	}

	private class AlbumClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			intent.setClass(AlbumActivity.this, ImageFile.class);
			// Request code 1 is the case that onActivityResult handles.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Same path-matching removal as removeSelectedItem, but it leaves the label alone and reports
	 * nothing.
	 */
	final void removeItem(ImageItem item) {
		if (item != null) {
			for (int i = 0; i < ImageSelectionHolder.selectedItems.size(); i++) {
				boolean temp = item.getImagePath().equals(ImageSelectionHolder.selectedItems.get(i).getImagePath());
				if (temp) {
					ImageSelectionHolder.selectedItems.remove(ImageSelectionHolder.selectedItems.get(i));
					break;
				}
			}
		}

	}

	/**
	 * Both branches do the same thing: refresh the count label and leave both buttons pressed,
	 * clickable and white, whatever the selection size.
	 */
	public void isShowOkBt() {

		if (ImageSelectionHolder.selectedItems.size() > 0) {

			okButton.setText(getResources().getString(R.string.finish) + "("
					+ ImageSelectionHolder.selectedItems.size() + "/" + ActivityStack.maxNum
					+ ")");
			previewButton.setPressed(true);
			okButton.setPressed(true);
			previewButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewButton.setTextColor(Color.WHITE);

		} else {
			okButton.setText(getResources().getString(R.string.finish) + "("
					+ ImageSelectionHolder.selectedItems.size() + "/" + ActivityStack.maxNum
					+ ")");
			previewButton.setPressed(true);
			okButton.setPressed(true);
			previewButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewButton.setTextColor(Color.WHITE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (data.getExtras() != null) {
						// The old list is emptied before being replaced. If the cast below throws,
						// defaultList keeps that emptied list, and the selection ends up empty.
						if (defaultList != null) {
							defaultList.clear();
						}
						try {
							defaultList = (ArrayList<ImageItem>) data.getExtras().get("picturelist");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A successful result from the folder screen replaces the whole selection
						// instead of merging into it.
						ImageSelectionHolder.selectedItems.clear();
						if (defaultList != null) {
							ImageSelectionHolder.selectedItems.addAll(defaultList);
						}
						okButton = (Button) findViewById(R.id.ok_button);
						okButton.setText(getResources().getString(R.string.finish) + "("
								+ ImageSelectionHolder.selectedItems.size() + "/"
								+ ActivityStack.maxNum + ")");

						adapter.notifyDataSetChanged();
					}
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

		setContentView(R.layout.plugin_camera_album);
		selectedItems = new ArrayList<ImageItem>();
		Intent i = getIntent();
		if (i != null) {
			if (i.getExtras() != null) {
				// Falls back to 5 when extras exist without "maxnum". The value is written to the
				// static ActivityStack.maxNum so that limit checks in other classes use it.
				maxNum = i.getIntExtra("maxnum", 5);
				if (maxNum != ActivityStack.maxNum) {
					ActivityStack.maxNum = maxNum;
				}
				try {
					defaultList = (ArrayList<ImageItem>) i.getExtras().get("picturelist");
					AbLogUtil.i("photopicker", "mDefaultList" + defaultList);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// Clears any selection left over from an earlier picker before seeding it from the launch
		// list.
		ImageSelectionHolder.selectedItems.clear();
		if (defaultList != null) {
			ImageSelectionHolder.selectedItems.addAll(defaultList);
			AbLogUtil.i("photopicker", "mDefaultList" + ImageSelectionHolder.selectedItems.toString());
		}
		// Order matters: initViews builds the adapter and okButton that bindListeners and
		// isShowOkBt use.
		initViews();
		bindListeners();
		isShowOkBt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ImageSelectionHolder.selectedItems != null) {
			ImageSelectionHolder.selectedItems.clear();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning false after finishing on back leaves the key event unconsumed.
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		isShowOkBt();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the label and grid whenever the screen returns to the front, since the shared
		// selection may have changed in the meantime.
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText(getResources().getString(R.string.finish) + "("
				+ ImageSelectionHolder.selectedItems.size() + "/" + ActivityStack.maxNum
				+ ")");
		adapter.notifyDataSetChanged();
	}

}
