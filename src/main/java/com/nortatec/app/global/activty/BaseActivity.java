/*
 * Base for the app's screens: on creation it takes the shared application object, its context and
 * resources, and builds request parameters plus an image loader capped at 160 by 160 with loading,
 * error and empty placeholders. Every pause and resume is reported to Umeng analytics. A static
 * flag shared by all instances links onStop to onResume: when a stop finds the app's process no
 * longer in the foreground the flag drops, and the next resume of any such screen opens the
 * gesture unlock screen. Getters and setters expose the initialized objects to subclasses.
 */
package com.nortatec.app.global.activty;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.lock.pattern.UnlockGesturePasswordActivity;
import com.nortatec.core.utils.ImageUtils.BitmapDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends AbActivity {

	/** 上下文 */
	public Context applicationContext;
	/** AB请求参数类. */
	public AbRequestParams abRequestParams;
	/** 通用Application，保存公用对象 . */
	public QKYApplication qkyApplication;
	/** 资源 */
	public Resources resources;
	/** AB图片加载类. */
	public AbImageLoader imageLoader = null;
	/** 是否销毁. */
	public boolean destroyed = false;
	/** 软件是否在前台 */
	static boolean foreground = true;

	/** 软件数据初始化 */
	private void initialize() {
		// The cast throws ClassCastException if abApplication is not a QKYApplication.
		qkyApplication = (QKYApplication) abApplication;
		applicationContext = qkyApplication.getApplicationContext();
		resources = getResources();
		abRequestParams = new AbRequestParams();
		// 获取AbImageLoader对象
		imageLoader = BitmapDecoder.getAbImageLoader(applicationContext);
		
		// 设置图片宽度、高度.
		imageLoader.setMaxWidth(160);
		imageLoader.setMaxHeight(160);
		
		// 设置图片加载显示
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);
	}

	public AbImageLoader getmAbImageLoader() {
		return imageLoader;
	}

	public AbRequestParams getmAbRequestParams() {
		return abRequestParams;
	}

	public Context getmApplicationContext() {
		return applicationContext;
	}

	public QKYApplication getmQkyApplication() {
		return qkyApplication;
	}

	// 判断应用程序是否在前台运行
	public boolean isAppOnFreground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); // 获得ActivityManager服务的对象
		String packageName = getApplicationContext().getPackageName(); // 获得当前应用程序的包名
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses(); // 获得正在运行的应用程序进程列表
		// A null process list counts as background, so the stop that sees it clears the flag and
		// the next resume asks for the pattern.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) { // 遍历进程列表
			// 进程名称与当前应用程序的包名相同，且在前台运行
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields stay null until this runs, so subclasses must call super.onCreate before reading
		// them.
		initialize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Never set back to false, so an instance stays marked once torn down.
		destroyed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// The flag is reset before the unlock screen starts, so later resumes do not open it again
		// until another stop finds the app in the background.
		if (!foreground) {
			foreground = true;
			startActivity(new Intent(this,
					UnlockGesturePasswordActivity.class));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When moving between this app's own screens, the new one is already visible as the old
		// one stops, so the check passes and the flag stays true; it falls only when the whole app
		// leaves the foreground.
		if (!isAppOnFreground()) { // 退到后台，将标志位置为false
			Log.d("sqq", "back");
			foreground = false;
		}

	}

	public void setmAbImageLoader(AbImageLoader abImageLoader) {
		this.imageLoader = abImageLoader;
	}

	public void setmAbRequestParams(AbRequestParams abRequestParams) {
		this.abRequestParams = abRequestParams;
	}

	public void setmApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public void setmQkyApplication(QKYApplication qkyApplication) {
		this.qkyApplication = qkyApplication;
	}
}
