/*
 * Lets the user write a text message to the CrmContact passed in the "contact" extra and sends it
 * by SMS. clickSave shows a progress dialog and calls sendSMS, whose sent-result broadcast comes
 * back to SmsSentReceiver. On success the activity reports the send through qkyJudgeSucceed and
 * closes; on failure it stays open for another try. JudgeResponseHandler broadcasts a contact
 * update when the server answers with code "1".
 */
package com.nortatec.app.modules.newcrm.common.activity;


import com.nortatec.app.global.application.QKYApplication;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;

public class SendMessageActivity extends BaseActivity {
	@ViewInject(R.id.name)
	public TextView nameText;
	@ViewInject(R.id.message_content)
	public EditText messageContent;
	private CrmContact contact;
	private Context context;
	private SmsSentReceiver smsReceiver;
	private String messageText;
	private Dialog progressDialog;

	@OnClick(R.id.cancle)
	public void clickBack(View view) {
		finish();
	}

	@OnClick(R.id.save)
	public void clickSave(View view) {
		messageText = messageContent.getText().toString();
		// Empty text only shows a toast; no dialog appears and nothing is sent.
		if (TextUtils.isEmpty(messageText)) {
			AbToastUtil.showToast(context, R.string.send_messaage_null);
		} else {
			// The dialog is created once and reused, and is shown again only if an earlier send
			// left it hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			sendSMS(contact.getMobile(), messageText);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// contact stays null when the intent carries no extras or no "contact" value.
			contact = (CrmContact) intent.getExtras().get("contact");
		}
		if (contact != null) {
			String name = contact.getUsername();
			String phone = contact.getMobile();
			// The label is the name plus " (phone)" when each is present: name N and phone P give
			// "N (P)", a phone alone gives " (P)", and neither gives an empty label.
			String text = !TextUtils.isEmpty(name) ? name : "";
			text = !TextUtils.isEmpty(phone) ? text + " (" + phone + ")" : text;
			nameText.setText(text);
		}
		smsReceiver = new SmsSentReceiver();
		// The filter action must match the Intent built in sendSMS, or the sent report is never
		// received.
		IntentFilter intentFilter=new IntentFilter("nortatec_SENT_SMS_ACTION");
		registerReceiver(smsReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}
	
	class SmsSentReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// progressDialog is null if no send began; the empty catch keeps the broadcast
				// from failing at this point.
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			String action = intent.getAction();
			if ("nortatec_SENT_SMS_ACTION".equals(action)) {
				// Only RESULT_OK counts as sent; every other code from the SMS stack is treated as
				// a failure.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(context, R.string.send_message_success, Toast.LENGTH_SHORT).show();
					// Reporting runs before finish, while contact and messageText are still set.
					initialize();
					SendMessageActivity.this.finish();
					break;
				default:
					Toast.makeText(context, R.string.send_message_fail, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}
	public void sendSMS(String phonenum, String content) {
		SmsManager smsManager = SmsManager.getDefault();
		// Long text is split into parts and sent as one multipart message. Only the last part
		// carries the PendingIntent, so the receiver runs once with the overall result.
		ArrayList<String> dividedcontent = smsManager.divideMessage(content);
		Intent sentintent = new Intent("nortatec_SENT_SMS_ACTION");
		sentintent.putExtra("phonenum", phonenum);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across sends and
		// replaces its phonenum extra each time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
				sentintent, PendingIntent.FLAG_UPDATE_CURRENT);

		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		for (int i = 0; i < dividedcontent.size(); i++) {
			// For example, three parts give [null, null, pendingIntent].
			sentIntents.add(i == dividedcontent.size() - 1 ? pendingIntent : null);
		}
		// No delivery intents are passed, so only the sent result is reported, not delivery to the
		// handset.
		smsManager.sendMultipartTextMessage(phonenum, null, dividedcontent, sentIntents, null);
	}
	
	private class JudgeResponseHandler extends NetworkErrorListener {

		public JudgeResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			// code is read as a string, so both a numeric 1 and a string "1" match.
			String code = jsonObject.getString("code");
			if ("1".equals(code)) {
				// Sent only on code "1"; any other answer, and onFailure, leave the contact
				// unannounced.
				Intent intent = new Intent("com.qikyun.action_crm_update_contact");
				SendMessageActivity.this.sendBroadcast(intent);
			}
		}
		
	}
	
	// reports the sent message to the server, bumping the contact's message count
	private void initialize() {
		// identityList is loaded from the local database once and cached on the application for
		// later calls.
		if (QKYApplication.getInstance().identityList == null) {
			QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
		}
		// Either id is omitted when its part of the identity is missing.
		if (null != QKYApplication.getInstance().identityList) {
			if (null != QKYApplication.getInstance().identityList.getIdentity()) {
				abRequestParams.put("listuserid", QKYApplication.getInstance().identityList.getIdentity().getSysid());
			}
			if (null != QKYApplication.getInstance().identityList.getSocial()) {
				abRequestParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
			}
		}
		abRequestParams.put("contactid", contact.getSysid());
		try {
			String msgNum = contact.getMsg_num();
			// msg_num is sent one higher than the contact's count, so "4" becomes "5"; a null or
			// non-numeric count throws, is caught, and msg_num is left out.
			int mnum = Integer.parseInt(msgNum);
			abRequestParams.put("msg_num", mnum + 1+"");
		} catch (Exception e) {
		}
		// Mail and call counts are passed through unchanged.
		abRequestParams.put("mail_num", contact.getMail_num());
		abRequestParams.put("call_num", contact.getCall_num());
		if (!TextUtils.isEmpty(messageText)) {
			abRequestParams.put("msg_content", messageText);
		}
		QKYApplication.getInstance().httpConfig.qkyJudgeSucceed(abRequestParams, new JudgeResponseHandler(context));
	}
	
}
