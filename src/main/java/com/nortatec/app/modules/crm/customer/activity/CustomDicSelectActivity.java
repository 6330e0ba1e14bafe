/*
 * Lets the user pick one entry from one of fifteen server-side dictionaries, chosen by the integer
 * "requestCode" extra of the launching intent. That code drives three parallel switches: the
 * dicCodes request parameter, the title text, and the key under which the reply's dicList holds
 * the entries. Adding or changing a type therefore means updating all three alike. When the list
 * arrives, the entry whose display text equals the "currentdic" extra is marked, and
 * DicSelectItemClickListener handles the choice. A requestCode of 0, the default when the extra is
 * absent, sends no request and leaves the list empty.
 */
package com.nortatec.app.modules.crm.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.modules.crm.customer.adapter.CustomDicSelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
* 客户字典选择界面
*/
public class CustomDicSelectActivity extends BaseActivity {
	
	private Context context;
	private AbTitleBar titleBar;
	@ViewInject(R.id.list)
	private ListView listView;
	
	/**
	 * Package-visible so the item click listener can reach it.
	 */
	CustomDicSelectAdapter adapter;
	/**
	 * dictionaries is the adapter's backing list and is replaced in place on success;
	 * fetchedDictionaries only holds the parsed reply.
	 */
	private List<Dictionary> fetchedDictionaries, dictionaries;
	//选中的字典值
	private String currentDic;
	
	/**
	 * 选中的字典的类别，该值会影响到在控件中显示的详细内容
	 */
	private int requestCode = 0;
	
	/**
	 * 初始化方法
	 */
	private void initialize() {
		// For a value outside 1 to 15 no dicCodes parameter is added, yet the request below is
		// still sent.
		switch (requestCode) {
		case 1:
			abRequestParams.put("dicCodes", "HANGYE");//客户行业
			break;
		case 2:
			abRequestParams.put("dicCodes", "CUSTOMSTATUS");//客户状态
			break;
		case 3:
			abRequestParams.put("dicCodes", "CUSTOMLEVEL");//客户等级
			break;
		case 4:
			abRequestParams.put("dicCodes", "CUSTOMTYPE");//客户类型
			break;
		case 5:
			abRequestParams.put("dicCodes", "CUSTOMERFROM");//客户来源
			break;
		case 6:
			abRequestParams.put("dicCodes", "ACTIVITYTYPE");
			break;
		case 7:
			abRequestParams.put("dicCodes", "CHANCEFROM");
			break;
		case 8:
			abRequestParams.put("dicCodes", "SALESTAGE");
			break;
		case 9:
			abRequestParams.put("dicCodes", "CHANCETYPE");
			break;
		case 10:
			abRequestParams.put("dicCodes", "ACTIVITYSTATE");
			break;
		case 11:
			abRequestParams.put("dicCodes", "ACTIVITYSTATUS");
			break;
		case 12:
			abRequestParams.put("dicCodes", "AGREEMENTTYPE");//合同类型
			break;
		case 13:
			abRequestParams.put("dicCodes", "PAYTYPE");//支付类型
			break;
		case 14:
			abRequestParams.put("dicCodes", "AGREEMENTSTATUS");//合同状态
			break;
		case 15:
			abRequestParams.put("dicCodes", "AGREEMENT_MONEYPLAN_STATUS");//回款计划状态
			break;
		}
		
		// The identity list is loaded lazily, as in CrmCustomerSelectActivity.
		if(qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null) {
			if(qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
				
				// The request goes out only when both the identity list and its social part exist;
				// otherwise nothing is fetched, no message is shown and the list stays empty.
				qkyApplication.httpConfig.qkyGetDiclist(abRequestParams, new DicListCallback(requestCode));
			}
		}
	}
	
