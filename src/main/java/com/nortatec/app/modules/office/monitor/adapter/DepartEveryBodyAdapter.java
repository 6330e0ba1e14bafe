/*
 * List adapter that shows one row per EmployeeGather: the employee's name and three percentages
 * labelled red, blue and gray. getView reuses recycled row views through a ViewHolder kept as the
 * view's tag, so findViewById runs once per inflated row. Each text field is set to its value with
 * "%" appended, or to an empty string when the value is null, so a reused row never keeps text
 * from a different item.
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

public class DepartEveryBodyAdapter extends ArrayAdapter<EmployeeGather> {

    /**
     * Same resource id as the one given to ArrayAdapter; it is inflated once for every new row.
     */
    private int layoutRes;//布局id
    private LayoutInflater inflater;

    public DepartEveryBodyAdapter(Context context, int textViewResourceId, List<EmployeeGather> list) {
        super(context, textViewResourceId, list);
        layoutRes = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // views are cached in a new holder.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row's root layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(layoutRes, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.grayRateView = (TextView) convertView.findViewById(R.id.tv_gray_rate);
            holder.blueRateView = (TextView) convertView.findViewById(R.id.tv_blue_rate);
            holder.redRateView = (TextView) convertView.findViewById(R.id.tv_red_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When getItem returns null the inflated or recycled row is returned unchanged.
        EmployeeGather item = getItem(position);
        if (item != null) {
            if (item.getUser_name() != null) {
                holder.nameView.setText(item.getUser_name());
            } else {
                // Cleared rather than skipped, because a recycled row may still show another
                // employee's name.
                holder.nameView.setText("");
            }
            if (item.getRedrate() != null) {
                // String concatenation appends the sign, so a rate of 12 is shown as "12%".
                holder.redRateView.setText(item.getRedrate() + "%");
            } else {
                holder.redRateView.setText("");
            }

            if (item.getBluerate() != null) {
                holder.blueRateView.setText(item.getBluerate() + "%");
            } else {
                holder.blueRateView.setText("");
            }
            if (item.getGrayrate() != null) {
                holder.grayRateView.setText(item.getGrayrate() + "%");
            } else {
                holder.grayRateView.setText("");
            }
        }

        return convertView;
    }

    /**
     * Caches the four TextViews of one row and is stored as that row's tag.
     */
    class ViewHolder {
        private TextView nameView;
        private TextView grayRateView;
        private TextView blueRateView;
        private TextView redRateView;
    }
}
