/*
 * Turns upload messages into UI steps for ProductCreateActivity. A what of 4 shows the sending
 * dialog, and 0 ends the upload with a failure toast. A what of 2 carries the upload response: on
 * success the form fields are read, checked and posted with that raw response through
 * qkyAddProduct, whose result goes to the activity's AddProductCallback. Each failure path shows a
 * toast and dismisses the dialog without setting it to null, so case 4 can show the same dialog
 * again.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageUpload;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

class UploadResultHandler extends Handler {
	final ProductCreateActivity activity;
	
	UploadResultHandler(ProductCreateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// 图片上传成功
			activity.uploading = false;
			// The raw response text is kept as it is and is sent later as "urljson".
			String urlJson =""+msg.obj;
			AbLogUtil.i(activity.context, urlJson);
			AbLogUtil.i(activity.context, msg.obj.toString());
			JSONObject json = JSON.parseObject(msg.obj.toString());
			String result = json == null ? null : json.getString("msg");
			// Success needs msg equal to "1" and a non-empty items array whose first entry parsed
			// to a non-null object.
			if (result != null && result.equals("1")) {
				JSONArray items = json.getJSONArray("items");
				List<ImageUpload> imageUploads = JSON.parseArray(items.toString(),
						ImageUpload.class);
				if (imageUploads != null && imageUploads.size() > 0) {
					if (imageUploads.get(0) == null) {// 失败
						AbToastUtil.showToast(activity.context, R.string.fail);
						try {
							if (activity.progressDialog != null) {
								activity.progressDialog.dismiss();
							}
						} catch (Exception e) {
						}
						return;
					}
					// Form values are read now, after the upload, so edits made during the upload
					// are included.
					activity.nameText = activity.nameInput.getText().toString().trim();
					activity.typeName = activity.categoryView.getText().toString().trim();
					activity.priceText = activity.priceInput.getText().toString().trim();
					activity.unitText = activity.unitInput.getText().toString().trim();
					activity.remarkText = activity.remarkInput.getText().toString().trim();
					// Identity values come from the database when not cached, and each is added
					// only when present.
					if (activity.qkyApplication.identityList == null) {
						activity.qkyApplication.identityList = DbUtil.getIdentityList(activity.context);
					}
					if (activity.qkyApplication.identityList != null && activity.qkyApplication.identityList.getSocial() != null) {
						activity.abRequestParams.put("listid", activity.qkyApplication.identityList.getSocial().getListid());
					}
					if (activity.qkyApplication.identityList != null && activity.qkyApplication.identityList.getIdentity() != null) {
						activity.abRequestParams.put("userid", activity.qkyApplication.identityList.getIdentity().getUserid());
					}
					activity.abRequestParams.put("productid", activity.productId);
					// Name and type are required: if either is empty, a toast shows and the
					// handler stops before any request is sent. Unit, price and remark may be
					// empty.
					if (!TextUtils.isEmpty(activity.nameText)) {
						activity.abRequestParams.put("name", activity.nameText);
					} else {
						Toast.makeText(activity.context, R.string.product_name_remind, Toast.LENGTH_SHORT).show();
						try {
							if (activity.progressDialog != null) {
								activity.progressDialog.dismiss();
							}
						} catch (Exception e) {
						}
						return;
					}
					if (!TextUtils.isEmpty(activity.typeName)) {
						activity.abRequestParams.put("type", activity.typeName);
					} else {
						Toast.makeText(activity.context, R.string.product_type_remind, Toast.LENGTH_SHORT).show();
						try {
							if (activity.progressDialog != null) {
								activity.progressDialog.dismiss();
							}
						} catch (Exception e) {
						}
						return;
					}
					// price is sent as shown on screen, commas included, for example "1,234.5".
					activity.abRequestParams.put("unit", activity.unitText);
					activity.abRequestParams.put("price", activity.priceText);
					activity.abRequestParams.put("remark", activity.remarkText);
					activity.abRequestParams.put("urljson", urlJson);
					// The add request is sent only here; AddProductCallback on the activity
					// handles its response.
					activity.qkyApplication.httpConfig.qkyAddProduct(activity.abRequestParams,activity.new AddProductCallback());
					AbLogUtil.i(activity.context, ""+activity.abRequestParams.getParamString());
				} else {
					AbToastUtil.showToast(activity.context, R.string.fail);
					try {
						if (activity.progressDialog != null) {
							activity.progressDialog.dismiss();
						}
					} catch (Exception e) {
					}
					return;
				}
			} else {
				AbToastUtil.showToast(activity.context, R.string.fail);
				try {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
			break;
		// The upload failed: this ends the upload state and tells the user.
		case 0:
			activity.uploading = false;
			try {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			AbToastUtil.showToast(activity.context, R.string.fail);
			break;
		// The upload is starting: shows the sending dialog, reusing one that exists but is hidden.
		case 4:
			// 上传图片
			if (activity.progressDialog == null) {
				activity.progressDialog = QkyCommonUtils.createProgressDialog(activity.context, R.string.sending);
				activity.progressDialog.show();
			} else if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
