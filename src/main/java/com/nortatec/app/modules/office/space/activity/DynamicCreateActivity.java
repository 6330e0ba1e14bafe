/*
 * Provides the screen for writing a new dynamic post or forwarding an existing one. onCreate reads
 * "eventid" and "oeventid" from the intent: an empty eventId means a new post, and any other value
 * means a forward, which hides the picture buttons. The inherited abRequestParams is filled with
 * identity and source at creation and completed in clickOk with scope, content and event type.
 * Camera and gallery results are re-encoded into JPEG files in imageFiles, with preview bitmaps in
 * bitmaps. When there are files, clickOk hands them to FileUploader, whose UploadListener
 * callbacks post messages to a Handler; otherwise the create or forward request is sent directly.
 */
package com.nortatec.app.modules.office.space.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.modules.common.activity.DepartMentActivity;
import com.nortatec.app.modules.im.adapter.ExpressionAdapter;
import com.nortatec.app.modules.im.adapter.ExpressionPagerAdapter;
import com.nortatec.app.modules.im.widget.ExpandGridView;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.modules.office.space.adapter.ImageAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.SmileUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.ImageUtils;
import com.nortatec.core.widget.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 *
 * 文件说明：发表动态Activity.
 *
 */
public class DynamicCreateActivity extends BaseActivity implements FileUploader.UploadListener {

    /**
     * 上下文对象.
     */
    Context context;
    /**
     * Preview bitmaps shown by imageAdapter, appended together with imageFiles so that entry i of
     * both lists belongs to the same picture; onDestroy recycles them.
     */
    private List<Bitmap> bitmaps;
    QKYApplication app;
    /**
     * JPEG copies of the chosen pictures; a non-empty list makes clickOk upload them instead of
     * sending the create request directly.
     */
    List<File> imageFiles;
    ImageAdapter imageAdapter;

    /**
     * Notification管理.
     */
    public NotificationManager notificationManager;

    /**
     * Notification.
     */
    public Notification notification;

    /**
     * 标题.
     */
    @ViewInject(R.id.title)
    private TextView titleView;

    /**
     * 表情列表.
     */
    private List<String> expressions;

    /**
     * 动态内容.
     */
    @ViewInject(R.id.dynamic_comment_edittext)
    EditText contentEdit;

    /**
     * 查看表情的ViewPager.
     */
    @ViewInject(R.id.vPager)
    private ViewPager viewPager;

    /**
     * 表情面板.
     */
    @ViewInject(R.id.ll_face_container)
    LinearLayout faceContainer;

    /**
     * 第一页按钮.
     */
    @ViewInject(R.id.expression_page1)
    private ImageView expressionPage1;

    /**
     * 第二页按钮.
     */
    @ViewInject(R.id.expression_page2)
    private ImageView expressionPage2;

    /**
     * 第三页按钮.
     */
    @ViewInject(R.id.expression_page3)
    private ImageView expressionPage3;

    /**
     * 第四页按钮.
     */
    @ViewInject(R.id.expression_page4)
    private ImageView expressionPage4;

    /**
     * 第五页按钮.
     */
    @ViewInject(R.id.expression_page5)
    private ImageView expressionPage5;

    /**
     * 图片列表.
     */
    @ViewInject(R.id.image_gridview)
    private NoScrollGridView imageGridView;


    /**
     * Hidden in onCreate when forwarding, together with the gallery button.
     */
    @ViewInject(R.id.image_camera_btn)
    private ImageView cameraButton;

    @ViewInject(R.id.image_gallery_btn)
    private ImageView galleryButton;

    /**
     * Shows the chosen scope: the name of a single department, a formatted count for several, or
     * nothing.
     */
    @ViewInject(R.id.dynamic_scope)
    private TextView scopeView;




    /**
     * 表情页按钮列表.
     */
    List<ImageView> pageIndicators = new ArrayList<ImageView>();

    /**
     * 来源.
     */
    private String comFrom = "1";
    /**
     * Filled from the editor only when clickOk sends text; it is trimmed first.
     */
    String content = "";// 动态内容

    /**
     * 转发的事件id.
     */
    private String eventId = "";

    /**
     * 原具体的事件id.
     */
    private String originalEventId = "";

