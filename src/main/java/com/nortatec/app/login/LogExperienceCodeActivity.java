/*
 * Checks a mobile number and an experience code with the server and, once they are accepted, signs
 * in as one of four built-in trial accounts picked at random. The user enters a number and asks
 * for a code by SMS or by voice. Each request goes through a confirmation dialog whose listener
 * receives this activity, and the user then submits both values. VerifyExperienceCodeHandler
 * handles the code check and calls loginQKYTask. Its ExperienceLoginResponseHandler shows a
 * progress dialog, stores the returned identity list on the application and opens
 * CommunityListActivity. ExperienceSendCodeHandler handles a send-code reply and posts to the
 * ExperienceCountdownHandler in handler when the send is rejected.
 */
package com.nortatec.app.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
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
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.model.personal.User;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class LogExperienceCodeActivity extends BaseActivity {

    @ViewInject(R.id.btn_submit)
    Button submitButton;

    @ViewInject(R.id.editTxt_register_number)
    EditText phoneInput;
    @ViewInject(R.id.editTxt_verification_code)
    private EditText codeInput;
    @ViewInject(R.id.btn_get_verification_code)
    Button sendCodeButton;

    @ViewInject(R.id.txt_verify_voice)
    TextView voiceVerifyText;

    /**
     * Both activity and context are set to this in onCreate. activity is used for dialogs and
     * toasts, and context for the login handler and the progress dialog.
     */
    LogExperienceCodeActivity activity;
    Timer timer;
    /**
     * initTestUsers fills it with four accounts. The random pick after verification uses indexes 0
     * to 3, so the list must keep at least four entries.
     */
    private ArrayList<User> testUsers;
    private Context context;
    private AbTitleBar titleBar = null;
    int countdown = 60;
    String mobile = "";
    private String verificationCode = "";

    /**
     * Created by the first login request and reused afterwards. It is public, so any code holding
     * the activity can reach it.
     */
    public Dialog progressDialog;

    @SuppressLint("HandlerLeak")
    final Handler handler = new ExperienceCountdownHandler(this);

    private User createUser(String account, String password){
        User user = new User();
        user.setAccount_Number(account);
        user.setPassword(password);
        return user;
    }
    private void initialize() {
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.select_feel_experience);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        // Needs activity, so onCreate must assign activity before calling initialize.
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(view);
    }
    private void initInputWatchers(){
        // The voice link, the submit button and the send button all start disabled before any
        // input. Each input then gets a text watcher built with this activity.
        voiceVerifyText.setEnabled(false);
        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.btn_bg_unclick);

        sendCodeButton.setClickable(false);
        sendCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);

        phoneInput.addTextChangedListener(new ExperienceMobileWatcher(this));
        codeInput.addTextChangedListener(new ExperienceButtonWatcher(this));
    }

    /**
     * Order fixes what each random index means: index 0 is the first account added and index 3 the
     * last.
     */
    private void initTestUsers(){
        testUsers = new ArrayList<User>();
        User qkyCeo = createUser("ceo@trial.example", "PASSWORD_PLACEHOLDER");
        testUsers.add(qkyCeo);

        User qkySaleManager = createUser("director@trial.example", "PASSWORD_PLACEHOLDER");
        testUsers.add(qkySaleManager);

        User qkyLegalPerson = createUser("manager@trial.example", "PASSWORD_PLACEHOLDER");
        testUsers.add(qkyLegalPerson);

        User qkySales = createUser("sales@trial.example", "PASSWORD_PLACEHOLDER");
        testUsers.add(qkySales);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        activity = this;
        context = this;
        initialize();
        initInputWatchers();
        // Must run before any verification reply arrives, because that reply indexes testUsers.
        initTestUsers();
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
        // The number is captured before the dialog so that anything reading mobile sees the number
        // shown in the message. It is not checked for emptiness here.
        mobile = phoneInput.getText().toString();
        AbDialogUtil.showAlertDialog(activity, resources.getString(R.string.confirm_mobile_num),
                String.format(resources.getString(R.string.send_msg_to_someone), mobile),
                new ExperienceDialogClickListener(this));
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Uses the page name "SplashScreen" and, in onResume, the event "Register", as written.
        MobclickAgent.onPageEnd("SplashScreen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onEvent(activity, "Register");
    }
    // 提交体验码校验
    @OnClick(R.id.btn_submit)
    public void onSubmit(View view) {
        mobile = phoneInput.getText().toString();
        // Checks in order: an empty number shows hint_register_phone, and otherwise an empty code
        // shows the code hint. The request is sent only when both are non-empty.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            AbToastUtil.showToast(activity, R.string.hint_register_phone);
        } else {
            verificationCode = codeInput.getText().toString();
            if (TextUtils.isEmpty(verificationCode)) {
                AbToastUtil.showToast(activity, R.string.hint_register_verification_code);
            } else {
                // The shared abRequestParams inherited from BaseActivity carry both values to
                // qkyVerifyExperienceCode.
                abRequestParams.put("mobile", mobile);
                abRequestParams.put("code", verificationCode);
                qkyApplication.httpConfig.qkyVerifyExperienceCode(abRequestParams,
                        new VerifyExperienceCodeHandler());
            }
        }
    }
    /**
     * Extends AbStringHttpResponseListener directly and takes no context. Its start, failure and
     * finish methods are empty, so a failed check leaves the screen unchanged and shows no
     * message.
     */
    private class VerifyExperienceCodeHandler extends AbStringHttpResponseListener{
        @Override
        public void onStart()
        {
            //开始执行前

        }

        @Override
        public void onFailure(int statusCode, String content,
                              Throwable error) {
            //失败，调用



        }

        @Override
        public void onSuccess(int statusCode, String content) {
            //成功，调用
            JSONObject jsonObj = JSON.parseObject(content);

            if ("1".equals(jsonObj.getString("code"))) {
                Random rand = new Random();
                // nextInt(4) already returns 0 to 3, so % 4 leaves the value unchanged. For
                // example, a draw of 2 logs in with the third account in testUsers.
                int randomNum = rand.nextInt(4)%4;
                loginQKYTask(testUsers.get(randomNum));
                // finish is called right after the login request is sent, so the login reply
                // arrives after this screen has started closing.
                finish();
            } else {
                AbToastUtil.showToast(activity, jsonObj.getString("msg"));
            }
        }

        @Override
        public void onFinish() {

        }

    }

    /**
     * Handles the trial-account login. It shows a progress dialog on start, dismisses it on finish
     * and logs the status and content on failure, in addition to the superclass handling.
     */
    private class ExperienceLoginResponseHandler extends NetworkErrorListener {

        public ExperienceLoginResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
            AbLogUtil.i(context, "content = " + content);
        }

        @Override
        public void onFinish() {

            // An exception thrown by dismiss is caught and ignored, so onFinish never throws.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onStart() {

            // The first login creates and shows the dialog. Later ones reuse it and show it again
            // only when it is hidden, so dialogs never stack.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context,R.string.login);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject jsonObj = JSON.parseObject(content);

            // Code "0" shows the server's msg, code "1" goes on to read listusers, and any other
            // code does nothing.
            if("0".equals(jsonObj.getString("code"))){
                AbToastUtil.showToast(context,jsonObj.getString("msg"));
            }else if("1".equals(jsonObj.getString("code"))){
                JSONArray jarr = jsonObj.getJSONArray("listusers");;
                if(jarr != null){
                    // 解析 并 保存身份列表的信息
                    List<IdentityList> list = JSON.parseArray(jarr.toString(), IdentityList.class);
                    // The list is stored on the application even when it is empty. Only a
                    // non-empty list opens CommunityListActivity, sets RESULT_OK and finishes.
                    qkyApplication.identityLists = list;
                    if(list.size()>0){
                        // 登录成功
                        Intent intent = new Intent(context, CommunityListActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }


                }

            }

        }

    }
    public void loginQKYTask(User user) {
        // Puts the account under "account" and the password under "passwd" in the shared params. A
        // null user only writes a log line and sends no request.
        if (user != null) {
            abRequestParams.put("account", user.getAccount_Number());
            abRequestParams.put("passwd", user.getPassword());
            qkyApplication.httpConfig.qkyLogin(abRequestParams, new ExperienceLoginResponseHandler(context));
        } else {
            AbLogUtil.i(context, "登录用户对象为空.......aUser=" + user);
        }

    }

    @OnClick(R.id.txt_verify_voice)
    public void clickVierifyVoice(View view) {
        // Shows the same confirmation text as the SMS request but hands the result to a
        // VoiceCodeDialogClickListener. The voice link itself starts disabled in
        // initInputWatchers.
        mobile = phoneInput.getText().toString();
        AbDialogUtil.showAlertDialog(activity, resources.getString(R.string.confirm_mobile_num),
                String.format(resources.getString(R.string.send_msg_to_someone), mobile),
                new VoiceCodeDialogClickListener(this));
    }

    class ExperienceSendCodeHandler extends NetworkErrorListener {
        public ExperienceSendCodeHandler(Context context) {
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
