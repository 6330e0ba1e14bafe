/*
 * Binds CrmRecord follow-up records to list rows. getView inflates or reuses a row through a
 * ViewHolder and fills in the type, linked object, comment count, like state, time, source,
 * spanned text, image, place, state and creator. It then attaches per-row listeners for comments,
 * likes, the image and the place icon, which reach back into this adapter's context, activity,
 * application and shared request params. The inner ZanResponseListener flips a record's like flag
 * after a successful request and redraws the list, showing a shared progress dialog while the
 * request runs.
 */
package com.nortatec.app.modules.crm.record.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.util.List;

public class CrmRecordAdapter extends ArrayAdapter<CrmRecord> {

    /**
     * Package-visible so that the row click listeners can build intents from it.
     */
    Context context;
    /**
     * The context cast to BaseActivity; the constructor throws ClassCastException unless the
     * context passed in is such an activity.
     */
    BaseActivity activity;
    QKYApplication application;
    /**
     * Created once and reused for every like request; ZanClickListener puts "recordid" and, when
     * an identity is found, "listuserid" on it before each call.
     */
    AbRequestParams requestParams;
    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * Shared by every ZanResponseListener: it is created on the first request and shown again for
     * later ones.
     */
    public Dialog progressDialog;
    private AbImageLoader imageLoader = null;

    /**
     * getView inflates layoutResId itself, so that layout must contain every view id looked up
     * there.
     */
    public CrmRecordAdapter(Context context, int layoutResId, List<CrmRecord> data) {
        super(context, layoutResId, data);
        this.layoutResId = layoutResId;
        this.context = context;
        this.activity = (BaseActivity) this.context;
        this.application = (QKYApplication) this.context.getApplicationContext();
        this.requestParams = new AbRequestParams();
        this.inflater = LayoutInflater.from(context);

        imageLoader = new AbImageLoader(this.context);
        // 设置图片最大宽高
        imageLoader.setMaxWidth(160);
        imageLoader.setMaxHeight(160);
        // 设置图片载入前等待显示的图标
        imageLoader.setLoadingImage(R.drawable.image_loading);
        // 设置图片加载出错时显示的图标
        imageLoader.setErrorImage(R.drawable.image_error);
        // 设置图片为空时显示的图标
        imageLoader.setEmptyImage(R.drawable.image_no);
    }

