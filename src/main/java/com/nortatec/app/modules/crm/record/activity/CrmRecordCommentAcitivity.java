/*
 * Screen for adding a comment to a follow-up record. It reads the record id from the launching
 * intent, fills the request parameters and puts a send button in the title bar. The send and back
 * actions go to listener objects built with this activity, and the upload's progress and reply are
 * handled by SubmitCommentCallback. A code of "1" in the reply closes the screen with RESULT_OK;
 * any other code shows the reply's message.
 */
package com.nortatec.app.modules.crm.record.activity;


import com.nortatec.app.global.application.QKYApplication;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 *跟进记录添加评论
 */
public class CrmRecordCommentAcitivity extends BaseActivity {

    CrmRecordCommentAcitivity self;

    Context context;
    private AbTitleBar titleBar;
    public Dialog progressDialog;
    @ViewInject(R.id.dynamic_comment_edittext)
    EditText commentEditText;

    @ViewInject(R.id.ll_expression)
    private LinearLayout expressionLayout;
    private String recordId = "";

    String defaultText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_dynamic_comment);
        // Injection must run before expressionLayout is used, since that field is filled through
        // its @ViewInject annotation.
        ViewUtils.inject(this);

        expressionLayout.setVisibility(View.GONE);
        context = this;
        self = this;
        if(getIntent()!=null){
            // getStringExtra returns null when the extra is absent, which replaces the empty
            // default.
            recordId =    getIntent().getStringExtra("recordid");
        }
        // initialize reads recordId, so the intent must be read first.
        initialize();
        initTitleBar();
        Timer timer = new Timer();
        // Runs ShowSoftInputTask once after 300 ms on the Timer's own thread, not the UI thread.
        timer.schedule(new ShowSoftInputTask(this), 300L);
    }
    private void initialize() {
        // The identity list is loaded from the local database only when the application has none
        // cached, and the cached copy is reused afterwards.
        if (QKYApplication.getInstance().identityList == null) {
            QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
        }
        // listuserid is added only when an identity exists; recordid and comefrom "1" are always
        // added.
        if (null != QKYApplication.getInstance().identityList && QKYApplication.getInstance().identityList.getIdentity() != null) {
            abRequestParams.put("listuserid", QKYApplication.getInstance().identityList.getIdentity().getSysid());
        }
        abRequestParams.put("recordid", recordId);
        abRequestParams.put("comefrom","1");
    }
    public void editClick(View v) {
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        titleBar = this.getTitleBar();
        titleBar.setTitleText(R.string.create_comment);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        ImageView send = new ImageView(self);
        send.setImageResource(R.drawable.btn_submit);
        titleBar.addRightView(send);
        titleBar.setLogoOnClickListener(new CloseKeyboardClickListener(this));
        send.setOnClickListener(new CommentSendClickListener(this));
    }


    /**
     * 添加评论
     */
    class  SubmitCommentCallback extends NetworkErrorListener{
        public SubmitCommentCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            // The dialog is created once and reused on later sends, and is shown only if it is not
            // already visible.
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
            // Any error while dismissing is ignored, so onFinish never throws.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onSuccess(int statusCode, String json) {
            AbLogUtil.i(self, "mAbRequestParams = " + abRequestParams.getParamString());
            JSONObject object = JSON.parseObject(json);
            // Only the string "1" counts as success; comparing from the literal means a missing
            // code, read as null, falls to the toast branch.
            if("1".equals(object.getString("code"))){
                AbLogUtil.i(self,"提交评论成功");
                CrmRecordCommentAcitivity.this.setResult(RESULT_OK);
                CrmRecordCommentAcitivity.this.finish();
            }else{
                AbToastUtil.showToast(self,object.getString("msg"));
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // The base listener's failure handling runs first; this override only adds logging.
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(self, "获取失败");
            AbLogUtil.i(context, "statusCode" + statusCode);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Page tracking begins here and ends in onPause under the same name, so the two calls pair
        // up.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onEvent(self, "CreateCommunity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SplashScreen");
    }
}
