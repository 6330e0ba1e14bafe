/*
 * Application subclass that keeps process-wide state for the app: the logged-in user, contact and
 * department maps, identities, shared preferences, HTTP config and the lock-pattern helper.
 * onCreate sets the log switch, then runs initCoreComponents, initDepartmentMap and
 * restoreLoginUser in that order, loads patches through PatchManager, and starts RongIM only in
 * the main process or the io.rong.push process. updateLoginParams saves the account and password
 * through PreferenceUtils, and restoreLoginUser reads them back on the next launch. logout clears
 * the preferences, the user and both maps. getInstance returns null until initCoreComponents has
 * run.
 */
package com.nortatec.app.global.application;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.ab.global.AbAppConfig;
import com.ab.util.AbLogUtil;
import com.alipay.euler.andfix.patch.PatchManager;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.department.Department;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.model.personal.User;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.modules.lock.view.LockPatternUtils;
import com.nortatec.app.utils.PreferenceUtils;
import com.nortatec.app.utils.QkyCommonUtils;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 一个提供全局研究和开发框架应用基础类。 包含了用户登录信息
 */
public class QKYApplication extends MultiDexApplication {

    public static String processTag = "";
    /** 是否输出日志 */
    public static boolean logEnabled = true;
    /** 全局location */
    private static Map<String,String> location;
    /** 锁屏工具类 */
    private LockPatternUtils lockPatternUtils;
    
	/** 单例，使用app在整个应用周期内均可使用 */
	private static QKYApplication instance;
	/** 用户对象用于保存登录用户的信息 */
	public User user;
	/** 通讯录Map */
	public Map<String, Member> memberMap;
	/** 部门Map */
	public Map<String, Department> departmentMap;
	/** 身份List */
	public List<IdentityList> identityLists;
	/** 当前身份 */
	public IdentityList identityList;
	/** 共享参数 */
	public SharedPreferences sharedPreferences;
	/** HTTP客户端配置 */
	public QKYHttpConfig httpConfig;
	/** Application 上下文 */
	public Context context;
	public boolean initialized = true;
	
	/**
	 * Cached account number; null means getUserName reloads it from PreferenceUtils, and
	 * updateLoginParams and clearLoginParams both reset it to null.
	 */
	private String userName = null;
	
	private PatchManager patchManager;

	/**获得指定pid进程的名字
	
	* @param pid
	
	* @return 进程名称
	
	*/

