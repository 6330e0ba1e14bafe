/*
 * List adapter that shows one row per EmployeeGather as a table line: the department name and its
 * red, blue and gray percentages. It follows the same row-recycling scheme as the other monitor
 * adapters, caching the four TextViews in a ViewHolder set as the row's tag. Each value that is
 * present is shown, with "%" appended for the rates. A null value is written as an empty string,
 * so a reused row shows nothing stale. Items are read through getItem, so the list given to the
 * constructor is the data source.
 */
package com.nortatec.app.modules.office.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.monitor.EmployeeGather;

import java.util.List;

public class GatherTableAdapter extends ArrayAdapter<EmployeeGather> {

    /**
     * Layout inflated for every new row; the same id is handed to ArrayAdapter.
     */
    private int layoutRes;//布局id
    private LayoutInflater inflater;

    public GatherTableAdapter(Context context, int textViewResourceId, List<EmployeeGather> list) {
        super(context, textViewResourceId, list);
        layoutRes = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // No recycled view is available, so a new row and holder are created and linked by setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            // The department name is written into the view with id tv_name, the same id the
            // per-employee adapter uses for a person's name.
            holder.departmentNameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.grayRateView = (TextView) convertView.findViewById(R.id.tv_gray_rate);
            holder.blueRateView = (TextView) convertView.findViewById(R.id.tv_blue_rate);
            holder.redRateView = (TextView) convertView.findViewById(R.id.tv_red_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the row's existing text in place.
        EmployeeGather item = getItem(position);
        if (item != null) {
            if (item.getDepartment_name() != null) {
                holder.departmentNameView.setText(item.getDepartment_name());
            } else {
                holder.departmentNameView.setText("");
            }
            if (item.getRedrate() != null) {
                // For a rate of 40 the cell reads "40%"; the sign comes from string concatenation.
                holder.redRateView.setText(item.getRedrate()+"%");
            } else {
                holder.redRateView.setText("");
            }

            if (item.getBluerate() != null) {
                holder.blueRateView.setText(item.getBluerate()+"%");
            } else {
                holder.blueRateView.setText("");
            }
            if (item.getGrayrate() != null) {
                holder.grayRateView.setText(item.getGrayrate()+"%");
            } else {
                // Clearing here keeps a recycled row from showing another department's gray rate.
                holder.grayRateView.setText("");
            }
        }

        return convertView;
    }

    /**
     * Holds one row's views so repeated binds only set text.
     */
    class ViewHolder {
        private TextView departmentNameView;
        private TextView grayRateView;
        private TextView blueRateView;
        private TextView redRateView;
    }
}
