/*
 * Lets the user manage sale chance stages: list them from the server, edit or create one in a
 * dialog, confirm deletion, and pass the list on to StateTaskSettingActivity. initialize requests
 * the list, and StageListCallback refills stageList, which also backs the adapter, and toggles the
 * empty view. The dialog buttons get listener objects that hold this activity, and the responses
 * go to ReloadCallback, which reloads the list on success, or DeleteCallback, which removes the
 * row at selectedIndex. A receiver registered in onCreate and removed in onDestroy reloads the
 * list whenever the UPDATE_STAGE broadcast arrives. All three callbacks share one progressDialog.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.adapter.ChanceStateSetAdapter;
import com.nortatec.app.modules.office.backstage.activity.crm.StateTaskSettingActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** 
 * 设置销售机会参数
 */
public class CrmSetChanceStateActivity extends BaseActivity {
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.tv_no_data)
	private TextView emptyView;
	
	Context context;
	ChanceStateSetAdapter adapter;
	
	private List<ChanceStage> stages;
	/**
	 * Declared as an ArrayList so clickSave can put it into an Intent. The adapter reads this same
	 * instance, so it is only cleared and refilled.
	 */
	private ArrayList<ChanceStage> stageList;
	private StageUpdateReceiver receiver;
	/**
	 * Shared by every callback: whichever onStart runs first creates it with its message, and
	 * later requests reuse that dialog and its text.
	 */
	public Dialog progressDialog;
	
	/**
	 * DeleteCallback removes the row at this index on success, so it must hold the deleted stage's
	 * position before a delete response arrives.
	 */
	int selectedIndex = -1;
	/**
	 * Reset each time the edit dialog opens, and set only when the edited stage's rate is exactly
	 * "100".
	 */
	boolean isFullRate = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_set_chance_state);
        ViewUtils.inject(this);
        context = this;
        
        stageList = new ArrayList<ChanceStage>();
		adapter = new ChanceStateSetAdapter(context, R.layout.item_set_sale_state, stageList);
		adapter.setProcessListener(new ChanceStateSetClickListener(this));
		listView.setAdapter(adapter);
		
		// The first load starts before the receiver is registered, so a broadcast can only trigger
		// later reloads.
		initialize();
		registerStageReceiver();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against onCreate failing before the receiver was created.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmSetChanceStateActivity");
		MobclickAgent.onPause(this);  
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		MobclickAgent.onPageStart("CrmSetChanceStateActivity");
		MobclickAgent.onResume(this);
	}

	private void initialize() {
		// Falls back to the locally stored identity list when the app-wide cache is empty; if that
		// is also null, the request is sent without the user and list ids.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
            if (qkyApplication.identityList.getIdentity() != null) {
            	abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
            }
            if (qkyApplication.identityList.getSocial() != null) {
            	abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            }
		}
        qkyApplication.httpConfig.qkyGetSaleStateList(abRequestParams, new StageListCallback());
    }   
	
	private class StageListCallback extends NetworkErrorListener {
		
		public StageListCallback() {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// After a failure the empty view appears only if nothing was loaded before, and it
			// stays enabled, unlike the empty-list case below.
			if (stageList.size() == 0) {
				emptyView.setText(R.string.list_no_data);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEnabled(true);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
	        if (jsonObject != null) {
	        	String code = jsonObject.getString("code");
				// Code "0" shows the server message, keeps the old rows and updates the empty view
				// as on failure.
				if ("0".equals(code)) {
					String msg = jsonObject.getString("msg");
					AbToastUtil.showToast(context, msg);
					if (stageList.size() == 0) {
						emptyView.setText(R.string.list_no_data);
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setEnabled(true);
					} else {
						emptyView.setVisibility(View.GONE);
					}
				} else if ("1".equals(code)) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null) {						
						// If "list" is absent, stages keeps its previous value and the old rows
						// are put back.
						stages = JSON.parseArray(jsonArray.toString(), ChanceStage.class);
					}
					stageList.clear();
					if (stages != null) {
						stageList.addAll(stages);
					}
					adapter.notifyDataSetChanged();
					
					// An empty successful result shows the stage_null text with the view disabled,
					// which tells it apart from a failed load.
					if (stageList.size() == 0) {
						emptyView.setText(R.string.stage_null);
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setEnabled(false);
					} else {
						emptyView.setVisibility(View.GONE);
					}
				}
	        }
		}
	}
	
	class ReloadCallback extends NetworkErrorListener {
		
		public ReloadCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
	        if (jsonObject != null) {
	        	String code = jsonObject.getString("code");
				if ("0".equals(code)) {
					String msg = jsonObject.getString("msg");
					AbToastUtil.showToast(context, msg);
				} else if ("1".equals(code)) {
					// A successful save reloads the whole list instead of patching the changed
					// row.
					initialize();
				}
	        }
		}
	}
	
	@SuppressLint("InflateParams")
	final void showEditDialog(ChanceStage stage) {
		
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_modify_state, null);		
		EditText stateEdit = (EditText) layout.findViewById(R.id.ed_sale_state);
		EditText rateEdit = (EditText) layout.findViewById(R.id.ed_sale_state_rate);
		final TextView rateText = (TextView) layout.findViewById(R.id.tv_rate);
		isFullRate = false;
		
		// A null stage, as passed by clickNewState, opens empty fields for a new stage.
		if (stage != null) {
			if (!TextUtils.isEmpty(stage.getChancestate())) {
				stateEdit.setText(stage.getChancestate());
			}
			if (!TextUtils.isEmpty(stage.getChancerate())) {
				rateEdit.setText(stage.getChancerate());
				// The comparison is on the text, so only "100" exactly hides the rate input;
				// "100.0" would leave it visible.
				if ("100".equals(stage.getChancerate())) {
					rateText.setVisibility(View.GONE);
					rateEdit.setVisibility(View.GONE);
					isFullRate = true;
				}
			}
		}
		        
        final TextView okButton = (TextView) layout.findViewById(R.id.tv_submit_ok);
        final TextView cancelButton = (TextView) layout.findViewById(R.id.tv_submit_cancel);
        
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.getWindow().setContentView(layout);
		
		// The save listener gets the original stage, which is null when creating, together with
		// both inputs and the dialog to close.
		okButton.setOnClickListener(new StateSaveClickListener(this, stateEdit, rateEdit, stage, dialog));
        cancelButton.setOnClickListener(new StateDeleteDialogCancelListener(this,dialog));
	}
	
	@OnClick(R.id.ib_back)
	private void clickBack(View v) {
		finish();
	}	
	
	@OnClick(R.id.ib_help)
	private void clickHelp(View v) {
		showHelpDialog();
	}
	
	@OnClick(R.id.tv_new_state)
	private void clickNewState(View v) {
		showEditDialog(null);
	}
	
	@OnClick(R.id.tv_save)
	private void clickSave(View v) {
		Intent intent = new Intent(this, StateTaskSettingActivity.class);
		// Sends the current in-memory list, including any local removals made by DeleteCallback.
		intent.putExtra("chanceStageList", stageList);
		startActivity(intent);
	}
	
	/** 刷新按钮*/
	@OnClick(R.id.ib_refresh)
	public void clickRefresh(View v) {
		initialize();
	}
	
	private void showHelpDialog() {
		
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_chance_stage_help, null);
		LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.ll_chance_stage_dialog);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		// The help dialog closes on a touch outside it or a tap on its inner layout.
		dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        
        linearLayout.setOnClickListener(new StateDialogCancelListener(this, dialog));
	}
	
	@SuppressLint("InflateParams")
	final void showDeleteDialog(ChanceStage stage) {
		
		// Does nothing without a stage, so no delete dialog is shown.
		if (stage == null) {
			return;
		}
		
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);		
		TextView messageText = (TextView) layout.findViewById(R.id.tv_message_detail);
		TextView okButton = (TextView) layout.findViewById(R.id.tv_submit_ok);
        TextView cancelButton = (TextView) layout.findViewById(R.id.tv_submit_cancel);
		messageText.setText(R.string.chance_state_delete_msg);
		
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        
        // The confirm listener gets the stage and the dialog; the outcome arrives in
        // DeleteCallback.
        okButton.setOnClickListener(new ChanceStateDeleteConfirmListener(this, stage, dialog));
        cancelButton.setOnClickListener(new StateEditDialogCancelListener(this, dialog));
	}
	
	class DeleteCallback extends NetworkErrorListener {
		
		public DeleteCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
	        if (jsonObject != null) {
	        	String code = jsonObject.getString("code");
				if ("0".equals(code)) {
					String msg = jsonObject.getString("msg");
					AbToastUtil.showToast(context, msg);
				} else if ("1".equals(code)) {
				    // Removes the row locally without reloading. Example: four rows and
				    // selectedIndex 2 leave three rows, with the former row 3 moved to index 2.
				    stageList.remove(selectedIndex);
					adapter.notifyDataSetChanged();
				}
	        }
		}
	}
	
	private void registerStageReceiver() {
		receiver = new StageUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		// The action text must match the sender's action exactly for the reload to fire.
		filter.addAction("com.nortatec.stage.UPDATE_STAGE");
		registerReceiver(receiver, filter);
	}
	
	private class StageUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The action is checked again before reloading, so any other intent delivered to
				// this receiver is ignored.
				if ("com.nortatec.stage.UPDATE_STAGE".equals(intent.getAction())) {
					initialize();
				}
			}
		}
	}	
}
