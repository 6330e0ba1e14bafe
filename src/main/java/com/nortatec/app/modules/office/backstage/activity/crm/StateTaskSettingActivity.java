/*
 * Lists the tasks of one sales-chance stage and lets the user switch stages from a popup opened by
 * the title. The stage list arrives in the "chanceStageList" extra, and the first stage is
 * selected, or the activity finishes when no stages arrive. A refresh goes through
 * RefreshRunnable, a 200 ms delayed handler message and onRefresh, which copies the current
 * stage's task list into the adapter's list. Edits come back as a ChanceStage, either through the
 * request-code-1 result or the local UPDATE_STAGE broadcast. Both replace the entry at
 * selectedIndex and trigger a refresh. selectedIndex, currentStage and stages are package-visible
 * so that the listener classes can change them.
 */
package com.nortatec.app.modules.office.backstage.activity.crm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.model.newcrm.StageTask;
import com.nortatec.app.modules.common.adapter.TitlePopwindowAdapter;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class StateTaskSettingActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{

	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;
	
	@ViewInject(R.id.title)
	TextView titleView;
	
	@ViewInject(R.id.iv_title_label)
	ImageView titleArrow;
	
	@ViewInject(R.id.list)
	private RecyclerView taskList;
	
	@ViewInject(R.id.swipe_refresh_widget)
	SwipeRefreshLayout refreshLayout;
	
	@ViewInject(R.id.text_no_data)
	private TextView emptyView;
	
	/**
	 * The same list object is handed to the adapter, so onRefresh mutates it in place and then
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<StageTask> taskItems;
	private List<StageTask> taskCache;
	private StageTaskListAdapter taskAdapter;
	
	TitlePopwindowAdapter titleAdapter;
	private List<String> titleNames;
	Context context;
	private PopupWindow titlePopup;
	
	/**
	 * Holds the stages in popup order, so titleNames.get(i) names stages.get(i); selectedIndex
	 * indexes both lists.
	 */
	ArrayList<ChanceStage> stages;
	
	ChanceStage currentStage;
	int selectedIndex = 0;
	private StageUpdateReceiver stageReceiver;
	
	/**
	 * The handler is built on the main thread during construction, so delayed refresh messages run
	 * on the UI thread.
	 */
	Handler handler = new Handler(new StateTaskHandlerCallback(this));
	
	private void initLists() {
    	taskItems = new ArrayList<StageTask>();
    	taskCache = new ArrayList<StageTask>();
    }
	
    /**
     * Opens the task detail screen without a result; changes there reach this screen only through
     * the broadcast receiver.
     */
    class TaskClickListener implements View.OnClickListener {
    	final StageTask task;
        final StageTaskListAdapter adapter;
        
        TaskClickListener( StageTaskListAdapter adapter, StageTask task) {
            this.adapter = adapter;
            this.task = task;
        }
        @Override
        public void onClick(View view) {
        	Intent intent = new Intent(context, StageTaskDetailActivity.class);
			intent.putExtra("task", task);
			startActivity(intent);
        }

    }
    
    /**
     * The refresh is posted to the layout, so it runs after the view is attached and laid out.
     */
    final void startRefresh() {
        refreshLayout.post(new RefreshRunnable(this));
    }
    
    private void setupDefaults() {
    }
    
    /**
     * The receiver is registered only when stages exist, so onDestroy checks for null before
     * unregistering it.
     */
    private void registerStageReceiver() {
        this.stageReceiver = new StageUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nortatec.stage.UPDATE_STAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.stageReceiver, filter);
    }


  //// popwindow
    protected void dismissTitlePopup() {
    	// The reference is cleared only when the popup was still showing, so one that was already
    	// dismissed keeps its reference until clickTitle overwrites it.
    	if (titlePopup != null) {
    		if (titlePopup.isShowing()) {
    			titlePopup.dismiss();
    			titlePopup = null;
    		}
    	}
    }
    
    private static class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public LinearLayout rootLayout;

        public TaskViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        }
    }
    
    
    
    /**
     * Binds each StageTask's duty name into item_stage_task rows. The footer stays off until
     * setIsShowFooter(true) is called.
     */
    class StageTaskListAdapter extends FooterAdapter {
    	private ArrayList<StageTask> tasks;
    	private boolean showFooter = false;

        /**
         * The adapter holds the caller's list rather than a copy, so it sees every change made to
         * taskItems.
         */
        public StageTaskListAdapter( ArrayList<StageTask> items) {
            tasks = items;
        }

        @Override
        public int getContentItemCount() {
            return tasks.size();
        }

        @Override
        public int getContentItemType( int position) {
            return 0;
        }

        @Override
        public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TaskViewHolder ) {
            	StageTask item = tasks.get(position);
            	if (item != null) {
            		String nameStr = item.getDutyname();
            		// An empty name is set to "" explicitly, so that a recycled row does not keep
            		// the previous task's text.
            		if (!TextUtils.isEmpty(nameStr)) {
            			((TaskViewHolder)holder).nameView.setText(nameStr);
            		} else {
            			((TaskViewHolder)holder).nameView.setText("");
            		}
            		((TaskViewHolder)holder).rootLayout.setOnClickListener(new TaskClickListener(this, item));
            	}
            } 
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder( ViewGroup viewGroup, int position) {
            View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stage_task, viewGroup, false);
            return new TaskViewHolder(layout);
        }

        
        public void setIsShowFooter(boolean isShowFooter) {
            this.showFooter = isShowFooter;
        }

        @Override
        public boolean useFooter() {
            return this.showFooter;
        }
	
        
    }
    
    @OnClick(R.id.iv_add)
    public void clickAdd(View view) {
    	Intent intent = new Intent(this, CreateStageTaskActivity.class);
    	if (currentStage != null) {
    		intent.putExtra("stage", currentStage);
    		startActivityForResult(intent, 1);
    	}
    }
    
    @OnClick(R.id.btn_back)
    public void clickBack(View view) {
    	this.finish();
    }
    
    @OnClick(R.id.ll_title)
    public void clickTitle(View view) {
    	titleArrow.setImageResource(R.drawable.icon_popwindo_show_label);
    	View navView = View.inflate(context, R.layout.popwindow_tilte, null);
		ListView list = (ListView) navView.findViewById(R.id.list);
		titleAdapter = new TitlePopwindowAdapter(context, R.layout.item_title_popwindow, titleNames);
		list.setAdapter(titleAdapter);
		titleAdapter.setSelectItem(selectedIndex);
		titleAdapter.notifyDataSetInvalidated();
		list.setOnItemClickListener(new TitleItemClickListener(this));
		
		AbViewUtil.measureView(navView);
		int viewWidth = navView.getMeasuredWidth() + DensityUtils.dip2px(context, 35.0F);
		titlePopup = new PopupWindow(navView, viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		int startPos = (titleLayout.getMeasuredWidth() - viewWidth)/2;
		titlePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
		// Making the popup focusable and touchable outside lets a tap elsewhere close it, and that
		// dismissal triggers PopupDismissListener to reset the arrow.
		titlePopup.setFocusable(true);
		titlePopup.setOutsideTouchable(true);
		// The negative vertical offset of 12 dp pulls the popup up to overlap the bottom of the
		// title bar.
		titlePopup.showAsDropDown(titleLayout, startPos, -DensityUtils.dip2px(context, 12.0F));
		titlePopup.setOnDismissListener(new PopupDismissListener(this));
	}
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch(requestCode) {
    	case 1:
    		if (resultCode == Activity.RESULT_OK) {
    			ChanceStage stage = null;
    	    	if (data != null) {
    	    		stage = (ChanceStage)data.getSerializableExtra("stage");
    	    	}
    	    	if (stage != null) {
    	    		// The stage is replaced in place at selectedIndex, so the popup order and
    	    		// titleNames stay aligned. The broadcast from CreateStageTaskCallback triggers
    	    		// this same replacement as well.
    	    		this.stages.remove(this.selectedIndex);
    				this.stages.add(this.selectedIndex, stage);
    				this.currentStage = stage;
    	    	} 
    	    	// The refresh runs on any OK result, even when no stage came back.
    	    	startRefresh();
    		}
    		break;
    	}
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state_task_setting);
		ViewUtils.inject(this);
		this.context = this;
		
		initLists();
		Intent intent = getIntent();
		// The unchecked cast trusts the extra to be an ArrayList of ChanceStage.
		if (intent != null && intent.getExtras()!=null) {
			this.stages = (ArrayList<ChanceStage>)intent.getExtras().get("chanceStageList");
		}
		// add title names
		titleNames = new ArrayList<String>();
		if (this.stages != null) {
			for (ChanceStage stage : stages) {
				titleNames.add(stage.getChancestate());
			}
		}
		// With no stages, nothing is wired up and the activity finishes at once.
		if (titleNames.size() > 0) {
			this.titleView.setText(titleNames.get(0));
			this.currentStage = this.stages.get(0);
			setupDefaults();
			
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
	                android.R.color.holo_green_light,
	                android.R.color.holo_orange_light,
	                android.R.color.holo_red_light);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
	        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	        taskList.setLayoutManager(layoutManager);
	        taskAdapter = new StageTaskListAdapter(taskItems);
	        taskAdapter.setCanLoadMore(true);
	        taskList.setAdapter(taskAdapter);
	        
	        startRefresh();
	        // The receiver is registered after the first refresh is posted, but because the
	        // refresh is posted it runs only after onCreate returns.
	        registerStageReceiver();
		} else {
			this.finish();
		}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver field is null when onCreate finished early, so the check avoids
        // unregistering a receiver that was never registered.
        if (stageReceiver != null) {
        	LocalBroadcastManager.getInstance(this).unregisterReceiver(stageReceiver);
        }
		
    }

	@Override
	public void onRefresh() {
		// The spinner is stopped first, because RefreshRunnable turned it on 200 ms earlier.
		refreshLayout.setRefreshing(false);
		taskItems.clear();
		if (currentStage != null) {
			taskItems.addAll(currentStage.getDutylist());
		}
        
        taskAdapter.notifyDataSetChanged();
        // The empty label shows whenever the rebuilt list has no tasks, including when no stage is
        // selected.
        if (taskItems.size() == 0) {
        	emptyView.setVisibility(View.VISIBLE);
        } else {
        	emptyView.setVisibility(View.GONE);
        }
	}
	
	// local receiver /////////////////////////////////////////////////////////////////
    private class StageUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both edit screens send this action, so the currently selected stage is replaced
            // whichever screen made the change.
            if (intent != null && "com.nortatec.stage.UPDATE_STAGE".equals(intent.getAction())) {
                ChanceStage stage = (ChanceStage)intent.getSerializableExtra("stage");
                if (stage != null) {
    	    		// The receiver assumes that the stage being edited is still the one at
    	    		// selectedIndex when the broadcast arrives.
    	    		StateTaskSettingActivity.this.stages.remove(StateTaskSettingActivity.this.selectedIndex);
    	    		StateTaskSettingActivity.this.stages.add(StateTaskSettingActivity.this.selectedIndex, stage);
    	    		StateTaskSettingActivity.this.currentStage = stage;
    	    	} 
                StateTaskSettingActivity.this.startRefresh();
            }
        }
    }
}
