package com.nortatec.app.modules.newcrm.agreement.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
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
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.model.crm.MoneyRecord;
import com.nortatec.app.model.crm.Product;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.app.modules.newcrm.agreement.adapter.CrmMoneyRecordAdapter;
import com.nortatec.app.modules.newcrm.agreement.adapter.CrmProductAdapter;
import com.nortatec.app.modules.newcrm.record.CrmRecordAdapter;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanListActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.utils.FileUploader;

/**
 * A contract: its terms, products and the payments received, and the follow-up records written on
 * it (text, or a picture that is uploaded first). From here it is edited, a payment is added, its
 * return plans and attachments are opened. It opens on a contract ("agreement") or on its id
 * ("agreementid") and is fetched again whenever a screen opened from here has changed it, or an edit
 * has broadcast com.qikyun.action_crm_new_agreement.
 */
public class CrmAgreementDetailActivity extends BaseActivity implements FileUploader.UploadListener {
	/**
	 * Edit, add payment and attachments all return under this code; any of them returning
	 * RESULT_OK fetches the contract again.
	 */
	private static final int REQUEST_CHANGE = 1;
	/**
	 * Album result; only the first picked image is uploaded, as one picture record.
	 */
	private static final int REQUEST_PICTURE = 2;

	@ViewInject(R.id.tv_agreement_theme)
	private TextView themeText;
	@ViewInject(R.id.tv_customer_name)
	private TextView customerText;
	@ViewInject(R.id.tv_agreement_total_money)
	private TextView totalMoneyText;
	@ViewInject(R.id.tv_agreement_return_money)
	private TextView returnMoneyText;
	@ViewInject(R.id.tv_agreement_not_return_money)
	private TextView notReturnMoneyText;
	@ViewInject(R.id.tv_agreement_status)
	private TextView statusText;
	@ViewInject(R.id.tv_agreement_signatory_date)
	private TextView signatoryDateText;
	@ViewInject(R.id.tv_agreement_attachment)
	private TextView attachmentText;
	@ViewInject(R.id.lv_products)
	private ListView productListView;
	@ViewInject(R.id.lv_money_records)
	private ListView moneyListView;
	@ViewInject(R.id.lv_records)
	private ListView recordListView;
	@ViewInject(R.id.et_record_text)
	private EditText recordEdit;
	@ViewInject(R.id.ll_upload_process)
	LinearLayout processContainer;

