/*
 * Binds each Information record to a reused list row. The first call for a row inflates the layout
 * and stores a holder of its subviews as the view's tag, and later calls for a recycled row read
 * that holder back. Time, description and title fall back to empty text when missing. An unread
 * flag shows a badge, and the note type string picks one of a fixed set of icons. The
 * application's shared identity list is loaded from the database the first time an item with a
 * note type is bound.
 */
package com.nortatec.app.modules.office.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.messages.Information;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.List;

public class InformationAdapter extends ArrayAdapter<Information> {
	private Context context;
	private int layoutResId;
	private LayoutInflater inflater;
	/**
	 * Shared application object whose identityList getView fills on demand when it is still null.
	 */
	private QKYApplication application;
	
	public InformationAdapter(Context context, int layoutResId,List<Information> informations) {
		super(context, layoutResId, informations);
		this.layoutResId = layoutResId;
		this.context = context;
		// The cast requires the application context to be a QKYApplication; any other class throws
		// ClassCastException here in the constructor.
		application = (QKYApplication)this.context.getApplicationContext();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so a new one is inflated and given a
		// holder; otherwise the holder already on the row is reused.
		if (null == convertView){
			viewHolder = new ViewHolder();
            view = inflater.inflate(layoutResId,null);
			// 获取holder上的视图对象
			viewHolder.nameView = (TextView)view.findViewById(R.id.information_user_name);
			viewHolder.timeView = (TextView)view.findViewById(R.id.information_user_time);
			viewHolder.contentView = (TextView)view.findViewById(R.id.information_user_inform);
			viewHolder.readStatusView = (ImageView) view.findViewById(R.id.message_isread);
			viewHolder.iconView = (ImageView)view.findViewById(R.id.information_user_image);
			// 为view设置标签
			view.setTag(viewHolder);
		}else {
			// 取出holder
			view = convertView;
			// This works only because every row this adapter hands out was tagged with a
			// ViewHolder in the branch above.
			viewHolder = (ViewHolder)view.getTag();
		}
		// 设置值
		Information information = getItem(position);
        // For a null item nothing is rebound, so a recycled row keeps whatever the previous item
        // put in it.
        if (information != null) {
        	// Each field is set in both branches because the holder may belong to a recycled row
        	// that still shows an older item's text.
        	if (!TextUtils.isEmpty(information.getCreatetime())) {
        		viewHolder.timeView.setText(NortatecDateUtil.formatDate(context, information.getCreatetime()));
			}else {
				viewHolder.timeView.setText("");
			}
        	if (!TextUtils.isEmpty(information.getDesc())) {
        		viewHolder.contentView.setText(information.getDesc());
			}else {
				viewHolder.contentView.setText("");
			}
        	if (!TextUtils.isEmpty(information.getTitle())) {
        		viewHolder.nameView.setText(information.getTitle());
			}else {
				viewHolder.nameView.setText("");
			}
        	if (!TextUtils.isEmpty(information.getIsread())) {
        		// Only the exact string "0" shows the badge. Any other value, such as "1", or an
        		// empty flag hides it with INVISIBLE, which keeps its space in the row.
        		if ("0".equals(information.getIsread())) {
        			viewHolder.readStatusView.setVisibility(View.VISIBLE);
        			viewHolder.readStatusView.setImageResource(R.drawable.temp_update_hint);
				}else {
					viewHolder.readStatusView.setVisibility(View.INVISIBLE);
				}
			}else {
				viewHolder.readStatusView.setVisibility(View.INVISIBLE);
			}
        	// An empty note type leaves iconView untouched, so a recycled row keeps the icon of
        	// the item it showed before.
        	if (!TextUtils.isEmpty(information.getNotetype())) {
                if (application.identityList == null) {
                	application.identityList = DbUtil.getIdentityList(context);
                }
                if (application.identityList != null && application.identityList.getIdentity() != null) {
				}
                // Codes are matched as exact strings, and any code not listed, for example "99",
                // falls through to icon_home_other.
                if ("18".equals(information.getNotetype())) {//审批
					viewHolder.iconView.setImageResource(R.drawable.icon_home_apply);
				}else if ("21".equals(information.getNotetype())) {//任务
					viewHolder.iconView.setImageResource(R.drawable.icon_home_task);
				}else if ("24".equals(information.getNotetype())) {//日志
					viewHolder.iconView.setImageResource(R.drawable.icon_home_log);
				}else if ("2301".equals(information.getNotetype())) {//客户
					viewHolder.iconView.setImageResource(R.drawable.icon_home_customer);
				}else if ("2303".equals(information.getNotetype())) {//回款
					viewHolder.iconView.setImageResource(R.drawable.icon_home_moneyback);
				}else if ("2305".equals(information.getNotetype())) {//合同
					viewHolder.iconView.setImageResource(R.drawable.icon_home_agreement);
				}else if ("2311".equals(information.getNotetype())) {//CRM预警
					viewHolder.iconView.setImageResource(R.drawable.icon_home_crm_warn);
				}else if ("22".equals(information.getNotetype())) {//日程
					viewHolder.iconView.setImageResource(R.drawable.icon_home_calendar);
				}else if ("2304".equals(information.getNotetype())) {//回访计划
					viewHolder.iconView.setImageResource(R.drawable.icon_home_returnplan);
				}else if ("27".equals(information.getNotetype())) {//生日提醒
					viewHolder.iconView.setImageResource(R.drawable.icon_home_birthday);
				}else if ("17".equals(information.getNotetype())) {//会议
					viewHolder.iconView.setImageResource(R.drawable.icon_home_meeting);
				}else {
					viewHolder.iconView.setImageResource(R.drawable.icon_home_other);
				}
			}
        	
        }
		return view;
	}
	
	/**
	 * Caches the five subviews found once per inflated row, so rebinding a recycled row needs no
	 * findViewById lookups.
	 */
	class ViewHolder{
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private ImageView readStatusView;
		private ImageView iconView;
	}

}
