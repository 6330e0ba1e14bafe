/*
 * Lets the user choose a meeting start and end time, checks them, and asks the server which
 * meeting rooms are free in that window, then lists them. onCreate puts the user's identity keys
 * into the shared abRequestParams, sets a default start time, and binds the adapter to
 * availableRooms. The two time pickers report back through onActivityResult under request codes 0
 * and 1. The check button runs initialize, which adds the times to the same params and sends the
 * request. AvailableRoomHandler shows a progress dialog, parses the JSON reply and refills
 * availableRooms in place.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.meeting.MeetingRoom;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.office.meeting.adapter.MeetingRoomCheckAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 创建会议检查会议室
 *
 */
public class MeetingCreateCheckRoomActivity extends BaseActivity {
	@ViewInject(R.id.tv_starttime) private TextView startTimeLabel;//开始时间文本标签
	@ViewInject(R.id.et_starttime) private TextView startTimeView;//开始时间
	@ViewInject(R.id.tv_endtime) private TextView endTimeLabel;//结束时间文本标签
	@ViewInject(R.id.et_endtime) private TextView endTimeView;//结束时间
	@ViewInject(R.id.list) private NoScrollListView roomListView;//可用会议室列表
	MeetingRoomCheckAdapter roomAdapter;//可用会议室适配器
	@ViewInject(R.id.ll_meeting_room)private LinearLayout roomLayout;
	Context context;
	private Resources resources;
	String startTime;//开始时间
	String endTime;//结束时间
	/**
	 * Replaced by a fresh parsed list on each successful reply; it is null until the first reply
	 * that carries a list.
	 */
	private List<MeetingRoom> allRooms;//接口返回的会议室列表
	/**
	 * Created once before the adapter is built, and later cleared and refilled rather than
	 * reassigned.
	 */
	private List<MeetingRoom> availableRooms;//搜索结果
	/**
	 * Created lazily by the first request and reused for every later request.
	 */
	public Dialog progressDialog;//加载框
	/**
	 * Offered to the end-time picker only while no end time has been chosen.
	 */
	private String defaultEndTime;//默认结束时间
	
	/**
	 * Rejects the request with a toast at the first failed check: a missing start, a missing end,
	 * an end offset from the start that is not positive (start 10:00 with end 09:00 fails), or a
	 * start not later than the current time.
	 */
	private void initialize(){
		if(TextUtils.isEmpty(startTime)){
			AbToastUtil.showToast(context, R.string.msg_no_starttime);//请选择开始时间
			return;
		}
		if(TextUtils.isEmpty(endTime)){
			AbToastUtil.showToast(context, R.string.msg_no_endtime);//请选择结束时间
			return;
		}
		long offect = NortatecDateUtil.getOffectMillis(startTime, endTime);
		if(offect <= 0){
			AbToastUtil.showToast(context, R.string.apply_time_error);//结束时间应该晚于开始时间
			return;
		}
		long between = NortatecDateUtil.getOffectMillis(DateUtils.getTime(), startTime);
		if(between <= 0){
			AbToastUtil.showToast(context, R.string.msg_starttime_befor_current);//开始时间不能早于当前时间
			return;
		}
		// The ids and listid keys set in onCreate go out with these, because abRequestParams is
		// the same object.
		abRequestParams.put("begintime", startTime);
		abRequestParams.put("endtime", endTime);
		qkyApplication.httpConfig.qkyGetAvailableMeetingRoom(abRequestParams, new AvailableRoomHandler(context));
	}
	/**
	 * 填充用户身份参数
	 */
	private void fillIdentityParams(){
		// Loads the identity list from the database only when the application-level copy is still
		// null; if it or its parts stay null, the matching keys are simply not sent.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		
		if(qkyApplication.identityList != null){
			if(qkyApplication.identityList.getIdentity() != null){
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(qkyApplication.identityList.getSocial() != null){
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());				
			}
		}	
	}
	
