/*
 * Shows the server's approval processes in a RecyclerView built on RecyclerActivity; refreshData
 * posts abRequestParams, including an approvaltypeid filter, to the list service with
 * ProcessListCallback. Tapping the title opens a popup of type names; a choice passes through
 * TitlePopupItemClickListener to filterByType, which changes the filter and refreshes. Each row
 * shows the process name and its approver chain, and row clicks and long clicks get listeners,
 * while showItemDialog offers edit, delete and cancel. With the "isSelect" extra the screen runs
 * in select mode, hiding the add button and the filter popup.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.nortatec.R;
import com.nortatec.app.model.approval.ApprovalProcess;
import com.nortatec.app.model.approval.ApprovalProcess.ProcessdetaillistBean;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.modules.common.view.recycleview.RecyclerActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批流程列表
 */
public class ApprovalProcessListActivity extends RecyclerActivity {

    /**
     * Also used as the analytics page name in onPause and onResume.
     */
    private final static String logTag = ApprovalProcessListActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate; the popup, dialog and callback classes use it.
     */
    Context activityContext;

    /** 是否选择模式 */
    boolean isSelectMode;

    /** 列表显示的审批流程 */
    ArrayList<ApprovalProcess> processes;

    /** 所有的审批流程 */
    List<ApprovalProcess> allProcesses;

    /** titleView 适配器 */
    TitlePopwindowAdapter titleAdapter;

    /** 过滤选择这分类列表 */
    private List<String> typeNames;

    /** 标题选择的下拉列表 */
    private PopupWindow popupWindow;

    /**
     * Package-visible so the callback and listener classes can reach the adapter.
     */
    ProcessListAdapter listAdapter;

    /** 显示的Dialog */
    Dialog dialog;

    /** 选中的分类下标位置 */
    int selectedTypeIndex = 0;

    /** 分类的类型id */
    private String typeId = "0";

    /**
     * 方法说明：切换筛选方式<br>
     *
     * @param type
     */
    final void filterByType(int type) {
        // Maps the popup index to a type id: 0 (all) sends "0", 1 and 2 are sent as they are, and
        // 3 sends "99". This matches the ids ApprovalSelectTypeActivity returns.
        if (type == 3) {
            abRequestParams.put("approvaltypeid", "99");
        } else {
            abRequestParams.put("approvaltypeid", type + "");
        }
        // Reloads the list with the new approvaltypeid already in the shared parameters.
        startRefreshing();
    }

    /**
     * 方法说明：点击具体的Item显示的Dialog<br>
     *
     * @param item
     * @param position
     */
    final void showItemDialog(final ApprovalProcess item, final int position) {
        // 添加布局
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activityContext).inflate(R.layout.dialog_three_textview, null);

        // This local dialog shadows the field of the same name; the click listeners below receive
        // this local one.
        final Dialog dialog = new Dialog(activityContext, R.style.MyDialogStyle);

        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        TextView oneView = (TextView) layout.findViewById(R.id.dialog_one);
        TextView twoView = (TextView) layout.findViewById(R.id.dialog_two);

        ImageView blueImage = (ImageView) layout.findViewById(R.id.iv_linear_blue);
        ImageView grayImage = (ImageView) layout.findViewById(R.id.iv_linear_gray);

        blueImage.setVisibility(View.GONE);
        grayImage.setVisibility(View.VISIBLE);

        // 设置标题
        titleView.setText(getResources().getString(R.string.edit));
        oneView.setText(getResources().getString(R.string.delete));
        twoView.setText(getResources().getString(R.string.cancel));

        // 显示
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        // The title view doubles as the edit button, oneView is delete and twoView is cancel, and
        // each listener is given the dialog it belongs to.
        titleView.setOnClickListener(new EditProcessClickListener(this, item, dialog));

        oneView.setOnClickListener(new DeleteProcessClickListener(this, item, position, dialog));

        // 取消按钮
        twoView.setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    /**
     * 方法说明：删除审批流程<br>
     *
     * @param v
     * @param item
     * @param index
     */
    final void deleteProcess(Object v, final ApprovalProcess item, final int index) {
        // With a null item no processid is written, and indexOf below gives -1 for a null item or
        // one no longer in processes.
        if (null != item) {
            abRequestParams.put("processid", item.getSysid());
        }
        // The callback gets the process's present row: index was bound with the row and is stale
        // once a row above it has been deleted.
        qkyApplication.httpConfig.qkyDeleteProcess(abRequestParams, new DeleteProcessCallback(this, activityContext, processes.indexOf(item)));
    }