	/**
	 * 初始化标题栏方法
	 */
	private void initTitleBar() {
		titleBar = getTitleBar();
		// A value outside 1 to 15 leaves the title text unset.
		switch (requestCode) {
		case 1:
			titleBar.setTitleText(R.string.custom_industry);
			break;
		case 2:
			titleBar.setTitleText(R.string.custom_state);
			break;
		case 3:
			titleBar.setTitleText(R.string.custom_level);
			break;
		case 4:
			titleBar.setTitleText(R.string.custom_type);
			break;
		case 5:
			titleBar.setTitleText(R.string.custom_from);
			break;
		case 6:
			titleBar.setTitleText(R.string.custom_record_select_label);
			break;
		case 7:
			titleBar.setTitleText(R.string.chance_comefrom);
			break;
		case 8:
			titleBar.setTitleText(R.string.chance_sale_state);
			break;
		case 9:
			titleBar.setTitleText(R.string.chance_type);
			break;
		case 10:
			titleBar.setTitleText(R.string.market_add_activity_status);
			break;
		case 11:
			titleBar.setTitleText(R.string.market_add_activity_type);
			break;
		case 12:
			titleBar.setTitleText(R.string.agreement_type);
			break;
		case 13:
			titleBar.setTitleText(R.string.agreement_pay_type);
			break;
		case 14:
			titleBar.setTitleText(R.string.agreement_status);
			break;
		case 15:
			titleBar.setTitleText(R.string.money_plan_status);
			break;
		}
		
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView backImageView = new ImageView(context);
		backImageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(backImageView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.activity_customer_dic_select);
		ViewUtils.inject(this);
		
		dictionaries = new ArrayList<Dictionary>();
		
		context = this;
		
		Intent intent = getIntent();
		if(intent != null) {
			requestCode = intent.getIntExtra("requestCode", 0);
			//当前选中的值
			currentDic = intent.getStringExtra("currentdic");
		}
		
		initTitleBar();
		// The adapter is set up before initialize sends the request, since the callback uses it.
		adapter = new CustomDicSelectAdapter(context, R.layout.item_dic_select, dictionaries);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DicSelectItemClickListener(this));

		if(requestCode != 0) {
			initialize();
		}
	}
	
	/**
	 * 获取字典列表数据的回调类
	 *
	 */
	private class DicListCallback extends NetworkErrorListener {

		/**
		 * Captured when the request is made, so the reply is read under the key of the same type
		 * that was asked for.
		 */
		private int dicType = 0;
		
		public DicListCallback(int dicType) {
			super(context);
			this.dicType = dicType;
		}

		@Override
		public void onStart() {}

		@Override
		public void onFinish() {}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject contentObject = JSON.parseObject(content);
			if(contentObject != null) {
				// dicList is read as a string and parsed again, so either a nested object or JSON
				// text is accepted; the null check below skips a reply without it.
				JSONObject dicObject = JSON.parseObject(contentObject.getString("dicList"));
				if(null != dicObject) {
					JSONArray jsonArray = null;
					// Example: dicType 3 asked for "CUSTOMLEVEL", so the entries are read from
					// that array; a missing key leaves jsonArray null, and the list is not
					// touched.
					switch (dicType) {
					case 1:
						jsonArray = dicObject.getJSONArray("HANGYE");
						break;
					case 2:
						jsonArray = dicObject.getJSONArray("CUSTOMSTATUS");
						break;
					case 3:
						jsonArray = dicObject.getJSONArray("CUSTOMLEVEL");
						break;
					case 4:
						jsonArray = dicObject.getJSONArray("CUSTOMTYPE");
						break;
					case 5:
						jsonArray = dicObject.getJSONArray("CUSTOMERFROM");
						break;
					case 6:
						jsonArray = dicObject.getJSONArray("ACTIVITYTYPE");
						break;
					case 7:
						jsonArray = dicObject.getJSONArray("CHANCEFROM");
						break;
					case 8:
						jsonArray = dicObject.getJSONArray("SALESTAGE");
						break;
					case 9:
						jsonArray = dicObject.getJSONArray("CHANCETYPE");
						break;
					case 10:
						jsonArray = dicObject.getJSONArray("ACTIVITYSTATE");
						break;
					case 11:
						jsonArray = dicObject.getJSONArray("ACTIVITYSTATUS");
						break;
					case 12:
						jsonArray = dicObject.getJSONArray("AGREEMENTTYPE");
						break;
					case 13:
						jsonArray = dicObject.getJSONArray("PAYTYPE");
						break;
					case 14:
						jsonArray = dicObject.getJSONArray("AGREEMENTSTATUS");
						break;
					case 15:
						jsonArray = dicObject.getJSONArray("AGREEMENT_MONEYPLAN_STATUS");
						break;
					}
					
					if (jsonArray != null) {
						fetchedDictionaries = JSON.parseArray(jsonArray.toString(), Dictionary.class);
		            }

					if(fetchedDictionaries != null) {
						// Clearing first makes a repeated reply replace the rows rather than add
						// to them.
						dictionaries.clear();
						dictionaries.addAll(fetchedDictionaries);
						
						// Marks only the first entry whose dic_show equals currentDic; with no
						// match the selection index stays as it was, -1 at the start.
						for(int i = 0; i < dictionaries.size(); i++) {
							if(currentDic != null && currentDic.equals(dictionaries.get(i).getDic_show())) {
								adapter.setSelectItem(i);
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// The failure is only logged; the list keeps what it showed and no retry is made.
			AbLogUtil.i(context, "获取字典列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name passed to onPageEnd must match the one given to onPageStart in onResume so
		// the analytics library can pair them.
		MobclickAgent.onPageEnd("CustomerDicSelectActivity"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomerDicSelectActivity"); 
		MobclickAgent.onResume(this);
	}
}
