/*
 * Builds each row of the log list from a LogList: title, author name, reviewer name, author
 * avatar, and a set of status icons and labels. Which icons show depends on markstatus. For some
 * statuses it also depends on whether the signed-in user's sysid matches the author's sysid or the
 * markuserid. That sysid comes from the application-wide identityList, which DbUtil loads from the
 * local database the first time it is needed. The list then stays cached on the application for
 * later rows. Avatars are shown through one AbImageLoader that the constructor configures.
 */
package com.nortatec.app.modules.office.log.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.log.LogList;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * 
 * <p>
 * Description: 日志列表数据适配器
 * </p>
 * 
 */
public class LogListAdapter extends ArrayAdapter<LogList> {

	private int itemLayoutId;
	private LayoutInflater inflater;
	/**
	 * One loader is shared by all rows, so its size limits and placeholder images apply to every
	 * avatar.
	 */
	private AbImageLoader imageLoader;
	private Context context;
	private Resources resources;
	/**
	 * Holds the application object, which carries the cached identityList shared beyond this
	 * adapter.
	 */
	private QKYApplication application;
	/**
	 * This is a field, not a local variable. Once a sysid has been read, it stays for later rows
	 * even if a later lookup finds no identity.
	 */
	String currentSysid;//在圈子中的id
    public LogListAdapter(Context context, int itemLayoutId, List<LogList> list) {
			super(context, itemLayoutId, list);
			this.itemLayoutId = itemLayoutId;
			this.context = context;
			resources = context.getResources();
			inflater = LayoutInflater.from(context);
			
			this.imageLoader = new AbImageLoader(context);
			//设置图片的最大的宽和高
			imageLoader.setMaxWidth(160);
			imageLoader.setMaxHeight(160);
			//如果图片还没加载成功，则显示这个图片
			imageLoader.setLoadingImage(R.drawable.icon_header_default);
			//设置错误图片
			imageLoader.setErrorImage(R.drawable.icon_header_default);
			//设置空图片
			imageLoader.setEmptyImage(R.drawable.icon_header_default);
			
			// The cast requires the app's Application class to be QKYApplication; otherwise it
			// throws ClassCastException.
			application = (QKYApplication) context.getApplicationContext();
	}
 
	    
    @SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		LogListViewHolder viewHolder;
		// Looks up all nine views once per inflated row; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			viewHolder = new LogListViewHolder();
			convertView = inflater.inflate(itemLayoutId, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.log_logtitle);
			viewHolder.publisherView = (TextView) convertView.findViewById(R.id.log_publish_name);
			viewHolder.remarkView = (TextView) convertView.findViewById(R.id.log_remark);
			viewHolder.remarkFlagView = (ImageView) convertView.findViewById(R.id.log_isremark);
			viewHolder.repairImageView = (ImageView) convertView.findViewById(R.id.log_repair_image);
			viewHolder.remindImageView = (ImageView) convertView.findViewById(R.id.log_remind);
			viewHolder.remarkMenView = (TextView) convertView.findViewById(R.id.log_remarkmen);
			viewHolder.nextImageView = (ImageView) convertView.findViewById(R.id.log_next_image);
			viewHolder.userImageView = (RoundAngleImageView) convertView.findViewById(R.id.log_user_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (LogListViewHolder) convertView.getTag();
		}
		