	private String getProcessNameByPid(int pid) {
		// Scans every running process for one whose pid matches and returns its process name; the
		// label lookup only feeds the debug log.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		Iterator<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses().iterator();
		PackageManager pm = getPackageManager();
		String tempName = null;
		while (list.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = list.next();

			try {
				if (info.pid == pid){
					// The process name is passed as a package name, so a process named like
					// "pkg:remote" makes this throw; the catch below logs it and the scan moves
					// on.
					ApplicationInfo appInfo = pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA);
					CharSequence temp = pm.getApplicationLabel(appInfo);
					Log.d("Process", "Id: " + info.pid + " ProcessName: "
						+ info.processName + "  Label: " + temp.toString());
					tempName=temp.toString();
					return info.processName;
				}
				
			} catch (Exception e) {
				Log.d("Process", "Error>> :" + e.toString());
			}

		}
		// Reached only when no process matched or the lookup threw; tempName is assigned just
		// before the return above, so the result here is null.
		return tempName;
	}

	/** 初始化核心组件 **/
	private void initCoreComponents() {
		// 创建通讯录Map
		memberMap = new HashMap<String, Member>();
		//创建共享参数对象
		sharedPreferences = getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE);
		//获得当前进程的名字
		String tag = getProcessNameByPid(android.os.Process.myPid());
		// context and instance point at this object from here on; restoreLoginUser and
		// updateLoginParams read them, so this method must run first.
		this.context = this;
		instance = this;
		this.httpConfig = new QKYHttpConfig(this);
		lockPatternUtils = new LockPatternUtils(this);
		if(tag!=null&&tag.equals(""))
		{
		}
	}
	
	/** 创建部门Map */
	private void initDepartmentMap() {
		//创建部门Map
		departmentMap = new HashMap<String, Department>();
		//创建共享参数对象
		sharedPreferences = getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE);
		//获得当前进程的名字
		String tag = getProcessNameByPid(android.os.Process.myPid());
		// Runs after initCoreComponents in onCreate, so these lines assign the same preferences,
		// context and instance again and replace httpConfig with a new QKYHttpConfig.
		this.context = this;
		instance = this;
		this.httpConfig = new QKYHttpConfig(this);
		if(tag!=null&&tag.equals(""))
		{
		}
	}

	/** 如果用户登陆，恢复登录用户信息 */
	private void restoreLoginUser() {
		String cookie_id = PreferenceUtils.getInstance(context, null)
				.getCookieAccountNumber();
		String cookie_pwd = PreferenceUtils.getInstance(instance, null)
				.getCookiePassword();
		// A User is built only when both the account and the password were stored; otherwise user
		// stays null and the app starts logged out.
		if (cookie_id != null && cookie_pwd != null) {
			user = new User();
			user.setAccount_Number(cookie_id);
			user.setPassword(cookie_pwd);
		}
	}
	
	/**
	 * 根据pid获取当前进程的名字，一般就是当前app的包名
	 * 
	 * @param context
	 * @return 返回进程的名字
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			// Matches on this process's pid; returns null if no entry matches, which makes the
			// process check in onCreate false.
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/** 获得QIKeYunApplication对象 */
	public static QKYApplication getInstance() {
		return instance;
	}
	
	/**
	 *  获得全局location
	 * 
	 * @return 全局location
	 */
	public static Map<String, String> getmLocation() {
		// Static and shared by all callers; null until setmLocation is first called.
		return location;
	}
	
	/**
	 *  设置全局location
	 * 
	 * @param location
	 */
	public static void setmLocation(Map<String, String> location) {
		QKYApplication.location = location;
	}

	/**
	 * 清空当前登录用户参数
	 */
	public void clearLoginParams() {
		// Clears every key in the AbAppConfig.SHARED_PATH file, not only login keys; commit writes
		// synchronously before user and userName are dropped.
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.clear();
				editor.commit();
			}
		}
		user = null;
		userName = null;
	}

	/** 获取锁屏工具类 */
	public LockPatternUtils getLockPatternUtils() {
		return lockPatternUtils;
	}

	/** 获取当前用户登录账号 */
	public String getUserName() {
		// Loaded lazily once, then served from the cache until a login or clearLoginParams resets
		// it.
		if (userName == null) {
			userName = PreferenceUtils.getInstance(context, null)
					.getCookieAccountNumber();
		}
		return userName;
	}
	
	/** 获得部门Map对象 */
	public Map<String, Department> getmDepartmentMap() {
		return departmentMap;
	}

	public IdentityList getmIdentityList() {
		return identityList;
	}

	public List<IdentityList> getmIdentityLists() {
		return identityLists;
	}

	/** 获得通讯录Map对象 */
	public Map<String, Member> getmMemberMap() {
		return memberMap;
	}

	public PatchManager getmPatchManager() {
		return patchManager;
	}

	public SharedPreferences getmSharedPreferences() {
		return sharedPreferences;
	}

	/** 获得已登录用户信息 */
	public User getmUser() {
		return user;
	}

	/** 注销登录 */
	public void logout() {
		// After this, getmMemberMap and getmDepartmentMap return null until new maps are set; the
		// identity fields are left as they are.
		clearLoginParams();
		setmMemberMap(null);
		setmDepartmentMap(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** app创建时调用 */
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.i("NortaTecApplication", "NortaTecApplication-->onCreate()");
		if (logEnabled) {
			AbLogUtil.openAll();
		} else {
			AbLogUtil.closeAll();
		}

		// Order matters: restoreLoginUser uses context and instance, which these two init calls
		// set.
		initCoreComponents();//初始化Component
		initDepartmentMap();
		restoreLoginUser();//判断是否自动登陆，并设置自动登陆用户信息
		
		
		// 初始化
		patchManager = new PatchManager(this);
		// The app version, converted to a string, is passed to init before loadPatch, so patches
		// load against the current version.
		patchManager.init("" + QkyCommonUtils.getApplicationVersion(QKYApplication.this));
		patchManager.loadPatch();

		// onCreate runs once in each process of the app, so this limits RongIM setup to the main
		// process (named after the package) or the io.rong.push process; any other process skips
		// it.
		if (getApplicationInfo().packageName
				.equals(QKYApplication.getCurProcessName(getApplicationContext())) ||
				"io.rong.push".equals(QKYApplication.getCurProcessName(getApplicationContext()))) {
			RongIM.init(this);
			RongYunManager.getInstance(this);
		}
	}

	/**
	 * 内存不足时调用
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtils.i("NortaTecApplication", "NortaTecApplication-->onLowMemory()");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtils.i("NortaTecApplication", "NortaTecApplication-->onTerminate()");
	}

	/** 定义内存状态改变时执行 */
	@Override
	@SuppressLint("NewApi")
	public void onTrimMemory(int level) {
		// Only logs; the user and maps held here are kept at every trim level.
		super.onTrimMemory(level);
		LogUtils.i("NortaTecApplication", "NortaTecApplication-->onTrimMemory()");
	}

	/** 设置部门Map对象 */
	public void setmDepartmentMap(Map<String, Department> departmentMap) {
		this.departmentMap = departmentMap;
	}

	public void setmIdentityList(IdentityList identityList) {
		this.identityList = identityList;
	}

	public void setmIdentityLists(List<IdentityList> identityLists) {
		this.identityLists = identityLists;
	}

	public void setmMemberMap(Map<String, Member> memberMap) {
		this.memberMap = memberMap;
	}

	public void setmSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	/**
	 * Sets the in-memory user only; unlike updateLoginParams it saves nothing and leaves the
	 * cached userName as it was.
	 */
	public void setmUser(User user) {
		this.user = user;
	}

	/**
	 * 登陆时更新全局用户对象与共享参数
	 */
	public void updateLoginParams(User user) {
		// user must not be null, since its fields are read below; resetting userName makes
		// getUserName reload the account number just saved.
		this.user = user;
		userName = null;
		// 记录自动登陆account_number
		PreferenceUtils.getInstance(instance, null).setCookieAccountNumber(
				user.getAccount_Number());
		// 记录自动登陆password
		PreferenceUtils.getInstance(instance, null).setCookiePassword(
				user.getPassword());
		// 记录是否初次启动
		PreferenceUtils.getInstance(instance, null).setIsFirstStart(false);
		// 记录是否第一次登陆
		PreferenceUtils.getInstance(instance, null).setIsFirstLogin(
				user.isFirstLogin());
	}
	
}
