/*
 * Stores per-user app settings and login details in Android SharedPreferences, with one preference
 * file per user name and a shared "app_share" file when the name is null. getInstance caches one
 * instance and rebuilds it whenever the requested user name differs from the cached one. It also
 * creates a fresh static editor. All fields are static, so only one preference file is active at a
 * time across the process. getInstance must run before any getter or setter, because the
 * preferences and editor fields stay null until then. Each setter puts one value and commits it at
 * once, and each getter reads one key with a fixed default.
 */
package com.nortatec.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
* get/set SharedPreferences
* 
*/
public class PreferenceUtils {
	/**
	 * Cached instance, reused while the requested user name stays the same.
	 */
	private static PreferenceUtils mPreferenceUtils;
	/**
	 * User name the cached instance was built for. TextUtils.equals treats two nulls as equal, so
	 * repeated null calls reuse the "app_share" instance.
	 */
	private static String mUsername;
	private PreferenceUtils(Context context,String username)
	{
		// A non-null user name becomes the preference file name, so each user's values are kept
		// apart. MODE_PRIVATE limits the file to this app.
		if(username!=null)
		{
			mSharedPreferences=context.getSharedPreferences(username,Context.MODE_PRIVATE);
		}
		else
		{
			mSharedPreferences=context.getSharedPreferences("app_share",Context.MODE_PRIVATE);
		}
	}
	
	public static PreferenceUtils getInstance(Context context,String username)
	{
		// Example: getInstance(ctx,"a") builds an instance on file "a". A second call with "a"
		// reuses it, and a call with "b" replaces it with one on file "b".
		if(mPreferenceUtils==null || !TextUtils.equals(mUsername, username))
		{
			mPreferenceUtils=new PreferenceUtils(context,username); 
			mUsername=username;
		}
		// Runs on every call, even when the instance is reused, so the setters always write
		// through an editor tied to the currently selected file.
		editor=mSharedPreferences.edit();
		return mPreferenceUtils;
	}
	
	/**
	 * cookie中的用户名
	 */
	private static final String COOKIE_ACCOUNT_NUMBER="cookieAccount_Number";
	
	/**
	 * cookie中的用户ID
	 */
	private static final String COOKIE_LIST_ID="cookieListId";
	
	/**
	 * cookie中的密码
	 */
	private static final String COOKIE_PSD="cookiePassword";
	
	/**
	 * 最开始设置setting键值，SharedPreferences
	 */
	private static final String SHARED_KEY_SETTING_MSG_NOTIFICATION = "shared_key_setting_notification";
	
	private static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
	
	private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
	
	private static final String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
	
	/**
	 * 是否自动登陆的键值
	 */
	private static final String isAutoLoginKey = "isAutoLogin";
	
	/**
	 * 是否首次启动该软件
	 */
	private static final String isFirstStart = "isfirstStart";
	
	/**
	 * 是否第一次登陆
	 */
	private static final String isFirstLogin = "isfirstLogin";
	
	/**
	 * 融云的token
	 */
	private static final String RONGYUN_TOKEN = "rongYunToken";
	
	/**
	 * 是否设置同时置顶
	 */
	private static final String SHARED_KEY_SETTING_TOP = "shared_key_setting_top";
	
	/**
	 * Static and shared by every caller, so a reference obtained earlier reads whichever file the
	 * latest getInstance call selected.
	 */
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor editor;
	
	/**
	 * 保存cookie中账号
	 * @param account_Number
	 */
	public void setCookieAccountNumber(String account_Number)
	{
		editor.putString(COOKIE_ACCOUNT_NUMBER, account_Number);
		// commit writes to disk synchronously before returning, so the value is saved once the
		// setter returns. Its boolean result is not checked.
		editor.commit();
	}
	
	/**
	 * 保存cookie中的ID
	 * @param listID
	 */
	public  void setCookieListID(String listID)
	{
		editor.putString(COOKIE_LIST_ID,listID);
		editor.commit();
	}
	
	/**
	 * 保存cookie中密码
	 * @param password
	 */
	public  void setCookiePassword(String password)
	{
		editor.putString(COOKIE_PSD, password);
		editor.commit();
	}
	
	/**
	 * 获取cookie中的账号
	 * @return
	 */
	public String getCookieAccountNumber()
	{
		// Returns null when no account has been saved. The list ID getter below defaults to an
		// empty string instead.
		return mSharedPreferences.getString(COOKIE_ACCOUNT_NUMBER, null);
	}
	
