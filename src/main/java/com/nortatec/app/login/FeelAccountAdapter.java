/*
 * Supplies list rows that show each string in the groupItem text view, with the select_image icon
 * hidden on every row. Rows are inflated from the layout id passed to the constructor. selectItem
 * starts at -1 and is only stored and returned; it does not change how any row is drawn.
 */
package com.nortatec.app.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;

import java.util.List;

public class FeelAccountAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private int layoutResource;
    /**
     * -1 means nothing is selected. A caller sets it through setSelectItem, and getView never
     * reads it.
     */
    private int selectItem = -1;
    private Context context;

    public FeelAccountAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        layoutResource = textViewResourceId;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a null convertView inflates a new row from
        // layoutResource, with no parent.
        if (convertView == null) {
            convertView = this.inflater.inflate(layoutResource, null);
        }
        TextView rowText = (TextView) convertView.findViewById(R.id.groupItem);
        ImageView imageText = (ImageView) convertView.findViewById(R.id.select_image);

        rowText.setText(getItem(position));
        // The icon is hidden on every call, so a recycled row can never keep a visible icon.
        imageText.setVisibility(View.GONE);
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }


}
