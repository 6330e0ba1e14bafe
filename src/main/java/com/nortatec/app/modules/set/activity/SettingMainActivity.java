/*
 * Drives the main settings screen: it opens sub-screens, toggles a gesture lock through request
 * codes handled in onActivityResult, checks the server for a newer version and logs the user out.
 * A version check stores a VersionInfo and its flag, then shows an update dialog whose confirm
 * button starts a download. Progress arrives as "download_change" broadcasts to a receiver
 * registered in onCreate and unregistered in onDestroy. The listener classes in this package reach
 * back into its context, downloadDialog and versionInfo fields.
 */
package com.nortatec.app.modules.set.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltanex.sdk.FYClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.baidu.OfflineMap;
import com.nortatec.app.feiyun.CallSettingActivity;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.model.version.VersionInfo;
import com.nortatec.app.modules.lock.pattern.CreateGesturePasswordActivity;
import com.nortatec.app.modules.lock.pattern.UnlockGesturePasswordActivity;
import com.nortatec.app.modules.set.help.activity.SetMainHelpActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

/**
 * 设置页面 首页
 *
 */
public class SettingMainActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; the listeners and the receiver use it for intents, toasts
     * and dialogs, so it is null before onCreate runs.
     */
    Context context;
    /**
     * Created by UpdateClickListener when a download starts and updated by
     * DownloadProgressReceiver; null until the first download begins.
     */
    ProgressDialog downloadDialog;
    private DownloadProgressReceiver downloadReceiver;

    /**
     * Latest version data parsed from the server. It persists across checks and supplies the
     * description and download URL for the update dialog.
     */
    public VersionInfo versionInfo;

    private AbTitleBar titleBar;
    
    @ViewInject(R.id.ll_change_community)
    private LinearLayout ll_change_community;//底部换个社区选择按钮     
    @ViewInject(R.id.ll_callsetting)
    private LinearLayout ll_callsetting;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @ViewInject(R.id.logout_layout)
    private LinearLayout logout_layout;
    
    /**
     * Update flag copied from the server before the dialog opens; "1" hides the update dialog's
     * cancel button, while the default "0" keeps it.
     */
    private String updateFlag = "0";
    /**
     * Read from the launching intent; when true, the logout and change-community rows are hidden.
     */
    private boolean hideLogout = false;
    
    @ViewInject(R.id.ll_modify_gesture)
    private LinearLayout ll_modify_gesture;
    @ViewInject(R.id.iv_change_gesture)
    private ImageView iv_change_gesture;
    
    /**
     * Styles the title bar inherited from BaseActivity and adds an image view on its right;
     * onCreate calls this after the views are injected.
     */
    private void initialize(){
    	// 初始化头部 标题栏
    	titleBar = getTitleBar();
    	titleBar.setTitleText(R.string.setting);
    	titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
    	titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
        
    	// 头部 去除 更多按钮
		View mRightViewMore=new ImageView(this);
	    ((ImageView)mRightViewMore).setImageResource(R.drawable.title_bar_reight_bg);	
		titleBar.addRightView(mRightViewMore);
    }
    
    // 是否设置过手势密码
    private boolean isGesturePasswordSet(){
    	// True when the lock pattern utilities report a saved pattern; this decides both the
    	// switch icon and whether the modify row is shown.
    	return QKYApplication.getInstance().getLockPatternUtils().savedPatternExists();
    }

    /**
     * 打开通话设置界面
     * 
     * @param view
     */
    @OnClick(R.id.ll_callsetting)
    private void clickCallSetting(View view) {
        Intent intent = new Intent(this, CallSettingActivity.class);
        startActivity(intent);
    }

    /**
     * 切换社区
     * 
     * @param view
     */
    @OnClick(R.id.ll_change_community)
    private void clickChangeCommunity(View view) {
        Intent intent = new Intent(this, CommunityListActivity.class);
        intent.putExtra("changeCommunity", true);
        startActivity(intent);
    }

    /**
     * 帮助中心
     * 
     * @param view
     */
    @OnClick(R.id.help_centre_layout)
    private void clickHelpCentre(View view) {
        Intent intent = new Intent(this, SetMainHelpActivity.class);
        startActivity(intent);
    }
    
    /**
     * 选择是否 打开 密码锁定 功能
     * 
     * @param view
     */
    @OnClick(R.id.radio_change_gesture)
    public void clickChangeGesture(View view) {
    	// 检查 是否 设置了 手势密码
    	boolean isSetGesturePassword = isGesturePasswordSet();
    	// With a pattern saved, the user must unlock first (request 0) to turn the lock off;
    	// otherwise a new pattern is created (request 1).
    	if(isSetGesturePassword){
    		Intent intentCancelGestureLock = new Intent(context, UnlockGesturePasswordActivity.class);
            startActivityForResult(intentCancelGestureLock, 0);
    	} else {
    		Intent intentOpenGestureLock = new Intent(context, CreateGesturePasswordActivity.class);
            startActivityForResult(intentOpenGestureLock, 1);
    	}
    }
    
    /**
     * 检查版本更新
     * 
     * @param view
     */
    @OnClick(R.id.check_version_layout)
    public void clickCheckVersion(View view) {
        // Uses the inherited abRequestParams. A fresh CheckVersionListener is built on each click,
        // so its progress dialog starts out null every time.
        abRequestParams.put("type", "1");
        qkyApplication.httpConfig.qkyCheckVersionUpdate(abRequestParams, new CheckVersionListener(context));
    }

    /**
     * 修改手势密码
     * 
     * @param view
     */
    @OnClick(R.id.ll_modify_gesture)
    public void clickModifyGesture(View view) {
        Intent intentOpenGestureLock = new Intent(this, UnlockGesturePasswordActivity.class);
        // Request 2 verifies the current pattern; on success, onActivityResult starts pattern
        // creation under request 1.
        startActivityForResult(intentOpenGestureLock, 2);
    }
    
    /**
     * 离线地图
     * 
     * @param view
     */
    @OnClick(R.id.offline_layout)
    public void clickOffline(View view) {

        startActivity(new Intent(SettingMainActivity.this, OfflineMap.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches one launch: 0 unlocks to disable, 1 creates, and 2 unlocks to
        // change. Results other than RESULT_OK leave the lock and the UI unchanged.
        switch (requestCode) {
            case 0:
            	// 取消手势密码
            	if (resultCode == RESULT_OK) {
                    // 取消密码
                    QKYApplication.getInstance().getLockPatternUtils().clearLock();
            		
                    iv_change_gesture.setImageResource(R.drawable.help_close);
                    ll_modify_gesture.setVisibility(View.GONE);
            	}
                break;
            case 1:
            	//设置手势密码
            	if (resultCode == RESULT_OK) {
            		iv_change_gesture.setImageResource(R.drawable.help_open);
            		ll_modify_gesture.setVisibility(View.VISIBLE);
				}
                break;
            case 2:
            	// A change chains into creation under request 1, so a successful change ends in
            	// case 1 and shows the lock as on.
            	if(resultCode == RESULT_OK){
            		Intent intentChangeGesture = new Intent(context, CreateGesturePasswordActivity.class);
                    startActivityForResult(intentChangeGesture, 1);
            	}
            	break;

            default:
                break;
        }
    }

    /**
     * 点击修改密码
     * 
     * @param view
     */
    @OnClick(R.id.change_password_layout)
    public void onChangePasswordClick(View view) {
        startActivity(new Intent(SettingMainActivity.this, ChangePasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_setting_main);
        // Injection has to run before tv_version and the other @ViewInject fields are used, and
        // context must be set before the version-name lookup reads it.
        ViewUtils.inject(this);
        context = SettingMainActivity.this;

        tv_version.setText(getString(R.string.version) + " "
                + QkyCommonUtils.getApplicationVersionName(context, false));

        Intent intent = getIntent();
        if (null != intent) {
            hideLogout = intent.getBooleanExtra("hideLogout", false);
        }

        registerBroader();//注册接收器
        
        SharedPreferences loginFlagShared = this.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE );
        int loginFlag = loginFlagShared.getInt("loginuserlistnum", 0);
        // More than one saved login user, for example a count of 2, shows the change-community
        // row; with 0 or 1 the layout's own visibility is kept.
        if (loginFlag > 1) {
            ll_change_community.setVisibility(View.VISIBLE);
        }
        // Checked after the login count, so hideLogout hides change-community even when several
        // login users exist.
        if (hideLogout) {
            logout_layout.setVisibility(View.GONE);
            ll_change_community.setVisibility(View.GONE);
        }
        // 列表版本为 2 时显示通话设置
        int isOverseas = QkyCommonUtils.getListVersion(context);
        if (isOverseas == 2) {
        	ll_callsetting.setVisibility(View.VISIBLE);
        }
        
        // 初始化
        initialize();
        
        // 显示用户是否已经开了 密码锁定
        boolean isSetGesturePassword = isGesturePasswordSet();
        // Syncs the switch icon and the modify row with the saved pattern each time the screen is
        // created.
        if(isSetGesturePassword){
        	iv_change_gesture.setImageResource(R.drawable.help_open);
        	ll_modify_gesture.setVisibility(View.VISIBLE);
        } else {
        	iv_change_gesture.setImageResource(R.drawable.help_close);
        	ll_modify_gesture.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that registerBroader created in onCreate, pairing the two
        // calls.
        if(downloadReceiver!=null){
            unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * 点击反馈按钮
     * 
     * @param view
     */
    @OnClick(R.id.feedback_layout)
    public void onFeedbackClick(View view) {
        Intent intent = new Intent(SettingMainActivity.this, FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * 退出登录
     * 
     * @param view
     */
    @OnClick(R.id.logout_btn)
    public void onLoginOutClick(View view) {
        // Logout order: disconnect the calling and messaging clients, log out of the application,
        // ask the server to unbind the user, clear the gesture lock, then open LoginActivity and
        // finish.
        if (null != FYClient.instance() && FYClient.instance().isConnected()) {
            FYClient.instance().disconnect();// 退出登录飞语
        }
        if (null != RongIM.getInstance()) {
            RongIM.getInstance().disconnect(false);// 退出融云社交云
            RongIM.getInstance().logout();
        }
        if (null != qkyApplication) {
            qkyApplication.logout(); // 退出
        }

        // 解除用户绑定
        if (null == qkyApplication.identityList) {
            // Loads the identity list from the database when none is cached, so the unbind request
            // can carry the user id; without an identity the unbind call is skipped.
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        if (null != qkyApplication.identityList && null != qkyApplication.identityList.getIdentity()) {
            abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
            qkyApplication.httpConfig.qkyUnbindUser(abRequestParams, new UnbindUserListener());
        }
        
        // 清空密码锁定
        QKYApplication.getInstance().getLockPatternUtils().clearLock();

        Intent intent = new Intent(SettingMainActivity.this, LoginActivity.class);
        startActivity(intent);
        // Reports RESULT_OK to any caller that started this screen for a result, before the screen
        // finishes.
        setResult(RESULT_OK);
        sendBroadcast(new Intent("com.nortatec.NortatecService.STOP_AUTO_SIGN"));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause pair with the start and resume calls in onResume under the same page
        // name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SettingMainActivity"); 
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SettingMainActivity"); 
    }

    @OnClick(R.id.system_setting_layout)
    public void onSystemSettingClick(View view) {
        Intent intent = new Intent(SettingMainActivity.this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Registers DownloadProgressReceiver for the "download_change" action; onCreate calls this
     * once and onDestroy unregisters the same instance.
     */
    public void registerBroader() {
        downloadReceiver = new DownloadProgressReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("download_change");
        registerReceiver(downloadReceiver, mFilter);
    }

    @SuppressLint("InflateParams")
    public void showUpdateDialog() {

        // Inflated with a null root, which is why InflateParams is suppressed; the layout is put
        // on the dialog window after show().
        LinearLayout layout = (LinearLayout)LayoutInflater.from(context)
                .inflate(R.layout.dialog_custom_alert, null);
        TextView messageDetail = (TextView) layout.findViewById(R.id.tv_message_detail);
        TextView btnSubmitOk = (TextView) layout.findViewById(R.id.tv_submit_ok);
        TextView btnSubmitCancel = (TextView) layout.findViewById(R.id.tv_submit_cancel);
        ImageView line = (ImageView) layout.findViewById(R.id.line);

        String message = "";

        if (null != versionInfo) {
            message = versionInfo.getDescription();
        }
        // getDescription may return null, so the message falls back to an empty string.
        message = null != message ? message : "";

        // 必须更新时隐藏取消按钮
        if ("1".equals(updateFlag)) {
            line.setVisibility(View.GONE);
            btnSubmitCancel.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            btnSubmitCancel.setVisibility(View.VISIBLE);
        }

        messageDetail.setText(message);

        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        // Setting the content view on the window after show() puts the inflated layout in place of
        // the dialog's default content.
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new SettingMainDismissListener(this));

        // Confirm starts the download through UpdateClickListener; cancel only closes the dialog.
        btnSubmitOk.setOnClickListener(new UpdateClickListener(this,dialog));

        btnSubmitCancel.setOnClickListener(new DismissDialogClickListener(this,dialog));

    }

    /**
     * 下载进度监听
     * 
     */
    class DownloadProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Byte counts become kilobytes by integer division: a max of 2048000 gives 2000 and a
            // download of 1024000 gives 1000. A missing max defaults to 102400 bytes, which gives
            // 100.
            int progress = intent.getIntExtra("progress", 0);
            int max = intent.getIntExtra("max", 100 * 1024) / 1024;
            int download = intent.getIntExtra("download", 0) / 1024;
            if (null != downloadDialog) {
                downloadDialog.setMax(max);
                // Progress from 1 to 99 moves the bar, and 100 or more dismisses the dialog, which
                // stops UpdateService through its dismiss listener. A progress of 0 only updates
                // the max.
                if (progress > 0 && progress < 100) {
                    downloadDialog.setProgress(download);
                } else if (progress >= 100) {
                    downloadDialog.dismiss();
                }
            }

        }
    }

    /**
     * 检查版本更新监听器
     * 
     */
    private class CheckVersionListener extends NetworkErrorListener {

        /**
         * Created lazily in onStart and dismissed in onFinish; it is shown again if the same
         * listener starts once more.
         */
        private Dialog progressDialog;

        public CheckVersionListener(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            super.onFailure(statusCode, responseString, throwable);
        }

        @Override
        public void onFinish() {
            // The dismiss is wrapped so that any exception from it is only printed.
            try {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            if (null == progressDialog) {
                progressDialog = QkyCommonUtils.createProgressDialog(context,
                        R.string.checking);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            AbLogUtil.i(context, "获取成功");
            try {
                JSONObject info = JSON.parseObject(content);
                if (null != info) {
                    // Code "0" means failure and "1" carries the version JSON; any other code
                    // produces no toast or dialog.
                    if ("0".equals(info.getString("code"))) {
                        AbToastUtil.showToast(
                                context,
                                R.string.get_version_info_fail);
                    } else if ("1".equals(info.getString("code"))) {
                        // An empty version string leaves versionInfo unchanged, so a value from an
                        // earlier check can still be used below.
                        if (!TextUtils.isEmpty(info.getString("version"))) {
                            versionInfo = JSON.parseObject(
                                    info.getString("version"),
                                    VersionInfo.class);
                        }
                        if (null == versionInfo) {
                            AbToastUtil.showToast(
                                    context,
                                    R.string.get_version_info_fail);
                        } else {
                            int currentVersion = QkyCommonUtils
                                    .getApplicationVersion(context);
                            String serverVersion = versionInfo.getVersion();
                            Log.i("Version", "currentVersion = "
                                    + currentVersion + "serverVersion = "
                                    + serverVersion);
                            // A current version of 0 or less, or an empty server version, is
                            // reported as already latest. A non-numeric server version throws in
                            // parseInt and lands in the catch.
                            if (currentVersion > 0
                                    && !TextUtils.isEmpty(serverVersion)) {
                                // Compared as numbers, so "9" against "10" asks for the update.
                                if (currentVersion < Integer.parseInt(serverVersion.trim())) {
                                    // updateFlag has to be set before showUpdateDialog, which
                                    // reads it to decide whether cancel is shown.
                                    updateFlag = versionInfo.getFlag();
                                    showUpdateDialog();
                                } else {
                                    AbToastUtil.showToast(
                                            context,
                                            R.string.version_is_latest);
                                }
                            } else {
                                AbToastUtil.showToast(
                                        context,
                                        R.string.version_is_latest);
                            }
                        }
                    }
                } else {
                    AbToastUtil.showToast(
                            context,
                            R.string.get_version_info_fail);
                }

            } catch (Exception e) {
                // Any parse error sends the raw response to analytics and shows the failure toast.
                MobclickAgent.reportError(context, "checkVersion content = "
                        + content);
                e.printStackTrace();
                AbToastUtil.showToast(
                        context,
                        R.string.get_version_info_fail);
            }
        }
    }

    /**
     * Handles the logout unbind request; outcomes are only logged and nothing on screen changes.
     */
    private class UnbindUserListener extends AbStringHttpResponseListener {

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            AbLogUtil.i(SettingMainActivity.this.context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(int statusCode, String content) {

            JSONObject obj = JSON.parseObject(content);
            // Code "1" is logged as success; otherwise the server's msg field is logged.
            if ("1".equals(obj.getString("code"))) {
                AbLogUtil.i(SettingMainActivity.this.context, "解除绑定成功");
            } else {
                AbLogUtil.i(SettingMainActivity.this.context, obj.getString("msg"));
            }
        }

    }

}
