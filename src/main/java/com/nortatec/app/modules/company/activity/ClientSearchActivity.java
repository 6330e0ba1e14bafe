/*
 * Lets the user build a company search from filters picked in separate picker activities (region,
 * contact types, industry, staff count, turnover), then runs a paged search and lists the results.
 * Each picker is opened with its own request code, and onActivityResult turns its answer into a
 * filter string and writes it into the inherited abRequestParams. The search request itself is
 * sent only from onHeaderRefresh (page 1) and onFooterLoad (next page). SearchResultHandler merges
 * each returned page into allCompanies and mirrors it into displayedCompanies, the list the
 * adapter shows. pageNum and firstLoad are shared between these callbacks.
 */
package com.nortatec.app.modules.company.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.company.Company;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.company.adapter.CompanyAdapter;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 按条件搜索客户
 *
 */
public class ClientSearchActivity extends BaseActivity implements MyPullToRefreshView.OnFooterLoadListener,MyPullToRefreshView.OnHeaderRefreshListener{

	/**
	 * Assigned to this activity in onCreate before anything else uses it for intents, toasts,
	 * views or the adapter.
	 */
	Context context;
	private AbTitleBar titleBar;

	@ViewInject(R.id.btn_ok)
	private Button okButton;

	@ViewInject(R.id.ll_search_result)
	private LinearLayout searchResultLayout;

	@ViewInject(R.id.list)
	private NoScrollListView companyListView;
	private MyPullToRefreshView pullToRefreshView;

	/**
	 * displayedCompanies is the list the adapter holds, so it is cleared and refilled, never
	 * replaced; allCompanies collects every page since the last header refresh; pageCompanies
	 * holds only the latest parsed page.
	 */
	CompanyAdapter companyAdapter;
	private List<Company> displayedCompanies;
	private List<Company> pageCompanies;
	private List<Company> allCompanies;

	/**选择的人数范围*/
	private String selectedNumber=null;
	/**地区的选择*/
	@ViewInject(R.id.tv_address_select)
	private TextView addressText;
	/**
	 * Passed to the address picker on each opening; when the picker returns "全国", province is sent
	 * empty, which means no region filter.
	 */
	private String selectedAddress="全国";

	/**联系方式选择*/
	@ViewInject(R.id.tv_contact_type_select)
	private TextView contactTypeText;
	/**
	 * Starts as "0", and digits 1, 2, 3 are appended for the phone, landline and email contact
	 * types. Example: from "0", a selection whose names contain 手机 and 邮箱 gives "01" and then
	 * "013"; the leading "0" is never removed.
	 */
	private String contactCode="0";
	private ArrayList<WhetherSelect> selectedContacts;


	/**第一次加载*/
	private boolean firstLoad = true;

	/**页码，搜索分页*/
	private int pageNum = 1;

	/**数据请求码*/
	private String personNum = "";//公司人数
	/**
	 * Request values for turnover, region and industry. An empty string means no filter; province,
	 * turnOver and personNum are the only ones that count as a search condition.
	 */
	private String turnOver = "";//周转
	private String province = "";//地点
	private String industry = "";//行业



	/**选择的行业*/
	private ArrayList<WhetherSelect> selectedIndustries;
	@ViewInject(R.id.tv_industry_select)
	private TextView industryText;
	/**周转的选择*/
	@ViewInject(R.id.tv_turnover_select)
	private TextView turnOverText;

	/**
	 * Kept so the turnover picker can be reopened with the previous choices.
	 */
	private ArrayList<WhetherSelect> selectedTurnOvers;
	/**选择的人数范围*/


	@ViewInject(R.id.tv_personnum_select)
	private TextView personNumText;

