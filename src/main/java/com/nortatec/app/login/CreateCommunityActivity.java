/*
 * Registers a new community for a phone number passed in the intent, then signs the user in.
 * NameCheckListener records whether the community name is free, and submit sends the create
 * request only after that check has succeeded. A successful create logs in with the same mobile
 * and password. The login reply saves the user, identity and community locally, then either loads
 * the member list and opens the main frame for a single identity, or opens the community list for
 * several. Each request has its own handler class, and the handlers share progressDialog and
 * abRequestParams.
 */
package com.nortatec.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.baidu.AppPrefsUtil;
import com.nortatec.app.dao.CommunityDao;
import com.nortatec.app.dao.IdentityDao;
import com.nortatec.app.dao.UserDao;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.model.personal.User;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.PreferenceUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateCommunityActivity extends BaseActivity{
	private AbTitleBar titleBar = null;
	private Intent intent;
	/**
	 * Taken from the launching intent's mobile extra. It becomes both the create request's mobile
	 * and the login account.
	 */
	private String mobile;
	private String communityName = "";
	private String userNick = "";
	/**
	 * These three fields are filled with trimmed input on submit. The password field is reused as
	 * the login password once the create succeeds.
	 */
	private String password = "";
	@ViewInject(R.id.editTxt_community_name) EditText communityNameEdit;
	@ViewInject(R.id.editTxt_user_nick) EditText userNickEdit;
	@ViewInject(R.id.editText_password) EditText passwordEdit;
	@ViewInject(R.id.btn_register) private Button registerButton;
	/**
	 * Written only by NameCheckListener. It stays false until a check returns code "1", so submit
	 * refuses to send the create request before then.
	 */
	private boolean nameAvailable = false;
	
    /**
     * Shared by the register and member-list handlers. It is created on the first onStart,
     * re-shown if hidden, and dismissed in failure paths or by the login handler's onFinish.
     */
    public Dialog progressDialog;
    /**
     * Set to this instance in onCreate, as is context. Both must be assigned before the DAOs,
     * initialize or any handler use them.
     */
    private CreateCommunityActivity activity;
    Context context;
    private UserDao userDao;
    private IdentityDao identityDao;
    private CommunityDao communityDao;

	/**
	 * Styles the title bar and adds a decorative right image built with activity, so this must run
	 * after onCreate assigns activity.
	 */
	private void initialize() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.title_register);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(imageView);
	}

	/**
	 * Requests page 1 of the member list for the given list id, sending the user's sysid as ids.
	 * EnterMainHandler then caches the members and opens the main frame.
	 */
	private void loadUserList(String groupId, String userSysId){
		abRequestParams.put("listid", groupId);
		abRequestParams.put("pageNo", "1");
		abRequestParams.put("ids", userSysId);
		qkyApplication.httpConfig.qkyGetUserList(abRequestParams,new EnterMainHandler(context));
	}
	
	private void bindListeners(){
		communityNameEdit.setOnFocusChangeListener(new CompanyNameFocusListener(this));
		passwordEdit.addTextChangedListener(new CreateCommunityPwdWatcher(this));
	}
	
	/**
	 * Deletes every character that is not an ASCII letter, a digit, whitespace, or in U+4E00 to
	 * U+9FA5 or U+F900 to U+FA2D. For example, "a-b 中!" becomes "ab 中".
	 */
	public static String stringFilter(String str)
	{
		String regEx = "[^a-zA-Z0-9\\s\u4E00-\u9fa5\uF900-\uFA2D]";
		Pattern p=Pattern.compile(regEx);
		Matcher m=p.matcher(str);
		return m.replaceAll("");
	}
	/**
	 * Sends the user's account and password to the login endpoint. LoginResponseHandler keeps the
	 * same user object so it can save it on success. A null user is only logged.
	 */
	public void loginQKYTask(final User aUser) {
		if (aUser != null) {
		    abRequestParams.put("account", aUser.getAccount_Number());
		    abRequestParams.put("passwd", aUser.getPassword());
			qkyApplication.httpConfig.qkyLogin(abRequestParams, new LoginResponseHandler(aUser));
		} else {
			AbLogUtil.i(context, "登录用户对象为空.......aUser=" + aUser);
		}
	}
	
	/**
	 * The layout is set before ViewUtils.inject so the injected fields resolve. activity and
	 * context are assigned before the DAOs and initialize read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_register_new_community);
		ViewUtils.inject(this);
		activity = this;
		context = this;
		userDao=new UserDao(context);
		identityDao=new IdentityDao(context);
		communityDao = new CommunityDao(context);
		intent = activity.getIntent();
		// mobile stays null when the extra is absent.
		if(intent != null){
			mobile = intent.getStringExtra("mobile");
		}
		initialize();
		// The nick field gets CompanyNameWatcher, while bindListeners adds the name focus listener
		// and the password watcher.
		userNickEdit.addTextChangedListener(new CompanyNameWatcher(this));
		bindListeners();
	}
	
	/**
	 * Pairs with onResume, pausing the analytics session and ending the page named SplashScreen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onEvent(activity, "CreateCommunity");
	}

	/**
	 * Disables the register button first, then validates the form. An empty trimmed field shows a
	 * warning. A full form is sent only if the name check passed; otherwise a warning names the
	 * community. Neither warning path re-enables the button.
	 */
	@OnClick(R.id.btn_register)
	public void onSubmit(View view){
		registerButton.setClickable(false);
		registerButton.setBackgroundResource(R.drawable.btn_bg_unclick);
		communityName = communityNameEdit.getText().toString().trim();
		userNick = userNickEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if(TextUtils.isEmpty(communityName) || TextUtils.isEmpty(userNick) || TextUtils.isEmpty(password)){
			//===检测数据合法性==
			QkyCommonUtils.showDialog(context, getResources().getString(R.string.warn),
                    getResources().getString(R.string.log_prompt_message));
		}else{
			//===检测数据合法性==
			abRequestParams.put("listname", communityNameEdit.getText().toString().trim());	
			abRequestParams.put("uname", userNickEdit.getText().toString().trim());
			abRequestParams.put("password", passwordEdit.getText().toString().trim());
			
			// listname, uname and password are already in abRequestParams at this point, even when
			// the create request is not sent.
			if(nameAvailable){
				// mobile is added only when the create request actually goes out.
				abRequestParams.put("mobile", mobile);
				qkyApplication.httpConfig.qkyCreateCompany(abRequestParams, new RegisterResponseHandler(context));
			}else{
				QkyCommonUtils.showDialog(context, getResources().getString(R.string.warn),
	                    communityName+getResources().getString(R.string.log_prompt_administritor));
			}
		}
	}
	
	/**
	 * Handles the member-list reply. It shows the shared progress dialog on start, caches each
	 * member in the application's member map, then opens MainFrameActivity and finishes this
	 * screen.
	 */
	private class EnterMainHandler extends NetworkErrorListener {
	    public EnterMainHandler(Context context){
	        super(context);
	    }
        @Override
        public void onStart() {
            // The progress dialog is created once and then only re-shown if it is hidden.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        
        @Override
        public void onFinish() {
        }
        
        @Override
        public void onSuccess(final int statusCode, final String content) {
            JSONObject aJson = JSON.parseObject(content);
            // Expects a list array in the reply. Each entry is parsed into a Member, passed
            // through MemberUtils.setUserHearder and stored under its sysid, replacing any earlier
            // entry with the same key.
            JSONArray mJsonArr = aJson.getJSONArray("list");
            List<Member> mmArr = JSON.parseArray(mJsonArr.toString(), Member.class);
            for (Member oMem : mmArr) {
                qkyApplication.getmMemberMap().put(oMem.getSysid(), MemberUtils.setUserHearder(oMem));
            }
            Intent intent = new Intent();
            intent.setClass(context, MainFrameActivity.class);
            // With clear-top, activities above an existing MainFrameActivity are removed. finish
            // then drops this screen, so back does not return to registration.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Errors from dismissing are swallowed, so the status code is still logged.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            AbLogUtil.i(activity, "statusCode = " + statusCode);
        }
	}
	
	/**
	 * Handles the create-community reply. Code "1" builds a new application user from the stored
	 * mobile and password and logs in. Any other code shows a failure toast and closes the
	 * progress dialog.
	 */
	private class RegisterResponseHandler extends NetworkErrorListener { 
	    public RegisterResponseHandler(Context context){
	        super(context);
	    }
        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        
        @Override
        public void onFinish() {
            AbDialogUtil.removeDialog(activity);
        }
        
        @Override
        public void onSuccess(final int statusCode, final String content) {
            JSONObject aJson = JSON.parseObject(content);
            String code = aJson.getString("code");
            // The success path leaves the progress dialog showing, because the login request
            // follows immediately.
            if ("1".equals(code)){
                AbToastUtil.showToast(activity,R.string.success);
                // This becomes the application's current user. It is the same instance that
                // LoginResponseHandler later saves to the user table.
                qkyApplication.user = new User();
                qkyApplication.user.setAccount_Number(mobile);
                qkyApplication.user.setPassword(password);
                loginQKYTask(qkyApplication.user);
            }else{
                AbToastUtil.showToast(activity,R.string.fail);
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }
        
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i("CreateCommunityActivity", "statusCode = statusCode");
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
	}
	
	/**
	 * Handles the login that follows registration. It opens the user database on start and closes
	 * it on finish. In between, it saves the user and routes by the number of identities returned.
	 */
	private class LoginResponseHandler extends NetworkErrorListener {
        private User user;

        public LoginResponseHandler(User u) {
            super(context);
            user = u;
        }
        @Override
        public void onStart() {
            // Opened for writing and for reading because onSuccess both queries and changes the
            // user table through userDao.
            userDao.startWritableDatabase(false);
            userDao.startReadableDatabase();
        }
        @Override
        public void onFinish() {
            // Closes the progress dialog whatever the outcome, then the database opened in
            // onStart.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            userDao.closeDatabase();
        }
        
        @Override
        public void onSuccess(final int statusCode, final String content) {
            JSONObject aJson = JSON.parseObject(content);
            // Code "0" only shows the server's msg. Codes other than "0" and "1" do nothing here,
            // so only onFinish runs.
            if("0".equals(aJson.getString("code"))){
                AbToastUtil.showToast(context, aJson.getString("msg"));
            }else if("1".equals(aJson.getString("code"))){
                qkyApplication.updateLoginParams(user);
                
                List<User> userList;
                // Every stored row for this account is deleted before the insert, so the account
                // ends with one row. For example, two old rows mean two deletes and then one
                // insert.
                String sql = "select * from user where account_Number=?";
                userList = userDao.rawQuery(sql, new String[]{user.getAccount_Number()}, User.class);
                if (userList.size() > 0) {
                    for (int i = 0; i < userList.size(); i++) {
                        userDao.delete(userList.get(i).getId());
                    }
                }
                // insert returns -1 on failure. This is only logged, and the flow continues.
                long results = userDao.insert(user);
                if(results==-1){
                    AbLogUtil.i(context,"CreateCommunityAcitivity 登录用户信息写入数据库失败");
                }
                
                // listusers holds one entry per identity. A missing or empty array ends the flow
                // here with no navigation.
                JSONArray identityArr = aJson.getJSONArray("listusers");
                List<IdentityList> identityArrList;
                if (identityArr != null) {
                    identityArrList = JSON.parseArray(identityArr.toString(), IdentityList.class);
                    qkyApplication.identityLists = identityArrList;
                    
                    if(identityArrList.size() > 0){
                        // With exactly one identity, it is chosen automatically and its data
                        // replaces what is stored locally.
                        if(qkyApplication.identityLists.size() == 1){
                            // Without a network the flow stops after the toast. identityLists is
                            // already set on the application, but nothing else is stored.
                            if(!QkyCommonUtils.isNetWorkConnected(context)){
                                AbToastUtil.showToast(activity, R.string.network_isnot_available);
                                return;
                            }
                            // The chosen identity list supplies both the identity and the
                            // community saved below.
                            qkyApplication.identityList = qkyApplication.identityLists.get(0);
                            identityDao.startWritableDatabase(false);
                            
                            // Starts Baidu push with the api_key meta-data value read through
                            // AppPrefsUtil.
                            PushManager.startWork(context, 0, AppPrefsUtil.getMetaValue(context, "api_key"));
                            // All stored identities are deleted before the chosen one is inserted,
                            // so the table keeps only the current identity.
                            sql = "select distinct * from IdentityList;";
                            List<Identity> identityList=identityDao.rawQuery(sql, null, Identity.class);
                            if (identityList.size() > 0) {
                                for (int i = 0; i < identityList.size(); i++) {
                                    identityDao.delete(identityList.get(i).getId());
                                }
                            }
                            long result=identityDao.insert(qkyApplication.identityList.getIdentity());
                            if(result==-1){
                                AbLogUtil.i(context,"用户个人信息写入数据库失败");
                            }
                            
                            // The community table is replaced the same way: delete every row, then
                            // insert this identity's community.
                            communityDao.startWritableDatabase(false);
                            String comDaoSql = "select distinct * from Community;";
                            List<Community> communityList=communityDao.rawQuery(comDaoSql, null, Community.class);
                            if (communityList.size() > 0) {
                                for (int i = 0; i < communityList.size(); i++) {
                                    communityDao.delete(communityList.get(i).getId());
                                }
                            }
                            long result1 = communityDao.insert(qkyApplication.identityList.getSocial());
                            if(result1==-1){
                                AbLogUtil.i(context,"用户社区信息写入数据库失败");
                             }
                            
                            // 标记上次登陆的企业id
                            PreferenceUtils.getInstance(applicationContext, null).setCookieListID(
                                    qkyApplication.identityList.getSocial().getListid());
                            
                         // 成功登录后先获取所有成员信息，缓存到本地
                            if (qkyApplication.getmMemberMap() != null) {
                                // The member map is emptied, or created if absent, before
                                // loadUserList, because EnterMainHandler fills it with the new
                                // community's members.
                                qkyApplication.getmMemberMap().clear();
                            } else {
                                qkyApplication.setmMemberMap(new HashMap<String, Member>());
                            }
                            // Requests the chosen community's members by its list id and the
                            // identity's sysid. EnterMainHandler then opens the main frame.
                            loadUserList(qkyApplication.identityList.getSocial().getListid(), qkyApplication.identityList.getIdentity().getSysid());
                        }else{
                            // 多个企业/团队 跳到选择界面
                            Intent intent = new Intent(context, CommunityListActivity.class);
                            // With two or more identities, the user picks one in
                            // CommunityListActivity and this screen finishes.
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Receives the community-name check reply. The result is kept in nameAvailable and in the
	 * register button's clickable state and background. Failures are only logged and leave both
	 * unchanged.
	 */
	class NameCheckListener extends AbStringHttpResponseListener {
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            AbLogUtil.i("CreateCommunityActivity", "校验失败 statusCode = statusCode");
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, final String content) {
            JSONObject aJson = JSON.parseObject(content);
            // Code "1" marks the name free and enables the register button. Any other code
            // disables the button and shows the server's msg in a warning dialog.
            String code = aJson.getString("code");
            //用户名合法性检测
            if("1".equals(code)){
                nameAvailable = true;
                registerButton.setClickable(true);
                registerButton.setBackgroundResource(R.drawable.button_login_bg);
                AbToastUtil.showToast(activity, R.string.the_name_can_use);
            }else{
                nameAvailable = false;
                registerButton.setClickable(false);
                registerButton.setBackgroundResource(R.drawable.btn_bg_unclick);
                // setFocusable only allows the name field to take focus; it does not move focus
                // there.
                communityNameEdit.setFocusable(true);
                QkyCommonUtils.showDialog(context,  getResources().getString(R.string.warn),  aJson.getString("msg"));
            }
        }
    }
	
}
