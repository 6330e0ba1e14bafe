package com.nortatec.app.modules.office.space.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.model.space.Eventson;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器: one row an event of the company feed (posts, logs, tasks, approvals, CRM records),
 * with its poster, text, pictures and the like, comment, forward and save buttons.
 */
public class NewEventAdapter extends ArrayAdapter<Event> {

	/** 审批转发回调 */
	public interface ForwardProcessListener {
		void onForwardClick(int position);
	}

	private final int layoutId;
	Context context;
	/** The hosting activity, which receives the detail and forward results. */
	Activity activity;
	QKYApplication app;
	AbRequestParams requestParams;
	Dialog progressDialog;
	private final LayoutInflater inflater;
	private final BitmapUtils bitmapUtils;
	private ForwardProcessListener forwardProcessListener;
	/** Whether the rows open their detail screens on click. */
	private boolean isClick;
	/** In the saved list an unsaved event leaves the list. */
	private boolean isCollectActivity;

	public NewEventAdapter(Context context, int resource, List<Event> objects) {
		super(context, resource, objects);
		this.layoutId = resource;
		this.context = context;
		// Stays null when the adapter is built on a context that is not an activity.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
		// The application object must be a QKYApplication, or this cast throws.
		this.app = (QKYApplication) context.getApplicationContext();
		this.requestParams = new AbRequestParams();
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = BitmapUtilsCache.getBitmapUtils(context);
	}

