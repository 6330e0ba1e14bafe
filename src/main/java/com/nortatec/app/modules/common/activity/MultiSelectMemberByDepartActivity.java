/*
 * Lets the user pick several members, grouped by department, and returns them to the caller.
 * onCreate reads an optional preselected list, starts the department request and wires the two
 * lists. DepartListCallback fills departments, puts a built "all" entry first and copies that
 * entry's members into allMembers and memberShown. The all-select, search and OK handlers then
 * work on these lists. Selection flags live on the Member objects themselves, so a change made
 * through one list shows in every list that holds the same object. OK gathers each selected member
 * of allMembers into the result intent.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.DepartmentMember;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.common.adapter.DepartMentMemberAdapter;
import com.nortatec.app.modules.common.adapter.DepartMentNameAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.http.PinyinHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 部门界面
 */
public class MultiSelectMemberByDepartActivity extends BaseActivity {
	
	@ViewInject(R.id.depart_list)
	private ListView departList;
	
	@ViewInject(R.id.member_list)
	private ListView memberList;

	@ViewInject(R.id.query)
	private EditText searchEdit;
	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;

	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchCustomerLayout;

	@ViewInject(R.id.search_customer_image)
	private ImageView searchCustomerImage;
	
	@ViewInject(R.id.title_right_btn)
	private TextView titleRightButton;
	
	@ViewInject(R.id.ll_all_select)
	private LinearLayout allSelectLayout;
	
	@ViewInject(R.id.ll_line)
	private View lineView;
	
	@ViewInject(R.id.iv_select_all)
	ImageView selectAllImage;
	
	
	/*
	 * 部门名称的list表单
	 */
	private List<DepartmentMember> departmentList;
	
	/*
	 * 用户信息的list表单
	 */
	List<Member> memberShown;

	/**
	 * 默认的list选中记录
	 */
	private ArrayList<Member> defaultMembers;

	/**
	 * 选中的成员列表
	 */
	private ArrayList<Member> selectedMembers;

	/**
	 * 部门列表
	 */
	List<DepartmentMember> departments;

	/**
	 * 部门名称适配器
	 */
	DepartMentNameAdapter departNameAdapter;
	/**
	 * 所有用户信息的list表单
	 */
	List<Member> allMembers;
	
	/**
	 * 成员列表
	 */
	DepartMentMemberAdapter memberAdapter;
	

	
	/**
	 * 显示等待动画
	 */
	public Dialog progressDialog;
	
	// 设置默认选择的第一个选框为0
	int selectedDepartPosition = 0;
	
	
	/*
	 * 上下文
	 */
	private Context context;
	/** 全选 */
	boolean allSelected = false;
	
	/**
	 * Set when the server's first department has id "-1". After the built "all" entry is inserted,
	 * that server entry sits at index 1. Nothing shown resets this flag to false.
	 */
	boolean hasAllDepart = false;
	
	private Resources resources; 
	/**
	 * 初始化搜索按钮样式
	 */
	final void initialize(){
		// Undoes disableSearchButton. The enabled state matters because this layout's click runs
		// clickSearch.
		searchCustomerLayout.setEnabled(true);
		searchCustomerLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	/**
	 * 查询当前列表所有是否已经全部选中
	 * 
	 * @param list 公司成员信息
	 */
	final  boolean isAllMembersSelected(List<Member> list) {
		// Starts true, so a null or empty list counts as fully selected. The loop stops at the
		// first unselected member.
		boolean isAllSelect = true;
		if (list != null && list.size() != 0) {
			int listSize = list.size();
			for (int i = 0; i < listSize; i++) {

				if (!list.get(i).isSelect()) {
					isAllSelect = false;
					break;
				}
			}
		}
		return isAllSelect;
	}
	
	
	
	/**
	 * 置灰搜索按钮样式
	 */
	final void disableSearchButton(){
		// A disabled view ignores clicks, so clickSearch cannot run while the button is grey.
		searchCustomerLayout.setEnabled(false);
		searchCustomerLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon);
	}
	
