/*
 * Shows a project's tasks as sliding tabs, one for each task type loaded from the server for the
 * project passed in the host activity's intent. onCreate reads that project and adds its sysid to
 * requestParams as projectid. onViewCreated sets up the tab view, requests the task types through
 * TaskTypeLoadCallback, which is built with this fragment, and registers a receiver that repeats
 * the request on a refresh broadcast. refreshTabs rebuilds every tab from taskTypes, and the file
 * and new-task buttons open other activities carrying the latest known project.
 */
package com.nortatec.app.modules.office.project.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.http.AbRequestParams;
import com.ab.view.sliding.AbSlidingTabView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.model.task.TaskType;
import com.nortatec.app.modules.office.project.activity.ProjectDetailActivity;
import com.nortatec.app.modules.office.project.activity.ProjectFileActivity;
import com.nortatec.app.modules.office.task.activity.CreateTaskActivity;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectTaskFragment extends BaseFragment {
    final String fragmentName = ProjectTaskFragment.class.getSimpleName();
    protected AbSlidingTabView tabView;

    /**
     * Source list for refreshTabs; it starts empty, and each entry becomes one tab.
     */
    List<TaskType> taskTypes;

    /**
     * Set from the intent's "project" extra, then replaced by the detail activity's project
     * whenever a button is clicked.
     */
    private Project project;

    Dialog dialog;
    private AbRequestParams requestParams;
    private QKYApplication app;

    /**
     * Set only when the host is a ProjectDetailActivity; when it stays null, the button clicks
     * fall back to the intent's project.
     */
    private ProjectDetailActivity detailActivity;
    private MessageReceiver receiver;

    private List<Fragment> fragments;
    private List<String> tabTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ProjectDetailActivity) {
            detailActivity = (ProjectDetailActivity) getActivity();
        }
        fragments = new ArrayList<Fragment>();
        tabTitles = new ArrayList<String>();
        taskTypes = new ArrayList<TaskType>();
        requestParams = new AbRequestParams();
        app = (QKYApplication) activity.getApplicationContext();

        Intent at = getActivity().getIntent();
        if (at != null) {
            project = (Project) at.getSerializableExtra("project");
        }

        QkyCommonUtils.initCommonParams(activity, requestParams);
        // Without a project, the task-type request goes out with only the common parameters and no
        // projectid.
        if (project != null) {
            // 按项目id加载该项目的任务类型
            requestParams.put("projectid", project.getSysid());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // xUtils injection binds the @OnClick methods below to their buttons in this view, so the
        // buttons do nothing until this runs.
        ViewUtils.inject(this, view);
        // 初始化滑动切换试图
        tabView = (AbSlidingTabView) view.findViewById(R.id.mAbSlidingTabView);
        // Keeps one page on each side of the current tab alive, so neighbouring task lists are not
        // rebuilt when swiping one step.
        tabView.getViewPager().setOffscreenPageLimit(1);
        tabView.setTabTextColor(context.getColor(R.color.text_color_home_black));
        tabView.setTabSelectColor(Color.rgb(30, 168, 131));
        tabView.setTabBackgroundResource(R.drawable.tab_bg);
        tabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
        tabView.setTabPadding(20, 8, 20, 8);

        // The listener receives this fragment, giving it access to the package-visible state used
        // by the tab view.
        tabView.setmSetItemIdListener(new TaskTypeItemIdListener(this));

        loadTaskTypes();
        registerMessageReceiver();
    }

    private void loadTaskTypes() {
        // 加载任务状态
        app.httpConfig.qkyGetProjectTaskTypeList(requestParams, new TaskTypeLoadCallback(this, activity));
    }

    /** 根据加载的任务类型刷新标签页面标题和内容 */
    final void refreshTabs() {
        // Both lists are cleared and the old views removed first, so calling this again replaces
        // the tabs instead of adding to them. For example, three task types give three new
        // ProjectTaskListFragment instances with titles in the same order as taskTypes.
        fragments.clear();
        tabTitles.clear();
        for (int i = 0, size = taskTypes.size(); i < size; i++) {
            TaskType type = taskTypes.get(i);
            Fragment f = new ProjectTaskListFragment();
            ((ProjectTaskListFragment) f).setFragmentInteractionListener(new TaskTypeIdProvider(this, type));
            fragments.add(f);
            tabTitles.add(type.getTypename());
        }
        tabView.removeAllItemViews();
        tabView.addItemViews(tabTitles, fragments);
    }

    @OnClick(R.id.btn_file)
    public void clickFile(View v) {
        Intent at = new Intent(activity, ProjectFileActivity.class);
        if (detailActivity != null) {
            project = detailActivity.getProject();
        }
        if (project != null) {
            at.putExtra("project", project);
        }
        startActivity(at);
    }

    @OnClick(R.id.btn_new_task)
    public void clickNewTask(View v) {
        Intent at = new Intent(activity, CreateTaskActivity.class);
        if (detailActivity != null) {
            project = detailActivity.getProject();
        }
        if (project != null) {
            at.putExtra("project", project);
        }
        startActivity(at);
    }

    @Override
    public String getFragmentName() {
        return fragmentName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onViewCreated, so it is unregistered here only if that
        // registration happened.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /** 注册广播消息接受者 */
    public void registerMessageReceiver() {
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.qikyun.REFRESH_PROJECT_TYPE_LIST");
        activity.registerReceiver(receiver, filter);
    }

    /**
     * A refresh broadcast reloads the task types with the same requestParams, so the project id is
     * unchanged.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.qikyun.REFRESH_PROJECT_TYPE_LIST".equals(intent.getAction())) {
                loadTaskTypes();
            }
        }
    }
}
