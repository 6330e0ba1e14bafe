/*
 * Runs one call screen for both incoming and outgoing calls on top of the FYCall singleton.
 * onCreate registers a CallEventListener, builds the views, then branches on the intent. Incoming
 * calls show the caller's contact details with answer and reject buttons. Outgoing calls either
 * query the callee's network state and let CallRouteCallback dial, or dial at once by a CallType
 * extra. SDK events then drive the views through the listener, and the nested CallHandler ends the
 * call or closes the screen on messages 2 and 1.
 */
package com.nortatec.app.feiyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.util.AbToastUtil;
import com.beltanex.sdk.FYAccountNetStateCallback;
import com.beltanex.sdk.FYCall;
import com.beltanex.sdk.FYCallListener;
import com.beltanex.sdk.FYClient;
import com.nortatec.R;
import com.nortatec.app.feiyun.setting.CallSettings;
import com.nortatec.app.feiyun.b.Logger;
import com.nortatec.app.feiyun.view.Dialpad;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.utils.MemberUtils;

import java.lang.ref.WeakReference;

/**
 * 呼叫主页面
 */
public class InCallActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Dialpad.OnDialKeyListener {
	private Context hostActivity ;

	/**
	 * Targets this activity; registered in onCreate and removed in onDestroy.
	 */
	private FYCallListener callListener = new CallEventListener(this);
	/**
	 * Assigned at the end of onCreate; the listener posts FINISH_ACTIVITY (1) and the hang-up and
	 * reject buttons post HANGUP_CALL (2) to it.
	 */
	CallHandler callHandler;
	/**
	 * Cached in onCreate so the listener can format its toast strings.
	 */
	Resources resources;
	
	/**
	 * Contact sent with an outgoing call; when present, onCreate routes the call through the
	 * network-state query.
	 */
	private Member member;
	
	Chronometer durationChronometer;
	private TextView displayNameView;
	TextView statusView;
	private TextView departView;
			   View incomingPanel; // 呼入面板
			   View callPanel; // 电话接通后面板
	private Button connectButton;
	private Button refuseButton;
	private Button hangupButton;
	private ToggleButton muteToggle;
	private ToggleButton dialpadToggle;
	private ToggleButton speakerToggle;
	private Dialpad dialpad;

	/**
	 * Fetched in onCreate only after the account check passes; the SDK calls made by the toggles,
	 * buttons and dialpad go through it.
	 */
	FYCall fyCall;

	/**
	 * Set by the listener on the first connected event so the chronometer is started only once.
	 */
	boolean timerStarted;

	/* extra 数据,随呼叫携带 */
	private String extraData = "";
	

