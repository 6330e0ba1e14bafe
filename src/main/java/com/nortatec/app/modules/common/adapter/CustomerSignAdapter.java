/*
 * Binds Customer records to rows that show the customer name, a shortened update time and a state
 * line. The state line is a string resource followed by the listusername value. Child views are
 * cached in a CustomerSignHolder kept as the view tag. Each of the three texts is set in both
 * branches of its check, so a recycled row does not keep stale text for a non-null customer.
 */
package com.nortatec.app.modules.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Customer;

import java.util.List;

/**
 * crm客户签单适配器
 */
public class CustomerSignAdapter extends ArrayAdapter<Customer> {
    private int layoutResId;
    private LayoutInflater inflater;
    private Context context;
    
    public CustomerSignAdapter(Context context, int resource, List<Customer> crmCustomers) {
        super(context, resource, crmCustomers);
        layoutResId = resource;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    class CustomerSignHolder {
        private TextView stateView;
        private TextView nameView;//客户名称
        private TextView timeView;//更新时间
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerSignHolder holder = null;
        if (null == convertView) {
            holder = new CustomerSignHolder();
            convertView = inflater.inflate(layoutResId, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_update_time);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (CustomerSignHolder) convertView.getTag();
        }
        Customer customer = getItem(position);
        // A null customer leaves all three texts as the recycled row last set them.
        if (null != customer) {
            //name
            String customerName = customer.getCustomername();
            if(!TextUtils.isEmpty(customerName)){
              holder.nameView.setText(customerName);  
            }else{
                holder.nameView.setText("");
            }
            String updateTime = customer.getUpdatetime();
            if(!TextUtils.isEmpty(updateTime)){
                try {
                    // Keeps only the first ten characters. A shorter value makes substring throw
                    // StringIndexOutOfBoundsException, which is caught here, so a seven-character
                    // value, for example, shows an empty time.
                    holder.timeView.setText((updateTime.substring(0, 10)));
                } catch (Exception e) {
                    holder.timeView.setText("");
                }
            }else{
                holder.timeView.setText("");
            }
            
            //crmState
            String listName = customer.getListusername();
            if(!TextUtils.isEmpty(listName)){
                // No separator is added, so a listName of X shows as the resource text followed
                // directly by X.
                holder.stateView.setText(context.getResources().getString(R.string.crm_customer_to_market) + listName);
            }else{
                holder.stateView.setText("");
            }
        }
        return convertView;
    }
}