    /***
     * 方法说明：类型列表初始化<br>
     */
    private void initLists() {
        // The adapter keeps a reference to this exact list, so callbacks must change it in place;
        // assigning a new list to this field would leave the adapter showing the old one.
        processes = new ArrayList<>();
        allProcesses = new ArrayList<>();

        // 弹出标题内容
        typeNames = new ArrayList<>();
        // The order matters: the popup index goes straight to filterByType, so indices 0 to 3
        // become ids "0", "1", "2" and "99".
        typeNames.add(getString(R.string.all));
        typeNames.add(getString(R.string.apply_type_leave));
        typeNames.add(getString(R.string.apply_type_travel));
        typeNames.add(getString(R.string.apply_type_other));
    }

    private void initParams() {
        // Must run after typeId has been read from the intent, because its value becomes the
        // initial approvaltypeid.
        QkyCommonUtils.initCommonParams(activityContext, abRequestParams);
        abRequestParams.put("approvaltypeid", typeId);
    }

    private void requestProcessList() {
        // Posts whatever abRequestParams currently holds, so earlier filterByType or deleteProcess
        // puts carry into this request.
        qkyApplication.httpConfig.qkyGetApprovalProcessList(abRequestParams, new ProcessListCallback(this, activityContext));
    }

    /**
     * <p>
     *    方法说明：处理返回结果<br>
     * </p>
     *
     * @param requestCode 请求码
     * @param resultCode  请求返回结果
     * @param data        请求返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            /* 添加新的流程 */
            case 0:
                // Only the add/edit screen started with code 0 reports back here, and only a
                // successful save reloads the list.
                if (resultCode == RESULT_OK) {
                    startRefreshing();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加新的流程
     */
    @Override
    public void clickRight() {
        super.clickRight();
        // Started with no process extra, so the add/edit screen opens in create mode.
        Intent intent = new Intent(activityContext, ApprovalProcessAddOrEditActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        initLists();

        Intent intent = getIntent();
        if (intent != null) {
            // The "type" extra replaces the default "0" filter before initParams sends it.
            isSelectMode = intent.getBooleanExtra("isSelect", false);
            typeId = intent.getStringExtra("type");
        }

        // In select mode the add button and the filter arrow are hidden, and clickTitleName also
        // skips the popup.
        if (isSelectMode) {
            titleText.setText(R.string.approval_process_select);
            titleRightLayout.setVisibility(View.INVISIBLE);
            titleLabelImage.setVisibility(View.INVISIBLE);
        } else {
            titleText.setText(R.string.approval_process);
            titleRightLayout.setVisibility(View.VISIBLE);
            titleLabelImage.setVisibility(View.VISIBLE);
        }
        initParams();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the processes list; startRefreshing triggers the first load.
        listAdapter = new ProcessListAdapter(processes);
        listAdapter.setCanLoadMore(true);
        recyclerView.setAdapter(listAdapter);
        startRefreshing();
    }

    /**
     * 标题选择事件
     */
    @Override
    public void clickTitleName() {
        // 选择模式下不弹出筛选列表
        if (!isSelectMode) {
            // Switches the arrow to its open state; PopupDismissListener switches it back when the
            // popup closes.
            titleLabelImage.setImageResource(R.drawable.icon_popwindo_show_label);
            /* 添加标题的下拉弹出列表事件 */
            View popupView = View.inflate(activityContext, R.layout.popwindow_tilte, null);
            ListView listView = (ListView) popupView.findViewById(R.id.list);
            titleAdapter = new TitlePopwindowAdapter(activityContext, R.layout.item_title_popwindow, typeNames);
            listView.setAdapter(titleAdapter);
            // Highlights the filter chosen last time, as stored by TitlePopupItemClickListener.
            titleAdapter.setSelectItem(selectedTypeIndex);
            titleAdapter.notifyDataSetInvalidated();

            listView.setOnItemClickListener(new TitlePopupItemClickListener(this));

            // Measures the popup so its width is known before the window is built. Width is the
            // measured width plus 35dp, and offset_x centres it under rootLayout: a 1080px root
            // and a 400px popup give an offset of 340px.
            AbViewUtil.measureView(popupView);
            int offset = DensityUtils.dip2px(activityContext, 35.0F);
            int width = popupView.getMeasuredWidth() + offset;
            popupWindow = new PopupWindow(popupView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
            int offset_x = (rootLayout.getMeasuredWidth() - width) / 2;

            popupWindow.setBackgroundDrawable(activityContext.getResources().getDrawable(R.drawable.translucent));
            // A background together with focusable and outside-touchable lets a touch outside the
            // popup close it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The negative 12dp vertical offset pulls the popup up over the bottom of the title
            // area.
            popupWindow.showAsDropDown(rootLayout, offset_x, -DensityUtils.dip2px(activityContext, 12.0F));
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
    }

    /**
     * 取消下拉框
     */
    protected void dismissPopup() {
        // Clearing the field after dismissing means the next clickTitleName builds a fresh popup,
        // and repeated calls do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /***
     * 审批流程列表的适配器
     */
    class ProcessListAdapter extends FooterAdapter {
        /**
         * Lets the row listeners built in onBindContentItemView reach the outer activity.
         */
        final ApprovalProcessListActivity activity = ApprovalProcessListActivity.this;

        private ArrayList<ApprovalProcess> processes;

        /**
         * No shown code sets this, so useFooter reports no footer.
         */
        private boolean hasFooter = false;

        public ProcessListAdapter(ArrayList<ApprovalProcess> processes) {
            super();
            this.processes = processes;
        }

        @Override
        public int getContentItemCount() {
            return processes.size();
        }

        @Override
        public int getContentItemType(int position) {
            // All content rows share one view type.
            return 0;
        }

        @Override
        public void onBindContentItemView(RecyclerView.ViewHolder contentViewHolder, int position) {

            if (contentViewHolder instanceof ProcessViewHolder) {
                ProcessViewHolder holder = (ProcessViewHolder) contentViewHolder;

                ApprovalProcess item = processes.get(position);

                if (item != null) {
                    String processName = item.getProcess_name();
                    // Clears the text when there is no name, because a reused holder would
                    // otherwise keep the previous row's name.
                    if (!TextUtils.isEmpty(processName)) {
                        holder.nameText.setText(processName);
                    } else {
                        holder.nameText.setText("");
                    }
                    // 处理审核人信息
                    if ("0".equals(item.getSysid())) {
                        holder.detailText.setText(R.string.free_process_detail);
                    } else {
                        List<ProcessdetaillistBean> processdetaillist = item.getProcessdetaillist();
                        StringBuilder sb = new StringBuilder("");
                        if (null != processdetaillist) {
                            // Joins approver names with "->" and removes the trailing two
                            // characters: members A and B give "A->B->", trimmed to "A->B".
                            // Members without a user name are skipped. With a null or empty list
                            // only the label inserted below is shown.
                            for (ProcessdetaillistBean info : processdetaillist) {
                                if (null != info.getIdentity() && null != info.getIdentity().getUser_name()) {
                                    sb.append(info.getIdentity().getUser_name()).append("->");
                                }
                            }
                            if (sb.length() > 2) {
                                sb.delete(sb.length() - 2, sb.length());
                            }
                        }
                        sb.insert(0, getResources().getString(R.string.apply_approval_name_label));
                        holder.detailText.setText(sb.toString());
                    }

                    // Listeners are rebuilt on every bind so they carry the item and position of
                    // the current binding.
                    holder.rootLayout.setOnClickListener(new ProcessItemClickListener(this, item));
                    holder.rootLayout.setOnLongClickListener(new ProcessItemLongClickListener(this, item, position));
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
            // Inflated against the parent for its layout params but not attached, as RecyclerView
            // requires.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approval_process, parent, false);
            return new ProcessViewHolder(view);
        }

        @Override
        public boolean useFooter() {
            return hasFooter;
        }

    }

    /**
     * Caches the name, detail and root views of one row so binding does not look them up again.
     */
    private static class ProcessViewHolder extends RecyclerView.ViewHolder {

        /** 流程名称 */
        public TextView nameText;

        /** 审批流程 */
        public TextView detailText;

        private LinearLayout rootLayout;

        public ProcessViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.process_name);
            detailText = (TextView) itemView.findViewById(R.id.process_detail);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }

    @Override
    public void refreshData() {
        requestProcessList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the page-level and the session-level analytics calls are paired with those in
        // onResume.
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }
}
