/*
 * Lists search history strings, showing the header layout only on the first row and hiding it on
 * the rest. Each bind attaches a new SearchHistoryClickListener, built with this adapter, to the
 * row's header layout.
 */
package com.nortatec.app.modules.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;

import java.util.List;

public class SearchHistoryAdapter extends ArrayAdapter<String> {

    private int layoutId;
    
    private Context context;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context, int resouceId, List<String> list) {
		super(context, resouceId, list);
		layoutId = resouceId;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

    	 // The holder is created once per inflated row and read back from the tag afterwards.
    	 ViewHolder viewHolder = null;
    	 if (convertView == null) {
    		 viewHolder = new ViewHolder();
    		 convertView = inflater.inflate(layoutId, null);
    		 viewHolder.textView = (TextView) convertView.findViewById(R.id.groupItem);
    		 viewHolder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_header);
    		 convertView.setTag(viewHolder);
    	 } else {
    		 viewHolder = (ViewHolder) convertView.getTag();
    	}
         String name = getItem(position);
         viewHolder.textView.setText(name);

         // Both branches set visibility because a recycled first row may come back at a later
         // position.
         if(position==0){
        	 viewHolder.headerLayout.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.headerLayout.setVisibility(View.GONE);
        }
         // Attached on every row, but a header layout set to GONE takes no clicks, so only the
         // first row's header responds.
         viewHolder.headerLayout.setOnClickListener(new SearchHistoryClickListener(this));
         return convertView;
	}

    class ViewHolder {
		private TextView textView;
		private LinearLayout headerLayout;
	}
}
