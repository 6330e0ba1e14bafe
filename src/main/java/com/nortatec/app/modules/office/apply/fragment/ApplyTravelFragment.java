/*
 * Collects a travel application (reason, fee, start and end time, approver or approval process,
 * visible departments, customer, notification flags and photo attachments) and submits it to the
 * server. Each picker is a separate activity started with startActivityForResult, and
 * onActivityResult writes the chosen value back into a field and its view, so submission reads
 * only those fields. When the view is created it fills default times and requests the user's
 * profile, whose leader becomes the default approver. onSubmitClick validates the fields and fills
 * the shared params object. It then either calls qkyCreateApply directly or, when photos are
 * attached, starts uploadTask on a background thread, whose FileUploader callbacks are forwarded
 * to handler as messages.
 */
package com.nortatec.app.modules.office.apply.fragment;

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
import android.text.TextUtils;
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

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.approval.ApprovalProcess;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.modules.common.activity.CustomerRelateActivity;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.common.activity.DepartMentActivity;
import com.nortatec.app.modules.office.apply.activity.ApplyListActivity;
import com.nortatec.app.modules.office.apply.activity.office.ApplyOfficeGooutActivity;
import com.nortatec.app.modules.office.backstage.activity.office.ApprovalProcessListActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.ProxyUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.NortatecDateUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 出差申请
 */
public class ApplyTravelFragment extends BaseFragment implements FileUploader.UploadListener {

    Context context;
    /**
     * One request-parameter object reused for the profile query and every submit attempt, so keys
     * put earlier (such as "ids") stay in it until overwritten or removed.
     */
    AbRequestParams params;
    private Resources resources;
    QKYApplication app;

    @ViewInject(R.id.apply_select_department_name) private TextView departmentNameView;
    @ViewInject(R.id.tv_apply_approvel_name) private TextView approverNameView;
    @ViewInject(R.id.tv_apply_start_time) private TextView startTimeView;
    @ViewInject(R.id.tv_apply_end_time) private TextView endTimeView;
    @ViewInject(R.id.tv_attachment) private TextView attachmentView;
    @ViewInject(R.id.iv_apply_message_remind) private ImageView messageRemindIcon;
    @ViewInject(R.id.iv_apply_email_remind) private ImageView emailRemindIcon;
    @ViewInject(R.id.tv_apply_submit) private TextView submitView;
    @ViewInject(R.id.ev_apply_travel_fee) EditText travelFeeEdit;
    @ViewInject(R.id.et_apply_reason) private EditText reasonEdit;
    @ViewInject(R.id.tv_apply_customer_name) private TextView customerNameView;
    @ViewInject(R.id.ll_apply_approvel_name) private LinearLayout approverLayout;
    @ViewInject(R.id.apply_select_department) private LinearLayout departmentLayout;
    @ViewInject(R.id.rangeview) private View rangeView;
    @ViewInject(R.id.start_time_background) private LinearLayout startTimeBackground;
    @ViewInject(R.id.start_time_icon) private ImageView startTimeIcon;
    @ViewInject(R.id.end_time_background) private LinearLayout endTimeBackground;
    @ViewInject(R.id.end_time_icon) private ImageView endTimeIcon;
    @ViewInject(R.id.tv_approval_process_name) private TextView approvalProcessNameView;
    @ViewInject(R.id.iv_approval_select_label) private ImageView approvalSelectLabel;

