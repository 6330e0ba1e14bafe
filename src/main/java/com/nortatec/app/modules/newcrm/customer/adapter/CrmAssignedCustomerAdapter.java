/*
 * Renders Customer objects as rows with four parts: the name, the date part of the update time,
 * the creator name and a selection icon. The icon follows each customer's isSelect flag. Rows are
 * recycled through a holder in the view tag. Every text field falls back to an empty string, so
 * text from a reused row is cleared.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Customer;

import java.util.List;

/**
 * 指定客户适配器
 */
public class CrmAssignedCustomerAdapter extends ArrayAdapter<Customer> {
    private Context context;
    private int layoutResId;
    private LayoutInflater inflater;

    public CrmAssignedCustomerAdapter(Context context, int layoutResId, List<Customer> objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CrmAssignedCustomerViewHolder holder;
        if (convertView == null) {
            holder = new CrmAssignedCustomerViewHolder();
            // Inflating with a null parent means the inflater does not apply the row's root layout
            // parameters from XML.
            convertView = this.inflater.inflate(this.layoutResId, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_customer_name); // 客户名称
            holder.updateTimeView = (TextView) convertView.findViewById(R.id.tv_update_time); // 更新时间
            holder.creatorView = (TextView) convertView.findViewById(R.id.tv_responer_name); // 创建人名称
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_customer);
            convertView.setTag(holder);
        } else {
            holder = (CrmAssignedCustomerViewHolder) convertView.getTag();
        }
        
        // 赋值
        Customer customer = getItem(position);
        if (customer != null) {
            // The icon mirrors the Customer's own select flag, so selection lives in the model and
            // survives row recycling.
            if (customer.isSelect()) {
                holder.selectIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_selected_label));
            } else {
                holder.selectIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_unselected_label));
            }
            String name = customer.getCustomername();
            if (!TextUtils.isEmpty(name)) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }
            String update = customer.getUpdatetime();
            if(!TextUtils.isEmpty(update)){
                try {
                    // Only the first ten characters are kept, so "yyyy-MM-dd HH:mm:ss" becomes
                    // "yyyy-MM-dd". A value shorter than ten characters throws
                    // StringIndexOutOfBoundsException, which the catch turns into blank text.
                    holder.updateTimeView.setText(update.substring(0, 10));
                } catch (Exception e) {
                    holder.updateTimeView.setText("");
                }
            }else{
                holder.updateTimeView.setText("");
            } 
            String manger = customer.getCreatorname();
            // The creator name uses the same empty-string fallback, so a recycled row never shows
            // the previous customer's creator.
            if(!TextUtils.isEmpty(manger)){
                holder.creatorView.setText(manger);
            }else{
                holder.creatorView.setText("");
            } 
        }
        return convertView;
    }

    
    //*********定义item的控件****************
    class CrmAssignedCustomerViewHolder{
        /**
         * These private fields are readable from getView, because the holder is an inner class of
         * the adapter.
         */
        private TextView nameView;
        private TextView updateTimeView;
        private TextView creatorView;
        private ImageView selectIcon;
    }
}
