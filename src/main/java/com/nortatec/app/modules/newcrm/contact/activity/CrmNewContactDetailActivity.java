/*
 * Shows one CRM contact fetched by id, and lets the user call, text or mail it or open a title
 * menu with edit, transfer and delete entries. onCreate reads the "contactid" and "isEdit" extras.
 * Every onResume requests the detail again, and ContactDetailHandler stores the parsed contact and
 * calls fillContactView to fill the views. Call and mail taps count sends locally, post the
 * updated totals through the shared abRequestParams and rewrite the notes line. A transfer result
 * comes back through onActivityResult into ContactActionHandler, which broadcasts a change and
 * closes the screen on success.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.newcrm.common.activity.SendMessageActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CrmNewContactDetailActivity extends BaseActivity {

	Context context;

    private String contactId;
    /**
     * Defaults to true when the "isEdit" extra is absent; false hides the title's menu button.
     */
    private boolean editMode = true;

    @ViewInject(R.id.iv_contact_header)
    private RoundAngleImageView headerImage;

    @ViewInject(R.id.tv_contact_name)
    private TextView nameText;

    @ViewInject(R.id.tv_contact_position)
    private TextView positionText;

    @ViewInject(R.id.tv_contact_company_name)
    private TextView companyText;

    @ViewInject(R.id.tv_contact_mobile)
    private TextView mobileText;

    @ViewInject(R.id.tv_contact_emil)
    private TextView emailText;

    @ViewInject(R.id.tv_contact_wexin)
    private TextView weixinText;

    @ViewInject(R.id.tv_contact_add_time)
    private TextView addTimeText;

    @ViewInject(R.id.tv_contact_take_notes)
    private TextView takeNotesText;

    @ViewInject(R.id.tv_contact_know_time)
    private TextView knowTimeText;

    @ViewInject(R.id.tv_contact_birty)
    private TextView birthdayText;

    /**
     * Set up in initBitmapUtils, which runs only when a contact id is present; fillContactView
     * depends on it.
     */
    private BitmapUtils bitmapUtils = null;

    /**
     * Null until the first successful detail response; the click handlers check it and ignore taps
     * while it is null.
     */
    CrmContact contact;

    /**
     * Pieces of the notes line. They start as empty strings, so a count missing from the response
     * leaves its piece blank (or at its earlier text) rather than concatenating "null".
     */
    private String callText, msgText, mailText;

    /**
     * Counts sends made since the contact was last loaded; they are added to the loaded counts for
     * display.
     */
    private int callCount = 0, mailCount = 0;

    @ViewInject(R.id.tv_remind_text)
    private TextView remindText;

    @ViewInject(R.id.ll_title_right)
    private LinearLayout titleRightLayout;

    @ViewInject(R.id.ll_title)
    private LinearLayout titleLayout;

    private PopupWindow popupWindow;

    private RightPopwindowAdapter rightPopAdapter;

    private Resources resources;

    private ArrayList<String> menuItems;

    /**
     * Filled by clickCallPhone from the cached identity list and passed into the contact JSON for
     * the version-2 phone dialog.
     */
    private String userId, listId;

    /**
     * Shared by ContactDetailHandler and ContactActionHandler: created on the first request and
     * only reshown afterwards.
     */
    public Dialog progressDialog;

    public CrmNewContactDetailActivity() {
        super();
        callText = "";
        msgText = "";
        mailText = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_new_contact_detail);
        ViewUtils.inject(this);
        context = this;
        resources = getResources();

        Intent intent = getIntent();
        if (intent != null) {
            editMode = intent.getBooleanExtra("isEdit", true);
            contactId = intent.getStringExtra("contactid");
        } else {
            // With no intent, contactId stays null, so the emptiness check below also finishes.
            finish();
        }

        // finish() only marks the activity to close and the rest of onCreate still runs, so the id
        // is checked before any setup is done.
        if (TextUtils.isEmpty(contactId)) {
            finish();
        } else {
            if (!editMode) {
                // INVISIBLE rather than GONE, so the hidden menu button still takes its space in
                // the title layout.
                titleRightLayout.setVisibility(View.INVISIBLE);
            }

            initBitmapUtils();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CrmNewContactDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmNewContactDetailActivity");
        MobclickAgent.onResume(this);
        // Reloads each time the screen comes to the front, which is also the first load, so
        // changes made on screens opened from here show up on return.
        loadContactDetail();
    }

    private void loadContactDetail() {

    	// The identity list is cached on the application and read from the database only when not
    	// yet loaded; if either part is missing, that key is simply not put.
    	if(qkyApplication.identityList == null){
    		qkyApplication.identityList = DbUtil.getIdentityList(context);
    	}
    	if(qkyApplication.identityList != null)
    	{
    		if(qkyApplication.identityList.getIdentity() != null)
    		{
    			abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
    		}
    		if(qkyApplication.identityList.getSocial() != null)
    		{
    			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
    		}
    	}
        // Both keys carry the same single id.
        abRequestParams.put("contactid", contactId);
        abRequestParams.put("contactids",contactId);  //联系人多个ID
        qkyApplication.httpConfig.qkyGetMyContactDetail(abRequestParams, new ContactDetailHandler(context));
    }

    /**
	 * 获取联系人详情
	 */
    private class ContactDetailHandler extends NetworkErrorListener {

        public ContactDetailHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            // One dialog is reused across requests; if it is already showing, nothing more
            // happens.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context,
                        getResources().getString(R.string.loading));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);

        }

        @Override
        public void onFinish() {
            try {
                // Any exception from dismiss is ignored.
                if (progressDialog != null) progressDialog.dismiss();
            } catch (Exception e) {
            }

        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            JSONObject obj;
            if(json != null)
            {
            	// Code "0" is a refusal whose message is toasted and "1" carries the contact; any
            	// other code leaves the screen unchanged.
            	if("0".equals(json.getString("code")))
            	{
            		AbToastUtil.showToast(context, json.getString("msg"));
            	}
            	else if("1".equals(json.getString("code")))
            	{
            		obj = json.getJSONObject("contact");
            		if(obj != null)
            		{
            			// A fresh load replaces the contact and zeros the local counters, so later
            			// sends count from the newly loaded numbers.
            			contact = JSON.parseObject(obj.toString(), CrmContact.class);
            			callCount = 0;
            			mailCount = 0;
            		}
            		// If the response lacks a "contact" object, the contact from an earlier load,
            		// if any, is drawn again.
            		if(contact != null)
            			fillContactView();
            	}
            }
        }

    }

    @SuppressWarnings("deprecation")
	private void fillContactView() {

        String headerUrl = contact.getHead_url();

        // An empty URL shows the default header at once; otherwise bitmapUtils loads it with a
        // fade, using that same drawable while loading or on failure.
        if (!TextUtils.isEmpty(headerUrl)) {
            bitmapUtils.display(headerImage, headerUrl, new FadeBitmapLoadCallBack());
        } else {
            headerImage.setImageResource(R.drawable.icon_header_default);
        }

        // Each text view is set even when the value is empty, so a reload clears what an earlier
        // load showed.
        String name = contact.getUsername();

        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        } else {
            nameText.setText("");
        }

        String position = contact.getComduty();

        if (!TextUtils.isEmpty(position)) {
            positionText.setText(position);
        } else {
            positionText.setText("");
        }

        String companyName = contact.getCustomername();

        if (!TextUtils.isEmpty(companyName)) {
            companyText.setText(companyName);
        } else {
            companyText.setText("");
        }

        String mobile = contact.getMobile();

        if (!TextUtils.isEmpty(mobile)) {
            mobileText.setText(mobile);
        } else {
            mobileText.setText("");
        }

        String email = contact.getEmail();

        if (!TextUtils.isEmpty(email)) {
            emailText.setText(email);
        } else {
            emailText.setText("");
        }

        String weixin = contact.getWeixin();

        if (!TextUtils.isEmpty(weixin)) {
            weixinText.setText(weixin);
        } else {
            weixinText.setText("");
        }

        String addTime = contact.getCreatetime();
        if (!TextUtils.isEmpty(addTime)) {
            // Keeps only the first ten characters, the yyyy-MM-dd part of the timestamp; the value
            // needs at least ten characters.
            addTimeText.setText(addTime.substring(0, 10));
        } else {
            addTimeText.setText("");
        }

        // A missing count leaves that piece as it was: empty on the first load, or its text from
        // an earlier load.
        if (!TextUtils.isEmpty(contact.getMail_num())) {
            mailText = resources.getString(R.string.email) + " " + contact.getMail_num() + resources.getString(R.string.record_times_unit);
        }
        if (!TextUtils.isEmpty(contact.getMsg_num())) {
            msgText = resources.getString(R.string.customer_detail_contact_message) + " " + contact.getMsg_num() + resources.getString(R.string.record_times_unit);
        }
        if (!TextUtils.isEmpty(contact.getCall_num())) {
            callText = resources.getString(R.string.customer_detail_contact_call) + " " + contact.getCall_num() + resources.getString(R.string.record_times_unit);
        }

        // Two spaces separate the pieces; blank pieces still leave their separators.
        takeNotesText.setText(callText + "  " + msgText + "  " + mailText);

        if (!TextUtils.isEmpty(addTime)) {
            String fromDate = addTime.substring(0, 10);
            String toDate = DateUtils.getCurrDate();
            // Days known: a failed date computation leaves 0. A result of 0 or less shows 1, and
            // anything else gets one added so the creation day counts, e.g. 5 becomes 6.
            int days = 0;
            try {
                days = DateUtils.nDaysBetweenTwoDate(fromDate, toDate);
            } catch (Exception e2) {

            }
            if (days <= 0) {
                days = 1;
            } else {
                days++;
            }
            String knowTime = days + getResources().getString(R.string.crm_day);
            knowTimeText.setText(knowTime);
        } else {
            knowTimeText.setText("");
        }
        String birthday = contact.getBirthday();
        String birthdayDate = "";
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // Expects yyyy-MM-dd: characters 5–6 are the month and 8–9 the day. They are shown
                // as month, day and a slash before the countdown.
                birthdayDate = birthday.substring(5, 7) + getResources().getString(R.string.month)
                        + birthday.substring(8, 10) + getResources().getString(R.string.day) + "/";
                String mydate = DateUtils.getCurrDate();
                // mydate2 keeps "-MM-dd", so prefixing the current year's four characters gives
                // this year's birthday in the same format as today's date.
                String mydate2 = birthday.substring(4, 10);
                String date = mydate.substring(0, 4) + mydate2;
                int nDays = DateUtils.nDaysBetweenTwoDate(date, mydate);

                int year = Integer.parseInt(mydate.substring(0, 4));
                String nextTime;
                // A positive count from this year's birthday to today is treated as already
                // passed, so the next one is in the following year. Zero or negative keeps this
                // year, and the text shows the days from today to that date.
                if (nDays > 0) {
                     nextTime = (year + 1) + mydate2;

                } else {
                    nextTime = year + mydate2;
                }
                String rememberText = getResources().getString(R.string.also) + " " + DateUtils.nDaysBetweenTwoDate(mydate, nextTime) + " " + getResources().getString(R.string.crm_day);

                birthdayText.setText(birthdayDate + rememberText);
            } catch (Exception e) {
                birthdayText.setText("");
                e.printStackTrace();
            }
        } else {
            birthdayText.setText("");
        }

        String alertType = contact.getAlerttype();
        if (!TextUtils.isEmpty(alertType)) {
            // Alert type "0" colours the remind label blue; any other value, or none, makes it
            // grey.
            if ("0".equals(alertType)) {
                remindText.setTextColor(resources.getColor(R.color.text_color_blue));
            } else {
                remindText.setTextColor(resources.getColor(R.color.text_color_apply_gray));
            }

        } else {
            remindText.setTextColor(resources.getColor(R.color.text_color_apply_gray));
        }
    }

    @OnClick(R.id.rl_title_back)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.ll_contact_call)
    private void clickCallPhone(View v) {
        // With no contact loaded the tap is ignored; with no mobile number only a toast is shown.
        if (contact != null) {
            final String mobile = contact.getMobile();
            if (!TextUtils.isEmpty(mobile)) {

                // userId and listId also go into fields for the contact JSON below. If the
                // identity list lacks a part, that field keeps its earlier value, possibly null.
                if(qkyApplication.identityList == null){
                	qkyApplication.identityList = DbUtil.getIdentityList(context);
            	}
            	if(qkyApplication.identityList != null)
            	{
            		if(qkyApplication.identityList.getIdentity() != null)
            		{
            			userId = qkyApplication.identityList.getIdentity().getSysid();
            			abRequestParams.put("listuserid", userId);
            		}
            		if(qkyApplication.identityList.getSocial() != null)
            		{
            			listId = qkyApplication.identityList.getSocial().getListid();
            			abRequestParams.put("listid", listId);
            		}
            	}
                // List version 2 uses DialogUtils' phone dialog, which gets the contact as JSON
                // plus a completion callback and a listener. Any other version counts the call at
                // once and opens the dialer.
                if (QkyCommonUtils.getListVersion(context) == 2) {

                    String contactJson = QkyCommonUtils.crmContactToJsonStr(contact, userId, listId);

                    DialogUtils dialogUtils = new DialogUtils();
                    dialogUtils.showPhoneDialog(context, mobile, null, false, contactJson, new CallRecordCompleteCallback(this));
                    dialogUtils.setQiMoListener(new ContactQiMoCallListener(this));

                } else {
                    // The call is counted when the dialer is opened; ACTION_DIAL only pre-fills
                    // the number in the dialer app.
                    recordCall();
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + mobile));
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(context, R.string.crm_contact_no_mobile,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.ll_contact_msg)
    private void clickSendMessage(View v) {
        if (contact != null) {
            String mobile = contact.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                // SendMessageActivity receives the whole contact as an extra; no count changes on
                // this screen for messages.
                Intent intent = new Intent(context, SendMessageActivity.class);
                intent.putExtra("contact",contact);
                context.startActivity(intent);
            } else {
                AbToastUtil.showToast(context, R.string.crm_contact_no_mobile);
            }
        }
    }

    @OnClick(R.id.ll_contact_email)
    private void clickSendEmil(View v) {
        if (contact != null) {
            String email = contact.getEmail();
            if (TextUtils.isEmpty(email)) {
                AbToastUtil.showToast(context, R.string.crm_contact_no_email);
            } else {
                try {
                    // If no app handles mailto, startActivity throws before anything is counted,
                    // so the counter, request and notes update are all skipped and a toast is
                    // shown instead.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"
                            + email));
                    context.startActivity(intent);

                    // Only the cached identity list is read here; unlike the call path, it is not
                    // reloaded from the database when null.
                    if(qkyApplication.identityList != null)
                	{
                		if(qkyApplication.identityList.getIdentity() != null)
                		{
                			abRequestParams.put("listuserid",qkyApplication.identityList.getIdentity().getSysid());
                		}
                		if(qkyApplication.identityList.getSocial() != null)
                		{
                			abRequestParams.put("listid",qkyApplication.identityList.getSocial().getListid());
                		}
                	}
                    abRequestParams.put("contactid", contact.getSysid());
                    // The display and the counts sent add the sends made since the last load:
                    // mail_num "3" after two sends reads and goes out as 5.
                    mailCount++;
                    try {
                        // An unparsable count leaves the one already in the shared params.
                        int mails = Integer.parseInt(contact.getMail_num());
                        abRequestParams.put("mail_num", "" + (mails + mailCount));
                        abRequestParams.put("call_num", "" + (Integer.parseInt(contact.getCall_num()) + callCount));
                    } catch (Exception e) {

                    }
                    // msg_num is passed through unchanged, since this screen never counts messages
                    // itself.
                    abRequestParams.put("msg_num", contact.getMsg_num());
                    try {
                        // An unparsable mail_num leaves mailText as it was, while the notes line
                        // is still redrawn.
                        int mailTimes = Integer.parseInt(contact.getMail_num());
                        mailText = resources.getString(R.string.email) + " " + (mailTimes + mailCount) + resources.getString(R.string.record_times_unit);
                    } catch (NumberFormatException e) {
                    }
                    takeNotesText.setText(callText + "  " + msgText + "  " + mailText);
                    qkyApplication.httpConfig.qkyJudgeSucceed(abRequestParams, new ContactUpdateHandler(context));
                } catch (android.content.ActivityNotFoundException e) {
                    AbToastUtil.showToast(context, R.string.email_not_set);
                }
            }
        }
    }

    private class ContactUpdateHandler extends NetworkErrorListener {

        public ContactUpdateHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            Log.d("devlog", "获取联系人详情     " + abRequestParams.getParamString());
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            // Code "1" sends the contact-update broadcast; any other code toasts the server
            // message.
            if ("1".equals(json.getString("code"))) {
            	Intent i = new Intent("com.qikyun.action_crm_update_contact");
				sendBroadcast(i);
            }else{
            	AbToastUtil.showToast(context, json.getString("msg"));
            }
            AbLogUtil.i(context, json.toString());
        }
    }

    @SuppressWarnings("deprecation")
	@OnClick(R.id.ll_title_right)
    private void clickTitleRight(View v) {
        // Menu entries are built once, in the order edit, transfer, delete; that order is what the
        // item listener's positions refer to.
        if (menuItems == null) {
            menuItems = new ArrayList<String>();
            menuItems.add(resources.getString(R.string.custom_edit));
            menuItems.add(resources.getString(R.string.transfer_contact_to));
            menuItems.add(resources.getString(R.string.delete));
        }

        // A new popup view and PopupWindow are made on each tap, while the adapter is created once
        // and reused.
        View view = View.inflate(context, R.layout.popwindow_title_right, null);
        ListView list = (ListView) view.findViewById(R.id.list);

        if (rightPopAdapter == null) {
            rightPopAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, menuItems);
        }

        list.setAdapter(rightPopAdapter);
        rightPopAdapter.notifyDataSetChanged();
        list.setOnItemClickListener(new ContactDetailMenuClickListener(this));

        AbViewUtil.measureView(view);
        // Popup width is the content's measured width plus 30dp. offsetX puts its right edge 10px
        // inside the title's right edge, e.g. a 1080px title and a 400px popup give 670.
        int w2 = view.getMeasuredWidth() + DensityUtils.dip2px(context, 30);

        popupWindow = new PopupWindow(view, w2, LayoutParams.WRAP_CONTENT);
        int offsetX = titleLayout.getMeasuredWidth() - w2 - 10;
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.translucent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The negative 12dp y offset pulls the popup up over the bottom of the title bar.
        popupWindow.showAsDropDown(titleLayout, offsetX, -DensityUtils.dip2px(context, 12));

    }

    //记录通话次数
    final void recordCall() {
        // Assumes contact is non-null; clickCallPhone checks that before calling here.
        abRequestParams.put("contactid", contact.getSysid());
        callCount++;
        // call_num and mail_num share one try. An unparsable call_num puts neither, while an
        // unparsable mail_num still leaves the new call_num in place. E.g. call_num "4" with
        // callCount 1 after this tap sends 5.
        try {
            int calls = Integer.parseInt(contact.getCall_num());
            abRequestParams.put("call_num", "" + (calls + callCount));
            abRequestParams.put("mail_num", "" + (Integer.parseInt(contact.getMail_num()) + mailCount));
        } catch (Exception e) {}

        abRequestParams.put("msg_num", contact.getMsg_num());

        try {
            int callTimes = Integer.parseInt(contact.getCall_num());
            callText = resources.getString(R.string.customer_detail_contact_call) + " " + (callTimes + callCount) + resources.getString(R.string.record_times_unit);
        } catch (NumberFormatException e) {
        }
        takeNotesText.setText(callText + "  " + msgText + "  " + mailText);
        // Each counted call posts the new totals at once; the response handler only broadcasts or
        // toasts.
        qkyApplication.httpConfig.qkyJudgeSucceed(abRequestParams, new ContactUpdateHandler(context));
    }

    /**
     * 删除确认对话框
     */
    @SuppressLint("InflateParams")
	final void showDeleteDialog() {
        // The dialog is shown before its window gets the inflated content view. Confirm and cancel
        // are wired to separate listeners that each receive this activity and the dialog.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        TextView message = (TextView) contentView.findViewById(R.id.tv_message_detail);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_submit_cancel);
        TextView confirm = (TextView) contentView.findViewById(R.id.tv_submit_ok);
        message.setText(R.string.delete_prompt_message);
        cancel.setText(R.string.cancel);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window w = dialog.getWindow();
        w.setContentView(contentView);
        confirm.setOnClickListener(new DeleteContactConfirmListener(this,dialog));
        cancel.setOnClickListener(new DismissDetailDialogListener(this,dialog));
    }

    private void initBitmapUtils() {
        // The disk cache lives under the external storage directory. RGB_565 uses 2 bytes per
        // pixel, so a header capped at 160x160 decodes to at most 51,200 bytes.
        bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
        bitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
    }

    public class ContactActionHandler extends NetworkErrorListener{

        /**
         * actionType picks the success reaction: 1 and 2 both broadcast the delete-contact action
         * and close the screen, and any other value does nothing on success.
         */
        private int actionType = 0;

        public ContactActionHandler(Context context,int actionType) {
            super(context);
            this.actionType = actionType;
        }

        @Override
        public void onStart() {
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context,
                        getResources().getString(R.string.loading));
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            // Any code other than "1" toasts the server message and keeps the screen open.
            if ("1".equals(json.getString("code"))) {
                switch (actionType){
                    case 1:
                        Intent i = new Intent("com.qikyun.action_crm_delete_contact");
                		sendBroadcast(i);
                        finish();
                        break;
                    case 2:
                        Intent intent = new Intent("com.qikyun.action_crm_delete_contact");
                		sendBroadcast(intent);
                        finish();
                        break;

                }

            } else {
                AbToastUtil.showToast(context, json.getString("msg"));
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
        }

        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

    }

    protected void initialize() {

        // Dismisses and drops the title popup only while it is showing; a popup that isn't showing
        // stays referenced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 returns a chosen Customer. When one is present, its sysid is added as
            // customerid and the transfer is sent with action type 1, so success closes this
            // screen.
            case 1:
                if (resultCode == RESULT_OK){
                    Customer customer = null;
                    if(data != null && data.getExtras() != null){
                         customer = (Customer) data.getExtras().get("customer");
                    }
                    if (customer != null){
                        abRequestParams.put("customerid", customer.getSysid());
                        qkyApplication.httpConfig.qkTransferContact(abRequestParams, new ContactActionHandler(context,1));
                    }
                }
                break;
            default:
                break;
        }
    }
}
