/*
 * Shows the sales-goal statistics for one period. onCreate builds request parameters from the
 * cached identity and, when the host is not CrmMarketGoalActivity, from the launching intent's
 * year, month, user and tab. requestLookGoal sends them, and CurrentGoalCallback stores the parsed
 * SaleGoalObj in goalObj. refreshGoalView renders goalObj into texts, progress bars, two
 * comparison bars and the member list, and onTabSelected re-renders whenever the return-money,
 * agreement or chance tab changes. Inside CrmMarketGoalActivity the fragment also toggles that
 * activity's no-goal view and settings entry.
 */
package com.nortatec.app.modules.newcrm.market.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.newcrm.SaleGoalObj;
import com.nortatec.app.model.newcrm.TeamSaleGoal;
import com.nortatec.app.modules.newcrm.market.activity.CrmMarketGoalActivity;
import com.nortatec.app.modules.newcrm.market.activity.SaleGoalDetailActivity;
import com.nortatec.app.modules.newcrm.market.adapter.TeamGoalAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.TextProgressBar;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CurrentGoalFrament extends BaseFragment {

	@ViewInject(R.id.goal)
	private TextView goalText;
	@ViewInject(R.id.tv_should_finish)
	private TextView shouldFinishText;
	@ViewInject(R.id.tv_real_finish)
	private TextView realFinishText;

	@ViewInject(R.id.progressBar_should_finish)
	private TextProgressBar shouldFinishBar;

	@ViewInject(R.id.progressBar_real_finish)
	private TextProgressBar realFinishBar;

	@ViewInject(R.id.tv_doday)
	private TextView doDayText;
	@ViewInject(R.id.list)
	private NoScrollListView goalList;
	@ViewInject(R.id.chance_list)
	private NoScrollListView chanceList;
	@ViewInject(R.id.tv_agreement_vs_goal)
	private TextView agreementVsGoalText;
	@ViewInject(R.id.tv_return_vs_goal)
	private TextView returnVsGoalText;
	@ViewInject(R.id.tv_chance_vs_goal)
	private TextView chanceVsGoalText;
	@ViewInject(R.id.ll_return_and_agreement_container)
	private LinearLayout returnAndAgreementContainer;
	@ViewInject(R.id.ll_chance_container)
	private LinearLayout chanceContainer;
	@ViewInject(R.id.iv_not_finish_goal)
	private ImageView notFinishGoalImage;
	@ViewInject(R.id.iv_not_finish_chance)
	private ImageView notFinishChanceImage;
	@ViewInject(R.id.trend_analysis)
	private TextView trendAnalysisText;
	@ViewInject(R.id.tv_not_finish_chance_money)
	private TextView notFinishChanceMoneyText;
	@ViewInject(R.id.tv_not_finish_goal_money)
	private TextView notFinishGoalMoneyText;
	/**
	 * Raw goal amount string from the last successful response; refreshGoalView refreshes it
	 * before formatting.
	 */
	private String totalCast;
	/**
	 * Member list from the last response; may be null, in which case teamGoals ends up empty.
	 */
	private List<TeamSaleGoal> userGoals;
	/**
	 * Created in onCreate and handed to the one adapter both list views share; item clicks index
	 * into it by position, so it is cleared and refilled in place rather than replaced.
	 */
	private List<TeamSaleGoal> teamGoals;
	TeamGoalAdapter goalAdapter;
	private Resources resources;
	Context context;
	public AbRequestParams requestParams;
	private QKYApplication app;
	private SaleGoalObj goalObj;
	// 日期
	String yearParams;
	String monthParams;
	/**
	 * Non-null only when the host activity is CrmMarketGoalActivity; then year and month come from
	 * that activity instead of the intent.
	 */
	CrmMarketGoalActivity marketGoalActivity;
	/**
	 * Sysid of the logged-in identity, compared with listUserId to decide the "myself" flag.
	 */
	private String currentUserId;
	/**
	 * Taken from the intent's "listuserid"; when non-empty, requests target that user instead of
	 * the logged-in one.
	 */
	private String listUserId;
	@ViewInject(R.id.ll_mysub_container)
	private LinearLayout subordinateContainer;
	/**
	 * Created on the first request start and reused for later requests.
	 */
	private Dialog progressDialog;
	/**
	 * 0 selects return money, 1 agreement and 2 chance; it picks which figures refreshGoalView
	 * shows and is forwarded to the detail screen.
	 */
	int tabIndex = 0;
	@ViewInject(R.id.ll_mychancesub_container)
	private LinearLayout myChanceContainer;

	/**
	 * Loads the identity from DbUtil when the application has none cached, then sets listuserid to
	 * the own sysid and listid to the social list id. It needs app, requestParams and listUserId
	 * set first, which onCreate ensures. Example: logged in as "A" with listUserId "B" gives
	 * listuserid "B" and no "myself" key.
	 */
	private void fillRequestParams() {
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				currentUserId = app.identityList.getIdentity().getSysid();
				requestParams.put("listuserid", currentUserId);

			}
			if (app.identityList.getSocial() != null) {
				requestParams.put("listid", app.identityList.getSocial()
						.getListid());
			}
		}
		// A non-empty listUserId overrides the listuserid set above.
		if (!TextUtils.isEmpty(listUserId)) {
			// 说明是查看下属指标
			requestParams.put("listuserid", listUserId);
			// If no identity was found, currentUserId is null, equals returns false and "myself"
			// is removed.
			if (listUserId.equals(currentUserId)) {
				requestParams.put("myself", "1");
			} else {
				requestParams.remove("myself");
			}
		}

	}

	@Override
	public String getFragmentName() {
		return "CurrentGoalFrament";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs before the adapter exists; refreshGoalView only uses goalAdapter when goalObj is
		// set, which cannot have happened before the first request below.
		onTabSelected(tabIndex);
		goalAdapter = new TeamGoalAdapter(context, R.layout.item_team_goal,
				teamGoals);
		goalList.setAdapter(goalAdapter);
		goalList.setFocusable(false);
		// The chance list shares the same adapter and data as the goal list.
		chanceList.setAdapter(goalAdapter);
		chanceList.setFocusable(false);
		chanceList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TeamSaleGoal goal = teamGoals.get(position);
						Intent intent = new Intent(getActivity(),
								SaleGoalDetailActivity.class);
						intent.putExtra("yearparams", yearParams);
						intent.putExtra("monthparams", monthParams);
						intent.putExtra("listuserid", goal.getSysid());
						// Chance rows always open the detail screen on the chance tab, while goal
						// rows pass the current tabIndex.
						intent.putExtra("index", 2);
						startActivity(intent);
					}

				});
		goalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TeamSaleGoal goal = teamGoals.get(position);
				Intent intent = new Intent(getActivity(),
						SaleGoalDetailActivity.class);
				intent.putExtra("yearparams", yearParams);
				intent.putExtra("monthparams", monthParams);
				intent.putExtra("listuserid", goal.getSysid());
				intent.putExtra("index", tabIndex);
				startActivity(intent);
			}

		});
		// With a host activity its year and month are used; otherwise a request is made only if
		// the intent supplied at least one of them.
		if (marketGoalActivity != null) {
			requestLookGoal(marketGoalActivity.getYearParams(),
					marketGoalActivity.getMonthParams());
		} else {// 一开场没有activity，就用默认参数
			if (!TextUtils.isEmpty(yearParams)
					|| !TextUtils.isEmpty(monthParams)) {
				requestLookGoal(yearParams, monthParams);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The intent is read only when the host is not CrmMarketGoalActivity, so the fields it
		// fills stay null there.
		if (getActivity() instanceof CrmMarketGoalActivity) {
			marketGoalActivity = (CrmMarketGoalActivity) getActivity();
		} else {

			Intent intent = getActivity().getIntent();
			if (intent != null) {
				yearParams = intent.getStringExtra("yearparams");
				monthParams = intent.getStringExtra("monthparams");
				listUserId = intent.getStringExtra("listuserid");
				tabIndex = intent.getIntExtra("index", 0);
			}
		}
		// app and requestParams must exist before fillRequestParams runs on the next lines.
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		resources = context.getResources();
		teamGoals = new ArrayList<TeamSaleGoal>();
		fillRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_crm_current_goal, container,
				false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CurrentGoalFrament");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CurrentGoalFrament");
	}

	/**
	 * 选择到回款
	 */
	@OnClick(R.id.tv_return_vs_goal)
	public void clickBackMoneyTab(View v) {
		onTabSelected(0);
	}

	/**
	 * 选择到合同
	 */
	@OnClick(R.id.tv_agreement_vs_goal)
	public void clickAgreementTab(View v) {
		onTabSelected(1);
	}

	/**
	 * 选中商机
	 */
	@OnClick(R.id.tv_chance_vs_goal)
	public void clickChanceTab(View v) {
		onTabSelected(2);
	}

	/**
	 * 帮助信息
	 */
	@OnClick(R.id.ll_information)
	private void clickInformation(View v) {
		showDialog();
	}
	@OnClick(R.id.ll_chance_information)
	private void clickChanceInformation(View v){
		showDialog();
	}

	/**
	 * Stores the tab and re-renders before restyling the three headers. The selected header gets
	 * white text and a highlighted background, the others blue text. The chance container is
	 * visible only for tab 2. Any other value only re-renders.
	 */
	public void onTabSelected(int tabPosition) {
		tabIndex = tabPosition;
		refreshGoalView();
		switch (tabPosition) {
		case 1:
			chanceContainer.setVisibility(View.GONE);
			returnAndAgreementContainer.setVisibility(View.VISIBLE);
			chanceVsGoalText
					.setBackgroundResource(R.drawable.bg_sale_trend_header_right_normal);
			agreementVsGoalText.setBackgroundColor(context.getResources()
					.getColor(R.color.crm_trend_blue));
			returnVsGoalText
					.setBackgroundResource(R.drawable.bg_sale_trend_header_left_normal);
			chanceVsGoalText.setTextColor(context.getResources().getColor(
					R.color.crm_trend_text_blue));
			agreementVsGoalText.setTextColor(context.getResources().getColor(
					R.color.white));
			returnVsGoalText.setTextColor(context.getResources().getColor(
					R.color.crm_trend_text_blue));
			break;
		case 2:// 选中商机
			chanceContainer.setVisibility(View.VISIBLE);
			returnAndAgreementContainer.setVisibility(View.GONE);
			returnVsGoalText
					.setBackgroundResource(R.drawable.bg_sale_trend_header_left_normal);
			agreementVsGoalText.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			chanceVsGoalText
					.setBackgroundResource(R.drawable.bg_sale_trend_header_right_pre);
			chanceVsGoalText.setTextColor(context.getResources().getColor(
					R.color.white));
			agreementVsGoalText.setTextColor(context.getResources().getColor(
					R.color.crm_trend_text_blue));
			returnVsGoalText.setTextColor(context.getResources().getColor(
					R.color.crm_trend_text_blue));
			break;
		case 0:// 选中回款
			chanceContainer.setVisibility(View.GONE);
			returnAndAgreementContainer.setVisibility(View.VISIBLE);
			returnVsGoalText
					.setBackgroundResource(R.drawable.bg_sale_trend_header_left_pre);
			agreementVsGoalText.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			chanceVsGoalText
					.setBackgroundResource(R.drawable.bg_sale_trend_header_right_normal);
			chanceVsGoalText.setTextColor(context.getResources().getColor(
					R.color.crm_trend_text_blue));
			agreementVsGoalText.setTextColor(context.getResources().getColor(
					R.color.crm_trend_text_blue));
			returnVsGoalText.setTextColor(context.getResources().getColor(
					R.color.white));
			break;
		default:
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fills the @ViewInject fields and binds the @OnClick methods; onActivityCreated and every
		// render depend on this having run.
		ViewUtils.inject(this, view);
	}

	/**
	 * 请求查看目标
	 */

	public void requestLookGoal(String fragment, String monthparams) {
		yearParams = fragment;
		monthParams = monthparams;
		requestParams.put("forecastyear", fragment);
		requestParams.put("statisticsmonth", monthparams);
		app.httpConfig.qkyGetSaleGoalStatistics(requestParams,
				new CurrentGoalCallback(context));
	}

	private class CurrentGoalCallback extends NetworkErrorListener {

		public CurrentGoalCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
		}

		/**
		 * Hides the dialog shown by onStart; any exception from dismiss is swallowed so the
		 * callback ends normally.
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
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						resources.getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(json.getString("code"))) {
					goalObj = JSON.parseObject(json.getString("obj"),
							SaleGoalObj.class);
					if (goalObj != null) {
						refreshGoalView();
					}
				}
			}
		}
	}

	/**
	 * 刷新目标视图
	 */
	private void refreshGoalView() {
		if (marketGoalActivity != null) {
			marketGoalActivity.showNoSaleGoalView();
		}
		if (goalObj != null) {
			if (goalObj.getTeamgoal() == null) {// 没有设置目标
				if (marketGoalActivity != null) {
					marketGoalActivity.showNoSaleGoalView();
				}
			} else {

				if (marketGoalActivity != null) {
					marketGoalActivity.hideNoSaleGoalView();
				}
				String forecastDayNum = goalObj.getForecastDayNum();
				String doDayNum = goalObj.getDoDayNum();
				doDayText.setText(String.format(
						resources.getString(R.string.do_day), doDayNum + "/"
								+ forecastDayNum));
				totalCast = goalObj.getTotalcast();
				String totalreturnmoney = goalObj.getTotalreturnmoney();
				String shouldDo = goalObj.getShouldDo();
				String totalagreementmoney = goalObj.getTotalagreementmoney();
				String totalChance = goalObj.getTotalchancemoney();
				double totalCastNumDouble = 0;
				double totalAgreementMoney = 0;

				double returnMoneyNumDouble = 0;
				double shouldDoNumDouble = 0;
				double totalChanceMoney = 0;
				// One unparsable amount stops the remaining parses, and the catch zeroes the four
				// other figures even if they had parsed. totalChanceMoney is parsed last, so it is
				// also 0 in that case.
				try {
					totalCastNumDouble = Double.parseDouble(totalCast);
					returnMoneyNumDouble = Double.parseDouble(totalreturnmoney);
					shouldDoNumDouble = Double.parseDouble(shouldDo);
					totalAgreementMoney = Double
							.parseDouble(totalagreementmoney);
					totalChanceMoney = Double.parseDouble(totalChance);
				} catch (Exception e) {
					returnMoneyNumDouble = 0;
					totalCastNumDouble = 0;
					shouldDoNumDouble = 0;
					totalAgreementMoney = 0;
				}
				// Remaining goal is the goal minus agreement money, floored at 0; goal 100000 and
				// agreement 30000 give 70000.
				double notFinishMoneyDouble = totalCastNumDouble
						- totalAgreementMoney;
				if (notFinishMoneyDouble < 0) {
					notFinishMoneyDouble = 0;
				}
				String totalCountGoal = QkyCommonUtils
						.formatMoneyWithDot(totalCast);
				String totalReturnMoney = QkyCommonUtils
						.formatMoneyWithDot(totalreturnmoney);
				String totalAgreementMoneyString = QkyCommonUtils
						.formatMoneyWithDot(totalagreementmoney);
				String shouldFinishString = QkyCommonUtils
						.formatMoneyWithDot(shouldDo);
				String totalChanceString = QkyCommonUtils
						.formatMoneyWithDot(totalChance);
				DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();// 得到NumberFormat对象
				// With grouping disabled the formatted double carries no group separators before
				// it is passed to formatMoneyWithDot.
				df.setGroupingUsed(false);
				String notFinishMoney = QkyCommonUtils
						.formatMoneyWithDot(df.format(notFinishMoneyDouble));

				goalText.setText(resources.getString(R.string.sale_goal)
						+ totalCountGoal);
				// The larger of remaining goal and chance money gets the full 200-pixel bar and
				// the other is scaled to it. Remaining 70000 against chance 35000 gives 200 and
				// 100 with the bad trend. Chance at or above remaining gives the good trend, and
				// if both are 0 both heights stay 0.
				int goalImageHeight = 200;
				LinearLayout.LayoutParams chanceParams = (LinearLayout.LayoutParams) notFinishChanceImage
						.getLayoutParams();
				chanceParams.height = 0;
				LinearLayout.LayoutParams goalParams = (LinearLayout.LayoutParams) notFinishGoalImage
						.getLayoutParams();
				goalParams.height = 0;
				if (notFinishMoneyDouble > totalChanceMoney) {// 商机没有完成目标
					goalParams.height = goalImageHeight;
					chanceParams.height = (int) ((totalChanceMoney / notFinishMoneyDouble) * goalImageHeight);
					trendAnalysisText.setText(R.string.sale_trend_bad);
				} else {
					if (totalChanceMoney > 0) {
						chanceParams.height = goalImageHeight;
						goalParams.height = (int) ((notFinishMoneyDouble / totalChanceMoney) * goalImageHeight);
					}
					trendAnalysisText.setText(R.string.sale_trend_good);
				}
				notFinishChanceImage.setLayoutParams(chanceParams);
				notFinishGoalImage.setLayoutParams(goalParams);
				notFinishChanceMoneyText.setText("¥" + totalChanceString);
				notFinishGoalMoneyText.setText("¥" + notFinishMoney);
				int shouldFinishPercent;
				// A zero goal counts as 100%. Otherwise the share is rounded half up: 12345 of
				// 100000 gives 12.345 + 0.5, truncated to 12.
				if (totalCastNumDouble == 0) {
					shouldFinishPercent = 100;
				} else {
					shouldFinishPercent = (int) (shouldDoNumDouble
							/ totalCastNumDouble * 100 + 0.5);
				}
				shouldFinishText
						.setText(resources.getString(R.string.should_finish)
								+ shouldFinishPercent + "%(¥"
								+ shouldFinishString + ")");
				shouldFinishBar.setFillColor(resources
						.getColor(R.color.crm_trend_blue));
				shouldFinishBar.setPathBorderColor(resources
						.getColor(R.color.progress_gray));
				shouldFinishBar.setPathColor(resources
						.getColor(R.color.progress_gray));
				shouldFinishBar.setProgress(shouldFinishPercent);

				realFinishBar.setFillColor(resources
						.getColor(R.color.crm_trend_blue));
				realFinishBar.setPathBorderColor(resources
						.getColor(R.color.progress_gray));
				realFinishBar.setPathColor(resources
						.getColor(R.color.progress_gray));
				// Tab 0 measures return money and tab 1 agreement money against the goal. On tab 2
				// the value stays 0 unless the goal is 0.
				int realFinishPercent = 0;
				if (totalCastNumDouble == 0) {
					realFinishPercent = 100;
				} else if (tabIndex == 0) {
					realFinishPercent = (int) (returnMoneyNumDouble
							/ totalCastNumDouble * 100 + 0.5);
				} else if (tabIndex == 1) {
					realFinishPercent = (int) (totalAgreementMoney
							/ totalCastNumDouble * 100 + 0.5);
				}
				// From 100% up the bar is capped at 100 and blue. Below that it is blue when the
				// actual amount reaches the should-do amount, otherwise red. Example: return 60000
				// against should-do 50000 gives a blue bar at 60. On tab 2 this is always red.
				if (realFinishPercent >= 100) {// 超额完成，蓝色
					realFinishBar.setProgress(100);
					realFinishBar.setFillColor(resources
							.getColor(R.color.crm_trend_blue));
				} else {
					if (tabIndex == 0 && returnMoneyNumDouble >= shouldDoNumDouble) {
						realFinishBar.setFillColor(resources
								.getColor(R.color.crm_trend_blue));
					} else if (tabIndex == 1
							&& totalAgreementMoney >= shouldDoNumDouble) {
						realFinishBar.setFillColor(resources
								.getColor(R.color.crm_trend_blue));
					} else {
						realFinishBar.setFillColor(resources
								.getColor(R.color.progress_red));
					}
					realFinishBar.setProgress(realFinishPercent);
				}

				// Only tabs 0 and 1 rewrite this text; on tab 2 it keeps its previous content.
				if (tabIndex == 0) {
					realFinishText.setText(resources
							.getString(R.string.real_return_money)
							+ realFinishPercent + "%(¥" + totalReturnMoney + ")");
				} else if (tabIndex == 1) {
					realFinishText.setText(resources
							.getString(R.string.real_agreement)
							+ realFinishPercent + "%(¥"
							+ totalAgreementMoneyString + ")");
				}
				userGoals = goalObj.getUserlist();
				// Refilled in place because both list views and the adapter hold this same list.
				teamGoals.clear();
				if (userGoals != null) {
					teamGoals.addAll(userGoals);
				}

				// One or no entries counts as having no subordinates, which hides both subordinate
				// sections. The host's settings entry is hidden only when the first flag from
				// QkyCommonUtils.GetProxy is false.
				if (teamGoals.size()<=1) {// 无下属
					myChanceContainer.setVisibility(View.GONE);
					subordinateContainer.setVisibility(View.GONE);
					ArrayList<Boolean> proxyList = QkyCommonUtils.GetProxy(context);
					if(marketGoalActivity!=null && !proxyList.get(0)){
						marketGoalActivity.hideSet();
					}
				} else {
					myChanceContainer.setVisibility(View.VISIBLE);
					subordinateContainer.setVisibility(View.VISIBLE);
					if (marketGoalActivity != null) {
						marketGoalActivity.showSet();
					}
				}
				// On the chance tab, maxMoney becomes the largest gap between a member's chance
				// money and unfinished agreement money, and is handed to the adapter. Example:
				// forecast 50000, agreement 20000 and chance 10000 give an unfinished amount of
				// 30000 and a gap of 20000. A parse failure leaves all three values 0 for that
				// member, because chanceDouble is parsed last.
				if (tabIndex == 2) {// 商机页面
					double maxMoney = 0;
					for (int i = 0; i < teamGoals.size(); i++) {
						TeamSaleGoal goal = teamGoals.get(i);
						String agreementMoney = goal.getAgreementmoney();
						String caseNum = goal.getForecast();
						String chanceMoney = goal.getChancemoney();
						double agreementMoneyDouble = 0;
						double totalCastMoney = 0;
						double chanceDouble = 0;
						try {
							agreementMoneyDouble = Double
									.parseDouble(agreementMoney);
							totalCastMoney = Double.parseDouble(caseNum);
							chanceDouble = Double.parseDouble(chanceMoney);
						} catch (Exception e) {
							agreementMoneyDouble = 0;
							totalCastMoney = 0;
						}
						double notFinishAgreementMoney = totalCastMoney
								- agreementMoneyDouble;
						if (notFinishAgreementMoney < 0) {
							notFinishAgreementMoney = 0;
						}
						maxMoney = Math.abs(chanceDouble
								- notFinishAgreementMoney) > maxMoney ? Math
								.abs(chanceDouble - notFinishAgreementMoney)
								: maxMoney;
					}
					goalAdapter.setMaxMoney(maxMoney);
				}
				// The adapter's type follows the tab on every render that has a team goal.
				goalAdapter.setType(tabIndex);
				goalAdapter.notifyDataSetChanged();
			}
		}
		// In SaleGoalDetailActivity the subordinate sections are hidden after the logic above,
		// overriding it.
		if(getActivity() instanceof SaleGoalDetailActivity){
			myChanceContainer.setVisibility(View.GONE);
			subordinateContainer.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	public void showDialog() {

		LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_custom_alert, null);
		// 获取控件
		TextView messageText = (TextView) dialogLayout
				.findViewById(R.id.tv_message_detail);
		TextView submitOkText = (TextView) dialogLayout
				.findViewById(R.id.tv_submit_ok);
		TextView submitCancelText = (TextView) dialogLayout
				.findViewById(R.id.tv_submit_cancel);
		TextView dialogTitleText = (TextView) dialogLayout
				.findViewById(R.id.tv_dialog_title);
		ImageView titleImage = (ImageView) dialogLayout
				.findViewById(R.id.title_image);
		ImageView lineImage = (ImageView) dialogLayout.findViewById(R.id.line);
		// 设置文本
		submitCancelText.setVisibility(View.GONE);
		lineImage.setVisibility(View.GONE);
		dialogTitleText.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.VISIBLE);
		submitOkText.setText(resources.getString(R.string.sale_goal_known));
		messageText.setText(resources.getString(R.string.sale_goal_help_content));
		dialogTitleText.setText(resources.getString(R.string.sale_goal_help));
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		// The content view is set on the window after show().
		dialog.getWindow().setContentView(dialogLayout);
		dialog.setCanceledOnTouchOutside(true);
		submitOkText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
	}
}
