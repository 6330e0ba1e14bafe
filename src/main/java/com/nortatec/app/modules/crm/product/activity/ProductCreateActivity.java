package com.nortatec.app.modules.crm.product.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Product;
import com.nortatec.app.model.crm.ProductType;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.utils.FileUploader;

/**
 * Adds a product, or edits the one passed as "product": name, category, unit price, unit, remark
 * and a picture. The picture (taken here, picked here, or the "filePath" the product list took)
 * is uploaded first and UploadResultHandler then saves the product; without one it is saved at once.
 */
public class ProductCreateActivity extends BaseActivity implements FileUploader.UploadListener {
	@ViewInject(R.id.iv_product_image)
	private ImageView imageView;
	@ViewInject(R.id.et_product_name)
	EditText nameInput;
	@ViewInject(R.id.tv_product_category)
	TextView categoryView;
	@ViewInject(R.id.et_product_price)
	EditText priceInput;
	@ViewInject(R.id.et_product_unit)
	EditText unitInput;
	@ViewInject(R.id.et_product_remark)
	EditText remarkInput;

	Context context;
	File tempFile;
	Uri cameraUri;
	/** the picture to upload with the product, if any */
	private String imagePath;
	/**
	 * Sent as productid: "0" when adding, or the sysid of the product being edited.
	 */
	String productId = "0";
	String nameText, typeName, priceText, unitText, remarkText;
	/**
	 * Set when the upload starts, so further taps on save are ignored; AddProductCallback.onFinish
	 * clears it.
	 */
	boolean uploading = false;
	Dialog progressDialog;
	/**
	 * Created with the activity, on the main thread, so upload results posted to it are handled
	 * there. It gets what 4 when an upload starts, then 2 on success or 0 on failure.
	 */
	Handler handler = new UploadResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_create);
		ViewUtils.inject(this);
		context = this;
		priceInput.addTextChangedListener(new AmountTextWatcher(this));
		Intent intent = getIntent();
		// With no "filePath" extra, imagePath is null and the image view is left as it is.
		setImage(intent.getStringExtra("filePath"));
		// getExtras() is null when the intent has no extras at all, so it is checked before
		// get("product").
		Product product = intent.getExtras() == null ? null : (Product) intent.getExtras().get("product");
		if (product != null) {
			productId = product.getSysid();
			nameInput.setText(product.getName());
			categoryView.setText(product.getType());
			priceInput.setText(product.getPrice());
			unitInput.setText(product.getUnit());
			remarkInput.setText(product.getRemark());
		}
	}

	/**
	 * A fixed name, so each new picture overwrites the previous temp file.
	 */
	String getTempImageName() {
		return "temp_product_image.jpg";
	}

	private void setImage(String path) {
		imagePath = path;
		if (!TextUtils.isEmpty(path)) {
			// decodeFile returns null for a file it cannot decode, which leaves the view empty.
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	@OnClick(R.id.tv_title_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.iv_product_image)
	private void clickImage(View v) {
		View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Each listener gets the dialog so it can close it.
		dialogView.findViewById(R.id.btn_choice_picture).setOnClickListener(new PickImageListener(this, dialog));
		dialogView.findViewById(R.id.btn_choice_camera).setOnClickListener(new CaptureImageListener(this, dialog));
		dialogView.findViewById(R.id.btn_choice_cancel).setOnClickListener(new DismissListener(this, dialog));
	}

	@OnClick(R.id.tv_product_category)
	private void clickCategory(View v) {
		Intent intent = new Intent(context, ProductTypeActivity.class);
		// Passes the category shown now.
		intent.putExtra("currentdic", categoryView.getText().toString());
		// type "1": new categories may be added there
		intent.putExtra("type", "1");
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.tv_title_save)
	private void clickSave(View v) {
		// Ignores taps while an upload or save is still running.
		if (uploading) {
			return;
		}
		// Stored in fields, which are still set after this call returns while an upload is
		// pending.
		nameText = nameInput.getText().toString().trim();
		typeName = categoryView.getText().toString().trim();
		if (TextUtils.isEmpty(nameText)) {
			Toast.makeText(context, R.string.product_name_remind, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(typeName)) {
			Toast.makeText(context, R.string.product_type_remind, Toast.LENGTH_SHORT).show();
			return;
		}
		// With a picture, no save request is sent here; onUploadDone and the handler take over.
		if (!TextUtils.isEmpty(imagePath)) {
			uploading = true;
			handler.sendEmptyMessage(4);
			FileUploader uploader = FileUploader.getInstance();
			uploader.setOnUploadProcessListener(this);
			uploader.uploadFile(imagePath, "img", QKYHttpConfig.siteUrl + "manyresources", null);
			return;
		}
		// identityList is loaded from the database if it is not in memory. listid and userid are
		// left out if it is still null.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());
		}
		abRequestParams.put("productid", productId);
		abRequestParams.put("name", nameText);
		abRequestParams.put("type", typeName);
		abRequestParams.put("unit", unitInput.getText().toString().trim());
		abRequestParams.put("price", priceInput.getText().toString().trim());
		abRequestParams.put("remark", remarkInput.getText().toString().trim());
		// Price, unit and remark are read from the inputs at send time and may be empty.
		qkyApplication.httpConfig.qkyAddProduct(abRequestParams, new AddProductCallback());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result changes nothing, whatever the request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 0 is the category picker, which answers a ProductType as "dic".
		case 0:
			if (data != null && data.getExtras() != null) {
				ProductType type = (ProductType) data.getExtras().get("dic");
				if (type != null) {
					categoryView.setText(type.getType());
				}
			}
			break;
		// 1024 is the camera. It wrote into tempFile, so tempFile must already be set when this
		// result arrives; data is not read.
		case 1024:
			setImage(tempFile.getPath());
			break;
		// 1025 is a picked picture. Its content is copied into tempFile so the upload gets a plain
		// file path.
		case 1025:
			if (data != null && data.getData() != null) {
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(tempFile);
					byte[] buffer = new byte[8192];
					// read returns -1 at end of stream, which ends the loop.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					out.close();
					setImage(tempFile.getPath());
				} catch (Exception e) {
					// If the copy fails, the toast is shown and the picture chosen before stays.
					AbToastUtil.showToast(context, R.string.fail);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// An upload code of 1 becomes what 2 and any other code becomes 0; the server message goes
		// along as obj.
		msg.what = responseCode == 1 ? 2 : 0;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}

	/** The product is saved: the list screen reloads when it shows again. */
	class AddProductCallback extends NetworkErrorListener {
		AddProductCallback() {
			super(ProductCreateActivity.this);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// A code of "1" means saved. RESULT_OK tells the caller, and any other code shows the
			// server's msg.
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				setResult(RESULT_OK);
				finish();
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}

		@Override
		public void onFinish() {
			// Cleared on success and on failure alike, so save can be tapped again.
			uploading = false;
			// dismiss can throw once the activity's window is gone; that error is dropped.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}
}
