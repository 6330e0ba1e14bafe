/*
 * Screen for changing the signed-in user's password. The three inputs are checked locally in a
 * fixed order, and only when every check passes are the old and new passwords sent through the
 * application's HTTP config. onCreate must inject the views before it sets up the title bar, the
 * watchers and the clear-icon helpers, because all of them use the injected fields. A nested
 * callback shows a shared progress dialog while the request runs. On a response code of "1" it
 * stores the new password in the application's user and closes the screen; any other code shows
 * the server's message.
 */
package com.nortatec.app.modules.set.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.personal.User;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    private AbTitleBar titleBar = null;
    @ViewInject(R.id.old_password)
    EditText oldPassword;
    @ViewInject(R.id.new_password)
    EditText newPassword;
    @ViewInject(R.id.comfirm_password)
    EditText confirmPassword;

    @ViewInject(R.id.old_password_clear)
    private ImageView oldPasswordClear;
    @ViewInject(R.id.new_password_clear)
    private ImageView newPasswordClear;
    @ViewInject(R.id.comfirm_password_clear)
    private ImageView confirmPasswordClear;
    
    private Context context = null;
    /**
     * Copied from the inputs on each submit. newPass is kept as a field because the success
     * callback reads it later, after the request returns, to update the stored user.
     */
    private String oldPass, newPass, confirmPass;
    /**
     * Created lazily by the first request's onStart and then reused by later requests, so at most
     * one dialog is made per screen instance.
     */
    public Dialog progressDialog = null;

    private void initialize() {
        // Each input gets its own watcher built with this activity; the clear icons are wired
        // separately in onCreate and by the @OnClick handlers.
        oldPassword.addTextChangedListener(new ChinesePasswordWatcher(this));
        newPassword.addTextChangedListener(new ConfirmPasswordWatcher(this));
        confirmPassword.addTextChangedListener(new NewPasswordWatcher(this));
    }

    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.setting_password);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        // Uses context as the view context, which onCreate assigns before calling this method.
        ImageView rightViewButton = new ImageView(context);
        rightViewButton.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(rightViewButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面显示
        setAbContentView(R.layout.activity_change_password);
        // Must run before initTitleBar and initialize, because it fills the @ViewInject fields
        // that they and the clear helpers use, and it binds the @OnClick handlers.
        ViewUtils.inject(this);
        this.context = this;
        
        initTitleBar();
        initialize();
        
        QkyCommonUtils.setTextChangeLinster(oldPassword, oldPasswordClear);
        QkyCommonUtils.setTextChangeLinster(newPassword, newPasswordClear);
        QkyCommonUtils.setTextChangeLinster(confirmPassword, confirmPasswordClear);
    }

    /**
     * Empties the field's Editable in place; the other two clear handlers work the same way on
     * their own fields.
     */
    @OnClick(R.id.old_password_clear) public void clickOldPasswordClear(View v) {
        oldPassword.getText().clear();
    }
    
    @OnClick(R.id.new_password_clear) public void clickNewPasswordClear(View v) {
        newPassword.getText().clear();
    }
    
    @OnClick(R.id.comfirm_password_clear) public void clickComfirmPasswordClear(View v) {
        confirmPassword.getText().clear();
    }
    
    /**
     * 提交按钮事件
     * @param v
     */
    @OnClick(R.id.btn_setting_password) public void clickSubmitBtn(View v) {
        // Checks stop at the first failure, in this order: empty old, empty new, new shorter than
        // 6 or longer than 30 as measured by AbStrUtil.strLength, then confirm not equal to new.
        // For example, new "abc12" gives the too-short message, while new "abc123" with confirm
        // "abc124" reaches the mismatch branch, which unlike the others moves no focus.
        oldPass = oldPassword.getText().toString();
        newPass = newPassword.getText().toString();
        confirmPass = confirmPassword.getText().toString();
        
        if (TextUtils.isEmpty(oldPass)) {
            AbToastUtil.showToast(context, R.string.error_pwd_old);
            oldPassword.setFocusable(true);
            oldPassword.requestFocus();
        } else if (TextUtils.isEmpty(newPass)) {
            AbToastUtil.showToast(context, R.string.error_pwd_new);
            newPassword.setFocusable(true);
            newPassword.requestFocus();
        } else if (AbStrUtil.strLength(newPass) < 6) {
            AbToastUtil.showToast(context, R.string.error_pwd_length1);
            newPassword.setFocusable(true);
            newPassword.requestFocus();
        } else if (AbStrUtil.strLength(newPass) > 30) {
            AbToastUtil.showToast(context, R.string.error_pwd_length2);
            newPassword.setFocusable(true);
            newPassword.requestFocus();
        } else if (!newPass.equals(confirmPass)) {
            AbToastUtil.showToast(context, R.string.error_pwd_match);
        } else {
            // The identity is loaded from the database only when not yet cached on the
            // application; if it is still missing afterwards, the request goes out without a uid.
            if (qkyApplication.identityList == null) {
                qkyApplication.identityList = DbUtil.getIdentityList(context);
            }
            if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
                abRequestParams.put("uid", qkyApplication.identityList.getIdentity().getUserid());
            }
            abRequestParams.put("newpass", newPass);
            abRequestParams.put("oldpass", oldPass);
            abRequestParams.put("comfrom", "1");
            
            // Sending is asynchronous: the callback shows the dialog, handles the response and
            // finishes the activity later.
            qkyApplication.httpConfig.qkyChangePassword(abRequestParams, new ChangePasswordCallback(context));
        }
    }
    
    private class ChangePasswordCallback extends NetworkErrorListener {
        
        public ChangePasswordCallback(Context context) {
            super(context);
        }
        
        @Override
        public void onSuccess(int statusCode, String content) {
            // Success is decided only by the code field equalling the string "1"; the whole parsed
            // object is logged whichever branch runs.
            JSONObject jsonObject = JSON.parseObject(content);
            if ("1".equals(jsonObject.getString("code"))) {
                AbToastUtil.showToast(context, R.string.success);
                User user = qkyApplication.user;
                // Puts the password read at submit time into the cached user and persists it
                // through updateLoginParams before the screen closes.
                user.setPassword(newPass);
                qkyApplication.updateLoginParams(user);
                
                ChangePasswordActivity.this.finish();
            } else {
                AbToastUtil.showToast(context, jsonObject.getString("msg"));
            }
            AbLogUtil.i(context, jsonObject.toString());
        }
        
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // The base listener's handling runs first; this only adds a log of the status code.
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }
        
        @Override
        public void onStart() {
            // Creates the dialog on the first request and reshows the same one on later requests
            // if it is hidden.
            if(progressDialog == null){
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.committing);
                progressDialog.show();
            }else if(!progressDialog.isShowing()){
                progressDialog.show();
            }
        }
        
        @Override
        public void onFinish() {
            // Any exception thrown while dismissing is caught and ignored, so the callback still
            // ends quietly.
            try {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                
            }
        }
    }
    
}