		LogList logList = getItem(position);
		// A null item leaves a recycled row showing whatever it last displayed.
		if(logList !=null){
			if(!TextUtils.isEmpty(logList.getLogtitle())){
				viewHolder.titleView.setText(logList.getLogtitle());
			}else{
				viewHolder.titleView.setText(" ");
			}
			
			// Sets the repair icon's drawable from fillup: log_repair for "1", log_lack otherwise.
			// The status branches below may change its visibility or its drawable again.
			if("1".equals(logList.getFillup())){
				viewHolder.repairImageView.setImageResource(R.drawable.log_repair);
			}else{
				viewHolder.repairImageView.setImageResource(R.drawable.log_lack);
			}
			
			//日志状态(-1:草稿,0:未回复日志,1：已回复日志, -2:还未写日志) 
			if("-2".equals(logList.getMarkstatus())){//还未写日志
				viewHolder.repairImageView.setVisibility(View.VISIBLE);
				// Lazy load: the database is queried only while the cached list is null. The draft
				// and unreviewed branches repeat this same lookup.
				if(application.identityList == null){
					application.identityList = DbUtil.getIdentityList(context);
				}
				if(application.identityList != null && application.identityList.getIdentity() != null){
					currentSysid = application.identityList.getIdentity().getSysid();
				}
				// Requires getUser() to be non-null. Otherwise this comparison throws. When no
				// currentSysid is known, the row matches neither the author nor the reviewer.
				if(currentSysid != null && currentSysid.equals(logList.getUser().getSysid())){	//自己
					// Author's own unwritten log: when current is "1", every marker is hidden.
					// Otherwise the reissue icon and the lack marker are shown.
					if("1".equals(logList.getCurrent())){
						viewHolder.remindImageView.setVisibility(View.GONE);
						viewHolder.nextImageView.setVisibility(View.GONE);
						viewHolder.remarkFlagView.setVisibility(View.GONE);
						viewHolder.repairImageView.setVisibility(View.GONE);
						viewHolder.remarkMenView.setVisibility(View.GONE);
						viewHolder.remarkView.setVisibility(View.GONE);
					}else{
						viewHolder.remindImageView.setVisibility(View.VISIBLE);
						viewHolder.remindImageView.setImageResource(R.drawable.log_reissue);
						viewHolder.nextImageView.setVisibility(View.GONE);
						viewHolder.remarkFlagView.setVisibility(View.GONE);
						viewHolder.repairImageView.setVisibility(View.VISIBLE);
						viewHolder.repairImageView.setImageResource(R.drawable.log_lack);
						viewHolder.remarkMenView.setVisibility(View.GONE);
						viewHolder.remarkView.setVisibility(View.GONE);
					}
				}else{
					// The signed-in user is the reviewer: when current is "1", every marker is
					// hidden. Otherwise the remind icon and the lack marker are shown.
					if(currentSysid != null && currentSysid.equals(logList.getMarkuserid())){	//点评人
						if("1".equals(logList.getCurrent())){
							viewHolder.remindImageView.setVisibility(View.GONE);
							viewHolder.nextImageView.setVisibility(View.GONE);
							viewHolder.remarkFlagView.setVisibility(View.GONE);
							viewHolder.repairImageView.setVisibility(View.GONE);
							viewHolder.remarkMenView.setVisibility(View.GONE);
							viewHolder.remarkView.setVisibility(View.GONE);
						}else{
							viewHolder.remindImageView.setVisibility(View.VISIBLE);
							viewHolder.remindImageView.setImageResource(R.drawable.log_remind);
							viewHolder.nextImageView.setVisibility(View.GONE);
							viewHolder.remarkFlagView.setVisibility(View.GONE);
							viewHolder.repairImageView.setVisibility(View.VISIBLE);
							viewHolder.repairImageView.setImageResource(R.drawable.log_lack);
							viewHolder.remarkMenView.setVisibility(View.GONE);
							viewHolder.remarkView.setVisibility(View.GONE);
						}
					}else{//所有人
						// Any other viewer sees only the next arrow, plus the repair marker when
						// fillup is "1". That marker keeps the log_repair drawable set above.
						viewHolder.remindImageView.setVisibility(View.GONE);
						viewHolder.nextImageView.setVisibility(View.VISIBLE);
						viewHolder.remarkFlagView.setVisibility(View.GONE);
						if("1".equals(logList.getFillup())){
							viewHolder.repairImageView.setVisibility(View.VISIBLE);
						}else{
							viewHolder.repairImageView.setVisibility(View.GONE);
						}
						viewHolder.remarkMenView.setVisibility(View.GONE);
						viewHolder.remarkView.setVisibility(View.GONE);
					}
				}
			}else if("-1".equals(logList.getMarkstatus())){//日志草稿
				if(application.identityList == null){
					application.identityList = DbUtil.getIdentityList(context);
				}
				if(application.identityList != null && application.identityList.getIdentity() != null){
					currentSysid = application.identityList.getIdentity().getSysid();
				}
				// Author's own draft: the draft label shows in company_text colour. When current
				// is not "1", the reissue icon and the lack marker are added.
				if(currentSysid != null && currentSysid.equals(logList.getUser().getSysid())){	//自己
					if("1".equals(logList.getCurrent())){
						viewHolder.remindImageView.setVisibility(View.GONE);
						viewHolder.nextImageView.setVisibility(View.GONE);
						viewHolder.remarkFlagView.setVisibility(View.GONE);
						viewHolder.repairImageView.setVisibility(View.GONE);
						viewHolder.remarkMenView.setVisibility(View.VISIBLE);
						viewHolder.remarkMenView.setText(R.string.log_draft);
						viewHolder.remarkMenView.setTextColor(resources.getColor(R.color.company_text));
						viewHolder.remarkView.setVisibility(View.GONE);
					}else{
						viewHolder.remindImageView.setVisibility(View.VISIBLE);
						viewHolder.remindImageView.setImageResource(R.drawable.log_reissue);
						viewHolder.nextImageView.setVisibility(View.GONE);
						viewHolder.remarkFlagView.setVisibility(View.GONE);
						viewHolder.repairImageView.setVisibility(View.VISIBLE);
						viewHolder.repairImageView.setImageResource(R.drawable.log_lack);
						viewHolder.remarkMenView.setVisibility(View.VISIBLE);
						viewHolder.remarkMenView.setText(R.string.log_draft);
						viewHolder.remarkMenView.setTextColor(resources.getColor(R.color.company_text));
						viewHolder.remarkView.setVisibility(View.GONE);
					}
				}else{
					// The reviewer of someone else's draft gets the same markers as for an
					// unwritten log, with no draft label.
					if(currentSysid != null && currentSysid.equals(logList.getMarkuserid())){	//点评人
						if("1".equals(logList.getCurrent())){
							viewHolder.remindImageView.setVisibility(View.GONE);
							viewHolder.nextImageView.setVisibility(View.GONE);
							viewHolder.remarkFlagView.setVisibility(View.GONE);
							viewHolder.repairImageView.setVisibility(View.GONE);
							viewHolder.remarkMenView.setVisibility(View.GONE);
							viewHolder.remarkView.setVisibility(View.GONE);
						}else{
							viewHolder.remindImageView.setVisibility(View.VISIBLE);
							viewHolder.remindImageView.setImageResource(R.drawable.log_remind);
							viewHolder.nextImageView.setVisibility(View.GONE);
							viewHolder.remarkFlagView.setVisibility(View.GONE);
							viewHolder.repairImageView.setVisibility(View.VISIBLE);
							viewHolder.repairImageView.setImageResource(R.drawable.log_lack);
							viewHolder.remarkMenView.setVisibility(View.GONE);
							viewHolder.remarkView.setVisibility(View.GONE);
						}
					}else{//所有人
						// Other viewers of a draft get the same layout as other viewers of an
						// unwritten log.
						viewHolder.remindImageView.setVisibility(View.GONE);
						viewHolder.nextImageView.setVisibility(View.VISIBLE);
						viewHolder.remarkFlagView.setVisibility(View.GONE);
						if("1".equals(logList.getFillup())){
							viewHolder.repairImageView.setVisibility(View.VISIBLE);
						}else{
							viewHolder.repairImageView.setVisibility(View.GONE);
						}
						viewHolder.remarkMenView.setVisibility(View.GONE);
						viewHolder.remarkView.setVisibility(View.GONE);
					}
				}
			}else if("0".equals(logList.getMarkstatus())){//未点评日志
				if(application.identityList == null){
					application.identityList = DbUtil.getIdentityList(context);
				}
				if(application.identityList != null && application.identityList.getIdentity() != null){
					currentSysid = application.identityList.getIdentity().getSysid();
				}
				viewHolder.remindImageView.setVisibility(View.GONE);
				viewHolder.nextImageView.setVisibility(View.VISIBLE);
				// The remark flag shows only when the signed-in user is this log's reviewer. For
				// example, a currentSysid equal to markuserid shows the flag, and any other value
				// hides it.
				if(currentSysid != null && currentSysid.equals(logList.getMarkuserid())){
					viewHolder.remarkFlagView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.remarkFlagView.setVisibility(View.GONE);
				}
				if("1".equals(logList.getFillup())){
					viewHolder.repairImageView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.repairImageView.setVisibility(View.GONE);
				}
				// Unreviewed and reviewed logs both show the remark label in gray next to the
				// reviewer's name in remarkView.
				viewHolder.remarkMenView.setVisibility(View.VISIBLE);
				viewHolder.remarkMenView.setText(R.string.log_remark);
				viewHolder.remarkMenView.setTextColor(resources.getColor(R.color.text_color_apply_gray));
				viewHolder.remarkView.setVisibility(View.VISIBLE);
				
			}else if("1".equals(logList.getMarkstatus())){//已点评
				// No identity lookup is done here, because nothing in this branch depends on who
				// is signed in.
				viewHolder.remindImageView.setVisibility(View.GONE);
				viewHolder.nextImageView.setVisibility(View.VISIBLE);
				viewHolder.remarkFlagView.setVisibility(View.GONE);
				if("1".equals(logList.getFillup())){
					viewHolder.repairImageView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.repairImageView.setVisibility(View.GONE);
				}
				
				viewHolder.remarkMenView.setVisibility(View.VISIBLE);
				viewHolder.remarkMenView.setText(R.string.log_remark);
				viewHolder.remarkMenView.setTextColor(resources.getColor(R.color.text_color_apply_gray));
				viewHolder.remarkView.setVisibility(View.VISIBLE);
			}
			
			// getUser() is dereferenced for every non-null item, whatever its markstatus.
			if(!TextUtils.isEmpty(logList.getUser().getUser_name())){
				viewHolder.publisherView.setText(logList.getUser().getUser_name());
			}else{
				viewHolder.publisherView.setText("");
			}
			Member markuser = logList.getMarkuser();
			// Clears the reviewer name when markuser or its name is missing, so a recycled row
			// never keeps the previous reviewer.
			if(markuser!=null && !TextUtils.isEmpty(markuser.getUser_name())){
				viewHolder.remarkView.setText(markuser.getUser_name());
			}else{
				viewHolder.remarkView.setText("");
			}
			
			Member user = logList.getUser();
			//用户头像
			if(user!=null && !TextUtils.isEmpty(user.getUserhead_160())){
				// The avatar is loaded by URL through the shared loader. A missing URL sets the
				// default header image directly instead.
				imageLoader.display(viewHolder.userImageView, user.getUserhead_160());
			}else{
				viewHolder.userImageView.setImageResource(R.drawable.icon_header_default);
			}
		}
				
		return convertView;
	}
	    
	/**
	 * Created once per inflated row and stored in the row's tag for reuse.
	 */
	class LogListViewHolder {
		private TextView titleView;//标题
		private TextView publisherView;//发布者
		private TextView remarkView;//点评人
		private ImageView remarkFlagView;//提醒点评标记
		private ImageView repairImageView;//缺漏标记
		private ImageView remindImageView;//提醒标记
		private TextView remarkMenView;//点评或未写日志提醒
		private ImageView nextImageView;//提示下一步
		private RoundAngleImageView userImageView;//个人头像
	}  
	    
}
