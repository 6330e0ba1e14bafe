/*
 * Shows a team overview of chance statistics for one list and user. onCreate sets up context,
 * resources, the application and the request params. onCreateView then injects the views, reads an
 * optional Member from the host activity's intent and calls initRequestParams. initRequestParams
 * fills listid and listuserid and calls requestTeamStage, which loads a statistics web page and
 * also posts the same params to qkyTeamStage. StatisticsTeamResponseHandler writes the returned
 * amounts, counts, rate and cycle into the text views. The year, quarter, month and custom-date
 * controls change timeType and startDate and call requestTeamStage again.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.newcrm.chance.adapter.StatisticsTeamAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** 
* @Description: 团队统计（团队总览）
 */
public class CrmstatisticsTeamFragment extends BaseFragment {
	
	/**
	 * context, resources, app and params are set in onCreate; onCreateView and the first request
	 * depend on them, so onCreate must run first.
	 */
	private Context context;
	private Resources resources;	
	private QKYApplication app;
	/**
	 * Shared by every request: identity keys are put once in initRequestParams, while timetype and
	 * starttime are overwritten on each requestTeamStage call.
	 */
	private AbRequestParams params;
	private String currentDate;//当前日期
	/**
	 * When non-null, this member's ids replace the signed-in identity in both the request and the
	 * web page URL.
	 */
	private Member member;//所属成员
	@ViewInject(R.id.tv_average_contract)
	private TextView averageContract;//平均赢单率
	@ViewInject(R.id.tv_average_contract_num)
	private TextView averageContractNum;//平均赢单周期
	@ViewInject(R.id.tv_custom)
	private TextView customText;//自定义
	@ViewInject(R.id.ll_custom)
	private LinearLayout customLayout;//自定义
	@ViewInject(R.id.tv_selete_time)
	private TextView selectTimeText;//选定时间
	@ViewInject(R.id.tv_this_year)
	private TextView thisYearText;//本年
	@ViewInject(R.id.tv_this_quarter)
	private TextView thisQuarterText;//本季度
	@ViewInject(R.id.tv_this_month)
	private TextView thisMonthText;//本月
	@ViewInject(R.id.list)
	private ListView listView;
	private StatisticsTeamAdapter adapter;
	@ViewInject(R.id.tv_undone_chance)
	private TextView undoneChanceText;//未赢单
	@ViewInject(R.id.tv_undone_chance_num)
	private TextView undoneChanceNumText;//未赢单数
	@ViewInject(R.id.tv_add_chance)
	private TextView addChanceText;//新增机会
	@ViewInject(R.id.tv_add_chance_num)
	private TextView addChanceNumText;//新增机会数
	@ViewInject(R.id.tv_add_contract)
	private TextView addContractText;//新增合同
	@ViewInject(R.id.tv_add_contract_num)
	private TextView addContractNumText;//新增合同数
	/**
	 * Created empty in onCreate and handed to StatisticsTeamAdapter as its backing list.
	 */
	private List<CrmChance> chances;	
	/**
	 * Copies of the listid and listuserid params, kept so loadWebPage can put them in the page
	 * URL.
	 */
	private String listId,listUserId;//个人身份信息
	//时间类型：1-本年度2-本季度3-本月4-自定义
	private String timeType = "2";
	/**
	 * Stays null until a custom date is accepted in onActivityResult; the preset buttons do not
	 * reset it, so it is sent with later preset requests too.
	 */
	private String startDate;//自定义时间，格式: 2015-11-01
	/**
	 * Made visible by every loadWebPage call.
	 */
	LinearLayout webCardLayout;
    private WebView webView;// 展示网页的WebView
    /**
     * 
     * 方法说明：加载webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
    	webCardLayout.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
    	//支持js
    	webSettings.setJavaScriptEnabled(true);
    	// Adds " DemoCrm" to the existing user agent instead of replacing it, so the platform's
    	// default agent text is kept.
    	String agent = webSettings.getUserAgentString();
    	agent +=" DemoCrm";
    	webSettings.setUserAgentString(agent);
    	webView.setVerticalScrollBarEnabled(false);
    	//使用自定义的WebViewClient
    	webView.setWebViewClient(new TeamWebViewClient(CrmstatisticsTeamFragment.this));
    	// Uses the same query keys and fixed values as params. appendQueryParameter encodes each
    	// value, so the field values are passed through without manual escaping.
    	Uri uri = Uri.parse(QKYHttpConfig.siteUrl + "crm/crmstatistics")
		.buildUpon()
		.appendQueryParameter("listid", listId)
		.appendQueryParameter("listuserid", listUserId)
        .appendQueryParameter("type", "3")
        .appendQueryParameter("timetype", timeType)
        .appendQueryParameter("starttime", startDate)
        .appendQueryParameter("comefrom", "1")
		.build();
    	//加载WebPage
    	webView.loadUrl(uri.toString());
    }
	/**
	 * A Member passed through the intent takes priority. Otherwise the application's cached
	 * identityList is used, and it is loaded from the database first when the cache is still null.
	 */
	private void initRequestParams(){
		if(member == null){
			if(app.identityList == null){
				app.identityList = DbUtil.getIdentityList(context);
			}
			// Each part is checked on its own, so a missing identity or social part leaves its key
			// unset while the request still goes out.
			if(app.identityList != null && app.identityList.getIdentity() != null){
				params.put("listuserid", app.identityList.getIdentity().getSysid());
				listUserId = app.identityList.getIdentity().getSysid();
			}		
			if(app.identityList != null && app.identityList.getSocial() != null){
				params.put("listid", app.identityList.getSocial().getListid());			
				listId = app.identityList.getSocial().getListid();
			}
		}else{
			params.put("listuserid", member.getSysid());		
			params.put("listid", member.getListid());
			listUserId = member.getSysid();
			listId = member.getListid();
		}
		// Fixed for this screen and matching the type and comefrom values loadWebPage puts in the
		// URL.
		params.put("type", "3");
		params.put("comefrom", "1");
		
		// Must come last, because requestTeamStage and loadWebPage read listId and listUserId,
		// which are set above.
		requestTeamStage();
	}
	//团队总览
	private void requestTeamStage(){
		// The page reads timeType and startDate directly from the fields, so it uses the same
		// filter as the params set just below.
		loadWebPage();
		params.put("timetype", timeType);//时间类型
		params.put("starttime", startDate);//自定义开始时间
		AbLogUtil.i(context, "团队总览 = " + params.getParamString());
		// Every filter change ends here, so each one triggers both a page load and a new HTTP
		// request with its own handler.
		app.httpConfig.qkyTeamStage(params, new StatisticsTeamResponseHandler(context));		
	}
	/**
	 * Handles the qkyTeamStage reply. Code "0" shows the server's msg as a toast, and code "1"
	 * fills the summary views. Any other code, or a null parse result, leaves the views unchanged.
	 */
	public class StatisticsTeamResponseHandler extends NetworkErrorListener{
		public StatisticsTeamResponseHandler(Context context) {
			super(context);
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject result = JSON.parseObject(content);
			if(result != null && "0".equals(result.getString("code"))){//服务器错误
				AbToastUtil.showToast(context, result.getString("msg"));
			}else if(result != null && "1".equals(result.getString("code"))){	//请求成功					
				// If an exception escapes the inner count blocks, the update stops silently and
				// the remaining views keep their old text.
				try{
					//未赢单金额
					Double unsuccessmoney = result.getDouble("unsuccessmoney");	
					String unSuccessMoney = QkyCommonUtils.formatMoneyToNormal(unsuccessmoney);
					//未赢单数
					String unsuccesscount = result.getString("unsuccesscount");	
					//新增机会金额
					Double newmoney = result.getDouble("newmoney");	
					String newmoneyStr = QkyCommonUtils.formatMoneyToNormal(newmoney);
					//新增机会数
					String newcount = result.getString("newcount");	
					//新增合同金额
					Double successmoney = result.getDouble("successmoney");	
					String successmoneyStr = QkyCommonUtils.formatMoneyToNormal(successmoney);
					//新增合同数
					String successcount = result.getString("successcount");	
					//平均赢单率
					String successrate = result.getString("successrate");	
					//平均赢单周期
					String avgday = result.getString("avgday");	

					//未赢单总金额
					if(!TextUtils.isEmpty(unSuccessMoney)){							
						// Money values are shown with the money_icon string in front; an empty
						// formatted value clears the view.
						String money_icon = context.getResources().getString(R.string.money_icon);
						unSuccessMoney = money_icon + unSuccessMoney;
						undoneChanceText.setText(unSuccessMoney);
					}else
						undoneChanceText.setText("");
					//未赢单数
					try {
						
						// Counts above 9999 are shown as "9999+" in the crm_agreeemnt_product_num
						// format. For example, 12000 shows 9999+ and 350 shows 350. A value that
						// does not parse as a number is caught below and leaves the view
						// unchanged.
						double unSuccesscount_double = Double.parseDouble(unsuccesscount);
						if(!TextUtils.isEmpty(unsuccesscount)){						
							if(unSuccesscount_double > 9999) {
								String product_num_str = String.format(resources.getString(R.string.crm_agreeemnt_product_num), "9999+");
								undoneChanceNumText.setText(product_num_str);
							}else {
								String product_num_str = String.format(resources.getString(R.string.crm_agreeemnt_product_num), unsuccesscount + "");
								undoneChanceNumText.setText(product_num_str);
							}
						}else
							undoneChanceNumText.setText("");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					//新增机会总金额
					if(!TextUtils.isEmpty(newmoneyStr)){							
						String money_icon = context.getResources().getString(R.string.money_icon);
						newmoneyStr = money_icon + newmoneyStr;
						addChanceText.setText(newmoneyStr);
					}else
						addChanceText.setText("");
					//新增机会数
					try {
						// Uses the same 9999 cap and format as the unwon count.
						double newcount_double = Double.parseDouble(newcount);
						if(!TextUtils.isEmpty(newcount)){
							if(newcount_double > 9999) {
								String product_num_str = String.format(resources.getString(R.string.crm_agreeemnt_product_num), "9999+");
								addChanceNumText.setText(product_num_str);
							}else {
								String product_num_str = String.format(resources.getString(R.string.crm_agreeemnt_product_num), newcount + "");
								addChanceNumText.setText(product_num_str);
							}
						}else
							addChanceNumText.setText("");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					//新增合同总金额
					if(!TextUtils.isEmpty(successmoneyStr)){							
						String money_icon = context.getResources().getString(R.string.money_icon);
						successmoneyStr = money_icon + successmoneyStr;
						addContractText.setText(successmoneyStr);
					}else
						addContractText.setText("");
					//新增合同数
					try {
						
						// New contracts use the agreement_num_value format with the same cap, for
						// example 10500 shows 9999+.
						double successcount_double = Double.parseDouble(successcount);
						if(!TextUtils.isEmpty(successcount)){						
							if(successcount_double > 9999) {
								String agreement_num_str = String.format(resources.getString(R.string.agreement_num_value), "9999+");
								addContractNumText.setText(agreement_num_str);
							}else {
								String agreement_num_str = String.format(resources.getString(R.string.agreement_num_value), successcount + "");
								addContractNumText.setText(agreement_num_str);
							}
						}else
							addContractNumText.setText("");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					//平均赢单率
					if(!TextUtils.isEmpty(successrate)){							
						averageContract.setText(successrate);
					}else
						averageContract.setText("");
					//平均赢单周期
					try {
						
						// The average cycle is capped at 99: for example, 120 shows "99+" and 45
						// shows "45" in the unit_day_fen format.
						double avgday_double = Double.parseDouble(avgday);
						if(!TextUtils.isEmpty(avgday)){							
							if(avgday_double > 99) {
								String agreement_day = String.format(resources.getString(R.string.unit_day_fen), "99+");
								averageContractNum.setText(agreement_day);
							}else {
								String agreement_day = String.format(resources.getString(R.string.unit_day_fen), avgday + "");
								averageContractNum.setText(agreement_day);
							}
						}else
							averageContractNum.setText("");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}catch(Exception e){
					
				}
			}
		} 
	}
    
	/**
	 * 选择自定义时间
	 * @param v
	 */
	@OnClick(R.id.ll_custom)
	private void clickCustom(View v){
		// timeType changes before the picker returns. A cancelled or rejected pick sends no
		// request, and each preset button sets its own code again.
		timeType = "4";
		Intent intent = new Intent(context,DatePickerActivity.class);
		intent.putExtra("defaulttime", startDate);
		// Request code 2 is the case onActivityResult handles; the current startDate is passed as
		// the picker's starting value.
		startActivityForResult(intent, 2);
	}
	/**
	 * 已选自定义时间后再次选择自定义时间
	 * @param v
	 */
    @OnClick(R.id.tv_custom)
    private void clickDoneCustom(View v){
    	// Same flow as clickCustom, bound to the label that shows a chosen date.
    	timeType = "4";
		Intent intent = new Intent(context,DatePickerActivity.class);
		intent.putExtra("defaulttime", startDate);
		startActivityForResult(intent, 2);
    }
	/**
	 * 警告（说明）
	 * @param v
	 */
	@OnClick(R.id.iv_help)
	private void clickHelp(View v){
		showHelpDialog();
	}
	/**
	 * 本月
	 * @param v
	 */
	@OnClick(R.id.tv_this_month)
	private void clickThisMonth(View v){
		timeType = "3";
		// Each preset hides the chosen-date box, shows the plain custom label again and turns only
		// its own label blue; quarter and year below do the same with codes 2 and 1.
		customText.setVisibility(View.VISIBLE);
		customLayout.setVisibility(View.GONE);
		thisMonthText.setTextColor(getResources().getColor(R.color.text_color_blue));//选中
		thisQuarterText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		thisYearText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		requestTeamStage();
	}
	/**
	 * 本季度
	 * @param v
	 */
	@OnClick(R.id.tv_this_quarter)
	private void clickThisQuarter(View v){
		timeType = "2";
		customText.setVisibility(View.VISIBLE);
		customLayout.setVisibility(View.GONE);
		thisQuarterText.setTextColor(getResources().getColor(R.color.text_color_blue));//选中
		thisYearText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		thisMonthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		requestTeamStage();
	}
	/**
	 * 本年
	 * @param v
	 */
	@OnClick(R.id.tv_this_year)
	private void clickThisYear(View v){
		timeType = "1";
		customText.setVisibility(View.VISIBLE);
		customLayout.setVisibility(View.GONE);
		thisYearText.setTextColor(getResources().getColor(R.color.text_color_blue));//选中
		thisQuarterText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		thisMonthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		requestTeamStage();
	}
	/**
	 * 展示说明对话框
	 */
	private void showHelpDialog() {
		LayoutInflater inflaterDl = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflaterDl.inflate(R.layout.dialog_chance_team_heip, null);		
	    LinearLayout helpLayout = (LinearLayout)layout.findViewById(R.id.ll_chance_team_dialog);
		//对话框
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		//点击Dialog外部消失
		dialog.setCanceledOnTouchOutside(true);
		// The inflated layout is set on the window after show(), replacing the shown dialog's
		// window content.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		//点击关闭
		helpLayout.setOnClickListener(new TeamDialogDismissClickListener(this, dialog));
	}

	@Override
	public String getFragmentName() {
		// Same literal as the MobclickAgent page name used in onResume and onPause.
		return "CrmstatisticsTeamFragment";
	}
    /**
     * 处理自定义时间的选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
    	case 2:
	    	if(resultCode == Activity.RESULT_OK && data != null){
	    		// The date is cut at fixed positions, so "time" must start with a yyyy-MM-dd
	    		// shape. This gives startDate as yyyy-MM-dd and shortTime as yy/MM/dd. A value
	    		// shorter than 10 characters throws.
	    		String date = data.getStringExtra("time");
	    		String year = date.substring(0, 4);
	    		String year2 = date.substring(2,4);
	    		String month = date.substring(5,7);
	    		String day = date.substring(8,10);
	    		
	    		startDate = year + "-" + month + "-" + day;//自定义时间，格式: 2015-11-01
	    		String shortTime = year2 + "/" + month + "/" + day;
	    		currentDate = DateUtils.getCurrDate();
	    		//若选定时间晚于当前时间，则提示并不刷新
	    		int day2 = DateUtils.nDaysBetweenTwoDate(currentDate, startDate);
	    		// A positive count rejects the pick with a toast. The break skips the view updates
	    		// and the request but still reaches super.onActivityResult.
	    		if(day2 > 0){
	    			AbToastUtil.showToast(context, R.string.chance_selete_time);
	    			break;
	    		}
				customText.setVisibility(View.GONE);
				customLayout.setVisibility(View.VISIBLE);
				//三个按钮字体颜色还原
				thisMonthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
				thisQuarterText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
				thisYearText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
				selectTimeText.setText(shortTime);					
				requestTeamStage();
	    	}
	    	break;
	     }
	     // Runs for every request code, including after a rejected date.
	     super.onActivityResult(requestCode, resultCode, data);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		resources = getResources();
		app = (QKYApplication) context.getApplicationContext();
		params = new AbRequestParams();
		// Must exist before onCreateView, which gives this list to the adapter.
		chances = new ArrayList<CrmChance>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_crm_statistics_team,
				container, false);
		// Fills the @ViewInject fields and binds the @OnClick methods, so no injected view can be
		// used before this line.
		ViewUtils.inject(this, rootView);	
		//获取传值,我的机会或部门机会的传值代表的是列表号和用户号
		Intent intent = getActivity().getIntent(); 
		// No extras leaves member null, so initRequestParams falls back to the signed-in identity.
		if(intent != null && intent.getExtras() != null){
			member = (Member) intent.getExtras().get("member");
		}
		// webCardLayout and webView must be found before initRequestParams, because that call ends
		// in loadWebPage, which uses both.
		webCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_web_Card);
		//初始化WebView
 		webView = (WebView) rootView.findViewById(R.id.webview);	
		initRequestParams();
		adapter = new StatisticsTeamAdapter(context, R.layout.item_crm_statistics_team, chances);
		listView.setAdapter(adapter);
		webView.setFocusable(false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same name, so each visible period is
		// reported as one page view.
		MobclickAgent.onPageEnd("CrmstatisticsTeamFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmstatisticsTeamFragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	
}
