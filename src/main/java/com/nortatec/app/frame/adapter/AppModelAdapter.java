/*
 * Shows AppModel entries as an icon, a name and a small red dot, reusing row views and their
 * cached holders when the list hands them back.
 */
package com.nortatec.app.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.application.AppModel;

import java.util.List;

public class AppModelAdapter  extends ArrayAdapter<AppModel>{
	private LayoutInflater inflater;
	
	public AppModelAdapter(Context context,int layout,List<AppModel> models){
		super(context, layout, models);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	@SuppressLint("InflateParams") 
	public View getView(int position,View convertView,ViewGroup parent){
		if(convertView == null){
			// Inflated without a parent, so the layout params of the row's root are not applied.
			convertView = inflater.inflate(R.layout.item_app_model, null);
		}
		
		// The holder rides on the view's tag, so a recycled view skips the findViewById calls; a
		// null tag means the view is new.
		ModelViewHolder modelViewHolder = (ModelViewHolder) convertView.getTag();
		if(modelViewHolder == null){
			modelViewHolder = new ModelViewHolder();
			modelViewHolder.headerImage = (ImageView)convertView.findViewById(R.id.header_image);
			modelViewHolder.nameText = (TextView)convertView.findViewById(R.id.name);
			modelViewHolder.deleteLabel = (ImageView)convertView.findViewById(R.id.delete_label);
			convertView.setTag(modelViewHolder);
		}
		
		AppModel appModel = getItem(position);
		if(appModel != null){
			modelViewHolder.headerImage.setImageResource(appModel.getDrawableRes());
			modelViewHolder.nameText.setText(appModel.getModelName());
			// The view named delete_label serves here as the new-message dot, visible only while
			// the model has a new message.
			if(appModel.isHasNewMessage())
				modelViewHolder.deleteLabel.setVisibility(View.VISIBLE);
			else
				modelViewHolder.deleteLabel.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ModelViewHolder{
		private ImageView headerImage;
		private TextView nameText;
		private ImageView deleteLabel;//小红点
	}
}
