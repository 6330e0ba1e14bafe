/*
 * Shows number strings, marking at most one row, the index held in selectedItem, with a visible
 * check icon while hiding the icon on every other row. Callers set and read the choice through
 * setSelectItem and getSelectItem.
 */
package com.nortatec.app.modules.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;

import java.util.ArrayList;

 public class CompanyNumberAdapter extends BaseAdapter {
       private ArrayList<String> numbers;
       private Context context;
	   private LayoutInflater inflater;
	   /**
	    * -1 means nothing is chosen, since it matches no row position.
	    */
	   private int selectedItem = -1;
	   
	  public CompanyNumberAdapter(Context context, ArrayList<String> numberList) {
		this.context = context;
		this.numbers = numberList;
		inflater = LayoutInflater.from(this.context);
	  }

	 @Override
     public int getCount() {
         return numbers.size();
     }

     @Override
     public Object getItem(int position) {
         return numbers.get(position);
     }

     @Override
     public long getItemId(int position) {
         return position;
     }

    class ViewHolder {

		private TextView numberText;
		private ImageView numberImage;

   }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View parentView = null;
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			parentView = inflater.inflate(R.layout.item_search_conpany_number, null);
			viewHolder.numberText = (TextView) parentView.findViewById(R.id.select_company_number_text);
			viewHolder.numberImage = (ImageView) parentView.findViewById(R.id.select_company_number_image);
		
			parentView.setTag(viewHolder);  //将convertView中包含的ViewHolder进行缓存
		} else {
			parentView = convertView;
			viewHolder = (ViewHolder) parentView.getTag();
		}

		viewHolder.numberText.setText(numbers.get(position));
		
		// The else branch hides the icon so a recycled row that was selected before loses its
		// mark.
		if (position == selectedItem) {
			viewHolder.numberImage.setVisibility(View.VISIBLE);
			viewHolder.numberImage.setImageDrawable(parentView.getResources().
					getDrawable(R.drawable.icon_company_select));
		}else {
			viewHolder.numberImage.setVisibility(View.GONE);
		}
		return parentView;
	}
	
	/**
	 * Returns the stored index as set, which is -1 when nothing was chosen.
	 */
	public int getSelectItem() {
        return selectedItem;
    }
	
    /**
     * Stores the index without redrawing; rows pick it up when the list rebinds them.
     */
    public void setSelectItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }
}
