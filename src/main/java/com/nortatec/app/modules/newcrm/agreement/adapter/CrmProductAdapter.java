/*
 * List adapter that shows each Product's name and quantity, reusing rows through a view holder
 * stored in the row tag. For a non-null product both fields are written on every bind, with blanks
 * or "0" for missing values, so a recycled row never keeps text from an earlier product.
 */
package com.nortatec.app.modules.newcrm.agreement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.crm.Product;

import java.util.List;

public class CrmProductAdapter extends ArrayAdapter<Product> {
	private int layoutResId;
	private LayoutInflater inflater ;
	private Context context ;
	public CrmProductAdapter(Context context, int textViewResourceId, List<Product> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId ;
		this.context = context ;
		this.inflater = LayoutInflater.from(context) ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ProductViewHolder viewHolder = null ;
		if(convertView == null){
			viewHolder = new ProductViewHolder() ;
			convertView = inflater.inflate(layoutResId,null) ;
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_product_name) ;
			viewHolder.numberView = (TextView)convertView.findViewById(R.id.tv_product_number) ;
			convertView.setTag(viewHolder) ;
		}else{
			viewHolder = (ProductViewHolder)convertView.getTag() ;
		}
		Product product = getItem(position) ;
		if(product != null){
			// Only null is replaced with an empty string; an empty name is set as it is.
			if(product.getName() != null){
				viewHolder.nameView.setText(product.getName()) ;
			}else{
				viewHolder.nameView.setText("") ;
			}
			String number  = product.getNum() ;
			String unit = product.getUnit() ;
			// The number and unit are joined with a space, so "5" and "box" give "5 box"; without
			// a unit only "5" shows, and a missing number shows "0" even when a unit exists.
			if(!TextUtils.isEmpty(number)){
				if(!TextUtils.isEmpty(unit)){
					viewHolder.numberView.setText(number + " " + unit) ;
				}else{
					viewHolder.numberView.setText(number) ;
				}
			}else{
				viewHolder.numberView.setText("0") ;
			}
		}
		return convertView;
	}
	class ProductViewHolder{
		private TextView nameView,numberView; 
	}
}
