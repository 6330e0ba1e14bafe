/*
 * Runs a form screen that creates a CRM contact or, when a CrmContact arrives in the launching
 * intent, edits that contact. onCreate injects the views and reads the customer id, customer name,
 * source page and contact from the intent. It then fills the form and links each text field to its
 * clear button and floating label. The birthday, reminder-time and customer pickers, and the
 * gallery, camera and crop steps for the avatar, all report back through onActivityResult, which
 * stores their results in fields that clickSave reads later. clickSave validates the form, puts
 * each non-empty value into abRequestParams, and either uploads the avatar first or sends the save
 * request; ContactSaveCallback shows progress and, on success, leaves the screen.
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
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.common.activity.CustomerRelateActivity;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.ImageUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 新版联系人新建/编辑页面
 */
public class CrmNewAddContactActivity extends BaseActivity implements FileUploader.UploadListener {

    /** 上下文引用 */
	Context context;

	/** 资源文件对象 */
	private Resources resources;
	
	/**
	 * Title bar label; updateTitle sets it to the edit or create caption depending on whether a
	 * contact was passed in.
	 */
	@ViewInject(R.id.tv_title) private TextView titleLabelText;
	
	/**
	 * Avatar view: tapping it opens the photo source dialog, and it shows either the contact's
	 * remote head image or the freshly cropped bitmap.
	 */
	@ViewInject(R.id.contact_header_image) private RoundAngleImageView headerImage;
	/**
	 * Stays null until initialize runs in onCreate, and fillContactForm uses it, so initialize
	 * must come before fillContactForm.
	 */
	private BitmapUtils bitmapUtils = null;
	/**
	 * Path of the cropped avatar saved on the device; a non-empty value makes clickSave upload it
	 * before saving and makes onDestroy delete the file.
	 */
	private String imagePath;
	
	/** 拍照临时文件 */
	protected File tempImageFile;
	
	/**
	 * Each field group is a floating label, the input and a clear icon; onCreate links the three
	 * through setTextChangeLinster, and fillContactForm shows the label when the contact already
	 * has a value.
	 */
	@ViewInject(R.id.tv_contact_name) private TextView contactNameLabel;
	@ViewInject(R.id.et_contact_name) private EditText nameEdit;
	@ViewInject(R.id.iv_contact_name_clear) private ImageView contactNameClear;
	
	@ViewInject(R.id.tv_contact_address) private TextView contactAddressLabel;
	@ViewInject(R.id.et_contact_address) private EditText addressEdit;
	@ViewInject(R.id.iv_contact_address_clear) private ImageView contactAddressClear;
	
	@ViewInject(R.id.tv_contact_comduty) private TextView contactComdutyLabel;
	@ViewInject(R.id.et_contact_comduty) private EditText comdutyEdit;
	@ViewInject(R.id.iv_contact_comduty_clear) private ImageView contactComdutyClear;
	
	@ViewInject(R.id.tv_contact_department) private TextView contactDepartmentLabel;
	@ViewInject(R.id.et_contact_department) private EditText departmentEdit;
	@ViewInject(R.id.iv_contact_department_clear) private ImageView contactDepartmentClear;
	
	@ViewInject(R.id.tv_contact_email) private TextView contactEmailLabel;
	@ViewInject(R.id.et_contact_email) private EditText contactEmailEdit;
	@ViewInject(R.id.iv_contact_email_clear) private ImageView contactEmailClear;
	
	@ViewInject(R.id.tv_contact_hobby) private TextView contactHobbyLabel;
	@ViewInject(R.id.et_contact_hobby) private EditText contactHobbyEdit;
	@ViewInject(R.id.iv_contact_hobby_clear) private ImageView contactHobbyClear;
	
	@ViewInject(R.id.tv_contact_mobile) private TextView contactMobileLabel;
	@ViewInject(R.id.et_contact_mobile) private EditText contactMobileEdit;
	@ViewInject(R.id.iv_contact_mobile_clear) private ImageView contactMobileClear;
	
	@ViewInject(R.id.tv_contact_post) private TextView contactPostLabel;
	@ViewInject(R.id.et_contact_post) private EditText contactPostEdit;
	@ViewInject(R.id.iv_contact_post_clear) private ImageView contactPostClear;
	
	@ViewInject(R.id.tv_contact_remark) private TextView contactRemarkLabel;
	@ViewInject(R.id.et_contact_remark) private EditText contactRemarkEdit;
	@ViewInject(R.id.iv_contact_remark_clear) private ImageView contactRemarkClear;
	
	@ViewInject(R.id.tv_contact_telephone) private TextView contactTelephoneLabel;
	@ViewInject(R.id.et_contact_telephone) private EditText contactTelephoneEdit;
	@ViewInject(R.id.iv_contact_telephone_clear) private ImageView contactTelephoneClear;
	
	@ViewInject(R.id.tv_contact_weibo) private TextView contactWeiboLabel;
	@ViewInject(R.id.et_contact_weibo) private EditText contactWeiboEdit;
	@ViewInject(R.id.iv_contact_weibo_clear) private ImageView contactWeiboClear;
	
