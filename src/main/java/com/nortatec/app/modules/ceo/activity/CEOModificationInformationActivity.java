/*
 * Edits a CEO member profile passed in the launch Intent under "ceoMember". The form is pre-filled
 * from it, and the screen closes at once if the member is missing. The user can pick a city
 * through another activity or replace the head image or the logo. imageTarget records which image
 * is being changed, and onActivityResult chains request 1024 or 1025 into a square crop, request
 * 1026, whose bitmap is saved to a fixed local file. Saving validates company, post, mobile and
 * email in that order and fills the inherited request params. If new images exist it uploads them
 * through FileUploader, whose callbacks are posted to the handler as messages 101–103; otherwise
 * it submits with SaveInfoResponseHandler. A successful submit broadcasts an update action and
 * closes the screen.
 */
package com.nortatec.app.modules.ceo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.modules.company.activity.BySearchCompanyAddressActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.ImageUtils.BitmapSaver;
import com.ab.image.AbImageLoader;
import com.nortatec.core.widget.image.RoundAngleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the FileUploader listener when a save includes new images.
 */
public class CEOModificationInformationActivity extends BaseActivity implements FileUploader.UploadListener {
    Context context;
    /**
     * Same object as context, kept as the activity type for calls such as
     * AbFileUtil.getImageDownloadDir.
     */
    CEOModificationInformationActivity activity;

    @ViewInject(R.id.imageView_user_head)
    private RoundAngleImageView headImageView;
    @ViewInject(R.id.user_name)
    private EditText nameInput;
    /**
     * The string fields below hold trimmed input, captured from the text fields only when save is
     * pressed.
     */
    private String name;
    @ViewInject(R.id.user_position)
    private EditText postInput;
    private String post;
    @ViewInject(R.id.user_phone)
    private EditText phoneInput;
    private String mobile;
    @ViewInject(R.id.user_email)
    private EditText emailInput;
    private String email;
    @ViewInject(R.id.user_weixin)
    private EditText weixinInput;
    private String wechatName;
    @ViewInject(R.id.user_company)
    private EditText companyInput;
    private String companyName;
    @ViewInject(R.id.user_address)
    private EditText addressInput;
    private String address;
    @ViewInject(R.id.user_city)
    private TextView cityText;
    /**
     * Not read from a text field: it is set from the member or from the city picker result, and
     * stays null if neither supplies it.
     */
    private String city;// 所选城市名：“长沙”

    @ViewInject(R.id.ceo_demand_logo)
    private ImageView logoImage;

    /**
     * Source image cropped when request 1024 returns RESULT_OK.
     */
    protected File cameraFile = null;
    /**
     * Files to upload on save, head image before logo; created in onCreate.
     */
    protected List<File> pendingFiles;
    String pendingTitle;
    String pendingSubtitle;
    public int uploadLimit = 5;
    /**
     * Created lazily by SaveInfoResponseHandler.onStart and reused by later submits.
     */
    public Dialog progressDialog;
    private CEOMember ceoMember;

    /**
     * Non-null only after a cropped image has been saved; a non-null value makes save upload the
     * file.
     */
    private String headImagePath;// 头像地址
    private String logoImagePath;// logo地址

    private BitmapUtils bitmapUtils = null;// 图片加载
    /**
     * Chooses both the crop size (160 or 300) and the result handler in onActivityResult, so it
     * must be set before the chooser is shown.
     */
    int imageTarget = 1;// 1：头像，2：logo

    /**
     * Requires ceoMember to be non-null and the image loaders to be built. Null member fields
     * become empty text, and the name cursor is placed after the existing text.
     */
    private void initialize() {
        // 展示个人信息
        if (ceoMember.getHead_url() != null) {
            bitmapUtils.display(headImageView, ceoMember.getHead_url(), new FadeBitmapLoadCallBack());
        } else {
            headImageView.setImageResource(R.drawable.temp_core_ic_launcher);
        }
        if (ceoMember.getLogo() != null) {
            logoLoader.display(logoImage, ceoMember.getLogo());
        } else {
            logoImage.setImageResource(R.drawable.ceo_demand_logo);
        }
        if (ceoMember.getName() != null) {
            nameInput.setText(ceoMember.getName());
            nameInput.setSelection(nameInput.getText().length());
        } else {
            nameInput.setText("");
        }
        if (ceoMember.getPost() != null) {
            postInput.setText(ceoMember.getPost());
        } else {
            postInput.setText("");
        }
        if (ceoMember.getMobile() != null) {
            phoneInput.setText(ceoMember.getMobile());
        } else {
            phoneInput.setText("");
        }
        if (ceoMember.getEmail() != null) {
            emailInput.setText(ceoMember.getEmail());
        } else {
            emailInput.setText("");
        }
        if (ceoMember.getWxhao() != null) {
            weixinInput.setText(ceoMember.getWxhao());
        } else {
            weixinInput.setText("");
        }
        if (ceoMember.getCompanyname() != null) {
            companyInput.setText(ceoMember.getCompanyname());
        } else {
            companyInput.setText("");
        }
        if (ceoMember.getAddress() != null) {
            addressInput.setText(ceoMember.getAddress());
        } else {
            addressInput.setText("");
        }
        if (ceoMember.getCity() != null) {
            cityText.setText(ceoMember.getCity());
            // city is assigned only here or from the picker; with no member city it stays null.
            city = ceoMember.getCity();
        } else {
            cityText.setText("");
        }

    }

