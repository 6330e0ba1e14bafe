/*
 * Shows one project passed in through the launching intent, embeds a task-list fragment below its
 * header, and offers a title-bar menu for task types, editing, deletion and finishing or
 * reopening. onCreate reads the project, fills the header with bindProjectData, builds the menu
 * with initialize and attaches the fragment. getProject gives other classes the current project.
 * Menu picks and confirm buttons go to separate listener classes that receive this activity. The
 * two inner handlers track network requests through one shared progress dialog and broadcast a
 * list refresh on success.
 */
package com.nortatec.app.modules.office.project.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.office.project.fragment.ProjectTaskFragment;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailActivity extends BaseActivity {
	Context context;
	/**
	 * Used as switch case labels in showConfirmDialog; these are compile-time constants because
	 * they are final and set from literals.
	 */
	private final int dialogTypeDelete = 0;
	private final int dialogTypeUnfinish = 1;
	private final int dialogTypeFinish = 2;
	/**
	 * Set from the intent in onCreate and replaced by an edited copy in onActivityResult; the
	 * screen closes at once if it is null.
	 */
	Project project;
	private FragmentManager fragmentManager;
	private ProjectTaskFragment taskFragment;

	@ViewInject(R.id.iv_more)
	private ImageView moreIcon;
	@ViewInject(R.id.head_scrollview)
	private ScrollView headScrollView;
	@ViewInject(R.id.tv_project_name)
	private TextView projectNameView;
	@ViewInject(R.id.tv_manager)
	private TextView managerView;
	@ViewInject(R.id.tv_attender)
	private TextView attenderView;
	@ViewInject(R.id.tv_starttime)
	private TextView startTimeView;
	@ViewInject(R.id.tv_endtime)
	private TextView endTimeView;
	@ViewInject(R.id.tv_description)
	private TextView descriptionView;
	@ViewInject(R.id.ll_title_right)
	private LinearLayout rightTitleLayout;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;

	/**
	 * Recreated on every title-bar click and set to null by dismissPopup once it has been
	 * dismissed.
	 */
	private PopupWindow popupWindow;
	// 弹出菜单适配器
	private RightPopwindowAdapter rightPopAdapter;
	// 弹出菜单列表
	private List<String> menuItems;
	// 请求进行中的进度对话框
	private Dialog progressDialog;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. A returned project replaces the current one and the
		// header is redrawn; a cancelled result or a missing extra leaves the screen unchanged.
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK && data != null) {
					Project project = (Project) data.getSerializableExtra("project");
					if (project != null) {
						this.project = project;
						bindProjectData();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_detail);
		ViewUtils.inject(ProjectDetailActivity.this);
		context = ProjectDetailActivity.this;
		Intent intent = getIntent();
		if (intent != null) {
			project = (Project) intent.getSerializableExtra("project");
		}
		// Everything below needs a project, so without one the activity finishes before it builds
		// any views or fragments.
		if (project != null) {
			bindProjectData();
			menuItems = new ArrayList<String>();
			initialize();
			QkyCommonUtils.initCommonParams(context, abRequestParams);
			fragmentManager = getSupportFragmentManager();
			// On recreation the fragment manager may already hold the fragment under this tag, so
			// it is reused and shown instead of added twice.
			taskFragment = (ProjectTaskFragment) fragmentManager.findFragmentByTag("ProjectTaskFragment");
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (taskFragment == null) {
				taskFragment = new ProjectTaskFragment();
				transaction.add(R.id.center_layout, taskFragment, "ProjectTaskFragment");
			} else {
				transaction.show(taskFragment);
			}
			// Allowing state loss lets the commit go ahead even if the activity state has already
			// been saved.
			transaction.commitAllowingStateLoss();

		} else {
			finish();
		}
	}

	/**
	 * 数据初始化
	 */
	private void initialize() {
		// Clears and refills the same list object, because the popup adapter is built once from
		// this list in clickTitleRight. The fourth entry depends on the finish flag, "1" meaning
		// finished.
		menuItems.clear();
		menuItems.add(getString(R.string.project_task_type));
		menuItems.add(getString(R.string.edit));
		menuItems.add(getString(R.string.delete));
		if ("1".equals(project.getIsfinish())) {
			// 已完成的项目，菜单设置为还原为未完成
			menuItems.add(getString(R.string.restore_to_unfinished));
		} else {
			// 未完成的项目，菜单设置为已完成
			menuItems.add(getString(R.string.finish));
		}
	}

	/**
	 * 显示确认对话框
	 */
	@SuppressLint("InflateParams")
	final void showConfirmDialog(final int type) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_custom_alert, null);
		TextView messageView = (TextView) layout.findViewById(R.id.tv_message_detail);
		TextView confirmView = (TextView) layout.findViewById(R.id.tv_submit_ok);
		TextView cancelView = (TextView) layout.findViewById(R.id.tv_submit_cancel);
		// The type picks only the message text; the same type is passed to the confirm listener,
		// which decides what runs.
		switch (type) {
			case dialogTypeDelete:
				messageView.setText(R.string.project_delete_msg);
				break;
			case dialogTypeUnfinish:
				messageView.setText(R.string.project_set_to_unfinished);
				break;
			case dialogTypeFinish:
				messageView.setText(R.string.project_set_to_finish);
				break;
		}
		// The content view is set after show(), when the dialog window exists.
		Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
		confirmView.setOnClickListener(new ProjectDetailActionClickListener(this, type, alertDialog));
		cancelView.setOnClickListener(new ProjectDetailDismissListener(this, alertDialog));
	}

	/**
	 * 绑定项目内详情信息
	 */
	private void bindProjectData() {
		String projectTitle = project.getProject_title();
		// Empty fields are skipped, so the view keeps whatever text it already had, such as the
		// layout default or a value from an earlier bind.
		if (!TextUtils.isEmpty(projectTitle)) {
			projectNameView.setText(projectTitle);
		}
		String startTime = project.getStarttime();
		if (!TextUtils.isEmpty(startTime)) {
			startTimeView.setText(NortatecDateUtil.newFormatDate(context, startTime));
		}
		String endTime = project.getEndtime();
		if (!TextUtils.isEmpty(endTime)) {
			endTimeView.setText(NortatecDateUtil.newFormatDate(context, endTime));
		}
		String description = project.getProjectdesc();
		if (!TextUtils.isEmpty(description)) {
			descriptionView.setText(description);
		}
		// 显示负责人
		boolean isResponsibility = false;
		List<Member> responsibilitylist = project.getResponsibilitylist();
		if (responsibilitylist != null) {
			String responsibilities = "";
			int length = responsibilitylist.size();
			// Names are joined with ", " and no trailing separator: members A, B and C give "A, B,
			// C". An empty list gives "".
			for (int i = 0; i < length; i++) {
				Member respMember = responsibilitylist.get(i);
				if (i != length - 1) {
					responsibilities = responsibilities + respMember.getUser_name() + ", ";
				} else {
					responsibilities = responsibilities + respMember.getUser_name();
				}
				// Any responsible member matching the current user is enough to set the flag.
				if (QkyCommonUtils.isSelf(context, respMember.getSysid())) {
					isResponsibility = true;
				}
			}
			managerView.setText(responsibilities);
		}
		// The menu button is only ever made visible here, never hidden, so after a rebind it stays
		// visible once shown.
		if (isResponsibility) {
			// 显示右边的按钮
			rightTitleLayout.setVisibility(View.VISIBLE);
		}
		// 显示参与者
		List<Member> partnerslist = project.getPartnerslist();
		if (partnerslist != null) {
			int attendLength = partnerslist.size();
			String attends = "";
			for (int i = 0; i < attendLength; i++) {
				Member member = partnerslist.get(i);
				if (i != attendLength - 1) {
					attends = attends + member.getUser_name() + ", ";
				} else {
					attends = attends + member.getUser_name();
				}
			}
			attenderView.setText(attends);
		}

	}

	/**
	 * 打开自定义任务类型
	 */
	final void openTaskTypes() {
		Intent intent = new Intent(context, ProjectTaskTypeActivity.class);
		// The project id is passed only when a project is present; otherwise the task-type screen
		// starts without it.
		if (project != null) {
			intent.putExtra("projectid", project.getSysid());
		}
		startActivity(intent);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.ll_title_back)
	private void clickBack(View view) {
		finish();
	}

	/**
	 * 展开收缩
	 */
	@OnClick(R.id.iv_more)
	private void clickMore(View view) {
		// Switches the header between shown and collapsed and swaps the arrow icon to match.
		if (headScrollView.getVisibility() == View.VISIBLE) {
			headScrollView.setVisibility(View.GONE);
			moreIcon.setImageResource(R.drawable.crm_customer_open);
		} else {
			headScrollView.setVisibility(View.VISIBLE);
			moreIcon.setImageResource(R.drawable.crm_customer_close);
		}
	}
	

	/**
	 * 关闭弹出框方法
	 */
	final void dismissPopup(){
		// Does nothing when no popup exists or it is already closed.
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 编辑、删除、完成
	 */
	@OnClick(R.id.ll_title_right)
	public void clickTitleRight(View view) {
		// 加载popupwindow布局
		View contentView = View.inflate(context, R.layout.popwindow_title_right, null);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		if (rightPopAdapter == null) {
			rightPopAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, menuItems);
		}
		listView.setAdapter(rightPopAdapter);
		// Tells the list the adapter data changed, so entries rebuilt by initialize after a status
		// change appear when the menu next opens.
		rightPopAdapter.notifyDataSetInvalidated();
		listView.setOnItemClickListener(new ProjectDetailItemClickListener(this));
		// The content has to be measured before creation, because the popup width comes from its
		// measured width.
		AbViewUtil.measureView(contentView);
		int width = contentView.getMeasuredWidth() + DensityUtils.dip2px(context, 30.0F);// 顺带加宽一些
		popupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
		// Puts the popup's right edge 10 px inside the title bar's right edge: a 1080 px bar and a
		// 390 px popup give 1080 - 390 - 10 = 680.
		int xOffset = titleLayout.getMeasuredWidth() - width - 10;//偏移量
		// PopupWindow needs a background drawable for outside touches to close it, so a
		// transparent one is set.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent)); // 使用透明图片作为背景
		popupWindow.setFocusable(true); // 触摸事件才能传递进来
		popupWindow.setOutsideTouchable(true);
		// The negative y offset of 12 dp moves the popup up so it overlaps the bottom of the title
		// bar.
		popupWindow.showAsDropDown(titleLayout,xOffset,-DensityUtils.dip2px(context, 12.0F));
	}

	public Project getProject() {
		return project;
	}

	/**
	 * 发送更新项目状态，修改为完成、删除时的请求
	 */
	class ProjectUpdateHandler extends NetworkErrorListener {
		public ProjectUpdateHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String responseString, Throwable error) {
			super.onFailure(statusCode, responseString, error);
		}

		/**
		 * 
		 * @see com.nortatec.app.global.http.NetworkErrorListener#onFinish()
		 */
		@Override
		public void onFinish() {
			// Errors from dismissing are swallowed, for example when the activity window has
			// already gone away.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			// Skips the dialog once the activity is marked destroyed. Both handlers share one
			// dialog that is only created when null, so its message is the one set by whichever
			// handler creates it first.
			if (!destroyed) {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(ProjectDetailActivity.this.context,
							getResources().getString(R.string.sending));
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		/**
		 * 回调
		 */
		@Override
		public void onSuccess(int statusCode, String responseString) {
			JSONObject response = JSON.parseObject(responseString);
			// A code of "1" means success. Any other code shows the server's msg field in a toast
			// and changes nothing.
			if ("1".equals(response.getString("code"))) {
				Intent intent = new Intent("com.qikyun.REFRESH_PROJECT_LIST");
				sendBroadcast(intent);
				// The flag is flipped locally and not read back from the response: "1" becomes
				// "0", and anything else, even null, becomes "1".
				if ("1".equals(project.getIsfinish())) {
					project.setIsfinish("0");
				} else {
					project.setIsfinish("1");
				}
				// Only the menu is rebuilt; bindProjectData is not called because the header shows
				// no finish status.
				initialize();
			} else {
				AbToastUtil.showToast(ProjectDetailActivity.this.context, response.getString("msg"));
			}
		}
	}
	
	/**
	 * 发送删除项目请求的handler
	 */
	class ProjectSendHandler extends NetworkErrorListener {
		public ProjectSendHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String responseString, Throwable error) {
			super.onFailure(statusCode, responseString, error);
		}
		
		/**
		 * 
		 * @see com.nortatec.app.global.http.NetworkErrorListener#onFinish()
		 */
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
			if (!destroyed) {
				if (progressDialog == null) {
					// Created with the deleting message, but only when no earlier request has
					// created the shared dialog yet.
					progressDialog = QkyCommonUtils.createProgressDialog(ProjectDetailActivity.this.context, getResources().getString(R.string.deleting));
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}
		
		/**
		 * 回调
		 */
		@Override
		public void onSuccess(int statusCode, String responseString) {
			JSONObject response = JSON.parseObject(responseString);
			if ("1".equals(response.getString("code"))) {
				Intent intent = new Intent("com.qikyun.REFRESH_PROJECT_LIST");
				sendBroadcast(intent);
				finish();
			} else {
				AbToastUtil.showToast(ProjectDetailActivity.this.context, response.getString("msg"));
			}
		}
	}
}
