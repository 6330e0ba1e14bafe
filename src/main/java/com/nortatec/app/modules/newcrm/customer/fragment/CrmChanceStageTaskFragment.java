/*
 * Shows the stages of one sales opportunity in an expandable list and lets a child row finish a
 * task. The opportunity id comes from the hosting activity's intent, either as a chanceid extra or
 * from a CrmChance extra whose sysid takes precedence. It is put into one shared params object
 * that both the stage request and the finish-task request use. Views are injected in
 * onViewCreated, which runs before onActivityCreated builds the adapter and sends the first load.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.newcrm.ChanceState;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.newcrm.customer.adapter.ChanceStageAdapter;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机阶段任务列表
 * 
 */
public class CrmChanceStageTaskFragment extends BaseFragment {
	@ViewInject(R.id.list)
	ExpandableListView stageList;
	@ViewInject(R.id.tv_no_data)
	TextView noDataText;
	private CrmChance chance;
	private String chanceId;
	ChanceStageAdapter stageAdapter;
	List<ChanceState> stages;
	/**
	 * Common parameters plus chanceid, built once in onCreate and passed to each request made
	 * here.
	 */
	AbRequestParams params;
	private QKYApplication app;
	Dialog progressDialog;
	Context context;

	@Override
	public String getFragmentName() {
		return "CrmChanceStageTaskFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			chanceId = intent.getStringExtra("chanceid");
			if (intent.getExtras() != null) {
				chance = (CrmChance) intent.getExtras().get("chance");
			}
		}

		stages = new ArrayList<ChanceState>();
		params = new AbRequestParams();
		app = (QKYApplication) context.getApplicationContext();
		QkyCommonUtils.initCommonParams(context, params);
		// A CrmChance extra overrides the chanceid extra; with neither, chanceId is null when it
		// is put.
		if (chance != null) {
			chanceId = chance.getSysid();
		}
		params.put("chanceid", chanceId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_crm_chance_stage_task,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		stageAdapter = new ChanceStageAdapter(context, stages);
		stageList.setAdapter(stageAdapter);
		stageList.setOnChildClickListener(new TaskChildClickListener(this));
		loadStages();
	}

	/** 加载商机阶段 */
	private void loadStages() {
		app.httpConfig.qkyGetChanceStateWithList(params,
				new ChanceStateLoadHandler(this, context));
	}

	// 点击重试
	@OnClick(R.id.no_data_refresh)
	public void clickRefresh(View view) {
		// Hides the no-data text before retrying the same stage request.
		noDataText.setVisibility(View.GONE);
		loadStages();
	}

	// 完成任务
	final void finishTask(Task task) {
		// Only the shared params are sent with the request; the task is passed to the handler, not
		// put into the request here.
		app.httpConfig.qkyQuickFinishTask(params, new TaskStatusToggleHandler(
				this, context, task));
	}
}