	/**
	 * 获取cookie中的用户ID
	 * @return
	 */
	public String getCookieListID()
	{
		return mSharedPreferences.getString(COOKIE_LIST_ID,"");
	}
	
	/**
	 * 获取cookie中的密码
	 * @return
	 */
	public String getCookiePassword()
	{

		return mSharedPreferences.getString(COOKIE_PSD, null);
	}
	
	/**
	 * 新消息通知设置键值
	 * @param enabled
	 */
	public void setSettingMsgNotification(boolean enabled)
	{
		editor.putBoolean(SHARED_KEY_SETTING_MSG_NOTIFICATION, enabled);
		editor.commit();
	}
	
	/**
	 * 新消息通知设置键值
	 * @return
	 */
	public boolean getSettingMsgNotification()
	{
		// Notification, sound, vibrate and speaker all default to true until explicitly set to
		// false.
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_MSG_NOTIFICATION, true);
	}
	
	/**
	 * 声音设置键值
	 * @param enabled
	 */
	public void setSettingMsgSound(boolean enabled)
	{
		editor.putBoolean(SHARED_KEY_SETTING_SOUND, enabled);
		editor.commit();
	}
	
	/**
	 * 声音设置键值
	 * @return
	 */
	public boolean getSettingMsgSound()
	{
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
	}
	
	/**
	 * 振动设置键值
	 * @param enabled
	 */
	public void setSettingMsgVibrate(boolean enabled)
	{
		editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, enabled);
		editor.commit();
	}
	
	/**
	 * 振动设置键值
	 * @return
	 */
	public boolean getSettingMsgVibrate()
	{
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
	}
	
	/**
	 * 扬声器设置键值
	 * @param enabled
	 */
	public void setSettingMsgSpeaker(boolean enabled)
	{
		editor.putBoolean(SHARED_KEY_SETTING_SPEAKER, enabled);
		editor.commit();
	}
	
	/**
	 * 扬声器设置键值
	 * @return
	 */
	public boolean getSettingMsgSpeaker()
	{
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
	}
	
	/**
	 * 保存是否自动登陆
	 * @param isAutologin
	 */
	public void setIsAutoLogin(boolean isAutologin)
	{
		editor.putBoolean(isAutoLoginKey, isAutologin);
		editor.commit();
	}
	
	/**
	 * 获取当前是自动登陆与否
	 * @return
	 */
	public boolean getIsAutoLogin()
	{
		// Auto-login reads as enabled until it is stored as false.
		return mSharedPreferences.getBoolean(isAutoLoginKey, true);
	}
	
	/**
	 * 保存是否第一次启动app
	 * @param isFirst
	 */
	public void setIsFirstStart(boolean isFirst)
	{
		editor.putBoolean(isFirstStart, isFirst);
		editor.commit();
	}
	
	/**
	 * 获取是否第一次启动app
	 * @return
	 */
	public boolean getIsFirstStart()
	{
		// Defaults to true, so a fresh install counts as a first start until
		// setIsFirstStart(false) is saved.
		return mSharedPreferences.getBoolean(isFirstStart, true);
	}
	
	/**
	 * 保存是否第一次登陆
	 * @param isFirst
	 */
	public void setIsFirstLogin(boolean isFirst)
	{
		editor.putBoolean(isFirstLogin, isFirst);
		editor.commit();
	}
	
	/**
	 * 保存融云token
	 * @param token
	 */
	public void setRongToken(String token){
		editor.putString(RONGYUN_TOKEN, token);
		editor.commit();
	}
	
	/**
	 * 获取融云token
	 * @return
	 */
	public String getRongToken(){
		// Null means no token has been stored for the current file.
		return mSharedPreferences.getString(RONGYUN_TOKEN, null);
	}
	
	/**
	 * 保存是否设置同时置顶与新消息提示
	 * @param enabled
	 */
	public void setSettingTop(boolean enabled){
		editor.putBoolean(SHARED_KEY_SETTING_TOP, enabled);
		editor.commit();
	}
	
	/**
	 * 是否设置同时置顶与新消息提示
	 * @return
	 */
	public boolean getSettingTop(){
		// Unlike the other setting flags, this one defaults to false.
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_TOP, false);
	}
}
