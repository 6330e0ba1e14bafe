/*
 * Lets the user rate a log with one to five stars and write a comment, then submits both. Each
 * star handler paints the stars up to its own position blue and the rest white, and stores a score
 * of 20 per star. onCreate selects three stars, so the starting score is 60. The title bar's right
 * button checks the comment, builds the request from the intent's ids and the user's identity, and
 * sends it. On a code "1" reply, MarkResponseHandler may broadcast the change for the given event,
 * returns the comment and score to the caller, and closes the screen.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

public class LogDetailMarkActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Refers to the same object as context; onClick uses it for its log call.
	 */
	private LogDetailMarkActivity self;
	//标题栏布局
	private LinearLayout titleLeft;
	private TextView titleText;
	private TextView titleRight;
	
	private Context context;

	@ViewInject(R.id.log_star_no1)
	private ImageView star1;
	@ViewInject(R.id.log_star_no2)
	private ImageView star2;
	@ViewInject(R.id.log_star_no3)
	private ImageView star3;
	@ViewInject(R.id.log_star_no4)
	private ImageView star4;
	@ViewInject(R.id.log_star_no5)
	private ImageView star5;
	@ViewInject(R.id.log_text_degree)
	private TextView degreeText;
	// 点评内容
	@ViewInject(R.id.log_mark_message)
	private EditText markMessage;

	/**
	 * These ids come from intent extras in onCreate and are sent as they are; a missing extra
	 * stays null.
	 */
	private String logId;
	private String logUserId;
	private String markUserId;
	/**
	 * The "0" default is replaced in onCreate, whose call to clickStar3 sets "60".
	 */
	private String score = "0";
	private String comment = "";
	/**
	 * When non-empty, a successful mark also sends the EDIT_DYNAMIC broadcast carrying this id.
	 */
	public String eventId;
	public Dialog progressDialog;

	@OnClick(R.id.log_star_no1)
	public void clickStar1(View view) {
		star1.setImageResource(R.drawable.star_blue);
		star2.setImageResource(R.drawable.star_white);
		star3.setImageResource(R.drawable.star_white);
		star4.setImageResource(R.drawable.star_white);
		star5.setImageResource(R.drawable.star_white);
		score = "20";
		degreeText.setText(String.format(resources.getString(R.string.mark_score), score));
	}

	@OnClick(R.id.log_star_no2)
	public void clickStar2(View view) {
		star1.setImageResource(R.drawable.star_blue);
		star2.setImageResource(R.drawable.star_blue);
		star3.setImageResource(R.drawable.star_white);
		star4.setImageResource(R.drawable.star_white);
		star5.setImageResource(R.drawable.star_white);
		score = "40";
		degreeText.setText(String.format(resources.getString(R.string.mark_score), score));
	}

	@OnClick(R.id.log_star_no3)
	public void clickStar3(View view) {
		star1.setImageResource(R.drawable.star_blue);
		star2.setImageResource(R.drawable.star_blue);
		star3.setImageResource(R.drawable.star_blue);
		star4.setImageResource(R.drawable.star_white);
		star5.setImageResource(R.drawable.star_white);
		score = "60";
		degreeText.setText(String.format(resources.getString(R.string.mark_score), score));
	}

	@OnClick(R.id.log_star_no4)
	public void clickStar4(View view) {
		star1.setImageResource(R.drawable.star_blue);
		star2.setImageResource(R.drawable.star_blue);
		star3.setImageResource(R.drawable.star_blue);
		star4.setImageResource(R.drawable.star_blue);
		star5.setImageResource(R.drawable.star_white);
		score = "80";
		degreeText.setText(String.format(resources.getString(R.string.mark_score), score));
	}

	@OnClick(R.id.log_star_no5)
	public void clickStar5(View view) {
		star1.setImageResource(R.drawable.star_blue);
		star2.setImageResource(R.drawable.star_blue);
		star3.setImageResource(R.drawable.star_blue);
		star4.setImageResource(R.drawable.star_blue);
		star5.setImageResource(R.drawable.star_blue);
		score = "100";
		degreeText.setText(String.format(resources.getString(R.string.mark_score), score));
	}

	@Override
	public void onClick(View v) {
		// onCreate registers only the title bar's back and submit views with this listener; any
		// other id matches no case.
		switch (v.getId()) {
		//返回
		case R.id.title_left:
			finish();
			break;
		//点评
		case R.id.title_right:
			comment = markMessage.getText().toString().trim();
			// An empty or whitespace-only comment stops here with a toast, before any parameter is
			// put or any request is sent.
			if (TextUtils.isEmpty(comment)) {
				AbToastUtil.showToast(context, R.string.log_comment_null_msg);
				break;
			}
			abRequestParams.put("content", comment);
			if (qkyApplication.identityList == null) {// 用户信息为空,直接调用数据库获取
				qkyApplication.identityList = DbUtil.getIdentityList(context);
			}
			// As on the other screens, identity supplies "ids" and social supplies "listid", each
			// only when present.
			if ((qkyApplication.identityList != null)
					&& (qkyApplication.identityList.getIdentity() != null)) {
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity()
						.getSysid());
			}
			if ((qkyApplication.identityList != null)
					&& (qkyApplication.identityList.getSocial() != null)) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial()
						.getListid());
			}
			abRequestParams.put("logid", logId);
			abRequestParams.put("loguserid", logUserId);
			// mark carries the current star score, for example "60" if the user never touched the
			// stars.
			abRequestParams.put("mark", score);
			abRequestParams.put("markuserid", markUserId);
			AbLogUtil.i(self, "参数=" + abRequestParams.getParamString());
			qkyApplication.httpConfig.qkyLogMark(abRequestParams,
					new MarkResponseHandler(context));
			break;
		}
	}

	/**
	 * 点评的网络请求结果处理
	 * 
	 **/
	private class MarkResponseHandler extends NetworkErrorListener {

		public MarkResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int arg0, String arg1, Throwable arg2) {
			super.onFailure(arg0, arg1, arg2);
			AbLogUtil.i(context, "statusCode = " + arg0);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			// Creates the "sending" dialog once and shows it again if hidden. onFinish only
			// dismisses it, so a later submit reuses the same dialog.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String data) {
			JSONObject json = JSON.parseObject(data);
			// On code "1", the caller receives the comment under "text" and the score under
			// "grade" with RESULT_OK. Other codes show the server's msg and keep the screen open
			// for another try.
			if ("1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.mark_success);
				// The broadcast goes out only when the screen was opened with an event id.
				if (!TextUtils.isEmpty(eventId)) {
					Intent intent = new Intent("com.nortatec.EDIT_DYNAMIC");
					intent.putExtra("intent_mark_log", true);
					intent.putExtra("eventid", eventId);
					context.sendBroadcast(intent);
				}
				Intent intent = new Intent();
				intent.putExtra("text", comment);
				intent.putExtra("grade", score);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			AbLogUtil.i(context, json.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_logdetail_mark);
		ViewUtils.inject(this);
		context = this;
		self = this;
		// The header views are found inside head_layout, not through getTitleBar, and both
		// clickable ones get this activity as listener.
		titleLeft = (LinearLayout)findViewById(R.id.head_layout).findViewById(R.id.title_left);
		titleText = (TextView)findViewById(R.id.head_layout).findViewById(R.id.title);
		titleRight = (TextView)findViewById(R.id.head_layout).findViewById(R.id.title_right);
		titleText.setText(R.string.log_marklog);
		//点击事件监听
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			eventId = intent.getStringExtra("eventid");
			logId = intent.getStringExtra("logid");
			logUserId = intent.getStringExtra("loguserid");
			markUserId = intent.getStringExtra("markuserid");
		}
		// Selecting three stars at start sets score to "60" and fills in the degree text before
		// the user touches anything.
		clickStar3(star3);
	}
}
