/*
 * List adapter for EmployeeGather rows that lists the department, employee name and gray
 * percentage. Rows are recycled through a ViewHolder kept in the view's tag, so new views are
 * inflated only when the list offers none. Each field is filled with TextUtils.isEmpty checks, so
 * both null and "" produce an empty cell. The rate gets a "%" suffix only when it has content.
 */
package com.nortatec.app.modules.office.monitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.monitor.EmployeeGather;

import java.util.List;

public class GrayRateAdapter extends ArrayAdapter<EmployeeGather> {
    /**
     * Row layout resource, also given to the ArrayAdapter superclass.
     */
    private int layoutRes;//布局id
    private LayoutInflater inflater;

    public GrayRateAdapter(Context context, int textViewResourceId, List<EmployeeGather> list) {
        super(context, textViewResourceId, list);
        layoutRes = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The three views are looked up once for each inflated row and cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            holder.departmentView = (TextView) convertView.findViewById(R.id.tv_department);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.grayRateView = (TextView) convertView.findViewById(R.id.tv_gray_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When getItem returns null the recycled row is returned as it was.
        EmployeeGather item = getItem(position);
        if (item != null) {
            // The department comes from getDepartmentname, not from getDepartment_name as in the
            // table adapter.
            if (!TextUtils.isEmpty(item.getDepartmentname())) {
                holder.departmentView.setText(item.getDepartmentname());
            } else {
                holder.departmentView.setText("");
            }

            if (!TextUtils.isEmpty(item.getUser_name())) {
                holder.nameView.setText(item.getUser_name());
            } else {
                holder.nameView.setText("");
            }

            // Because isEmpty also rejects "", an empty rate shows as blank instead of a lone "%";
            // a rate of 7 reads "7%".
            if (!TextUtils.isEmpty(item.getGrayrate())) {
                holder.grayRateView.setText(item.getGrayrate()+"%");
            } else {
                holder.grayRateView.setText("");
            }
        }

        return convertView;
    }

    /**
     * Cached views for one row, attached with setTag.
     */
    class ViewHolder {
        private TextView departmentView;
        private TextView nameView;
        private TextView grayRateView;
    }
}