	public void setForwardProcessListener(ForwardProcessListener listener) {
		this.forwardProcessListener = listener;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public void setCollectActivity(boolean isCollectActivity) {
		this.isCollectActivity = isCollectActivity;
	}

	static class EventHolder {
		ImageView avatarView;
		TextView nameView;
		TextView timeView;
		TextView comefromView;
		TextView typeView;
		TextView titleView;
		TextView contentView;
		GridView imageGrid;
		LinearLayout originalLayout;
		TextView originalView;
		TextView locationView;
		TextView actionView;
		TextView zanView;
		TextView commentView;
		TextView forwardView;
		TextView collectView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventHolder holder;
		// Rows are recycled through the holder, so every field below is set again on each bind;
		// anything left unset would still show the previous event's values.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new EventHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.comefromView = (TextView) convertView.findViewById(R.id.tv_comfrom);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_event_type);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_event_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.imageGrid = (GridView) convertView.findViewById(R.id.gv_event_images);
			holder.originalLayout = (LinearLayout) convertView.findViewById(R.id.ll_original_event);
			holder.originalView = (TextView) convertView.findViewById(R.id.tv_original_content);
			holder.locationView = (TextView) convertView.findViewById(R.id.tv_location);
			holder.actionView = (TextView) convertView.findViewById(R.id.tv_event_action);
			holder.zanView = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.forwardView = (TextView) convertView.findViewById(R.id.tv_forward);
			holder.collectView = (TextView) convertView.findViewById(R.id.tv_collect);
			convertView.setTag(holder);
		} else {
			holder = (EventHolder) convertView.getTag();
		}
		Event event = getItem(position);
		Member user = event.getUser();
		holder.nameView.setText(user == null || user.getUser_name() == null ? "" : user.getUser_name());
		if (user != null && !TextUtils.isEmpty(user.getUserhead_160())) {
			bitmapUtils.display(holder.avatarView, user.getUserhead_160());
		} else {
			holder.avatarView.setImageResource(R.drawable.icon_home_head);
		}
		holder.timeView.setText(NortatecDateUtil.formatDate(context, event.getCreatetime()));
		// "0" shows web, "1" Android and "2" iOS; any other value leaves the source blank.
		if ("0".equals(event.getComefrom())) {
			holder.comefromView.setText(R.string.dynamic_comfrom_web);
		} else if ("1".equals(event.getComefrom())) {
			holder.comefromView.setText(R.string.dynamic_comfrom_android);
		} else if ("2".equals(event.getComefrom())) {
			holder.comefromView.setText(R.string.dynamic_comfrom_ios);
		} else {
			holder.comefromView.setText("");
		}
		// title wins over eventtitle, and the title view is hidden when both are empty.
		String title = event.getTitle() != null ? event.getTitle() : event.getEventtitle();
		holder.titleView.setText(title == null ? "" : title);
		holder.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		// The short content is preferred; the full content is used only when there is no short
		// one.
		String text = event.getContentshort() != null ? event.getContentshort() : event.getContent();
		if (!TextUtils.isEmpty(text)) {
			Spannable span = SmileUtils.getSmiledText(context, text);
			holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			holder.contentView.setText("");
		}

		// 图片
		List<Eventson> pictures = new ArrayList<Eventson>();
		if (event.getEventsonlist() != null) {
			pictures.addAll(event.getEventsonlist());
		}
		holder.imageGrid.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
		holder.imageGrid.setAdapter(new DynamicImageAdapter(context, R.layout.item_dynamic_image, pictures));
		holder.imageGrid.setOnItemClickListener(new ImageGridItemClickListener(this, pictures));

		// 转发的原动态
		Event original = event.getOriginalevent();
		if (original != null) {
			holder.originalLayout.setVisibility(View.VISIBLE);
			// An original event without a user shows its content with no name in front.
			String originalName = original.getUser() == null ? "" : original.getUser().getUser_name() + ": ";
			holder.originalView.setText(SmileUtils.getSmiledText(context,
					originalName + (original.getContent() == null ? "" : original.getContent())),
					TextView.BufferType.SPANNABLE);
			holder.originalLayout.setOnClickListener(new OriginalEventClickListener(this, event));
		} else {
			holder.originalLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(event.getLocation())) {
			holder.locationView.setVisibility(View.VISIBLE);
			holder.locationView.setText(event.getLocation());
			holder.locationView.setOnClickListener(new MapClickListener(this, event));
		} else {
			holder.locationView.setVisibility(View.GONE);
		}

		// An empty count shows as "0".
		holder.zanView.setText(context.getString(R.string.event_zan_num, num(event.getZannum())));
		holder.zanView.setSelected("1".equals(event.getIszan()));
		holder.commentView.setText(context.getString(R.string.event_comment_num, num(event.getDiscussnum())));
		holder.collectView.setText("1".equals(event.getIscolleced()) ? R.string.event_collected : R.string.event_collect);
		holder.collectView.setSelected("1".equals(event.getIscolleced()));

		holder.avatarView.setOnClickListener(new AvatarClickListener(this, event));
		holder.nameView.setOnClickListener(new NameClickListener(this, event));
		holder.zanView.setOnClickListener(new LikeToggleListener(this, event));
		holder.collectView.setOnClickListener(new CollectToggleListener(this, event));
		holder.forwardView.setOnClickListener(new ForwardListener(this, event));
		// These are reset before the type switch because several types hide forward or show the
		// action; a recycled row would otherwise keep the last type's buttons.
		holder.forwardView.setVisibility(View.VISIBLE);
		holder.actionView.setVisibility(View.GONE);
		holder.actionView.setOnClickListener(null);

		// A missing or non-numeric type stays 0 and falls to the plain post case.
		int eventtype = 0;
		try {
			eventtype = Integer.parseInt(event.getEventtype());
		} catch (Exception e) {
		}
		switch (eventtype) {
		case 0x12: // 审批
			holder.typeView.setText(R.string.event_approval);
			holder.forwardView.setVisibility(View.GONE);
			holder.commentView.setOnClickListener(new OpenApprovalListener(this, event));
			// The approve action shows only while the status is neither 1 nor 2, a forward
			// listener is set, and the current user is the approver.
			if (event.getStatus() != 1 && event.getStatus() != 2 && forwardProcessListener != null
					&& isMine(event.getApprovaluser())) {
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText(R.string.event_action_approve);
				holder.actionView.setOnClickListener(new ForwardProcessClick(position));
			}
			break;
		case 0x15: // 任务
			holder.typeView.setText(R.string.event_task);
			holder.forwardView.setVisibility(View.GONE);
			holder.commentView.setOnClickListener(new TaskDetailClickListener(this, event));
			holder.actionView.setVisibility(View.VISIBLE);
			// Status 2 means done; the task completion callback sets it.
			holder.actionView.setText(event.getStatus() == 2 ? R.string.event_task_done : R.string.event_action_finish);
			holder.actionView.setOnClickListener(new TaskOvertimeListener(this, event));
			break;
		// Both codes are CRM records; the action shows only when the record has a CRM name.
		case 0x17:
		case 0x1a: // CRM
			holder.typeView.setText(R.string.event_crm);
			holder.forwardView.setVisibility(View.GONE);
			holder.commentView.setOnClickListener(new CrmCommentClickListener(this, event, position));
			if (!TextUtils.isEmpty(event.getCrmname())) {
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText(event.getCrmname());
				holder.actionView.setOnClickListener(new CrmTypeClickListener(this, event));
			}
			break;
		case 0x18: // 日志
			holder.typeView.setText(R.string.event_log);
			holder.forwardView.setVisibility(View.GONE);
			holder.commentView.setOnClickListener(new LogCommentListener(this, event, position));
			// Only the marking user sees the mark action. Status 1 shows it as already marked.
			if (isMine(event.getMarkuserid())) {
				holder.actionView.setVisibility(View.VISIBLE);
				holder.actionView.setText(event.getStatus() == 1 ? R.string.event_log_marked : R.string.log_remark);
				holder.actionView.setOnClickListener(new LogMarkListener(this, event));
			}
			break;
		default: // 动态
			holder.typeView.setText(R.string.event_dynamic);
			holder.commentView.setOnClickListener(new CommentListener(this, event, position));
			break;
		}
		return convertView;
	}

