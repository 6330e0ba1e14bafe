/*
 * Builds and submits a new-meeting form for a room and time range passed in by the starting
 * intent. onCreate closes the screen unless a start time, an end time and a room with a sysid are
 * all present. Otherwise it loads the signed-in identity and makes that user the default
 * organizer, host and recorder. Picker screens started with request codes 0 to 4 send people and
 * departments back to onActivityResult, which stores their ids in fields. clickSubmit copies those
 * fields into the inherited abRequestParams, which already hold the identity keys from initialize.
 * MeetingCreateCallback shows progress and, on a code "1" reply, closes the screen with RESULT_OK.
 */
package com.nortatec.app.modules.office.meeting.activity;


import com.nortatec.app.global.application.QKYApplication;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.model.meeting.MeetingRoom;
import com.nortatec.app.modules.common.activity.DepartMentActivity;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.NoticeListAdapter;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
* 创建会议
 */
public class MeetingCreateActivity extends BaseActivity{
	/**
	 * Set to this activity in onCreate and used by the callback, the pickers and the dialog.
	 */
	private Context context;
	
	/**
	 * Each label view (tv_…) is made visible once its matching value view has been filled.
	 */
	@ViewInject(R.id.tv_starttime) private TextView startTimeLabel;
	@ViewInject(R.id.et_starttime) private TextView startTimeText;
	@ViewInject(R.id.tv_endtime) private TextView endTimeLabel;
	@ViewInject(R.id.et_endtime) private TextView endTimeText;
	@ViewInject(R.id.tv_theme) private TextView themeLabel;
	@ViewInject(R.id.et_theme) private EditText themeInput;
	@ViewInject(R.id.iv_theme_clear) private ImageView themeClearButton;
	@ViewInject(R.id.tv_department1) private TextView department1Text;
	@ViewInject(R.id.tv_department2) private TextView department2Text;//部门列表
	@ViewInject(R.id.tv_address) private TextView addressLabel;
	@ViewInject(R.id.et_address) private TextView addressText;//会议地址
	@ViewInject(R.id.tv_convener1) private TextView convener1;
	@ViewInject(R.id.tv_convener2) private TextView convener2;//组织者
	@ViewInject(R.id.tv_compere1) private TextView compere1;
	@ViewInject(R.id.tv_compere2) private TextView compere2;//主持人
	@ViewInject(R.id.tv_minutes_of_people1) private TextView minutesPeople1;
	@ViewInject(R.id.tv_minutes_of_people2) private TextView minutesPeople2;//记录人
	@ViewInject(R.id.tv_join_meeting_peoples1) private TextView joinPeople1;
	@ViewInject(R.id.tv_join_meeting_peoples2) private TextView joinPeople2;//参会人员
	
	@ViewInject(R.id.iv_is_video) private ImageView isVideoIcon;
	@ViewInject(R.id.tv_open_or_close1) private TextView openCloseText1;//是否公开
	/**
	 * Package-private, like isOpenValue and openSelectIndex, so other classes in this package can
	 * read and set it directly.
	 */
	@ViewInject(R.id.tv_open_or_close2) TextView openCloseText2;//是否公开
	@ViewInject(R.id.tv_meeting_agenda) private TextView agendaLabel;
	@ViewInject(R.id.et_meeting_agenda) private EditText agendaInput;
	@ViewInject(R.id.iv_agenda_clear) private ImageView agendaClearButton;
	
	private Resources resources;
	
	/**
	 * Raw strings from the intent extras "starttime" and "endtime". They are sent unchanged as
	 * begintime and endtime, while the screen shows them through NortatecDateUtil.newFormatDate.
	 */
	private String startTime;
	private String endTime;
	/**
	 * The room's sysid, copied in onCreate. onCreate closes the screen when it is empty, so a
	 * submit always has one.
	 */
	private String roomId;
	private MeetingRoom meetingRoom;
	//登录者信息
	private String userName;
	/**
	 * Filled from the cached identity in initialize and used as the default for organizer, host
	 * and recorder.
	 */
	private String currentUserId;
	//选择组织者、主持人、记录人、参会人员
	private String organizerIds;
	private String hostIds;
	private String recorderIds;
	private String participantIds;
	
