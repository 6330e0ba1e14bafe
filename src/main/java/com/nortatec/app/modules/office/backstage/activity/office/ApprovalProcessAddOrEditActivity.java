/*
 * Edits or creates an approval process held as one list in which row 0 carries the process name
 * and type and every later row is one approver level. onCreate fills processList through
 * initialize, either from an ApprovalProcess passed as an intent extra or with two blank rows, and
 * hands that same list to the adapter. The member-pick and type-pick listeners start other screens
 * with request codes 0 and 1, and onActivityResult writes the chosen member or type back into the
 * list. The title-right click checks row 0, turns the approver rows into a JSON array and sends it
 * with the name, type and processId through the shared abRequestParams.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.nortatec.app.model.approval.ApprovalProcess;
import com.nortatec.app.model.approval.ApprovalProcess.ProcessdetaillistBean;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.office.backstage.adapter.ApprovalProcessAdapter;
import com.nortatec.app.modules.office.project.touch.DragSwipeCallback;
import com.nortatec.app.modules.office.project.decoration.ListDividerDecoration;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批流程添加和编辑
 */
public class ApprovalProcessAddOrEditActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to this activity in onCreate; the listener classes in this package read it to start
     * other screens.
     */
    Context activityContext;

    @ViewInject(R.id.swipe_refresh_widget)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.list)
    private RecyclerView recyclerView;

    @ViewInject(R.id.title_name)
    private TextView titleName;

    @ViewInject(R.id.text_no_data)
    private TextView noDataText;

    /**
     * The adapter holds this same list object, so every change here must be followed by a notify
     * call. Index 0 is always the name/type header and indices from 1 up are approver levels.
     */
    List<ProcessdetaillistBean> processList;

    private ApprovalProcessAdapter adapter;

    /**
     * MemberPickClickListener sets this before starting the member picker, and onActivityResult
     * uses it to know which row receives the member. A value of 0 points at the header and is
     * ignored.
     */
    int selectedPosition = 0;

    /**
     * Stays "0" when creating; initialize replaces it with the edited process's sysid. It is sent
     * both as the top-level processid and inside each detail row.
     */
    private String processId = "0";

    private ApprovalProcess approvalProcess;

    @OnClick(R.id.title_back)
    private void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.new_approval_type)
    private void clickNewType(View v) {
        // The list can no longer be empty, so the empty-state text is hidden.
        noDataText.setVisibility(View.GONE);
        ProcessdetaillistBean newItem = new ProcessdetaillistBean();
        newItem.setSysid("0");
        processList.add(newItem);
        // Inserting at the last index and then scrolling there keeps the new blank approver row in
        // view.
        adapter.notifyItemInserted(processList.size() - 1);
        recyclerView.scrollToPosition(processList.size() - 1);
    }

    /**
     *
     * 方法说明：右上角响应的点击事件<br>
     *
     * @param v
     */
    @OnClick(R.id.title_right)
    private void clickTitleRight(View v) {

        // Needs the header plus at least one approver row. A null list or a list holding only the
        // header shows the no-person toast and sends nothing.
        if (null != processList && processList.size() > 1) {

            ProcessdetaillistBean firstBean = processList.get(0);

            /* 参数检查 */
            /* 名称 */
            if (QkyCommonUtils.isEmptyStrAndShowToast(activityContext, firstBean.getProcessName(), R.string.approval_process_name_null)) {
                // Stops before any request parameter is written, so a missing name leaves
                // abRequestParams unchanged.
                return;
            }
            /* 类型 */
            if (QkyCommonUtils.isEmptyStrAndShowToast(activityContext, firstBean.getProcessType(), R.string.approval_process_type_null)) {
                return;
            }

            /* 设置参数 */
            abRequestParams.put("processname", firstBean.getProcessName());
            // abRequestParams is shared with the base activity, so these puts overwrite whatever
            // values earlier calls left under the same keys.
            abRequestParams.put("approvaltypeid", firstBean.getProcessType());
            abRequestParams.put("processid", processId);

            /* 处理数据 */
            int count = processList.size();
            JSONArray jsonArray = new JSONArray();
            // Starts at 1 to skip the header. The level is the row's list index, so rows without a
            // member leave gaps: members in rows 1 and 3 with row 2 empty give levels "1" and "3".
            for (int i = 1; i < count; i++) {
                ProcessdetaillistBean processdetaillistBean = processList.get(i);
                Member tmpMember = processdetaillistBean.getIdentity();
                JSONObject obj = new JSONObject();
                if (null != tmpMember && !TextUtils.isEmpty(tmpMember.getSysid())) {
                    obj.put("approvalusertype", "user");
                    obj.put("level", i + "");
                    obj.put("levelname", "第" + i + "级审批");
                    obj.put("processid", processId);
                    obj.put("sysid", processdetaillistBean.getSysid());
                    obj.put("listid", QkyCommonUtils.getListId(activityContext));
                    obj.put("ids", tmpMember.getSysid());
                    jsonArray.add(obj);
                }
            }
            // If no approver row has a member with a sysid, the array is empty and no request is
            // made.
            if (jsonArray.size() > 0) {
                abRequestParams.put("processdetaillist", jsonArray.toString());
                AbLogUtil.i("ProjectTaskTypeActivity", "params = " + abRequestParams);
                qkyApplication.httpConfig.qkyAddOrUpdateProcess(abRequestParams, new SaveProcessCallback(this, activityContext));
            } else {
                AbToastUtil.showToast(activityContext, R.string.approval_process_no_person);
            }
        } else {
            AbToastUtil.showToast(activityContext, R.string.approval_process_no_person);
        }
    }

    /**
     *
     * 方法说明：修改Activity返回的数据<br>
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 comes from MemberPickClickListener and code 1 from ProcessTypeClickListener.
        switch (requestCode) {
            /* 选择负责人 */
            case 0:
                // The bound check keeps a position recorded before the list changed from indexing
                // past its end. A result for the header row (0) is rejected.
                if (resultCode == RESULT_OK && selectedPosition != 0 && selectedPosition < processList.size()) {
                    Member tmpMember = null;
                    if (null != data && data.getExtras() != null) {
                        tmpMember = (Member) data.getExtras().get("member");
                        AbLogUtil.i(this, "tmpMember = " + tmpMember);
                    }
                    if (null != tmpMember) {
                        processList.get(selectedPosition).setIdentity(tmpMember);
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }
                break;
            /* 选择类别 */
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    // ApprovalSelectTypeActivity returns a type id here ("1", "2" or "99"), which
                    // becomes row 0's type and is later sent as approvaltypeid.
                    String select_type = data.getStringExtra(ApprovalSelectTypeActivity.EXTRA_SELECT_LIST);
                    processList.get(0).setProcessType(select_type);
                    adapter.notifyItemChanged(0);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must follow setContentView so the annotated views exist, and must precede
        // initialize, which sets the title through titleName.
        setContentView(R.layout.activity_approval_setting);
        activityContext = this;

        ViewUtils.inject(this);

        // Must exist before initialize fills it and before the adapter is built around it.
        processList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            approvalProcess = (ApprovalProcess) intent.getSerializableExtra("approvalProcess");
        }
        initialize();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
            android.R.color.holo_red_light);
        // Pull-to-refresh is turned off; onRefresh has no body.
        refreshLayout.setEnabled(false);

        adapter = new ApprovalProcessAdapter(R.layout.item_approval_setting, processList);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));

        // DragSwipeCallback drives the touch helper, and SwapDragListener starts drags through
        // that same helper so a row moves only when its handle asks.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragSwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnSwapListener(new SwapDragListener(this, itemTouchHelper));
        // 负责人选择按钮的点击事件
        adapter.setOnItemClickListener(new MemberPickClickListener(this));
        // 类别选择点击
        adapter.setProcessTypeClickListener(new ProcessTypeClickListener(this));

        // Fills the common request parameters once; the save click adds its own keys on top of
        // them.
        QkyCommonUtils.initCommonParams(activityContext, abRequestParams);
    }

    /**
     * 将初始化变量信息
     */
    private void initialize() {
        // In edit mode the header is rebuilt from the process's name and type, and the server's
        // detail rows follow it unchanged.
        if (approvalProcess != null) {
            processId = approvalProcess.getSysid();
            // 设置标题
            titleName.setText(R.string.approval_process_Edit);
            ProcessdetaillistBean topItem = new ProcessdetaillistBean();
            topItem.setProcessName(approvalProcess.getProcess_name());
            topItem.setProcessType(approvalProcess.getType());
            topItem.setSysid("0");
            processList.add(topItem);
            if (null != approvalProcess.getProcessdetaillist()) {
                processList.addAll(approvalProcess.getProcessdetaillist());
            }
        } else {
            // 会添加两条默认数据
            ProcessdetaillistBean topItem = new ProcessdetaillistBean();
            topItem.setSysid("0");
            processList.add(topItem);

            ProcessdetaillistBean secItem = new ProcessdetaillistBean();
            secItem.setSysid("0");
            processList.add(secItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume, so the analytics start and end calls pair up.
        MobclickAgent.onPageEnd("ProjectTaskTypeActivity");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProjectTaskTypeActivity");
    }

}
