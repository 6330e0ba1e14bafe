/*
 * Lets the user create a new calendar entry or edit an existing one, then sends it to the server
 * and returns the saved entry to the caller. onCreate reads the launch intent (a start time, a
 * customer id, or an existing CalendarRemark), fills in default times, and when editing copies the
 * remark into the form with fillFromRemark. Click handlers open pickers and album or camera
 * screens with request codes 0 to 4; onActivityResult writes the results into startTime, endTime,
 * remindTime and selectedImages. save checks the form and fills the inherited abRequestParams. If
 * images are selected, it uploads them on a worker thread; onUploadDone posts the outcome to
 * uploadHandler, which sends the save request, and SaveResponseHandler then broadcasts the stored
 * entry and finishes the screen.
 */
package com.nortatec.app.modules.calendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.NoticeListAdapter;
import com.nortatec.app.modules.office.task.activity.TaskLookAttamentActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.NortatecDateUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新建或编辑日程
 * 
 * 
 */
public class CalendarCreateActivity extends BaseActivity implements
		FileUploader.UploadListener {

	// android上下文
	Context context;

	// 渲染异步加载图片的类
	private BitmapUtils bitmapUtils = null;

	Dialog dialog;

	/**
	 * Assigned in onCreate from getResources(). initLists reads both string arrays through it, and
	 * the monthly reminder text in fillFromRemark and request 2 is formatted with it.
	 */
	Resources resources;

	/**
	 * Row, floating label and value text for the repeat setting. When reminders are switched off,
	 * clickNoticeSetting and fillFromRemark disable and grey this row together with the
	 * reminder-time row.
	 */
	@ViewInject(R.id.ll_renotice_setting)
	private LinearLayout renoticeLayout;
	@ViewInject(R.id.tv_renotice_setting)
	TextView renoticeLabel;
	@ViewInject(R.id.et_renotice_setting)
	TextView renoticeText;// 重复提醒

	/**
	 * Picture picker row. onCreate hides it when editing an existing entry, and shows
	 * attachmentLayout instead.
	 */
	@ViewInject(R.id.calendar_pictures)
	private LinearLayout picturesLayout;
	@ViewInject(R.id.calendar_pictures_nums)
	private TextView picturesCountText;

	/**
	 * Images queued for upload. The album result (request 3) replaces the whole list, while a
	 * camera shot (request 4) appends one item. The camera paths refuse to add a sixth image. save
	 * turns each path into a File in uploadFiles.
	 */
	ArrayList<ImageItem> selectedImages;

	/**
	 * Each text field comes as a floating label, an editor and a clear icon. onCreate hands each
	 * trio to QkyCommonUtils.setTextChangeLinster, and fillFromRemark shows the label itself when
	 * it fills in text.
	 */
	@ViewInject(R.id.tv_create_remark)
	private TextView remarkLabel;
	@ViewInject(R.id.et_create_remark)
	private EditText remarkEdit;
	@ViewInject(R.id.iv_create_remark)
	private ImageView remarkClear;

	@ViewInject(R.id.tv_area)
	private TextView areaLabel;
	@ViewInject(R.id.et_area)
	private EditText areaEdit;
	@ViewInject(R.id.iv_area_clear)
	private ImageView areaClear;

	@ViewInject(R.id.title)
	private TextView titleText;

	/**
	 * Attachment row, shown only when editing. Its text reports how many pictures the existing
	 * entry already has, and tapping it opens them in TaskLookAttamentActivity.
	 */
	@ViewInject(R.id.ll_attachment)
	private LinearLayout attachmentLayout;
	@ViewInject(R.id.tv_attachment)
	private TextView attachmentLabel;
	@ViewInject(R.id.et_attachment)
	private TextView attachmentText;

	/**
	 * Whether a reminder is on. clickNoticeSetting toggles it, and fillFromRemark clears it when
	 * alerttype is "-1". While it is true, save refuses to send an empty reminder time.
	 */
	private boolean noticeEnabled = true;

	/**
	 * Built from R.array.repetition in initLists. The position chosen in showRenoticeDialog
	 * becomes repeatIndex and is sent as the "repeat" parameter.
	 */
	private ArrayList<String> repeatItems;
	private String[] repeatArray;

	/**
	 * Position in the notice_time list, sent as "alerttype" for timed entries. It is -1 while
	 * reminders are off. onCreate starts it at 0, or at the parsed alerttype of an entry being
	 * edited.
	 */
	int noticeIndex = -1;// 提醒Index
	int defaultNoticeIndex = 0;// 默认
	/**
	 * Position in the repetition list. Besides being sent as "repeat", it decides how a picked
	 * reminder date-time is rendered in request 2. For example, 1 shows the every-day string plus
	 * HH:mm, and 0 shows the full date plus HH:mm.
	 */
	int repeatIndex = -1;// 重复Index

	/**
	 * Stays "0" for a new entry. onCreate replaces it with the edited remark's sysid, and save
	 * sends it as "dutyid".
	 */
	private String dutyId = "0";

	/**
	 * Entry being edited, taken from the "calendar" extra; null for a new entry. On a successful
	 * save it is replaced by the "duty" object the server returns.
	 */
	private CalendarRemark calendarRemark;

	/**
	 * First read from the "customerid" extra, then overwritten by the remark's customer id when
	 * editing. save adds it to the request only when it is non-empty.
	 */
	private String customerId;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread. onUploadDone and initUpload post to it from the upload thread, which lets toasts
	 * and the follow-up request run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler uploadHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Upload succeeded. The text returned by the uploader becomes "addFile", and the
			// params already built by save are sent. uploading is cleared first, so a later save
			// is not blocked.
			case 102:
				AbToastUtil.showToast(context,
						getResources().getString(R.string.add_upload_success));
				uploading = false;
				abRequestParams.put("addFile", (String) msg.obj);

				qkyApplication.httpConfig.qkyAddorUpdateCalendar(abRequestParams,
						new SaveResponseHandler(context));

				break;

			// Upload failed. msg.arg1 carries the responseCode from onUploadDone.
			case 101:// 以下为错误处理
				uploading = false;
				// With no file list, or exactly one file, a generic error is shown; otherwise the
				// message names a number.
				if (uploadFiles == null) {
					AbToastUtil.showToast(context,
							getResources()
									.getString(R.string.add_upload_error));
				} else if (uploadFiles.size() == 1) {
					AbToastUtil.showToast(context,
							getResources()
									.getString(R.string.add_upload_error));
				} else {
					// The number shown is arg1 plus one, so a responseCode of 2 shows 3.
					int current = msg.arg1 + 1;
					AbToastUtil.showToast(context, getResources().getString(
							R.string.add_upload_error_current, current + ""));
				}
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Created empty in initLists. onDestroy deletes every listed file that still exists on disk.
	 */
	List<File> tempFiles;

	/**
	 * 在子线程中上传所选图片，结果通过 onUploadDone 回调
	 */
	private Runnable uploadRunnable = new Runnable() {

		// Runs on the thread started by save. It registers this activity as the listener, so
		// onUploadDone receives the outcome, then uploads uploadFiles under the form name "img".
		public void run() {
			FileUploader fileUploader = FileUploader.getInstance();
			fileUploader.setOnUploadProcessListener(CalendarCreateActivity.this);
			fileUploader.uploadFiles(uploadFiles, "img", "http://image.example/manyresources", null);
		}

	};

	/**
	 * Rebuilt from selectedImages on every save. It is cleared first, so a retried save does not
	 * upload the same file twice.
	 */
	List<File> uploadFiles;

	/**
	 * Set true when save starts an upload thread, and set false in both upload handler cases.
	 * While it is true, save returns at once, so repeated taps cannot start a second upload.
	 */
	private boolean uploading = false;

	/**
	 * 初始化
	 */
	private void initialize() {
		// Image loader with a disk cache on external storage. It decodes to RGB_565 (2 bytes per
		// pixel instead of 4), caps images at 160x160, and uses the default header icon while
		// loading and on failure.
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(
				context,
				Environment.getExternalStorageDirectory()
						+ "/NortaTec/ImageCache");
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@ViewInject(R.id.tv_theme)
	private TextView themeLabel;
	@ViewInject(R.id.et_theme)
	private EditText themeEdit;
	@ViewInject(R.id.iv_theme_clear)
	private ImageView themeClear;

	/**
	 * Reminder date-time string. It is set from the date-time picker (request 2) or from the
	 * remark's dutytime, and emptied when a list item is chosen. save sends it as "dutytime" only
	 * in all-day mode.
	 */
	String remindTime;

	@ViewInject(R.id.iv_is_allday)
	private ImageView allDayIcon;

	@ViewInject(R.id.tv_starttime)
	private TextView startTimeLabel;
	@ViewInject(R.id.et_starttime)
	private TextView startTimeText;

	@ViewInject(R.id.tv_endtime)
	private TextView endTimeLabel;
	@ViewInject(R.id.et_endtime)
	private TextView endTimeText;

	@ViewInject(R.id.iv_notice_setting)
	private ImageView noticeIcon;

	@ViewInject(R.id.ll_time_remind)
	private LinearLayout timeRemindLayout;
	@ViewInject(R.id.tv_time_remind)
	TextView timeRemindLabel;
	@ViewInject(R.id.et_time_remind)
	TextView timeRemindText;

	/**
	 * allDay and wholeDay are kept in step: wholeDay is the "1"/"0" form sent to the server.
	 * startTime and endTime hold date-time strings whose first ten characters are the date, as the
	 * picker code relies on.
	 */
	boolean allDay = false;
	private String startTime;
	private String endTime;
	private String wholeDay = "0";

	/**
	 * Taken from the "data" extra and parsed as yyyy-MM-dd HH:mm:ss in resetDefaultTime. If it is
	 * absent or fails to parse, the current time is used instead.
	 */
	private String initialTime;// 外界传给日程页面的时间

	/**
	 * Built from R.array.notice_time. Item 0 is the default reminder text shown by onCreate and by
	 * clickAllDay.
	 */
	private ArrayList<String> noticeTimeItems;

	private String[] noticeTimeArray;

	/**
	 * normalRemindText holds the last text produced by the date-time picker (request 2).
	 * allDayRemindText holds the last text chosen from the notice list. clickAllDay puts one of
	 * them back when the mode changes.
	 */
	String normalRemindText;
	String allDayRemindText;

	/**
	 * 将remark中的数据填入到对应的文本框中，如果remark为空，则清空
	 */
	private void fillFromRemark() {
		// Runs after resetDefaultTime in onCreate. When a time field in the remark is empty, only
		// the shown text is cleared, so startTime and endTime keep the defaults.
		String temp;
		temp = calendarRemark.getDuty_title();
		if (!TextUtils.isEmpty(temp)) {
			themeEdit.setText(temp);
			themeLabel.setVisibility(View.VISIBLE);
			themeEdit.setSelection(themeEdit.getText().length());
		} else {
			themeEdit.setText("");
		}
		// wholeday is read before the times because it decides how they are completed and
		// formatted. An empty value leaves allDay as it was.
		temp = calendarRemark.getWholeday();
		if (!TextUtils.isEmpty(temp)) {

			if ("1".equals(temp)) {
				allDayIcon.setImageResource(R.drawable.help_open);
				allDay = true;
				wholeDay = "1";
			} else {
				allDayIcon.setImageResource(R.drawable.help_close);
				allDay = false;
				wholeDay = "0";
			}

		}

		temp = calendarRemark.getStarttime();
		if (!TextUtils.isEmpty(temp)) {
			if (allDay) {
				// An all-day remark stores only a date, so yyyy-MM-dd becomes yyyy-MM-dd 00:00:00.
				startTime = temp + " 00:00:00";
			} else {
				startTime = temp;
			}
			startTimeLabel.setVisibility(View.VISIBLE);
			// Date-only format in all-day mode, date-time format when wholeday is "0". When
			// wholeday is empty and the entry is not all-day, neither branch runs and the default
			// text from resetDefaultTime stays.
			if (allDay) {
				startTimeText.setText(NortatecDateUtil.newFormatDateTo(context,
						startTime));
			} else if ("0".equals(calendarRemark.getWholeday())) {
				startTimeText.setText(NortatecDateUtil.newFormatDate(context,
						startTime));
			}
		} else {
			startTimeText.setText("");
		}
		temp = calendarRemark.getEndtime();
		if (!TextUtils.isEmpty(temp)) {
			if (allDay) {
				// Ending at 23:59:59 makes a same-day all-day entry span almost a full day, so the
				// start-before-end check in save passes.
				endTime = temp + " 23:59:59";
			} else {
				endTime = temp;
			}
			endTimeLabel.setVisibility(View.VISIBLE);
			if (allDay) {
				endTimeText.setText(NortatecDateUtil.newFormatDateTo(context,
						endTime));
			} else if ("0".equals(calendarRemark.getWholeday())) {
				endTimeText.setText(NortatecDateUtil.newFormatDate(context,
						endTime));
			}
		} else {
			endTimeText.setText("");
		}
		// "-1" means the reminder is off and greys out both reminder rows. Any other value, or an
		// empty one, turns it on.
		temp = calendarRemark.getAlerttype();

		if (!TextUtils.isEmpty(temp)) {
			if ("-1".equals(temp)) {
				noticeIcon.setImageResource(R.drawable.help_close);
				timeRemindLayout.setEnabled(false);
				renoticeLayout.setEnabled(false);
				noticeEnabled = false;
				timeRemindLayout.setBackgroundResource(R.drawable.globe_bg);
				renoticeLayout.setBackgroundResource(R.drawable.globe_bg);

			} else {
				noticeIcon.setImageResource(R.drawable.help_open);

				timeRemindLayout.setEnabled(true);
				renoticeLayout.setEnabled(true);
				noticeEnabled = true;
				timeRemindLayout
						.setBackgroundResource(R.drawable.bg_white_to_global);
				renoticeLayout
						.setBackgroundResource(R.drawable.bg_white_to_global);

			}

		} else {
			noticeIcon.setImageResource(R.drawable.help_open);
			timeRemindLayout.setEnabled(true);
			renoticeLayout.setEnabled(true);
			noticeEnabled = true;
		}

		String dutytime = calendarRemark.getDutytime();
		String repeat = calendarRemark.getRepeat();

		// dutytime is sliced by position, as in yyyy-MM-dd HH:mm:ss: 0-10 is the date, 5-7 the
		// month, 8-10 the day, and 11-16 HH:mm. The repeat code picks the layout, and an unknown
		// code shows the first sixteen characters.
		if (!TextUtils.isEmpty(dutytime)) {
			remindTime = dutytime;
			// If repeat is empty, the reminder text keeps whatever it showed before (the first
			// notice_time item set in onCreate), but the label is still shown.
			if (!TextUtils.isEmpty(repeat)) {
				if ("0".equals(repeat)) {
					timeRemindText.setText(NortatecDateUtil.newFormatDateTo(
							context, dutytime)
							+ " "
							+ dutytime.substring(11, 16));
				} else if ("1".equals(repeat)) {
					timeRemindText.setText(getResources().getString(
							R.string.crm_every_day)
							+ " " + dutytime.substring(11, 16));
				} else if ("2".equals(repeat)) {
					timeRemindText.setText(getResources().getString(
							R.string.every)
							+ NortatecDateUtil.getWeek(context,
									dutytime.substring(0, 10))
							+ " "
							+ dutytime.substring(11, 16));
				} else if ("3".equals(repeat)) {
					timeRemindText.setText(String.format(resources
							.getString(R.string.notice_every_month), dutytime
							.substring(8, 10), dutytime.substring(11, 16)));
				} else if ("4".equals(repeat)) {
					timeRemindText.setText(getResources().getString(
							R.string.crm_every_year)
							+ " "
							+ dutytime.substring(5, 7)
							+ "-"
							+ dutytime.substring(8, 10)
							+ " "
							+ dutytime.substring(11, 16));
				} else if ("5".equals(repeat)) {
					timeRemindText.setText(getResources().getString(
							R.string.every_working_days)
							+ " " + dutytime.substring(11, 16));
				} else {
					timeRemindText.setText(dutytime.substring(0, 16));
				}
			}

			timeRemindLabel.setVisibility(View.VISIBLE);

		} else {
			timeRemindText.setText("");
			timeRemindLabel.setVisibility(View.INVISIBLE);
		}
		// The repeat description from the server is shown as-is, not looked up in repeatArray.
		temp = calendarRemark.getRepeatdesc();

		if (!TextUtils.isEmpty(temp)) {

			renoticeText.setText(temp);
			renoticeLabel.setVisibility(View.VISIBLE);
		} else {
			renoticeText.setText("");
		}
		// Only the count of existing pictures is shown here. The pictures themselves are opened by
		// clickCheckAttachment.
		if (calendarRemark.getPictures() != null) {
			int size = calendarRemark.getPictures().size();
			if (size > 0) {
				String affixText = String.format(
						getResources().getString(
								R.string.task_detail_has_affix),
						size + "");

				attachmentText.setText(affixText);
				attachmentLabel.setVisibility(View.VISIBLE);
			}
		}
		temp = calendarRemark.getAddress();
		if (!TextUtils.isEmpty(temp)) {
			areaEdit.setText(temp);
			areaLabel.setVisibility(View.VISIBLE);
		} else {
			areaEdit.setText("");
		}

		temp = calendarRemark.getDutydesc();
		if (!TextUtils.isEmpty(temp)) {
			remarkEdit.setText(temp);
			remarkLabel.setVisibility(View.VISIBLE);
		} else {
			remarkEdit.setText("");
		}

	}

	/**
	 * 保存日程
	 */
	private void save() {
		// An upload for the previous save is still running, and the request will be sent when it
		// ends.
		if (uploading) {
			return;
		}
		String theme = themeEdit.getText().toString();// 主题
		// The checks run in order (theme, time order, reminder text). The first one that fails
		// shows a toast, and nothing is sent.
		if (TextUtils.isEmpty(theme)) {
			AbToastUtil.showToast(context, R.string.input_theme);

		}
		else if (NortatecDateUtil.getOffectMillis(startTime, endTime) <= 0) {
			// Reached when the end is not after the start. Equal start and end times also land
			// here.
			AbToastUtil.showToast(context, R.string.apply_time_error);
		} else if (noticeEnabled
				&& TextUtils.isEmpty(timeRemindText.getText().toString())) {
			AbToastUtil.showToast(context, R.string.set_prompt_time);
		} else {

			// The identity is loaded from the database only when the application has not cached
			// it. "listuserid" and "listid" are added only if their parts exist.
			if (qkyApplication.identityList == null) {
				qkyApplication.identityList = DbUtil.getIdentityList(context);
			}
			if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity()
						.getSysid());
			}
			if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial()
						.getListid());// 链接id
			}
			abRequestParams.put("dutyid", dutyId);// 日程ID
			// Both values are list positions. alerttype is -1 while reminders are off.
			abRequestParams.put("repeat", repeatIndex + "");
			abRequestParams.put("alerttype", noticeIndex + "");
			abRequestParams.put("duty_title", theme);// 日程主题
			abRequestParams.put("starttime", startTime);// 开始时间

			abRequestParams.put("endtime", endTime);// 结束时间

			abRequestParams.put("typeid", "0");// 日程类别id
			abRequestParams.put("isfinish", "1");// 完成状态

			abRequestParams.put("dutydesc", remarkEdit.getText().toString());// 日程备注

			abRequestParams.put("comfrom", "1");// 来源标示
			abRequestParams.put("type", "2");// 日程类型
			abRequestParams.put("address", areaEdit.getText().toString());// 地点
			abRequestParams.put("isvisible", "1");
			abRequestParams.put("wholeday", wholeDay);
			// For all-day entries, dutytime is sent and alerttype is overwritten with "0" or "-1".
			// The list position put earlier therefore only reaches the server for timed entries.
			if (allDay) {
				abRequestParams.put("dutytime", remindTime);
				if (noticeEnabled) {
					abRequestParams.put("alerttype", "0");
				} else {
					abRequestParams.put("alerttype", "-1");
				}
			}
			if (!TextUtils.isEmpty(customerId)) {
				abRequestParams.put("customerid", customerId);
			}

			// Each selected image path becomes a File. The request is sent after the upload, from
			// uploadHandler case 102 with "addFile" added.
			uploadFiles.clear();
			for (int i = 0; i < selectedImages.size(); i++) {
				File file = new File(selectedImages.get(i).getImagePath());
				uploadFiles.add(file);
			}

			// With no images, the request goes out at once on this thread.
			if (uploadFiles.size() > 0) {
				uploading = true;
				new Thread(uploadRunnable).start();
			} else {
				qkyApplication.httpConfig.qkyAddorUpdateCalendar(
						abRequestParams, new SaveResponseHandler(context));
				
			}

			Log.i("testuser", "新建编辑日程  " + abRequestParams.getParamString());
		}
	}

	/**
	 * 单击选择是否是全天
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_is_allday)
	private void clickAllDay(View view) {
		// allDay still holds the old mode here. The true branch switches to timed mode and shows
		// the last list choice, or notice_time item 0. The false branch switches to all-day and
		// shows the last picked date-time, or hides the reminder.
		if (allDay) {
			allDayIcon.setImageResource(R.drawable.help_close);
			wholeDay = "0";
			timeRemindLabel.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(allDayRemindText)) {
				timeRemindText.setText(allDayRemindText);
				timeRemindLabel.setVisibility(View.VISIBLE);
			} else {
				timeRemindText.setText(noticeTimeArray[0]);
				timeRemindLabel.setVisibility(View.VISIBLE);
			}

		} else {
			allDayIcon.setImageResource(R.drawable.help_open);
			wholeDay = "1";

			if (!TextUtils.isEmpty(normalRemindText)) {
				timeRemindText.setText(normalRemindText);
				timeRemindLabel.setVisibility(View.VISIBLE);
			} else {
				timeRemindText.setText("");
				timeRemindLabel.setVisibility(View.INVISIBLE);
			}

		}

		allDay = !allDay;

		// Runs after the flip, so the defaults match the new mode. Any start and end the user had
		// already picked are replaced.
		resetDefaultTime();
	}

	/**
	 * 单击清空
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_area_clear)
	private void clickAreaClear(View view) {
		areaEdit.getText().clear();
	}

	/**
	 * 单击返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.title_layout_return)
	private void clickBack(View view) {
		finish();
	}

	/**
	 * 单击查看附件
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_attachment)
	private void clickCheckAttachment(View view) {

		Intent it = new Intent(CalendarCreateActivity.this,
				TaskLookAttamentActivity.class);
		// The viewer opens only when the edited entry has at least one picture. A new entry has no
		// remark, so this path needs calendarRemark to be set.
		ArrayList<CrmAttachment> attachments = (ArrayList<CrmAttachment>) calendarRemark
				.getPictures();
		if (attachments != null) {
			if (attachments.size() > 0) {
				it.putExtra("attachment", attachments);
				startActivity(it);
			}
		}

	}

	/**
	 * 单击设置提醒时间
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_time_remind)
	private void clickNoticeSet(View view) {
		// All-day entries pick a full reminder date-time (request 2). Timed entries choose a
		// relative option from the notice list.
		if (allDay) {

			Intent intent = new Intent(context, DateAndTimePickerActivity.class);
			startActivityForResult(intent, 2);
		} else {
			showNoticeDialog();
		}

	}

	/**
	 * 单击是否设置提醒
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_notice_setting)
	private void clickNoticeSetting(View view) {
		// Switching off disables both reminder rows and keeps the current position for later.
		// Switching on restores it into noticeIndex.
		if (noticeEnabled) {
			noticeIcon.setImageResource(R.drawable.help_close);
			timeRemindLayout.setEnabled(false);
			renoticeLayout.setEnabled(false);
			// -1 marks the reminder as off. Turning it back on restores the earlier choice, kept
			// in defaultNoticeIndex.
			defaultNoticeIndex = noticeIndex;
			noticeIndex = -1;
			timeRemindLayout.setBackgroundResource(R.drawable.globe_bg);
			renoticeLayout.setBackgroundResource(R.drawable.globe_bg);

		} else {
			noticeIcon.setImageResource(R.drawable.help_open);
			timeRemindLayout.setEnabled(true);
			renoticeLayout.setEnabled(true);
			timeRemindLayout.setBackgroundResource(R.drawable.bg_white_to_global);
			renoticeLayout.setBackgroundResource(R.drawable.bg_white_to_global);
			noticeIndex = defaultNoticeIndex;

		}
		noticeEnabled = !noticeEnabled;
	}

	/**
	 * 单击上传图片
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_pictures)
	private void clickPictures(View view) {

		showPhotoDialog();

	}

	/**
	 * 单击清空
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_create_remark)
	private void clickRemarkClear(View view) {
		remarkEdit.getText().clear();
	}

	/**
	 * 单击设置重复提醒
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_renotice_setting)
	private void clickRenoticeSetting(View view) {
		showRenoticeDialog();
	}

	/**
	 * 单击保存
	 * 
	 * @param view
	 */
	@OnClick(R.id.title_layout_save)
	private void clickSave(View view) {
		save();
	}

	/**
	 * 单击设置结束时间
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_select_endtime)
	private void clickSelectEditTime(View view) {
		Intent intent = null;
		// All-day mode picks only a date, and the picker is seeded with the first ten characters
		// of endTime. The result comes back as request 1.
		if (allDay) {
			intent = new Intent(context, DatePickerActivity.class);
			if (endTime != null) {
				if (endTime.length() >= 10) {
					intent.putExtra("defaulttime", endTime.substring(0, 10));
				}
			}
		} else {
			intent = new Intent(context, DateAndTimePickerActivity.class);
			intent.putExtra("defaulttime", endTime);
		}

		startActivityForResult(intent, 1);
	}

	/**
	 * 单击设置开始时间
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_select_starttime)
	private void clickSelectStartTime(View view) {
		Intent intent = null;
		// Same as the end time, but the result comes back as request 0.
		if (allDay) {

			intent = new Intent(context, DatePickerActivity.class);
			if (startTime != null) {
				if (startTime.length() >= 10)
					intent.putExtra("defaulttime", startTime.substring(0, 10));
			}
		} else {
			intent = new Intent(context, DateAndTimePickerActivity.class);
			intent.putExtra("defaulttime", startTime);
		}
		startActivityForResult(intent, 0);
	}

	/**
	 * 单击清空
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_theme_clear)
	private void clickThemeClear(View view) {
		themeEdit.getText().clear();
	}

	/**
	 * 设置时间默认值
	 */
	@SuppressLint("SimpleDateFormat")
	private void resetDefaultTime() {
		// Base time is initialTime, or now, plus one hour. For example, with a base of 09:40 a
		// timed entry runs 10:00 to 11:00. With a base of 23:30 the added hour crosses midnight,
		// so an all-day default falls on the next date.
		Calendar calendar = Calendar.getInstance();
		if (initialTime != null) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				calendar.setTime(format.parse(initialTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		calendar.add(Calendar.HOUR_OF_DAY, 1);

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added for the text.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		if (allDay) {
			startTime = AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day
					+ " " + "00:00:00");
			endTime = AbStrUtil.dateTimeFormat(calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1)
					+ "-"
					+ calendar.get(Calendar.DAY_OF_MONTH) + " " + "23:59:59");

			startTimeText.setText(NortatecDateUtil.newFormatDateTo(context,
					startTime));
			endTimeText.setText(NortatecDateUtil.newFormatDateTo(context,endTime));
		} else {
			startTime = AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day
					+ " " + hour + ":00:00");
			// A second hour is added after the start is built, so the end is exactly one hour
			// later. Calendar rolls the date when that passes midnight.
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			endTime = AbStrUtil.dateTimeFormat(calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH) + " "
					+ calendar.get(Calendar.HOUR_OF_DAY) + ":00:00");

			startTimeText.setText(NortatecDateUtil.newFormatDate(context,startTime));
			endTimeText.setText(NortatecDateUtil.newFormatDate(context,endTime));
		}

		startTimeLabel.setVisibility(View.VISIBLE);
		endTimeLabel.setVisibility(View.VISIBLE);

	}

	/**
	 * 初始化数据列表
	 */
	private void initLists() {
		// Called from onCreate after resources is set. It builds the two option lists and the
		// empty image and file lists that save and onActivityResult expect to exist.
		noticeTimeItems = new ArrayList<String>();
		noticeTimeArray = resources.getStringArray(R.array.notice_time);
		for (int i = 0; i < noticeTimeArray.length; i++) {
			noticeTimeItems.add(noticeTimeArray[i]);
		}

		repeatItems = new ArrayList<String>();
		repeatArray = resources.getStringArray(R.array.repetition);
		for (int i = 0; i < repeatArray.length; i++) {
			repeatItems.add(repeatArray[i]);
		}

		selectedImages = new ArrayList<ImageItem>();
		uploadFiles = new ArrayList<>();
		tempFiles = new ArrayList<File>();
	}

	/**
	 * 显示提醒时间的对话框
	 */
	@SuppressLint("InflateParams")
	private void showNoticeDialog() {
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_list_with_header, null);
		ListView listView = (ListView) linearLayout.findViewById(R.id.list);
		TextView titleView = (TextView) linearLayout.findViewById(R.id.tv_title);
		LinearLayout cancelLayout = (LinearLayout) linearLayout
				.findViewById(R.id.ll_cancel);

		titleView.setText(getResources().getString(R.string.notice_setting));

		final NoticeListAdapter adapter = new NoticeListAdapter(context,
				noticeTimeItems);
		listView.setAdapter(adapter);
		// When a reminder is set, the current choice is highlighted and scrolled into view.
		if (noticeIndex != -1) {
			adapter.setSelectItem(noticeIndex);
			listView.setSelection(noticeIndex);
			adapter.notifyDataSetInvalidated();
		}

		// The dialog is shown before its window content is replaced with the inflated list layout.
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(linearLayout);
		dialog.setCanceledOnTouchOutside(true);

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A list choice becomes the reminder text and is kept in allDayRemindText.
				// remindTime is emptied, so a date-time picked earlier is not sent.
				timeRemindText.setText(noticeTimeItems.get(position));
				allDayRemindText = timeRemindText.getText().toString();
				remindTime = "";
				noticeIndex = position;
				adapter.setSelectItem(noticeIndex);
				adapter.notifyDataSetInvalidated();

				dialog.dismiss();
			}
		});

		cancelLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 显示重复提醒的对话框
	 */
	@SuppressLint("InflateParams")
	private void showRenoticeDialog() {
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_list_with_header, null);
		ListView listView = (ListView) linearLayout.findViewById(R.id.list);
		TextView titleView = (TextView) linearLayout.findViewById(R.id.tv_title);
		LinearLayout cancelLayout = (LinearLayout) linearLayout
				.findViewById(R.id.ll_cancel);

		titleView.setText(getResources().getString(R.string.renotice_setting));

		final NoticeListAdapter adapter = new NoticeListAdapter(context, repeatItems);
		listView.setAdapter(adapter);
		if (repeatIndex != -1) {
			adapter.setSelectItem(repeatIndex);
			listView.setSelection(repeatIndex);
			adapter.notifyDataSetInvalidated();
		}

		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(linearLayout);
		dialog.setCanceledOnTouchOutside(true);

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Changing the repeat option does not redraw the current reminder text. Only the
				// next request 2 result is formatted with the new index.
				renoticeText.setText(repeatItems.get(position));
				repeatIndex = position;
				adapter.setSelectItem(repeatIndex);
				adapter.notifyDataSetInvalidated();
				dialog.dismiss();
			}
		});

		cancelLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/*
	 * 调用系统相机拍照
	 */
	public void photo() {
		// Without EXTRA_OUTPUT, the camera returns a small thumbnail Bitmap in the "data" extra,
		// which request 4 writes to a file.
		Intent takePictureFromCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(takePictureFromCaptureIntent, 4);
	}

	private String getImageFileName() {
		// The millisecond timestamp keeps repeated shots from overwriting each other.
		return "create_calendar_image_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 选择图片上传的对话框
	 */
	@SuppressLint("InflateParams")
	private void showPhotoDialog() {
		// Bottom sheet with album, camera and cancel buttons. Setting wl.y to the screen height
		// pushes it to the bottom, and the MATCH_PARENT width spans the screen. Only the camera
		// button checks the five-image limit here.
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btn_choice_picture = (Button) view
				.findViewById(R.id.btn_choice_picture);
		Button btn_choice_camera = (Button) view
				.findViewById(R.id.btn_choice_camera);
		Button btn_choice_cancel = (Button) view
				.findViewById(R.id.btn_choice_cancel);

		btn_choice_picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CalendarCreateActivity.this,
						AlbumActivity.class);

				startActivityForResult(intent, 3);

				dialog.dismiss();
			}
		});
		btn_choice_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedImages.size() >= 5) {
					AbToastUtil.showToast(context, R.string.task_pic_max);
				} else {
					photo();
				}
				dialog.dismiss();
			}
		});
		btn_choice_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	};

	@Override
	public void initUpload(int mf) {
		// The uploader's start callback is forwarded as what 103 with mf in arg1. handleMessage
		// has no case for 103, so its default branch takes it.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = mf;
		uploadHandler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request codes: 0 start time, 1 end time, 2 reminder date-time, 3 album, 4 camera. Any
		// other code goes to the superclass.
		switch (requestCode) {

		case 0:
			if (resultCode == Activity.RESULT_OK) {
				try {
					if (data != null) {
						if (allDay) {
							// 读出值
							startTime = data.getStringExtra("time");
							startTimeText.setText(NortatecDateUtil
									.newFormatDateTo(context, startTime));
						} else {
							startTime = data.getStringExtra("time");
							startTimeText.setText(NortatecDateUtil
									.newFormatDate(context, startTime));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				try {
					if (data != null) {
						if (allDay) {
							endTime = data.getStringExtra("time");
							// In all-day mode, the picked date keeps its first ten characters and
							// ends at 23:59:59. A shorter string throws, and the catch leaves
							// endTime as returned.
							endTime = endTime.substring(0, 10) + " 23:59:59";
							endTimeText.setText(NortatecDateUtil
									.newFormatDateTo(context, endTime));
						} else {
							endTime = data.getStringExtra("time");
							endTimeText.setText(NortatecDateUtil.newFormatDate(
									context, endTime));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case 2:
			// remindTime must be at least sixteen characters for the HH:mm slice. The format
			// follows repeatIndex, as in fillFromRemark.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// 读出值
					remindTime = data.getStringExtra("time");
					// 设置值
					if (0 == repeatIndex) {
						timeRemindText.setText(NortatecDateUtil.newFormatDateTo(
								context, remindTime)
								+ " " + remindTime.substring(11, 16));
						
					} else if (1 == repeatIndex) {
						timeRemindText.setText(getResources().getString(
								R.string.crm_every_day)
								+ " " + remindTime.substring(11, 16));
					} else if (2 == repeatIndex) {
						timeRemindText.setText(getResources().getString(
								R.string.every)
								+ NortatecDateUtil.getWeek(context,
										remindTime.substring(0, 10))
								+ " " + remindTime.substring(11, 16));
					} else if (3 == repeatIndex) {
						timeRemindText.setText(String.format(resources
								.getString(R.string.notice_every_month),
								remindTime.substring(8, 10), remindTime
										.substring(11, 16)));
					} else if (4 == repeatIndex) {
						timeRemindText.setText(getResources().getString(
								R.string.crm_every_year)
								+ " "
								+ remindTime.substring(5, 7)
								+ "-"
								+ remindTime.substring(8, 10)
								+ " "
								+ remindTime.substring(11, 16));
					} else if (5 == repeatIndex) {
						timeRemindText.setText(getResources().getString(
								R.string.every_working_days)
								+ " "
								+ remindTime.substring(11, 16));
					} else {
						timeRemindText.setText(remindTime.substring(0, 16));
					}
					// Kept so clickAllDay can restore this text after a mode change.
					normalRemindText = timeRemindText.getText().toString();

					timeRemindLabel.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				try {
					if (data != null) {
						if (data.getExtras() != null) {
							Bundle bundle = data.getExtras();
							// The album result replaces the whole selection instead of adding to
							// it.
							selectedImages = (ArrayList<ImageItem>) bundle
									.get(AlbumActivity.picturesKey);
							int size = selectedImages.size();
							if (size > 0) {
								String countText = String
										.format(getResources()
												.getString(
														R.string.task_detail_select_picters_num),
												size + "");
								picturesCountText.setText(countText);
							} else {
								picturesCountText.setText("");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		// This branch does not check resultCode. A result with no data does nothing, and the
		// five-image limit is checked again before saving.
		case 4:
			Bitmap bitmap = null;
			FileOutputStream fileOutputStream = null;
			if (selectedImages.size() >= 5) {
				AbToastUtil.showToast(context, R.string.task_pic_max);
			} else {
				if (data != null) {
					try {
						Bundle extras = data.getExtras();
						bitmap = (Bitmap) extras.get("data");
						// The thumbnail is saved as a JPEG at quality 100 under /myImage/ on
						// external storage, and that path becomes a new selected image.
						File file = new File(
								Environment.getExternalStorageDirectory()
										+ "/myImage/");
						file.mkdirs();// 创建文件夹
						String fileName = Environment
								.getExternalStorageDirectory() + "/myImage/" + getImageFileName();
						fileOutputStream = new FileOutputStream(fileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								fileOutputStream);
						fileOutputStream.flush();

						fileOutputStream.close();
						ImageItem item = new ImageItem();
						item.setImagePath(fileName);
						selectedImages.add(item);

						int size = selectedImages.size();
						if (size > 0) {
							String countText = String
									.format(getResources()
											.getString(
													R.string.task_detail_select_picters_num),
											size + "");
							picturesCountText.setText(countText);
						} else {
							picturesCountText.setText("");
						}

						AbLogUtil.i(context, "照片已保存到：" + fileName);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fileOutputStream != null) {
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The Bitmap is freed once written, whether the save succeeded or failed.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();// 回收图片所占的内存
						}
					}
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calenar_create);
		context = this;
		// Injection must come before any use of the annotated views or click handlers.
		ViewUtils.inject(this);

		initialize();
		// resources must be assigned before initLists, which reads both string arrays through it.
		resources = getResources();
		initLists();
		// Defaults for a new entry. When editing, both are parsed from the remark. If repeat fails
		// to parse, alerttype is skipped too and both stay 0.
		noticeIndex = 0;
		repeatIndex = 0;

		// Shows notice_time item 0 and repetition item 0 to match the default indexes.
		timeRemindText.setText(noticeTimeArray[0]);
		timeRemindLabel.setVisibility(View.VISIBLE);

		renoticeText.setText(repeatArray[0]);
		renoticeLabel.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if (intent != null) {
			initialTime = intent.getStringExtra("data");
			customerId = intent.getStringExtra("customerid");
			if (intent.getExtras() != null) {
				Bundle bundle = intent.getExtras();
				calendarRemark = (CalendarRemark) bundle.get("calendar");
				if (calendarRemark != null) {
					dutyId = calendarRemark.getSysid();
					titleText.setText(getResources().getString(
							R.string.custom_edit));
					String repeat = calendarRemark.getRepeat();
					String noticeType = calendarRemark.getAlerttype();
					try {
						repeatIndex = Integer.parseInt(repeat);
						noticeIndex = Integer.parseInt(noticeType);
					} catch (Exception e) {

					}
				}
			}

		}

		QkyCommonUtils.setTextChangeLinster(themeEdit, themeClear, themeLabel);

		QkyCommonUtils
				.setTextChangeLinster(remarkEdit, remarkClear, remarkLabel);

		QkyCommonUtils.setTextChangeLinster(areaEdit, areaClear, areaLabel);

		// Defaults are set first so that fillFromRemark can overwrite them with the edited entry's
		// values.
		resetDefaultTime();

		if (calendarRemark != null) {
			customerId = calendarRemark.getCustomerid();
			fillFromRemark();
			// Editing shows the existing attachments in place of the picture picker.
			attachmentLayout.setVisibility(View.VISIBLE);
			picturesLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ImageSelectionHolder.selectedItems is static and shared, so it is cleared here to keep
		// this screen's picks out of the next album session.
		if (ImageSelectionHolder.selectedItems != null) {
			// Only non-empty selections are cleared.
			if (ImageSelectionHolder.selectedItems.size() > 0) {
				ImageSelectionHolder.selectedItems.clear();
			}
		}

		if (tempFiles != null) {
			for (int i = 0; i < tempFiles.size(); i++) {
				File f = tempFiles.get(i);
				if (f != null) {
					if (f.exists()) {
						f.delete();
					}
				}
			}
			tempFiles.clear();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart and onResume in onResume, so MobclickAgent records how long the
		// page is in view.
		MobclickAgent.onPageEnd("CalendarCreateActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CalendarCreateActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// responseCode 1 is success and carries the uploader's message as the "addFile" value. Any
		// other code is treated as a failure.
		switch (responseCode) {
		case 1:
			msg.what = 102;
			msg.arg1 = responseCode;
			msg.obj = message;
			uploadHandler.sendMessage(msg);
			break;
		default:
			msg.what = 101;
			msg.arg1 = responseCode;
			msg.obj = message;
			uploadHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		// 上传进行时，处理可以提示用户
	}

	/**
	 * Response callbacks for the save request. Each request gets its own handler and its own
	 * progress dialog.
	 */
	public class SaveResponseHandler extends NetworkErrorListener {
		private Dialog progressDialog;

		public SaveResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CalendarCreateActivity", "statusCode = "
					+ statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void onStart() {
			// The progress dialog is created on the first onStart, and onFinish dismisses it.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(CalendarCreateActivity.this.context,
						CalendarCreateActivity.this.getResources().getString(R.string.sending));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int x, String content) {
			
			// A "code" of "1" means saved. The returned "duty" object is broadcast and set as this
			// screen's result before finishing. Otherwise the server's "msg" is shown and the form
			// stays open for another try.
			JSONObject jb = JSON.parseObject(content);
			if ("1".equals(jb.getString("code"))) {
				calendarRemark = JSON.parseObject(jb.getString("duty"),
						CalendarRemark.class);
				Intent intent = new Intent(
						"com.nortatec.CALENDAR_MESSAGE_LIST");
				intent.putExtra("remark", calendarRemark);
				sendBroadcast(intent);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				AbToastUtil.showToast(CalendarCreateActivity.this.context, jb.getString("msg"));
			}

		}
	}

}
