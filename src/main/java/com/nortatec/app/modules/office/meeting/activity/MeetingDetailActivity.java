/*
 * Shows one meeting's details, fetched from the server by the "meetingid" passed in the starting
 * Intent, and lets the user answer the invitation or start or join its video meeting through the
 * Zoom SDK. onCreate binds the views, builds the menu-index map and reads the id. loadIdentity
 * then fills the shared abRequestParams, and requestMeetingDetail sends it; MeetingDetailCallback
 * parses the reply into meeting and runs updateTitleMenu, then bindMeetingDetail. A successful
 * join reply makes JoinMeetingCallback fetch the detail again, which redraws the screen, and both
 * callbacks share one progressDialog. The Zoom listener is added once SDK initialization succeeds,
 * or directly on recreation, and removed in onDestroy.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.app.model.meeting.MeetingRoom;
import com.nortatec.app.model.meeting.VideoMeeting;
import com.nortatec.app.model.meeting.VideoMeetingDetail;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.videomeeting.CloudStorageKeys;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * 会议详情
 */
public class MeetingDetailActivity extends BaseActivity implements CloudStorageKeys,MeetingServiceListener,ZoomSDKInitializeListener {

	@ViewInject(R.id.tv_disdetermine_join_reason)
	private TextView reasonView; // 不确定参加/确实参加的理由
	
	@ViewInject(R.id.tv_meeting_theme1)
	private TextView themeLabel; // 主题标签
	@ViewInject(R.id.tv_meeting_theme2)
	private TextView themeView; // 主题内容
	
	@ViewInject(R.id.tv_starttime1)
	private TextView startTimeLabel; // 开始时间标签
	@ViewInject(R.id.tv_starttime2)
	private TextView startTimeView; // 开始时间内容
	
	@ViewInject(R.id.tv_endtime1)
	private TextView endTimeLabel; // 结束时间标签
	@ViewInject(R.id.tv_endtime2)
	private TextView endTimeView; // 结束时间内容
	
	@ViewInject(R.id.tv_meeting_address1)
	private TextView addressLabel; // 地址标签
	@ViewInject(R.id.tv_meeting_address2)
	private TextView addressView; // 地址内容
	
	@ViewInject(R.id.tv_convener1)
	private TextView convenerLabel; // 召集人标签
	@ViewInject(R.id.tv_convener2)
	private TextView convenerView; // 召集人内容
	
	@ViewInject(R.id.tv_compere1)
	private TextView compereLabel; // 主持人标签
	@ViewInject(R.id.tv_compere2)
	private TextView compereView; // 主持人内容
	
	@ViewInject(R.id.tv_minutes_of_people1)
	private TextView minutesLabel; // 记录人标签
	@ViewInject(R.id.tv_minutes_of_people2)
	private TextView minutesView; // 记录内容
	
	@ViewInject(R.id.tv_join_meeting_peoples1)
	private TextView joinPeoplesLabel; // 参会人标签
	@ViewInject(R.id.tv_join_meeting_peoples2)
	private TextView joinPeoplesView; // 参会人内容
	
	@ViewInject(R.id.tv_need_or_not_videos1)
	private TextView needVideoLabel; // 是否需要视频标签
	@ViewInject(R.id.tv_need_or_not_videos2)
	private TextView needVideoView; // 是否需要视频内容
	
	@ViewInject(R.id.tv_open_or_close1)
	private TextView openLabel; // 是否公开标签
	@ViewInject(R.id.tv_open_or_close2)
	private TextView openView; // 是否公开内容
	
	@ViewInject(R.id.tv_meeting_agenda1)
	private TextView agendaLabel; // 会议议程标签
	@ViewInject(R.id.tv_meeting_agenda2)
	private TextView agendaView; // 会议议程内容
	
	@ViewInject(R.id.ll_button)
	private LinearLayout buttonLayout; // 参与/不参与、是否参加布局 (参加/不参加/待定)
	@ViewInject(R.id.btnStartMeeting)
	private Button startMeetingButton; // 发起视频会议按钮
	
	private List<Member> members; // 参会人列表
	
