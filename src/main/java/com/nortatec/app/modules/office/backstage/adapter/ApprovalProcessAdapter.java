/*
 * Shows an approval process as a RecyclerView list: row 0 is an editable header for the process
 * name and type, and every later row is one approver. One shared items list holds both kinds, so
 * element 0 carries the header's name and type and the other elements carry approver identities.
 * Taps, long presses and text edits are routed in onCreateViewHolder and onBindViewHolder to small
 * package-level listener classes. Those classes read the adapter's package-visible items list and
 * callback fields, so callers set the callbacks with the setters. Drag reordering and swipe
 * removal arrive through MoveSwipeListener.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.model.approval.ApprovalProcess;
import com.nortatec.app.modules.office.project.touch.DragSwipeCallback.MoveSwipeListener;

import java.util.Collections;
import java.util.List;

public class ApprovalProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MoveSwipeListener {

    /**
     * View type for position 0; every other position reports type 1 and takes the default branch
     * in onCreateViewHolder.
     */
    private final static int ITEM_HEADER = 0;                        // 头部的布局类型

    /**
     * Reassigned from the parent on every onCreateViewHolder call, so it stays null until the
     * first row is created.
     */
    private Context context;

    // 数据的集合
    List<ApprovalProcess.ProcessdetaillistBean> items;

    /**
     * Layout resource for approver rows; the header always uses item_header_approval.
     */
    private int layoutId;

    /**
     * The list is kept by reference, so moves, swipes and deletes change the caller's own list,
     * and element 0 must be the header entry.
     */
    public ApprovalProcessAdapter(int layoutRId, List<ApprovalProcess.ProcessdetaillistBean> items) {
        this.items = items;
        this.layoutId = layoutRId;
    }

    // 获取数据集的长度
    @Override
    public int getItemCount() {
        // The count includes the header element, so n approvers need a list of size n + 1.
        return items.size();
    }

    // 返回布局类型
    @Override
    public int getItemViewType(int position) {
        // Only index 0 is the header; for example, with three items, positions 1 and 2 are both
        // approver rows.
        return position == 0 ? ITEM_HEADER : 1;
    }

    // data init
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both row kinds read the same list index, so the header binds from element 0's process
        // name and type.
        ApprovalProcess.ProcessdetaillistBean data = items.get(position);

        if (holder instanceof ApproverViewHolder) {
            ApproverViewHolder approverViewHolder = (ApproverViewHolder) holder;
            // A missing identity or an empty name sets blank text, so a recycled holder cannot
            // keep showing a previous approver's name.
            if (data.getIdentity()!=null&&!TextUtils.isEmpty(data.getIdentity().getUser_name())) {
                approverViewHolder.userName.setText(data.getIdentity().getUser_name());
            } else {
                approverViewHolder.userName.setText("");
            }
            // Listeners get the holder rather than this position, so they can read the current
            // position at event time; the bound position goes stale after a drag.
            approverViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder));

            // A long press on the label, not the whole row, hands the holder to swapListener.
            approverViewHolder.label.setOnLongClickListener(new SwapLongClickListener(this, holder));

            approverViewHolder.rootLayout.setOnClickListener(new ItemClickListener(this, holder));
        } else if (holder instanceof ProcessHeaderViewHolder) {
            ProcessHeaderViewHolder processHeaderViewHolder = (ProcessHeaderViewHolder) holder;
            String processName=data.getProcessName();
            if(!TextUtils.isEmpty(processName)){
                processHeaderViewHolder.processNameEdit.setText(processName);
            }else{
                processHeaderViewHolder.processNameEdit.setText("");
            }
            String processType=data.getProcessType();
            // Type codes map to strings: "1" is leave, "2" travel and "99" other. Any other value,
            // including null, hides the label with INVISIBLE (which keeps its space) and clears
            // the text.
            if ("1".equals(processType)){
                processHeaderViewHolder.processTypeLabel.setVisibility(View.VISIBLE);
                processHeaderViewHolder.processTypeText.setText(R.string.approval_apply_tpye_leave);
            }else if ("2".equals(processType)){
                processHeaderViewHolder.processTypeLabel.setVisibility(View.VISIBLE);
                processHeaderViewHolder.processTypeText.setText(R.string.approval_apply_tpye_travel);
            }else if ("99".equals(processType)){
                processHeaderViewHolder.processTypeLabel.setVisibility(View.VISIBLE);
                processHeaderViewHolder.processTypeText.setText(R.string.approval_apply_tpye_other);
            } else{
                processHeaderViewHolder.processTypeLabel.setVisibility(View.INVISIBLE);
                processHeaderViewHolder.processTypeText.setText("");
            }
            // A new listener is attached on every bind and replaces the previous one.
            processHeaderViewHolder.processTypeLayout.setOnClickListener(new ProcessTypeClickListener(this, processHeaderViewHolder));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        RecyclerView.ViewHolder holder;

        View v;
        switch (viewType) {
            case ITEM_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_approval, parent, false);
                holder = new ProcessHeaderViewHolder(v);
                break;
            default:
                // Approver rows inflate the layout passed to the constructor, without attaching it
                // to the parent.
                v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                holder =new ApproverViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onMove(int from, int to) {
        // The header neither moves nor accepts a drop at 0, so it always stays first.
        if (from==0){
            return;
        }
        if (to==0){
            return;
        }
        // 向下拖动item
        if (from < to) {
            // A downward drag moves the item by adjacent swaps: from 2 to 4 swaps (2,3) then
            // (3,4), which leaves the item at 4 and shifts the old rows 3 and 4 up one place.
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            // An upward drag mirrors this: from 4 to 2 swaps (4,3) then (3,2).
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // One move notification matches the net effect of the whole swap chain.
        notifyItemMoved(from, to);
    }

    @Override
    public void onSwiped(int position) {
        // Removes the element from the shared list and then notifies, so the data and the
        // RecyclerView change together.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the holder, so the receiver reads the row's current position itself.
         */
        void onItemClick(RecyclerView.ViewHolder viewHolder);
    }

    // 审批人的ViewHolder
    public class ApproverViewHolder extends RecyclerView.ViewHolder {

        public TextView userName;
        public LinearLayout deleteButton;
        public ImageView label;
        public LinearLayout rootLayout;

        /**
         * The approver layout must contain user_name, delete, label and root_layout views of these
         * types, or the casts fail.
         */
        public ApproverViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            deleteButton = (LinearLayout) itemView.findViewById(R.id.delete);
            label = (ImageView) itemView.findViewById(R.id.label);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }

    public class ProcessHeaderViewHolder extends RecyclerView.ViewHolder {

        public EditText processNameEdit;

        public TextView processNameText;

        public TextView processTypeText;

        public TextView processTypeLabel;

        public LinearLayout processTypeLayout;

        /**
         * The name watcher is attached once per holder, at creation rather than at bind, so each
         * header EditText has exactly one watcher.
         */
        public ProcessHeaderViewHolder(View itemView) {
            super(itemView);
            processNameEdit = (EditText) itemView.findViewById(R.id.process_name_edit);
            processNameText = (TextView) itemView.findViewById(R.id.process_name_text);
            processTypeText = (TextView) itemView.findViewById(R.id.tv_process_type);
            processTypeLabel= (TextView) itemView.findViewById(R.id.tv_process_type_label);
            processTypeLayout= (LinearLayout) itemView.findViewById(R.id.ll_process_type);
            processNameEdit.addTextChangedListener(new ProcessNameWatcher(this, ApprovalProcessAdapter.this));
        }
    }

    //添加自定义监听器
    OnItemClickListener itemClickListener;

    /**
     * The callback fields are package-private so the listener classes can read them; while a field
     * is null, the matching event is ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // 拖放用的自定义监听器
    public interface OnSwapListener {
        void swap(RecyclerView.ViewHolder holder);
    }

    /**
     * Even when this is null, the long press is still consumed by SwapLongClickListener.
     */
    OnSwapListener swapListener;

    public void setOnSwapListener(OnSwapListener listener) {
        this.swapListener = listener;
    }

    /**
     * Fired when the header's type row is tapped; it receives the header holder.
     */
    public interface OnProcessTypeClickListener{
        void onItemClick(RecyclerView.ViewHolder viewHolder);
    }

    OnProcessTypeClickListener processTypeListener;

    public void setProcessTypeClickListener(OnProcessTypeClickListener listener) {
        this.processTypeListener = listener;
    }
}