    /**
     * Upload callbacks post messages here rather than updating views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ModificationInfoHandler(this);

    /**
     * 处理修改后的头像---裁剪图片
     * 
     * @param picdata
     */
    private void handleHeadResult(Intent picdata) {

        // 一、从extras获取裁剪后的图片
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 1、获取裁剪后的图片
            Bitmap photo = extras.getParcelable("data");
            headImageView.setImageBitmap(photo);

            // 2、将裁剪后的图片保存在本地
            BitmapSaver.saveBmpToSd(AbFileUtil.getImageDownloadDir(activity) + "/" + headImageFileName(), photo, 100);

            // Same path that was just written; setting it makes the next save upload the file.
            headImagePath = AbFileUtil.getImageDownloadDir(activity) + "/" + headImageFileName();
        }
    }

    /**
     * 拍照裁剪图片
     * 
     * @param uri
     * @param outputSize --裁剪图片大小
     */
    private void cropImage(Uri uri, int outputSize) {
        // Square crop request: aspect 1:1 and output outputSize×outputSize, with the bitmap
        // returned in the result. Example: the head image crops to 160×160 and the logo to
        // 300×300. The result arrives as request 1026.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1026);
    }

    /**
     * logo图片设置
     */
    private AbImageLoader logoLoader = null;

    /**
     * 处理各图片缓存器
     */
    private void initImageLoaders() {
        // Disk-cached loader for the head image, stored on external storage. RGB_565 uses 2 bytes
        // per pixel, and the 160×160 cap matches the head crop size.
        bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context,
                Environment.getExternalStorageDirectory() + "/NortaTec/ImageCache");
        bitmapUtils.configDefaultLoadingImage(R.drawable.icon_header_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_header_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));

        // Loader for the logo, capped at 300×300 to match the logo crop, with the same placeholder
        // for the loading, error and empty states.
        logoLoader = new AbImageLoader(context);
        logoLoader.setMaxWidth(300);
        logoLoader.setMaxHeight(300);
        logoLoader.setLoadingImage(R.drawable.ceo_demand_logo);
        logoLoader.setErrorImage(R.drawable.ceo_demand_logo);
        logoLoader.setEmptyImage(R.drawable.ceo_demand_logo);
    }

    /**
     * 处理修改后的logo---裁剪图片
     * 
     * @param picdata
     */
    private void handleLogoResult(Intent picdata) {

        // 一、从extras获取裁剪后的图片
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 1、获取裁剪后的图片
            Bitmap photo = extras.getParcelable("data");
            logoImage.setImageBitmap(photo);

            // 2、将裁剪后的图片保存在本地
            BitmapSaver.saveBmpToSd(AbFileUtil.getImageDownloadDir(activity) + "/" + logoImageFileName(), photo, 100);

            // Recorded after saving; a non-null value makes save upload the logo.
            logoImagePath = AbFileUtil.getImageDownloadDir(activity) + "/" + logoImageFileName();
        }
    }

    /**
     * 显示上传图片选择栏
     */
    @SuppressLint("InflateParams")
    private void showPhotoChooser() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Dialog photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        photoDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window photoWindow = photoDialog.getWindow();
        photoWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams pparams = photoWindow.getAttributes();
        pparams.x = 0;
        // Offsets the chooser window vertically by the full display height.
        pparams.y = getWindowManager().getDefaultDisplay().getHeight();
        pparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        photoDialog.onWindowAttributesChanged(pparams);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
        // 支持三个按钮的点击事件，上传图片、拍摄图片，取消选择
        Button pickImageBtn = (Button) view.findViewById(R.id.btn_choice_picture);
        Button takePhotoBtn = (Button) view.findViewById(R.id.btn_choice_camera);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_choice_cancel);
        // Each listener is given the dialog along with the activity.
        pickImageBtn.setOnClickListener(new PickImageClickListener(this, photoDialog));
        takePhotoBtn.setOnClickListener(new TakePhotoClickListener(this, photoDialog));
        cancelBtn.setOnClickListener(new CancelPhotoDialogClickListener(this, photoDialog));
    }

    /**
     * 头像文件名
     * 
     * @return 头像文件名
     */
    final String headImageFileName() {
        // A fixed name, so repeated crops reuse one file rather than creating new ones.
        return "temp_image_user_head.jpg";
    }

    /**
     * logo文件名
     * 
     * @return logo文件名
     */
    final String logoImageFileName() {
        return "temp_image_user_logo.jpg";
    }

    /**
     * 保存信息
     * 
     * @param view
     */
    @OnClick(R.id.bt_save_information)
    private void clickSaveInformation(View view) {
        // 一、获取用户输入信息
        name = nameInput.getText().toString().trim();
        post = postInput.getText().toString().trim();
        mobile = phoneInput.getText().toString().trim();
        email = emailInput.getText().toString().trim();
        wechatName = weixinInput.getText().toString().trim();
        companyName = companyInput.getText().toString().trim();
        address = addressInput.getText().toString().trim();

        // 二、设置输入参数
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("memberid", qkyApplication.identityList.getIdentity().getCeo_memberid());
        }
        // These four are put without validation; city may be null if none was ever chosen.
        abRequestParams.put("wxnickname", wechatName);
        abRequestParams.put("address", address);
        abRequestParams.put("name", name);
        abRequestParams.put("city", city);

        // 三、检查输入合法性（公司、职位、手机号、邮箱不能为空）、上传图片和响应回调
        if (TextUtils.isEmpty(companyName)) {
            Toast.makeText(context, R.string.custom_name_null_msg, Toast.LENGTH_SHORT).show();
        } else {
            abRequestParams.put("companyname", companyName);
            if (TextUtils.isEmpty(post)) {
                Toast.makeText(context, R.string.post_null_msg, Toast.LENGTH_SHORT).show();
            } else {
                abRequestParams.put("post", post);
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(context, R.string.hint_register_phone, Toast.LENGTH_SHORT).show();
                } else {
                    abRequestParams.put("mobile", mobile);
                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(context, R.string.email_null, Toast.LENGTH_SHORT).show();
                    } else {
                        abRequestParams.put("email", email);
                        // 如果图片headImagePath或logoImagePath不为空，说明本地选取了新的图片，需要当作文件上传
                        if (headImagePath != null) {
                            File file = new File(headImagePath);
                            pendingFiles.add(file);
                        }
                        if (logoImagePath != null) {
                            File file = new File(logoImagePath);
                            pendingFiles.add(file);
                        }
                        if (pendingFiles != null && pendingFiles.size() > 0) {
                            // 调用图片上传核心功能函数
                            FileUploader u = FileUploader.getInstance();
                            u.setOnUploadProcessListener(this);
                            // Sends the files under the "img" form field. Results come back
                            // through initUpload and onUploadDone, not through the save response
                            // handler.
                            u.uploadFiles(pendingFiles, "img", "http://image.example/manyresources", null);
                        } else {
                            // No new images, so the profile is submitted directly.
                            qkyApplication.httpConfig.qkyAddSupplier(abRequestParams, new SaveInfoResponseHandler(context));
                        }
                    }
                }
            }
        }
    }

    /**
     * 选择城市
     * 
     * @param view
     */
    @OnClick(R.id.linearLayout_user_city)
    private void clickSelectCity(View view) {
        // Passes the current city as the preselection; the result returns as request code 1.
        Intent intent = new Intent(context, BySearchCompanyAddressActivity.class);// 根据关键字搜索地址的activity
        if (!TextUtils.isEmpty(city))
            intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, city);
        intent.putExtra("type", "ceoModificationInformation");
        startActivityForResult(intent, 1);// 返回
    }

    /**
     * 选择公司Logo
     * 
     * @param view
     */
    @OnClick(R.id.linearLayout_user_logo)
    private void clickSelectCompanyLogo(View view) {
        // 2 routes the crop and save to the logo path.
        imageTarget = 2;
        showPhotoChooser();
    }

    /**
     * 选择头像
     * 
     * @param view
     */
    @OnClick(R.id.imageView_user_head)
    private void clickSelectHead(View view) {
        imageTarget = 1;
        showPhotoChooser();
    }

    /**
     * 返回
     * 
     * @param view
     */
    @OnClick(R.id.bt_title_back)
    private void clickBack(View view) {
        finish();
    }

    @Override
    public void initUpload(int sum) {
        // Message 103 carries the total number of files to upload in arg1.
        Message msg = Message.obtain();
        msg.what = 103;
        msg.arg1 = sum;
        handler.sendMessage(msg);
    }

    /**
     * 图片选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent picdata) {
        // The image switch runs first, then a separate switch for the city result; the codes never
        // overlap (1 versus 1024–1026).
        super.onActivityResult(requestCode, resultCode, picdata);
        if (imageTarget == 1) {// 头像
            switch (requestCode) {
            case 1024:
                // Only 1024 checks RESULT_OK; 1025 and 1026 proceed whenever result data is
                // present.
                if (resultCode == Activity.RESULT_OK)
                    cropImage(Uri.fromFile(cameraFile), 160);
                break;

            case 1025:
                if (picdata != null)
                    cropImage(picdata.getData(), 160);
                break;

            case 1026:
                if (picdata != null)
                    handleHeadResult(picdata);
                break;
            }
        } else if (imageTarget == 2) {// logo
            switch (requestCode) {
            case 1024:
                if (resultCode == Activity.RESULT_OK)
                    cropImage(Uri.fromFile(cameraFile), 300);
                break;

            case 1025:
                if (picdata != null)
                    cropImage(picdata.getData(), 300);
                break;

            case 1026:// 返回
                if (picdata != null)
                    handleLogoResult(picdata);
                break;
            }
        }
        switch (requestCode) {
        case 1:
            // 选择城市结果处理
            if (resultCode == Activity.RESULT_OK) {
                // Updates both the field sent on save and the displayed city.
                if (picdata != null && picdata.getExtras() != null) {
                    city = picdata.getStringExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
                    cityText.setText(city);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceo_modification_information);
        ViewUtils.inject(this);

        // 一、初始化成员变量
        context = CEOModificationInformationActivity.this;
        activity = CEOModificationInformationActivity.this;
        // Created before anything else, because save adds to it.
        pendingFiles = new ArrayList<File>();
        // Must precede initialize, which displays the images through these loaders.
        initImageLoaders();
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            // Without a member in the extras, the activity finishes immediately instead of showing
            // an empty form.
            ceoMember = (CEOMember) data.getExtras().get("ceoMember");
        }
        if (ceoMember != null) {
            initialize();
        } else {
            finish();
        }

    }

    /**
     * 处理文件上传结果
     * 
     * @param result 上传结果
     * @param response 上传返回数据
     */
    @Override
    public void onUploadDone(int result, String response) {
        // Result 1 becomes message 102 and any other result becomes 101; both carry the result
        // code and the server response.
        Message msg = Message.obtain();
        switch (result) {
        case 1:
            msg.what = 102;
            msg.arg1 = result;
            msg.obj = response;
            handler.sendMessage(msg);
            break;
        default:
            msg.what = 101;
            msg.arg1 = result;
            msg.obj = response;
            handler.sendMessage(msg);
            break;
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onUploadProcess(int uploadSize) {
    }

    /**
     * 保存信息
     * 
     */
    class SaveInfoResponseHandler extends NetworkErrorListener {
        public SaveInfoResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            AbLogUtil.i(activity, "CEO社区修改信息 = " + abRequestParams.getParamString());

            JSONObject json = JSON.parseObject(content);
            // Only code "1" counts as success; any other code shows the server's "msg".
            if ("1".equals(json.getString("code"))) {
                AbToastUtil.showToast(context, R.string.success);
                // 通知CEO社区刷新页面可更新界面
                Intent intent = new Intent("com.nortatec.CEO_MINE_DEMAND");
                sendBroadcast(intent);
                finish();
            } else {
                AbToastUtil.showToast(context, json.getString("msg"));
            }
            AbLogUtil.i(context, json.toString());
        }

        @Override
        public void onStart() {
            // Shows a single dialog, created once and reused, while the request runs.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }
        }

        @Override
        public void onFinish() {
            // Exceptions thrown while dismissing the dialog are ignored.
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
            // Shows a failure toast after the base class has handled the error.
            AbToastUtil.showToast(context, R.string.fail);
        }
    }

}