	/**
	 * Starts empty rather than null, so the currentUserSysid.equals(...) checks in updateTitleMenu
	 * and bindMeetingDetail can run even when loadIdentity finds no identity.
	 */
	private String currentUserSysid = ""; // 当前用户的sysid
	/**
	 * Filled by bindMeetingDetail from the meeting's host and passed to QkyCommonUtils.isSelf to
	 * choose between starting and joining the video meeting; it stays null when the meeting has no
	 * host.
	 */
	private String hostSysid; // 主持人的sysid
	protected String theme = ""; // 会议主题
	private Meeting meeting; // 会议
	private String tag = MeetingDetailActivity.class.getSimpleName();
	Resources resources;
	Context context;
	Dialog progressDialog;
	private String meetingType;
	/**
	 * Read from the "meetingid" Intent extra; onCreate finishes the activity when it is empty, so
	 * every request below carries a non-empty id.
	 */
	String meetingId;
	
	private List<String> titleMenuItems;//Title右侧选项列表
	/**
	 * Keys are the localized label strings, and updateTitleMenu adds the same resource strings to
	 * titleMenuItems, so a shown item's text finds its index here.
	 */
	Map<String, Integer> menuIndexMap;
	RightPopwindowAdapter titlePopupAdapter;
	private PopupWindow titlePopupWindow;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;
	@ViewInject(R.id.ll_title_right)
	private LinearLayout titleRightLayout;
	
	/**
	 * bindMeetingDetail shows at most one of buttonLayout, determineJoinView and
	 * disDetermineJoinLayout: the answer buttons for an undecided invitee, the confirmed view for
	 * the organizer or a confirmed attendee, and the tentative layout for a "1" answer.
	 */
	@ViewInject(R.id.tv_determine_join) // 参加/不参加/待定
	private TextView determineJoinView;
	
	@ViewInject(R.id.ll_disdetermine_join) // 已参加/待定
	private LinearLayout disDetermineJoinLayout;
	
	/**
	 * Set to true by bindMeetingDetail when the current user is the host, the recorder or one of
	 * the listed users; it decides whether the answer buttons appear.
	 */
	private boolean isRelated=false; // 判断和自己有关联的
	
	private void registerZoomListener(){
		// getMeetingService can return null, which the check below tolerates. This method is
		// called after a successful SDK init and on recreation.
		MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
		if(meetingService != null){
			meetingService.addListener(this);
		}
	}
	
	//初始化标题菜单项与索引的映射
	private void initMenuMap(){
		menuIndexMap = new HashMap<String, Integer>();
		menuIndexMap.put(resources.getString(R.string.statistical), 0);
		menuIndexMap.put(resources.getString(R.string.start_recording), 1);
		menuIndexMap.put(resources.getString(R.string.check_playback), 2);
		menuIndexMap.put(resources.getString(R.string.meeting_summary), 3);
		menuIndexMap.put(resources.getString(R.string.start_watch), 4);
	}
	
	/**
	 * 返回
	 */
	@OnClick({R.id.ib_back})
	private void clickBack(View v) {
		this.finish();
	}
	
	/**
	 * 不参与会议,需要填理由
	 */
	@OnClick({R.id.ll_disdetermine_join})
    @SuppressLint("InflateParams")
	private void clickDisJoinMeeting(View v) {
		// The view is inflated with no parent and placed into the dialog's window after show().
		// Submit is handed to JoinMeetingClickListener together with the reason field and the
		// dialog, and cancel is handed to MeetingDetailDismissListener.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
		TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		EditText reason_edittext = (EditText) view.findViewById(R.id.tv_message_detail);
		TextView submit_ok = (TextView) view.findViewById(R.id.tv_submit_ok);
		TextView submit_cancel = (TextView) view.findViewById(R.id.tv_submit_cancel);
		
		tv_dialog_title.setText(R.string.reason_not_attent);
		reason_edittext.setHint(R.string.reason_not_attent_hint);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(view);
		submit_ok.setOnClickListener(new JoinMeetingClickListener(this, reason_edittext, dialog));
		submit_cancel.setOnClickListener(new MeetingDetailDismissListener(this, dialog));
	}
	
	/**
	 * 参与会议
	 */
	@OnClick({R.id.ll_join})
    private void clickJoinMeeting(View v) {
		// abRequestParams already holds ids, listid and meetingid from loadIdentity, so only the
		// answer needs to be added before the join request is sent.
		abRequestParams.put("join", "2"); // 2表示参与会议
		qkyApplication.httpConfig.qkyJoinMeeting(abRequestParams, new JoinMeetingCallback(context));
		AbLogUtil.d(context, "参加会议   "+abRequestParams.getParamString());
	}
	
