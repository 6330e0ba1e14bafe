package com.nortatec.app.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.sign.SigninData;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class NortatecService extends Service {

	private QKYApplication app;
	// 百度地图定位相关
	LocationClient locationClient;

	Context context;
	final Handler handler = new Handler(new NortatecServiceHandler(this));

	private final int codeSuccess = 0;
	private final int codeFailure = 1;
	private final String setSignStartTimeAction = "SetSignStartTime";
	private final String setSignEndTimeAction = "SetSignEndTime";
	private final String setWifiAction = "SetWIFI";
	private final String activeStartTimeKey = "ActiveStartTime";
	private final String activeEndTimeKey = "ActiveEndTime";
	private final String signTodayTimeKey = "SignTodayTime";
	private final String signStartTimeKey = "SignStartTime";
	private final String signEndTimeKey = "SignEndTime";

	String deviceName, signTime, signAddress, userToken, signMessage,
			pendingAction, pendingTag, pendingMessage;
	protected String address;
	Resources resources;
	double longitude, latitude;
	float speed, radius, direction;
	double prevLongitude, prevLatitude;
	boolean trackingEnabled, trackingPaused = false;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	AbRequestParams requestParams;
	SigninData todaySignin;

	// 定时提交位置信息和获取打卡信息相关
	private Timer signTimer;
	private TimerTask signTask;
	private Timer monitorTimer;
	private TimerTask monitorTask;

	int retryCount = 0;

	String deviceId = null;

	private void initCommonParams() {
		QkyCommonUtils.initCommonParams(context, requestParams);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = NortatecService.this;
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		initLocationClient();
		registerMessageReceiver();
		AbLogUtil.i("NortatecService", "oncreate");
		resources = getResources();
		deviceId = getDeviceInfo(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AbLogUtil.i("NortatecService", "onDestroy");
		unregisterReceiver(messageReceiver);
		Intent i = new Intent();
		i.setClass(NortatecService.this, NortatecService.class);
		startService(i);
	}

	@Override
	public int onStartCommand(Intent mIntent, int flags, int startId) {
		AbLogUtil.i("NortatecService", "onStartCommand");
		initCommonParams();
		prefs = getSharedPreferences("app_share", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		trackingEnabled = prefs.getBoolean("track", false);
		if (trackingEnabled) {
			startTracking();
		} else {
			stopTracking();
		}
		if (isForceMonitor()) {
			requestTodayReg();
			startMonitorTimer();
		} else {
			stopMonitorTimer();
		}
		requestSignTime();
		startSignTimer();
		return super.onStartCommand(mIntent, Service.START_STICKY,
				startId);
	}

	/**
	 * 判断附近是否有指定的WiFi（以逗号分隔的BSSID或SSID）
	 * 
	 * @param withinWifiStr
	 *            逗号分隔的BSSID或SSID
	 * @return
	 */
	final boolean isWifiNearby(String withinWifiStr) {
		if (withinWifiStr != null) {
			String[] sourceStrArray = withinWifiStr.split(",");
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			List<ScanResult> wifiList = wifi.getScanResults();
			int size = wifiList.size();
			for (String sourceString : sourceStrArray) {
				for (int i = 0; i < size; i++) {
					ScanResult result = wifiList.get(i);
					if (result.BSSID.equals(sourceString)
							|| result.SSID.equals(sourceString)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	final void uploadLocation() {
		if (!(-0.0000000001 < longitude && longitude < 0.0000000001
				&& -0.0000000001 < latitude && latitude < 0.0000000001)) {
			String newOldLon = Double.toString(longitude);
			String newOldLat = Double.toString(latitude);
			initCommonParams();
			requestParams.put("lon", newOldLon);
			requestParams.put("lat", newOldLat);
			requestParams.put("address", address);
			requestParams.put("machineid", deviceId);
			requestParams.put("isauto", "1");
			app.httpConfig.qkySignAdd(requestParams, new SignStatusCallback(this, context));
		}
	}

	/**
	 * 请求签到/离岗数据
	 * 
	 */
	final void requestTodaySignin() {
		requestParams.put("comefrom", "1");
		initCommonParams();
		app.httpConfig.qkyGetSigninToday(requestParams, new SignInDataCallback(this, context));
	}

	/**
	 * 请求公司的签到时间和WiFi，供自动签到使用
	 */
	final void requestSignTime() {
		initCommonParams();
		app.httpConfig.qkyGetSignTime(requestParams, new SignTimeCallback(this, context));
	}

	/**
	 * 保存公司的签到时间和WiFi
	 */
	final void saveSignTime(JSONObject setting) {
		prefsEditor.putString(signStartTimeKey, setting.getString("starttime"));
		prefsEditor.putString(signEndTimeKey, setting.getString("endtime"));
		prefsEditor.putString(setWifiAction, setting.getString("wifi"));
		prefsEditor.apply();
	}

	/**
	 * 强制监控请求离岗数据
	 */
	final void requestTodayReg() {
		Log.i("NortatecService", "request data");
		AbLogUtil.i("yinyin",
				"getTodayReg params = " + requestParams.getParamString());
		initCommonParams();
		app.httpConfig.qkyGetTodayReg(requestParams, new TodayRegCallback(this, context));
	}

	/**
	 * 创建百度位置客户端以及接收位置信息监听实例
	 */
	private void initLocationClient() {

		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BaiduLocationListener(this));

	}
	
	

	/**
	 * 开启自动签到的timer，每分钟执行一次
	 * 
	 */
	final void startSignTimer() {
		if (signTask != null) {
			signTask.cancel();
		}
		if (signTimer != null) {
			signTimer.cancel();
		}
		signTask = new SignTimerTask(this);

		signTimer = new Timer(true);
		signTimer.schedule(signTask, 60 * 1000, 60 * 1000);
	}

	final void stopSignTimer() {
		Log.i("NortatecService", "cancel auto signtimer");
		if (signTask != null) {
			signTask.cancel();
		}
		if (signTimer != null) {
			signTimer.cancel();
		}
	}

	/**
	 * 获取Device 信息
	 * 
	 */
	public static String getDeviceInfo(Context context) {
		String deviceInfo = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();

			String device_id = tm.getDeviceId();
			if (!TextUtils.isEmpty(device_id)) {
				mac = device_id;
			}
			if (TextUtils.isEmpty(mac)) {
				mac = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			deviceInfo = mac;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceInfo;
	}

	/**
	 * 判断是否开启强制监控
	 * 
	 * @return
	 */
	final boolean isForceMonitor() {
		boolean isForceMonitor = false;
		Community list = QkyCommonUtils.getListInfo(context);
		if (list != null && "1".equals(list.getForcemonitor())) {
			isForceMonitor = true;
		}
		return isForceMonitor;
	}

	/**
	 * 停止强制监控的timer
	 */
	private void stopMonitorTimer() {
		if (monitorTask != null) {
			monitorTask.cancel();
		}
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
	}

	/**
	 * 开启强制监控的timer
	 */
	private void startMonitorTimer() {
		if (monitorTask != null) {
			monitorTask.cancel();
		}
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}

		monitorTask = new TrackTimerTask(this);
		monitorTimer = new Timer(true);

		monitorTimer.schedule(monitorTask, 60 * 1000, 60 * 1000);
	}

	/**
	 * 开始定位，收到开启轨迹广播时也会调用
	 */
	final void startTracking() {
		if (locationClient != null) {
			locationClient.start();
		}
	}

	/**
	 * 停止定位，收到关闭轨迹广播时也会调用
	 */
	final void stopTracking() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * 上传轨迹
	 */
	final void uploadTrack() {

		initCommonParams();

		if (!(-0.0000000001 < longitude && longitude < 0.0000000001
				&& -0.0000000001 < latitude && latitude < 0.0000000001)) {
			String newLon = Double.toString(longitude);
			String newLat = Double.toString(latitude);

			requestParams.put("lon", newLon);
			requestParams.put("lat", newLat);
			requestParams.put("machineid", deviceId);
			requestParams.put("address", address);
			requestParams.put("comefrom", "1");
			requestParams.put("type","0");
			requestParams.put("speed", "" + speed);
			requestParams.put("radius", "" + radius);
			requestParams.put("direction", "" + direction);
			app.httpConfig.qkyOpenTrack(requestParams,
					new TrackUploadCallback());
		}
	}

	private class TrackUploadCallback extends AbStringHttpResponseListener {

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			try {
				JSONObject jtoken = JSON.parseObject(content);
				if ("1".equals(jtoken.getString("code"))) {
					LogUtils.i("NortatecService", "requestParams = "
							+ requestParams.getParamString());
					LogUtils.i("NortatecService", "位置上传成功");
				} else if (!TextUtils.isEmpty(jtoken.getString("msg"))) {
					AbToastUtil.showToast(context, jtoken.getString("msg"));
				}
			} catch (Exception e) {
				MobclickAgent.reportError(context,
						"open track exception: content = " + content);
				MobclickAgent.reportError(context, e);
			}
		}

	}

	private NortatecService.MessageReceiver messageReceiver;

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.nortatec.NortatecService.OPEN_TRACK_RECEIVER".equals(action)) {
				Log.i("NortatecService", "收到了广播开启轨迹");
				startTracking();
			} else if ("com.nortatec.NortatecService.CLOSE_TRACK_RECEIVER"
					.equals(action)) {
				stopTracking();
			} else if ("com.nortatec.NortatecService.FORCE_MONITOR_OPEN".equals(action)) {
				// 强制监控离岗打开，下载一次离岗
				requestTodayReg();
				// 开启离岗timer
				startMonitorTimer();
			} else if ("com.nortatec.NortatecService.FORCE_MONITOR_CLOSE".equals(action)) {
				stopMonitorTimer();
			} else if ("com.nortatec.NortatecService.STOP_AUTO_SIGN".equals(action)) {
				stopSignTimer();
				todaySignin = null; // 清除缓存的SigninData
			}
		}
	}

	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.nortatec.NortatecService.OPEN_TRACK_RECEIVER");
		filter.addAction("com.nortatec.NortatecService.CLOSE_TRACK_RECEIVER");
		filter.addAction("com.nortatec.NortatecService.FORCE_MONITOR_OPEN");
		filter.addAction("com.nortatec.NortatecService.FORCE_MONITOR_CLOSE");
		filter.addAction("com.nortatec.NortatecService.STOP_AUTO_SIGN");
		registerReceiver(messageReceiver, filter);
	}

	private NotificationManager notificationManager;

	/**
	 * 新版本显示通知栏
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param isAutoSign
	 *            是否是自动打卡服务触发，是则为true。
	 */
	public void showMyNotification(Context context, String title,
			String content, boolean isAutoSign) {

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent("com.nortatec.autosign");
		intent.putExtra("isSignin", isAutoSign);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				(int) SystemClock.uptimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap b = BitmapFactory.decodeResource(context.getResources(),
				com.nortatec.R.drawable.temp_core_ic_launcher);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSound(
				RingtoneManager.getActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_NOTIFICATION))
				.setLargeIcon(b)
				.setSmallIcon(com.nortatec.R.drawable.temp_core_ic_launcher)
				.setWhen(System.currentTimeMillis()).setTicker(title)
				.setOngoing(false).setAutoCancel(false)
				.setContentIntent(pendingIntent);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		// 发出通知
		notificationManager.notify(10001, mBuilder.build());
	}

}