    /**
     * Every field is rebound on each call because a recycled row still shows the previous record;
     * each branch below therefore sets both the filled case and the empty case.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is nothing to recycle, and its holder is stored as the
        // tag so that reused rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutResId, null);
            holder.avatarView = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.comefromView = (TextView) convertView.findViewById(R.id.tv_comfrom);
            // 评论布局
            holder.commentaryLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_commentary);
            // 评论数目
            holder.commentNumView = (TextView) convertView.findViewById(R.id.comment_num);
            // 赞布局
            holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_zan);
            // 状态布局
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_record_state);
            // 状态
            holder.stateView = (TextView) convertView.findViewById(R.id.record_state);
            // 记录图片
            holder.recordImageView = (ImageView) convertView.findViewById(R.id.image_record);
            // 地点图标
            holder.placeIconView = (ImageView) convertView.findViewById(R.id.image_place);
            holder.zanIconView = (ImageView) convertView.findViewById(R.id.zan_label);
            holder.zanCountView = (TextView) convertView.findViewById(R.id.zan_num);
            // 类型图标
            holder.typeIconView = (ImageView) convertView.findViewById(R.id.iv_record_type);
            // 类型名
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_record_type);
            // 关联业务对象名称
            holder.objNameView = (TextView) convertView.findViewById(R.id.tv_objname);
            // 地点
            holder.placeView = (TextView) convertView.findViewById(R.id.record_place);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null record leaves the row's views as they were, yet the listeners below are still
        // attached with that null record.
        CrmRecord crmRecord = getItem(position);
        if (crmRecord != null) {
            int crmType = -1;
            try {
                // crmtype arrives as a string; a null or non-numeric value is logged and leaves
                // -1, which falls to the default branch.
                crmType = Integer.parseInt(crmRecord.getCrmtype());
            } catch (Exception e) {
                Log.i("CrmRecordAdapter", "parse crmtyp error");
            }
            // Only types 1, 2, 5, 6 and 7 have an icon and a label; for example, a crmtype of "3"
            // hides the icon and shows the unknown-name text.
            switch (crmType) {
                case 1:
                    holder.typeIconView.setVisibility(View.VISIBLE);
                    holder.typeIconView.setImageResource(R.drawable.icon_crm_customer);
                    holder.typeView.setText(R.string.crm_customer);
                    break;
                case 2:
                    holder.typeIconView.setVisibility(View.VISIBLE);
                    holder.typeIconView.setImageResource(R.drawable.icon_crm_contacts);
                    holder.typeView.setText(R.string.crm_contact);
                    break;
                case 5:
                    holder.typeIconView.setVisibility(View.VISIBLE);
                    holder.typeIconView.setImageResource(R.drawable.icon_crm_chance);
                    holder.typeView.setText(R.string.crm_chance);
                    break;
                case 6:
                    holder.typeIconView.setVisibility(View.VISIBLE);
                    holder.typeIconView.setImageResource(R.drawable.icon_crm_contract);
                    holder.typeView.setText(R.string.crm_contract);
                    break;
                case 7:
                    holder.typeIconView.setVisibility(View.VISIBLE);
                    holder.typeIconView.setImageResource(R.drawable.icon_crm_activities);
                    holder.typeView.setText(R.string.crm_market_activities);
                    break;
                default:
                    holder.typeIconView.setVisibility(View.GONE);
                    holder.typeView.setText(R.string.unknown_name);
                    break;
            }
            if (!TextUtils.isEmpty(crmRecord.getObjname())) {
                holder.objNameView.setText(crmRecord.getObjname());
            } else {
                holder.objNameView.setText("");
            }
            Member creater = crmRecord.getCreater();
            // 评论数
            if (TextUtils.isEmpty(crmRecord.getCommentnum()) || "0".equals(crmRecord.getCommentnum())) {
                holder.commentNumView.setText(R.string.dynamic_item_commentary);
            } else {
                holder.commentNumView.setText(crmRecord.getCommentnum());
            }
            // 赞
            if ("1".equals(crmRecord.getZan())) {
                holder.zanIconView.setImageResource(R.drawable.dynamic_contributeding_pre);
                holder.zanCountView.setText(context.getResources().getString(R.string.custom_record_has_zan));
            } else {
                holder.zanIconView.setImageResource(R.drawable.dynamic_contributeding);
                holder.zanCountView.setText(context.getResources().getString(R.string.custom_record_zan));
            }
            String createTime = crmRecord.getCreatetime();
            holder.timeView.setText(NortatecDateUtil.formatDate(context, createTime));
            // 来源
            if ("0".equals(crmRecord.getComefrom())) {
                holder.comefromView.setText(R.string.dynamic_comfrom_web);
            } else if ("1".equals(crmRecord.getComefrom())) {
                holder.comefromView.setText(R.string.dynamic_comfrom_android);
            } else if ("2".equals(crmRecord.getComefrom())) {
                holder.comefromView.setText(R.string.dynamic_comfrom_ios);
            } else {
                holder.comefromView.setText("");
            }
            // 内容
            if (!TextUtils.isEmpty(crmRecord.getCrmtext())) {
                // SmileUtils turns the text into a Spannable, and BufferType.SPANNABLE keeps its
                // spans when it is set.
                Spannable span = SmileUtils.getSmiledText(context, crmRecord.getCrmtext());
                holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                holder.contentView.setText("");
            }
            // 图片
            if (!TextUtils.isEmpty(crmRecord.getImageurl())) {
                holder.recordImageView.setVisibility(View.VISIBLE);
                // The loader scales the image to at most 160 by 160 and shows its loading, error
                // or empty icon in the view as set in the constructor.
                imageLoader.display(holder.recordImageView, crmRecord.getImageurl());
            } else {
                holder.recordImageView.setVisibility(View.GONE);
            }
            // 地点
            if (!TextUtils.isEmpty(crmRecord.getLocation())) {
                holder.placeView.setVisibility(View.VISIBLE);
                holder.placeIconView.setVisibility(View.VISIBLE);
                holder.placeView.setText(context.getResources().getString(R.string.custom_record_place_label) + crmRecord.getLocation());
            } else {
                holder.placeView.setVisibility(View.GONE);
                holder.placeIconView.setVisibility(View.GONE);
            }
            // 状态
            if (!TextUtils.isEmpty(crmRecord.getActivetype())) {
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.stateView.setText(crmRecord.getActivetype());
            } else {
                holder.stateLayout.setVisibility(View.GONE);
            }
            // A missing creator, name or avatar URL falls back to empty text or the default header
            // icon, so a reused row never keeps another creator's details.
            if (creater != null) {
                if (creater.getUser_name() != null)
                    holder.nameView.setText(creater.getUser_name());
                else
                    holder.nameView.setText("");
                if (creater.getUserhead_160() != null) {
                    imageLoader.display(holder.avatarView,creater.getUserhead_160());
                } else {
                    holder.avatarView.setImageResource(R.drawable.icon_header_default);
                }
            } else {
                holder.nameView.setText("");
                holder.avatarView.setImageResource(R.drawable.icon_header_default);
            }
        }
        // 点击评论
        holder.commentaryLayout.setOnClickListener(new CommentClickListener(this, crmRecord));

        // 点赞
        holder.zanLayout.setOnClickListener(new ZanClickListener(this, crmRecord));

        // 记录图片
        holder.recordImageView.setOnClickListener(new ImageClickListener(this, crmRecord));

        // 地点
        holder.placeIconView.setOnClickListener(new LocationClickListener(this, crmRecord));
        return convertView;
    }

    /**
     * Holds the row's child views, stored in the row's tag from inflation onward.
     */
    class ViewHolder {
        private RoundAngleImageView avatarView; // 头像
        private TextView nameView;     // 姓名
        private TextView timeView;     // 时间
        private TextView contentView;  // 内容
        private TextView comefromView; // 来源
        private LinearLayout commentaryLayout; // 评论布局
        private TextView commentNumView;// 评论数目
        private LinearLayout zanLayout; // 赞布局
        private LinearLayout stateLayout; // 状态布局
        private TextView stateView; // 状态
        private ImageView recordImageView; // 图片
        private ImageView placeIconView; // 地点图标
        private ImageView zanIconView; // 点赞图标
        private TextView zanCountView;
        private ImageView typeIconView; // 类型图标
        private TextView typeView; // 类型名
        private TextView objNameView; //关联业务对象名
        private TextView placeView; // 地点
    }

