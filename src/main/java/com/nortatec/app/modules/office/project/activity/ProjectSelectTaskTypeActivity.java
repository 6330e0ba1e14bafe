/*
 * Lets the user pick a task type for a new project task. onCreate reads projectid, typeid and the
 * project from the intent. It shows the add-type button only when the current user is one of the
 * project's responsible members, fills the shared request params and starts loadTaskTypes.
 * TaskTypeFetchCallback rebuilds taskTypes as a local default entry followed by the fetched types,
 * and when the request finishes it selects the entry whose sysid equals typeid. saveTaskTypes
 * posts every named type after the default one, in list order.
 */
package com.nortatec.app.modules.office.project.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.model.task.TaskType;
import com.nortatec.app.modules.office.project.adapter.SelectTaskTypeAdapter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：项目添加任务时选择任务类型
 */
public class ProjectSelectTaskTypeActivity extends BaseActivity {

    Context context;
    /**
     * Created lazily by TaskTypeFetchCallback.onStart and reused for later loads.
     */
    Dialog progressDialog;//加载进度条
    private Resources resources;
    @ViewInject(R.id.title_name)
    private TextView titleView;//标题
    @ViewInject(R.id.title_right)
    private ImageView titleRightIcon;//右侧按钮

    @ViewInject(R.id.tv_no_data)
    private TextView noDataText;
    @ViewInject(R.id.list)
    private ListView listView;
    /**
     * The adapter's backing list. After a successful load index 0 holds the local default type,
     * which saveTaskTypes skips.
     */
    List<TaskType> taskTypes;
    /**
     * Server types from the last successful load, replaced on each parse.
     */
    private List<TaskType> fetchedTypes;
    SelectTaskTypeAdapter adapter;
    /**
     * Overwritten by the projectid intent extra in onCreate, which may be null.
     */
    private String projectId = "";
    private String typeId;//本条新任务选择的TaskType
    String typeLabel;//最终返回到新任务界面的TaskType
    private Project project;//项目详情中传递过来的project信息
    /**
     * Set only in TaskTypeFetchCallback.onFinish; -1 means that no entry has matched typeId.
     */
    private int selectedIndex = -1;//在初始加载后默认选中的类型位置

    //单击事件
    @OnClick(R.id.back)
    private void clickBack(View v) {
        finish();
    }

    //单击事件
    @OnClick(R.id.tv_no_data)
    private void clickreFresh(View v) {
        // Tapping the no-data text shows the list again and repeats the load with the same params.
        noDataText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        loadTaskTypes();
    }