	/**初期化*/
	private void initialize(){
		// Uses the context field, so onCreate must assign context before calling this.
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.search_company_title);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));

		titleBar.setLogo(R.drawable.button_selector_back);


		// Only an icon is added to the title bar; no click listener is attached to it here.
		ImageView searchImageView = new ImageView(context);
		searchImageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(searchImageView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		this.setAbContentView(R.layout.activity_client_search);
		//依赖注入
		ViewUtils.inject(this);
		context = ClientSearchActivity.this;

		initialize();

		// 设置下拉刷新的view
		pullToRefreshView = (MyPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// 设置下拉刷新和上拉加载更多的监听
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		// 设置下拉view和上拉view的ProgressBar
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Pulling by hand is disabled in both directions; header refreshes are started from code,
		// and load-more is enabled only after onSuccess has at least 20 results.
		pullToRefreshView.setPullRefreshEnable(false);
		pullToRefreshView.setLoadMoreEnable(false);
		displayedCompanies = new ArrayList<Company>();
		allCompanies = new ArrayList<Company>();

		// The adapter keeps this list reference, which is why onSuccess refills displayedCompanies
		// in place.
		companyAdapter = new CompanyAdapter(context, R.layout.item_company_list, displayedCompanies);
		companyListView.setAdapter(companyAdapter);
		CompanyItemClickListener itemClickListener = new CompanyItemClickListener(ClientSearchActivity.this);
		companyListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking, ended here and started again in onResume under the same page name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ClientSearchActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("ClientSearchActivity");
	}

	@OnClick(R.id.layout_address_select)
	private void selectAddress(View view){
		// Request codes: 0 contact, 1 turnover, 2 industry, 3 staff count, 4 address;
		// onActivityResult switches on these same numbers.
		Intent intent = new Intent(context,BySearchCompanyAddressActivity.class);
		intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, selectedAddress);
		startActivityForResult(intent, 4);
	}

	@OnClick(R.id.layout_contact_type_select)
	private void selectContact(View view){
		Intent intent = new Intent(context,BySearchCompanyContactActivity.class);
		intent.putExtra(BySearchCompanyContactActivity.EXTRA_SELECTED_CONTACTS, selectedContacts);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.layout_industry_select)
	private void selectIndustry(View view){
		Intent intent = new Intent(context,BySearchCompanyIndustryActivity.class);
		intent.putExtra(BySearchCompanyIndustryActivity.industryListKey, selectedIndustries);
		startActivityForResult(intent, 2);
	}

	@OnClick(R.id.layout_personnum_select)
	private void selectNumber(View view){
		Intent intent = new Intent(context,BySearchCompanyNumberActivity.class);
		intent.putExtra(BySearchCompanyNumberActivity.numberListKey, selectedNumber);
		startActivityForResult(intent, 3);
	}

	@OnClick(R.id.layout_turnover_select)
	private void selectTurnOver(View view){
		Intent intent = new Intent(context,BySearchCompanyTurnOverActivity.class);
		intent.putExtra(BySearchCompanyTurnOverActivity.turnOverListKey, selectedTurnOvers);
		startActivityForResult(intent, 1);

	}

	private boolean hasSearchCondition(){
		// Industry and contact type alone are not enough to search; at least one of region,
		// turnover or staff count must be set.
		return !TextUtils.isEmpty(province)||!TextUtils.isEmpty(turnOver)||!TextUtils.isEmpty(personNum);
	}

	@OnClick(R.id.btn_ok)
	public void clickOk(View view) {
		if(!hasSearchCondition()){
			AbToastUtil.showToast(context, "地区，注册资金或公司人数至少选择一个");
		}else{
			// Writes all five filters before the first search; the button is then hidden and comes
			// back only if the search fails or finds nothing while firstLoad is still true.
			abRequestParams.put("cont", contactCode);
			abRequestParams.put("province", province);
			abRequestParams.put("turnover", turnOver);
			abRequestParams.put("personnum", personNum);
			abRequestParams.put("industry", industry);
			pullToRefreshView.headerRefreshing();
			okButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
		//联系方式选择返回
		case 0:
			// Every case checks for RESULT_OK and non-null extras. Any exception inside the try is
			// caught and ignored, so the filter keeps whatever state it had reached.
			if(resultCode==Activity.RESULT_OK&&data!=null&&data.getExtras()!=null){
				try {
					selectedContacts = (ArrayList<WhetherSelect>) data.getExtras().get(BySearchCompanyContactActivity.EXTRA_SELECTED_CONTACTS);
					if(selectedContacts!=null){
						StringBuffer names = new StringBuffer("");
						for(int i=0;i<selectedContacts.size();i++){
							WhetherSelect whetherSelect = selectedContacts.get(i);
							names.append(whetherSelect.getName()).append(",");
						}
						if(names.length()>0){
							names.deleteCharAt(names.length()-1);
						}
						contactTypeText.setText(names.toString());
						// Each digit is first removed and then appended only if its type was
						// picked, so no digit ever appears twice. Example: "013" with only 电话
						// picked becomes "0" and then "02".
						if(names.toString().contains("手机")){
							contactCode = contactCode.replaceAll("1", "");
							contactCode = contactCode + "1";
						}else{
							contactCode = contactCode.replaceAll("1", "");
						}
						if(names.toString().contains("电话")){
							contactCode = contactCode.replaceAll("2", "");
							contactCode = contactCode + "2";
						}else{
							contactCode = contactCode.replaceAll("2", "");
						}
						if(names.toString().contains("邮箱")){
							contactCode = contactCode.replaceAll("3", "");
							contactCode = contactCode + "3";
						}else{
							contactCode = contactCode.replaceAll("3", "");
						}

					}else{
						// A null selection resets contactCode to "0" and clears the label.
						contactCode = "0";
						contactTypeText.setText("");
					}
					abRequestParams.put("cont", contactCode);
					// Until a search has returned results, a filter change only updates the
					// params. Afterwards, each change reruns the search, or shows a warning if no
					// qualifying condition is left.
					if(!firstLoad){
						if(hasSearchCondition()){
							pullToRefreshView.headerRefreshing();
						}else{
							AbToastUtil.showToast(context, "地区，注册资金或公司人数至少选择一个");
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		case 1:
			if(resultCode==Activity.RESULT_OK&&data!=null&&data.getExtras()!=null){
				try {
					selectedTurnOvers = (ArrayList<WhetherSelect>) data.getExtras().get(BySearchCompanyTurnOverActivity.turnOverListKey);
					if(selectedTurnOvers!=null){
						StringBuffer what = new StringBuffer("");
						StringBuffer whatShow = new StringBuffer("");
						for(int i=0;i<selectedTurnOvers.size();i++){
							WhetherSelect whetherSelect  = selectedTurnOvers.get(i);
							// Two display names are mapped to different request values, while
							// whatShow keeps the names. Example: picking 低于10万 and 超过一亿 sends
							// "0-10万,10000万".
							if ("低于10万".equals(whetherSelect.getName())) {
								what.append("0-10万").append(",");
							}else if("超过一亿".equals(whetherSelect.getName())){
								what.append("10000万").append(",");
							}else{
								what.append(whetherSelect.getName()).append(",");
							}
							whatShow.append(whetherSelect.getName()).append(",");
						}
						// Removes the trailing comma left by the loop; an empty selection stays
						// "".
						if(what.length()>0){
							what.deleteCharAt(what.length()-1);
						}
						if(whatShow.length()>0){
							whatShow.deleteCharAt(whatShow.length()-1);
						}

						turnOver = what.toString();
						turnOverText.setText(whatShow.toString());
					}else{
						turnOverText.setText("");
						turnOver = "";
					}
					abRequestParams.put("turnover", turnOver);
					if(!firstLoad){
						if(hasSearchCondition()){
							pullToRefreshView.headerRefreshing();
						}else{
							AbToastUtil.showToast(context, "地区，注册资金或公司人数至少选择一个");
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		case 2:
			if(resultCode==Activity.RESULT_OK&&data!=null&&data.getExtras()!=null){
				try {
					// Also preselects the industry picker next time.
					selectedIndustries = (ArrayList<WhetherSelect>) data.getExtras().get(BySearchCompanyIndustryActivity.industryListKey);
					// The same comma-joined names are both shown and sent as the industry value.
					if(selectedIndustries!=null){
						StringBuffer names = new StringBuffer("");
						for(int i=0;i<selectedIndustries.size();i++){
							names.append(selectedIndustries.get(i).getName()).append(",");
						}
						if(names.length()>0){
							names.deleteCharAt(names.length()-1);
						}
						industry = names.toString();
						industryText.setText(industry);
					}else{
						industryText.setText("");
						industry = "";
					}
					abRequestParams.put("industry", industry);
					if(!firstLoad){
						if(hasSearchCondition()){
							pullToRefreshView.headerRefreshing();
						}else{
							AbToastUtil.showToast(context, "地区，注册资金或公司人数至少选择一个");
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		case 3:
			if(resultCode==Activity.RESULT_OK&&data!=null&&data.getExtras()!=null){
				try {
					selectedNumber = (String) data.getExtras().get(BySearchCompanyNumberActivity.numberListKey);
					if(!TextUtils.isEmpty(selectedNumber)){
						personNumText.setText(selectedNumber);
						// "全国" is still shown in the label but is sent as an empty personnum, the
						// same as in the address case.
						if("全国".equals(selectedNumber)){
							personNum = "";
						}else{
							personNum = selectedNumber;
						}
					}else{
						personNumText.setText("");
						personNum = "";
					}
					abRequestParams.put("personnum", personNum);
					if(!firstLoad){
						if(hasSearchCondition()){
							pullToRefreshView.headerRefreshing();
						}else{
							AbToastUtil.showToast(context, "地区，注册资金或公司人数至少选择一个");
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		case 4:
			if(resultCode==Activity.RESULT_OK&&data!=null&&data.getExtras()!=null){
				try {
					selectedAddress = (String) data.getExtras().get(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
					// An empty or null return clears both the label and the region filter.
					if(!TextUtils.isEmpty(selectedAddress)){
						addressText.setText(selectedAddress);
						if("全国".equals(selectedAddress)){
							province = "";
						}else{
							province = selectedAddress;
						}
					}else{
						addressText.setText("");
						province = "";
					}
					abRequestParams.put("province", province);
					if(!firstLoad){
						if(hasSearchCondition()){
							pullToRefreshView.headerRefreshing();
						}else{
							AbToastUtil.showToast(context, "地区，注册资金或公司人数至少选择一个");
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		default:
			// Request codes other than 0 to 4 go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		pageNum++;
		abRequestParams.put("pageNum", ""+pageNum);
		// The page size must stay 20 to match the >= 20 check in onSuccess that enables load-more.
		abRequestParams.put("pageSize", "20");

		// pageNum is raised before the request; SearchResultHandler lowers it again if the request
		// fails or the page is refused or comes back empty.
		qkyApplication.httpConfig.qkySearchCompany(abRequestParams, new SearchResultHandler(context));
	}

	@Override
	public void onHeaderRefresh(MyPullToRefreshView view) {
		// Starting again at page 1 with an empty allCompanies makes the next result replace the
		// list instead of adding to it.
		pageNum = 1;
		allCompanies.clear();

		abRequestParams.put("pageNum", ""+pageNum);
		abRequestParams.put("pageSize", "20");
		qkyApplication.httpConfig.qkySearchCompany(abRequestParams, new SearchResultHandler(context));
	}
	/**
	 * onFailure and onSuccess adjust pageNum and the list, and onFinish then stops both refresh
	 * indicators and raises pageNum back to at least 1.
	 */
	private class SearchResultHandler extends NetworkErrorListener {
		public SearchResultHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取搜索公司列表失败");
			AbLogUtil.i(context, "statusCode = "+statusCode);
			// Undoes the increment made by onFooterLoad; page 1 is kept as it is.
			if(pageNum>1){
				pageNum--;
			}
			// While no results have ever been shown, the search button reappears so the user can
			// try again.
			if(firstLoad){
				okButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("ClientSearchActivity", "requestParams = "+abRequestParams.getParamString());
			// Clears the previous page so that an absent list in this response leaves it empty.
			if(pageCompanies!=null){
				pageCompanies.clear();
			}
			JSONObject jo = JSON.parseObject(content);
			if(jo!=null){
				// Code "0" means the server refused the request: its msg is shown and pageNum is
				// lowered. On page 1 this gives 0, which onFinish resets to 1.
				if("0".equals(jo.getString("code"))){
					AbLogUtil.i(context, "code = 0");
					AbToastUtil.showToast(context, jo.getString("msg"));
					pageNum--;
				}else if("1".equals(jo.getString("code"))){
					JSONArray resultArray = jo.getJSONArray("list");
					if(resultArray!=null){
						pageCompanies = JSON.parseArray(resultArray.toString(), Company.class);
					}
					// Clears again in case earlier pages were added after onHeaderRefresh ran.
					if(pageNum==1){
						allCompanies.clear();
					}
					// An empty or missing page lowers pageNum, so the next footer load asks for
					// the same page number again.
					if(pageCompanies!=null){
						if(pageCompanies.size()>0){
							allCompanies.addAll(pageCompanies);
						}else{
							pageNum--;
						}
					}else{
						pageNum--;
					}

					displayedCompanies.clear();
					displayedCompanies.addAll(allCompanies);
					// With nothing to show, the result area is hidden and load-more is turned off;
					// firstLoad stays true, so the button remains the way to search.
					if(displayedCompanies.size()==0){
						AbToastUtil.showToast(context, "没有满足条件的结果");
						pullToRefreshView.setLoadMoreEnable(false);
						searchResultLayout.setVisibility(View.GONE);
						if(firstLoad){
							okButton.setVisibility(View.VISIBLE);
						}
					}else{
						// firstLoad becomes false only on the first non-empty result. From then
						// on, filter changes in onActivityResult rerun the search automatically.
						if(firstLoad){
							okButton.setVisibility(View.GONE);
							firstLoad = false;
						}
						// This compares the total shown, not the page size. Example: pages of 20
						// and then 5 give 25, so load-more stays on until a later load returns
						// empty.
						if(displayedCompanies.size()>=20){
							pullToRefreshView.setLoadMoreEnable(true);
						}else{
							pullToRefreshView.setLoadMoreEnable(false);
						}

						searchResultLayout.setVisibility(View.VISIBLE);
					}
					companyAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFinish() {
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();
			// Catches the case where pageNum was lowered to 0 after a failed or refused first
			// page.
			if (pageNum <= 0) {
				pageNum = 1;
			}
		}
	}
}
