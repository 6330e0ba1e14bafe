/*
 * List adapter for EmployeeLocation rows, showing each employee's name plus the address and time
 * taken from the item's TrajectoryList. getView inflates a row only when no recycled view is
 * given, otherwise it reads the ViewHolder from the view's tag. The name is cleared when it is
 * null, and the address and time are both cleared when the item has no trajectory. Every branch
 * writes each field it covers, so a recycled row does not keep the previous item's text.
 */
package com.nortatec.app.modules.office.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.monitor.EmployeeLocation;
import com.nortatec.app.model.sign.TrajectoryList;

import java.util.List;

public class EmployeeLocationAdapter extends ArrayAdapter<EmployeeLocation> {

    /**
     * Row layout id, also passed to ArrayAdapter as its resource.
     */
    private int layoutRes;//布局id
    private LayoutInflater inflater;

    public EmployeeLocationAdapter(Context context, int textViewResourceId, List<EmployeeLocation> list) {
        super(context, textViewResourceId, list);
        layoutRes = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            // The three lookups run only for newly inflated rows; reused rows get them from the
            // holder.
            holder.nameView = (TextView) convertView.findViewById(R.id.textview_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.textview_time);
            holder.addressView = (TextView) convertView.findViewById(R.id.textview_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When getItem returns null the row is returned with whatever text it already had.
        EmployeeLocation item = getItem(position);
        if (item != null) {
            if (item.getUser_name() !=null) {
                holder.nameView.setText(item.getUser_name());
            } else {
                holder.nameView.setText("");
            }
            // The address and time both come from this trajectory object.
            TrajectoryList trajectoryList = item .getTrajectory();
            if (trajectoryList !=null) {
            holder.addressView.setText(""+trajectoryList.getAddress());
            if(trajectoryList.getCreatetime()!=null){

                // Concatenating with an empty string turns the creation time into text, whatever
                // its type.
                holder.timeView.setText(""+trajectoryList.getCreatetime());
            }else{
                holder.timeView.setText("");

            }
        }else{
                // Without a trajectory both the address and the time are cleared.
                holder.addressView.setText("");
                holder.timeView.setText("");
            }

        }

        return convertView;
    }

    /**
     * Holder stored as the row's tag, so getView can skip findViewById on reused rows.
     */
    class ViewHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView addressView;

    }
}
