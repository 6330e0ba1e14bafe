/*
 * Lists product types from the server for the user to pick, opened with extras "currentdic",
 * "isSearch" and "type". A "type" of "1" shows an add button that opens AddCategoryActivity; a
 * category created there is passed straight back to the caller under "dic" and this screen closes.
 * The list request is sent only when identity data with social info is available, and a progress
 * dialog stays up until the callback's onFinish. In search mode an "all" entry is placed at the
 * top, and the entry matching currentdic is highlighted.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.ProductType;
import com.nortatec.app.modules.crm.product.adapter.ProductTypeAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeActivity extends BaseActivity
{
	private Context context;
	
	private List<ProductType> fetchedTypes;
	private List<ProductType> types;
	
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.title_right_btn)
	private ImageView rightButton;
	
	ProductTypeAdapter adapter;
	
	private Dialog progressDialog;
	
	private Resources resources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_product_type);
		ViewUtils.inject(this);
		resources = getResources();
		types = new ArrayList<ProductType>();
		
		context = this;
		Intent it = getIntent();
		if (it != null)
		{
			currentType = it.getStringExtra("currentdic");
			isSearchMode = it.getBooleanExtra("isSearch", false);
			typeMode = it.getStringExtra("type");
			if ("1".equals(typeMode))
			{
				rightButton.setVisibility(View.VISIBLE);
			}
			
			// Defaults to "" so the equals calls in onSuccess have a non-null receiver.
			if (currentType == null)
			{
				currentType = "";
			}
		}
		
		adapter = new ProductTypeAdapter(context, R.layout.item_search_conpany_number, types);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProductTypeItemClickListener(this));
		initialize();
	}
	
	private void initialize()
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
				// The request goes out before the dialog is created; onFinish dismisses the dialog
				// and sets it to null.
				qkyApplication.httpConfig.qkyGetProductTypeList(abRequestParams, new ProductTypeListCallback(context));
				// 创建对话加载框并显示
				if (progressDialog == null)
				{
					progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
					progressDialog.show();
				}
				else if (progressDialog.isShowing() == false)
				{
					progressDialog.show();
				}
			}
		}
	}
	
	@OnClick(R.id.title_right_btn)
	private void addProductCategory(View view)
	{
		Intent intent = new Intent(context, AddCategoryActivity.class);
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.title_back)
	public void clickBack(View view)
	{
		finish();
	}
	
	boolean isSearchMode = false;
	private String typeMode = "";
	private String currentType;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// Result from AddCategoryActivity.
		case 1:
			if (resultCode == Activity.RESULT_OK)
			{
				ProductType category = null;
				if ((data != null) && (data.getExtras() != null))
				{
					category = (ProductType) data.getExtras().get("category");
				}
				
				if (category != null)
				{
					Intent intent = new Intent();
					// Uses the "dic" key that ProductMainActivity reads for a chosen type, so a
					// new category is selected there immediately.
					intent.putExtra("dic", category);
					setResult(Activity.RESULT_OK, intent);
					Log.d("example_user", category + "   11");
					finish();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	private class ProductTypeListCallback extends NetworkErrorListener
	{
		
		public ProductTypeListCallback(Context context)
		{
			super(context);
		}
		
		public void onFailure(final int statusCode, final String content, final Throwable error)
		{
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取类型列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		public void onStart()
		{
			
		}
		
		public void onFinish()
		{
			try
			{
				// Dismissal is wrapped in try/catch and the reference nulled, so initialize
				// creates a fresh dialog next time.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			catch (Exception e)
			{
				AbLogUtil.e("ProductTypeActivity", "dialog dismiss error");
			}
		}
		
		public void onSuccess(final int statusCode, final String content)
		{
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject == null)
			{
				return;
			}
			
			if ("1".equals(jsonObject.getString("code")))
			{
				JSONArray array = jsonObject.getJSONArray("list");
				if (array != null)
				{
					fetchedTypes = JSON.parseArray(array.toString(), ProductType.class);
				}
				// If the response lacks "list", fetchedTypes still holds the previous response and
				// those types are shown again.
				types.clear();
				if (fetchedTypes != null)
				{
					types.addAll(fetchedTypes);
				}
				// Inserting at index 0 shifts every server entry down by one. The "all" entry is
				// preselected when no current type was passed.
				if (isSearchMode)
				{
					ProductType type = new ProductType();
					type.setType(resources.getString(R.string.all));
					types.add(0, type);
					if ("".equals(currentType))
					{
						adapter.setSelectItem(0);
					}
				}
				// The first entry whose name equals currentType is selected, e.g. a type at server
				// index 2 is found at index 3 in search mode.
				for (int i = 0; i < types.size(); i++)
				{
					if (currentType.equals(types.get(i).getType()))
					{
						adapter.setSelectItem(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			else
			{
				// Any code other than "1" only shows the server's message and leaves the list as
				// it was.
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
		}
	};
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("ProductTypeActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("ProductTypeActivity");
		MobclickAgent.onResume(this);
	}
}