	private static String num(String value) {
		return TextUtils.isEmpty(value) ? "0" : value;
	}

	/**
	 * null when no identity is loaded, so nothing counts as the user's own.
	 */
	private String mySysid() {
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			return app.identityList.getIdentity().getSysid();
		}
		return null;
	}

	private boolean isMine(Member member) {
		return member != null && isMine(member.getSysid());
	}

	/**
	 * A null sysid never matches.
	 */
	private boolean isMine(String sysid) {
		String mine = mySysid();
		return mine != null && mine.equals(sysid);
	}

	/** 审批: hands the row to the host, which opens the forward screen. */
	private class ForwardProcessClick implements View.OnClickListener {
		private final int position;

		ForwardProcessClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Attached only when a listener was set at bind time.
			forwardProcessListener.onForwardClick(position);
		}
	}

	/** 点赞/取消点赞的回调: flips the event's zan state and count. */
	class ZanResponseHandler extends NetworkErrorListener {
		private final Event event;

		ZanResponseHandler(Event event) {
			super(context);
			this.event = event;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				// A non-numeric count counts as 0. Liked with "3" becomes unliked "2", not liked
				// "3" becomes liked "4", and the count never goes below 0.
				int zannum = 0;
				try {
					zannum = Integer.parseInt(event.getZannum());
				} catch (Exception e) {
				}
				if ("1".equals(event.getIszan())) {
					event.setIszan("0");
					zannum = Math.max(0, zannum - 1);
				} else {
					event.setIszan("1");
					zannum++;
				}
				event.setZannum("" + zannum);
				notifyDataSetChanged();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}

	/** 收藏/取消收藏的回调 */
	class CollectDynamicListener extends NetworkErrorListener {
		private final Event event;

		CollectDynamicListener(Event event) {
			super(context);
			this.event = event;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				if ("1".equals(event.getIscolleced())) {
					event.setIscolleced("0");
					AbToastUtil.showToast(context, R.string.event_collect_cancelled);
					// In the saved list an event that is no longer saved leaves the list right
					// away.
					if (isCollectActivity) {
						remove(event);
					}
				} else {
					event.setIscolleced("1");
					AbToastUtil.showToast(context, R.string.event_collect_done);
				}
				notifyDataSetChanged();
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}

	/** 任务完成(进度 100)的回调 */
	class OvertimeResponseHandler extends NetworkErrorListener {
		private final Event event;

		OvertimeResponseHandler(Event event) {
			super(context);
			this.event = event;
		}

		@Override
		public void onFinish() {
			// The dialog closes when the request ends, whether it succeeded or not.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null && "1".equals(json.getString("code"))) {
				// Marks the task done here, and the broadcast tells other lists to mark it too.
				event.setStatus(2);
				notifyDataSetChanged();
				Intent intent = new Intent("com.nortatec.EDIT_DYNAMIC");
				intent.putExtra("eventid", event.getSysid());
				intent.putExtra("intent_update_progress", true);
				intent.putExtra("status", 2);
				context.sendBroadcast(intent);
			} else if (json != null) {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
