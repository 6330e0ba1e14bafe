/*
 * Lets the user pick several products, grouped by type, and returns them to the caller. onCreate
 * sends userid and listid with a request for types. On success an "all" entry goes first and every
 * product is requested in one page. Products passed in under "productlist" are marked again, and
 * each product is filed into a list for its type. Type taps swap the shown list from that map,
 * searches filter allProducts by name or pinyin, and clickOk returns selectedList; shared lists
 * change in place so both adapters see each update.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Product;
import com.nortatec.app.model.crm.ProductType;
import com.nortatec.app.modules.crm.product.adapter.ProductSeclectAdapter;
import com.nortatec.app.modules.crm.product.adapter.ProductTypeSelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.http.PinyinHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectProductActivity extends BaseActivity {

	/**
	 * Shared by both requests: it is created when the type request starts and set to null once
	 * dismissed, so a later request builds a new one.
	 */
	public Dialog progressDialog;
	private Context context;
	@ViewInject(R.id.depart_list)
	private ListView departList;
	@ViewInject(R.id.member_list)
	private ListView memberList;
	@ViewInject(R.id.query)
	private EditText queryEdit;
	@ViewInject(R.id.search_clear)
	ImageButton clearButton;
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;

	// 两个列表
	private List<ProductType> productTypes;
	/**
	 * productAdapter holds this same instance, so it is cleared and refilled but never replaced.
	 */
	List<Product> shownProducts;// 展示的列表
	/**
	 * Source for searches: every product from the list request, added once that request succeeds.
	 */
	List<Product> allProducts;// 所有列表
	private List<Product> fetchedProducts;// 从网络获取的所有产品
	private List<ProductType> fetchedTypes;// 从网络获取的type
	/**
	 * Products passed in by the caller; they are matched to fetched products by sysid to restore
	 * the selection and num.
	 */
	private List<Product> selectedProducts;
	/**
	 * Result sent back by clickOk; it holds the fetched Product instances, not the ones passed in.
	 */
	ArrayList<Product> selectedList;// 选中的产品
	/**
	 * Maps a type name to the products of that type; the "all" label maps to a copy of the whole
	 * list.
	 */
	HashMap<String, List<Product>> productsByType;

	ProductTypeSelectAdapter typeAdapter;
	ProductSeclectAdapter productAdapter;

	private Resources resources;

	// 禁用搜索功能
	final void disableSearch() {
		// Greys out and disables the search button; onCreate calls this first because the query
		// starts empty.
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(getResources().getColor(
				R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}

	// 启用搜索功能
	final void enableSearch() {
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(getResources().getColor(
				R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// Loads the identity from the local database when the application has not cached it, then
		// adds userid and listid to the request parameters that both list requests send. Each
		// value is skipped when its part is missing.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null
				&& qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("userid", qkyApplication.identityList
					.getIdentity().getUserid());
		}
		if (qkyApplication.identityList != null
				&& qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList
					.getSocial().getListid());
		}
	}

	/**
	 * 网络请求-获取类型
	 */
	private void getProductTypeList() {
		// The response goes to ProductTypeCallback, which starts the product request on success.
		qkyApplication.httpConfig.qkyGetProductTypeList(abRequestParams,
				new ProductTypeCallback(context));
		// Shows the existing dialog if it is only hidden, otherwise builds a new one.
		if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context,
					R.string.loading);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 网络请求-获取所有的产品列表 目的是为了分类型显示
	 */
	private void getProductList() {		
		// Asks for one page of up to 10000 items, so grouping and searching can run locally on the
		// full list.
		abRequestParams.put("pageSize", "10000");// 一次获取所有的
		qkyApplication.httpConfig.qkyGetProductList(abRequestParams,
				new ProductListCallback(context));
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.gotoback)
	public void clickBack(View view) {
		finish();
	}

	/**
	 * 清空搜索
	 */
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view) {
		// Clearing the text fires the query box's text watcher with an empty string.
		KeyboardUtils.hideSoftKeybord(SelectProductActivity.this);
		queryEdit.getText().clear();
	}

	/**
	 * 选择项
	 * 
	 * @param view
	 */
	@OnClick(R.id.gotoromal)
	public void clickOk(View view) {
		Intent intent = new Intent();
		// Uses the same key that onCreate reads for preselected products.
		intent.putExtra("productlist", selectedList);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 查询
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_search_customer_image)
	public void clickSearch(View view) {
		KeyboardUtils.hideSoftKeybord(SelectProductActivity.this);
		String key = queryEdit.getText().toString();
		List<Product> menberArrys = new ArrayList<Product>();// 查询列表
		// An empty query leaves the current list as it is.
		if (!TextUtils.isEmpty(key)) {
			// Results come from every type, so the "all" row at index 0 is highlighted.
			typeAdapter.setSelectItem(0);
			typeAdapter.notifyDataSetInvalidated();
			menberArrys.clear();
			// Matches the name case-sensitively first, then its pinyin spelling
			// case-insensitively; the else-if adds each product at most once.
			for (Product product : allProducts) {
				String name = product.getName();
				// 汉字包含key
				if (name.indexOf(key) != -1) {
					menberArrys.add(product);
				} else if (PinyinHelper.getInstance().getSelling(name)
						.toLowerCase(Locale.US)
						.indexOf(key.toLowerCase(Locale.US)) != -1) {// 拼音包含key
					menberArrys.add(product);
				}
			}
			shownProducts.clear();
			shownProducts.addAll(menberArrys);
			productAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_product);
		ViewUtils.inject(this);
		resources = getResources();
		disableSearch();
		context = SelectProductActivity.this;
		productTypes = new ArrayList<ProductType>();
		allProducts = new ArrayList<Product>();
		shownProducts = new ArrayList<Product>();
		selectedList = new ArrayList<Product>();
		productsByType = new HashMap<String, List<Product>>();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			try {
				// A missing or wrongly typed extra is ignored, which leaves selectedProducts null,
				// so nothing is preselected.
				selectedProducts = (ArrayList<Product>) intent.getExtras().get(
						"productlist");
			} catch (Exception e) {
			}
		}
		// context must be set before this, since the database lookup in initParams uses it.
		initParams();
		getProductTypeList();
		// 设置首个被选中
		typeAdapter = new ProductTypeSelectAdapter(SelectProductActivity.this,
				R.layout.item_depart_list, productTypes);
		// Index 0 will hold the "all" entry that the type callback inserts.
		typeAdapter.setSelectItem(0);
		departList.setAdapter(typeAdapter);
		departList.setOnItemClickListener(new TypeFilterClickListener(this));
		// 选择产品
		productAdapter = new ProductSeclectAdapter(
				SelectProductActivity.this, R.layout.item_product_select,
				shownProducts);
		memberList.setAdapter(productAdapter);
		memberList.setOnItemClickListener(new ProductSelectClickListener(this));
		queryEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectProductActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectProductActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 网络请求类型的回调
	 */
	private class ProductTypeCallback extends NetworkErrorListener {

		public ProductTypeCallback(Context ctx) {
			super(ctx);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			// onFinish does nothing for this request, so a failure has to close the dialog itself.
			super.onFailure(statusCode, content, error);
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("SelectProductActivity", "dialog dismiss error");
			}
			AbLogUtil.i(context, "获取类型列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Code "1" means the list came back; any other code shows the server msg and closes
			// the dialog.
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				String code = json.getString("code");
				if ("1".equals(code)) {// 获取列表成功
					JSONArray items = json.getJSONArray("list");
					if (items != null) {
						fetchedTypes = JSON.parseArray(items.toString(),
								ProductType.class);
					}
					// When the response has no list, productTypes is not cleared.
					if (fetchedTypes != null) {
						productTypes.clear();
						productTypes.addAll(fetchedTypes);
					}
					ProductType all = new ProductType();
					all.setType(resources.getString(R.string.all));
					// Goes in at index 0, which the list callback and the search treat as the
					// whole-list entry.
					productTypes.add(0, all);
					typeAdapter.notifyDataSetChanged();
					// The product request starts only after the types arrive, because grouping
					// needs the final type list.
					getProductList();
				} else {
					AbToastUtil.showToast(context, json.getString("msg"));
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					} catch (Exception e) {
						AbLogUtil.e("SelectProductActivity",
								"dialog dismiss error");
					}
				}
			}
		}
	}

	/**
	 * 网络请求产品列表的回调
	 */
	private class ProductListCallback extends NetworkErrorListener {

		public ProductListCallback(Context ctx) {
			super(ctx);
		}

		@Override
		public void onFinish() {
			// Closes the dialog that the type request opened, once this request ends.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("SelectProductActivity", "dialog dismiss error");
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取活动列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("SelectProductActivity", "requestParams = "
					+ abRequestParams.getParamString());
			// Emptied first, so a response without a list leaves no products from before.
			if (fetchedProducts != null) {
				fetchedProducts.clear();
			}
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				String code = json.getString("code");
				// Code "0" only shows the server msg and leaves the lists untouched.
				if ("0".equals(code)) {
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(code)) {// 获取列表成功
					JSONArray items = json.getJSONArray("list");
					if (items != null) {
						fetchedProducts = JSON.parseArray(items.toString(),
								Product.class);
					}
					shownProducts.clear();// 要显示的
					if (fetchedProducts != null && fetchedProducts.size() > 0) {
						// Each preselected product is matched by sysid. A match is flagged, takes
						// the passed-in num and is added to selectedList, and the inner loop stops
						// at the first match. Passed-in products with no match are left out.
						if (selectedProducts != null) {
							for (Product product : selectedProducts) {
								for (Product fetchProduct : fetchedProducts) {
									if (product.getSysid().equals(
											fetchProduct.getSysid())) {// 如果是选中的
										fetchProduct.setSelect(true);
										fetchProduct.setNum(product.getNum());
										selectedList.add(fetchProduct);
										break;
									}
								}
							}
						}
						shownProducts.addAll(fetchedProducts);
					}
					// allProducts keeps the full list for searching after shownProducts is
					// narrowed.
					allProducts.addAll(shownProducts);
					// Builds productsByType. Index 0 ("all") gets a copy of every product, and
					// each other type gets the products whose type string equals its own. For
					// example, types [all, A, B] with products of type A, A and B give lists of 3,
					// 2 and 1.
					for (int i = 0; i < productTypes.size(); i++) {
						List<Product> products = new ArrayList<Product>();
						ProductType type = productTypes.get(i);
						if (type != null) {
							String typeStr = type.getType();
							if (i == 0) {// 所有
								products.addAll(shownProducts);
								productsByType.put(typeStr, products);
							} else {
								// 集合类型相同的
								for (int j = 0; j < shownProducts.size(); j++) {
									Product product = shownProducts.get(j);
									if (product != null && typeStr != null
											&& typeStr.equals(product.getType())) {
										products.add(product);
									}
								}
								productsByType.put(typeStr, products);
							}
						}
					}
					productAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
