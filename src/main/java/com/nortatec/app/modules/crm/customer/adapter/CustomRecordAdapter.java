/*
 * Renders CrmRecord entries as rows with creator name and avatar, formatted time, source platform,
 * emoticon text, optional photo, place and activity type, plus comment count and like state. Each
 * row gets four click listeners holding this adapter and the row's record: comments, like toggle,
 * photo viewer and map. The like listener sends its request with a ZanResponseHandler, which shows
 * the shared progressDialog while it runs and, on code 1, flips the record's zan flag and
 * refreshes the list.
 */
package com.nortatec.app.modules.crm.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.image.AbImageLoader;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

/**
 * 联系人记录adapter
 */
public class CustomRecordAdapter extends ArrayAdapter<CrmRecord> {
	private int layoutResId;
	private LayoutInflater inflater;
	Context context;
	BaseActivity activity;
	/**
	 * One dialog shared by every like request: created on the first onStart, reshown on later ones
	 * and dismissed in onFinish.
	 */
	public Dialog progressDialog;
	private AbImageLoader imageLoader = null;
	QKYApplication app;
	/**
	 * A single params object reused by every ZanClickListener click, so keys put by one click stay
	 * in it for the next.
	 */
	AbRequestParams requestParams;

	public CustomRecordAdapter(Context context, int textViewResourceId,
			List<CrmRecord> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId;
		this.context = context;
		// The context must be a BaseActivity or this cast throws; the click listeners start
		// activities through it.
		activity = (BaseActivity) this.context;
		app = (QKYApplication) this.context.getApplicationContext();
		requestParams = new AbRequestParams();
		inflater = LayoutInflater.from(context);

		imageLoader = new AbImageLoader(this.context);
		// Avatars and record photos are loaded at most 160 by 160, with placeholder images for
		// loading, error and empty URLs.
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so nothing from an earlier record
		// carries over; this is what the ViewHolder lint suppression covers.
		convertView = inflater.inflate(layoutResId, null);
		// 用户头像
		RoundAngleImageView avatar = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
		// 用户姓名
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// 时间
		TextView time = (TextView) convertView.findViewById(R.id.time);
		// 内容
		TextView content = (TextView) convertView.findViewById(R.id.content);
		// 来自
		TextView tv_comfrom = (TextView) convertView.findViewById(R.id.tv_comfrom);
		// 评论
		LinearLayout linearlayout_commentary = (LinearLayout) convertView.findViewById(R.id.linearlayout_commentary);
		// 评论数量
		TextView commentNum = (TextView) convertView.findViewById(R.id.comment_num);
		// 点赞
		LinearLayout linearlayout_zan = (LinearLayout) convertView.findViewById(R.id.linearlayout_zan);
		// 客户状态
		LinearLayout ll_record_state = (LinearLayout) convertView.findViewById(R.id.ll_record_state);
		// 客户状态
		TextView record_state = (TextView) convertView.findViewById(R.id.record_state);

		ImageView record_image = (ImageView) convertView.findViewById(R.id.image_record);
		ImageView place_image = (ImageView) convertView.findViewById(R.id.image_place);
		// 点赞样式
		ImageView zan_label = (ImageView) convertView.findViewById(R.id.zan_label);
		// 点赞数
		TextView zan_num = (TextView) convertView.findViewById(R.id.zan_num);
		// 地点
		TextView record_place = (TextView) convertView.findViewById(R.id.record_place);

		CrmRecord crmRecord = getItem(position);
		if (crmRecord != null) {
			Member user = crmRecord.getCreater();
			// 评论数量
			if (TextUtils.isEmpty(crmRecord.getCommentnum())
					|| "0".equals(crmRecord.getCommentnum())) {
				// 评论为0或者空可显示容评论
				commentNum.setText(R.string.dynamic_item_commentary);
			} else {
				commentNum.setText(crmRecord.getCommentnum());
			}
			// 点赞数量
			if ("1".equals(crmRecord.getZan())) {
				// A zan of "1" means the current user has already liked the record, shown as the
				// pressed icon and has-liked text; any other value, null included, shows the plain
				// like state.
				zan_label.setImageResource(R.drawable.dynamic_contributeding_pre);
				zan_num.setText(context.getResources().getString(R.string.custom_record_has_zan));
			} else {
				zan_label.setImageResource(R.drawable.dynamic_contributeding);
				zan_num.setText(context.getResources().getString(R.string.custom_record_zan));
			}

			String created_at = crmRecord.getCreatetime();
			time.setText(NortatecDateUtil.formatDate(context,created_at));
			// Source codes: "0" web, "1" Android, "2" iOS; anything else, null included, leaves
			// the label blank.
			if ("0".equals(crmRecord.getComefrom())) {
				tv_comfrom.setText(R.string.dynamic_comfrom_web);
			} else if ("1".equals(crmRecord.getComefrom())) {
				tv_comfrom.setText(R.string.dynamic_comfrom_android);
			} else if ("2".equals(crmRecord.getComefrom())) {
				tv_comfrom.setText(R.string.dynamic_comfrom_ios);
			} else {
				tv_comfrom.setText("");
			}

			// 设置评论内容
			if (!TextUtils.isEmpty(crmRecord.getCrmtext())) {
				// 对表情回车等处理
				Spannable span = SmileUtils.getSmiledText(context,
						crmRecord.getCrmtext());
				content.setText(span, TextView.BufferType.SPANNABLE);
			} else {
				content.setText("");
			}

			// 设置图片
			if (!TextUtils.isEmpty(crmRecord.getImageurl())) {
				record_image.setVisibility(View.VISIBLE);
				imageLoader.display(record_image, crmRecord.getImageurl());
			} else {
				record_image.setVisibility(View.GONE);
			}
			// 设置地点
			if (!TextUtils.isEmpty(crmRecord.getLocation())) {
				record_place.setVisibility(View.VISIBLE);
				place_image.setVisibility(View.VISIBLE);
				record_place.setText(context.getResources().getString(
						R.string.custom_record_place_label)
						+ crmRecord.getLocation());
			} else {
				record_place.setVisibility(View.GONE);
				place_image.setVisibility(View.GONE);
			}

			// 设置痕迹
			if (!TextUtils.isEmpty(crmRecord.getActivetype())) {
				ll_record_state.setVisibility(View.VISIBLE);
				record_state.setText(crmRecord.getActivetype());
			} else {
				ll_record_state.setVisibility(View.GONE);
			}
			
			 // 设置用户名
			if (user != null) {
				// A null name is shown as empty text and a null avatar URL falls back to the
				// default header icon; with no creater at all, both keep what the inflated layout
				// shows.
				if(user.getUser_name()!= null) {
					name.setText(user.getUser_name());
				} else {
					name.setText("");
				}
	            if(user.getUserhead_160()!=null) {
	            	imageLoader.display(avatar, user.getUserhead_160());
	            } else {
	            	avatar.setImageResource(R.drawable.icon_header_default);
	            }
	        }
		}
		// Listeners are attached even when crmRecord is null: the comment and photo listeners then
		// start their screens without extras, while the like and map listeners open nothing.
		linearlayout_commentary.setOnClickListener(new RecordCommentClickListener(this,crmRecord));
		linearlayout_zan.setOnClickListener(new ZanClickListener(this,crmRecord));
		record_image.setOnClickListener(new ImageClickListener(this,crmRecord));
		place_image.setOnClickListener(new MapClickListener(this,crmRecord));
		return convertView;
	}