    /**
     * Set from the DepartMentActivity result (request code 1); when non-empty it overrides
     * departIds in clickOk and is passed back when the picker is reopened.
     */
    ArrayList<SuperDepartMent> departments;

    /** 照相获取图片的临时文件 **/
    protected File cameraImageFile;

    /**
     * Feeds nextTempImageName, so each call yields a new name; a camera picture uses two names
     * (capture file and saved copy).
     */
    private int tempImageCount = 0;
    /**
     * Counts pictures that were added successfully; onActivityResult refuses new ones once it
     * reaches 9.
     */
    private int pictureCount = 0;
    private InputMethodManager inputMethodManager;
    boolean enabled = true;
    // 部门id，逗号隔开，这里只要是为了防止直接返回后，departids为空，具体还是看departments
    private String departIds = "0";

    private DynamicCreateActivity activity;
    private Resources resources;

    /**
     * 初始化.
     * */
    private void initialize() {
        // The indicators are added in the same order as the five expression pages built in
        // onCreate, so index i matches page i.
        pageIndicators.add(expressionPage1);
        pageIndicators.add(expressionPage2);
        pageIndicators.add(expressionPage3);
        pageIndicators.add(expressionPage4);
        pageIndicators.add(expressionPage5);
    }

    /**
     * 封装请求参数.
     * */
    private void fillUserParams() {
        // Loads the identity list from the database only when the application has not cached it;
        // the result stays cached on the application.
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        // Each group of fields is put only when present, so a missing identity or social entry
        // leaves those keys out of the request.
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
            abRequestParams.put("departid", qkyApplication.identityList.getIdentity().getDepartid());
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
            abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
        }
        abRequestParams.put("comfrom", comFrom);
    }

    /**
     * 更新标题.
     * */
    private void updateTitle() {
        // eventId is null when the intent had no "eventid" extra, and TextUtils.isEmpty treats
        // null and "" alike as a new post.
        if (TextUtils.isEmpty(eventId)) {
            titleView.setText(R.string.dynamic_new);
        } else {
            titleView.setText(R.string.dynamic_forward);
        }
    }

    /**
     * 返回按钮事件.
     * */
    @OnClick(R.id.tittlebar_back_layout)
    private void clickBack(View view) {
        this.finish();
    }

    /**
     * 完成按钮事件.
     * */
    @OnClick(R.id.ok_layout)
    private void clickOk(View view) {

        // Joins department ids by prefixing each with a comma and then dropping the first
        // character, e.g. ids 12 and 7 give ",12,7" and then "12,7". With no departments,
        // departIds keeps its current value: "0" at start, or "" after an empty picker result.
        if (departments != null && departments.size() > 0) {
            StringBuffer sBuffer = new StringBuffer();
            int count = departments.size();
            for (int i = 0; i < count; i++) {
                sBuffer.append(",").append(departments.get(i).getDepartment().getDepartid());
            }
            if (sBuffer.length() > 0) {
                sBuffer.deleteCharAt(0);
            }
            departIds = sBuffer.toString();
        }
        // vdeparts is sent in both modes, before the new-or-forward branch.
        abRequestParams.put("vdeparts", departIds);

        AbLogUtil.i(activity, "参数=" + abRequestParams.getParamString());

        if (TextUtils.isEmpty(eventId)) {// 新建动态
            // With pictures, only the upload is started here; its progress and result arrive
            // through initUpload and onUploadDone.
            if (imageFiles.size() > 0) {
                FileUploader fu = FileUploader.getInstance();
                fu.setOnUploadProcessListener(this);
                fu.uploadFiles(imageFiles, "img", "http://image.upload.example/manyresources", null);


            } else {// 没有图片就直接创建
                content = contentEdit.getText().toString().trim();
                // Blank or whitespace-only text shows a toast and returns before finish(), so the
                // screen stays open for editing.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, R.string.dynamic_content_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                abRequestParams.put("content", content);
                abRequestParams.put("eventtype", "13");// 事件种类 事件参数Method 13是动态
                app.httpConfig.qkyCreateDynamic(abRequestParams, new DynamicRequestCallback(context));

            }
        } else {// 转发

            AbLogUtil.i(activity, "转发=");

            // A forward never sends empty content: blank text is replaced by the dynamic_share
            // string.
            content = contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                abRequestParams.put("content", content);
            } else {
                abRequestParams.put("content", resources.getString(R.string.dynamic_share));
            }
            abRequestParams.put("eventtype", "13");// 事件种类 添加动态，转发动态，奖励等取不同的值
            abRequestParams.put("eventid", eventId);
            abRequestParams.put("oeventid", originalEventId);
            app.httpConfig.qkyForwardDynamic(abRequestParams, new DynamicRequestCallback(context));

        }
        // The screen closes as soon as the request or upload has been started; the callbacks
        // report the outcome with toasts and a broadcast.
        this.finish();
    }

    /**
     * 发布范围的选择.
     * */
    @OnClick(R.id.dynamic_scope_layout_view)
    private void clickSelectDepartment(View view) {
        // Request code 1 is handled in onActivityResult. The picker receives the current list when
        // there is one, otherwise the raw departIds string.
        Intent intent = new Intent(context, DepartMentActivity.class);
        if (departments != null && departments.size() > 0) {
            intent.putExtra("departlist", departments);
        } else {
            intent.putExtra("departid", departIds);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * 重置面板.
     * */
    private void resetFacePanel() {
        // 表情面板未显示时将其隐藏，并延时执行任务
        if (faceContainer.getVisibility() != View.VISIBLE) {
            faceContainer.setVisibility(View.GONE);// 隐藏表情选择框
            // The timer runs DynamicKeyboardTask 300 ms later on its own thread rather than the UI
            // thread; this method is called on every onResume.
            Timer timer = new Timer();
            timer.schedule(new DynamicKeyboardTask(this), 300L);
        }

    }

    /**
     * 临时图像名称.
     * */
    private String nextTempImageName() {
        // For example, the first call returns "temp_image0.jpg" and leaves the counter at 1.
        String name = "temp_image" + tempImageCount;
        tempImageCount++;
        return name + ".jpg";
    }

    /**
     * 点击拍照按钮.
     * */
    @OnClick(R.id.image_camera_btn)
    public void ClickCameraBtn(View view) {
        // The camera writes the full picture into this file through EXTRA_OUTPUT; request code
        // 1024 is handled in onActivityResult.
        cameraImageFile = new File(AbFileUtil.getImageDownloadDir(activity), nextTempImageName());

        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        startActivityForResult(i, 1024);

    }

    /**
     * 点击表情按钮
     * */
    @OnClick(R.id.ll_face_contral_bar)
    public void ClickFaceBtn(View view) {
        // Toggles the panel: if it is open, it is hidden and the keyboard is forced up; otherwise
        // the keyboard is hidden first and ShowProgressTask runs 200 ms later on a timer thread.
        if (faceContainer.getVisibility() == View.VISIBLE) {// 打开表情时关闭
            faceContainer.setVisibility(View.GONE);// 隐藏表情选择框
            InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);

        } else {// 关闭表情时打开
            KeyboardUtils.hideSoftKeybord(activity);
            Timer timer = new Timer();
            timer.schedule(new ShowProgressTask(this), 200L);
        }
    }

    /**
     * 点击相册按钮.
     * */
    @OnClick(R.id.image_gallery_btn)
    public void ClickGalleryBtn(View view) {
        // Picks from external images only; case 1025 turns the returned content URI into a file
        // path.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1025);
    }

    /**
     * 点击联系人按钮.
     * */
    @OnClick(R.id.ll_relation_contral_bar)
    public void ClickRelationBtn(View view) {
        // Request code 0 returns the member that is inserted as an @mention.
        Intent intent = new Intent(context, MemberActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * 点击编辑框
     * */
    public void editClick(View v) {
        if (faceContainer.getVisibility() == View.VISIBLE) {
            faceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_dynamic_create);
        // Injection must follow setAbContentView so the @ViewInject fields and @OnClick handlers
        // bind to the inflated layout; every later view access in this method depends on it.
        ViewUtils.inject(this);

        context = this;

        activity = this;
        resources = this.getResources();

        app = (QKYApplication) activity.getApplication();

        if (getIntent() != null) {
            eventId = getIntent().getStringExtra("eventid");
            originalEventId = getIntent().getStringExtra("oeventid");
        }
        // Forward mode is decided once here; a non-empty eventId also selects the forward branch
        // in clickOk and the forward title.
        if (!TextUtils.isEmpty(eventId)) {// 转发时不需要再选择图片
            cameraButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
        }

        // Both lists are created before the adapter is built below, and the adapter keeps this
        // same bitmaps instance.
        imageFiles = new ArrayList<File>();
        bitmaps = new ArrayList<Bitmap>();

        fillUserParams();
        updateTitle();
        // 初始化
        initialize();
        // 填充ViewPager的数据适配器
        expressions = getExpressionRes(99);

        // expressions now holds "ee_1" to "ee_99", which createExpressionView slices into five
        // pages of 20, 20, 20, 20 and 19 names.
        List<View> views = new ArrayList<View>();
        View gv1 = createExpressionView(1);
        View gv2 = createExpressionView(2);
        View gv3 = createExpressionView(3);
        View gv4 = createExpressionView(4);
        View gv5 = createExpressionView(5);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        views.add(gv5);

        viewPager.setAdapter(new ExpressionPagerAdapter(views));
        viewPager.setOnPageChangeListener(new DynamicPageChangeListener(this));

        // 图片列表


        imageAdapter = new ImageAdapter(context, R.layout.item_create_dynamic_image, bitmaps);
        // Because the adapter shares the bitmaps list, additions made in onActivityResult appear
        // after notifyDataSetChanged.
        imageGridView.setAdapter(imageAdapter);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap not already recycled is released and the list is cleared, so the grid must
        // not draw them after this.
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) != null && ! bitmaps.get(i).isRecycled()) {
                    bitmaps.get(i).recycle();
                }
            }
            bitmaps.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard opened from the editor's window whenever the screen leaves the
        // foreground.
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SplashScreen");
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onEvent(activity, "CreateCommunity");
        // Resets the emoji panel on each return and puts the cursor at the end of the existing
        // text.
        this.resetFacePanel();
        this.contentEdit.setSelection(this.contentEdit.getText().length());

    }

    /**
     * 加载表情的视图
     *@param pageNum 表情页码
     *@return View 返回类型
     */
    private View createExpressionView(int pageNum) {
        // 表情列表页的视图
        View view = View.inflate(this, R.layout.expression_gridview, null);

        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);

        List<String> list = new ArrayList<String>();
        // Page n takes names 20(n-1) to 20n, e.g. page 2 takes subList(20, 40) = "ee_21" to
        // "ee_40", and page 5 takes everything from 80 on. Any other page number yields only the
        // delete cell, and the fixed bounds need at least 80 names.
        if (pageNum == 1) {
            list.addAll(this.expressions.subList(0, 20));
        } else if (pageNum == 2) {
            list.addAll(this.expressions.subList(20, 40));
        } else if (pageNum == 3) {
            list.addAll(this.expressions.subList(40, 60));
        }else if (pageNum == 4) {
            list.addAll(this.expressions.subList(60, 80));
        }
        else if (pageNum == 5) {
            list.addAll(this.expressions.subList(80, this.expressions.size()));
        }
        // Every page ends with the delete cell, so pages 1 to 4 have 21 items and page 5 has 20.
        list.add("delete_expression");

        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);

        gv.setAdapter(expressionAdapter);



        // The listener receives the page's adapter to look up the clicked name.
        gv.setOnItemClickListener(new ExpressionClickListener(this, expressionAdapter));

        return view;
    }


    /**
     * 获取表情资源
     * @param getSum
     * @return List<String> 返回类型
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        // Names are 1-based: getSum 3 gives "ee_1", "ee_2" and "ee_3", and a getSum of 0 or less
        // gives an empty list.
        for (int i = 1; i <= getSum; i++) {
            String filename = "ee_" + i ;
            reslist.add(filename);
        }
        return reslist;
    }

    /**
     * 发表/转发动态的请求回调.
     */
    @SuppressWarnings("rawtypes")
    class DynamicRequestCallback extends NetworkErrorListener {

        public DynamicRequestCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            AbLogUtil.i(activity, "onStart");
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int statusCode, String result) {
            AbLogUtil.i(activity, "mAbRequestParams = " + abRequestParams.getParamString());
            // The response is JSON whose "code" is compared as the string "1". On success a toast
            // is shown and the CREATE_DYNAMIC broadcast is sent; otherwise the server's "msg" is
            // shown.
            JSONObject resultObject = JSON.parseObject(result);
            if ("1".equals(resultObject.getString("code"))) {
                AbLogUtil.i(activity, "发表动态成功");
                AbToastUtil.showToast(activity, R.string.success);
                Intent refreshDynamicIntent = new Intent("com.nortatec.CREATE_DYNAMIC");
                DynamicCreateActivity.this.sendBroadcast(refreshDynamicIntent);// 通知刷新动态列表
            } else {
                AbToastUtil.showToast(activity, resultObject.getString("msg"));
            }

        }

        @Override
        public void onFailure(int statusCode, String error, Throwable exception) {
            // The base listener's failure handling runs first, then the status code is logged.
            super.onFailure(statusCode, error, exception);
            AbLogUtil.i(activity, "获取失败");
            AbLogUtil.i(activity, "statusCode" + statusCode);
        }

        @Override
        public void onFinish() {
            // Notification id 1 is cancelled only when both the manager and the notification have
            // been set.
            if (DynamicCreateActivity.this.notificationManager != null && DynamicCreateActivity.this.notification != null) {
                DynamicCreateActivity.this.notificationManager.cancel(1);
            }

        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new CreateUploadHandler(this);

    @Override
    public void onUploadProcess(int percent) {}

    @Override
    public void initUpload(int totalSize) {
        // Posting through the handler moves the uploader's callback onto the handler's thread.
        Message msg = Message.obtain();
        msg.what = 103;
        msg.arg1 = totalSize;
        handler.sendMessage(msg);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        // Only response code 1 maps to 102; every other code maps to 101. Both keep the code in
        // arg1 and the message in obj.
        switch (responseCode) {
            case 1:
                msg.what = 102;
                msg.arg1 = responseCode;
                msg.obj = message;
                handler.sendMessage(msg);
                break;

            default:
                msg.what = 101;
                msg.arg1 = responseCode;
                msg.obj = message;
                handler.sendMessage(msg);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Member member = null;

        switch (requestCode) {
            case 0:// 动态联系人
                if (data != null && data.getExtras() != null) {
                    member = (Member) data.getExtras().get("member");
                }
                // Appends " @name " to the current text, e.g. "hi" with user name "abc" becomes
                // "hi @abc ". The whole text is then re-rendered with emoji spans and coloured
                // mentions, and the cursor moves to the end. This case does not check resultCode.
                if (member != null && member.getUser_name() != null) {
                    String editString = contentEdit.getText().toString();
                    editString = editString + " @" + member.getUser_name() + " ";
                    Spannable smiledText = SmileUtils.getSmiledText(context, editString);
                    new MemberUtils().getColorText(context, smiledText);
                    // 设置上去
                    contentEdit.setText(smiledText, TextView.BufferType.SPANNABLE);
                    contentEdit.setSelection(contentEdit.getText().length());

                }
                break;
            case 1:// 选择的部门写回
                // Only RESULT_OK changes anything, so cancelling keeps the previous scope. One
                // department shows its name; several show choose_departments formatted with the
                // count, e.g. "3"; an empty or null list clears the text and sets departIds to "".
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        departments = (ArrayList<SuperDepartMent>) data.getExtras().get("mGroups");
                        if (departments != null) {
                            if (departments.size() == 1) {
                                scopeView.setText(departments.get(0).getDepartment().getName());
                            } else if (departments.size() > 1) {
                                String text = String.format(resources.getString(R.string.choose_departments),
                                        "" + departments.size());
                                scopeView.setText(text);
                            } else {
                                scopeView.setText("");
                                departIds = "";
                            }
                        } else {
                            scopeView.setText("");
                            departIds = "";
                        }
                    } else {
                        scopeView.setText("");
                        departIds = "";
                    }
                }
                break;

            case 1024:
                AbLogUtil.i(context, "PHOTO_REQUEST_TAKEPHOTO");
                // The limit is checked before the result code: at 9 pictures a toast is shown and
                // nothing is saved. A cancelled capture returns without changes.
                if (pictureCount >= 9) {
                    AbToastUtil.showToast(context, R.string.dynamic_pic_max);
                    break;
                }
                if (resultCode != RESULT_OK) {
                    return;
                }

                Bitmap bmp = null;
                FileOutputStream outStream = null;
                try {
                    // The full picture that the camera wrote to cameraImageFile is decoded and saved
                    // again as JPEG under /myImage/ on external storage.
                    bmp = BitmapFactory.decodeFile(cameraImageFile.getPath());

                    // 新建文件夹，保存图片
                    File dir = new File(Environment.getExternalStorageDirectory() + "/myImage/");
                    dir.mkdirs();

                    // The counter advances again here, so the saved copy gets a different name
                    // from the capture file, e.g. temp_image0.jpg is captured and temp_image1.jpg
                    // is saved.
                    String filePath = Environment.getExternalStorageDirectory() + "/myImage/" + nextTempImageName();
                    outStream = new FileOutputStream(filePath);
                    // 压缩100%保存图片
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    // The grid keeps a copy 500 px wide, about the size the gallery branch decodes,
                    // not the full picture.
                    bmp = Bitmap.createScaledBitmap(bmp, 500, 500 * bmp.getHeight() / bmp.getWidth(), true);
                    File resultFile = new File(filePath);
                    // The upload list gets the full-size re-encoded file, while the grid gets the
                    // scaled bitmap.
                    imageFiles.add(resultFile);
                    pictureCount ++;
                    bitmaps.add(bmp);
                    imageAdapter.notifyDataSetChanged();
                    AbLogUtil.i(context, "照片已保存到：" + filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream again on every path; closing a FileOutputStream that is
                    // already closed has no effect.
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;

            case 1025:
                AbLogUtil.i(context, "PHOTO_REQUEST_GALLERY");
                if (pictureCount >= 9) {
                    AbToastUtil.showToast(context, R.string.dynamic_pic_max);
                    break;
                }
                if (data == null) {
                    return;
                }

                Bitmap myBitmap = null;
                FileOutputStream out = null;

                try {
                    File file = null;
                    String path = null;

                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column of the first row.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                    actualimagecursor.moveToFirst();
                    int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                    path = actualimagecursor.getString(actual_image_column_index);
                    actualimagecursor.close();
                    file = new File(path);
                    AbLogUtil.i("DynamicCreateActivity", "file size = " + file.length());

                    String filePath = AbFileUtil.getImageDownloadDir(context) + "/" + nextTempImageName();

                    // The EXIF rotation of the original file is read here and applied after
                    // decoding.
                    int degree = ImageUtils.ImageUtil.readPictureDegree(path);

                    out = new FileOutputStream(filePath);

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;

                    if (file != null && file.exists()) {
                        AbLogUtil.i("DynamicCreateActivity", "file exsists");
                        // The first decode reads only the dimensions into opts. For widths of 500
                        // or more, inSampleSize is the integer width/500, e.g. 2000 by 1500 gives
                        // 4 and about 500 by 375. Narrower pictures are decoded at full size.
                        opts.inJustDecodeBounds = true;
                        myBitmap = BitmapFactory.decodeFile(file.getPath(), opts);

                        int imageWith = 500;
                        if (opts.outWidth >= imageWith) {

                            int imageHeight = imageWith * opts.outHeight / opts.outWidth;
                            int be = opts.outWidth / imageWith;
                            opts.inSampleSize = be;

                            opts.outWidth = imageWith;
                            opts.outHeight = imageHeight;

                        }
                        opts.inJustDecodeBounds = false;
                        myBitmap = BitmapFactory.decodeFile(file.getPath(), opts);

                        if (degree != 0) {
                            myBitmap = ImageUtils.ImageUtil.rotaingImageView(degree, myBitmap);
                        }
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }

                    out.flush();
                    out.close();

                    File resultFile = new File(filePath);
                    // The count, the file and the bitmap are updated together, keeping imageFiles
                    // and bitmaps aligned for the grid and the upload.
                    pictureCount ++;
                    imageFiles.add(resultFile);
                    bitmaps.add(myBitmap);
                    imageAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