    /**
     * Builds and shows the dialog for naming a new task type. Confirming goes to
     * NewTaskTypeConfirmListener with the edit field and the dialog, and cancelling goes to
     * ProjectTypeDismissListener.
     */
    private void initialize() {
        //新建任务分类弹框
        LinearLayout alertlayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dailog_edit_one, null);
        EditText editText = (EditText) alertlayout.findViewById(R.id.ed_department_name);
        editText.setHint(R.string.project_task_type_name);
        TextView tvtitle = (TextView) alertlayout.findViewById(R.id.tv_sale_state);
        tvtitle.setText(R.string.project_task_type_create);
        TextView ok = (TextView) alertlayout.findViewById(R.id.ok);
        TextView cancel = (TextView) alertlayout.findViewById(R.id.cancel);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        dialog.show();
        dialog.getWindow().setContentView(alertlayout);
        ok.setOnClickListener(new NewTaskTypeConfirmListener(this, editText, dialog));
        cancel.setOnClickListener(new ProjectTypeDismissListener(this, dialog));
    }

    /**
     * Sends the named types after index 0 as a JSON array under dutytypelist. num is the position
     * among the sent types, so blank names leave no gaps: [default, "A", "", "B"] sends A with num
     * 0 and B with num 1. An empty list or only blank names show a toast instead of sending a
     * request.
     */
    final void saveTaskTypes() {
        if (taskTypes != null && taskTypes.size() > 0) {
            int jsize = taskTypes.size();
            JSONArray array = new JSONArray();
            //类型名称为空的不提交，第一个默认类型不提交
            int count = 0;
            // Starts at 1 so that the local default type with sysid "0" is never posted.
            for (int i = 1; i < jsize; i++) {
                TaskType type = taskTypes.get(i);
                JSONObject json = new JSONObject();
                if (!TextUtils.isEmpty(type.getTypename())) {
                    json.put("createtime", DateUtils.getTime());
                    json.put("num", count + "");
                    json.put("typename", type.getTypename());
                    json.put("projectid", projectId);
                    json.put("sysid", type.getSysid());
                    json.put("listid", QkyCommonUtils.getListId(context));
                    json.put("ids", QkyCommonUtils.getUserListId(context));
                    array.add(json);
                    count++;
                }
            }
            if (array.size() > 0) {
                // abRequestParams is the same object that loadTaskTypes sends, so this entry is
                // also present in later loads.
                abRequestParams.put("dutytypelist", array.toString());
                AbLogUtil.i("ProjectTaskTypeActivity", "params = " + abRequestParams);
                qkyApplication.httpConfig.qkyUpdateProjectTaskType(abRequestParams, new ProjectTypeRequestHandler(this, context));
            } else {
                AbToastUtil.showToast(context, R.string.project_no_type_input);
            }
        } else {
            AbToastUtil.showToast(context, R.string.project_no_type);
        }
    }

    /**
     * 描述：初始化类型列表
     */
    private void initLists() {
        taskTypes = new ArrayList<>();
        fetchedTypes = new ArrayList<>();
    }

    /**
     * 描述：设置通用的一些参数
     */
    private void initParams() {
        // Common params are filled first and projectid is added after them; loadTaskTypes sends
        // this object, so both must be in place before it runs.
        QkyCommonUtils.initCommonParams(context, abRequestParams);
        abRequestParams.put("projectid", projectId);
    }

    /*
    远程加载该项目下的自定义任务类型
     */
    final void loadTaskTypes() {
        // Results arrive in TaskTypeFetchCallback, which changes taskTypes in place so the
        // adapter's list reference stays valid.
        qkyApplication.httpConfig.qkyGetProjectTaskTypeList(abRequestParams, new TaskTypeFetchCallback(context));
    }

    //单击事件
    @OnClick(R.id.title_right)
    public void clickTitleRight(View view) {
        initialize();
    }

    /**
     * 描述：重写界面创建事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_custom);
        context = this;
        ViewUtils.inject(this);//注入view和事件
        resources = getResources();
        // The lists must exist before the adapter and the fetch callback use them.
        initLists();

        //获取携带的参数
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectid");
            typeId = intent.getStringExtra("typeid");
            // The project is read only when extras exist. Without a project the permission block
            // below is skipped and the add-type button keeps its layout visibility.
            if (intent.getExtras() != null) {
                project = (Project) intent.getSerializableExtra("project");
            }
        }

        //根据项目的责任人判断用户是否有权限新建任务类型
        if (project != null) {
            boolean have = false;
            //判断责任人中是否有自己，有则有权限
            List<Member> responids = project.getResponsibilitylist();
            if (responids != null) {
                int len = responids.size();
                // The loop continues after a match, and any single match grants the right. A null
                // or empty member list leaves the button invisible.
                for (int i = 0; i < len; i++) {
                    Member responid = responids.get(i);
                    if (QkyCommonUtils.isSelf(context, responid.getSysid())) {
                        have = true;
                    }
                }
            }
            if (have) {
                titleRightIcon.setVisibility(View.VISIBLE);
            } else {
                titleRightIcon.setVisibility(View.INVISIBLE);
            }
        }
        titleView.setText(R.string.project_task_type);
        initParams();
        loadTaskTypes();
        // The adapter wraps taskTypes itself, so the callback's in-place edits appear once it
        // notifies the adapter.
        adapter = new SelectTaskTypeAdapter(context, R.layout.item_add_notice, taskTypes);
        if (selectedIndex != -1) {
            adapter.setSelectItem(selectedIndex);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TaskTypeItemClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageStart and onPageEnd use the same page name, "CrmCustomActivity", so the analytics
        // start and end events form a pair.
        MobclickAgent.onPageEnd("CrmCustomActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmCustomActivity");
    }

    /**
     * Callback for the type list request. It shows progressDialog when the request starts, fills
     * taskTypes on success and shows the retry text on failure. When the request finishes it
     * closes the dialog and selects the entry that matches typeId.
     */
    private class TaskTypeFetchCallback extends NetworkErrorListener {

        public TaskTypeFetchCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String error, Throwable throwable) {
            super.onFailure(statusCode, error, throwable);
            AbLogUtil.i(context, "获取自定义类型失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
            // Failure hides the list and shows the no-data text; tapping that text calls
            // loadTaskTypes again.
            noDataText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }
            //获取完成后：设置默认选项的位置
            int count = taskTypes.size();
            if (taskTypes != null && count > 0) {
                for (int i = 0; i < count; i++) {
                    if (typeId != null && typeId.equals(taskTypes.get(i).getSysid())) {
                        selectedIndex = i;
                        adapter.setSelectItem(selectedIndex);
                        break;
                    }
                }
                adapter.notifyDataSetInvalidated();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog is created once and shown again on later loads.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            JSONObject object = JSON.parseObject(content);
            // Code "0" shows the server message and leaves the list as it was; a code other than
            // "0" or "1" changes nothing.
            if ("0".equals(object.getString("code"))) {
                AbToastUtil.showToast(context, object.getString("msg"));
            } else if ("1".equals(object.getString("code"))) {
                if (fetchedTypes != null && fetchedTypes.size() > 0) {
                    fetchedTypes.clear();
                }
                // If parsing gives null or an empty list, only the default entry remains.
                fetchedTypes = JSON.parseArray(object.getString("dutytypelist"), TaskType.class);
                taskTypes.clear();
                // The default entry is built locally with sysid "0" and never comes from the
                // server.
                TaskType type = new TaskType();
                type.setTypename(resources.getString(R.string.project_default_task_type));
                type.setSysid("0");
                taskTypes.add(type);
                if (fetchedTypes != null && fetchedTypes.size() > 0) {
                    taskTypes.addAll(fetchedTypes);
                }
                adapter.notifyDataSetInvalidated();
            }
        }
    }
}
