/*
 * Adapter for the popup list of sales stages. Each row shows a stage's name in one TextView, and
 * the row at selectItem uses a highlight text color while the others are white. selectItem starts
 * at -1, so no row is marked until setSelectItem is called, and the list only redraws once the
 * caller notifies the adapter.
 */
package com.nortatec.app.modules.newcrm.chance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.ChanceStage;

import java.util.List;


public class ChanceStatePopwindowApater extends ArrayAdapter<ChanceStage> {
	private int layoutResource;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 means nothing is selected, since no row position equals it.
	 */
	private int selectItem = -1;

	public ChanceStatePopwindowApater(Context context, int layoutRes,List<ChanceStage> data) {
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
		ChanceStatePopwindowViewHolder holder = null;
		// Reuses the recycled row and its holder when there is one, so findViewById runs only once
		// per row view.
		if (convertView == null) {
			holder = new ChanceStatePopwindowViewHolder();
			convertView = inflater.inflate(this.layoutResource, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (ChanceStatePopwindowViewHolder) convertView.getTag();
		}
		
		ChanceStage stage = getItem(position);
		// A null stage or name clears the text; otherwise a recycled row would keep the name of
		// the row it showed before.
		if (stage != null && stage.getChancestate() != null) {
			holder.nameText.setText(stage.getChancestate());
		} else {
			holder.nameText.setText("");
		}
		// Both branches set a color, so a recycled row that was highlighted goes back to white.
		if(position == selectItem) {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.bg_blue_task));
		} else {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}


	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class ChanceStatePopwindowViewHolder {
		private TextView nameText;
	}

}