	/**
	 * The last department selection, passed back to the department picker when it is opened again.
	 */
	private ArrayList<SuperDepartMent> departments;
	/**
	 * Raw attendee result from the picker; members is rebuilt from it in case 4.
	 */
	private ArrayList<SuperMember> attenders;
	private ArrayList<Member> members;//参会人员集合
	/**
	 * Index 0 is the open option and index 1 the attendees-only option; openSelectIndex points
	 * into this list.
	 */
	private ArrayList<String> openOptions;
	/**选择部门*/
	private String departIds;
	
	/**
	 * Sent as "isvideo": "0" means off and "1" means on. clickIsVideo keeps it in step with
	 * isVideoChecked.
	 */
	private String isVideoValue="0";
	/**
	 * Sent as "isopen"; the default "1" goes with the open label and the index 0 that are set up
	 * on create.
	 */
	String isOpenValue="1";
	private boolean isVideoChecked =false;
	int openSelectIndex=0;
	
	/**
	 * Created on first use by MeetingCreateCallback.onStart and reused for later submits.
	 */
	public Dialog progressDialog;
	
	@OnClick(R.id.iv_back)
	private void clickTitleBack(View v){
		finish();
	}
	
	@OnClick(R.id.btnAdd)
	private void clickSubmit(View v){
		// The theme is required. An empty agenda is still sent, as an empty summary.
		String theme = themeInput.getText().toString().trim();
		String summary = agendaInput.getText().toString().trim();
		if(TextUtils.isEmpty(theme)){
			AbToastUtil.showToast(context, R.string.msg_meeting_theme_null);
		}else{
			// abRequestParams is not created here, so it still holds the ids and listid keys put
			// by initialize and any keys from an earlier submit. The optional keys below are added
			// only when their value is non-empty.
			abRequestParams.put("meetingid", "0");//创建会议为0
			if(!TextUtils.isEmpty(departIds)) abRequestParams.put("depart_ids", departIds);//部门ids， 多条用逗号隔开
			abRequestParams.put("room_id", roomId);
			abRequestParams.put("host_ids", hostIds);//主持人ids，多条用逗号隔开 创建时主持人默认登录者
			abRequestParams.put("organizer_ids", organizerIds);//组织者ids，多条用逗号隔开 创建时组织者默认登录者
			if(!TextUtils.isEmpty(recorderIds)) abRequestParams.put("recorder_ids", recorderIds);//记录人ids，多条用逗号隔开
			abRequestParams.put("begintime", startTime);
			abRequestParams.put("endtime", endTime);
			abRequestParams.put("theme", theme);
			abRequestParams.put("summary", summary);
			if(!TextUtils.isEmpty(participantIds)) abRequestParams.put("participant_ids", participantIds);//参加人员 多条用逗号隔开
			abRequestParams.put("isopen", isOpenValue);
			abRequestParams.put("isvideo", isVideoValue);
			QKYApplication.getInstance().httpConfig.qkyCreateMeeting(abRequestParams, new MeetingCreateCallback(context));
		}
	}
	
	private class MeetingCreateCallback extends NetworkErrorListener {
		