    /**
     * 初始化默认开始、结束时间
     */
    @SuppressLint("SimpleDateFormat")
	private void initDefaultTimes() {
        // Example: at 14:35 the calendar moves to 15:35, and only the hour is kept, so the start
        // is 15:00; the month is zero-based, hence the +1.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        startTime = AbStrUtil.dateTimeFormat(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE)+" "
        		+calendar.get(Calendar.HOUR_OF_DAY)+":00:00");
        // A second hour is added, so the default end in the example is 16:00.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        defaultEndTime = AbStrUtil.dateTimeFormat(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE)+" "
        		+calendar.get(Calendar.HOUR_OF_DAY)+":00:00");
        // Only the start is shown; endTime stays empty until the user picks one, so a check before
        // that fails with the no-end-time toast.
        startTimeView.setText(NortatecDateUtil.newFormatDate(context, startTime));
        startTimeLabel.setVisibility(View.VISIBLE);
    }
	@OnClick(R.id.title_back_linear) private void clickBack(View v){
		finish();
	}
	@OnClick(R.id.tv_check_meeting_room) private void clickCheckMeetingRoom(View v){
		initialize();
	}
	@OnClick(R.id.ll_meeting_select_end_time) private void clickSelectEndTime(View v){
        Intent intent = new Intent(context, DateAndTimePickerActivity.class);
        if(TextUtils.isEmpty(endTime)){
        	intent.putExtra("defaulttime", defaultEndTime);//使用默认结束时间
        }else{
        	intent.putExtra("defaulttime", endTime);//使用当前结束时间
        }
        // Request code 1 is matched by the end-time branch in onActivityResult.
        startActivityForResult(intent, 1);
	}
	@OnClick(R.id.ll_meeting_select_start_time) private void clickSelectStartTime(View v){
        Intent intent = new Intent(context, DateAndTimePickerActivity.class);
        intent.putExtra("defaulttime", startTime);//使用当前开始时间
        // Request code 0 is matched by the start-time branch in onActivityResult.
        startActivityForResult(intent, 0);
	}
	/**
	 * 初始化搜索结果
	 */
	private void initAvailableList(){
		availableRooms = new ArrayList<MeetingRoom>();
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 0://设置开始时间
			if(resultCode == RESULT_OK&&data != null){
				try {
					startTime = data.getStringExtra("time");
					startTimeView.setText(NortatecDateUtil.newFormatDate(context, startTime));
					Calendar t = Calendar.getInstance();
					defaultEndTime = AbStrUtil.dateTimeFormat(t.get(Calendar.YEAR)+"-"+(t.get(Calendar.MONTH)+1)+"-"+t.get(Calendar.DATE)+" "
							+t.get(Calendar.HOUR_OF_DAY)+":00:00");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 1://设置结束时间
			if(resultCode == RESULT_OK&&data != null){
				try {
					endTime = data.getStringExtra("time");
					endTimeView.setText(NortatecDateUtil.newFormatDate(context, endTime));
					endTimeLabel.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
			break;
		// A RESULT_OK under request code 2 is passed on to this screen's caller, and the screen
		// closes.
		case 2://返回成功时关闭本页
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}		
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetingcreate_check_room);
		ViewUtils.inject(this);
		context = this;
		resources = getResources();
		// Identity keys are added before any request can be sent.
		fillIdentityParams();
		// The list must exist before the adapter is created, or the adapter would be given null.
		initAvailableList();
		// Runs after ViewUtils.inject because it writes to injected views.
		initDefaultTimes();
		roomAdapter = new MeetingRoomCheckAdapter(context, R.layout.item_meetingroom_check, availableRooms);
		roomListView.setAdapter(roomAdapter);
		roomListView.setOnItemClickListener(new RoomItemClickListener(this));
	}
	
    @Override  
    protected void onPause() {
        super.onPause();
        // onPageEnd and onPageStart pair up to mark the time spent on this page for the analytics
        // agent.
        MobclickAgent.onPageEnd("MeetingCreateCheckRoomActivity"); 
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeetingCreateCheckRoomActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
	/**
	 * 获取可用会议室请求处理程序
	 *
	 */
	private class AvailableRoomHandler extends NetworkErrorListener {

		public AvailableRoomHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = "+statusCode);
		}
		
		@Override
		public void onFinish() {
			// Any exception from dismissing the dialog is only printed, so the handler finishes
			// normally.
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
			// Shows the dialog only when it is not already showing, so repeated checks never stack
			// dialogs.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, 
						resources.getString(R.string.loading));
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Old results are cleared before parsing, so a reply without a list leaves nothing
			// from an earlier search.
			if(allRooms != null){
				allRooms.clear();
			}
			JSONObject json = JSON.parseObject(content);
			if(json != null){
				// A code of "0" shows the server's message and leaves the displayed list as it
				// was; codes other than "0" and "1" change nothing.
				if("0".equals(json.getString("code"))){
					AbToastUtil.showToast(context, json.getString("msg"));
				}else if("1".equals(json.getString("code"))){
					JSONArray array = json.getJSONArray("list");
					// Example: a list of three rooms gives three entries in availableRooms and
					// shows the room section; a missing or empty list leaves it empty and hides
					// the section.
					if(array != null){
						allRooms = JSON.parseArray(array.toString(), MeetingRoom.class);
					}
					availableRooms.clear();
					if(allRooms != null && allRooms.size() > 0){
						availableRooms.addAll(allRooms);//加载所有会议室数据						
					}
					// The adapter is notified only when there are rooms; when there are none, the
					// whole section is hidden instead.
					if(availableRooms.size() > 0){
						roomLayout.setVisibility(View.VISIBLE);
						roomAdapter.notifyDataSetChanged();
					}else{
						roomLayout.setVisibility(View.GONE);
					}
				}
			}
		}

	}
}