	/**
	 * 点赞返回处理
	 */
	class ZanResponseHandler extends NetworkErrorListener {
		private CrmRecord record;
		private String zanState;

		public ZanResponseHandler(CrmRecord crmRecord) {
			super(CustomRecordAdapter.this.context);
			record = crmRecord;
			// The like state is captured when the handler is built at click time, so onSuccess
			// flips from the state the request was sent for.
			zanState = record.getZan();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i("CrmContactRecordAdapter", "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is swallowed, for example when the dialog's window is no
			// longer attached.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			// Creates the shared dialog on first use with the sending message, otherwise reshows
			// it only if it is hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, final String content) {
			// The body must be a JSON object; code "1" means success, and any other code shows the
			// msg field as a toast and leaves the record unchanged.
			JSONObject result = JSON.parseObject(content);
			if ("1".equals(result.getString("code"))) {// 成功
				AbLogUtil.i("CrmContactRecordAdapter", "修改赞成功");
				// Toggles against the captured state: "1" becomes "0", anything else becomes "1",
				// and notifyDataSetChanged redraws the row with the new icon and text.
				if ("1".equals(zanState)) {
					// 若之前为点过赞，则点赞后变未点赞状态
					record.setZan("0");
					// 需要刷新list
					notifyDataSetChanged();
				} else {
					// 若之前为未点赞，则点赞后变已点赞状态
					record.setZan("1");
					notifyDataSetChanged();
				}
			} else {// 失败
				AbToastUtil.showToast(context, result.getString("msg"));
			}
		}
	};

}