	Context context;
	CrmAgreement agreement;
	private String agreementId;
	private List<Product> products = new ArrayList<Product>();
	private List<MoneyRecord> moneyRecords = new ArrayList<MoneyRecord>();
	private List<CrmRecord> records = new ArrayList<CrmRecord>();
	private CrmProductAdapter productAdapter;
	private CrmMoneyRecordAdapter moneyAdapter;
	CrmRecordAdapter recordAdapter;
	/** the record whose delete was tapped */
	int selectedIndex = -1;
	/**
	 * Shared by the record list fetch and the record save, so keys put for a save (crmtext,
	 * recordid, customerid, urljson) stay on later list requests.
	 */
	AbRequestParams recordParams;
	Dialog progressDialog;
	Handler handler = new UploadImageHandler(this);
	private final BroadcastReceiver agreementReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadAgreement();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_agreement_detail);
		ViewUtils.inject(this);
		context = this;
		// Registered before the id check: onDestroy always unregisters, so it must be registered
		// even when the screen finishes at once.
		registerReceiver(agreementReceiver, new IntentFilter("com.qikyun.action_crm_new_agreement"));
		Intent intent = getIntent();
		agreementId = intent.getStringExtra("agreementid");
		// A passed contract wins over "agreementid"; its sysid replaces that id.
		if (intent.getExtras() != null && intent.getExtras().get("agreement") != null) {
			agreement = (CrmAgreement) intent.getExtras().get("agreement");
			agreementId = agreement.getSysid();
		}
		// Neither a contract nor an id leaves nothing to show or fetch.
		if (TextUtils.isEmpty(agreementId)) {
			finish();
			return;
		}
		// These params hold only the common fields and agreementid, so the list call answers with
		// this one contract.
		QkyCommonUtils.initCommonParams(context, abRequestParams);
		abRequestParams.put("agreementid", agreementId);
		recordParams = new AbRequestParams();
		QkyCommonUtils.initCommonParams(context, recordParams);
		// Type "3" with typeid ties the records to this contract; the attachments screen is given
		// the same "3".
		recordParams.put("type", "3");
		recordParams.put("typeid", agreementId);

		productAdapter = new CrmProductAdapter(context, R.layout.item_agreement_product, products);
		productListView.setAdapter(productAdapter);
		moneyAdapter = new CrmMoneyRecordAdapter(context, R.layout.item_money_record, moneyRecords);
		moneyListView.setAdapter(moneyAdapter);
		recordAdapter = new CrmRecordAdapter(context, R.layout.crm_item_record_list, records);
		recordAdapter.setCommentClickListener(new RecordDeleteClickListener(this));
		recordListView.setAdapter(recordAdapter);
		// A passed contract is shown at once; with null payments the payment list stays empty
		// until the fetch answers.
		if (agreement != null) {
			bindAgreement(null);
		}
		// Fetched even when a contract was passed, because payments only come with the server's
		// answer.
		loadAgreement();
		loadRecords();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(agreementReceiver);
	}

	private void loadAgreement() {
		qkyApplication.httpConfig.qkyGetAgreementList(abRequestParams, new AgreementDetailCallback(context));
	}

	void loadRecords() {
		// Always page 1 of at most 50, so after a save or delete reload the list holds only the
		// newest 50.
		recordParams.put("pageNum", "1");
		recordParams.put("pageSize", "50");
		qkyApplication.httpConfig.qkyGetRecordList(recordParams, new RecordListCallback(context));
	}

	/** Shows the contract; payments come with the answer, beside the contract's own fields. */
	private void bindAgreement(JSONArray payments) {
		themeText.setText(agreement.getTheme());
		customerText.setText(agreement.getCustomer() == null ? "" : agreement.getCustomer().getCustomername());
		totalMoneyText.setText(QkyCommonUtils.formatMoneyToNormal(agreement.getTotalmoney()));
		returnMoneyText.setText(QkyCommonUtils.formatMoneyToNormal(agreement.getReturnmoney()));
		notReturnMoneyText.setText(QkyCommonUtils.formatMoneyToNormal(agreement.getNotreturnmoney()));
		statusText.setText(agreement.getStatus());
		signatoryDateText.setText(agreement.getSignatorydate());
		// A contract without pictures shows a count of 0.
		int attachments = agreement.getPictures() == null ? 0 : agreement.getPictures().size();
		attachmentText.setText(String.format(getString(R.string.agreement_attachment_count), attachments));
		products.clear();
		if (agreement.getProductList() != null) {
			products.addAll(agreement.getProductList());
		}
		productAdapter.notifyDataSetChanged();
		// Null (the prefill path) keeps the payments shown; an empty array clears them.
		if (payments != null) {
			moneyRecords.clear();
			// Parsed again from its JSON text to map the entries onto MoneyRecord.
			moneyRecords.addAll(JSON.parseArray(payments.toJSONString(), MoneyRecord.class));
			moneyAdapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.tv_title_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.tv_agreement_edit)
	private void clickEdit(View v) {
		// Nothing opens until a contract is known, e.g. while only an id was given and the fetch
		// has not answered.
		if (agreement != null) {
			startActivityForResult(new Intent(context, CrmAgreementEditActivity.class).putExtra("agreement", agreement), REQUEST_CHANGE);
		}
	}

	@OnClick(R.id.tv_agreement_add_money)
	private void clickAddMoney(View v) {
		if (agreement != null) {
			startActivityForResult(new Intent(context, CrmAgreementAddReturnMoneyActivity.class).putExtra("agreement", agreement), REQUEST_CHANGE);
		}
	}

	@OnClick(R.id.tv_agreement_return_plan)
	private void clickReturnPlans(View v) {
		if (agreement != null) {
			startActivity(new Intent(context, ReturnPlanListActivity.class).putExtra("agreement", agreement));
		}
	}

	@OnClick(R.id.tv_agreement_attachment)
	private void clickAttachments(View v) {
		if (agreement != null) {
			Intent intent = new Intent(context, AgreementAttachmentActivity.class);
			intent.putExtra("agreementId", agreementId);
			intent.putExtra("type", "3");
			// The attachments screen gets a new list, so the contract's own list is not handed
			// over.
			intent.putExtra("attachment", agreement.getPictures() == null ? new ArrayList<CrmAttachment>()
					: new ArrayList<CrmAttachment>(agreement.getPictures()));
			startActivityForResult(intent, REQUEST_CHANGE);
		}
	}

	@OnClick(R.id.tv_record_send)
	private void clickSendRecord(View v) {
		String text = recordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			AbToastUtil.showToast(context, R.string.record_content_null);
			return;
		}
		// The shared params may still hold urljson from an earlier picture record; removed so this
		// record is text only.
		recordParams.remove("urljson");
		recordParams.put("crmtext", text);
		recordParams.put("recordid", "0");
		// Before the contract has loaded, the customer id is sent empty.
		recordParams.put("customerid", agreement == null ? "" : agreement.getCustomerid());
		qkyApplication.httpConfig.qkyAddOrEditRecord(recordParams, new RecordSaveCallback(context));
	}

	@OnClick(R.id.iv_record_picture)
	private void clickPicture(View v) {
		startActivityForResult(new Intent(context, AlbumActivity.class), REQUEST_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen left without RESULT_OK changed nothing, so nothing is reloaded.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CHANGE) {
			loadAgreement();
		} else if (requestCode == REQUEST_PICTURE && data != null && data.getExtras() != null) {
			@SuppressWarnings("unchecked")
			ArrayList<ImageItem> picked = (ArrayList<ImageItem>) data.getExtras().get(AlbumActivity.picturesKey);
			if (picked != null && !picked.isEmpty()) {
				uploadPicture(picked.get(0).getImagePath());
			}
		}
	}

	/** Scales the picture to at most 450 wide and uploads it; UploadImageHandler saves the record. */
	private void uploadPicture(final String path) {
		handler.sendEmptyMessage(103);
		handler.sendEmptyMessage(1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, opts);
					// Sample size is width / 450, at least 1: 1800 wide gives 4, decoded about 450
					// wide; 300 wide gives 0, raised to 1. An unreadable file leaves outWidth at
					// -1, so 1 as well.
					opts.inSampleSize = Math.max(1, opts.outWidth / 450);
					opts.inJustDecodeBounds = false;
					// Null when the file can't be decoded; compress then throws and the catch
					// reports it.
					Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
					// A timestamp in the name gives each upload its own cache file.
					File file = new File(getCacheDir(), "record" + System.currentTimeMillis() + ".jpg");
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
					FileUploader uploader = FileUploader.getInstance();
					// onUploadDone only posts to the handler, since it may be called off the main
					// thread.
					uploader.setOnUploadProcessListener(CrmAgreementDetailActivity.this);
					uploader.uploadFile(file, "img", "http://image.upload.example/manyresources", null);
				} catch (Exception e) {
					// Any failure while scaling, writing or starting the upload is reported like a
					// failed upload.
					handler.sendEmptyMessage(101);
				}
			}
		}).start();
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// Only responseCode 1 counts as uploaded; the uploader's message rides along in obj.
		msg.what = responseCode == 1 ? 102 : 101;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}

	/**
	 * Errors from dismissing are swallowed so the upload row is still hidden.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		processContainer.setVisibility(View.GONE);
	}

	class AgreementDetailCallback extends NetworkErrorListener {
		public AgreementDetailCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// Only code "1" is success; otherwise the server's msg is shown and the contract on
			// screen is kept.
			if (!"1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, json.getString("msg"));
				return;
			}
			JSONArray list = json.getJSONArray("agreementList");
			if (list == null || list.isEmpty()) {
				AbToastUtil.showToast(context, R.string.agreement_not_found);
				return;
			}
			// The first entry is taken as this contract, since the request is filtered by
			// agreementid.
			agreement = JSON.parseObject(list.getJSONObject(0).toJSONString(), CrmAgreement.class);
			bindAgreement(list.getJSONObject(0).getJSONArray("moneyrecords"));
		}
	}

	class RecordListCallback extends NetworkErrorListener {
		public RecordListCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// Any other code leaves the list as it was, with no message.
			if ("1".equals(json.getString("code"))) {
				records.clear();
				JSONArray list = json.getJSONArray("list");
				if (list != null) {
					records.addAll(JSON.parseArray(list.toJSONString(), CrmRecord.class));
				}
				recordAdapter.notifyDataSetChanged();
			}
		}
	}

	/** A record was written (text, or a picture once uploaded): the list is fetched again. */
	class RecordSaveCallback extends NetworkErrorListener {
		public RecordSaveCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				recordEdit.setText("");
				loadRecords();
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}

		@Override
		public void onFinish() {
			// Runs on success and failure, so the progress from a picture upload always ends here.
			dismissProgress();
		}
	}

	class DeleteRecordCallback extends NetworkErrorListener {
		public DeleteRecordCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				// Checked against the size because the list may have been reloaded between the tap
				// and this answer.
				if (selectedIndex >= 0 && selectedIndex < records.size()) {
					records.remove(selectedIndex);
					recordAdapter.notifyDataSetChanged();
				}
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}
	}
}
