/*
 * Static helpers used across screens: reading the logged-in user and current group, formatting
 * money, phone numbers and JSON payloads, building dialogs, querying device and system state, and
 * attaching EditText watchers. The user and group getters share one cache, the application's
 * identityList. Each getter loads it through DbUtil.getIdentityList while it is null and stores
 * the result back, so the first caller fills it for the rest. When the list, or its identity or
 * social part, is missing, each getter returns its own default instead of throwing.
 */
package com.nortatec.app.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.model.newcrm.ContactInfo;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QkyCommonUtils {
	
	/**
	 * 判断当前登录用户的权限
	 * 返回列表依次为：老板、监督、管理员、成员、社区关闭、是否ceo角色
	 * @return
	 */
	public static ArrayList<Boolean> GetProxy(Context context){
		// The returned list always holds six entries in a fixed order, and callers read them by
		// position.
		ArrayList<Boolean> userType_boolean = new ArrayList<Boolean>();
		//查询当前登录的用户群组和用户信息
		boolean isBoss = false; boolean isMonitor = false; boolean isManager = false; boolean isMember = false; 
		// isNotCrm starts true, so a missing identityList or identity reports the community as
		// closed.
		boolean isNotCrm = true; //社区关闭管理
		boolean isCeoRole = false; //是否具有ceo角色 
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList != null){
			Identity identity = app.identityList.getIdentity();
			Community community = app.identityList.getSocial();
			if(identity != null){//identity
				// Each privilege flag is set only by the exact string "1"; any other value, null
				// included, leaves it false.
				if("1".equals(identity.getManagerPrivilege())){ isManager = true;}
				if("1".equals(identity.getBossPrivilege())){isBoss = true;}
				if("1".equals(identity.getMonitorPrivilege())){isMonitor = true;}
				long ceo_memberid = 0;
				// A missing or non-numeric ceo_memberid leaves 0, so isMember stays false. For
				// example, "42" makes it true, while "0" or "abc" does not.
				try {
					ceo_memberid = Long.parseLong(identity.getCeo_memberid());
				} catch (Exception e) {
				}
				if(ceo_memberid > 0){
					isMember = true;
				}
				// isNotCrm becomes false only when a social record exists and its iscrm is exactly
				// "1".
				if(community == null || !"1".equals(community.getIscrm())){
					isNotCrm = true;
				}else{
					isNotCrm = false;
				}
				if("9".equals(identity.getUser_role())){
					isCeoRole = true;
				}
			}
			// This check runs after the identity branch, so it overrides what that branch set, and
			// it applies even when identity is null.
			if(app.identityList.getSocial() != null && "633".equals(app.identityList.getSocial().getListid())){ 
				//群组633拥有全部权限，社区关闭和ceo角色取默认值
				isMember = true;
				isManager = true;
				isBoss = true;
				isMonitor = true;
				isNotCrm = true;
				isCeoRole = false;
			}
		}
		userType_boolean.add(isBoss); //[0] 老板
		userType_boolean.add(isMonitor); //[1] 监督
		userType_boolean.add(isManager);//[2] 管理员
		userType_boolean.add(isMember);//[3] 成员
		userType_boolean.add(isNotCrm);//[4] 社区关闭
		userType_boolean.add(isCeoRole);//[5] 是否ceo角色
		return userType_boolean;
	}
	/**
	 * 添加设置相关
	 * @param name
	 * @return
	 */
	public static WhetherSelect addText(String name,boolean select){
		WhetherSelect m = new WhetherSelect();
		m.setSelect(select);
		m.setName(name);
		return m;
	}
	/**
	 * 显示加载框
	 */
	@SuppressLint("InflateParams")
	public static Dialog createProgressDialog(Context context, int id) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// This overload resolves the string resource first and then builds the same layout as the
		// String overload. The dialog is returned unshown, so the caller must call show().
		String info = context.getResources().getString(id);
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.dialog_progress_loading, null);
		TextView textContent = (TextView) v.findViewById(R.id.tv_progressBar);
		textContent.setText(info);
		Dialog progressDailog = new Dialog(context, R.style.MyDialogStyle);
		// Setting the window's content view replaces the dialog's content with the inflated
		// loading layout.
		progressDailog.getWindow().setContentView(v);
		return progressDailog;
	}
	/**
	 * 显示加载框
	 */
	@SuppressLint("InflateParams")
	public static Dialog createProgressDialog(Context context, String info) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.dialog_progress_loading, null);
		TextView textContent = (TextView) v.findViewById(R.id.tv_progressBar);
		textContent.setText(info);
		Dialog progressDailog = new Dialog(context, R.style.MyDialogStyle);
		progressDailog.getWindow().setContentView(v);
		return progressDailog;
	}
	/**
	 * 联系人转化为Json字符串（用于更新联系人通信次数）
	 * @param c
	 * @param initlistuserid 用户id
	 * @param listId	群组id
	 * @return
	 */
	public static String crmContactToJsonStr(CrmContact c,String initlistuserid,String listId){
		StringBuffer sb = new StringBuffer("");
		String contactId = c.getSysid();
		String mail_num = c.getMail_num();
		String msg_num = c.getMsg_num();
		// call_num is the stored count plus one, so "4" becomes 5. If the count is missing or not
		// a number, the parse throws and 0 is sent instead.
		int call_num = 0;
		try {
			call_num = Integer.parseInt(c.getCall_num());
			call_num = call_num+1;
		} catch (Exception e) {
		}
		// Every value, call_num included, is written as a quoted string, e.g.
		// {"contactid":"7",…,"call_num":"5","msg_num":"2"}.
		sb.append("{")
		.append("\"contactid\":"+"\"").append(contactId).append("\",")
		.append("\"listuserid\":"+"\"").append(initlistuserid).append("\",")
		.append("\"listid\":"+"\"").append(listId).append("\",")
		.append("\"mail_num\":"+"\"").append(mail_num).append("\",")
		.append("\"call_num\":"+"\"").append(call_num).append("\",")
		.append("\"msg_num\":"+"\"").append(msg_num)
		.append("\"}");
		return sb.toString();
	}
	/**
	 * 联系人转化为Json字符串（用于更新联系人通信次数）
	 * @param c
	 * @param initlistuserid 用户id
	 * @param listId	群组id
	 * @return
	 */
	public static String crmContactToJsonStr(ContactInfo c,String initlistuserid,String listId){
		// Builds the same payload as the CrmContact overload, read from the contactid, emailnum,
		// msgnum and callnum getters.
		StringBuffer sb = new StringBuffer("");
		String contactId = c.getContactid();
		String mail_num = c.getEmailnum();
		String msg_num = c.getMsgnum();
		int call_num = 0;
		try {
			call_num = Integer.parseInt(c.getCallnum());
			call_num = call_num+1;
		} catch (Exception e) {
		}
		sb.append("{")
		.append("\"contactid\":"+"\"").append(contactId).append("\",")
		.append("\"listuserid\":"+"\"").append(initlistuserid).append("\",")
		.append("\"listid\":"+"\"").append(listId).append("\",")
		.append("\"mail_num\":"+"\"").append(mail_num).append("\",")
		.append("\"call_num\":"+"\"").append(call_num).append("\",")
		.append("\"msg_num\":"+"\"").append(msg_num)
		.append("\"}");
		return sb.toString();
	}
	/**
	 * 用DecimalFormat 自定义格式化输出
	 * @param fmt
	 * @param timestampe
	 * @return
	 */
	public static String  customFormat(String fmt ,long timestampe){  
		// Uses the default locale's symbols, so grouping and decimal characters can differ from
		// customFormatDouble. For example, pattern "00" turns 5 into "05".
		DecimalFormat df = new DecimalFormat(fmt);  
		return df.format(timestampe);  
    }  
	/**
	 * 用DecimalFormat 自定义格式化输出
	 * @param fmt
	 * @param timestampe
	 * @return
	 */
	public static String  customFormatDouble(String fmt ,double timestampe){  
		// Locale.US symbols fix ',' for grouping and '.' for decimals whatever the device locale;
		// formatMoneyWithDot relies on this.
		DecimalFormat df = new DecimalFormat(fmt, DecimalFormatSymbols.getInstance(Locale.US));  
		return df.format(timestampe);  
    }  
	/**
	 * 格式化手机号
	 * @param mobile
	 * @return
	 */
	public static String formatMobile(String mobile){
		String mobileStr = "";
		if(TextUtils.isEmpty(mobile)){
			mobileStr = "";
		}else if(mobile.length() > 7){  //手机号长度大于7
			mobileStr = mobile.substring(0,3) + "****" + mobile.substring(7);
		}else if(mobile.length() > 3){ 
			mobileStr = mobile.substring(0,3) + "****";
		}else{ //手机号长度不大于3
			mobileStr = mobile;
		}
		return mobileStr;
	}
	/**
	 * 格式化金额数据
	 */
	public static String formatMoney(double amount){
		// NumberFormat.getInstance() follows the device locale, so the decimal separator can vary;
		// at most two decimals are kept.
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setGroupingUsed(false);// 去掉千分位	
		df.setMaximumFractionDigits(2);
		// The unit is chosen by threshold: 123456789 gives "1.23亿", 25000 gives "2.5万", exactly
		// 10000 gives "1万", and 9999.456 stays plain as "9999.46".
		if(amount >= 100000000){ //大于一亿
			return df.format((amount/(double)100000000))+"亿";
		}else if(amount >= 10000){//大于一万
			return df.format((amount/(double)10000))+"万";
		}else{
			return ""+ df.format(amount);
		}
	}
	/**
	 * 格式化金额数据
	 * @param amount
	 * @return
	 */
	public static String formatMoney(String amount){
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setGroupingUsed(false);// 去掉千分位	
		df.setMaximumFractionDigits(2);
		// A null or unparseable amount is caught and treated as 0, which prints as "0".
		double money = 0;
		try {
			money = Double.parseDouble(amount);
		} catch (Exception e) {
		}
		if(money >= 100000000){ //大于一亿
			return df.format((money/(double)100000000))+"亿";
		}else if(money >= 10000){//大于一万
			return df.format((money/(double)10000))+"万";
		}else{
			return ""+ df.format(money);
		}
	}
	/**
	 * 用默认格式格式化金额数据
	 * @param amount
	 * @return
	 */
	public static String formatMoneyToNormal(double amount){
		// A no-argument DecimalFormat takes the default locale's pattern. In an English locale
		// that groups thousands and keeps up to three decimals: 1234.5678 gives "1,234.568".
		DecimalFormat df = new DecimalFormat();
		return df.format(amount);
	}
	/**
	 * 格式化金额数据，带千分位
	 * 含小数点时保留两位小数
	 * @param num
	 * @return
	 */
	public static String formatMoneyWithDot(String num){
		String str = "";
		double money = 0;
		if(!TextUtils.isEmpty(num)){
			try {
				money = Double.parseDouble(num);
			} catch (Exception e) {
			}
			// The pattern is chosen by the text, not the value: "1234.5" gives "1,234.50" and
			// "1234" gives "1,234". Text that fails to parse is formatted as 0, so "1.2.3" gives
			// "0.00".
			if(num.contains(".")){
				str = QkyCommonUtils.customFormatDouble(",##0.00", money);
			}else{
				str = QkyCommonUtils.customFormatDouble(",###", money);
			}
		}else{
			// Null or empty input returns "0" without parsing.
			str = "0";
		}
		return str;
	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public static int getApplicationVersion(Context context) {
		// Returns 0 if the package lookup fails.
		int version = 0;
		PackageManager manager = context.getApplicationContext()
				.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 获取版本名称
	 * @return 当前应用的版本名称
	 */
	public static String getApplicationVersionName(Context context) {
		return getApplicationVersionName(context, true);
	}
	
	 /**
	 * 获取版本名称
	 * @param needHead 名称是否前面加android
	 * @return 当前应用的版本名称
	 */
	public static String getApplicationVersionName(Context context,boolean needHead) {
		// Starts from "android" so a failed lookup still returns text. With needHead true, the
		// prefix is joined to the version name with no separator.
		String versionname = "android";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionname = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return needHead?"android"+versionname:versionname;
	}
	
	/**
	 * 获取IME编号(IMEI)，没有则取Mac地址，再没有则取ANDROID_ID
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		  String deviceInfo = null;
		  try {
		   TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		   String device_id = telephonyManager.getDeviceId();
		   WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		   String mac= wifi.getConnectionInfo().getMacAddress();
		   //优先使用IME编号
		   deviceInfo = !TextUtils.isEmpty(device_id) ? device_id : mac;
		   if(TextUtils.isEmpty(deviceInfo)){
			   deviceInfo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		   }
		  } catch (Exception e) {
			  e.printStackTrace();
			  deviceInfo = null;
		  }
		  return deviceInfo;
	}
	
	/**
	 * 判断当前用户是否是认证群 未认证0,已认证1
	 * 
	 * @param context
	 * @return
	 */
	public static int getIsauthentication(Context context) {
		int isauthentication = 0;
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getSocial() != null) {
			Community community = app.identityList.getSocial();
			// A null or non-numeric value keeps the default 0, i.e. not authenticated.
			try {
				isauthentication = Integer.parseInt(community.getIsauthentication());
			} catch (Exception e) {
			}
		}
		
		return isauthentication;
	}

	/**
	 * 判断sdcard是否存在
	 * @return
	 */
	public static boolean isExitsSdcard() {
		// Only MEDIA_MOUNTED, a read-write mount, counts; a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取群组号id
	 * 
	 * @param context
	 * @return
	 */
	public static String getListId(Context context) {
		// The default is a single space, not null or "", so callers testing for empty text will
		// see it as non-empty.
		String listid = " ";
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (QKYApplication.getInstance().identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getSocial() != null) {
			listid = app.identityList.getSocial().getListid();
		}
		return listid;
	}
	
	/**
	 * 获取当前群组信息
	 * 
	 * @param context
	 * @return
	 */
	public static Community getListInfo(Context context) {
		// Returns null when no social record is loaded.
		Community community = null;
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (QKYApplication.getInstance().identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getSocial() != null) {
			community = app.identityList.getSocial();
		}
		return community;
	}
	
	/**
	 * 获取群组版本
	 * 2表示企业版本,1表示表示社区版本
	 * @param context
	 * @return
	 */
	public static int getListVersion(Context context) {
		// Only a parsed value replaces this default, so a null or non-numeric version still
		// reports 1.
		int listversion = 1; //默认社区版本
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getSocial() != null) {
			Community community = app.identityList.getSocial();
			try {
				listversion = Integer.parseInt(community.getVersion());
			} catch (Exception e) {
			}
		}
		return listversion;
	}
	
	/**
	 * 计算ListView全部条目的高度，并设置为ListView的高度
	 * @param listView
	 * @return 计算出的高度，没有adapter时为0
	 */
	public static int getListViewHeight(ListView listView) {
		int height = 0;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int count = listAdapter.getCount();
			int totalHeight = 0;
			for (int i = 0; i < count; i++) {
				// Each row is built fresh with no recycled view. It is measured with spec 0, which
				// is MeasureSpec.UNSPECIFIED, so the row reports its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider between each pair of rows: three 100px rows with a 2px divider give
			// 2*2+300 = 304. The value is stored on the list's current LayoutParams, so the list
			// must already have params.
			params.height = listView.getDividerHeight() * (listAdapter.getCount() - 1) + totalHeight;
			height = params.height;
		}
		return height;
	}
	
	/**
	 * 获取群组code（邀请码）
	 * 
	 * @param context
	 * @return
	 */
	public static String getSocialCode(Context context) {
		// Unlike getListId, the default here is null.
		String listcode = null;
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getSocial() != null) {
			listcode = app.identityList.getSocial().getListcode();
		}
		return listcode;
	}

	/**
	 * 不带标题栏显示Dialog
	 * @param context 上下文
	 * @param title 对话框标题
	 * @param content 对话框内容
	 */
	@SuppressLint("InflateParams")
	public static void  showDialog(Context context, String title,String content) {
		// Reuses the three-text layout with only the title and first text: the second text view
		// and its separator line are set to GONE.
		LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_three_textview, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.dialog_title);
		TextView tvDialog = (TextView) v.findViewById(R.id.dialog_one);
		TextView tv2Dialog = (TextView) v.findViewById(R.id.dialog_two);
		ImageView ivLine2 = (ImageView) v.findViewById(R.id.iv_line_two);
		tvTitle.setText(title);
		tvDialog.setText(content);
		ivLine2.setVisibility(View.GONE);
		tv2Dialog.setVisibility(View.GONE);
		Dialog deleteConfirmDialog = new Dialog(context, R.style.MyDialogStyle);
		deleteConfirmDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window content is set, and touching outside closes it.
		deleteConfirmDialog.show();
		deleteConfirmDialog.getWindow().setContentView(v);
	}
	
	/**
	 * 判断提供的电话号码是否是正确的手机格式
	 * @param mobiles 电话号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits that start with 1 and have 3, 4, 5, 7 or 8 second.
		// "13812345678" matches; "12812345678" and "1381234567" do not.
		Pattern p = Pattern.compile("^1[34578]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * 判断输入框内容，如果为空则弹出hintId对应的提示
	 * @param context 上下文
	 * @param content 文字内容
	 * @param hintId 提示信息
	 * @return
	 */
	public static boolean isEmptyStrAndShowToast(Context context,String content,int hintId){
		// Returns true after showing the toast, so a caller can write if
		// (isEmptyStrAndShowToast(...)) return; to stop on empty input.
		if(TextUtils.isEmpty(content)){
			AbToastUtil.showToast(context, hintId);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取控制台的栈顶的Activity名
	 * 获取包名和Activity名：topRunningActivityInfo.topActivity.getClassName()
	 * 获取包名：topRunningActivityInfo.topActivity.getPackageName();
	 * 类名：cn.test.MainActivity
	 * @param context 上下文
	 */
	public static String getTopActivity(Context context){
		 ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);//1）得到activity管理器————ActivityManager   
		 List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);  //2)通过管理器得到当前Task的信息  
		 String runningActivityName = "";
		 // getRunningTasks(1) asks for at most the single most recent task. The result is that
		 // task's fully qualified top activity class name, or "" when the list is null.
		 if(runningTaskInfos != null){   
			 //1、用getClassName()方法来获取正在运行的包名加Activity名  
			 runningActivityName = runningTaskInfos.get(0).topActivity.getClassName();
		 }
		 return runningActivityName;
	}
	
	/**
	 * 设置EditText 文字改变监听器，改变ImageView的可视性
	 * @param mEtFrom 监听的EditText
	 * @param ivFrom 联动改变的ImageView
	 */
	public static void setTextChangeLinster(EditText mEtFrom,final ImageView ivFrom){
		// Each call adds a new watcher, so calling it twice on one field stacks two watchers.
		mEtFrom.addTextChangedListener(new ImageClearTextWatcher(ivFrom, mEtFrom));
	}
	
	/**
	 * 设置EditText 文字改变监听器，使ImageView与TextView同时显示或隐藏
	 * @param mEtFrom 监听的EditText
	 * @param ivFrom 联动改变的ImageView
	 * @param tvFrom 联动改变的TextView
	 */
	public static void setTextChangeLinster(EditText mEtFrom,final ImageView ivFrom,final TextView tvFrom){
		mEtFrom.addTextChangedListener(new ImageTextClearWatcher(ivFrom, tvFrom, mEtFrom));
	}
	
	/**
	 * 设置输入框的最大长度，IamgeView为叉叉清除，TextView随内容显示或隐藏，达到最大长度时提示
	 * @param mEtFrom  监听的EditText
	 * @param ivFrom 联动改变的ImageView
	 * @param tvFrom 联动改变的TextView
	 * @param context 上下文
	 * @param maxLength 最大长度
	 */
	public static void setTextChangeLinster(EditText mEtFrom,final ImageView ivFrom,final TextView tvFrom,final Context context,final int maxLength){
		// The argument order differs: this method takes context before maxLength, while the
		// watcher's constructor takes maxLength before context.
		mEtFrom.addTextChangedListener(new MaxLengthTextWatcher(ivFrom, tvFrom, mEtFrom, maxLength, context));
	}
	
	/**
	 * 设置EditText 文字改变监听器，使ImageView与TextView同时显示或隐藏
	 * @param mEtFrom 监听的EditText
	 * @param ivFrom 联动改变的ImageView
	 * @param tvFrom 联动改变的TextView
	 */
	public static void setMoneyTextChangeLinster(EditText mEtFrom,final ImageView ivFrom,final TextView tvFrom){
		// Unlike the clear watchers, this one works in afterTextChanged and never clears the
		// field; it only toggles visibility.
		mEtFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				if (TextUtils.isEmpty(arg0.toString())) {
					ivFrom.setVisibility(View.GONE);
					tvFrom.setVisibility(View.INVISIBLE);
				} else {
					ivFrom.setVisibility(View.VISIBLE);
					tvFrom.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * 设置EditText 文字改变监听器，使ImageView与TextView同时显示或隐藏
	 * @param mEtFrom 监听的EditText
	 * @param ivFrom 联动改变的ImageView
	 * @param tvFrom 联动改变的TextView
	 * @param tvTo 联动改变的另一个TextView
	 */
	public static void setMoneyTextChangeLinster(EditText mEtFrom,final ImageView ivFrom,final TextView tvFrom,final TextView tvTo){
		// Same as the three-argument form, with a second TextView hidden and shown in step.
		mEtFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				if (TextUtils.isEmpty(arg0.toString())) {
					ivFrom.setVisibility(View.GONE);
					tvFrom.setVisibility(View.INVISIBLE);
					tvTo.setVisibility(View.INVISIBLE);
				} else {
					ivFrom.setVisibility(View.VISIBLE);
					tvFrom.setVisibility(View.VISIBLE);
					tvTo.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * 设置EditText 文字改变监听器，将输入的金额格式化后显示到TextView
	 * @param mEtFrom 监听的EditText
	 * @param tvTo 联动改变的TextView
	 */
	public static void setTextChangeLinster(EditText mEtFrom,final TextView tvTo){
		mEtFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Only tvTo receives the formatted copy. The EditText's own text is never changed,
				// so this watcher cannot trigger itself.
				String money = arg0.toString();
				if (TextUtils.isEmpty(money)) {
					tvTo.setVisibility(View.INVISIBLE);
				} else {
					// Without two or more decimals the whole text is formatted: "1234" shows
					// "1,234", "1234.5" shows "1,234.50", "12." shows "12.00", and ".5" (dot at
					// index 0) skips the cut and shows "0.50".
					if(money.contains(".")){
						int index = money.indexOf(".");
						if(index>0){
							if(money.length() >= index+2){
								if(money.substring(index+1, money.length()).length() > 1){
									// Cuts to two decimals before formatting: "12.345" becomes
									// "12.34", which formatMoneyWithDot shows as "12.34". Exactly
									// one decimal, or a leading dot, falls through to the full
									// text.
									String moneyTemp = money.substring(0, Math.min(money.length(), index+3));
									tvTo.setVisibility(View.VISIBLE);
									tvTo.setText(formatMoneyWithDot(moneyTemp));
									return;
								}
							}
						}
					}
					tvTo.setVisibility(View.VISIBLE);
					tvTo.setText(formatMoneyWithDot(money));
				}
			}
		});
	}
	
	/**
	 * 设置EditText 文字改变监听器，将输入的金额转成TextView金额显示
	 * @param mEtFrom 监听的EditText
	 * @param tvTo 联动改变的TextView
	 * @param context 上下文
	 */
	public static void setTextChangeMoneyLinster(EditText mEtFrom,final TextView tvTo,final Context context){
		mEtFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Unlike the previous watcher, this one goes through formatMoney, so large values
				// switch to 万 or 亿 units instead of using thousands separators.
				String money = arg0.toString();
				if (TextUtils.isEmpty(money)) {
					tvTo.setVisibility(View.INVISIBLE);
				} else {
					// Text that is not cut is formatted whole: "25000" shows "2.5万" and "8.5"
					// shows "8.5".
					if(money.contains(".")){
						int index = money.indexOf(".");
						if(index>0){
							if(money.length() >= index+2){
								if(money.substring(index+1, money.length()).length() > 1){
									// Input with two or more decimals is cut to two decimals before
									// formatting: "1.234" becomes "1.23", which shows as
									// "1.23". A leading dot (index 0) skips the cut.
									String moneyTemp = money.substring(0, Math.min(money.length(), index+3));
									tvTo.setVisibility(View.VISIBLE);
									tvTo.setText(QkyCommonUtils.formatMoney(moneyTemp));
									return;
								}
							}
						}
					}
					tvTo.setVisibility(View.VISIBLE);
					tvTo.setText(QkyCommonUtils.formatMoney(money));
				}
			}
		});
	}
	/**
	 * 选择弹出框
	 * 
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public static void showMessageDialog(String message, Context context) {
		// Only dialog_two gets a click listener, and it dismisses the dialog; touching outside
		// also closes it.
		LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		TextView tvDialog = (TextView) v.findViewById(R.id.dialog_one);
		TextView tvOk = (TextView) v.findViewById(R.id.dialog_two);
		tvDialog.setText(message);
		final Dialog deleteConfirmDialog = new Dialog(context, R.style.MyDialogStyle);
		deleteConfirmDialog.setCanceledOnTouchOutside(true);
		deleteConfirmDialog.show();
		deleteConfirmDialog.getWindow().setContentView(v);
		
		//确认
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteConfirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * 初始化公共请求参数
	 * @param context
	 * @param param
	 */
	public static void initCommonParams(Context context,AbRequestParams param){
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (QKYApplication.getInstance().identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		// listuserid and ids both receive the identity's sysid. listid is added only when a social
		// record exists, so with nothing loaded the params are left as they were.
		if(app.identityList != null){
			if(app.identityList != null && app.identityList.getIdentity() != null){
				param.put("listuserid", app.identityList.getIdentity().getSysid());
				param.put("ids", app.identityList.getIdentity().getSysid());
			}
			if (app.identityList != null
					&& app.identityList.getSocial() != null) {
				param.put("listid", app.identityList.getSocial().getListid());
			}
		}
	}
	
	/**
	 * 获取当前登陆用户
	 * 
	 * @param context
	 * @return
	 */
	public static Identity getLoginUser(Context context) {
		// Returns null when no identity is loaded.
		Identity mIdentity = null;
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (QKYApplication.getInstance().identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getIdentity() != null) {
			
			mIdentity = app.identityList.getIdentity();
		}
		return mIdentity;
	}
	
	/**
	 * 返回用户名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context) {
		// Defaults to a single space when no identity is loaded; otherwise it holds
		// getUser_name().
		String listuserid = " ";
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (QKYApplication.getInstance().identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getIdentity() != null) {
			Identity mIdentity = app.identityList.getIdentity();
			listuserid = mIdentity.getUser_name();
		}
		return listuserid;
	}
	
	/**
	 * 获取当前登陆用户的listuserId
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserListId(Context context) {
		// Returns the identity's sysid, the same value initCommonParams sends as listuserid, or a
		// single space when no identity is loaded.
		String listuserid = " ";
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (QKYApplication.getInstance().identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getIdentity() != null) {
			Identity mIdentity = app.identityList.getIdentity();
			listuserid = mIdentity.getSysid();
		}
		return listuserid;
	}
	
	/**
	 * 判断userid是否是当前登录人
	 * @param context
	 * @param userid
	 * @return
	 */
	public static boolean  isSelf(Context context,String userid){
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null
				&& app.identityList.getIdentity() != null) {
			Identity mIdentity = app.identityList.getIdentity();
			// A null userid never counts as the current user; otherwise this is an exact string
			// comparison against sysid.
			if(userid != null && userid.equals(mIdentity.getSysid())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断service是否已经运行
	 */
	public static boolean isServiceWork(Context mContext, String serviceName) {  
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100); //100代表获取的条数
		if (runningService.size() > 0) {
			for (int i = 0; i < runningService.size(); i++) {
				// Compares the fully qualified class name, package included, against only the
				// services in the returned list of at most 100.
				if (runningService.get(i).service.getClassName().equals(serviceName)) {
					isWork = true;
					break;
				}
			}
		}
		return isWork;
	}  
	
	/**
	 * 跳转到GPS设置页
	 */
	public static void goToGpsSetting(Context context){
		Intent mIntent = new Intent();
		mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(mIntent);
		} catch (ActivityNotFoundException ex) {
			// If no activity handles location settings, the same intent is retried with the
			// general settings action, and a failure there is ignored.
			mIntent.setAction(Settings.ACTION_SETTINGS);
			try {
				context.startActivity(mIntent);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 判断GPS是否打开
	 * @param cxt
	 * @return
	 */
	public static boolean isGpsOpen(Context cxt){
		LocationManager alm = (LocationManager) cxt.getSystemService(Context.LOCATION_SERVICE);
		// Checks only the GPS provider; network-based location being on does not count.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断网络是否可用
	 * @param context context
	 * @return true 可用,false不可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo gives null when there is no active network, which maps to
			// false, as does a null context.
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 是否是邮箱
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email){   
		Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");   
		Matcher m = p.matcher(email);
		return    m.matches();
	}
	
	/**
	 * 判断是否是ceo登录
	 * @return
	 */
	public static boolean isCeoLogin(Context context){
		QKYApplication app = (QKYApplication)context.getApplicationContext();
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList != null && app.identityList.getIdentity() != null && app.identityList.getSocial() != null){
			Identity user = app.identityList.getIdentity();
			String userRole = user.getUser_role();
			// True only when user_role is "9" or "1" and comfrom is "3". identityList, identity
			// and social must all be present, even though social is not read.
			return ("9".equals(userRole) || "1".equals(userRole)) && "3".equals(user.getComfrom());
		}else{
			return false;
		}
	}
	
	/**
	 * Reports whether the configured locale's language is Chinese. getLanguage() excludes the
	 * region, so "zh" matches both simplified and traditional Chinese locales.
	 */
	public static Boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
	
}
