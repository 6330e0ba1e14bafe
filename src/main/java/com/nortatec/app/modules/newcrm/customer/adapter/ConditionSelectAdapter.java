/*
 * Shows string conditions with at most one highlighted row, the row whose position equals
 * selectedItem. That row shows its icon and blue text, and every other row hides the icon and uses
 * black text. Callers change the index with setSelectItem, which only stores it, so the change
 * appears when the list next redraws.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;

import java.util.List;

public class ConditionSelectAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * The value -1 means no row is highlighted, because no list position equals it.
     */
    private int selectedItem = -1, layoutResId;
    private LayoutInflater inflater;

    public ConditionSelectAdapter(Context context, int layoutResId, List<String> objects) {
        super(context, layoutResId, objects);
        this.context = context;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getSelectItem() {
        return selectedItem;
    }

    @SuppressLint("ResourceAsColor") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConditionSelectViewHolder holder;
        // A new row looks up its label and icon once and stores them in a holder tag. Recycled
        // rows read the holder back from that tag.
        if (convertView == null) {
            holder = new ConditionSelectViewHolder();
            convertView = this.inflater.inflate(this.layoutResId, null);
            holder.label = (TextView) convertView.findViewById(R.id.crm_list_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.crm_list_image);
            convertView.setTag(holder);
        } else {
            holder = (ConditionSelectViewHolder) convertView.getTag();
        }

        // 赋值
        String actor = getItem(position);
        if (actor != null) {
            holder.label.setText(actor);
        }
        // Both branches set visibility and color explicitly, because a recycled view may still
        // carry the other state.
        if(position==selectedItem){
            holder.icon.setVisibility(View.VISIBLE);
            holder.label.setTextColor(context.getResources().getColor(R.color.text_color_blue)); 
        }else{
            holder.icon.setVisibility(View.GONE);
            holder.label.setTextColor(context.getResources().getColor(R.color.text_color_home_black));
        }

        return convertView;
    }

    
    //*********定义item的控件****************
    class ConditionSelectViewHolder{
        private TextView label;
        private ImageView icon;
    }
    
    /**
     * This only records the index. For example, setSelectItem(2) highlights the third row on the
     * next getView pass, and -1 clears the highlight.
     */
    public void setSelectItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
