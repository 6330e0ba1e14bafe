/*
 * Fills each list row with a CrmContact's name, company and a selected or unselected icon, and
 * shades the row white or gray depending on whether the contact has a value in the field the email
 * flag picks. Rows are built from the layout id passed to the constructor. They are recycled
 * through a ViewHolder kept in the view's tag. Calling setEmail switches the deciding field from
 * mobile to email, but rows already drawn keep their shade until getView runs for them again.
 */
package com.nortatec.app.modules.newcrm.helper.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;

import java.util.List;

public class GroupContactAdapter extends ArrayAdapter<CrmContact> {

    private Context context;
    private Resources resources;
    private LayoutInflater inflater;
    private boolean email = false;// 区分邮件与电话，默认电话

    public GroupContactAdapter(Context context, int textViewResourceId, List<CrmContact> objects) {
        super(context, textViewResourceId, objects);
        // Kept because getView inflates this layout itself instead of relying on ArrayAdapter's
        // default binding.
        this.layoutId = textViewResourceId;
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(layoutId, null);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.isselect);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
            viewHolder.companyView = (TextView) convertView.findViewById(R.id.company_name);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_all);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CrmContact item = getItem(position);
        if (item != null) {
            String name = item.getUsername();
            if (!TextUtils.isEmpty(name)) {
                viewHolder.nameView.setText(name);
            } else {
                // Recycled rows keep the previous contact's text, so an empty name must be cleared
                // explicitly.
                viewHolder.nameView.setText("");
            }

            String company = item.getCustomername();
            if (!TextUtils.isEmpty(company)) {
                viewHolder.companyView.setText(company);
            } else {
                viewHolder.companyView.setText("");
            }

            // Both branches set an icon so a reused row never shows another contact's selection
            // state.
            if (item.isSelect()) {
                viewHolder.selectIcon.setImageResource(R.drawable.icon_company_select);
            } else {
                viewHolder.selectIcon.setImageResource(R.drawable.icon_company_unselect);
            }
            // With email true, a contact that has a mobile but no email gets the gray background;
            // with email false the same contact is white.
            if (email) {
                if (!TextUtils.isEmpty(item.getEmail())) {
                    viewHolder.itemLayout.setBackgroundColor(resources.getColor(R.color.white));
                } else {
                    viewHolder.itemLayout.setBackgroundColor(resources.getColor(R.color.background_gray));
                }
            } else {
                if (!TextUtils.isEmpty(item.getMobile())) {
                    viewHolder.itemLayout.setBackgroundColor(resources.getColor(R.color.white));
                } else {
                    viewHolder.itemLayout.setBackgroundColor(resources.getColor(R.color.background_gray));
                }
            }
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView selectIcon;
        private TextView nameView;
        private TextView companyView;
        private LinearLayout itemLayout;
    }

    private int layoutId;

    /**
     * Affects only rows bound after this call.
     */
    public void setEmail(boolean email) {
        this.email = email;
    }

}