		public MeetingCreateCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbLogUtil.i(context, "创建--编辑会议失败");
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// The first submit creates and shows the dialog; later submits reuse it and show it
			// again only if it is hidden.
			if (progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.sending));
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Any exception from dismiss, for example after the window has gone, is swallowed so
			// that finishing the request never throws.
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			JSONObject json = JSON.parseObject(content);
			if (json != null){
				// Code "0" shows the server msg only when it is non-empty. Code "1" closes the
				// screen. Any other code, or a null JSON object, leaves the form open with no
				// message.
				if("0".equals(json.getString("code"))){
					//失败
					if(!TextUtils.isEmpty(json.getString("msg"))) QkyCommonUtils.showMessageDialog(json.getString("msg"), context);
				}else if("1".equals(json.getString("code"))){
					//成功 
					AbToastUtil.showToast(context, R.string.success);
					// The result is set before finish so that it reaches the activity that started
					// this one.
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}
	
	/**
	 * Request codes match the cases in onActivityResult: 0 organizer, 1 host, 2 recorder, 3
	 * departments, 4 attendees.
	 */
	@OnClick(R.id.ll_select_host)
	private void clickHost(View v){
		Intent i = new Intent(context,MemberActivity.class);
		startActivityForResult(i, 1);
	}
	
	@OnClick(R.id.ll_select_organizer)
	private void clickOrganizer(View v){
		Intent i = new Intent(context,MemberActivity.class);
		startActivityForResult(i, 0);
	}
	
	@OnClick(R.id.ll_select_recorder)
	private void clickRecorder(View v){
		Intent i = new Intent(context,MemberActivity.class);
		startActivityForResult(i, 2);
	}
	
	@OnClick(R.id.ll_department)
	private void clickDepartment(View v){
		Intent i = new Intent(context,DepartMentActivity.class);
		// The previous selection is passed only when it is non-empty.
		if(departments!=null&&departments.size()>0)i.putExtra("departlist",departments);
		startActivityForResult(i, 3);
	}
	
	@OnClick(R.id.ll_select_meeting_attender)
	private void clickAttender(View v){
		Intent i = new Intent(this, SelectAboutSomeOneActivity.class);
		// attenders is null until the first pick and is passed as it is.
		i.putExtra(SelectAboutSomeOneActivity.selectListKey, attenders);
		startActivityForResult(i, 4);
	}
	
	@OnClick(R.id.btnDelete1)
	private void clickThemeClear(View v){
		themeInput.getText().clear();
	}
	
	@OnClick(R.id.btnDelete2)
	private void clickAgendaClear(View v){
		agendaInput.getText().clear();
	}
	
	//会议视频按钮点击事件
	@OnClick(R.id.btn_is_video)
	private void clickIsVideo(View v){
		// isVideoChecked starts false, so the first click shows help_open and sets "1", and the
		// next click restores "0".
		if(isVideoChecked){
			//关闭视频会议
			isVideoIcon.setImageResource(R.drawable.help_close);
			isVideoValue="0";
		}else{
			isVideoIcon.setImageResource(R.drawable.help_open);
			isVideoValue="1";
		}
		isVideoChecked = !isVideoChecked;
	}
	
	@OnClick(R.id.ll_select_open_type)
	private void clickIsOpen(View v){
		showOpenCloseDialog();
	}
	
	@SuppressLint("InflateParams")
	private void showOpenCloseDialog(){
		final Dialog dialog;
		// Inflated with no parent view, which is why the lint warning is suppressed; the list
		// height is then forced to wrap its rows.
		LinearLayout dialog_container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.dialog_list_with_header, (ViewGroup)null);
		ListView listView = (ListView) dialog_container.findViewById(R.id.list);
		TextView tv_title = (TextView)dialog_container.findViewById(R.id.tv_title);
		LinearLayout cancelLayout = (LinearLayout)dialog_container.findViewById(R.id.ll_cancel);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 默认一列数据的listview高度;
        listView.setLayoutParams(params);
        tv_title.setText(getResources().getString(R.string.log_open_or_close));
        NoticeListAdapter adapter = new NoticeListAdapter(context, openOptions);
        listView.setAdapter(adapter);
        // openSelectIndex starts at 0, so the open option is highlighted until something changes
        // the index; -1 would skip the highlight.
        if(openSelectIndex!=-1){
			adapter.setSelectItem(openSelectIndex);
			adapter.notifyDataSetInvalidated();
		}
        // The content is set on the dialog's window after show(). Both click listeners below get
        // the dialog so that they can dismiss it.
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.getWindow().setContentView(dialog_container);
        dialog.setCanceledOnTouchOutside(true);
        
        // The listener gets this activity, through which it can reach the package-private open
        // fields.
        listView.setOnItemClickListener(new MeetingOpenTypeSelectListener(MeetingCreateActivity.this, dialog));
        cancelLayout.setOnClickListener(new DismissDialogClickListener(MeetingCreateActivity.this,dialog));
	}
	