    /**
     * Leader from the profile response; fillApproverInfo uses it as the default approver whenever
     * no approval-process step supplies one.
     */
    private Member leader;//上级领导
    /**
     * Email notice flag, on (1) by default; sent as "isemail".
     */
    private int emailRemind = 1;//邮箱通知开关
    /**
     * Message notice flag, off (0) by default; sent as "ismessage".
     */
    private int messageRemind = 0;//消息通知开关
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String reasonText;//出差内容
    /**
     * Fee as sent to the server, with commas removed and "0" when the field is blank.
     */
    private String money = "0";
    /**
     * Sysid of the approver; onSubmitClick refuses to submit while it is empty.
     */
    private String approverSysid;
    /**
     * Starts as "0" and is sent as customerid even when no customer was picked.
     */
    private String customerId = "0";
    /**
     * Comma-joined department ids built at submit time; also passed to the department picker when
     * no list is held.
     */
    private String departId = "0";
    private ArrayList<SuperDepartMent> departments;//显示的部门列表
    /**
     * Attachments as image paths; the camera path refuses to add past five, while an album result
     * replaces the list wholesale.
     */
    ArrayList<ImageItem> photos;//选择图片
    List<File> imageFiles;//选择图片
    List<File> tempFiles;//临时图片文件
    /**
     * Shared by the upload path and CreateApplyCallback, so at most one progress dialog is created
     * and later shows are reused.
     */
    public Dialog progressDialog;
    /**
     * Last process chosen in the process picker; null or sysid "0" means the approver is picked by
     * hand.
     */
    private ApprovalProcess approvalProcess;
    /**
     * Read from the host intent; when true, a successful submit does not open the apply list.
     */
    public boolean isFromOffice = false;

