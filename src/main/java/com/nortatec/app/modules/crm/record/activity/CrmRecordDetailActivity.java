package com.nortatec.app.modules.crm.record.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.Comment;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.crm.customer.adapter.CustomerRecordCommentAdapter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One follow-up record from the record list: its text, place and kind, its comments, a like that
 * toggles, a comment button, and delete for a record that may be deleted.
 */
public class CrmRecordDetailActivity extends BaseActivity {

    @ViewInject(R.id.name)
    private TextView nameView;
    @ViewInject(R.id.time)
    private TextView timeView;
    @ViewInject(R.id.content)
    private TextView contentView;
    @ViewInject(R.id.record_state)
    private TextView stateView;
    @ViewInject(R.id.record_place)
    private TextView placeView;
    @ViewInject(R.id.reply_number)
    private TextView replyNumView;
    @ViewInject(R.id.zan_label)
    private ImageView zanLabelView;
    @ViewInject(R.id.zan_num)
    private TextView zanNumView;
    @ViewInject(R.id.delete)
    private View deleteView;
    @ViewInject(R.id.list)
    private NoScrollListView commentListView;

    Context context;
    CrmRecord record;
    private List<Comment> comments;
    private CustomerRecordCommentAdapter commentAdapter;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_record_detail);
        ViewUtils.inject(this);
        context = this;
        // A missing or null "record" closes the screen, and nothing below runs.
        record = (CrmRecord) getIntent().getSerializableExtra("record");
        if (record == null) {
            finish();
            return;
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
        }
        // These same parameters (listuserid, recordid) go with the comment list, like and unlike
        // requests.
        abRequestParams.put("recordid", record.getSysid());
        comments = new ArrayList<Comment>();
        // The adapter holds this list itself. CommentListListener refills it in place, so it must
        // not be replaced by another list.
        commentAdapter = new CustomerRecordCommentAdapter(context, R.layout.item_customer_record_commentlist, comments);
        commentListView.setAdapter(commentAdapter);
        Member creater = record.getCreater();
        nameView.setText(creater == null ? "" : creater.getUser_name());
        timeView.setText(record.getCreatetime());
        contentView.setText(record.getCrmtext());
        stateView.setText(record.getActivetype());
        placeView.setText(TextUtils.isEmpty(record.getLocation()) ? ""
                : getResources().getString(R.string.custom_record_place_label) + record.getLocation());
        // Delete is shown only when candelete is "1".
        deleteView.setVisibility("1".equals(record.getCandelete()) ? View.VISIBLE : View.GONE);
        showZan();
        loadComments();
    }

    private void showZan() {
        // Only "1" counts as liked; any other value, null included, shows the unliked icon and
        // label.
        boolean liked = "1".equals(record.getZan());
        zanLabelView.setImageResource(liked ? R.drawable.dynamic_contributeding_pre : R.drawable.label_record_good);
        zanNumView.setText(liked ? R.string.custom_record_has_zan : R.string.custom_record_zan);
    }

    private void loadComments() {
        qkyApplication.httpConfig.qkyGetCommentList(abRequestParams, new CommentListListener(context));
    }

    @OnClick(R.id.ib_comment)
    private void clickComment(View v) {
        Intent intent = new Intent(context, CrmRecordCommentAcitivity.class);
        intent.putExtra("recordid", record.getSysid());
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ib_zan)
    private void clickZan(View v) {
        // The request is chosen from the local state, and ZanListener flips that state only after
        // the server accepts.
        if ("1".equals(record.getZan())) {
            qkyApplication.httpConfig.qkyCrmRecordCancelZan(abRequestParams, new ZanListener(context));
        } else {
            qkyApplication.httpConfig.qkyCrmRecordZan(abRequestParams, new ZanListener(context));
        }
    }

    @OnClick(R.id.delete)
    private void clickDelete(View v) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        ((TextView) layout.findViewById(R.id.tv_message_detail)).setText(R.string.record_delete_msg);
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Both buttons get the dialog so they can close it.
        layout.findViewById(R.id.tv_submit_ok).setOnClickListener(new DeleteRecordClickListener(this, dialog));
        layout.findViewById(R.id.tv_submit_cancel).setOnClickListener(new CancelDialogClickListener(this, dialog));
    }

    @OnClick(R.id.title_left)
    private void clickBack(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A comment was written, so the comment list and reply count reload.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadComments();
        }
    }

    /** Shows the progress dialog while a request runs; subclasses read the answer. */
    private abstract class Request extends NetworkErrorListener {
        Request(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            // One progress dialog is made on first use and shared by every request on this screen.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
            }
            progressDialog.show();
        }

        @Override
        public void onFinish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            // A null parse result is dropped with no message.
            if (json == null) {
                return;
            }
            // Only a code of "1" reaches done; anything else shows the server's msg.
            if ("1".equals(json.getString("code"))) {
                done(json);
            } else {
                AbToastUtil.showToast(context, json.getString("msg"));
            }
        }

        abstract void done(JSONObject json);
    }

    private class CommentListListener extends Request {
        CommentListListener(Context context) {
            super(context);
        }

        @Override
        void done(JSONObject json) {
            JSONArray list = json.getJSONArray("commentList");
            // Each answer replaces the whole list. A missing commentList leaves it empty.
            comments.clear();
            if (list != null) {
                comments.addAll(JSON.parseArray(list.toString(), Comment.class));
            }
            commentAdapter.notifyDataSetChanged();
            // The reply count is the number of comments loaded, not a server total.
            replyNumView.setText("" + comments.size());
        }
    }

    private class ZanListener extends Request {
        ZanListener(Context context) {
            super(context);
        }

        @Override
        void done(JSONObject json) {
            // Toggles between "1" and "0" to match the request that just succeeded.
            record.setZan("1".equals(record.getZan()) ? "0" : "1");
            showZan();
        }
    }

    class DeleteRecordResponseListener extends Request {
        DeleteRecordResponseListener(Context context) {
            super(context);
        }

        @Override
        void done(JSONObject json) {
            AbToastUtil.showToast(context, R.string.success);
            // RESULT_OK lets the caller know the record is gone.
            setResult(RESULT_OK);
            finish();
        }
    }
}
