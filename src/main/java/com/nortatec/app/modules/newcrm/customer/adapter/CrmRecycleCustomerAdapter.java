/*
 * Binds SuperCustomer wrappers into list rows and reuses each row's views through a holder kept in
 * the view's tag. Each bind sets the selection icon from isSelect(). When the wrapper holds a
 * customer, the bind also sets its name, the first ten characters of its update time and its
 * creator name.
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
import com.nortatec.app.model.crm.SuperCustomer;

import java.util.List;

/**
 * @Description 回收站客户列表adapter
 */
public class CrmRecycleCustomerAdapter extends ArrayAdapter<SuperCustomer>
{
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;

	public CrmRecycleCustomerAdapter(Context context, int layout, List<SuperCustomer> list)
	{
		super(context, layout, list);
		this.layoutResId = layout;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RecycleCustomerViewHolder customerViewHolder;
		if (convertView == null)
		{
			customerViewHolder = new RecycleCustomerViewHolder();
			convertView = inflater.inflate(layoutResId, null);

			customerViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_customer_name);
			customerViewHolder.updateTimeText = (TextView) convertView.findViewById(R.id.tv_update_time);
			customerViewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			customerViewHolder.selectImage = (ImageView) convertView.findViewById(R.id.select_customer);

			convertView.setTag(customerViewHolder);
		}
		else
		{
			customerViewHolder = (RecycleCustomerViewHolder) convertView.getTag();
		}

		SuperCustomer customer = getItem(position);
		if (customer != null)
		{
			// The icon is swapped on every bind, so a recycled row never keeps another item's
			// selection mark.
			if (customer.isSelect() == true)
			{
				customerViewHolder.selectImage.setImageDrawable(context.getResources().getDrawable(
						R.drawable.icon_selected_label));
			}
			else
			{
				customerViewHolder.selectImage.setImageDrawable(context.getResources().getDrawable(
						R.drawable.icon_unselected_label));
			}

			// When the wrapper holds no customer, the three texts keep whatever the recycled row
			// showed before.
			if (customer.getCustomer() != null)
			{
				String customerName = customer.getCustomer().getCustomername();
				if (!TextUtils.isEmpty(customerName))
				{
					customerViewHolder.nameText.setText(customerName);
				}
				else
				{
					customerViewHolder.nameText.setText("");
				}
				String updatetime = customer.getCustomer().getUpdatetime();
				if (!TextUtils.isEmpty(updatetime))
				{
					try
					{
						// substring(0, 10) keeps the leading ten characters, so "yyyy-MM-dd
						// HH:mm:ss" becomes "yyyy-MM-dd". A value shorter than ten characters
						// throws StringIndexOutOfBoundsException, which is caught to clear the
						// text.
						customerViewHolder.updateTimeText.setText(updatetime.substring(0, 10));
					}
					catch (Exception e)
					{
						customerViewHolder.updateTimeText.setText("");
					}
				}
				else
				{
					customerViewHolder.updateTimeText.setText("");
				}

				// The creator name is written into the view held as stateText.
				String creatorname = customer.getCustomer().getCreatorname();
				if (!TextUtils.isEmpty(creatorname))
				{
					customerViewHolder.stateText.setText(creatorname);
				}
				else
				{
					customerViewHolder.stateText.setText("");
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's four child views so rebinding avoids repeated lookups.
	 */
	class RecycleCustomerViewHolder
	{
		private TextView nameText;
		private TextView updateTimeText;
		private TextView stateText;
		private ImageView selectImage;
	}
}