    /**
     * Two switches run in turn: the first handles picker results 0 to 5, the second the attachment
     * results 100 (album) and 101 (camera); any other code hits only the defaults.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Member tmpMember = null;
        String tmpTime;

        switch (requestCode) {
            case 0://开始时间
                if (resultCode == Activity.RESULT_OK && data != null) {
                    startTime = data.getStringExtra("time");
                    // The picker's time is cut by fixed positions, assuming a "yyyy-MM-dd
                    // HH:mm:ss" shape: characters 5–6 are the month, 8–9 the day and 11–12 the
                    // hour.
                    String month = startTime.substring(5, 7);
                    String day = startTime.substring(8, 10);
                    String hour = startTime.substring(11, 13);
                    startTimeView.setText(String.format(resources.getString(R.string.apply_time_show), month, day, hour));
                    // Once a start time is picked, the frame, icon and text turn green.
                    this.startTimeBackground.setBackgroundResource(R.drawable.apply_time_frame_green);
                    startTimeIcon.setImageDrawable(getResources().getDrawable(R.drawable.apply_time_icon_green));
                    startTimeView.setTextColor(getResources().getColor(R.color.color_approval_text_green));
                }
                break;
            case 1://结束时间
                if (resultCode == Activity.RESULT_OK && data != null) {
                    endTime = data.getStringExtra("time");
                    String month = endTime.substring(5, 7);
                    String day = endTime.substring(8, 10);
                    String hour = endTime.substring(11, 13);
                    endTimeView.setText(String.format(resources.getString(R.string.apply_time_show), month, day, hour));

                    endTimeBackground.setBackgroundResource(R.drawable.apply_time_frame_green);
                    endTimeIcon.setImageDrawable(getResources().getDrawable(R.drawable.apply_time_icon_green));
                    endTimeView.setTextColor(getResources().getColor(R.color.color_approval_text_green));
                }
                break;

            case 2:// 审批人
                // A cancelled pick or a result without a member leaves the previous approver in
                // place.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        tmpMember = (Member) data.getExtras().get("member");
                        AbLogUtil.i(context, "tmpMember = " + tmpMember);
                    }
                    if (tmpMember != null) {
                        approverNameView.setText(tmpMember.getUser_name());
                        approverSysid = tmpMember.getSysid();
                    }
                }

                break;
            case 3://选择部门
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        // One department shows its name, several show a count through the
                        // choose_departments string, and an empty list shows nothing.
                        departments = (ArrayList<SuperDepartMent>) data.getExtras().get("mGroups");
                        if (departments != null) {
                            if (departments.size() == 1) {
                                departmentNameView.setText(departments.get(0).getDepartment().getName());
                            } else if (departments.size() > 1) {
                                departmentNameView.setText(String.format(resources.getString(R.string.choose_departments), departments.size() + ""));

                            } else {
                                departmentNameView.setText("");
                            }
                        } else {
                            // A missing list is replaced by an empty one so that onSubmitClick and
                            // clickScope can call size() on it.
                            departments = new ArrayList<SuperDepartMent>();
                            departmentNameView.setText("");
                        }
                    } else {
                        departmentNameView.setText("");
                    }
                }
                break;

            case 4://选择客户
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    // Only a non-null customer overwrites customerId, so cancelling keeps the
                    // earlier choice or the "0" default.
                    Customer tmpCustomer = (Customer) data.getExtras().get("customer");
                    if (tmpCustomer != null) {
                        customerId = tmpCustomer.getSysid();
                        customerNameView.setText(tmpCustomer.getCustomername());
                    }

                }
                break;

            case 5://选择审批流程
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                    // The process arrives as a Serializable extra under "process".
                    approvalProcess = (ApprovalProcess) data
                            .getSerializableExtra("process");
                    if (approvalProcess != null) {
                        // 如果有审批流数据
                        String processName = approvalProcess.getProcess_name();

                        if (!TextUtils.isEmpty(processName)) {
                            approvalProcessNameView.setText(processName);
                        } else {
                            approvalProcessNameView.setText("");
                        }
                        List<ApprovalProcess.ProcessdetaillistBean> detailLists = approvalProcess
                                .getProcessdetaillist();
                        //审批流中有数据
                        if (detailLists != null && detailLists.size() > 0) {
                            // The first step's identity becomes the approver, so a process with
                            // steps decides who approves.
                            Member user = detailLists.get(0).getIdentity();
                            approverNameView.setText(user.getUser_name());
                            approverSysid = user.getSysid();
                            // While a process supplies the approver, the approver row is disabled
                            // and its select arrow hidden; INVISIBLE keeps the arrow's space in
                            // the layout.
                            approverLayout.setEnabled(false);
                            approvalSelectLabel.setVisibility(View.INVISIBLE);
                        } else {
                            // With no steps, the approver reverts to the leader; if no leader is
                            // known, approverSysid keeps whatever value it held before.
                            fillApproverInfo();
                            approverLayout.setEnabled(true);
                            approvalSelectLabel.setVisibility(View.VISIBLE);
                        }
                    }

                }
                break;

            default:
                break;
        }

        switch (requestCode) {
            case 100://附件
                // The album result replaces the whole photo list rather
                // than appending to it.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    try {
                        ArrayList<ImageItem> pickedPhotos = (ArrayList<ImageItem>) data.getExtras().get(AlbumActivity.picturesKey);
                        // size() is read before photos is assigned, so a null extra throws into
                        // the catch below and leaves the old list untouched.
                        int selectedNum = pickedPhotos.size();
                        photos = pickedPhotos;
                        if (selectedNum > 0) {
                            tmpTime = String.format(getResources().getString(R.string.task_detail_select_picters_num), selectedNum + "");
                            attachmentView.setText(tmpTime);
                        } else {
                            attachmentView.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 101://拍照
                // Caps attachments at five; this check runs before the intent data is examined.
                if (photos.size() >= 5) {
                    AbToastUtil.showToast(context, R.string.task_pic_max);
                    break;
                }
                Bitmap bitmap = null;
                FileOutputStream fos = null;
                if (data != null) {
                    try {
                        // With no output file requested in photo(), the camera hands back the
                        // picture as a Bitmap under the "data" extra.
                        bitmap = (Bitmap) data.getExtras().get("data");
                        String storage = Environment.getExternalStorageDirectory() + "/NortaTec/TempFile/";


                        File dirFile = new File(storage);
                        // mkdirs creates the temp folder on first use and does nothing when it
                        // already exists.
                        dirFile.mkdirs();

                        // The file name comes from newPhotoFileName, which gives a
                        // millisecond-based name.
                        String file = storage + newPhotoFileName();
                        fos = new FileOutputStream(file);

                        // Quality 100 keeps the full JPEG quality of the returned bitmap.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();

                        ImageItem imageItem = new ImageItem();
                        imageItem.setImagePath(file);
                        photos.add(imageItem);

                        int size = photos.size();
                        if (size > 0) {
                            String tempInfo = String.format(getResources().getString(R.string.task_detail_select_picters_num), size + "");
                            attachmentView.setText(tempInfo);
                        } else {
                            attachmentView.setText("");
                        }
                        AbLogUtil.i(context, "照片已保存到：" + file);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the stream even when compress or the write
                        // throws partway.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The pixels are already on disk at this point, so the bitmap's memory is
                        // released at once.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();//回收图片所占的内存
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 填写默认的审批人
     */
    private void fillApproverInfo() {
        // Only non-empty leader values overwrite, so a leader without a sysid changes just the
        // shown name.
        if (leader != null) {
            if (!TextUtils.isEmpty(leader.getUser_name())) {
                approverNameView.setText(leader.getUser_name());
            }
            if (!TextUtils.isEmpty(leader.getSysid())) {
                approverSysid = leader.getSysid();
            }
        }
    }