    /**
     * Handles the result of a like or unlike request for one record. The success branch flips the
     * like state captured when the listener was built, that is at click time, rather than reading
     * the record again.
     */
    class ZanResponseListener extends AbStringHttpResponseListener {

        private CrmRecord record;
        private String zanState;

        public ZanResponseListener(CrmRecord record) {
            this.record = record;
            // Captured here so that the toggle starts from the state the request was sent for; for
            // example, "1" at send time becomes "0" on success.
            zanState = record.getZan();
        }

        @Override
        public void onStart() {
            // The dialog is created on the first request and reused afterwards; if it is already
            // showing, it is left as it is.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onFinish() {
            // Any exception from dismiss is swallowed, so onFinish never throws.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // The body is parsed as JSON, and a "code" of "1" means success; any other code shows
            // the server's "msg" as a toast and leaves the flag unchanged.
            JSONObject jsonObject = JSON.parseObject(content);
            if ("1".equals(jsonObject.getString("code"))) {
                AbLogUtil.i("CrmContactRecordAdapter", "修改赞成功");
                // Both branches call notifyDataSetChanged so that getView rebinds the like icon
                // and label from the updated flag.
                if ("1".equals(zanState)) {
                    record.setZan("0");
                    notifyDataSetChanged();
                } else {
                    record.setZan("1");
                    notifyDataSetChanged();
                }
            } else {
                AbToastUtil.showToast(context, jsonObject.getString("msg"));
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // A failed request leaves the record's like flag unchanged; it only logs the status
            // code and shows a generic failure toast.
            AbLogUtil.i("CrmContactRecordAdapter", "statusCode = " + statusCode);
            AbToastUtil.showToast(context, R.string.fail);
        }
    }

}