	/**
	 * 初始化控件
	 */
	private void initViews() {
		displayNameView = (TextView)findViewById(R.id.tv_display_name);
		statusView = (TextView)findViewById(R.id.tv_call_status);
		departView = (TextView)findViewById(R.id.tv_display_depart);
		
		// Every toggle and button reports to this activity, so onCheckedChanged and onClick
		// dispatch on the view id.
		muteToggle = (ToggleButton)findViewById(R.id.toggle_mute);
		muteToggle.setOnCheckedChangeListener(this);

		dialpadToggle = (ToggleButton)findViewById(R.id.toggle_dialpad);
		dialpadToggle.setOnCheckedChangeListener(this);

		speakerToggle = (ToggleButton)findViewById(R.id.toggle_speaker);
		speakerToggle.setOnCheckedChangeListener(this);
		
		hangupButton = (Button)findViewById(R.id.btn_hangup);
		hangupButton.setOnClickListener(this);

		refuseButton = (Button)findViewById(R.id.btn_refuse);
		refuseButton.setOnClickListener(this);
		
		connectButton =(Button)findViewById(R.id.btn_connect);
		connectButton.setOnClickListener(this);
		
		dialpad = (Dialpad)findViewById(R.id.dialPad);
		dialpad.setOnDialKeyListener(this);
		
		durationChronometer = (Chronometer)findViewById(R.id.ch_call_duration);
		incomingPanel = findViewById(R.id.panel_incoming_bottom);
		callPanel = findViewById(R.id.panel_call_bottom);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		switch(v.getId()) {
			case R.id.toggle_mute:
				// The toggle's own checked state is sent, keeping the button and the SDK's mute
				// state in step.
				fyCall.setMuteEnabled(muteToggle.isChecked());
				break;
			case R.id.toggle_dialpad:
				// Reads the pad's current visibility rather than isChecked: showing the pad hides
				// the name and department lines, hiding it shows both again.
				boolean preDialpadShow = dialpad.getVisibility() == View.VISIBLE;
				dialpad.setVisibility(preDialpadShow ? View.GONE : View.VISIBLE);
				displayNameView.setVisibility(preDialpadShow ? View.VISIBLE : View.GONE);
				departView.setVisibility(preDialpadShow ? View.VISIBLE : View.GONE);
				break;
			case R.id.toggle_speaker:
				fyCall.setSpeakerEnabled(speakerToggle.isChecked());
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_hangup:
				// No endCall here; HANGUP_CALL makes the handler end the call only if FYCall still
				// reports one in progress and then post FINISH_ACTIVITY.
				statusView.setText(R.string.call_state_disconnected);
				callHandler.sendEmptyMessageAtTime(2, 1000L);
				break;
			case R.id.btn_refuse:
				// rejectCall runs at once, and HANGUP_CALL then ends the call only if the SDK
				// still reports it active.
				fyCall.rejectCall();
				statusView.setText(R.string.call_state_disconnected);
				callHandler.sendEmptyMessageAtTime(2, 1000L);
				break;
			case R.id.btn_connect:
				fyCall.answerCall();
				break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before any early finish below, so the removal in onDestroy always has a
		// matching registration.
		FYCall.addListener(callListener);
		super.onCreate(savedInstanceState);
		// Lets the screen appear over the lock screen, wake the display and keep it on for the
		// whole call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.layout_incall);
		initViews();
		hostActivity = this;
		resources = getResources();
		// With no connected account the screen shows a message and closes before fyCall is fetched
		// or any extra is read.
		if(MainFrameActivity.fyAccountNotConnected){
        	AbToastUtil.showToast(hostActivity, R.string.msg_fy_account_not_connect);
        	finish();
        	return;
        }
		
		fyCall = FYCall.instance();

		Intent intent = getIntent();
		// Flag_Incoming selects the branch, CallNumber is the remote number, extradata travels
		// only with CallType calls, and a member extra marks a contact-based outgoing call.
		final boolean isIncomingCall = intent.getBooleanExtra("Flag_Incoming", false);
		final String callNumber = intent.getStringExtra("CallNumber");
		extraData = intent.getStringExtra("extradata");
		
		if(intent.getExtras() != null){
			member = (Member) intent.getExtras().get("member");		
		}
		
		if (isIncomingCall) {// 呼入情况
			// 是否显示呼入界面
			if (MainFrameActivity.showIncomingCallUI) {
				Logger.d("isShowIncomingCallUI: true");
				Member contact = null;
				// With an empty number or no matching contact, the raw number is shown and the
				// department line hidden.
				if (!TextUtils.isEmpty(callNumber)) {
					contact = MemberUtils.getContactByFeiyuId(hostActivity, callNumber);
				}
				incomingPanel.setVisibility(View.VISIBLE);
				callPanel.setVisibility(View.GONE);
				
				if (contact != null) {
					if (!TextUtils.isEmpty(contact.getUser_name())) {
						displayNameView.setText(contact.getUser_name());
					} else {
						displayNameView.setText(callNumber);
					}
					if (!TextUtils.isEmpty(contact.getDepartname())) {
						departView.setVisibility(View.VISIBLE);
						departView.setText(contact.getDepartname());
					} else {
						departView.setVisibility(View.GONE);
					}
				} else {
					departView.setVisibility(View.GONE);
					displayNameView.setText(callNumber);
				}
			} else {
				Logger.d("isShowIncomingCallUI: false");
				/* 不显示呼入面板,直接关闭呼叫页面 */				
				finish();
				return;
			}
		} else {// 呼出情况
			incomingPanel.setVisibility(View.GONE);
			callPanel.setVisibility(View.VISIBLE);
			departView.setVisibility(View.GONE);			

			// Display mode is 1 when the show-number setting is on and 2 otherwise; it and the
			// record flag come from CallSettings, the store SettingFragment toggles.
			int callNumberDisplay = CallSettings.getIsShowNumber(this) ? 1 : 2;
			boolean isRecordCall = CallSettings.getIsRecord(this);
			if (member != null) { // 带联系人信息的呼出
				if (TextUtils.isEmpty(callNumber)) { // 判断呼叫号码是否为空
					finish();
					return;
				}
				
				statusView.setText(R.string.call_state_connect);
				// 获取呼叫号码网络状况
				final String[] callNumbers = { callNumber };
				// The state query is asynchronous; CallRouteCallback places the call later, so
				// this branch itself only shows the connecting status and the contact labels.
				final FYAccountNetStateCallback netCallback = 
						new CallRouteCallback(this, callNumber, callNumberDisplay, isRecordCall);
				FYClient.instance().getFyAccountNetState(callNumbers, netCallback);
				
				if (!TextUtils.isEmpty(member.getUser_name())) {
					displayNameView.setText(member.getUser_name());
				} else {
					displayNameView.setText(callNumber);
				}
				if (!TextUtils.isEmpty(member.getDepartname())) {
					departView.setVisibility(View.VISIBLE);
					departView.setText(member.getDepartname());
				} else {
					departView.setVisibility(View.GONE);
				}
			} else { // 按呼叫类型呼出
				// CallType chooses the route: 2 callback, 1 direct call, 0 network call; any other
				// value, including the -1 default, places no call but still shows the number.
				int callType = intent.getIntExtra("CallType", -1);
				if (callType == 2) {
					fyCall.callback(callNumber, callNumberDisplay, isRecordCall, extraData);
				} else if (callType == 1) {
					fyCall.directCall(callNumber, callNumberDisplay, isRecordCall, extraData);
				} else if (callType == 0) {
					fyCall.networkCall(callNumber, callNumberDisplay, isRecordCall, extraData);
				}
				departView.setVisibility(View.GONE);
				displayNameView.setText(callNumber);
			}
		}
		// Reached only when the activity stays open; every earlier return has already called
		// finish.
		callHandler = new CallHandler(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		FYCall.removeListener(callListener);
		// Sends the update-contact broadcast whenever the screen is destroyed, whichever path
		// closed it.
		hostActivity.sendBroadcast(new Intent("com.qikyun.action_crm_update_contact"));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is swallowed, so the call screen cannot be dismissed with the back key.
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	public void onTrigger(char c) {
		// Each dialpad key press is sent as one DTMF tone on the current call.
		fyCall.sendDtmf(c);
	}



	/**
	 * Static with a weak reference so delayed messages still queued do not keep a destroyed
	 * activity alive.
	 */
	static class CallHandler extends Handler{
		
		WeakReference<InCallActivity> activityRef;
		
		public CallHandler(InCallActivity parentActivity) {
			activityRef = new WeakReference<InCallActivity>(parentActivity);
		}
		
		static final int FINISH_ACTIVITY = 1;//关闭页面
		static final int HANGUP_CALL = 2;//挂断电话
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FINISH_ACTIVITY:
					// A cleared reference means the activity is already gone, so the finish is
					// skipped.
					if(activityRef != null && activityRef.get() != null)
						activityRef.get().finish();
					break;
				case HANGUP_CALL:
					// Uses the singleton, not the activity; when no call is active it neither ends
					// one nor posts FINISH_ACTIVITY.
					FYCall fyCall = FYCall.instance(); 
					if(fyCall.isInCall()) {
						fyCall.endCall();
						sendEmptyMessage(FINISH_ACTIVITY);
					}
					break;
			}
		}
		
	};

}
