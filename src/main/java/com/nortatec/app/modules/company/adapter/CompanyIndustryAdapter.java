/*
 * Lists industry options from WhetherSelect items, showing each name in a row built from
 * item_search_company_industry. The selection icon is chosen from isSelect but then hidden on
 * every bind, so rows look the same whatever the flag; the selection can still be read from the
 * items through getItem.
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
import com.nortatec.app.model.company.WhetherSelect;

import java.util.ArrayList;

 public class CompanyIndustryAdapter extends BaseAdapter {
       /**
        * Held by reference, so the adapter sees later edits to the list it was given.
        */
       private ArrayList<WhetherSelect> industries;
       private Context context;
	   private LayoutInflater inflater;
	  public CompanyIndustryAdapter(Context context, ArrayList<WhetherSelect> industrieList) {
		this.context = context;
		this.industries = industrieList;
		inflater = LayoutInflater.from(this.context);
	  }

	 @Override
     public int getCount() {
         return industries.size();
     }

     @Override
     public WhetherSelect getItem(int position) {
         return industries.get(position);
     }

     @Override
     public long getItemId(int position) {
         return position;
     }

    class ViewHolder {

		private TextView industryText;
		private ImageView selectImage;

   }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View parentView = null;
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			parentView = inflater.inflate(R.layout.item_search_company_industry, null);
			viewHolder.industryText = (TextView) parentView.findViewById(R.id.select_company_industry_text);
			viewHolder.selectImage = (ImageView) parentView.findViewById(R.id.isselect);
			
			parentView.setTag(viewHolder);  //将convertView中包含的ViewHolder进行缓存
		} else {
			parentView = convertView;
			viewHolder = (ViewHolder) parentView.getTag();
		}
		
		// Position maps one-to-one onto the list; there is no header row in this adapter.
		WhetherSelect industry = industries.get(position);
		viewHolder.industryText.setText(industry.getName());
		
		// The drawable is still kept current on each bind even though the icon is hidden right
		// after.
		if (!industry.isSelect()) {
			viewHolder.selectImage.setImageDrawable(parentView.getResources().getDrawable(R.drawable.icon_company_unselect));
		}else {
			viewHolder.selectImage.setImageDrawable(parentView.getResources().getDrawable(R.drawable.icon_company_select));
		}
		
		viewHolder.selectImage.setVisibility(View.GONE); //隐藏选中图标
		return parentView;
	}
}
