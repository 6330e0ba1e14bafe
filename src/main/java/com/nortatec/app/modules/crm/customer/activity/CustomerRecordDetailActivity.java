/*
 * Shows one CRM record (author, time, source, text, image, place, activity type, like state and
 * comment count) and the paged list of comments under it. onCreate reads the record from the
 * intent, fills the header through bindRecord, and then requests the first comment page. The like,
 * delete and add-comment actions each send their own request or start another screen. Every
 * request reuses the inherited abRequestParams, so keys such as recordid, pageNum and listuserid
 * stay set and are sent with the later calls. pageNum is shared by the footer load, the reload and
 * the list response handler.
 */
package com.nortatec.app.modules.crm.customer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.Comment;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.crm.customer.adapter.CustomerRecordCommentAdapter;
import com.nortatec.app.modules.crm.record.activity.CrmRecordCommentAcitivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人记录点评详情
 */
public class CustomerRecordDetailActivity extends BaseActivity implements
		MyPullToRefreshView.OnFooterLoadListener,
		MyPullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Log tag used when parsing the comment list throws.
	 */
	private final String tag = "CustomerRecordDetailActivity";
	/** 上下文 */
	Context context;

	private AbTitleBar titleBar;

	/** 点评记录 */
	CrmRecord record;

	@ViewInject(R.id.avatar)
	private RoundAngleImageView avatarView;// 用户头像

	@ViewInject(R.id.name)
	private TextView nameView;// 用户名

	@ViewInject(R.id.time)
	private TextView timeView;// 点评时间

	@ViewInject(R.id.content)
	private TextView contentView;// 点评内容

	@ViewInject(R.id.tv_comfrom)
	private TextView comeFromView;// 点评的数据来源

	@ViewInject(R.id.ll_record_state)
	private LinearLayout stateLayout;

	@ViewInject(R.id.record_state)
	private TextView stateView;// 点评的活动类型

	@ViewInject(R.id.image_record)
	private ImageView recordImageView;// 点评的图片

	@ViewInject(R.id.image_place)
	private ImageView placeImageView;// 点评地点的图标

	@ViewInject(R.id.record_place)
	private TextView placeView;// 点评的定位地点

	@ViewInject(R.id.list)
	private NoScrollListView commentListView;// 评论的列表

	/**
	 * Backed by the comments list, which is only cleared or appended in place and never
	 * reassigned, so notifyDataSetChanged is enough for the adapter to see each change.
	 */
	private CustomerRecordCommentAdapter commentAdapter;

	private List<Comment> comments;
	/**
	 * Holds the most recently parsed page; its elements are copied into comments with addAll, so
	 * clearing it later leaves the shown list intact.
	 */
	private List<Comment> pageComments;

	/** 页码:刷新或加载更多列表 */
	public int pageNum = 0;

	@ViewInject(R.id.ll_header)
	private LinearLayout headerLayout;

	@ViewInject(R.id.reply_number)
	private TextView replyNumView;// 评论的个数

	@ViewInject(R.id.zan_label)
	private ImageView zanLabelView;// 赞的Label

	@ViewInject(R.id.zan_num)
	private TextView zanNumView;// 赞的内容

	private MyPullToRefreshView refreshView;

	/**
	 * One progress dialog shared by the delete and like handlers; it is created on first use and
	 * reused afterwards.
	 */
	public Dialog progressDialog;

	/**
	 * Starts as the record's comment count and is then only raised locally after a comment is
	 * added; it is never read back from the server.
	 */
	private int commentNum = 0;

	/**
	 * The record must arrive as the "customerRecord" extra. Without it the activity finishes, and
	 * no views, adapter or requests are set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_customer_record_detail);
		ViewUtils.inject(this);

		context = this;

		// 获取从列表传过来的信息
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			record = (CrmRecord) intent.getExtras().get("customerRecord");
		}

		if (record == null) {
			finish();
		} else {
			bindRecord();
			headerLayout.requestFocus();

			initialize();

			comments = new ArrayList<Comment>();

			refreshView = (MyPullToRefreshView) findViewById(R.id.mPullRefreshView);

			// 设置下拉刷新
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterLoadListener(this);
			refreshView.getHeaderView().setHeaderProgressBarDrawable(
					this.getResources().getDrawable(
							R.drawable.progress_circular));
			refreshView.getFooterView().setFooterProgressBarDrawable(
					this.getResources().getDrawable(
							R.drawable.progress_circular));

			// Header pull-to-refresh is switched off here, while the footer load-more listener
			// stays registered.
			refreshView.setPullRefreshEnable(false);

			// comments must exist before this point, because the adapter is built on that same
			// list object.
			commentAdapter = new CustomerRecordCommentAdapter(context,
					R.layout.item_customer_record_commentlist, comments);
			commentListView.setAdapter(commentAdapter);

			// recordid is stored in the shared params and stays there for later page, like and
			// delete requests. This first request carries no pageNum key; the page is only sent by
			// the later loads.
			abRequestParams.put("recordid", record.getSysid());
			qkyApplication.httpConfig.qkyGetCommentList(abRequestParams,
					new CommentListResponseHandler(context));
		}
	}

	private void initialize() {
		// 获取TitleBar对象
		titleBar = this.getTitleBar();

		// 设置标题
		titleBar.setTitleText(R.string.record_detail);// 点评详情

		// 设置样式
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(
				R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);// 左侧返回按钮图片

		// 右侧视图
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(imageView);
	}

	/**
	 * 显示点评记录
	 */
	private void bindRecord() {
		if (record != null) {
			Member creater = record.getCreater();
			// A missing or non-numeric comment count, null included, makes parseInt throw, and the
			// count then falls back to 0.
			try {
				commentNum = Integer.parseInt(record.getCommentnum());
			} catch (Exception e) {
				commentNum = 0;
			}

			// A zan value of "1" means the record is already liked; any other value, null
			// included, shows the not-yet-liked icon and label.
			if ("1".equals(record.getZan())) {
				zanLabelView.setImageResource(R.drawable.dynamic_contributeding_pre);
				zanNumView.setText(context.getResources().getString(
						R.string.custom_record_has_zan));
			} else {
				zanLabelView.setImageResource(R.drawable.label_record_good);
				zanNumView.setText(context.getResources().getString(
						R.string.custom_record_zan));
			}

			replyNumView.setText("" + commentNum);

			String tmpFollowtime = record.getCreatetime();
			if (!TextUtils.isEmpty(tmpFollowtime)) {
				// Picks a time label by age. Today's times are relative, yesterday's get "昨天" with
				// a clock time, other days this year show month and day, and earlier years show
				// the full date.
				if (NortatecDateUtil.isThisYear(tmpFollowtime)) {
					if (NortatecDateUtil.isToday(tmpFollowtime)) {
						long offectTimes = NortatecDateUtil
								.getOffectCurrentMillis(tmpFollowtime);
						// Example: an offset of 300000 ms is at least one minute and under one
						// hour, so the label is 300000/60000 = "5分钟前". An offset of 9000000 ms
						// gives 9000000/3600000 = "2小时前".
						if (offectTimes >= 0 && offectTimes < 1 * 60 * 1000) {
							timeView.setText("刚刚");
						} else if (offectTimes < 60 * 60 * 1000) {
							timeView.setText((int) (offectTimes / (60 * 1000))
									+ "分钟前");
						} else {
							timeView.setText((int) (offectTimes / (3600 * 1000))
									+ "小时前");
						}
					} else if (NortatecDateUtil.isYesterday(tmpFollowtime)) {
						timeView.setText("昨天 "
								+ AbDateUtil
										.getStringByFormat(tmpFollowtime,
												"HH:mm"));
					} else {
						timeView.setText(AbDateUtil.getStringByFormat(
								tmpFollowtime, "MM-dd HH:mm"));
					}
				} else {
					timeView.setText(AbDateUtil.getStringByFormat(
							record.getCreatetime(), "yyyy-MM-dd HH:mm"));
				}
			} else {
				timeView.setText("");
			}

			// The source codes "0", "1" and "2" map to the web, Android and iOS labels; any other
			// value leaves the label empty.
			if ("0".equals(record.getComefrom())) {
				comeFromView.setText(R.string.dynamic_comfrom_web);
			} else if ("1".equals(record.getComefrom())) {
				comeFromView.setText(R.string.dynamic_comfrom_android);
			} else if ("2".equals(record.getComefrom())) {
				comeFromView.setText(R.string.dynamic_comfrom_ios);
			} else {
				comeFromView.setText("");
			}

			// Non-empty text goes through SmileUtils.getSmiledText, and the resulting Spannable is
			// shown as is.
			if (!TextUtils.isEmpty(record.getCrmtext())) {
				Spannable span = SmileUtils.getSmiledText(context,
						record.getCrmtext());
				contentView.setText(span, TextView.BufferType.SPANNABLE);
			} else {
				contentView.setText("");
			}

			if (!TextUtils.isEmpty(record.getImageurl())) {
				recordImageView.setVisibility(View.VISIBLE);
				imageLoader.display(recordImageView, record.getImageurl());
			} else {
				recordImageView.setVisibility(View.GONE);
			}

			// The place text and its icon are shown or hidden together, and the text is prefixed
			// with the place label string.
			if (!TextUtils.isEmpty(record.getLocation())) {
				placeView.setVisibility(View.VISIBLE);
				placeImageView.setVisibility(View.VISIBLE);

				placeView.setText(context.getResources().getString(
						R.string.custom_record_place_label)
						+ record.getLocation());
			} else {
				placeView.setVisibility(View.GONE);
				placeImageView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(record.getActivetype())) {
				stateLayout.setVisibility(View.VISIBLE);
				stateView.setText(record.getActivetype());
			} else {
				stateLayout.setVisibility(View.GONE);
			}

			// When the record has no creator, the name and avatar views keep whatever the layout
			// set.
			if (creater != null) {
				if (creater.getUser_name() != null) {
					nameView.setText(creater.getUser_name());
				} else {
					nameView.setText("");
				}

				if (creater.getUserhead_160() != null) {
					imageLoader.display(avatarView, creater.getUserhead_160());
				} else {
					avatarView.setImageResource(R.drawable.icon_header_default);
				}
			}
		}
	}

	/**
	 * Starts again from page 1. The list is cleared and the adapter told before the request, so
	 * old comments disappear at once instead of staying until the response arrives.
	 */
	private void reloadComments() {
		// 重新加载评论列表
		pageNum = 1;
		comments.clear();
		commentAdapter.notifyDataSetChanged();
		abRequestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetCommentList(abRequestParams,
				new CommentListResponseHandler(context));
	}

	/**
	 * 添加评论
	 * 
	 * @param view
	 */
	@OnClick(R.id.ib_comment)
	public void clickComment(View view) {
		Intent intent = new Intent(context, CrmRecordCommentAcitivity.class);

		if (record != null) {
			intent.putExtra("recordid", record.getSysid());
		}

		// Request code 0 is the case that onActivityResult handles to reload the comments.
		startActivityForResult(intent, 0);
	}

	/**
	 * 删除点评
	 * 
	 * @param view
	 */
	@OnClick(R.id.delete)
	@SuppressLint("InflateParams")
	public void clickDelete(View view) {
		// Builds a confirm dialog from a custom layout. The OK button sends the delete through
		// DeleteClickListener, and Cancel only closes the dialog.
		LinearLayout customer = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_custom_alert, null);

		TextView title = (TextView) customer.findViewById(R.id.tv_message_detail);
		TextView update = (TextView) customer.findViewById(R.id.tv_submit_ok);// 确定
		TextView cancel = (TextView) customer.findViewById(R.id.tv_submit_cancel);// 取消

		title.setText(R.string.record_delete_msg);

		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(customer);

		update.setOnClickListener(new DeleteClickListener(this, dialog));

		cancel.setOnClickListener(new CancelClickListener(this, dialog));
	}

	class DeleteResponseHandler extends NetworkErrorListener {
		public DeleteResponseHandler(Context context) {
			super(context);
		}
		@Override
		public void onStart() {
			// Creates the shared progress dialog on first use, and otherwise shows it again only
			// if it is hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(CustomerRecordDetailActivity.this.context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			try {
				// Any exception thrown while dismissing is ignored, so closing the progress dialog
				// never ends the callback with an error.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject response = JSON.parseObject(content);
			// Only code "1" counts as deleted. The activity then returns RESULT_OK to its caller
			// and closes; any other code shows the server's msg.
			if ("1".equals(response.getString("code"))) {
				AbToastUtil.showToast(CustomerRecordDetailActivity.this.context, R.string.success);
				setResult(RESULT_OK);
				finish();

			} else {
				AbToastUtil.showToast(CustomerRecordDetailActivity.this.context, response.getString("msg"));
			}

			AbLogUtil.i(CustomerRecordDetailActivity.this.context, response.toString());
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(CustomerRecordDetailActivity.this.context, "statusCode = " + statusCode);
		}
	}

	/**
	 * 赞的触发函数
	 * 
	 * @param view
	 */
	@OnClick(R.id.ib_zan)
	public void clickZan(View view) {
		// The user's identity is loaded from the database only when the application has none
		// cached. listuserid is added only when an identity is found, so otherwise any value left
		// in the shared params is sent.
		if (record != null) {
			if (qkyApplication.identityList == null) {
				qkyApplication.identityList = DbUtil
						.getIdentityList(context);
			}
			if (qkyApplication.identityList != null
					&& qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("listuserid", qkyApplication.identityList
						.getIdentity().getSysid());
			}
			abRequestParams.put("recordid", record.getSysid());

			// The current like state chooses the call: a liked record ("1") sends cancel-like, and
			// anything else sends like.
			if ("1".equals(record.getZan())) {
				qkyApplication.httpConfig
						.qkyCrmRecordCancelZan(abRequestParams,
								new ZanResponseHandler(record));
			} else {
				qkyApplication.httpConfig.qkyCrmRecordZan(abRequestParams,
						new ZanResponseHandler(record));
			}
		}

	}

	/**
	 * Receives the activity's own record, so the like state it changes on success is the one the
	 * screen later reads.
	 */
	private class ZanResponseHandler extends NetworkErrorListener {
		private CrmRecord record;
		private String zanState;

		public ZanResponseHandler(CrmRecord record) {
			super(CustomerRecordDetailActivity.this.context);
			this.record = record;
			// The like state is captured when the request is created, so on success the flip
			// starts from the state that was actually sent.
			zanState = this.record.getZan();
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(CustomerRecordDetailActivity.this.context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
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
		public void onSuccess(int statusCode, String content) {
			JSONObject response = JSON.parseObject(content);
			if ("1".equals(response.getString("code"))) {
				AbLogUtil.i("CrmContactRecordAdapter", "修改赞成功");
				// Example: a request sent while zan was "1" sets it to "0"; one sent with "0" or
				// null sets it to "1". The icon and label are then redrawn from the new value.
				if ("1".equals(this.zanState)) {
					this.record.setZan("0");
				} else {
					this.record.setZan("1");
				}

				if ("1".equals(this.record.getZan())) {
					zanLabelView.setImageResource(R.drawable.dynamic_contributeding_pre);
					zanNumView.setText(CustomerRecordDetailActivity.this.context.getResources().getString(
							R.string.custom_record_has_zan));
				} else {
					zanLabelView.setImageResource(R.drawable.label_record_good);
					zanNumView.setText(CustomerRecordDetailActivity.this.context.getResources().getString(
							R.string.custom_record_zan));
				}
			} else {
				// A code other than "1" leaves the record and the views unchanged and only shows
				// the server's msg.
				AbToastUtil.showToast(CustomerRecordDetailActivity.this.context, response.getString("msg"));
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i("CrmContactRecordAdapter", "statusCode = "
					+ statusCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				reloadComments();
				// After a comment is added, the count shown is raised by one locally instead of
				// being re-read, and the reload starts again from page 1.
				replyNumView.setText("" + (++commentNum));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles every comment-page response. pageNum has already been moved forward by the caller,
	 * so a page that fails, reports code "0" or comes back empty moves it back by one; the next
	 * load-more then asks for the same page again.
	 */
	private class CommentListResponseHandler extends NetworkErrorListener {
		public CommentListResponseHandler(Context context) {
			super(context);
		}

		/**
		 * Unlike the delete and like handlers, list loads show no progress dialog.
		 */
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			refreshView.onHeaderRefreshFinish(); // 刷新头
			refreshView.onFooterLoadFinish(); // 刷新尾
			// Lifts pageNum to at least 1. Example: the first request sends no page and leaves
			// pageNum at 0; if it then fails, pageNum drops to -1, and this check sets it back to
			// 1.
			if (pageNum <= 0) {
				pageNum = 1;
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Empties the previous page. If the new response has no commentList, this emptied list
			// (or null) is what the size check below sees, so pageNum is still moved back.
			if (pageComments != null) {
				pageComments.clear();
			}
			try {
				// Every pair of backslash characters is removed from the raw text before it is
				// parsed.
				JSONObject response = JSON.parseObject(
						content.replace("\\\\", ""));

				if (response != null) {
					// Code "0" means no page was delivered, so the server's msg is shown and the
					// page counter goes back one step.
					if ("0".equals(response.getString("code"))) {
						AbToastUtil.showToast(CustomerRecordDetailActivity.this.context,
								response.getString("msg"));

						pageNum--;
					} else if ("1".equals(response.getString("code"))) {

						JSONArray array = response.getJSONArray("commentList");

						if (array != null) {
							pageComments = JSON.parseArray(array.toString(),
									Comment.class);
						}

						// Only a non-empty page is appended. Example: load-more moves pageNum from
						// 1 to 2; an empty page 2 sets it back to 1, so the next load-more asks
						// for page 2 again.
						if (pageComments != null) {
							if (pageComments.size() > 0) {
								comments.addAll(pageComments);
							} else {
								pageNum--;
							}
						} else {
							pageNum--;
						}

						// The adapter is refreshed even when nothing was added, so it stays in
						// step with comments.
						commentAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				Log.e(tag, "");
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes the page step taken by the caller, so a failed load can be retried with the
			// same page number.
			pageNum--;
			AbLogUtil.i(CustomerRecordDetailActivity.this.context, "获取评论列表失败");
			AbLogUtil.i(CustomerRecordDetailActivity.this.context, "statusCode = " + statusCode);
		}
	}

	/**
	 * 底部加载更多
	 */
	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		// 更新列表
		pageNum++;
		// The page number was raised just before this line and is sent as text. If the response
		// handler finds no data, it lowers the number again.
		abRequestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetCommentList(abRequestParams,
				new CommentListResponseHandler(context));
	}

	/**
	 * 顶部刷新
	 */
	@Override
	public void onHeaderRefresh(MyPullToRefreshView view) {
		// 上下拉刷新
		pageNum = 0;
		// Clears the comments without notifying the adapter, then asks for page 0. The response
		// handler later raises pageNum to 1.
		comments.clear();
		abRequestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetCommentList(abRequestParams,
				new CommentListResponseHandler(context));
	}
}
