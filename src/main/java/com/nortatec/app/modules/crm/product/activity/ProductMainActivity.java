/*
 * Shows a paged, pull-to-refresh list of products fetched from the server, filtered by a type
 * picked in ProductTypeActivity and by a typed search name. A header refresh resets pageNum to 1
 * and a footer load increments it. Both write pageNum, types and name into the shared
 * abRequestParams and send the same list request with a ProductListCallback. That callback appends
 * the result to allProducts, copies it into the adapter's products list, and rolls pageNum back
 * when a page fails or comes back empty. A camera button captures a photo (request 1024), crops it
 * to a square (1026), saves it and opens ProductCreateActivity with the saved path.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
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
import com.nortatec.app.modules.crm.product.adapter.ProductAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.image.ImageDecodeUtils;
import com.nortatec.core.utils.ImageUtils.BitmapSaver;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductMainActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener
{
	Context context;
	protected File imageFile;
	private Uri photoUri;
	
	AbPullToRefreshView refreshView;
	
	@ViewInject(R.id.list)
	private ListView listView;
	
	// 本次请求到的产品
	private List<Product> fetchedProducts;
	/**
	 * Holds every page loaded since the last page-1 response, whereas products is the list object
	 * handed to the adapter and only refilled from this one.
	 */
	private List<Product> allProducts; // 全部产品
	private List<Product> products; // 当前展示的产品
	
	ProductAdapter adapter;
	
	
	/**
	 * One-based page index that callbacks can roll back; onFinish lifts it back to 1 if a failed
	 * page-1 request drops it to 0.
	 */
	private int pageNum = 1;
	/**
	 * Sent as the "name" parameter on every list request; only clickSearch changes it, so a search
	 * stays applied across later refreshes and footer loads.
	 */
	String name = "";
	
	boolean searchActive = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_main);
		ViewUtils.inject(this);
		context = this;
		
		// Must run before the adapter is built, because the adapter is given the products list
		// created here.
		initLists();
		// Puts "listid" into abRequestParams before the first refresh, so every later list request
		// carries it.
		loadIdentity();
		
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		adapter = new ProductAdapter(context, R.layout.item_product, products);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProductItemClickListener(this));
		searchInput.addTextChangedListener(new ProductSearchWatcher(this));
		
		refreshView.headerRefreshing(); // 手动刷新
		updateRightButtons();
	}
	
	@ViewInject(R.id.title)
	private TextView titleText;
	
	@ViewInject(R.id.title_right_btn)
	private ImageView rightButton;
	
	@ViewInject(R.id.title_camera)
	private ImageView cameraButton;
	
	@ViewInject(R.id.query)
	private EditText searchInput;
	
	@ViewInject(R.id.tv_select_type)
	private TextView typeSelectText;
	
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;
	
	@ViewInject(R.id.search_customer_image)
	private ImageView searchIcon;
	
	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;
	
	private String headImagePath;
	
	private String getTempImageName()
	{
		return "temp_image_user_head.jpg";
	}
	
	/**
	 * The crop writes its output to photoUri, so the image is decoded from there, not from the
	 * result intent. It is re-saved at quality 100 under the fixed temp name, and
	 * ProductCreateActivity receives both the file path and the URI.
	 */
	private void handleCroppedImage(Intent result)
	{
		if (photoUri != null)
		{
			Bitmap bitmap = ImageDecodeUtils.decodeUriAsBitmap(context, photoUri);
			if (bitmap != null)
			{
				BitmapSaver.saveBmpToSd(AbFileUtil.getImageDownloadDir(context) + "/" + getTempImageName(), bitmap, 100);
				headImagePath = AbFileUtil.getImageDownloadDir(context) + "/" + getTempImageName();
				if (headImagePath != null)
				{
					Intent intent = new Intent(context, ProductCreateActivity.class);
					intent.putExtra("filePath", headImagePath);
					intent.putExtra("photo", photoUri);
					
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Requests a 1:1 crop of outputSize by outputSize pixels, e.g. 500 gives 500x500. Because
	 * return-data is false, the result is written to photoUri rather than returned in the intent,
	 * so photoUri must be set before this runs.
	 */
	private void startCrop(Uri uri, int outputSize)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("return-data", false);
		intent.putExtra("output", photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 1026);
	}
	
	private void updateRightButtons()
	{
		// Reads the first and third flags, so the returned list needs at least three entries.
		// Either flag being true shows the create and camera buttons and the manager title.
		ArrayList<Boolean> user = QkyCommonUtils.GetProxy(context);
		if (user.get(0) || user.get(2))
		{
			rightButton.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
			titleText.setText(getResources().getString(R.string.product_manager));
		}
		else
		{
			// INVISIBLE hides the buttons but keeps their layout space, so the title does not
			// shift.
			rightButton.setVisibility(View.INVISIBLE);
			cameraButton.setVisibility(View.INVISIBLE);
			titleText.setText(getResources().getString(R.string.product_company));
		}
	}
	
	private void initLists()
	{
		products = new ArrayList<Product>();
		allProducts = new ArrayList<Product>();
	}
	
	@OnClick(R.id.title_camera)
	private void clickCamera(View view)
	{
		// Each capture reuses the same temp file name, overwriting the previous photo.
		imageFile = new File(AbFileUtil.getImageDownloadDir(context), getTempImageName());
		photoUri = Uri.fromFile(imageFile);
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(it, 1024);
	}
	
	@OnClick(R.id.title_right_btn)
	private void createProduct(View view)
	{
		Intent intent = new Intent(context, ProductCreateActivity.class);
		startActivity(intent);
	}
	
	private void loadIdentity()
	{
		if (qkyApplication.identityList == null)
		{
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		
		if (qkyApplication.identityList != null)
		{
			if (qkyApplication.identityList.getSocial() != null)
			{
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
	}
	
	/**
	 * 解除禁用搜索框
	 * */
	final void enableSearch()
	{
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	
	/**
	 * 禁用搜索框
	 * */
	final void disableSearch()
	{
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon);
	}
	
	@OnClick(R.id.title_back)
	public void clickBack(View view)
	{
		finish();
	}
	
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view)
	{
		KeyboardUtils.hideSoftKeybord(this);
		searchInput.getText().clear();
	}
	
	@OnClick(R.id.search_customer)
	public void clickSearch(View view)
	{
		String searchKey = searchInput.getText().toString();
		// A blank key returns early, leaving the previous name in effect.
		if (TextUtils.isEmpty(searchKey) != false)
		{
			return;
		}
		KeyboardUtils.hideSoftKeybord(this);
		name = searchKey;
		searchActive = true;
		refreshView.headerRefreshing();
	}
	
	@OnClick(R.id.ll_select_type)
	public void clickType(View view)
	{
		Intent intent = new Intent(context, ProductTypeActivity.class);
		// isSearch makes the type screen prepend an "all" entry, and currentdic lets it highlight
		// the type now in use.
		intent.putExtra("currentdic", currentDic);
		intent.putExtra("isSearch", true);
		startActivityForResult(intent, 0);
	}
	
	private String currentDic = "";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes here: 1024 camera capture, 1025 picked image, 1026 crop result, 0 type
		// selection.
		if (requestCode == 1024)
		{
			if (resultCode != Activity.RESULT_OK)
			{
				return;
			}
			// Rebuilds the same temp path that clickCamera used when imageFile is null, so the
			// crop still reads the captured file and writes back through photoUri.
			if (imageFile == null)
			{
				imageFile = new File(AbFileUtil.getImageDownloadDir(context), getTempImageName());
				photoUri = Uri.fromFile(imageFile);
			}
			Uri imageUri = Uri.fromFile(imageFile);
			startCrop(imageUri, 500);
			return;
		}
		if (requestCode == 1025)
		{
			if (data != null)
			{
				Uri selectedImage = data.getData();
				startCrop(selectedImage, 500);
			}
			return;
		}
		if (requestCode == 1026)
		{
			if (data != null)
			{
				handleCroppedImage(data);
			}
			return;
		}
		switch (requestCode)
		{
		case 0:
			if (resultCode == Activity.RESULT_OK)
			{
				ProductType type = null;
				boolean isAll = false;
				if ((data != null) && (data.getExtras() != null))
				{
					type = (ProductType) data.getExtras().get("dic");
					isAll = data.getBooleanExtra("isAll", false);
				}
				
				if (type != null)
				{
					// The label shows the chosen type's name even for the "all" entry. In that
					// case currentDic is then cleared, so no type filter is sent, e.g. the label
					// reads the "all" text while types="".
					currentDic = type.getType();
					typeSelectText.setText(currentDic);
					if (isAll)
					{
						currentDic = "";
					}
					refreshView.headerRefreshing(); // 手动刷新
				}
				else
				{
					currentDic = "";
					typeSelectText.setText(currentDic);
					refreshView.headerRefreshing(); // 手动刷新
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		// Incremented before the request; the callback decrements it again if the page fails or is
		// empty, so the next pull asks for the same page.
		pageNum++;
		abRequestParams.put("pageNum", pageNum + "");
		abRequestParams.put("types", currentDic + "");
		abRequestParams.put("name", name + "");
		qkyApplication.httpConfig.qkyGetProductList(abRequestParams, new ProductListCallback(context));
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		pageNum = 1;
		abRequestParams.put("types", currentDic + "");
		abRequestParams.put("pageNum", pageNum + "");
		abRequestParams.put("name", name + "");
		qkyApplication.httpConfig.qkyGetProductList(abRequestParams, new ProductListCallback(context));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("ProductMainActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("ProductMainActivity");
		MobclickAgent.onResume(this);
		refreshView.headerRefreshing(); // 手动刷新
	}
	
	private class ProductListCallback extends NetworkErrorListener
	{
		
		public ProductListCallback(Context context)
		{
			super(context);
		}
		
		public void onFailure(final int statusCode, final String content, final Throwable error)
		{
			super.onFailure(statusCode, content, error);
			// With a failed page-1 refresh this gives 0, which onFinish turns back into 1.
			pageNum--;
			AbLogUtil.i(context, "获取活动列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		public void onStart()
		{
			
		}
		
		public void onFinish()
		{
			// Both indicators are finished after every response, since the same callback serves
			// header and footer loads.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			
			if (pageNum <= 0)
			{
				pageNum = 1;
			}
		}
		
		public void onSuccess(final int statusCode, final String content)
		{
			LogUtils.i("ProductMainActivity", "requestParams = " + abRequestParams.getParamString());
			// Clears the previous batch first. If the response has no "list", fetchedProducts
			// stays empty and the size check below rolls pageNum back.
			if (fetchedProducts != null)
			{
				fetchedProducts.clear();
			}
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject == null)
			{
				return;
			}
			// Code "0" shows the server message and undoes the page step; codes other than "0" and
			// "1" change nothing.
			if ("0".equals(jsonObject.getString("code")))
			{
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
				pageNum--;
			}
			else if ("1".equals(jsonObject.getString("code")))
			{
				JSONArray array = jsonObject.getJSONArray("list");
				if (array != null)
				{
					fetchedProducts = JSON.parseArray(array.toString(), Product.class);
				}
				// Page 1 replaces everything, and later pages append, e.g. pages 1 and 2 of 10
				// items each leave 20 rows.
				if (pageNum == 1)
				{
					allProducts.clear();
				}
				if (fetchedProducts != null)
				{
					// An empty page rolls the counter back, e.g. an empty page 3 leaves pageNum at
					// 2, so the next footer load asks for 3 again.
					if (fetchedProducts.size() > 0)
					{
						allProducts.addAll(fetchedProducts);
					}
					else
					{
						pageNum--;
					}
				}
				else
				{
					pageNum--;
				}
				// Refills the list in place rather than reassigning it, because the adapter holds
				// this same list object.
				products.clear();
				products.addAll(allProducts);
				adapter.notifyDataSetChanged();
			}
		}
	};
}