    @Override
    public String getFragmentName() {
        return "ApplyTravelFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Context, resources and app are set here because onActivityResult, the callbacks and
        // initDefaultTime all read them later.
        context = getActivity();
        resources = getResources();
        app = (QKYApplication) context.getApplicationContext();
        params = new AbRequestParams();

        // The lists are created before any view exists, so onActivityResult and onSubmitClick
        // never meet a null list.
        departments = new ArrayList<SuperDepartMent>();

        imageFiles = new ArrayList<File>();
        tempFiles = new ArrayList<File>();
        photos = new ArrayList<ImageItem>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 加载布局文件。
        return inflater.inflate(R.layout.fragment_apply_travel, container, false);
    }


    /**
     * 初始化开始时间
     */
    private void initDefaultTime() {
        // Builds today's default range: start at the current hour on the hour, end fixed at 18:00
        // of the same day whatever the current hour is.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        startTime = AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day + " " + hour + ":00:00");
        endTime = AbStrUtil.dateTimeFormat(year + "-" + month + "-" + day + " " + "18:00:00");

        // Month and day get a leading zero by hand, for example month 3 becomes "03" while 11
        // stays 11; the hour is passed without padding.
        startTimeView.setText(String.format(resources.getString(R.string.apply_time_show), month >= 10 ? month : "0" + month, day >= 10 ? day : "0" + day, hour));
        endTimeView.setText(String.format(resources.getString(R.string.apply_time_show), month >= 10 ? month : "0" + month, day >= 10 ? day : "0" + day, "18"));
    }

    private void loadIdentityInfo() {
        // The identity is cached on the application object and read from the local database only
        // when the cache is empty.
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        if (app.identityList != null && app.identityList.getIdentity() != null) {
            params.put("ids", app.identityList.getIdentity().getSysid());
        }

        // The reply is handled by PersonalInfoCallback, which sets leader and the default
        // approver.
        app.httpConfig.qkyGetMyInformation(params, new PersonalInfoCallback(context));
    }

    /**
     * 个人详细信息查询回调
     */
    private class PersonalInfoCallback extends NetworkErrorListener {