	private void initOpenOptions(){
		// members must exist before an attendee result arrives, because case 4 clears and refills
		// it. It is created only on the valid path of onCreate.
		members = new ArrayList<Member>();
		openOptions = new ArrayList<String>();
		openOptions.add(resources.getString(R.string.meeting_is_open));
		openOptions.add(resources.getString(R.string.meeting_only_attender));
	}
	
	/**
	 * Reads currentUserId and userName, so it must run after initialize.
	 */
	private void fillFormFromMeetingRoom(){
		startTimeText.setText(NortatecDateUtil.newFormatDate(context, startTime));
		startTimeLabel.setVisibility(View.VISIBLE);
		endTimeText.setText(NortatecDateUtil.newFormatDate(context, endTime));
		endTimeLabel.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(meetingRoom.getName())){
			addressLabel.setVisibility(View.VISIBLE);
			addressText.setText(meetingRoom.getName());
		}
		//改变组织者为登录者
		organizerIds=currentUserId;
		convener1.setVisibility(View.VISIBLE);
		//改变主持人为登录者
		hostIds=currentUserId;
		compere1.setVisibility(View.VISIBLE);
		//改变记录人为登录者
		recorderIds=currentUserId;
		minutesPeople1.setVisibility(View.VISIBLE);
		
		// The name views are filled only when a user name is known; the role labels are shown
		// either way.
		if(!TextUtils.isEmpty(userName)){
			convener2.setText(userName);
			compere2.setText(userName);
			minutesPeople2.setText(userName);
		}
		// Matches the default isOpenValue "1".
		openCloseText1.setVisibility(View.VISIBLE);
		openCloseText2.setText(R.string.meeting_is_open);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AbLogUtil.i(this, "onActivityResult = ");
		super.onActivityResult(requestCode, resultCode, data);
		Member member;
		// Member results arrive in the "member" extra. A result other than RESULT_OK, or a missing
		// member, keeps the earlier choice.
		switch(requestCode){
		case 0://选择组织者回调
			member = null;
			if (resultCode == RESULT_OK){
				if(data!=null && data.getExtras()!=null) member = (Member)data.getExtras().get("member");;
				if(member!=null){
					organizerIds = member.getSysid();
					if(member.getUser_name()!=null) convener2.setText(member.getUser_name());
				}
				return;
			}
			break;
		case 1://选择主持人回调
			member = null;
			if (resultCode == RESULT_OK){
				if(data!=null && data.getExtras()!=null) member = (Member)data.getExtras().get("member");;
				if(member!=null){
					hostIds = member.getSysid();
					if(member.getUser_name()!=null) compere2.setText(member.getUser_name());
				}
				return;
			}
			break;
		case 2://选择记录人回调
			member = null;
			if (resultCode == RESULT_OK){
				if(data!=null && data.getExtras()!=null) member = (Member)data.getExtras().get("member");;
				if(member!=null){
					recorderIds = member.getSysid();
					if(member.getUser_name()!=null) minutesPeople2.setText(member.getUser_name());
				}
				return;
			}
			break;
		// A department result is handled here alone; participantIds and the attendee label keep
		// their earlier values.
		case 3://选择部门
			if (resultCode == RESULT_OK){
				if(data!=null && data.getExtras()!=null){
					try {
						// An exception from the cast or the loop is caught and ignored. departIds
						// and the label then keep their earlier values, even though departments
						// may already have been replaced.
						departments = (ArrayList<SuperDepartMent>)data.getExtras().get("mGroups");
						int size;
						if(departments!=null){
							size = departments.size();
							String departid;
							String departName;
							StringBuffer strDepartIds = new StringBuffer("");
							StringBuffer strDepartNames = new StringBuffer("");
							// Ids and names are comma-joined with no trailing comma: departments
							// with ids 3 and 7 give "3,7".
							for(int i=0;i<size;i++){
								departid = departments.get(i).getDepartment().getDepartid();
								departName = departments.get(i).getDepartment().getName();
								if(i==(size-1)){
									strDepartIds.append(departid);strDepartNames.append(departName);
								}else{
									strDepartIds.append(departid).append(",");strDepartNames.append(departName).append(",");
								}
							}
							// An empty list gives "", so clickSubmit then leaves depart_ids out.
							departIds = strDepartIds.toString();
							if (!TextUtils.isEmpty(strDepartNames.toString())) {
								department1Text.setVisibility(View.VISIBLE);
								department2Text.setText(strDepartNames.toString());
							}else{
								department1Text.setVisibility(View.VISIBLE);
								department2Text.setText("");
							}
						}
					} catch (Exception e) {
					}
				}
				//选择部门后，对参会人员进行筛选
			}
			break;
			//选择参加人员
		case 4:
			if (resultCode == RESULT_OK) {
				if(data!=null && data.getExtras()!=null){
					try {
						// If the cast fails, attenders keeps its earlier value, and members is
						// rebuilt from whatever attenders holds.
						attenders = (ArrayList<SuperMember>)data.getExtras().get(SelectAboutSomeOneActivity.selectListKey);
					} catch (Exception e) {
					}
					if(attenders!=null){
						members.clear();
						for(SuperMember sm:attenders){
							members.add(sm.getMember());
						}
					}
				}
				// Built from members even when no extras came back, so a RESULT_OK with no data
				// keeps the earlier attendees. Members "a" and "b" give "a,b".
				StringBuffer strUserIds = new StringBuffer("");
				StringBuffer strUserNames = new StringBuffer("");
				if(members!=null){
					for(int i=0;i<members.size();i++){
						Member user = members.get(i);
						if(i==(members.size()-1)){
							strUserIds.append(user.getSysid());
							strUserNames.append(user.getUser_name());
						}else{
							strUserIds.append(user.getSysid()).append(",");
							strUserNames.append(user.getUser_name()).append(",");
						}
					}
				}
				// An empty selection gives "", which clickSubmit leaves out of the request; the
				// label row is shown either way.
				participantIds = strUserIds.toString();
				if (!TextUtils.isEmpty(strUserNames.toString())) {
					joinPeople1.setVisibility(View.VISIBLE);
					joinPeople2.setText(strUserNames.toString());
				}else{
					joinPeople1.setVisibility(View.VISIBLE);
					joinPeople2.setText("");
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_create);
		ViewUtils.inject(this);
		context = this;
		resources = getResources();
		QkyCommonUtils.setTextChangeLinster(themeInput,themeClearButton, themeLabel);
		QkyCommonUtils.setTextChangeLinster(agendaInput, agendaClearButton, agendaLabel);
		Intent intent = getIntent();
		if(intent!=null){
			startTime = intent.getStringExtra("starttime");
			endTime = intent.getStringExtra("endtime");
			if(intent.getExtras()!=null) meetingRoom = (MeetingRoom) intent.getExtras().get("meetingroom");
		}
		// finish() does not end onCreate early, so only the else branch keeps a screen without
		// times or a room sysid from setting up its form.
		if(TextUtils.isEmpty(startTime)||TextUtils.isEmpty(endTime)||meetingRoom==null||TextUtils.isEmpty(meetingRoom.getSysid())){
			finish();
		}else{
			roomId = meetingRoom.getSysid();
			// The order matters. initialize sets the user fields that fillFormFromMeetingRoom
			// reads, and initOpenOptions creates members and openOptions for results and the
			// dialog.
			initialize();
			fillFormFromMeetingRoom();
			initOpenOptions();
		}
	}
	
	private void initialize(){
		// The identity list is cached on the application singleton and shared there. It is loaded
		// from the database only while that cache is null.
		if (QKYApplication.getInstance().identityList == null) {
			QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
		}
		if (QKYApplication.getInstance().identityList != null) {
			if (QKYApplication.getInstance().identityList.getIdentity() != null) {
				currentUserId=QKYApplication.getInstance().identityList.getIdentity().getSysid();
				// ids and listid go into abRequestParams now and are sent later with the create
				// request.
				abRequestParams.put("ids", currentUserId);
				userName=QKYApplication.getInstance().identityList.getIdentity().getUser_name();
			}
			if (QKYApplication.getInstance().identityList.getSocial() != null) {
				abRequestParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd and onPageStart use the same page name so the analytics library can pair them;
		// onPause ends what onResume started.
		MobclickAgent.onPageEnd("MeetingCreateActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MeetingCreateActivity");
		MobclickAgent.onResume(this);
	}
}
