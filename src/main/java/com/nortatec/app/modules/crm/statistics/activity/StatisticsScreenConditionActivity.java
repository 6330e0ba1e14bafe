/*
 * Lets the user build the sales-statistics filter (a date range, a sort type, a customer and a
 * sales user) and hands it back with RESULT_OK. onCreate seeds the fields from the launching
 * intent, and initialize() fills in a missing start or end date. The dates, sort type, customer
 * and user are each changed by starting a picker screen whose reply comes back through
 * onActivityResult under request codes 0 to 4. The 30, 90 and 180-day buttons set the range
 * directly. clickSave returns every field to the caller.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.core.utils.DateUtils;

/* 销售数据统计 筛选条件 */
public class StatisticsScreenConditionActivity extends BaseActivity {

	/**
	 * Set to this in onCreate and used as the source context of every Intent this screen starts.
	 */
	private Context context;

	@ViewInject(R.id.starttime)
	TextView startTimeView;
	@ViewInject(R.id.starttime_linear)
	private LinearLayout startTimeLayout;
	@ViewInject(R.id.starttime_icon)
	ImageView startTimeIcon;

	@ViewInject(R.id.endtime)
	TextView endTimeView;
	@ViewInject(R.id.endtime_linear)
	private LinearLayout endTimeLayout;
	@ViewInject(R.id.endtime_icon)
	ImageView endTimeIcon;

	@ViewInject(R.id.time_thirty)
	private LinearLayout thirtyLayout;
	@ViewInject(R.id.time_thirty_text)
	private TextView thirtyText;

	@ViewInject(R.id.time_ninety)
	private LinearLayout ninetyLayout;
	@ViewInject(R.id.time_ninety_text)
	private TextView ninetyText;

	@ViewInject(R.id.time_hundred_eithty_day)
	private LinearLayout hundredEightyLayout;
	@ViewInject(R.id.time_hundred_eithty_day_text)
	private TextView hundredEightyText;

	@ViewInject(R.id.sort_text)
	private TextView sortText;

	@ViewInject(R.id.customer_text)
	private TextView customerText;

	@ViewInject(R.id.look_market_text)
	private TextView lookMarketText;
	
	/**
	 * Date strings shown in the two text views and sent back on save; they stay null or empty
	 * until the intent, initialize(), a preset button or a picker supplies one.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Customer and sales-user ids use "0" for "nothing selected" once cleared. updateCustomerText
	 * and updateMarketText hide their label for "0" or an empty id.
	 */
	private String customerId;
	private String customerName;
	private String saleUserId;
	private String saleUserName;
	/**
	 * Case 2 of onActivityResult shows "1" with the money_plan_num label and "2" with
	 * crm_statistics_time. onCreate never reads it from the intent, so every visit starts at "1".
	 */
	private String sortType = "1";

	/**
	 * Only empty values are replaced, so dates passed in by the caller survive. The default
	 * offsets, -29 for the start and 0 for the end, are the same ones clickThirty uses, but no
	 * preset chip is highlighted here.
	 */
	private void initialize() {

		if (!TextUtils.isEmpty(startTime)) {
			startTimeView.setText(startTime);
		} else {
			startTimeView.setText(DateUtils.nDaysAftertoday(-29) + "");
			startTime = DateUtils.nDaysAftertoday(-29) + "";
		}

		if (!TextUtils.isEmpty(endTime)) {
			endTimeView.setText(endTime);
		} else {
			endTimeView.setText(DateUtils.nDaysAftertoday(0) + "");
			endTime = DateUtils.nDaysAftertoday(0) + "";
		}
	}

