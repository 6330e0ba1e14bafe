/*
 * Runs the first step of password recovery. The user enters a mobile number, asks for a
 * verification code, then submits the number and code for a server check. Asking for a code stores
 * the number in mobile and shows a confirmation dialog whose listener receives this activity.
 * SendCodeHandler handles a send-code reply and, when the send is rejected, posts a message to the
 * ForgetCountdownHandler held in handler. onSubmit requires both fields to be non-empty;
 * ResetCodeCheckHandler then opens ResetPasswordActivity with the number when the server answers
 * code "1".
 */
package com.nortatec.app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class ForgetPasswordActivity extends BaseActivity  {
    @ViewInject(R.id.editTxt_register_number)
    EditText phoneInput;
    @ViewInject(R.id.editTxt_verification_code)
    private EditText codeInput;
    @ViewInject(R.id.btn_get_verification_code)
    Button sendCodeButton;
    /**
     * Set to this in onCreate before initialize runs. The inner handlers use it as the Context for
     * toasts, logs and intents.
     */
    ForgetPasswordActivity activity;
    /**
     * timer, countdown and mobile are package-private, so other classes in this package can read
     * and change them. That includes the watchers and listeners built with this activity.
     */
    Timer timer;
    private AbTitleBar titleBar = null;
    int countdown = 60;
    /**
     * Holds the number last read from phoneInput by onGetVerificationCode or onSubmit, and is
     * empty until then. ResetCodeCheckHandler passes it to ResetPasswordActivity under the extra
     * "mobile".
     */
    String mobile = "";
    private String verificationCode = "";

    @ViewInject(R.id.btn_submit)
    Button submitButton;

    @SuppressLint("HandlerLeak")
    final Handler handler = new ForgetCountdownHandler(this);
    private void initialize() {
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.title_forget_password);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(view);
    }
    private void initInputWatchers(){
        // Both buttons start unclickable with the unclick background before anything is typed.
        // Each input then gets its own text watcher built with this activity.
        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.btn_bg_unclick);

        sendCodeButton.setClickable(false);
        sendCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);

        phoneInput.addTextChangedListener(new ForgetMobileInputWatcher(this));
        codeInput.addTextChangedListener(new ForgetPhoneInputWatcher(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_forget_password);
        ViewUtils.inject(this);
        activity = this;
        initialize();
        initInputWatchers();
    }
    @Override
    protected void onDestroy() {
        // timer stays null unless something assigns it, so this check keeps onDestroy from calling
        // cancel on null.
        if(timer != null){
            timer.cancel();
        }
        super.onDestroy();
    }
    @OnClick(R.id.btn_get_verification_code)
    public void onGetVerificationCode(View view) {
        // The number is captured before the dialog so that anything reading mobile sees the same
        // number the message shows. Unlike onSubmit, it is not checked for emptiness here.
        mobile = phoneInput.getText().toString();
        AbDialogUtil.showAlertDialog(activity, resources.getString(R.string.confirm_mobile_num),
                String.format(resources.getString(R.string.send_msg_to_someone), mobile),
                new ForgetDialogClickListener(this));
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Reports the page under the name "SplashScreen", the same name onResume starts.
        MobclickAgent.onPageEnd("SplashScreen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SplashScreen");
        // Records a "Register" event on every resume, including each return to this screen from
        // another one.
        MobclickAgent.onEvent(activity, "Register");
    }
    // 提交验证码校验
    @OnClick(R.id.btn_submit)
    public void onSubmit(View view) {
        mobile = phoneInput.getText().toString();
        // An empty number shows error_name_expr and stops. Otherwise an empty code shows the code
        // hint; for example, a filled number with code "" shows that toast and sends no request.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            AbToastUtil.showToast(activity, R.string.error_name_expr);
        } else {
            verificationCode = codeInput.getText().toString();
            if (TextUtils.isEmpty(verificationCode)) {
                AbToastUtil.showToast(activity, R.string.hint_register_verification_code);
            } else {
                // Both values go into the abRequestParams inherited from BaseActivity before
                // qkyCheckForgetPassCode is called with a new ResetCodeCheckHandler.
                abRequestParams.put("mobile", mobile);
                abRequestParams.put("code", verificationCode);
                qkyApplication.httpConfig.qkyCheckForgetPassCode(abRequestParams,
                        new ResetCodeCheckHandler(activity));
            }
        }
    }


    private class ResetCodeCheckHandler extends NetworkErrorListener {
        public ResetCodeCheckHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int errorNo, String content, Throwable error) {
            super.onFailure(errorNo, content, error);
            AbLogUtil.i(activity, "statusCode = " + errorNo);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject jsonObj = JSON.parseObject(content);

            // Only code "1" moves on: the number goes to ResetPasswordActivity and this screen
            // finishes, so Back does not return to it. Any other code shows the server's msg and
            // leaves both inputs as they are.
            if ("1".equals(jsonObj.getString("code"))) {
                Intent intent = new Intent(activity, ResetPasswordActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                finish();

            } else {
                AbToastUtil.showToast(activity, jsonObj.getString("msg"));
            }
        }

        @Override
        public void onFinish() {
        }
    }


    class SendCodeHandler extends NetworkErrorListener {
        public SendCodeHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int errorNo, String content, Throwable error) {
            super.onFailure(errorNo, content, error);
            AbLogUtil.i(activity, "statusCode = " + errorNo);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // Parsing and the UI calls sit inside a try block, so a reply that cannot be parsed
            // only prints a stack trace.
            try {
                JSONObject jsonObj = JSON.parseObject(content);

                if ("1".equals(jsonObj.getString("code"))) {
                    codeInput.setFocusable(true);
                    AbToastUtil.showToast(activity, R.string.msg_has_send);
                } else {
                    // A rejected send posts what = 2 to handler, then shows the server's msg.
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                    AbToastUtil.showToast(activity, jsonObj.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {

        }
    }

}
