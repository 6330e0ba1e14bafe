/*
 * Renders ContactInfo entries as rows with a name and a phone number. Row views are reused through
 * a holder kept in each view's tag. A null or empty name or number is shown as blank text.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.newcrm.ContactInfo;

import java.util.List;

public class ContactInfoAdapter extends ArrayAdapter<ContactInfo> {
    private Context context;
    private int layoutResId;
    private LayoutInflater inflater;

    public ContactInfoAdapter(Context context, int layoutResId, List<ContactInfo> objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactInfoViewHolder holder;
        // Only a newly inflated row looks up its two TextViews. Recycled rows read them back from
        // the tag set below.
        if (convertView == null) {
            holder = new ContactInfoViewHolder();
            convertView = this.inflater.inflate(this.layoutResId, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name); // 联系人姓名
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone_number); // 电话号码
            convertView.setTag(holder);
        } else {
            holder = (ContactInfoViewHolder) convertView.getTag();
        }
        
        ContactInfo contact = getItem(position);
        if (contact != null) {
            String name = contact.getName();
            // Writing an empty string in the else branch clears text left over from a recycled
            // row.
            if (!TextUtils.isEmpty(name)) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }
            String phone= contact.getPhonenum();
            // The phone number follows the same rule: any empty or null value becomes blank text,
            // never old text.
            if(!TextUtils.isEmpty(phone)){
                holder.phoneView.setText(phone);
            }else{
                holder.phoneView.setText("");
            } 
        }
        return convertView;
    }

    
    //*********定义item的控件****************
    class ContactInfoViewHolder{
        /**
         * These private fields are still readable in getView, because the holder is an inner class
         * of the adapter.
         */
        private TextView nameView;
        private TextView phoneView;
    }
}