	/**
	 * Sex is chosen from a two-button dialog rather than typed, and these two views are
	 * package-private, unlike the other view fields.
	 */
	@ViewInject(R.id.tv_contact_sex) TextView contactSexLabel;
	@ViewInject(R.id.et_contact_sex) TextView contactSexText;
	
	@ViewInject(R.id.tv_contact_birthday) private TextView contactBirthdayLabel;
	@ViewInject(R.id.et_contact_birthday) private TextView birthdayEdit;
	
	@ViewInject(R.id.tv_contact_title) private TextView contactTitleLabel;
	@ViewInject(R.id.et_contact_title) private EditText contactTitleEdit;
	@ViewInject(R.id.iv_contact_title_clear) private ImageView contactTitleClear;
	
	/**
	 * Birthday reminder views: the layout is enabled and restyled when the reminder is on, and
	 * disabled with a grey background when it is off.
	 */
	@ViewInject(R.id.ll_birthday_prompt_time) private LinearLayout birthdayPromptLayout;
	@ViewInject(R.id.tv_birthday_prompt_time) private TextView birthdayPromptTimeLabel;
	@ViewInject(R.id.et_birthday_prompt_time) private TextView birthdayPromptTimeText;
	@ViewInject(R.id.tv_birthday_prompt) private TextView birthdayPromptText;
	@ViewInject(R.id.iv_birthday_remind) private ImageView birthdayRemindImage;
	/**
	 * Raw reminder time string, taken from the contact or from the time picker; clickSave requires
	 * it when the reminder is on, and display code reads characters 5–9 and 11–15 from it.
	 */
	private String dutyTime;
	
	@ViewInject(R.id.tv_contact_weixin) private TextView contactWeixinLabel;
	@ViewInject(R.id.et_contact_weixin) private EditText contactWeixinEdit;
	@ViewInject(R.id.iv_contact_weixin_clear) private ImageView contactWeixinClear;
	
	/**
	 * Customer picker row; onCreate hides it when a customer id came in with the intent or when an
	 * existing contact is being edited.
	 */
	@ViewInject(R.id.ll_select_customer) private LinearLayout selectCustomerLayout;
	@ViewInject(R.id.tv_select_customer) private TextView selectCustomerText;
	@ViewInject(R.id.iv_select_image) private ImageView selectCustomerImage;
	
	/**
	 * Tapping this link reveals the extra fields and hides the link itself; edit mode does the
	 * same at start-up.
	 */
	@ViewInject(R.id.tv_add_more) private TextView addMoreText;
	@ViewInject(R.id.ll_add_more) private LinearLayout addMoreLayout;
	
	/**
	 * onSuccess compares this only against "list", so any other value, including null, takes the
	 * broadcast branch.
	 */
	private String sourcePage; //判断是从客户详情页来的还是从联系人列表页过来的，以便新建成功之后，返回到客户详情页/刷新联系人列表页
	
	private Bitmap headBitmap = null;
	
	/**
	 * Set from the contact in fillContactForm and sent only when non-empty; being package-private,
	 * code in the same package can also set it.
	 */
	String sexValue;//性别值
	
	/**
	 * Date part only (first 10 characters of the picker result); also passed back to the date
	 * picker as its default.
	 */
	private String birthdayValue = "";
    /**
     * Snapshots of the edit fields, taken at the start of clickSave and read only there.
     */
    private String nameText;
    private String addressText;
    private String comdutyText;
    private String departmentText;
    private String emailText;
    private String hobbiesText;
    private String mobileText;
    private String postText;
    private String remarkText;
    private String telephoneText;
    private String titleText;
    private String weiboText;
    private String weixinText;

	/**
	 * Required for saving; it comes from the intent, the customer picker, or the edited contact's
	 * account id, and may become null if the intent lacks the extra.
	 */
	private String customerId = "";
	/**
	 * Only shown in the customer picker row; it is not sent with the request.
	 */
	private String customerName = "";
	/**
	 * Current user's identity from the application object; clickSave uses it for listuserid and
	 * listid when its parts are present.
	 */
	private IdentityList identity;
	/**
	 * Starts off, matching the disabled reminder layout set in onCreate; it is changed by
	 * clickBirtdayOpen or by the contact's alerttype.
	 */
	private boolean birthdayRemindOn = false; //生日提醒开关

	private String contactId = "0"; //联系人id：新建设置为0，编辑设置为真实id
	private CrmContact contact; //联系人

	public int maxImageCount = 5;
    
	/** 进度条对话框 */
    public Dialog progressDialog;
	
	/**
	 * 初始化
	 */
	private void initialize() {
		// Disk-cached loader rooted under external storage; the same default image is used while
		// loading and after a failure, so a missing avatar looks the same as one that has not
		// loaded yet.
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context, Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves memory for the
		// round avatar.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Decodes at most 160×160, which matches the size cropImage asks the crop activity to
		// produce.
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}
	
