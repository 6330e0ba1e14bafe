/*
 * Shows address strings in rows where at most one, the position stored in selectedItem, gets a
 * green background and a different text colour, while the rest stay gray. The caller picks the
 * highlighted row through setSelectItem.
 */
package com.nortatec.app.modules.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;

import java.util.ArrayList;

 /**
 * 搜索存储的地址
 */
 public class CompanyAddressAdapter extends BaseAdapter {
       private ArrayList<String> addresses;
       private Context context;
	   private LayoutInflater inflater;
	   /**
	    * -1 matches no position, so no row is highlighted until setSelectItem is called.
	    */
	   int selectedItem = -1;
	   
	  public CompanyAddressAdapter(Context context, ArrayList<String> addressList) {
		this.context = context;
		this.addresses = addressList;
		inflater = LayoutInflater.from(this.context);
	  }

	 @Override
     public int getCount() {
         return addresses.size();
     }

     @Override
     public Object getItem(int position) {
         return addresses.get(position);
     }

     @Override
     public long getItemId(int position) {
         return position;
     }

    class ViewHolder {

		private TextView addressText,addressTextAlt;
		private LinearLayout backLayout;

   }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View parentView = null;
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			parentView = inflater.inflate(R.layout.item_search_company_address, null);
			viewHolder.addressText = (TextView) parentView.findViewById(R.id.select_company_address_text);
			viewHolder.backLayout = (LinearLayout) parentView.findViewById(R.id.select_company_address_back_gray);
			// Looks up the same view id as addressText, so both holder fields point at one
			// TextView that receives both the text and the colour.
			viewHolder.addressTextAlt = (TextView) parentView.findViewById(R.id.select_company_address_text);
			parentView.setTag(viewHolder);  //将convertView中包含的ViewHolder进行缓存
		} else {
			parentView = convertView;
			viewHolder = (ViewHolder) parentView.getTag();
		}

		viewHolder.addressText.setText(addresses.get(position));
		
		// Both branches set background and colour because a recycled row may have been the
		// highlighted one.
		if (position == selectedItem) {
			viewHolder.backLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
			viewHolder.addressTextAlt.setTextColor(parentView.getResources().getColor(R.color.company_text));
		}else {
			viewHolder.backLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
			viewHolder.addressTextAlt.setTextColor(parentView.getResources().getColor(R.color.text_color_home_black));
		}
		
		return parentView;
	}
 
    /**
     * Only stores the index; visible rows change once the list rebinds them, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
