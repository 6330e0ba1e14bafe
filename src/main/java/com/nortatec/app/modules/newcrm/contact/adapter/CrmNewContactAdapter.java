/*
 * Display-only adapter that binds each CrmContact to a row with name, duty and customer name, and
 * reuses row views through a holder stored in the row's tag; rows get no click handling here.
 */
package com.nortatec.app.modules.newcrm.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.CrmContact;

import java.util.List;

/**
 * CRM新的联系人
 */
public class CrmNewContactAdapter extends ArrayAdapter<CrmContact> {

	private int layoutResource;
	private Context context;
	private LayoutInflater inflater;

	public CrmNewContactAdapter(Context context, int resource,
			List<CrmContact> objects) {
		super(context, resource, objects);
		this.layoutResource = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		NewContactViewHolder holder = null;
		// The three views are looked up once when a row is inflated; recycled rows take the holder
		// back from their tag.
		if (rowView == null) {
			holder = new NewContactViewHolder();
			rowView = inflater.inflate(layoutResource, null);
			holder.name = (TextView) rowView.findViewById(R.id.tv_contact_name);
			holder.post = (TextView) rowView.findViewById(R.id.tv_contact_post);
			holder.companyName = (TextView) rowView.findViewById(R.id.tv_contact_companay_name);
			
			rowView.setTag(holder);
		} else {
			holder = (NewContactViewHolder) rowView.getTag();
		}

		// When getItem returns null the views are not touched, so a recycled row keeps its old
		// text.
		CrmContact data = getItem(position);
		if (data != null) {
			String userName = data.getUsername();
			// An empty value sets an empty string instead of leaving the view alone, which clears
			// text left from the contact a recycled row showed before.
			if (!TextUtils.isEmpty(userName)) {
				holder.name.setText(data.getUsername());
			} else {
				holder.name.setText("");
			}
			String comduty = data.getComduty();
			if (!TextUtils.isEmpty(comduty)) {
				holder.post.setText(data.getComduty());
			} else {
				holder.post.setText("");
			}
			String companyName=data.getCustomername();
			if(!TextUtils.isEmpty(companyName)){
				holder.companyName.setText(companyName);
			}else{
				holder.companyName.setText("");
			}
		}

		return rowView;
	}

	class NewContactViewHolder {
		private TextView name;
		private TextView post;
		private TextView companyName;
	}

}
