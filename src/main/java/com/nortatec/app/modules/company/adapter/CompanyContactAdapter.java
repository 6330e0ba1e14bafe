/*
 * Lists contact options held as WhetherSelect items, showing each item's name with a selected or
 * unselected icon chosen from its isSelect flag. The adapter keeps the list passed to it, so
 * changing an item's flag and then notifying the adapter redraws that row's icon.
 */
package com.nortatec.app.modules.company.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.company.WhetherSelect;

import java.util.ArrayList;

 public class CompanyContactAdapter extends BaseAdapter {
       private ArrayList<WhetherSelect> contacts;
       private Context context;
	   private LayoutInflater inflater;
	  
	   public CompanyContactAdapter(Context context, ArrayList<WhetherSelect> contacts) {
		this.context = context;
		this.contacts = contacts;
		inflater = LayoutInflater.from(this.context);
	  }

	 @Override
     public int getCount() {
         return contacts.size();
     }

     @Override
     public WhetherSelect getItem(int position) {
         return contacts.get(position);
     }

     @Override
     public long getItemId(int position) {
         // Position doubles as the id, so ids do not follow items when the list is reordered.
         return position;
     }

    class ViewHolder {

		private TextView contactText;
		private ImageView selectImage;

   }

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View parentView = null;
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			parentView = inflater.inflate(R.layout.item_search_company_contact, null);
			viewHolder.contactText = (TextView) parentView.findViewById(R.id.select_company_contact_text);
			viewHolder.selectImage = (ImageView) parentView.findViewById(R.id.isCompanySelect);
		
			parentView.setTag(viewHolder);  //将convertView中包含的ViewHolder进行缓存
		} else {
			parentView = convertView;
			viewHolder = (ViewHolder) parentView.getTag();
		}
		
		// Reads straight from the list rather than through getItem, with the same result.
		WhetherSelect contact = contacts.get(position);
		viewHolder.contactText.setText(contact.getName());
		
		// Every bind sets one of the two icons, so a recycled row never keeps the previous item's
		// state.
		if (!contact.isSelect()) {
			viewHolder.selectImage.setImageDrawable(parentView.getResources().getDrawable(R.drawable.icon_company_unselect));
		}else {
			viewHolder.selectImage.setImageDrawable(parentView.getResources().getDrawable(R.drawable.icon_company_select));
		}
		return parentView;
	}
}
