/*
 * Shows each DepartmentMember's group name as a row and highlights at most one position, the one
 * stored in selectItem. The highlighted row shows its line image and a tinted background, and
 * every other row gets a white background with the line hidden. Callers set the position with
 * setSelectItem and read it back with getSelectItem. The index starts at -1, so no row is
 * highlighted at first.
 */
package com.nortatec.app.modules.newcrm.helper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.DepartmentMember;

import java.util.List;

public class GroupNameAdapter extends ArrayAdapter<DepartmentMember> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 matches no list position, so it means nothing is selected.
     */
    private int selectItem = -1;

    public GroupNameAdapter(Context context, int textViewResourceId, List<DepartmentMember> objects) {
        super(context, textViewResourceId, objects);
        this.layoutId = textViewResourceId;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(layoutId, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.groupItem);
            viewHolder.lineView = (ImageView) convertView.findViewById(R.id.iv_green_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DepartmentMember item = getItem(position);
        if (item != null) {
            String name = item.getGroupname();
            if (!TextUtils.isEmpty(name)) {
                viewHolder.nameView.setText(name);
            } else {
                viewHolder.nameView.setText("");
            }
        }

        // Runs even when the item is null, so each recycled row resets its highlight. With
        // selectItem 2, only row 2 shows the line; INVISIBLE on the others keeps their layout
        // space, so row heights stay equal.
        if (position == selectItem) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.color_approval_control_background));
        } else {
            viewHolder.lineView.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    private int layoutId;

    /**
     * No range check is done; an index outside the list simply highlights no row.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    class ViewHolder {
        private TextView nameView;
        private ImageView lineView;
    }
}
