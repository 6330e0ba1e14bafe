package com.nortatec.app.modules.office.space.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.space.DynamicComment;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.space.adapter.DynamicCommentAdapter;
import com.nortatec.app.modules.office.space.adapter.NewEventAdapter;
import com.nortatec.app.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.Timer;

/**
 * 动态详情: the event as in the feed, its comments, a box to comment, and a menu to delete it.
 * The log, task, approval and CRM details are this screen with their own menu and helpers.
 */
public class DynamicDetailActivity extends BaseActivity {

	Context context;
	Event event;
	/**
	 * -1 means the screen was not opened for a row in a list, and finish then returns no result.
	 */
	private int position = -1;
	private boolean isComment;
	/**
	 * Set once a comment is sent and cleared after a delete; finish reads it to decide whether to
	 * return the event.
	 */
	private boolean isChanged;

	ScrollView scrollView;
	EditText commentEdit;
	private LinearLayout headLayout;
	private ListView commentListView;
	private TextView noCommentView;

	private final List<DynamicComment> comments = new ArrayList<DynamicComment>();
	private DynamicCommentAdapter commentAdapter;
	/**
	 * Holds exactly this one event, so the feed's row adapter can draw it as the head.
	 */
	private final List<Event> events = new ArrayList<Event>();
	private NewEventAdapter eventAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_dynamic_detail);
		context = this;
		getTitleBar().setTitleText(R.string.dynamic_detail);
		getTitleBar().setLogo(R.drawable.button_selector_back);
		ImageView menuView = new ImageView(context);
		menuView.setImageResource(R.drawable.title_bar_reight_bg);
		menuView.setOnClickListener(menuListener());
		getTitleBar().addRightView(menuView);

		scrollView = (ScrollView) findViewById(R.id.sv_detail);
		headLayout = (LinearLayout) findViewById(R.id.ll_event_head);
		commentListView = (ListView) findViewById(R.id.lv_comment);
		noCommentView = (TextView) findViewById(R.id.tv_no_comment);
		commentEdit = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});

		Intent intent = getIntent();
		event = (Event) intent.getSerializableExtra("event");
		position = intent.getIntExtra("position", -1);
		isComment = intent.getBooleanExtra("isComment", false);
		// Without an event nothing can be drawn or requested, so the screen closes before any view
		// uses it; isChanged is still false, so no result goes back.
		if (event == null) {
			AbToastUtil.showToast(context, R.string.event_not_found);
			finish();
			return;
		}
		// Falls back to the stored identity when the application holds none; with no identity, ids
		// and listid stay out of the requests.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		events.add(event);
		eventAdapter = new NewEventAdapter(context, R.layout.item_event_list, events);
		showEvent();
		commentAdapter = new DynamicCommentAdapter(context, R.layout.item_dynamic_comment, comments);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnTouchListener(listTouchListener());
		// Opened from a comment button: the keyboard task runs 300 ms later on the Timer's own
		// thread, not the UI thread.
		if (isComment) {
			new Timer().schedule(keyboardTask(), 300);
		}
		loadComments();
	}

	/**
	 * Asks for a fresh row every time, so counts changed here, such as the comment number, show in
	 * the head.
	 */
	private void showEvent() {
		headLayout.removeAllViews();
		headLayout.addView(eventAdapter.getView(0, null, headLayout));
	}

	/**
	 * abRequestParams is shared across this screen's requests, so eventid is set again on each
	 * call.
	 */
	void loadComments() {
		abRequestParams.put("eventid", event.getSysid());
		qkyApplication.httpConfig.qkyGetDynamicCommentList(abRequestParams, new CommentListCallback(this));
	}

	private void sendComment() {
		String content = commentEdit.getText().toString().trim();
		// A comment of only spaces trims to empty and is refused.
		if (TextUtils.isEmpty(content)) {
			AbToastUtil.showToast(context, R.string.error_comment_null);
			return;
		}
		KeyboardUtils.hideSoftKeybord(this);
		abRequestParams.put("eventid", event.getSysid());
		abRequestParams.put("content", content);
		// "1" is the code the feed row shows as sent from Android.
		abRequestParams.put("comefrom", "1");
		qkyApplication.httpConfig.qkyCommentDynamic(abRequestParams, new SendCommentListener(context));
	}

	/** 右上角菜单 */
	public void showPop(View anchor) {
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_event_detail, null);
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		view.findViewById(R.id.tv_delete_event).setOnClickListener(deleteEventListener(popupWindow));
		popupWindow.showAsDropDown(anchor);
	}

	/** The menu's delete entry. */
	View.OnClickListener deleteEventListener(PopupWindow popupWindow) {
		return new DeleteEventClickListener(this, popupWindow);
	}

	View.OnClickListener menuListener() {
		return new DetailMenuClickListener(this);
	}

	TimerTask keyboardTask() {
		return new ShowKeyboardTask(this);
	}

	View.OnTouchListener listTouchListener() {
		return new NoOpTouchListener(this);
	}

	/**
	 * y of 0 scrolls to the top. Any other value scrolls to y, which the comment callback sets to
	 * the head's height so the comments start at the top.
	 */
	Runnable scrollTo(CommentListCallback callback, int y) {
		return y == 0 ? new ScrollToTopRunnable(callback) : new ScrollToPositionRunnable(callback, y);
	}

	@Override
	public void finish() {
		// The caller gets the row position and the updated event only when a comment changed it
		// and the screen was opened for a row.
		if (isChanged && position != -1) {
			Intent data = new Intent();
			data.putExtra("position", position);
			data.putExtra("event", event);
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
	}

	/** 评论列表的回调 */
	class CommentListCallback extends NetworkErrorListener {
		final DynamicDetailActivity activity;

		CommentListCallback(DynamicDetailActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// Only code "1" counts as success. Other codes show the server's msg and keep the list
			// as it was.
			if (json == null || !"1".equals(json.getString("code"))) {
				if (json != null) {
					AbToastUtil.showToast(context, json.getString("msg"));
				}
				return;
			}
			JSONArray list = json.getJSONArray("list");
			// Replaces rather than appends, so the reload after a sent comment shows no
			// duplicates.
			comments.clear();
			if (list != null) {
				comments.addAll(JSON.parseArray(list.toString(), DynamicComment.class));
			}
			commentAdapter.notifyDataSetChanged();
			noCommentView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
			// Posted so it runs after layout, when the head's height is measured.
			scrollView.post(scrollTo(this, isComment ? headLayout.getHeight() : 0));
		}
	}

	/** 发表评论的回调 */
	private class SendCommentListener extends NetworkErrorListener {
		SendCommentListener(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				commentEdit.getText().clear();
				// A missing or non-numeric count counts as 0, so "4" becomes "5" and null becomes
				// "1".
				int discussNum = 0;
				try {
					discussNum = Integer.parseInt(event.getDiscussnum());
				} catch (Exception e) {
				}
				event.setDiscussnum("" + (discussNum + 1));
				isChanged = true;
				showEvent();
				// Lets the feed screens update this event's comment count.
				Intent intent = new Intent("com.nortatec.EDIT_DYNAMIC");
				intent.putExtra("intent_comment_event", true);
				intent.putExtra("eventid", event.getSysid());
				sendBroadcast(intent);
				loadComments();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}

	/** 删除动态的回调: the feed drops the event. */
	class DeleteEventResponseHandler extends NetworkErrorListener {
		DeleteEventResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.delete_success);
				Intent intent = new Intent("com.nortatec.EDIT_DYNAMIC");
				intent.putExtra("intent_delete_approval_event", true);
				intent.putExtra("eventid", event.getSysid());
				sendBroadcast(intent);
				// The broadcast already drops the event from the feed, so finish returns no result
				// for a deleted event.
				isChanged = false;
				DynamicDetailActivity.this.finish();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}

	/** 删除记录的回调 */
	class DeleteRecordResponseHandler extends DeleteEventResponseHandler {
		DeleteRecordResponseHandler(Context context) {
			super(context);
		}
	}
}
