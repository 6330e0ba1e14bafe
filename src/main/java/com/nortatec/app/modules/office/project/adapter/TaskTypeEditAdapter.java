/*
 * Edits an ordered list of task types in a RecyclerView whose first row is a fixed header and
 * whose other rows are editable names. Rows can be dragged to new places or removed by swipe
 * through the MoveSwipeListener callbacks, deleted through DeleteClickListener, or renamed through
 * TaskTypeNameWatcher. All of these change the one tasks list and then notify the adapter.
 */
package com.nortatec.app.modules.office.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortatec.R;
import com.nortatec.app.model.task.TaskType;
import com.nortatec.app.modules.office.project.touch.DragSwipeCallback.MoveSwipeListener;

import java.util.Collections;
import java.util.List;

/**
 * 任务类型编辑的Adapter
 */
public class TaskTypeEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MoveSwipeListener {
	
	/**
	 * Package-visible so the row listeners and the name watcher can change it directly; element 0
	 * sits under the header row.
	 */
	List<TaskType> tasks;
	
	private int layoutResId;
	/**
	 * Set through setOnSwapListener and read by SwapLongClickListener; may be null.
	 */
	OnSwapListener swapListener;
	private Context context;
	
	public TaskTypeEditAdapter(int layoutResId, List<TaskType> tasks) {
		super();
		this.tasks = tasks;
		this.layoutResId = layoutResId;
	}

	@Override
	public int getItemCount() {
		return tasks.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header, type 1 an editable row; onCreateViewHolder chooses the layout from
		// this.
		return position == 0 ? 0 : 1;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The header row's element is fetched but not shown; only EditHolder rows get text and
		// listeners.
		TaskType type = tasks.get(position);
		if (holder instanceof EditHolder) {
			if (!TextUtils.isEmpty(type.getTypename())) {
				((EditHolder) holder).editText.setText(type.getTypename());;
			} else {
				((EditHolder) holder).editText.setText("");
			}
			
			((EditHolder) holder).deleteView.setOnClickListener(new DeleteClickListener(this, holder));
			((EditHolder) holder).labelView.setOnLongClickListener(new SwapLongClickListener(this, holder));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		this.context = parent.getContext();
		RecyclerView.ViewHolder holder;
		switch (viewType) {
		case 0:
			View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_task_type_header, parent, false);
			holder = new HeaderHolder(headerView);
			break;
			
		default:
			View v = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
			holder = new EditHolder(v);
		}
		return holder;
	}
	
	@Override
	public void onMove(int fromPosition, int toPosition) {
		// Moves that start or end on the header row are ignored, so the header stays first.
		if (fromPosition == 0 || toPosition == 0) return;

        //第一位是表头，其他位置可以拖动
        if (fromPosition < toPosition) {
            // Swapping neighbours one step at a time shifts every row in between by one; example:
            // moving 1 to 3 swaps 1 with 2, then 2 with 3.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(tasks, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(tasks, i, i - 1);
            }
        }
        // notifyItemMoved is called once, after the list already matches the new order.
        notifyItemMoved(fromPosition, toPosition);
    }
 
    @Override
    public void onSwiped(int position) {
        tasks.remove(position);
        notifyItemRemoved(position);
    }

	public void setOnSwapListener(OnSwapListener swapListener) {
		this.swapListener = swapListener;
	}
    
    
    public class HeaderHolder extends RecyclerView.ViewHolder {
		
		public HeaderHolder(View itemView) {
			super(itemView);
		}
	}
	
	public class EditHolder extends RecyclerView.ViewHolder {
		
		public EditText editText;
		public LinearLayout deleteView;
		public ImageView labelView;
		
		public EditHolder(View itemView) {
			super(itemView);
			editText = (EditText) itemView.findViewById(R.id.editText);
			deleteView = (LinearLayout) itemView.findViewById(R.id.delete);
			labelView = (ImageView) itemView.findViewById(R.id.label);
			// The watcher is added once per holder, when the holder is created, not on each bind,
			// so recycled holders do not pile up watchers.
			editText.addTextChangedListener(new TaskTypeNameWatcher(this, TaskTypeEditAdapter.this));
		}
	}
	
	public interface OnSwapListener {
		void swap(RecyclerView.ViewHolder holder);
	}
    
}