	/**
	 * 跳转到会议室页面
	 */
	@OnClick({R.id.ll_meeting_address})
	private void clickMeetingRoom(View view){
		// A tap before the detail has loaded, or on a meeting whose room has no sysid, does
		// nothing.
		MeetingRoom mr=meeting==null?null:meeting.getMeetingRoom();
		if(mr!=null&&!TextUtils.isEmpty(mr.getSysid())){
			Intent intent = new Intent(context,MeetingRoomDetaiLActivity.class);
			intent.putExtra("meetingroom", meeting.getMeetingRoom());
			startActivity(intent);
		}
	}
	
	/**
	 * 拨打召集人的手机号
	 */
	@OnClick({R.id.ll_convener})
	private void clickMobile(View v){
		// A tap before the detail loads also lands here and shows the no-mobile toast. ACTION_DIAL
		// only opens the dialer with the number filled in, so no call is placed without the user
		// confirming it.
		if(meeting==null||meeting.getOrganizer()==null||TextUtils.isEmpty(meeting.getOrganizer().getMobile())){
			AbToastUtil.showToast(context, R.string.msg_member_no_mobile);
		}else{
	        // 用intent启动拨打电话，调用系统的拨号服务
	        Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_DIAL);
	        intent.setData(Uri.parse("tel:" + meeting.getOrganizer().getMobile()));
	        context.startActivity(intent);
		}
	}
	
	/**
	 * 点击标题右侧按钮，弹出菜单
	 */
	@OnClick({R.id.ll_title_right})//注解点击事件
	private void clickTitleSelect(View v) {
		showTitlePopup();
	}
	
	//确定Title右侧菜单状态
	private void updateTitleMenu(){
		// The list is rebuilt from scratch on every detail reply and needs a non-null meeting,
		// which onSuccess checks. Per the inline comments, status "0"/"1"/"2"/"3" means not
		// started, in progress, ended and rescheduled. Example: a non-organizer with join "0" on
		// an ended meeting with isopen "1" gets statistical plus meeting_summary.
		titleMenuItems.clear();
		if(meeting.getOrganizer()!=null&&currentUserSysid.equals(meeting.getOrganizer().getSysid())){//我是召集人
			titleMenuItems.add(resources.getString(R.string.statistical));
			 if("0".equals(meeting.getStatus())){//会议状态为未开始
				if("1".equals(meeting.getIsvideo())){//视频会议
				}
			}else if("1".equals(meeting.getStatus())){//会议状态为进行中
				if("1".equals(meeting.getIsvideo())){//视频
				}
			}else if("3".equals(meeting.getStatus())){//会议状态为重新调整
				
			}else if("2".equals(meeting.getStatus())){//会议状态为已结束
				if("1".equals(meeting.getIsvideo())){//视频会议
				}
				titleMenuItems.add(resources.getString(R.string.meeting_summary));
			}
		}else{//其他情况
			// A non-organizer on a meeting that has not started sees statistical only after
			// answering "1" or "2". With join "0" the list stays empty.
			if("0".equals(meeting.getStatus())){//未开始状态
				
				if("2".equals(meeting.getJoin())||"1".equals(meeting.getJoin())){//已确认参加或待定
					titleMenuItems.add(resources.getString(R.string.statistical));
				}
				if("2".equals(meeting.getJoin())){//参阅状态
					if("1".equals(meeting.getIsvideo())){//视频
					}
				}
			}else if("1".equals(meeting.getStatus())){//进行中状态
				titleMenuItems.add(resources.getString(R.string.statistical));
				
				if("1".equals(meeting.getIsvideo())&&!"2".equals(meeting.getJoin())&&"1".equals(meeting.getIsopen())){//视频 且 未参阅 且 是公开的
				}
			}else if("3".equals(meeting.getStatus())){//重新调整
				titleMenuItems.add(resources.getString(R.string.statistical));
			}else if("2".equals(meeting.getStatus())){//已结束状态
				titleMenuItems.add(resources.getString(R.string.statistical));
				if("1".equals(meeting.getIsvideo())){
					if("2".equals(meeting.getJoin())||"1".equals(meeting.getIsopen())){//参阅 或 是公开的
						titleMenuItems.add(resources.getString(R.string.meeting_summary));
					}
				}else{
					if("2".equals(meeting.getJoin())||"1".equals(meeting.getIsopen())){//参阅 或 是公开的
						 titleMenuItems.add(resources.getString(R.string.meeting_summary));
					}
				}
			}
		}
		// The menu button becomes INVISIBLE rather than GONE, so it keeps its space in the title
		// bar. Example: an undecided invitee on a meeting that has not started gets an empty list
		// and a hidden button.
		if(titleMenuItems != null && titleMenuItems.size() > 0){
			titleRightLayout.setVisibility(View.VISIBLE);
		}else{
			titleRightLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void showTitlePopup() {
		// Each tap builds a new popup and adapter over the same titleMenuItems list, so the popup
		// always shows the items from the latest updateTitleMenu.
		View layout = View.inflate(context, R.layout.popwindow_title_right, null);
		ListView mListView = (ListView) layout.findViewById(R.id.list);
		
		titlePopupAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, titleMenuItems);
		mListView.setAdapter(titlePopupAdapter);
		titlePopupAdapter.notifyDataSetInvalidated();
		mListView.setOnItemClickListener(new MeetingDetailItemClickListener(this));
		
		// The layout is measured before the PopupWindow exists so that its natural width can size
		// the window.
		AbViewUtil.measureView(layout); 
		int popWidth=layout.getMeasuredWidth();
		titlePopupWindow = new PopupWindow(layout, popWidth, LayoutParams.WRAP_CONTENT);
		// This offset lines the popup's right edge up 13 px inside the title's right edge.
		// Example: with a 720 px title and a 300 px popup, offsetX = 720 - 300 - 13 = 407. The
		// negative y offset of 12 dp, converted to pixels, pulls the popup up over the title bar.
		int offsetX=titleLayout.getMeasuredWidth()-popWidth-13;
		// 不设置背景图片,方框无法显示 这段代码必须加，要不然点击其他区域popwindow不能隐藏
		titlePopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
		// 设置点击popwindow外屏幕其它地方消失   
		titlePopupWindow.setOutsideTouchable(true);
		// A focusable popup receives key events, so the back key closes it instead of leaving the
		// screen.
		titlePopupWindow.setFocusable(true);
		titlePopupWindow.showAsDropDown(titleLayout, offsetX, -DensityUtils.dip2px(context, 12.0F));
	}
	
	/**
	 * 刷新会议详情
	 */
	private void bindMeetingDetail(){
		
		// Reset on every bind and refilled from meeting.getUsers(). When join is empty, the three
		// answer views are left as they were.
		members=new ArrayList<Member>();
		
		if(meeting!=null){
			
			String join = meeting.getJoin(); // 0:是参加人员  1:不确定参加  2.确实参加
			
			if(!TextUtils.isEmpty(join)){
				
				// Example: status "0", a user who is not the organizer, join "0", and a sysid
				// found among the users leads to isRelated = true, so buttonLayout shows and the
				// two answer views hide. Any status other than "0" hides all three.
				if("0".equals(meeting.getStatus())){ // 未开始
					if (meeting.getOrganizer() != null&&currentUserSysid.equals(meeting.getOrganizer().getSysid())) { // 我是发起人
						buttonLayout.setVisibility(View.GONE);
						determineJoinView.setVisibility(View.VISIBLE);
						disDetermineJoinLayout.setVisibility(View.GONE);
					}else if("2".equals(join)){
						determineJoinView.setVisibility(View.VISIBLE);
						disDetermineJoinLayout.setVisibility(View.GONE);
						buttonLayout.setVisibility(View.GONE);
					}else if("1".equals(join)){
						disDetermineJoinLayout.setVisibility(View.VISIBLE);
						determineJoinView.setVisibility(View.GONE);
						buttonLayout.setVisibility(View.GONE);
					}else if("0".equals(join)){
						
						/**
						 * 判断和自己相关的会议
						 * */
						
						if(meeting.getHost()!=null && 
								currentUserSysid.equals(meeting.getHost().getSysid())){
							isRelated = true; // 主持人
						}
						
						if(!isRelated){
							if(meeting.getRecorder()!=null &&
									currentUserSysid.equals(meeting.getRecorder().getSysid())){
								isRelated=true; // 记录人
							}
						}
						
						if(!isRelated){
							if(meeting.getUsers()!=null){
								for (Member member : meeting.getUsers()) {
									if(currentUserSysid.equals(member.getSysid())){
										isRelated = true; // 参与人
										break;
									}
								}
							}
						}
						
						if(isRelated)
							buttonLayout.setVisibility(View.VISIBLE);
						else
							buttonLayout.setVisibility(View.GONE);
						
						determineJoinView.setVisibility(View.GONE);
						disDetermineJoinLayout.setVisibility(View.GONE);
					}else{
						buttonLayout.setVisibility(View.GONE);
						determineJoinView.setVisibility(View.GONE);
						disDetermineJoinLayout.setVisibility(View.GONE);
					}
				}else{
					buttonLayout.setVisibility(View.GONE);
					determineJoinView.setVisibility(View.GONE);
					disDetermineJoinLayout.setVisibility(View.GONE);
				}
			}
			
			// 不确定参与会议、确实参与会议的理由
			String reason = meeting.getReason();
			// The text fields below are written only when the value is non-empty, so a blank value
			// leaves the view's earlier text and label state in place.
			if(!TextUtils.isEmpty(reason)){
				reasonView.setText(reason);
			}
			
			// 主题
			String theme = meeting.getTheme();
			if(!TextUtils.isEmpty(theme)){
				// The local theme shadows the field, so this.theme keeps the value for later use
				// while the local only fills the view.
				this.theme=meeting.getTheme();
				themeView.setText(theme);
				themeLabel.setVisibility(View.VISIBLE);
			}
			
			// 开始时间
			String start=meeting.getBegintime();
			if(!TextUtils.isEmpty(start)){
				startTimeView.setText(NortatecDateUtil.newFormatDate(context, start));
				startTimeLabel.setVisibility(View.VISIBLE);
			}
			
			// 结束时间
			String end=meeting.getEndtime();
			if(!TextUtils.isEmpty(end)){
				endTimeView.setText(NortatecDateUtil.newFormatDate(context, end));
				endTimeLabel.setVisibility(View.VISIBLE);
			}
			
			// With no meeting room, meetingType stays null, and because null is not "0" the
			// video-button branch below still runs.
			if(meeting.getMeetingRoom()!=null){
				meetingType=meeting.getMeetingRoom().getMeetingtype();
				// 地址
				String address=meeting.getMeetingRoom().getName();
				if(!TextUtils.isEmpty(address)){
					addressView.setText(address);
					addressLabel.setVisibility(View.VISIBLE);
				}
			}
			
			// The convener, host and recorder labels are always shown, with R.string.none when the
			// person or the name is missing.
			if(meeting.getOrganizer()!=null){
				// 召集人
				String organizer=meeting.getOrganizer().getUser_name();
				if(!TextUtils.isEmpty(organizer)){
					convenerView.setText(organizer);
					convenerLabel.setVisibility(View.VISIBLE);
				}else{
					convenerView.setText(R.string.none);
					convenerLabel.setVisibility(View.VISIBLE);
				}
			}else{
				convenerView.setText(R.string.none);
				convenerLabel.setVisibility(View.VISIBLE);
			}
			
			if(meeting.getHost()!=null){
				// 主持人
				String host=meeting.getHost().getUser_name();
				hostSysid=meeting.getHost().getSysid();
				if(!TextUtils.isEmpty(host)){
					compereView.setText(host);
					compereLabel.setVisibility(View.VISIBLE);
				}else{
					compereView.setText(R.string.none);
					compereLabel.setVisibility(View.VISIBLE);
				}
			}else{
				compereView.setText(R.string.none);
				compereLabel.setVisibility(View.VISIBLE);
			}
			
			if(meeting.getRecorder()!=null){
				// 记录人
				String recorder=meeting.getRecorder().getUser_name();
				if(!TextUtils.isEmpty( recorder)){
					minutesView.setText(recorder);
					minutesLabel.setVisibility(View.VISIBLE);
				}else{
					minutesView.setText(R.string.none);
					minutesLabel.setVisibility(View.VISIBLE);
				}
			}else{
				minutesView.setText(R.string.none);
				minutesLabel.setVisibility(View.VISIBLE);
			}
			
			if(meeting.getUsers()!=null){
				// 与会人
				members=meeting.getUsers();
				// Each name is appended with a leading "、", and the first character is then
				// dropped. Example: A, B gives "、A、B" and then "A、B". A null user_name appends the
				// text "null".
				StringBuffer sb = new StringBuffer();
				int size=members.size();
				if(members!=null&&size>0){
					for(int i=0;i<size;i++){
						String member=members.get(i).getUser_name();
						sb.append("、").append(member);
					}
					if(sb.length()>0){
						sb.deleteCharAt(0); // 去掉首位
						joinPeoplesView.setText(sb.toString());
						joinPeoplesLabel.setVisibility(View.VISIBLE);
					}else{
						joinPeoplesView.setText(R.string.none);
						joinPeoplesLabel.setVisibility(View.VISIBLE);
					}
				}else{
					joinPeoplesView.setText(R.string.none);
					joinPeoplesLabel.setVisibility(View.VISIBLE);
				}
			}else{
				joinPeoplesView.setText(R.string.none);
				joinPeoplesLabel.setVisibility(View.VISIBLE);
			}
			
			// Values other than "1" and "0" leave the text as it was, and the label is hidden in
			// every case.
			String isvideo=meeting.getIsvideo();
			if(!TextUtils.isEmpty(isvideo)){
				if("1".equals(isvideo)){ // 需要
					needVideoView.setText(R.string.yes);
				}else if("0".equals(isvideo)){ //不需要
					needVideoView.setText(R.string.no);
				}
				needVideoLabel.setVisibility(View.GONE);
			}
			
			String isopen=meeting.getIsopen();
			if(!TextUtils.isEmpty(isopen)){
				if("1".equals(isopen)){ // 公开
					openView.setText(R.string.meeting_is_open);
				}else if("0".equals(isopen)){ //不公开
					openView.setText(R.string.meeting_only_attender);
				}
				openLabel.setVisibility(View.VISIBLE);
			}
			
			String agenda=meeting.getSummary();
			if(!TextUtils.isEmpty(agenda)){
				agendaView.setText(agenda);
				agendaLabel.setVisibility(View.VISIBLE);
			}
			
			if("0".equals(meetingType)){ // 不是视频会议
				startMeetingButton.setVisibility(View.GONE);
			}else{ // 是视频会议
				
				// Example: the host with a meeting that has a zoommeetingid sees a visible "start"
				// button. A non-host with only a room zoomid sees it hidden. When neither id is
				// present, visibility is left as it was, and an over meeting ("1") shows the
				// button only to the host.
				VideoMeetingDetail videomeeting=meeting.getVideomeeting();
				// 根据主持人是否是自己来显示“发起会议”还是“参加会议”
				if (QkyCommonUtils.isSelf(context,hostSysid)) { // 是自己
					startMeetingButton.setText(R.string.start_video_meeting);
				} else {
					startMeetingButton.setText(R.string.join_video_meeting);
				}
				
				VideoMeeting videomeetingRoom = meeting.getVideomeetingRoom();
				if(videomeeting!=null && !TextUtils.isEmpty(videomeeting.getZoommeetingid())){
					startMeetingButton.setVisibility(View.VISIBLE);
				}else if(videomeetingRoom!=null && !TextUtils.isEmpty(videomeetingRoom.getZoomid())){ // 云会议账号ID存在
					if(QkyCommonUtils.isSelf(context,hostSysid)){
						startMeetingButton.setVisibility(View.VISIBLE);
					}else{
						startMeetingButton.setVisibility(View.GONE);
					}
				}
				
				if(videomeeting!=null && "1".equals(videomeeting.getIsover())){ // 会议已经结束
					if(QkyCommonUtils.isSelf(context,hostSysid)){ // 是自己
						startMeetingButton.setVisibility(View.VISIBLE);
					}else{ // 不是自己
						startMeetingButton.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * 查询当前用户的身份，并请求会议详情
	 */
	private void loadIdentity(){
		// The identity list is cached on the application object after the first database read. ids
		// and listid are added only when present, and meetingid is always added.
		if(qkyApplication.identityList==null){
			qkyApplication.identityList=DbUtil.getIdentityList(context);
		}
		
		if(qkyApplication.identityList!=null){
			
			if(qkyApplication.identityList.getIdentity()!=null){
				currentUserSysid = qkyApplication.identityList.getIdentity().getSysid();
				abRequestParams.put("ids", currentUserSysid);
			}
			
			if(qkyApplication.identityList.getSocial()!=null){
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			
		}
		abRequestParams.put("meetingid", meetingId);
		// Needs meetingId to have been read first, which is why onCreate calls this only after the
		// empty-id check.
		requestMeetingDetail();
		
	}
	
	//获取会议详情
	private void requestMeetingDetail(){
		// Sends the shared params object as it stands, so any keys added earlier by other actions
		// go along with it.
		qkyApplication.httpConfig.qkyGetMeetingDetail(abRequestParams, new MeetingDetailCallback(context));
		AbLogUtil.d(context, "获取会议详情   "+abRequestParams.getParamString());
	}
	/**
	 * onStart creates progressDialog lazily and JoinMeetingCallback does the same. Whichever
	 * request starts first fixes the dialog's text, either loading or sending, and later requests
	 * reuse it.
	 */
	private class MeetingDetailCallback extends NetworkErrorListener{
		
		public MeetingDetailCallback(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int statusCode, String responseString,Throwable error) {
			super.onFailure(statusCode, responseString, error);
			AbLogUtil.i(context, "获取会议详情失败");
			AbLogUtil.i(context, "statusCode = "+statusCode);
		}
		
		@Override
		public void onFinish() {
			// Any exception from dismiss is caught and printed, so onFinish never throws.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onStart() {
			
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.loading);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}
		
		@Override
		public void onSuccess(int status, String content) {
			super.onSuccess(status, content);
			JSONObject dataJson = JSON.parseObject(content);
			if(dataJson!=null){
				// Code "1" parses the "meeting" field into meeting and redraws the screen. Code
				// "0" toasts the server's msg, and other codes change nothing.
				if("1".equals(dataJson.getString("code"))) {
					meeting=JSON.parseObject(dataJson.getString("meeting"), Meeting.class);
					if(meeting!=null){
						// updateTitleMenu runs first and calls clear on titleMenuItems, so that
						// list must already exist. bindMeetingDetail then sets hostSysid, which
						// the video button depends on.
						updateTitleMenu();
						bindMeetingDetail();
					}
				}else if("0".equals(dataJson.getString("code"))){
					AbToastUtil.showToast(context, dataJson.getString("msg"));
				}
				
			}
		}
	}
	
	// 点击参加会议的请求回调
	class JoinMeetingCallback extends NetworkErrorListener{
		
		public JoinMeetingCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String responseString,Throwable error) {
			super.onFailure(statusCode, responseString, error);
			AbLogUtil.i(context, "参加会议失败");
			AbLogUtil.i(context, "statusCode = "+statusCode);
		}
		
		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onStart() {
			
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}
		
		@Override
		public void onSuccess(int status, String content) {
			super.onSuccess(status, content);
			JSONObject jsonObject = JSON.parseObject(content);
			if(jsonObject!=null){
				// On success the detail is fetched again, so the answer views and the title menu
				// show the new join state.
				if("1".equals(jsonObject.getString("code"))) {
					
					AbToastUtil.showToast(context, R.string.success);
					requestMeetingDetail();
					
				}else if("0".equals(jsonObject.getString("code"))){
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				}
			}
		}
	}
	
	// 关闭标题右侧的弹出菜单
	protected void initialize(){
		// Leaving the field null means a later dismiss call is skipped. showTitlePopup builds a
		// new window in any case.
		if(titlePopupWindow != null && titlePopupWindow.isShowing()){
			titlePopupWindow.dismiss();
			titlePopupWindow = null;
		}
	}
	
	@OnClick(value={R.id.btnStartMeeting})
	public void clickVideoMeeting(View v){
		
		// Reads meeting without a null check, so this relies on the detail having loaded before
		// the button can be tapped.
		VideoMeetingDetail videomeeting=meeting.getVideomeeting();
		VideoMeeting videomeetingRoom = meeting.getVideomeetingRoom();
		
		// The room branch takes priority. When the current user is the host and a cloud account id
		// exists, the server is asked to create the meeting, and ZoomMeetingStartCallback receives
		// the room. This happens even if a zoommeetingid already exists.
		if(videomeetingRoom!=null && !TextUtils.isEmpty(videomeetingRoom.getZoomid())
				&& QkyCommonUtils.isSelf(context,hostSysid)){ // 是自己发起 并且 云会议账号ID存在
			abRequestParams.put("zoomid", videomeetingRoom.getZoomid());
			abRequestParams.put("meetingroomid", videomeetingRoom.getSysid());
			abRequestParams.put("dreammeetingid", meetingId);
			qkyApplication.httpConfig.qkyCreateVideoMeeting(abRequestParams, new ZoomMeetingStartCallback(this,context,videomeetingRoom));
		}else 
		if(videomeeting!=null && !TextUtils.isEmpty(videomeeting.getZoommeetingid())){ // 判断云会议ID存在
			ZoomSDK zoomSDK = ZoomSDK.getInstance();
	        // Joining needs an initialized SDK. Without one the user gets a toast and nothing else
	        // happens.
	        if(!zoomSDK.isInitialized()){
	        	Toast.makeText(this, "videoMeeting init error", Toast.LENGTH_LONG).show();
	            return;
	        }
	        MeetingService meetingService = zoomSDK.getMeetingService();

	        // 构建参数    
	        MeetingOptions meetingOptions = new MeetingOptions();
	        
	        if(QkyCommonUtils.isSelf(context,hostSysid)){ // 是自己
	        }else{ // 不是自己，参加会议
	        	 // Only a non-host joins here, using the meeting's Zoom id, the user's display
	        	 // name and an empty password.
	        	 meetingService.joinMeeting(this, videomeeting.getZoommeetingid(), QkyCommonUtils.getUserName(context), "", meetingOptions);
	        }
		}
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Order matters: setContentView before inject, context before any helper that takes it,
    	// and resources before initMenuMap.
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_meetting_detail);
    	context=this;
    	ViewUtils.inject(this);
    	resources = getResources();
    	// This must run after resources is assigned. It maps each menu label to a fixed index
    	// from 0 to 4, so a label shown in titleMenuItems can be turned back into its index
    	// whatever its position in the list.
    	initMenuMap();
    	
    	Intent i=getIntent();
    	if(i!=null){
    		meetingId=i.getStringExtra("meetingid");
    	}
    	
    	if(TextUtils.isEmpty(meetingId)){
    		finish();
    		return;
    	}

    	loadIdentity();
    	
    	// updateTitleMenu calls clear on this list, so it must exist before the detail reply is
    	// handled.
    	titleMenuItems = new ArrayList<String>();
    	
        // On a fresh start the SDK is initialized with this activity as the listener, and the
        // result arrives in onZoomSDKInitializeResult. When recreated from saved state,
        // initialization is skipped and the listener is registered straight away.
        if (null == savedInstanceState) {

            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            
        	zoomSDK.initialize(
        			this,
        			"YOUR_ZOOM_APP_KEY",
        			"YOUR_ZOOM_APP_SECRET",
            		"www.zoomus.cn",
                    this);

            // Enable the dropbox.
            zoomSDK.setDropBoxAppKeyPair(this, dropboxAppKey, dropboxAppSecret);
            // Enable the Onedrive.
            zoomSDK.setOneDriveClientId(this, oneDriveClientId);
            // Enable the Google drive.
            zoomSDK.setGoogleDriveClientId(this, googleDriveClientId);
        } else {
            registerZoomListener();
        }
    }

	@Override
	public void onZoomSDKInitializeResult(int errorCode,
			int internalErrorCode) {
		Log.i(tag, "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        if(errorCode != 0) { // 0 表示初始化成功
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + errorCode+", internalErrorCode="+internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            // The meeting listener is added only after a successful init, so no meeting events
            // arrive after a failed one.
            registerZoomListener();
        }
	}

	@Override
	public void onMeetingEvent(int errorCode,
			int internalErrorCode, int meetingState) {
		// Only this exact pair of codes produces a toast. Every other meeting event is ignored.
		if(errorCode == 3 // 错误码，表示SDK版本较低
                && internalErrorCode == 4 ){
            Toast.makeText(this, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
        }
	}

	@Override
	protected void onDestroy() {
		// Removing the listener added in registerZoomListener stops the SDK from calling into this
		// destroyed activity. A null service means nothing was registered through it.
		MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
		if(meetingService != null){
			meetingService.removeListener(this);
		}
		super.onDestroy();
	}
	
}
