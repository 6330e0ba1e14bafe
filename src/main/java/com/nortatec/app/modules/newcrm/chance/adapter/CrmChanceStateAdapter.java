/*
 * Adapter for a single-choice stage list. Each row shows the stage name, and a mark image appears
 * only on the row equal to selectItem. selectItem starts at -1, meaning no row, and changes only
 * through setSelectItem; the caller then has to notify the adapter to redraw.
 */
package com.nortatec.app.modules.newcrm.chance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.ChanceStage;

import java.util.List;


public class CrmChanceStateAdapter extends ArrayAdapter<ChanceStage> {
	private int layoutResource;
	private Context context;
	private LayoutInflater inflater;
	private int selectItem = -1;

	public CrmChanceStateAdapter(Context context, int layoutRes,List<ChanceStage> data) {
		super(context, layoutRes, data);
		this.layoutResource = layoutRes;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public int getSelectItem() {
		return selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrmChanceStateViewHolder holder = null;
		// Inflates the row and caches its two views in a holder only when there is no recycled
		// view; later binds read them back from the tag.
		if (convertView == null) {
			holder = new CrmChanceStateViewHolder();
			convertView = inflater.inflate(this.layoutResource, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.groupItem);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.select_image);
			convertView.setTag(holder);
		} else {
			holder = (CrmChanceStateViewHolder) convertView.getTag();
		}
		
		ChanceStage stage = getItem(position);
		holder.nameText.setText(stage.getChancestate());
		if(position == selectItem) {
			holder.selectImage.setVisibility(View.VISIBLE);
		} else {
			// GONE, not INVISIBLE, so rows that aren't selected don't keep room for the image.
			holder.selectImage.setVisibility(View.GONE);
		}
		return convertView;
	}


	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class CrmChanceStateViewHolder {
		private TextView nameText;
		private ImageView selectImage;
	}

}