        /**
         * Reacts only in onSuccess and onFailure; start and finish show nothing.
         */
        public PersonalInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获个人信息失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // Code "0" shows the server's msg; code "1" carries a "user" JSON string parsed into
            // an Identity.
            JSONObject resp = JSON.parseObject(content);
            if (resp != null) {
                if ("0".equals(resp.getString("code"))) {
                    AbToastUtil.showToast(context, resp.getString("msg"));
                } else if ("1".equals(resp.getString("code"))) {
                    Identity idty = JSON.parseObject(resp.getString("user"), Identity.class);
                    if (idty != null && idty.getLeader() != null && idty.getLeader() != null) {
                        // The leader is stored first because fillApproverInfo reads it from the
                        // field.
                        leader = idty.getLeader();
                        fillApproverInfo();
                    }
                }
            }
        }
    }


    /**
     * 申请单创建
     */
    @OnClick({R.id.tv_apply_submit})
    public void onSubmitClick(View v) {

        // Checks run in this order: reason, then approver, then the time range; the first failure
        // shows a toast and stops.
        reasonText = reasonEdit.getText().toString().trim();
        // Commas are removed from the fee, so "1,200.50" is sent as "1200.50".
        money = travelFeeEdit.getText().toString().trim().replaceAll(",", "");
        if (TextUtils.isEmpty(reasonText)) {
            AbToastUtil.showToast(context, R.string.apply_office_reason_null);
            return;
        } else if (TextUtils.isEmpty(approverSysid)) {
            AbToastUtil.showToast(context, R.string.apply_approval_null);
            return;
        }

        if (TextUtils.isEmpty(money)) {
            money = "0";
        }

        // Loads the identity again in case the cache was cleared after loadIdentityInfo ran.
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }

        if (app.identityList != null && app.identityList.getIdentity() != null) {
            params.put("ids", app.identityList.getIdentity().getSysid());
        }

        if (app.identityList != null && app.identityList.getSocial() != null) {
            params.put("listid", app.identityList.getSocial().getListid());
        }

        // A result of zero or less is rejected, so equal start and end times fail as well as
        // reversed ones.
        long offectMillis = NortatecDateUtil.getOffectMillis(startTime, endTime);
        if (offectMillis <= 0) {
            AbToastUtil.showToast(context, R.string.apply_time_error);
            return;
        }

        // Ids are joined with a leading comma that is then dropped: "a" and "b" build ",a,b" and
        // give "a,b"; no departments give "".
        int listSize = departments.size();
        if (listSize > 0) {
            StringBuffer idBuffer = new StringBuffer();
            for (int index = 0; index < listSize; index++) {
                String id = departments.get(index).getDepartment().getDepartid();
                idBuffer.append(",").append(id);
            }
            if (idBuffer.length() > 0) {
                idBuffer.deleteCharAt(0);
                departId = idBuffer.toString();
            }
        } else {
            departId = "";
        }
        params.put("vdeparts", departId);

        params.put("apply_content", reasonText);
        params.put("startdate", startTime);
        params.put("enddate", endTime);
        params.put("type", "2");
        // A process with a real sysid sends Isprocess "1" and its id; otherwise the hand-picked
        // approver is sent.
        if (approvalProcess != null) {
            if(!"0".equals(approvalProcess.getSysid())){
                // 使用审批流
                params.put("Isprocess", "1");
                params.put("Approval_processid", approvalProcess.getSysid());
            } else {
                // 用户自选审批人
                params.remove("Approval_processid");
                params.put("Isprocess", "0");
                params.put("approvaluser",approverSysid);
            }

        } else {
            // 用户自选审批人
            params.remove("Approval_processid");
            params.put("Isprocess", "0");
            params.put("approvaluser",approverSysid);
        }

        // The 0/1 toggle values are sent as strings.
        params.put("isemail", emailRemind + "");
        params.put("ismessage", messageRemind + "");

        params.put("money", money);
        params.put("comfrom", "1");

        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        if (app.identityList != null && app.identityList.getIdentity() != null) {
            // departid is the applicant's own department, unlike vdeparts, which holds the picked
            // visible departments.
            params.put("departid", app.identityList.getIdentity().getDepartid());
        }
        // customerId starts as "0" and is never emptied here, so customerid is normally sent.
        if (!TextUtils.isEmpty(customerId)) {
            params.put("customerid", customerId);
        }

        AbLogUtil.i(context, "mAbRequestParams = " + params.getParamString());
        // imageFiles is rebuilt from photos on every attempt, so repeated submits do not pile up
        // duplicates.
        imageFiles.clear();
        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i).getImagePath());
            imageFiles.add(file);
        }
        // With attachments the request is sent after the upload work started here, not by the
        // direct qkyCreateApply call below.
        if (imageFiles.size() > 0) {
            try {
                // The dialog is created once and reused; a failure to show is only logged, so the
                // upload still starts.
                if (progressDialog == null) {
                    progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                    progressDialog.show();
                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                AbLogUtil.e("CreateTaskActivity", "show error");
            }
            // uploadTask runs off the main thread; its FileUploader callbacks reach this fragment
            // and are forwarded to handler.
            Thread uploadThread = new Thread(uploadTask);
            uploadThread.start();
        } else {
            app.httpConfig.qkyCreateApply(params, new CreateApplyCallback(context));
        }
    }

    /**
     * Handles the create-apply reply and drives the shared progress dialog for the direct path.
     */
    class CreateApplyCallback extends NetworkErrorListener {

        public CreateApplyCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            // Reuses the dialog if the upload path already made one; otherwise it creates one with
            // the "committing" text.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.committing);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onFinish() {
            // Any exception from dismiss is ignored, so the callback finishes even if the dialog's
            // window is already gone.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }catch (Exception e){}
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // Code "1" means the application was created; any other code shows the server's msg.
            JSONObject resp = JSON.parseObject(content);
            if ("1".equals(resp.getString("code"))) {
                AbToastUtil.showToast(context, R.string.success);
                reasonEdit.getText().clear();

                // Opens the apply list only when the form was not started from the office screen.
                if (!isFromOffice) {
                    Intent intent = new Intent(context, ApplyListActivity.class);
                    startActivity(intent);
                }
                // Broadcasts the CREATE_DYNAMIC action before the host activity closes.
                Intent _Broadcast = new Intent("com.nortatec.CREATE_DYNAMIC");
                context.sendBroadcast(_Broadcast);

                // Ends the host activity, which also ends this fragment.
                ApplyTravelFragment.this.getActivity().finish();
            } else {
                AbToastUtil.showToast(context, resp.getString("msg"));
            }
            AbLogUtil.i(context, resp.toString());
        }

    }

    /***
     * 拍照
     */
    public void photo() {
        // No output file is requested, so the result comes back under request code 101 as an
        // extras bitmap.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(intent, 101);
    }

    /***
     * 转到客户关联界面
     */
    @OnClick(R.id.tv_apply_customer_name)
    private void clickSelectCustomer(View view) {
        // Extra "comefrom" = "contact" goes to the customer picker; the result returns as request
        // code 4.
        Intent intent = new Intent(context, CustomerRelateActivity.class);
        intent.putExtra("comefrom", "contact");
        startActivityForResult(intent, 4);
    }

    /***
     * 转到选择审批人界面
     */
    @OnClick({R.id.ll_apply_approvel_name})
    public void onApprovelClick(View view) {
        // The result returns as request code 2 with a "member" extra.
        Intent intent = new Intent(context, MemberActivity.class);
        startActivityForResult(intent, 2);
    }

    /***
     * 转换到选择部门界面
     */
    @OnClick({R.id.apply_select_department})
    private void clickScope(View view) {
        Intent intent = new Intent(context, DepartMentActivity.class);
        // A held selection is passed as "departlist"; otherwise only departId goes as "departid".
        if (departments != null && departments.size() > 0) {
            intent.putExtra("departlist", departments);
        } else {
            intent.putExtra("departid", departId);
        }

        startActivityForResult(intent, 3);
    }


    /**
     * 回复短信消息通知
     */
    @OnClick(R.id.iv_apply_message_remind)
    public void OnMessageRemindClick(View v) {
        // Flips between 0 and 1 and swaps the icon to match; other values are left alone.
        switch (messageRemind) {
            case 0:
                this.messageRemind = 1;
                messageRemindIcon.setImageResource(R.drawable.icon_selected_label);
                break;
            case 1:
                this.messageRemind = 0;
                messageRemindIcon.setImageResource(R.drawable.icon_unselected_label);
                break;

            default:
                break;
        }
    }

    /**
     * 邮箱通知
     */
    @OnClick(R.id.iv_apply_email_remind)
    public void OnEmailRemindClick(View v) {
        // Same 0/1 toggle as the message flag, for the email notice.
        switch (emailRemind) {
            case 0:
                this.emailRemind = 1;
                emailRemindIcon.setImageResource(R.drawable.icon_selected_label);
                break;

            case 1:
                this.emailRemind = 0;
                emailRemindIcon.setImageResource(R.drawable.icon_unselected_label);
                break;

            default:
                break;
        }
    }

    /**
     * 附件
     */
    @OnClick(R.id.tv_attachment)
    public void clickAttachment(View v) {
        showPhotoChooser();
    }

    /**
     * 选择审批流
     */
    @OnClick(R.id.ll_apply_select_process)
    public void clickSelectProcess(View v) {
        // "isSelect" asks the list to return a pick, and type "2" matches the type sent on submit;
        // the result returns as request code 5.
        Intent selectApprovalProcessIntent = new Intent(context,
                ApprovalProcessListActivity.class);
        selectApprovalProcessIntent.putExtra("isSelect", true);
        selectApprovalProcessIntent.putExtra("type", "2");
        startActivityForResult(selectApprovalProcessIntent, 5);
    }

    /**
     * 选择结束时间
     */
    @OnClick(R.id.tv_apply_end_time)
    public void onEndTimeClick(View view) {
        // Passes the current end time as "defaulttime"; the result returns as request code 1.
        Intent intent = new Intent(context, DateAndTimePickerActivity.class);
        intent.putExtra("defaulttime", endTime);
        startActivityForResult(intent, 1);
    }

    /**
     * 选择开始时间
     */
    @OnClick(R.id.tv_apply_start_time)
    public void onStartTimeClick(View view) {
        // Passes the current start time as "defaulttime"; the result returns as request code 0.
        Intent intent = new Intent(context, DateAndTimePickerActivity.class);
        intent.putExtra("defaulttime", startTime);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbLogUtil.d(context, "onDestroy");
        // The album selection lives in a static holder, so it is cleared here to keep it from
        // carrying over to the next form.
        if (ImageSelectionHolder.selectedItems != null && ImageSelectionHolder.selectedItems.size() > 0) {
            ImageSelectionHolder.selectedItems.clear();
        }
        if (tempFiles != null) {
            // Deletes any files listed in tempFiles that still exist, then empties the list.
            for (int i = 0; i < tempFiles.size(); i++) {
                if (tempFiles.get(i) != null && tempFiles.get(i).exists()) {
                    tempFiles.get(i).delete();
                }
            }
            tempFiles.clear();
        }
    }

    /**
     * 照片名
     */
    private String newPhotoFileName() {
        // Names are unique only to the millisecond; two captures in the same millisecond would
        // write the same file.
        return System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause under the same name.
        MobclickAgent.onPageStart("AppLyTravelFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppLyTravelFragment");
    }

    /**
     * Both are field initializers, so they exist as soon as the fragment is constructed, before
     * onCreate.
     */
    private Runnable uploadTask = new TravelPhotoCompressor(this);
    Handler handler = new TravelUploadHandler(this);

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Response code 1 becomes message what 102 and any other code becomes 101; the code and
        // message ride along as arg1 and obj.
        Message msg = Message.obtain();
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
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void initUpload(int fileSize) {
        // The total file size is sent to handler as message 103 in arg1.
        Message msg = Message.obtain();
        msg.what = 103;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection binds the @ViewInject fields and @OnClick methods, so it must run before any
        // view field below is used.
        ViewUtils.inject(this, view);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The host activity's "isfromOffice" extra decides where a successful submit leads.
            isFromOffice = intent.getBooleanExtra("isfromOffice", false);
        }

        // When the range option is off, the department row is hidden and departId is emptied, so
        // vdeparts is sent as "".
        if (!ProxyUtils.showRange(context)) {
            departmentLayout.setVisibility(View.GONE);
            rangeView.setVisibility(View.GONE);
            departId = "";
        }


        // Defaults are set after injection because initDefaultTime writes into the time views.
        initDefaultTime();
        loadIdentityInfo();
        // The watcher is built with this fragment and attached to the fee field.
        travelFeeEdit.addTextChangedListener(new TravelAmountTextWatcher(this));

        // Inside ApplyOfficeGooutActivity the fragment's own submit button is hidden.
        if (getActivity() instanceof ApplyOfficeGooutActivity) {
            submitView.setVisibility(View.GONE);
        }

    }

    /**
     * 选择照片界面
     */
    @SuppressLint("InflateParams")
    private void showPhotoChooser() {
        // dialog参数设置
        View layout = getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);//获取自定义布局
        // Builds a full-width choice dialog with three buttons: album, camera and cancel.
        Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置窗口的大小及透明度
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        // x is 0, y is the display height and the width fills the screen;
        // onWindowAttributesChanged then applies these attributes to the dialog window.
        lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);// 外部点击取消

        // 对话框
        dialog.show();
        // 选择照片
        Button choicePhotoBtn = (Button) layout.findViewById(R.id.btn_choice_picture);
        // 拍照
        Button takePhotoBtn = (Button) layout.findViewById(R.id.btn_choice_camera);
        // 取消
        Button cancelPhotoBtn = (Button) layout.findViewById(R.id.btn_choice_cancel);
        // 照片
        choicePhotoBtn.setOnClickListener(new TravelAlbumClickListener(this, dialog));
        // 拍照
        takePhotoBtn.setOnClickListener(new TravelPhotoClickListener(this, dialog));

        // The cancel button's listener is also built from the fragment and the dialog.
        cancelPhotoBtn.setOnClickListener(new TravelCancelClickListener(this, dialog));
    }
}
