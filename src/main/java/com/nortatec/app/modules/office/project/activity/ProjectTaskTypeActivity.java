/*
 * Edits a project's task types in a draggable list and saves them together. onCreate sets up the
 * swipe refresh layout with pulling disabled and a RecyclerView backed by TaskTypeEditAdapter with
 * drag and swipe support. It then closes at once if no projectid was passed; otherwise it starts a
 * refresh. startRefresh posts DelayedRefreshRunnable to the refresh layout, and onRefresh sends
 * the type list request to TaskTypeListHandler. The finish button posts every named type in the
 * current list order.
 */
package com.nortatec.app.modules.office.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.task.TaskType;
import com.nortatec.app.modules.office.project.adapter.TaskTypeEditAdapter;
import com.nortatec.app.modules.office.project.decoration.ListDividerDecoration;
import com.nortatec.app.modules.office.project.touch.DragSwipeCallback;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：项目任务分组，包括增、删、改
 */
public class ProjectTaskTypeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    Context context;
    @ViewInject(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefresh;//刷新控件

    @ViewInject(R.id.list)
    RecyclerView recyclerView;

    @ViewInject(R.id.text_no_data)
    TextView noDataText;
    /**
     * Backing list passed to the adapter; it must be changed in place so that the adapter sees
     * each change.
     */
    List<TaskType> taskTypes;
    TaskTypeEditAdapter adapter;
    private String projectId;
    private boolean loaded = false;
    /**
     * Messages on this handler go to RefreshMessageHandler with this activity.
     */
    Handler handler = new Handler(new RefreshMessageHandler(this));

    //单击事件-返回
    @OnClick(R.id.back)
    private void clickBack(View v) {
        finish();
    }

    //单击事件-新建分组
    @OnClick(R.id.tv_new_type)
    private void clickNewType(View v) {
        // Adds an empty type with sysid "0" at the end. Unnamed types are left out of the save, so
        // a new row is sent only once it has a name.
        noDataText.setVisibility(View.GONE);
        TaskType type = new TaskType();
        type.setSysid("0");
        taskTypes.add(type);
        // The index of the new last row is passed; with 3 types before the tap it is 3, so only
        // that row animates in.
        adapter.notifyItemInserted(taskTypes.size() - 1);
        //移动至刚刚插入的位置
        recyclerView.scrollToPosition(taskTypes.size() - 1);
    }

    private void initialize() {
        qkyApplication.httpConfig.qkyGetProjectTaskTypeList(abRequestParams, new TaskTypeListHandler(this, context));
    }

    //点击完成按钮-保存编辑
    @OnClick(R.id.title_right)
    private void clickTitleRight(View v) {
        // Starts at index 0, so every named entry is sent, including the first. num follows the
        // current order after drags and counts only named types: [A, "", B] sends A as 0 and B as
        // 1.
        if (taskTypes != null && taskTypes.size() > 0) {
            int jsize = taskTypes.size();
            JSONArray array = new JSONArray();

            int count = 0;
            for (int i = 0; i < jsize; i++) {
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
                // The array is stored in the shared abRequestParams, which later list requests
                // from this activity also send.
                abRequestParams.put("dutytypelist", array.toString());
                AbLogUtil.i("ProjectTaskTypeActivity", "params = " + abRequestParams);
                qkyApplication.httpConfig.qkyUpdateProjectTaskType(abRequestParams, new ProjectTypeFinishHandler(this, context));
            } else {
                AbToastUtil.showToast(context, R.string.project_no_type_input);
            }
        } else {
            AbToastUtil.showToast(context, R.string.project_no_type);
        }
    }

    //点击刷新按钮
    @OnClick(R.id.text_no_data)
    public void clickRefresh(View v) {
        noDataText.setVisibility(View.GONE);
        startRefresh();
    }

    //初始化界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_type);
        context = this;
        ViewUtils.inject(this);    //注入view和事件
        taskTypes = new ArrayList<TaskType>();

        //设置下拉列表刷新属性
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh is disabled, so refreshes start only from code.
        swipeRefresh.setEnabled(false);

        adapter = new TaskTypeEditAdapter(R.layout.item_create_task_type, taskTypes);
        recyclerView.setHasFixedSize(true);
        //设置适配器
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        // DragSwipeCallback works on the same adapter. The adapter's swap listener receives the
        // touch helper so that a row can start a drag.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragSwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnSwapListener(new ItemDragStartCallback(this, itemTouchHelper));

        //获取携带的参数
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("projectid");
        }

        // Common params are filled before projectid is added, and the list request sends this same
        // object.
        QkyCommonUtils.initCommonParams(context, abRequestParams);


        // Without a projectid the screen closes at once, so no list request is made without it.
        if (!TextUtils.isEmpty(projectId)) {
            abRequestParams.put("projectid", projectId);
            startRefresh();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProjectTaskTypeActivity");
    }

    @Override
    public void onRefresh() {
        // Each refresh sends the list request again with the shared params.
        initialize();
    }

    //通过下拉刷新控件启动列表刷新
    private void startRefresh() {
        // Posting runs DelayedRefreshRunnable on the UI thread after the current work, here after
        // onCreate returns.
        swipeRefresh.post(new DelayedRefreshRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("ProjectTaskTypeActivity");
    }
}