	/**
     * 裁剪头像
     * 
     * @param data
     */
    private void handleCropResult(Intent data) {
        // When the crop activity returns no extras, nothing changes and the previous imagePath
        // stays.
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped bitmap comes back under "data" because cropImage set return-data to
            // true.
            Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            headerImage.setImageBitmap(bitmap);
            // The file name is fixed, so each new crop overwrites the previous one; imagePath is
            // then set to that same path for the upload.
            ImageUtils.BitmapSaver.saveBmpToSd(AbFileUtil.getImageDownloadDir(context) + "/" + getTempImageName(), bitmap, 100);
            imagePath = AbFileUtil.getImageDownloadDir(context) + "/" + getTempImageName();
        }
    }
    
    /**
     * 裁剪图片
     * @param mUri
     * @param size
     */
    private void cropImage(Uri mUri, int size){
        // Uses the camera app's crop action with a 1:1 aspect ratio and a size×size output;
        // cropImage is always called with 160 here.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        // Request code 1026 routes the result to handleCropResult in onActivityResult.
        startActivityForResult(intent, 1026);
    }
    
	@SuppressWarnings("deprecation")
	private void fillContactForm() {
		// In create mode contact is null, so the whole method does nothing and the form stays
		// empty apart from defaults.
		if (contact != null) {
			
			String headUrl = contact.getHead_url();
			if (!TextUtils.isEmpty(headUrl)) {
				bitmapUtils.display(headerImage, headUrl, new FadeBitmapLoadCallBack());
			}else {
				headerImage.setImageResource(R.drawable.icon_header_default);
			}
			
			String name = contact.getUsername();
			if (!TextUtils.isEmpty(name)) {
				nameEdit.setText(name);
				// Moves the cursor to the end of the prefilled name so typing appends to it.
				nameEdit.setSelection(nameEdit.getText().length());
				contactNameLabel.setVisibility(View.VISIBLE);
			}else {
				nameEdit.setText("");
			}
			
			String comduty = contact.getComduty();
			if (!TextUtils.isEmpty(comduty)) {
				comdutyEdit.setText(comduty);
				contactComdutyLabel.setVisibility(View.VISIBLE);
			}else {
				comdutyEdit.setText("");
			}
			
			String mobile = contact.getMobile();
			if (!TextUtils.isEmpty(mobile)) {
				contactMobileEdit.setText(mobile);
				contactMobileLabel.setVisibility(View.VISIBLE);
			}else {
				contactMobileEdit.setText("");
			}
			
			String email = contact.getEmail();
			if (!TextUtils.isEmpty(email)) {
				contactEmailEdit.setText(email);
				contactEmailLabel.setVisibility(View.VISIBLE);
			}else {
				contactEmailEdit.setText("");
			}
			
			String weixin = contact.getWeixin();
			if (!TextUtils.isEmpty(weixin)) {
				contactWeixinEdit.setText(weixin);
				contactWeixinLabel.setVisibility(View.VISIBLE);
			}else {
				contactWeixinEdit.setText("");
			}
			
			String department = contact.getDepartment();
			if (!TextUtils.isEmpty(department)) {
				departmentEdit.setText(department);
				contactDepartmentLabel.setVisibility(View.VISIBLE);
			}else {
				departmentEdit.setText("");
			}
			
			String telephone = contact.getTelephone();
			if (!TextUtils.isEmpty(telephone)) {
				contactTelephoneEdit.setText(telephone);
				contactTelephoneLabel.setVisibility(View.VISIBLE);
			}else {
				contactTelephoneEdit.setText("");
			}
			
			String weibo = contact.getWeibo();
			if (!TextUtils.isEmpty(weibo)) {
				contactWeiboEdit.setText(weibo);
				contactWeiboLabel.setVisibility(View.VISIBLE);
			}else {
				contactWeiboEdit.setText("");
			}
			
			String sex = contact.getSex();
			// Unlike the text fields, there is no else branch here, so an empty sex leaves the
			// view and sexValue unchanged.
			if (!TextUtils.isEmpty(sex)) {
				contactSexText.setText(sex);
				contactSexLabel.setVisibility(View.VISIBLE);
				sexValue = sex;
			}
			
			String title = contact.getTitle();
			if (!TextUtils.isEmpty(title)) {
				contactTitleEdit.setText(title);
				contactTitleLabel.setVisibility(View.VISIBLE);
			}else {
				contactTitleEdit.setText("");
			}
			
			String hobbies = contact.getHobbies();
			if (!TextUtils.isEmpty(hobbies)) {
				contactHobbyEdit.setText(hobbies);
				contactHobbyLabel.setVisibility(View.VISIBLE);
			}else {
				contactHobbyEdit.setText("");
			}
			
			String birthday = contact.getBirthday();
			// Also has no else branch; birthdayValue keeps its "" default when the contact has no
			// birthday.
			if (!TextUtils.isEmpty(birthday)) {
				birthdayEdit.setText(birthday);
				contactBirthdayLabel.setVisibility(View.VISIBLE);
				birthdayValue = birthday;
			}
			
			String birthdayTime = contact.getDutytime();
			// Requires at least 17 characters because substring(11, 16) is read; for a value in
			// the form yyyy-MM-dd HH:mm:ss it shows MM-dd followed by HH:mm after the yearly
			// prefix.
			if (!TextUtils.isEmpty(birthdayTime) && birthdayTime.length() > 16) {
				birthdayPromptTimeText.setText(resources.getString(R.string.crm_every_year) + 
						birthdayTime.substring(5, 10) + " " + birthdayTime.substring(11, 16));
				birthdayPromptTimeLabel.setVisibility(View.VISIBLE);
				dutyTime = birthdayTime;
			}
			
			String birthdayIsOpen = contact.getAlerttype();
			if (!TextUtils.isEmpty(birthdayIsOpen)) {
				// alerttype "0" means the reminder is on and any other non-empty value means off,
				// the same codes clickSave sends; an empty value keeps the disabled state set in
				// onCreate.
				if ("0".equals(birthdayIsOpen)) {
					birthdayRemindOn = true;
					birthdayPromptText.setText(resources.getString(R.string.back_open));
					birthdayPromptLayout.setEnabled(true);
					birthdayPromptLayout.setBackgroundResource(R.drawable.bg_white_to_global);
					birthdayRemindImage.setImageResource(R.drawable.help_open);
				}else {
					birthdayRemindOn = false;
					birthdayPromptText.setText(resources.getString(R.string.back_close));
					birthdayPromptLayout.setEnabled(false);
					birthdayPromptLayout.setBackgroundResource(R.drawable.globe_bg);
					birthdayRemindImage.setImageResource(R.drawable.help_close);
				}
			}
			
			String address = contact.getAddress();
			if (!TextUtils.isEmpty(address)) {
				addressEdit.setText(address);
				contactAddressLabel.setVisibility(View.VISIBLE);
			}else {
				addressEdit.setText("");
			}
			
			String post = contact.getPost();
			if (!TextUtils.isEmpty(post)) {
				contactPostEdit.setText(post);
				contactPostLabel.setVisibility(View.VISIBLE);
			}else {
				contactPostEdit.setText("");
			}
			
			String remark = contact.getRemark();
			if (!TextUtils.isEmpty(remark)) {
				contactRemarkEdit.setText(remark);
				contactRemarkLabel.setVisibility(View.VISIBLE);
			}else {
				contactRemarkEdit.setText("");
			}
			
		}
	}
	
	//修改标题
	private void updateTitle() {
		// A non-null contact means edit mode; it is set only from the intent in onCreate.
		if (contact != null) {
			titleLabelText.setText(R.string.edit_contact);
		}else {
			titleLabelText.setText(R.string.create_contact);
		}
	}
	
	
	/**
	 * 更多联系信息
	 * @param v
	 */
	@OnClick(R.id.tv_add_more)
	private void clickAddMore(View v) {
		addMoreLayout.setVisibility(View.VISIBLE);
		addMoreText.setVisibility(View.GONE);
	}
	
	
	/**
	 * 打开/关闭生日提醒
	 * @param v
	 */
	@OnClick(R.id.iv_birthday_open)
	private void clickBirtdayOpen(View v) {
		// Flips the switch and applies the same on/off styling that fillContactForm uses for
		// alerttype.
		if (birthdayRemindOn) {
			birthdayRemindOn = false;
			birthdayPromptText.setText(resources.getString(R.string.back_close));
			birthdayPromptLayout.setEnabled(false);
			birthdayPromptLayout.setBackgroundResource(R.drawable.globe_bg);
			birthdayRemindImage.setImageResource(R.drawable.help_close);
		}else {
			birthdayRemindOn = true;
			birthdayPromptText.setText(resources.getString(R.string.back_open));
			birthdayPromptLayout.setEnabled(true);
			birthdayPromptLayout.setBackgroundResource(R.drawable.bg_white_to_global);
			birthdayRemindImage.setImageResource(R.drawable.help_open);
		}
	}
	
	/**
	 * 返回
	 * @param v onclick
	 */
	@OnClick(R.id.tv_title_left)
	private void clickLeft(View v) {
		finish();
	}
	
	/**
	 * 保存
	 * @param view onclick
	 */
	@OnClick(R.id.tv_title_right)
	private void clickSave(View view){
		//获取编辑框内容
		nameText = nameEdit.getText().toString();
		// Text is read as it is, without trimming, so a field holding only spaces counts as
		// non-empty and is sent.
		addressText = addressEdit.getText().toString();
		comdutyText = comdutyEdit.getText().toString();
		departmentText = departmentEdit.getText().toString();
		emailText = contactEmailEdit.getText().toString();
		hobbiesText = contactHobbyEdit.getText().toString();
		mobileText = contactMobileEdit.getText().toString();
		postText = contactPostEdit.getText().toString();
		remarkText = contactRemarkEdit.getText().toString();
		telephoneText = contactTelephoneEdit.getText().toString();
		titleText = contactTitleEdit.getText().toString();
		weiboText = contactWeiboEdit.getText().toString();
		weixinText = contactWeixinEdit.getText().toString();
		
		// The name is checked first and the customer second; each failure shows only its own toast
		// and sends nothing.
		if (TextUtils.isEmpty(nameText)) {
			AbToastUtil.showToast(context, R.string.contact_name_null_msg);
		}else if (TextUtils.isEmpty(customerId)) {
			AbToastUtil.showToast(context, R.string.contact_customer_null_msg);
		}else {
			
			
			// listuserid and listid are added independently, each only when its part of the
			// identity is present.
			if (identity != null) {
				if (identity.getIdentity() != null) {
					abRequestParams.put("listuserid", identity.getIdentity().getSysid());
				}
				if (identity.getSocial() != null) {
					abRequestParams.put("listid", identity.getSocial().getListid());
				}
			}
			
			// "0" tells the server to create a contact; in edit mode onCreate has replaced it with
			// the contact's sysid.
			abRequestParams.put("contactid", contactId);
			abRequestParams.put("customerid", customerId);
			abRequestParams.put("username", nameText);
			// Optional fields are put only when non-empty, so a field cleared during editing sends
			// no key at all.
			if (!TextUtils.isEmpty(comdutyText)) {
				abRequestParams.put("comduty", comdutyText);
			}
			if (!TextUtils.isEmpty(telephoneText)) {
				abRequestParams.put("telephone", telephoneText);
			}
			if (!TextUtils.isEmpty(mobileText)) {
				abRequestParams.put("mobile", mobileText);
			}
			if (!TextUtils.isEmpty(emailText)) {
				abRequestParams.put("email", emailText);
			}
			if (!TextUtils.isEmpty(addressText)) {
				abRequestParams.put("address", addressText);
			}
			if (!TextUtils.isEmpty(remarkText)) {
				abRequestParams.put("remark", remarkText);
			}
			if (!TextUtils.isEmpty(departmentText)) {
				abRequestParams.put("department", departmentText);
			}
			if (!TextUtils.isEmpty(weiboText)) {
				abRequestParams.put("weibo", weiboText);
			}
			if (!TextUtils.isEmpty(postText)) {
				abRequestParams.put("post", postText);
			}
			if (!TextUtils.isEmpty(sexValue)) {
                abRequestParams.put("sex", sexValue);
            }
			if (!TextUtils.isEmpty(birthdayValue)) {
				abRequestParams.put("birthday", birthdayValue);
			}
			if (!TextUtils.isEmpty(titleText)) {
				abRequestParams.put("title", titleText);
			}
			if (!TextUtils.isEmpty(hobbiesText)) {
				abRequestParams.put("hobbies", hobbiesText);
			}
			if (!TextUtils.isEmpty(weixinText)) {
				abRequestParams.put("weixin", weixinText);
			}
			// The same customer id also goes out under accountid, the key that onCreate reads back
			// from an edited contact.
			abRequestParams.put("accountid", customerId);
			//生日设置打开时
			if (birthdayRemindOn) {
				abRequestParams.put("alerttype", "0");
				// An enabled reminder without a chosen time stops the save here with a toast,
				// before any upload or request.
				if (TextUtils.isEmpty(dutyTime)) {
					AbToastUtil.showToast(context, R.string.msg_notice_time_null);
					return;
				}
				abRequestParams.put("dutytime", dutyTime);
			}else {
				abRequestParams.put("alerttype", "-1");
			}
			
			//若头像有设置，先上传头像
			if (!TextUtils.isEmpty(imagePath)) {
				FileUploader uploader = FileUploader.getInstance();
		        uploader.setOnUploadProcessListener(this);
		        // Uploads the file under the form field name "img" to the manyresources endpoint
		        // of the configured site.
		        uploader.uploadFile(imagePath, "img", QKYHttpConfig.siteUrl + "manyresources", null);
				// Set after the upload starts; while true, onKeyDown blocks the back key.
				uploadingImage = true;
			}else {
				//发送请求
				qkyApplication.httpConfig.qkyAddorEditContact(abRequestParams, new ContactSaveCallback(context));
			}
			
		}
	}
	
	/**
	 * 点击选择客户
	 * @param v
	 */
	@OnClick(R.id.ll_select_customer)
	private void clickSelectCustomer(View v) {
		Intent intent = new Intent(context, CustomerRelateActivity.class);
		intent.putExtra("comefrom", "contact"); //从联系人列表选择客户
		// Request code 2 makes onActivityResult read a Customer from the "customer" extra.
		startActivityForResult(intent, 2);
	}
	
	/**
     * 选择头像
     */
    @SuppressLint("InflateParams")
	private void showAvatarDialog() {
        // Inflated with a null parent because the dialog supplies the layout parameters in
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Dialog dialog = new Dialog(CrmNewAddContactActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Moves the window down by the full display height, and the width spans the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited window attributes to the dialog before it is shown.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button picBtn = (Button) view.findViewById(R.id.btn_choice_picture);
        Button camBtn = (Button) view.findViewById(R.id.btn_choice_camera);
        Button canBtn = (Button) view.findViewById(R.id.btn_choice_cancel);
        // Each button listener gets the activity and the dialog so it can act on the screen and
        // close the dialog.
        picBtn.setOnClickListener(new PickImageClickListener(CrmNewAddContactActivity.this, dialog));
        camBtn.setOnClickListener(new CaptureImageClickListener(CrmNewAddContactActivity.this, dialog));
        canBtn.setOnClickListener(new DismissAddContactDialogListener(CrmNewAddContactActivity.this, dialog));
    }
	
    /**
     * The fixed name lets handleCropResult and onDestroy agree on a single file per device.
     */
    final String getTempImageName() {
        return "contact_temp_image_head.jpg";
    }
    
    //***********************************************************
    //响应事件
    
    @OnClick(R.id.contact_header_image)
    public void clickContactHeader(View view) {
    	showAvatarDialog();
    }
    
	//联系人姓名的点击清除
	@OnClick(R.id.iv_contact_name_clear)
	public void clickNameClear(View v) {
		// clear() empties the Editable in place, so any TextWatcher on the field is notified just
		// as when the user deletes text.
		nameEdit.getText().clear();
	}
	
	//联系人地址的点击清除
	@OnClick(R.id.iv_contact_address_clear)
	public void clickAddressClear(View v) {
		addressEdit.getText().clear();
	}
	
	//联系人职务的点击清除
	@OnClick(R.id.iv_contact_comduty_clear)
	public void clickComdutyClear(View v) {
		comdutyEdit.getText().clear();
	}
	
	//联系人部门的点击清除
	@OnClick(R.id.iv_contact_department_clear)
	public void clickDepartmentClear(View v) {
		departmentEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_email_clear)
	public void clickEmailClear(View v) {
		contactEmailEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_hobby_clear)
	public void clickHobbyClear(View v) {
		contactHobbyEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_mobile_clear)
	public void clickMobileClear(View v) {
		contactMobileEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_post_clear)
	public void clickPostClear(View v) {
		contactPostEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_remark_clear)
	public void clickRemarkClear(View v) {
		contactRemarkEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_telephone_clear)
	public void clickTelephoneClear(View v) {
		contactTelephoneEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_title_clear)
	public void clickTitleClear(View v) {
		contactTitleEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_weibo_clear)
	public void clickWeiboClear(View v) {
		contactWeiboEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_contact_weixin_clear)
	public void clickWeixinClear(View v) {
		contactWeixinEdit.getText().clear();
	}
	
	/**
	 * 选择联系人性别
	 * @param v onclick
	 */
	@OnClick(R.id.ll_contact_sex)
	@SuppressLint("InflateParams")
    public void clickContactSext(View v) {
	        
            // Reuses a generic confirm layout: the OK button is relabelled as the woman choice and
            // the cancel button as the man choice.
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout submitLayout = (LinearLayout) inflater.inflate(R.layout.dialog_custom_alert, null);
            TextView messageText = (TextView) submitLayout.findViewById(R.id.tv_message_detail);//提示内容
            TextView okText = (TextView) submitLayout.findViewById(R.id.tv_submit_ok);// 确定&女
            TextView cancelText = (TextView) submitLayout.findViewById(R.id.tv_submit_cancel);// 取消&男
            messageText.setText(R.string.select_sex);
            messageText.setGravity(Gravity.CENTER);
            cancelText.setText(R.string.man_sex);
            okText.setText(R.string.woman_sex);

            final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
            // The dialog is shown before its content view is set through its window.
            dialog.show();
            dialog.getWindow().setContentView(submitLayout);

            //确定&&女（点击后女）
            okText.setOnClickListener(new WomanSexClickListener(this, dialog));
            //取消&&男（点击后男）
            cancelText.setOnClickListener(new ManSexClickListener(this, dialog));

    }
		
	/**
	 * 选择生日
	 * @param v onclick
	 */
	@OnClick(R.id.ll_contact_birthday)
	public void clickContactBirthday(View v){
		Intent intent = new Intent(context, DatePickerActivity.class);
		// Passes the current date part so the picker opens on it; an empty string is passed when
		// no birthday is set.
		intent.putExtra("defaulttime", birthdayValue);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 生日提醒
	 * @param v onclick
	 */
	@OnClick(R.id.ll_birthday_remind)
	public void clickBirthdayRemind(View v){
		// Request code 3 sends the picked reminder time back to dutyTime in onActivityResult.
		Intent intent = new Intent(context, DateAndTimePickerActivity.class);
		intent.putExtra("defaulttime", dutyTime);
		startActivityForResult(intent, 3);
	}
	
	//***********************************************************
	//回调
	
	class ContactSaveCallback extends NetworkErrorListener {
		
		/**
		 * Inner class, so it reads the activity's progressDialog, customerId, sourcePage and
		 * abRequestParams directly.
		 */
		public ContactSaveCallback(Context c) {
			super(c);
		}
		
		@Override
		public void onFailure(int statusCode, String string, Throwable throwable) {
			super.onFailure(statusCode, string, throwable);
			// Error handling comes from NetworkErrorListener; this only adds a status-code log.
			LogUtils.i("CrmAddContactActivity","statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() {
			// Any exception from dismissing is swallowed, for example when the window is already
			// gone.
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception ex) {
				
			}
		}
		
		@Override
		public void onStart() {
			// Creates the progress dialog once and then only re-shows it, so repeated saves share
			// one dialog.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
				progressDialog.show();
			}else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			
			AbLogUtil.i(context, "新建/编辑联系人 ="+abRequestParams.getParamString());
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject responseJObject = JSON.parseObject(content);
			// Only code "1" counts as success; otherwise the server's msg is shown in a toast and
			// the screen stays open.
			if("1".equals(responseJObject.getString("code"))){
				// From the contact list, the customer detail screen is opened for the saved
				// contact's customer, marked as coming from the list.
				if("list".equals(sourcePage)){
					//来自联系人列表
					//如果是通过列表页过来的
					Intent intentCustomerDetail = new Intent(context, CrmNewCustomerDetailActivity.class);
					intentCustomerDetail.putExtra("customerid", customerId);//客户id
					intentCustomerDetail.putExtra("comefrom", "isfromlist");
					startActivity(intentCustomerDetail);
				}else{
					//来自客户详情页
					//如果是从客户详情页过来的，通知详情页可以刷新了
					Intent intentCustomerDetail = new Intent("com.nortatec.action_crm_new_contact");
					sendBroadcast(intentCustomerDetail);
				}
				// Called in both success branches, so the form closes after a successful save.
				finish();
			}else{
				AbToastUtil.showToast(context, responseJObject.getString("msg"));
			}
			
			LogUtils.i("CrmAddContactActivity", responseJObject.toString());
		}
    }
	
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // 1 to 3 come from the pickers started here, and 1024 to 1026 belong to the avatar flow
        // (camera or gallery, then crop).
        switch (requestCode) {
            case 1:
            	if (resultCode == RESULT_OK && data != null) {
                    try {
                        String birthTime = data.getStringExtra("time");
                        // Rebuilds yyyy-MM-dd from character ranges 0–4, 5–7 and 8–10 of the
                        // picker string; a null or short string throws and lands in the catch.
                        String textMonth = birthTime.substring(5, 7);
                        String textDay = birthTime.substring(8, 10);
                        String textYear = birthTime.substring(0, 4);
                        birthdayEdit.setText(textYear + "-" + textMonth + "-" + textDay);
                        birthdayValue = birthTime.substring(0, 10);
                        contactBirthdayLabel.setVisibility(View.VISIBLE);
                    }catch(Exception ex){
                    	// On failure the display is cleared and the label hidden, but
                    	// birthdayValue keeps its earlier value.
                    	birthdayEdit.setText("");
                    	contactBirthdayLabel.setVisibility(View.INVISIBLE);
                    }
                }
            	break;
            case 2:
            	if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    Bundle cExtras = data.getExtras();
                    // The picker returns the whole Customer in the extras; its sysid becomes the
                    // id that clickSave requires.
                    Customer customer = (Customer) cExtras.get("customer");
                    if (customer != null) {
                    	customerId = customer.getSysid();
                    	selectCustomerText.setText(customer.getCustomername());
                    }
                }
            	break;
            case 3:
            	if (resultCode == RESULT_OK && data != null) {
                    try {
                    	// dutyTime is assigned before parsing, so even if substring then throws
                    	// and the display is cleared, the raw value stays set.
                    	dutyTime = data.getStringExtra("time");
                    	//显示
                        birthdayPromptTimeText.setText(resources.getString(R.string.crm_every_year) + " " + 
                        		dutyTime.substring(5, 10) + " " + dutyTime.substring(11, 16));
                        birthdayPromptTimeLabel.setVisibility(View.VISIBLE);
                        
                    }catch(Exception ex){
                    	birthdayPromptTimeText.setText("");
                    	birthdayPromptTimeLabel.setVisibility(View.INVISIBLE);
                    }
                }
            	break;
            case 1025: //图库
            	// Only a non-null intent is checked here; its data Uri is cropped to 160×160.
            	if (data != null) {
                    cropImage(data.getData(), 160);
                }
                break;
            case 1024: //拍照
                // This crops the photo that tempImageFile points to once the camera returns OK.
                if (resultCode == RESULT_OK && tempImageFile != null) {
                    // Uses the same 160 size as the gallery path, so both sources produce
                    // equal-sized avatars.
                    cropImage(Uri.fromFile(tempImageFile), 160);
                }
            	break;
            case 1026: //裁剪
            	 // The crop result goes to handleCropResult, which shows the bitmap and saves it
            	 // for upload.
            	 if (data != null) {
                     //从intent中拿到图片并显示
                     handleCropResult(data);
                 }
            	break;
            default:
            	break;
        }
    }
    
    
    //***********************************************************
	//生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.crm_activity_add_contact);
		// Injection must come before any use of the annotated view fields and before the @OnClick
		// handlers can be called.
		ViewUtils.inject(this);
		context = this;
		
		//获取资源文件
		resources = getResources();
		
		// Starts with the reminder layout disabled, matching birthdayRemindOn being false.
		birthdayPromptLayout.setEnabled(false);
		birthdayPromptLayout.setBackgroundResource(R.drawable.globe_bg);
		
		identity = qkyApplication.identityList;
		
		// Must run before fillContactForm, which loads the remote avatar through bitmapUtils.
		initialize();
		
		//获取传递参数
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null for an absent key, so customerId can become null here;
			// TextUtils.isEmpty checks handle that.
			customerId = intent.getStringExtra("customerid");
			customerName = intent.getStringExtra("customername");
			sourcePage = intent.getStringExtra("come");
			
			if (intent.getExtras() != null) {
				Bundle bExtras = intent.getExtras();
				contact = (CrmContact) bExtras.get("contact");
			}
		}
		
		// A customer already known from the caller needs no picker, so the picker row and its
		// arrow are hidden.
		if (!TextUtils.isEmpty(customerId)) {//客户id非空，则隐藏选择客户
			selectCustomerLayout.setVisibility(View.GONE);
			selectCustomerImage.setVisibility(View.GONE);
		}else {
			selectCustomerLayout.setVisibility(View.VISIBLE);
			selectCustomerImage.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(customerName)) {
			selectCustomerText.setText(customerName);
		}
		
		// In edit mode the contact's own ids take priority, overriding any customer id from the
		// intent, and all fields are shown at once.
		if (contact != null) {
			selectCustomerLayout.setVisibility(View.GONE);
			contactId = contact.getSysid();
			customerId = contact.getAccountid();
			addMoreLayout.setVisibility(View.VISIBLE);
			addMoreText.setVisibility(View.GONE);
			
		}
		
		// Runs after the ids are resolved and after initialize, so the avatar loader exists.
		fillContactForm();
		
		//修改标题
		updateTitle();
		
		//监听文本
		QkyCommonUtils.setTextChangeLinster(nameEdit, contactNameClear, contactNameLabel);
		// Each call links an input to its clear icon and floating label, in the same pairs
		// declared in the field list.
		QkyCommonUtils.setTextChangeLinster(addressEdit, contactAddressClear, contactAddressLabel);
		QkyCommonUtils.setTextChangeLinster(comdutyEdit, contactComdutyClear, contactComdutyLabel);
		QkyCommonUtils.setTextChangeLinster(departmentEdit, contactDepartmentClear, contactDepartmentLabel);
		QkyCommonUtils.setTextChangeLinster(contactEmailEdit, contactEmailClear, contactEmailLabel);
		QkyCommonUtils.setTextChangeLinster(contactHobbyEdit, contactHobbyClear, contactHobbyLabel);
		QkyCommonUtils.setTextChangeLinster(contactMobileEdit, contactMobileClear, contactMobileLabel);
		QkyCommonUtils.setTextChangeLinster(contactPostEdit, contactPostClear, contactPostLabel);
		QkyCommonUtils.setTextChangeLinster(contactRemarkEdit, contactRemarkClear, contactRemarkLabel);
		QkyCommonUtils.setTextChangeLinster(contactTelephoneEdit, contactTelephoneClear, contactTelephoneLabel);
		QkyCommonUtils.setTextChangeLinster(contactTitleEdit, contactTitleClear, contactTitleLabel);
		QkyCommonUtils.setTextChangeLinster(contactWeiboEdit, contactWeiboClear, contactWeiboLabel);
		QkyCommonUtils.setTextChangeLinster(contactWeixinEdit, contactWeixinClear, contactWeixinLabel);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixel memory only if it exists and has not already been recycled.
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
		}
		
		// Deletes the cropped avatar file saved by handleCropResult so it does not stay in the
		// download directory.
		if (!TextUtils.isEmpty(imagePath)) {
			File file = new File(imagePath);
            if (file != null && file.exists()) {
                file.delete();
            }			
		}
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an upload is running the back key is consumed without calling super, so the screen
        // cannot be closed by back.
        if (keyCode == KeyEvent.KEYCODE_BACK && uploadingImage) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page before pausing the session, the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd("CrmAddContactActivity");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmAddContactActivity");
        MobclickAgent.onResume(this);
	}

	//***********************************************************
	//实现上传监听接口

    @Override
    public void onUploadProcess(int responseCode) {
    }

    @Override
    public void initUpload(int responseCode) {
        // Upload callbacks may arrive off the main thread, so each result is posted as a Message
        // to messageHandler instead of touching views here.
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = responseCode;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        // Response code 1 is posted with what = 2, and every other code with what = 0; both carry
        // the code and the server message.
        switch (responseCode) {
        case 1:

        	msg.what = 2;
        	msg.arg1 = responseCode;
        	msg.obj = message;
        	messageHandler.sendMessage(msg);
        	break;
        default:
            msg.what = 0;
        	msg.arg1 = responseCode;
        	msg.obj = message;
        	messageHandler.sendMessage(msg);
            break;
        }
    }
	
	
    /**
     * Set in clickSave once an avatar upload starts, and read in onKeyDown.
     */
    boolean uploadingImage = false;
    
    /**
     * Built with this activity and receives the upload messages posted by initUpload and
     * onUploadDone.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new AddContactHandler(this);
	
}