	/**
	 * 根据当前用户，获取部门名称列表及其成员信息
	 */
	private void loadDepartments() {
		// The identity list is loaded from the database only when the application does not already
		// hold one. Each parameter is added only when its part is present; otherwise the request
		// goes without it.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null
				&& qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("listuserid",
					qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null
				&& qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid",
					qkyApplication.identityList.getSocial().getListid());
		}

		qkyApplication.httpConfig.qkyGetDepartmentUserList(abRequestParams,
				new DepartListCallback(context));
	}
	
	
	
	/**
	 * Drives the loading dialog around the department request and turns the JSON reply into the
	 * department and member lists.
	 */
	private class DepartListCallback extends NetworkErrorListener{

		public DepartListCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(MultiSelectMemberByDepartActivity.this.context, "获取部门信息失败");
			AbLogUtil.i(MultiSelectMemberByDepartActivity.this.context, "statusCode = "+statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					// Nulling the field makes the next onStart build a fresh dialog instead of
					// reshowing a dismissed one.
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("MultiSelectMemberByDepartActivity", "show dialog error");
			}
		}

		@Override
		public void onStart() {
			try {
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(
							MultiSelectMemberByDepartActivity.this.context, R.string.loading);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.e("MultiSelectMemberByDepartActivity", "show dialog error");
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			if (departmentList != null) {
				// Drops the previous reply's departments before the list is replaced.
				departmentList.clear();
			}
			if (jsonObject != null) {
				// Code "0" shows the server's msg. Code "1" is the success path. Any other code
				// changes nothing, and the department adapter is not notified.
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(
							MultiSelectMemberByDepartActivity.this.context,
							jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))) {
					departmentList = JSON.parseArray(
							jsonObject.getString("list"),
							DepartmentMember.class);

					departments.clear();
					// departments is refilled only when selectedMembers exists; onCreate creates
					// it before the request starts.
					if (selectedMembers != null) {
						departments.addAll(departmentList);
					}
					
					
					if(departments!=null&&departments.size()>0){//当有部门信息时，添加全部这个部门，用来显示所有的员工

						int size = departments.size();
						
						List<Member> allMembers = new ArrayList<Member>();
						DepartmentMember member = new DepartmentMember();
						member.setDepartmentname(resources.getString(R.string.all) );
						// Builds the "all" list from every department except a leading "-1" one.
						// For example, [-1: u1,u2], [B: u1], [C: u2] yields u1 from B and u2 from
						// C. These are the same Member objects B and C hold.
						for (int i = 0; i < size; i++) {//检测接口是否已经提供全部分组人员，如果提供则不用添加
							if (i==0&&"-1".equals(departments.get(0).getDepartmentid())){
								hasAllDepart=true;
							}else{
								allMembers.addAll(departments.get(i).getUserlist());
							}
						}
						int memberSize=allMembers.size();
						// Preselects members by matching sysid against the caller's default list;
						// the inner loop stops at the first match.
						if(defaultMembers!=null){
							for(int j=0;j<memberSize;j++){
								for(int i=0;i<defaultMembers.size();i++){
									if(defaultMembers.get(i).getSysid().equals(allMembers.get(j).getSysid())){
										allMembers.get(j).setSelect(true);
										break;
									}
								}
							}
						}
						// The server's "-1" list holds its own Member objects, not the ones copied
						// into the built list, so it needs its own pass to mark preselected
						// members.
						if(hasAllDepart){
							List<Member> mmembers = departments.get(0).getUserlist();
							int mmsize = mmembers.size();
							if(defaultMembers!=null){
								for(int j=0;j<mmsize;j++){
									for(int i=0;i<defaultMembers.size();i++){
										if(defaultMembers.get(i).getSysid().equals(mmembers.get(j).getSysid())){
											mmembers.get(j).setSelect(true);
											break;
										}
									}
								}
							}
						}
						member.setUserlist(allMembers);
						
						// Inserting at 0 shifts every server department up by one, so the built
						// "all" entry becomes the first row shown.
						departments.add(0, member);
						memberShown.clear();
						memberShown.addAll(departments.get(0).getUserlist());
						
						
						// The qualified name targets the field, because the local allMembers above
						// shadows it. The field gets a copy of the built list that holds the same
						// Member objects.
						MultiSelectMemberByDepartActivity.this.allMembers.clear();
						MultiSelectMemberByDepartActivity.this.allMembers.addAll(memberShown);
						memberAdapter.notifyDataSetChanged();
						
					}
					departNameAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	
	/**
	 * 全选操作
	 * @param view
	 */
	@OnClick(R.id.ll_all_select)
	private void clickAllSelect(View view){
		// Does nothing until the reply has filled departments, for example when it is still empty.
		if(departments.size()<=selectedDepartPosition){
			return;
		}
		if(allSelected){
			selectAllImage.setImageResource(R.drawable.icon_company_unselect);
		}else{
			selectAllImage.setImageResource(R.drawable.icon_company_select);
		}
		// One flag serves every department, so each click flips it no matter which department was
		// toggled last.
		allSelected = !allSelected;	

		List<Member> memberList = departNameAdapter.getItem(selectedDepartPosition).getUserlist();
		if (memberList != null) {
			int size = memberList.size();
			for (int i = 0; i < size; i++) {
				memberList.get(i).setSelect(allSelected);
			}
			// Members of the server's "-1" department are separate objects from those in
			// allMembers. Each one is copied across by matching sysid so that clickOk sees the
			// change.
			if("-1".equals(departNameAdapter.getItem(selectedDepartPosition).getDepartmentid())){
				int tsize = allMembers.size();

				for(int j=0;j<size;j++){
					for(int i=0;i<tsize;i++){
						if(memberList.get(j).getSysid()!=null&&memberList.get(j).getSysid().equals(allMembers.get(i).getSysid())){
							allMembers.get(i).setSelect(memberList.get(j).isSelect());
							break;
						}
					}
				}




			}else{
				// Other departments share their Member objects with allMembers already. The change
				// is mirrored into the server's "-1" list at index 1 so that list stays in step.
				if(hasAllDepart){//当有全部这个部门时
					if(departments.size()>1){
						List<Member> allMembers = departments.get(1).getUserlist();//由于有全部这个部门时，把“全部”放在第一位了，真正的部门肯定在第二位，因此取第二个参数
						if(allMembers!=null){
							int tsize= allMembers.size();

							for(int i=0;i<tsize;i++){
								for(int j=0;j<size;j++){
									if(allMembers.get(i).getSysid()!=null&&allMembers.get(i).getSysid().equals(memberList.get(j).getSysid())){
										allMembers.get(i).setSelect(memberList.get(j).isSelect());
										break;
									}
								}
							}
						}

					}


				}
			}




		}
		// Redraws the member rows with their new selection flags.
		memberAdapter.notifyDataSetChanged();
	}


	/**
	 * 点击返回按钮
	 *
	 * @param view
	 */
	@OnClick(R.id.title_back)
	public void clickBack(View view) {
		finish();
	}


	/**
	 * 点击清空搜索内容按钮
	 *
	 * @param view
	 */
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
		// Hides the keyboard unless the window's soft input mode is set to hidden.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		searchEdit.getText().clear();//清空搜索内容
	}



	/**
	 * 点击确定按钮，返回选中的成员
	 *
	 * @param view
	 */
	@OnClick(R.id.search_customer_image_layout)
	public void clickOk(View view) {
		// Only allMembers is scanned, so members change the result only through the objects held
		// there. selectedMembers starts empty from onCreate.
		int size = allMembers.size();
		for(int i=0;i<size;i++){
			if(allMembers.get(i).isSelect()){
				selectedMembers.add(allMembers.get(i));
			}
		}

		Intent intent = new Intent();
		// The chosen members return to the caller under "memberlist" with RESULT_OK.
		intent.putExtra("memberlist", selectedMembers);
		setResult(Activity.RESULT_OK, intent);

		finish();

	}

	/**
	 * 点击搜索按钮
	 *
	 * @param view
	 */
	@OnClick(R.id.ll_search_customer_image)
	public void clickSearch(View view) {
		//关闭软键盘
		InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		//获取搜索内容
		String query = searchEdit.getText().toString();
		//用于显示搜索结果,并清空之前搜索结果
		List<Member> showList = new ArrayList<Member>();
		// An empty query leaves the shown members as they are.
		if(!TextUtils.isEmpty(query)){
			// Highlights the "all" row, because search results come from allMembers, the built
			// entry's members.
			departNameAdapter.setSelectItem(0);
			departNameAdapter.notifyDataSetInvalidated();
			showList.clear();
			for(Member m : allMembers){

				String name = m.getUser_name(); //获取姓名
				//这是通过搜索汉字获取匹配结果,如果名字中包含查询的字符.获取结果
				if(name.indexOf(query) != -1){
					showList.add(m);
				}else{//这是通过搜索汉字对应的拼音获取搜索结果,获取名字的拼音，如果名字拼音中包含查询字符，获取结果.
					// A query that is not part of the name is tried against the name's pinyin,
					// with both sides lower-cased. For example, "ZH" matches a name whose pinyin
					// contains "zh".
					String pinyin = PinyinHelper.getInstance().getSelling(name);
					if(pinyin.toLowerCase(Locale.US).indexOf(query.toLowerCase(Locale.US)) != -1){
						showList.add(m);
					}
				}
			}

			memberShown.clear();
			memberShown.addAll(showList);
			memberAdapter.notifyDataSetChanged();
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_member_by_department);
		ViewUtils.inject(this);

		// The callback reads resources to name the "all" entry.
		resources = this.getResources();
		
		titleRightButton.setVisibility(View.VISIBLE);
		allSelectLayout.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();
		if(intent!=null&&intent.getExtras()!=null){
			try {
				// A failed cast is swallowed, which leaves defaultMembers null and preselects no
				// one.
				defaultMembers = (ArrayList<Member>) intent.getExtras().get("defaultlist");
			} catch (Exception e) {
				
			}
		}


		
		// The search button starts grey.
		disableSearchButton();
		// context has to be set before loadDepartments, which passes it to the request and its
		// callback.
		context = this;
		departments = new ArrayList<DepartmentMember>();
		allMembers = new ArrayList<Member>();
		memberShown = new ArrayList<Member>();
		selectedMembers = new ArrayList<Member>();
		// The adapters are created after the request starts, yet onSuccess notifies both of them,
		// so they must exist before the reply is handled.
		loadDepartments();
		
		
		/*
		 * 部门列表
		 */
		departNameAdapter = new DepartMentNameAdapter(context,
				R.layout.item_depart_list, departments);
		departNameAdapter.setSelectItem(selectedDepartPosition);
		departList.setAdapter(departNameAdapter);
		departList.setOnItemClickListener(new MultiSelectDepartItemClickListener(this));
		
		
		memberAdapter = new DepartMentMemberAdapter(context,
				R.layout.item_select_person_by_department, memberShown);
		memberAdapter.setMulti(true);//设置多选标志
		memberList.setAdapter(memberAdapter);
		
		
		memberList.setOnItemClickListener(new MultiSelectMemberItemClickListener(this));
		
		//为搜索框增加改变监听事件，当改变时显示搜索区域   
		searchEdit.addTextChangedListener(new MultiSelectSearchWatcher(this));
	}

	
	
	
	


	
	@Override
	protected void onPause() {
		super.onPause();
	    // The page name matches the one given to onPageStart in onResume, so the analytics start
	    // and end calls pair up.
	    MobclickAgent.onPageEnd("MultiSelectMemberByDepartActivity"); 
	    MobclickAgent.onPause(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	    // Starts the page timing that onPause ends.
	    MobclickAgent.onPageStart("MultiSelectMemberByDepartActivity"); 
	    MobclickAgent.onResume(this);
	}

	
}
