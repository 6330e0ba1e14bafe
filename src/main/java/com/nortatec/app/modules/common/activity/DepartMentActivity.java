/*
 * Lets the user tick departments in a list fetched from the server and hands the ticked ones back
 * to the caller. onCreate reads the caller's "departid" flag and "departlist" preselection. It
 * then calls initialize(), which builds the working lists, and loadDepartments(), which sends the
 * request that DepartmentLoadListener answers by filling those lists. allDepartments and
 * visibleDepartments hold the same SuperDepartMent objects, so a tick set through one is seen
 * through the other. The row list shows visibleDepartments and the horizontal strip shows
 * selectedDepartments. The title's right button returns selectedDepartments under "mGroups" with
 * RESULT_OK.
 */
package com.nortatec.app.modules.common.activity;


import com.nortatec.app.global.application.QKYApplication;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.view.TopTabWidget;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.department.Department;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.modules.common.adapter.DepartmentAdapter;
import com.nortatec.app.modules.common.adapter.SelectedAboutDepartAdapter;
import com.nortatec.app.modules.common.view.DepartMentLetterBar;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.http.PinyinHelper;
import com.nortatec.core.widget.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DepartMentActivity extends BaseActivity implements TopTabWidget.OnIndicatorSelectedListener {
	
	public static String selectListKey = "selectlist";
	
	@ViewInject(R.id.sidebar_depart)
	private DepartMentLetterBar letterBar;
	@ViewInject(R.id.list_depart)
	private ListView departmentListView;
	@ViewInject(R.id.query)
	private EditText searchInput;
	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;
	@ViewInject(R.id.horizon_listview_depart)
	HorizontalListView horizonListView;
	
	DepartmentAdapter departmentAdapter;
	SelectedAboutDepartAdapter selectedAdapter;
	
	PinyinHelper pinyinHelper;
	
	
	private Context context;
	private Dialog progressDialog;
	private List<Department> departments;
	
	List<SuperDepartMent> allDepartments;  //搜索索引
	/**
	 * What the row list currently shows; the adapter is built on this exact list object, so it has
	 * to be cleared and refilled in place rather than reassigned.
	 */
	List<SuperDepartMent> visibleDepartments;
	/**
	 * Departments ticked so far, in the order they were added; shown by the horizontal strip and
	 * returned as the result.
	 */
	ArrayList<SuperDepartMent> selectedDepartments;
	/**
	 * Selection passed in under "departlist"; it stays null when the extra is absent, and then
	 * nothing starts ticked.
	 */
	private ArrayList<SuperDepartMent> preselectedDepartments;
	private Resources resources;
	private String departId;//传入的split的标志->传入-全公司高亮显示
	private String rootDepartId;//跟公司id
	
	/**
	 * Row restored when onIndicatorSelected brings back the full list; this class never changes
	 * it, so the list returns to the top.
	 */
	private int scrollPosition = 0;
	
	
	/**
	 * The lists must exist before any response is handled, because onSuccess appends into them and
	 * the adapters made later in onCreate wrap these same objects.
	 */
	private void initialize() {
		allDepartments = new ArrayList<SuperDepartMent>();
		visibleDepartments = new ArrayList<SuperDepartMent>();
		selectedDepartments = new ArrayList<SuperDepartMent>();
		loadDepartments();
		if (selectedDepartments.size()!=0) {
			horizonListView.setVisibility(View.VISIBLE);
		}
	}
	
	private void sortDepartments() {
		// The comparator decides the order; the root entry is moved to the front afterwards, so
		// its place does not depend on the comparator.
		Collections.sort(departments, new DepartMentComparator(this));
	}
	
	private void loadDepartments() {
		// Identity data is cached on the application object and read from the local database only
		// when that cache is empty; if it is still null, neither request parameter is set.
		if (QKYApplication.getInstance().identityList == null) {
			QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
		}
		if (QKYApplication.getInstance().identityList!=null && QKYApplication.getInstance().identityList.getIdentity()!=null) {
			abRequestParams.put("ids", QKYApplication.getInstance().identityList.getIdentity().getSysid());
		}
		if (QKYApplication.getInstance().identityList!=null && QKYApplication.getInstance().identityList.getSocial()!=null) {
			abRequestParams.put("listid", QKYApplication.getInstance().identityList.getSocial().getListid());
		}
		QKYApplication.getInstance().httpConfig.qkyGetDepartList(abRequestParams, new DepartmentLoadListener());
	}
	
	private class DepartmentLoadListener extends AbStringHttpResponseListener{
        @Override
        public void onStart() {
        	// One dialog is reused across requests: it is created on the first start and otherwise
        	// shown again only if it is hidden.
        	if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
        }
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
        	
        }

		@Override
        public void onFinish() {
			// dismiss can throw if the activity's window is already gone, so any exception here is
			// ignored.
			try {
				if (progressDialog!=null){
                	progressDialog.dismiss();
                }
			} catch (Exception e) {
			}
		}

        @Override
        public void onSuccess(int statusCode, String content) {
        	JSONObject object = JSON.parseObject(content);
   		 	if (object == null) {
   		 		return;
   		 	}
   		 	// Code "0" carries a server message that is toasted; only code "1" fills the lists,
   		 	// and any other code adds nothing.
   		 	if ("0".equals(object.getString("code"))) {
   		 		AbToastUtil.showToast(context, object.getString("msg"));
   		 	}else if ("1".equals(object.getString("code"))) {
   		 		departments = JSON.parseArray(object.getString("list"), Department.class);
   		 		for (int i = 0; i < departments.size(); i++) {
   		 			Department department = departments.get(i);
					if (department.getName() != null && department.getName().length()>0) {
						// The index letter is the first character of getSelling(name), upper-cased
						// with Locale.US so the device language cannot change the mapping; a
						// result starting with "c" gives "C". Null or empty names keep whatever
						// alphabetname was parsed.
						department.setAlphabetname(pinyinHelper.getSelling(department.getName()).substring(0, 1).toUpperCase(Locale.US));
					}
				}
   		 		sortDepartments();
   		 		//全公司
   		 		for (int i = 0; i < departments.size(); i++) {
					// The first entry with parent_id "0" is taken as the company root. It is
					// removed from its sorted place, renamed to all_company, given "#" and put at
					// index 0. The break leaves any later parent_id "0" entries where sorting put
					// them.
					if ("0".equals(departments.get(i).getParent_id())) {
						Department allDep = departments.get(i);
						rootDepartId = departments.get(i).getDepartid();
						departments.remove(i);
						allDep.setName(resources.getString(R.string.all_company));
						allDep.setAlphabetname("#");
						departments.add(0, allDep);
						break;
					}
				}
   		 		for (int i = 0; i < departments.size(); i++) {
   		 			SuperDepartMent superDepartMent = new SuperDepartMent();
   		 			superDepartMent.setDepartment(departments.get(i));
					superDepartMent.setDepartment(true);
					
					//如果有预选项的话
					if (preselectedDepartments != null) {
						for (int j = 0; j < preselectedDepartments.size(); j++) {
							// A new entry is ticked when a preselected item that is a department
							// has the same departid; the break adds it to selectedDepartments at
							// most once per preselection pass.
							if (preselectedDepartments.get(j).getDepartment().getDepartid().equals(superDepartMent.getDepartment().getDepartid()) 
									&& preselectedDepartments.get(j).isDepartment()) {
								superDepartMent.setSelect(true);
								selectedDepartments.add(superDepartMent);
								break;
							}
						}
					}
					visibleDepartments.add(superDepartMent);
				}
   		 	}
			// This runs for every parsed body, including code "0"; it copies whatever
			// visibleDepartments holds into the search list.
			allDepartments.addAll(visibleDepartments);
			
			
			//全公司显示
			for (int i = 0; i < allDepartments.size(); i++) {
				// When the caller passed departid "0", the root entry is ticked and appended; if
				// it was also preselected, it ends up in selectedDepartments twice.
				if ("0".equals(departId) && rootDepartId != null && rootDepartId.equals(allDepartments.get(i).getDepartment().getDepartid())) {
					allDepartments.get(i).setSelect(true);
					selectedDepartments.add(allDepartments.get(i));
					break;
				}
			}
			
			// Both adapters wrap the lists changed above, so notifying them is enough to redraw.
			departmentAdapter.notifyDataSetChanged();
	     	selectedAdapter.notifyDataSetChanged();
        }
	}
	
	@OnClick(R.id.search_clear)
	public void clickSearchClear(View view){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when a view has focus and the window is not already forced
		// to keep it hidden; clearing the text then goes through DepartMentSearchWatcher like any
		// other edit.
		if(getWindow().getAttributes().softInputMode!= WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN && getCurrentFocus() != null)
  			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		searchInput.getText().clear();
	}
	
	@OnClick(R.id.title_left_btn)
	public void clickTitleBack(View view){
		KeyboardUtils.hideSoftKeybord(this);
		finish();
	}
	
	@OnClick(R.id.title_right_btn)
	public void clickTitleRight(View view){
		Intent intent = new Intent();
		// The ArrayList goes in as a Serializable extra, so every SuperDepartMent in it must be
		// serializable when the result is delivered.
		intent.putExtra("mGroups", selectedDepartments);
		setResult(RESULT_OK,intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_select);
		ViewUtils.inject(this);
		this.context = this;
		pinyinHelper = PinyinHelper.getInstance();
		
		Intent intent = getIntent();
		if (intent != null) {
			departId = intent.getStringExtra("departid");
			if (intent.getExtras()!=null) {
				// Unchecked cast: whatever is stored under "departlist" has to be an ArrayList of
				// SuperDepartMent.
				preselectedDepartments = (ArrayList<SuperDepartMent>)intent.getExtras().get("departlist");
			}
		}
		// The request is sent before resources, departments and the adapters below are assigned;
		// the response callbacks read all of them.
		initialize();
		resources = getResources();
		// onSuccess replaces this with the parsed list, so it only covers the time before a
		// response.
		departments = new ArrayList<Department>();
		departmentAdapter = new DepartmentAdapter(context, R.layout.item_department_list, visibleDepartments,letterBar);
		departmentListView.setAdapter(departmentAdapter);
		selectedAdapter=new SelectedAboutDepartAdapter(context, R.layout.item_worker_selected_list, selectedDepartments);
		horizonListView.setAdapter(selectedAdapter);
		horizonListView.setOnItemClickListener(new DepartMentRemoveItemClickListener(this));
		departmentListView.setOnItemClickListener(new DepartMentToggleItemClickListener(this));
		letterBar.setListView(departmentListView);
		//搜索
		searchInput.addTextChangedListener(new DepartMentSearchWatcher(this));
		
	}

	@Override
	public void onIndicatorSelected(int newIndex) {
		// Only index 0 acts. It clears the search and hides the keyboard, refills
		// visibleDepartments in place from allDepartments so the adapter keeps the same list
		// object, and scrolls to scrollPosition.
		switch (newIndex) {
		case 0:
			searchInput.getText().clear();
			KeyboardUtils.hideSoftKeybord(this);
			
			visibleDepartments.clear();
			visibleDepartments.addAll(allDepartments);
			departmentAdapter.notifyDataSetChanged();
			departmentListView.setSelection(scrollPosition);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page timing: this page name starts in onResume and ends here.
		MobclickAgent.onPageEnd("DepartMentActivity");
        MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DepartMentActivity");
		MobclickAgent.onResume(this);
	}
}