	/**
	 * Hides both date labels and their icons. Each preset handler calls this first and then calls
	 * highlightTimeFrames.
	 */
	private void hideTimeIcons() {
		startTimeIcon.setVisibility(View.GONE);
		startTimeView.setVisibility(View.GONE);
		endTimeIcon.setVisibility(View.GONE);
		endTimeView.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	private void highlightTimeFrames() {
		// The no-argument Handler is bound to the calling thread's looper, so
		// ScreenConditionShowRunnable runs 500 ms later on that thread, while the green frames,
		// icons and text colour apply at once.
		new Handler().postDelayed(new ScreenConditionShowRunnable(this), 500);
		startTimeView.setTextColor(getResources().getColor(R.color.company_text));
		endTimeView.setTextColor(getResources().getColor(R.color.company_text));
		startTimeLayout.setBackgroundResource(R.drawable.apply_time_frame_green);
		endTimeLayout.setBackgroundResource(R.drawable.apply_time_frame_green);

		startTimeIcon.setImageResource(R.drawable.apply_time_icon_green);
		endTimeIcon.setImageResource(R.drawable.apply_time_icon_green);
	}

	@OnClick(R.id.com_back_layout)
	private void clickBack(View view) {
		// Finishes without calling setResult, so the caller receives RESULT_CANCELED and no filter
		// data.
		finish();
	}

	// 选择客户
	@OnClick(R.id.customer_click_layout)
	private void clickClient(View view) {
		// Uses request code 3. StatisticsCustomerActivity's item listeners reply with "customerid"
		// and "customername".
		Intent intent = new Intent(context, StatisticsCustomerActivity.class);
		startActivityForResult(intent, 3);
	}

	@OnClick(R.id.screen_end_time_layout)
	private void clickEndTime(View view) {
		// Uses request code 1. The current end date is passed as "defaulttime" for the picker to
		// start from.
		Intent intent = new Intent(context, DatePickerActivity.class);
		intent.putExtra("defaulttime", endTime);
		startActivityForResult(intent, 1);
	}

	/* 180天 */
	@OnClick(R.id.screen_hundred_eithy_day_linear)
	private void clickHundredEithty(View view) {
		// 180-day preset with offsets -179 and 0. Case 0 and case 1 of onActivityResult also match
		// a gap of 179 to re-light this chip after a manual pick.
		hideTimeIcons();
		startTimeView.setText(DateUtils.nDaysAftertoday(-179) + "");
		endTimeView.setText(DateUtils.nDaysAftertoday(0) + "");
		startTime = DateUtils.nDaysAftertoday(-179) + "";
		endTime = DateUtils.nDaysAftertoday(0) + "";
		thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
		thirtyText.setTextColor(getResources().getColor(R.color.text_color_gray));
		ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
		ninetyText.setTextColor(getResources().getColor(R.color.text_color_gray));
		hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
		hundredEightyText.setTextColor(getResources().getColor(R.color.company_text));
		
		highlightTimeFrames();
	}

	/* 点击 市场人员 */
	@OnClick(R.id.market_users_layout)
	private void clickMarket(View view) {
		// Uses request code 4. The reply is read as a Member stored under the "member" extra.
		Intent intent = new Intent(context, MemberActivity.class);
		startActivityForResult(intent, 4);
	}

	/* 90天 */
	@OnClick(R.id.screen_ninety_linear)
	private void clickNinety(View view) {
		// 90-day preset with offsets -89 and 0; onActivityResult matches a gap of 89 to this chip.
		hideTimeIcons();
		startTimeView.setText(DateUtils.nDaysAftertoday(-89) + "");
		endTimeView.setText(DateUtils.nDaysAftertoday(0) + "");
		startTime = DateUtils.nDaysAftertoday(-89) + "";
		endTime = DateUtils.nDaysAftertoday(0) + "";
		thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
		thirtyText.setTextColor(getResources().getColor(R.color.text_color_gray));
		ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
		ninetyText.setTextColor(getResources().getColor(R.color.company_text));
		hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
		hundredEightyText.setTextColor(getResources().getColor(R.color.text_color_gray));

		highlightTimeFrames();
	}
	
	/* 保存按钮 */
	@OnClick(R.id.save_button)
	private void clickSave(View view) {
		/* 把筛选条件返回给调用方 */
		Intent intent = new Intent();
		// Apart from "type", the sort order, these extra keys match the ones read in onCreate, so
		// the caller can pass the result straight back in. Fields the user never set travel as
		// null, and a cleared customer or user travels as id "0" with an empty name.
		intent.putExtra("starttime", startTime);
		intent.putExtra("endtime", endTime);
		intent.putExtra("customerid", customerId);
		intent.putExtra("searchlistuserid", saleUserId);
		intent.putExtra("customername", customerName);
		intent.putExtra("searchlistusername", saleUserName);
		intent.putExtra("type", sortType);
		// setResult has to come before finish() for the caller to receive these extras.
		setResult(RESULT_OK, intent);
		finish();
	}

	@OnClick(R.id.sort_textview)
	private void clickSort(View view) {
		// Uses request code 2. The current sortType goes out as "type" so StatisticsSortActivity
		// can mark it, and the choice comes back as "sorttype".
		Intent intent = new Intent(context, StatisticsSortActivity.class);
		intent.putExtra("type", sortType);
		startActivityForResult(intent, 2);
	}

	/* 选择开始日期 */
	@OnClick(R.id.screen_start_time_layout)
	private void clickStartTime(View view) {
		// Uses request code 0 and opens the date picker on the current start date.
		Intent intent = new Intent(context, DatePickerActivity.class);
		intent.putExtra("defaulttime", startTime);
		startActivityForResult(intent, 0);
	}

	/* 30天 */
	@OnClick(R.id.screen_thirty_linear)
	private void clickThirty(View view) {
		// 30-day preset with offsets -29 and 0, the same as initialize()'s defaults;
		// onActivityResult matches a gap of 29 to this chip.
		hideTimeIcons();

		startTimeView.setText(DateUtils.nDaysAftertoday(-29) + "");
		endTimeView.setText(DateUtils.nDaysAftertoday(0) + "");
		startTime = DateUtils.nDaysAftertoday(-29) + "";
		endTime = DateUtils.nDaysAftertoday(0) + "";
		thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
		thirtyText.setTextColor(getResources().getColor(R.color.company_text));
		ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
		ninetyText.setTextColor(getResources().getColor(R.color.text_color_gray));
		hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
		hundredEightyText.setTextColor(getResources().getColor(R.color.text_color_gray));
		
		highlightTimeFrames();
	}
	
	/**
	 * With a non-empty id other than "0", the label is shown with the name, or blank when the name
	 * is null. A null, empty or "0" id hides it.
	 */
	private void updateCustomerText(){
		/* 显示客户名称，如果是全部，则不显示 */
		if (!TextUtils.isEmpty(customerId) && !"0".equals(customerId)) {
			customerText.setVisibility(View.VISIBLE);
			if(customerName != null){
				customerText.setText(customerName);
			}else{
				customerText.setText("");
			}
		} else {
			customerText.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the same rule as updateCustomerText to the sales-user id and name.
	 */
	private void updateMarketText(){
		if (!TextUtils.isEmpty(saleUserId) && !"0".equals(saleUserId)) {
			lookMarketText.setVisibility(View.VISIBLE);
			if(saleUserName != null){
				lookMarketText.setText(saleUserName);
			}else{
				lookMarketText.setText("");
			}
		} else {
			lookMarketText.setVisibility(View.GONE);
		}
	}
	
	/* 清除客户信息 */
	@OnClick(R.id.clear2)
	public void clickClearCustomer(View view) {
		// Sets id "0" and name "", the pair updateCustomerText treats as no customer, so a later
		// save sends "0" rather than null.
		customerText.setVisibility(View.GONE);
		customerName = "";
		customerId = "0";
	}

	/* 清除用户信息 */
	@OnClick(R.id.clear4)
	public void clickClearSale(View view) {
		// Does the same for the sales user: a later save sends id "0" and an empty name.
		lookMarketText.setVisibility(View.GONE);
		saleUserName = "";
		saleUserId = "0";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 0 start date, 1 end date, 2 sort type, 3 customer, 4 sales user. Any
		// other code goes to the superclass.
		switch (requestCode) {
		case 0: /* 选择起始时间 */
			if (resultCode == RESULT_OK && data != null) {
				// The picker's "time" needs at least 10 characters. Indexes 0–3, 5–6 and 8–9 are
				// kept and joined with '-', so the separators at 4 and 7 and anything after index
				// 9 are dropped; for example "YYYY/MM/DD hh:mm" becomes "YYYY-MM-DD". A shorter or
				// null string makes substring throw.
				String time = data.getStringExtra("time");
				startTime = time.substring(0, 4) + "-" + time.substring(5, 7) + "-" + time.substring(8, 10);
				startTimeView.setText(startTime);
				startTimeView.setTextColor(getResources().getColor(R.color.color_approval_text_green));
				startTimeLayout.setBackgroundResource(R.drawable.apply_time_frame_green);
				startTimeIcon.setImageDrawable(getResources().getDrawable(R.drawable.apply_time_icon_green));

				// 29, 89 and 179 are the offsets the preset buttons pass to nDaysAftertoday. A
				// picked pair whose nDaysBetweenTwoDate gap equals one of them lights that chip
				// even if the range does not end today, and any other gap greys all three.
				int gap = DateUtils.nDaysBetweenTwoDate(startTime, endTime);
				if (29 == gap) {
					thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
					thirtyText.setTextColor(getResources().getColor(R.color.company_text));
					ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					ninetyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					hundredEightyText.setTextColor(getResources().getColor(R.color.text_color_gray));
				} else if (89 == gap) {
					thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					thirtyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
					ninetyText.setTextColor(getResources().getColor(R.color.company_text));
					hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					hundredEightyText.setTextColor(getResources().getColor(R.color.text_color_gray));
				} else if (179 == gap) {
					thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					thirtyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					ninetyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
					hundredEightyText.setTextColor(getResources().getColor(R.color.company_text));
				} else {
					thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					thirtyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					ninetyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					hundredEightyText.setTextColor(getResources().getColor(R.color.text_color_gray));
				}
			}

			break;
		case 1: /* 选择结束时间 */
			// Mirrors case 0 for the end date, with the same 10-character format rule and the same
			// gap-based chip highlighting, still measured from startTime to endTime.
			if (resultCode == RESULT_OK && data != null) {
				String time = data.getStringExtra("time");
				endTime = time.substring(0, 4) + "-" + time.substring(5, 7) + "-" + time.substring(8, 10);
				endTimeView.setText(endTime);
				endTimeView.setTextColor(getResources().getColor(R.color.color_approval_text_green));
				endTimeLayout.setBackgroundResource(R.drawable.apply_time_frame_green);
				endTimeIcon.setImageDrawable(getResources().getDrawable(R.drawable.apply_time_icon_green));

				int gap = DateUtils.nDaysBetweenTwoDate(startTime, endTime);
				if (29 == gap) {
					thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
					thirtyText.setTextColor(getResources().getColor(R.color.company_text));
					ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					ninetyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					hundredEightyText.setTextColor(getResources().getColor(R.color.text_color_gray));
				} else if (89 == gap) {
					thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					thirtyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
					ninetyText.setTextColor(getResources().getColor(R.color.company_text));
					hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					hundredEightyText.setTextColor(getResources().getColor(R.color.text_color_gray));
				} else if (179 == gap) {
					thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					thirtyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					ninetyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background_green);
					hundredEightyText.setTextColor(getResources().getColor(R.color.company_text));
				} else {
					thirtyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					thirtyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					ninetyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					ninetyText.setTextColor(getResources().getColor(R.color.text_color_gray));
					hundredEightyLayout.setBackgroundResource(R.drawable.crm_select_time_background);
					hundredEightyText.setTextColor(getResources().getColor(R.color.text_color_gray));
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK && data != null) {
				// The label changes only for "1" or "2". Any other value is still stored and sent
				// on save, leaving the old label showing. Backing out of the sort screen gives
				// RESULT_CANCELED, which keeps the current type.
				sortType = data.getStringExtra("sorttype");
				if ("1".equals(sortType)) {
					sortText.setText(R.string.money_plan_num);
				} else if ("2".equals(sortType)) {
					sortText.setText(R.string.crm_statistics_time);
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				// The id may be a cid or a sysid, depending on which StatisticsCustomerActivity
				// listener replied; both use the "customerid" key.
				customerId = data.getStringExtra("customerid");
				customerName = data.getStringExtra("customername");
				updateCustomerText();
			}
			break;
		case 4:
			// Unlike the other cases, this one ignores resultCode and uses the presence of extras
			// to tell a pick from a cancel. The "member" entry is cast to Member.
			if(data != null && data.getExtras() != null){
				Member member = (Member)data.getExtras().get("member");
				saleUserId = member.getSysid();
				saleUserName = member.getUser_name();
				updateMarketText();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_screen_condition);
		// Must run after setContentView and before anything touches the @ViewInject fields,
		// because it looks the views up in the inflated layout and wires the @OnClick handlers.
		ViewUtils.inject(this);

		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras read as null. The customer and user labels then stay hidden, and
			// initialize() supplies the default dates.
			startTime = intent.getStringExtra("starttime");
			endTime = intent.getStringExtra("endtime");
			customerName = intent.getStringExtra("customername");
			saleUserName = intent.getStringExtra("searchlistusername");
			customerId = intent.getStringExtra("customerid");
			saleUserId = intent.getStringExtra("searchlistuserid");
			updateCustomerText();
			updateMarketText();
		}

		// Runs after the extras are read, so only the dates the caller left out are defaulted.
		initialize();
	}

}
