/*
 * Shows one customer's follow-up records in a pull-to-refresh list inside the customer detail
 * screen, and lets the user add records as typed text, a picked location, a voice recording or a
 * cropped photo. onCreate reads the customer id from the activity intent, fills the shared request
 * parameter sets from the identity on the application and starts loading the sale stage list.
 * onActivityCreated wires the adapter to shownRecords and triggers the first page load. Network
 * calls report back through NetworkErrorListener subclasses, and those that show progress share
 * one dialog field. Playback turns a server reply into a URL for one reused MediaPlayer, and image
 * uploads report back through FileUploader callbacks that post messages to a Handler.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.modules.newcrm.chance.adapter.ChanceStatePopwindowApater;
import com.nortatec.app.modules.newcrm.common.activity.RecordActivity;
import com.nortatec.app.modules.newcrm.common.activity.SendWeChatActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomerCreateRequestActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomerSaleChanceActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.CrmCustomerRecordAdapter;
import com.nortatec.app.modules.office.sign.activity.SignReportPlaceActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * crm客户详情 跟进记录fragment
 */
public class CrmCustomerDetailRecordFragment extends BaseFragment implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener,
		FileUploader.UploadListener {
	/** 列表id */
	String listId;
	/**
	 * Filled from the identity in initRequestParams.
	 */
	String appId;
	String appToken;
	/** 刷新、加载更多布局 */
	private AbPullToRefreshView refreshView = null;
	/** 页码 */
	private int pageNum = 1;
	Context context;
	/**
	 * Query for the record list: listid, listuserid, type "1", typeid set to the customer id, plus
	 * pageNum, which is rewritten on every refresh or footer load.
	 */
	public AbRequestParams recordListParams;
	/**
	 * One parameter set reused for every add-record request. Each submit path removes the keys
	 * that other paths set (urljson, latitude, longitude, location, crmtext), so values from an
	 * earlier submit do not reach the next one.
	 */
	AbRequestParams recordParams;
	AbRequestParams detailParams;
	AbRequestParams extraParams;
	QKYApplication app;

	/**
	 * Carries listuserid and listid for the sale stage request; it is filled again on each call to
	 * loadSaleStates.
	 */
	AbRequestParams saleStateParams;
	/**
	 * Created lazily by PlayVoiceCallback and reused for every playback. onStop releases it and
	 * sets it to null, so the next playback builds a new one.
	 */
	MediaPlayer mediaPlayer;
	/** 客户id */
	private String customerId;
	Resources resources;
	private MessageReceiver messageReceiver;

	/** 从服务器获取的记录列表 */
	private List<CrmRecord> fetchedRecords;
	/** 显示的记录列表 */
	private List<CrmRecord> shownRecords;
	/** 已加载的全部记录 */
	private List<CrmRecord> allRecords;
	/**
	 * Sale stages shown in the stage popup. stateAdapter is built on this same list, so
	 * SaleStateCallback refills it in place rather than replacing the reference.
	 */
	public List<ChanceStage> chanceStages;
	/**
	 * Last list parsed from a sale stage response. It keeps its previous value when a response
	 * carries no list.
	 */
	public List<ChanceStage> fetchedStages;
	/**
	 * Set only when the host activity is CrmNewCustomerDetailActivity. Every use checks it for
	 * null; without it, customer-based parameters and host refreshes are skipped.
	 */
	CrmNewCustomerDetailActivity hostActivity;
	CrmCustomerRecordAdapter recordAdapter;
	ChanceStatePopwindowApater stateAdapter;
	/**
	 * Single dialog shared by the list, playback, add, delete and stage callbacks. Each callback
	 * creates it once and then only shows or dismisses it.
	 */
	Dialog progressDialog;
	/**
	 * Customer cached from the host by putActiveType, putChanceId and clickChanceState. When there
	 * is no host, the last cached value stays in use.
	 */
	Customer customer;

	@ViewInject(R.id.record_list)
	private ListView recordListView;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;
	@ViewInject(R.id.ll_process_container)
	LinearLayout processContainer;

	// 上传相关
	protected File photoFile;
	/** 上传图片路径 */
	private String imagePath;
	/** 定位相关参数 */
	private String address;
	private double latitude;
	private double longitude;
	/** 无数据view点击时的处理方式：0 显示输入，1 重新加载 */
	public int emptyState;
	/**
	 * Upload results are not handled in the FileUploader callbacks themselves; they arrive here as
	 * messages 101, 102 or 103.
	 */
	@SuppressLint("HandlerLeak")
	Handler uploadHandler = new ImageUploadHandler(CrmCustomerDetailRecordFragment.this);

	/** 待删除记录在列表中的位置 */
	protected int selectedPos = -1;
	/**
	 * When true, the next successful list load scrolls to the top and clears the flag.
	 * AddCommentCallback sets it so a newly added record comes into view.
	 */
	public boolean scrollToTop = true;
	/**
	 * Read from the "isRecord" intent extra. RecordListCallback.onFinish uses it once, after the
	 * first load, and then clears it.
	 */
	private boolean showRecordOnLoad = false;
	private CrmChance chance;
	/**
	 * Index in chanceStages of the chance's current stage. It keeps its previous value when no
	 * stage name matches.
	 */
	private int selectedStageIndex = -1;
	PopupWindow popupWindow;
	@ViewInject(R.id.ll_chance_state)
	private LinearLayout chanceStateLayout;
	private LinearLayout noChanceLayout;
	private LinearLayout newChanceLayout;
	@ViewInject(R.id.ll_request)
	private LinearLayout requestLayout;
	@ViewInject(R.id.ll_request1)
	private LinearLayout request1Layout;
	@ViewInject(R.id.comment_content)
	EditText commentInput;
	/**
	 * Reset to true each time showAgreementDialog opens.
	 */
	boolean agreementChecked = true;

	/**
	 * Used by showUp to run PopupPositioner 200 ms later.
	 */
	Handler delayHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. The lists and parameter sets must exist before initRequestParams and
		// loadSaleStates fill them, and customerId must be read before initRequestParams copies it
		// into typeid and customerid.
		super.onCreate(savedInstanceState);
		context = getActivity();
		if (getActivity() instanceof CrmNewCustomerDetailActivity) {
			hostActivity = (CrmNewCustomerDetailActivity) getActivity();
		}
		app = (QKYApplication) context.getApplicationContext();
		recordListParams = new AbRequestParams();
		saleStateParams = new AbRequestParams();
		recordParams = new AbRequestParams();
		detailParams = new AbRequestParams();
		extraParams = new AbRequestParams();
		resources = getResources();
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			customerId = intent.getStringExtra("customerid");
			showRecordOnLoad = intent.getBooleanExtra("isRecord", false);
		}
		// chanceStages must exist before SaleStateCallback can refill it.
		initLists();
		initRequestParams();
		loadSaleStates();
		registerMessageReceiver();
	}

	private void initLists() {
		allRecords = new ArrayList<CrmRecord>();
		shownRecords = new ArrayList<CrmRecord>();
		chanceStages = new ArrayList<ChanceStage>();
	}

	private void initRequestParams() {
		// Falls back to the local database when the application holds no identity yet. If both
		// sources are empty, only type, typeid and the record fields below get set.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getSocial() != null) {
				listId = app.identityList.getSocial().getListid();
				recordListParams.put("listid", listId);
				detailParams.put("listid", listId);
				recordParams.put("listid", listId);
			}
			Identity userIdentity = app.identityList.getIdentity();
			if (userIdentity != null) {
				appId = userIdentity.getFyappid();
				appToken = userIdentity.getFyapptoken();
				recordListParams.put("listuserid", userIdentity.getSysid());
				recordParams.put("listuserid", userIdentity.getSysid());
				detailParams.put("listuserid", userIdentity.getSysid());
			}
		}
		// The list is requested by customer: type "1" with typeid set to the customer id. A null
		// customerId is stored as it is.
		recordListParams.put("type", "1");
		recordListParams.put("typeid", customerId);
		// 添加记录时提交的其他参数
		recordParams.put("customerid", customerId);
		// Default record type. clickSend and the voice result set it again, then putActiveType may
		// replace it with the current stage name.
		recordParams.put("activetype", resources.getString(R.string.free_remark));
		recordParams.put("comefrom", "1");
	}

	/**
	 * 加载销售阶段列表
	 */
	private void loadSaleStates() {
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				saleStateParams.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			if (app.identityList.getSocial() != null) {
				saleStateParams.put("listid", app.identityList.getSocial().getListid());
			}
		}
		// Asynchronous, so chanceStages stays empty until SaleStateCallback succeeds;
		// clickChanceState checks for that case.
		app.httpConfig.qkyGetSaleStateList(saleStateParams, new SaleStateCallback());
	}

	/**
	 * 销售阶段列表请求回调
	 */
	private class SaleStateCallback extends NetworkErrorListener {

		public SaleStateCallback() {
			super(CrmCustomerDetailRecordFragment.this.context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Code "0" only shows the server message. Code "1" replaces the stages. Any other
			// code, or an unparsable body, changes nothing.
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(json.getString("code"))) {
					JSONArray jsonArray = json.getJSONArray("list");
					if (jsonArray != null) {
						fetchedStages = JSON.parseArray(jsonArray.toString(), ChanceStage.class);
					}
					if (fetchedStages != null) {
						// Cleared and refilled in place because stateAdapter keeps a reference to
						// this list.
						chanceStages.clear();
						chanceStages.addAll(fetchedStages);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取字典列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These views are looked up by hand because they are used before ViewUtils.inject runs in
		// onViewCreated.
		View layout = inflater.inflate(R.layout.crm_fragment_customer_record, container, false);
		noChanceLayout = (LinearLayout) layout.findViewById(R.id.ll_no_chance_label);
		refreshView = (AbPullToRefreshView) layout.findViewById(R.id.mPullRefreshView);
		newChanceLayout = (LinearLayout) layout.findViewById(R.id.ll_new_chance);
		newChanceLayout.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds the @ViewInject fields and @OnClick methods. Until this runs, recordListView,
		// noDataView, processContainer and the other injected views are null.
		ViewUtils.inject(this, view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter shares shownRecords, so the callbacks change that list in place and then
		// call notifyDataSetChanged.
		recordAdapter = new CrmCustomerRecordAdapter(context, R.layout.crm_item_record_list, shownRecords);
		recordAdapter.setPlayRecordListener(new PlayRecordClickListener(this));
		recordAdapter.setCommentClickListener(new RecordDeleteClickListener(this));
		recordListView.setAdapter(recordAdapter);
		recordListView.setOnItemClickListener(new RecordItemClickListener(this));
		recordListView.setOnTouchListener(new HideKeyboardTouchListener(this));
		// 获取第一页记录列表
		refreshView.headerRefreshing();
	}

	/**
	 * 加载记录列表回调
	 */
	private class RecordListCallback extends NetworkErrorListener {

		public RecordListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// Creates the shared dialog on first use; after that it is only shown again if hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Emptied first, so a response without a list leaves it empty rather than holding the
			// previous page; that empty list then takes the pageNum-- branch below.
			if (fetchedRecords != null) {
				fetchedRecords.clear();
			}
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
					// Undoes the increment made by onFooterLoad. On page 1 it drops to 0, and
					// onFinish restores it to 1.
					pageNum--;
				} else if ("1".equals(json.getString("code"))) {
					JSONArray jsonArray = json.getJSONArray("list");
					if (jsonArray != null) {
						fetchedRecords = JSON.parseArray(jsonArray.toString(), CrmRecord.class);
					}
					// Page 1 replaces the whole collection; later pages are appended to it.
					if (pageNum == 1) {
						allRecords.clear();
					}
					if (fetchedRecords != null) {
						// Example: with pageNum at 3, an empty page sets it back to 2, so the next
						// footer load asks for page 3 again.
						if (fetchedRecords.size() > 0) {
							allRecords.addAll(fetchedRecords);
						} else {
							pageNum--;
						}
					} else {
						pageNum--;
					}
					// shownRecords is rebuilt from allRecords on every success, so the adapter
					// always sees every page loaded so far.
					shownRecords.clear();
					shownRecords.addAll(allRecords);
					recordAdapter.notifyDataSetChanged();
					if (scrollToTop) {
						recordListView.smoothScrollToPosition(0);
						scrollToTop = false;
					}
					// An empty list after a good response sets emptyState 0, so tapping the
					// no-data view opens the input path instead of reloading.
					if (shownRecords.size() > 0) {
						noDataView.setVisibility(View.GONE);
					} else {
						noDataView.setVisibility(View.VISIBLE);
						emptyState = 0;
						noDataView.setEnabled(true);
						noDataView.setText(R.string.customer_no_record);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// onHeaderRefresh has already cleared allRecords, but shownRecords still holds the old
			// rows, so they stay on screen after a failed refresh. Only a truly empty list shows
			// the reload message (emptyState 1).
			if (shownRecords.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				noDataView.setEnabled(true);
				emptyState = 1;
				noDataView.setText(R.string.list_no_data);
			}
			pageNum--;
			AbLogUtil.i(context, "获取记录列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Stops both the header and the footer indicator, because the same callback serves
			// pull-to-refresh and load-more.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			// Example: a failed first page drops pageNum from 1 to 0, and this sets it back to 1.
			if (pageNum <= 0) {
				pageNum = 1;
			}
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			// Runs once per fragment, after the first load, when the intent asked for it.
			if (showRecordOnLoad) {
				scrollToRecordDelayed();
				showRecordOnLoad = false;
			}
		}

	}

	/**
	 * 延迟300ms执行显示任务
	 */
	private void scrollToRecordDelayed() {
		// java.util.Timer runs ShowKeyboardTask on its own background thread after 300 ms.
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(this), 300);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面统计
		MobclickAgent.onPageStart("CrmCustomerDetailRecordFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面统计
		MobclickAgent.onPageEnd("CrmCustomerDetailRecordFragment");
	}

	/**
	 * 收起添加面板并隐藏头部视图
	 *
	 * @param view
	 */
	public void editClick(View view) {
		// Hides the add panel if it is open, then asks the host to hide its header.
		if (processContainer.getVisibility() == View.VISIBLE) {
			processContainer.setVisibility(View.GONE);
		}
		if (hostActivity != null) {
			hostActivity.hideHeadView();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Starts again from page 1 and clears allRecords before the request, so the success path
		// rebuilds the list from scratch.
		pageNum = 1;
		allRecords.clear();
		recordListParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetCustomerOrChanceRecordList(recordListParams, new RecordListCallback(context));
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request. The callbacks lower it again on an empty page, an error code
		// or a failure.
		pageNum++;
		recordListParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetCustomerOrChanceRecordList(recordListParams, new RecordListCallback(context));
	}

	/** 正在播放的录音对应的index */
	protected int playingPos = -1;

	/**
	 * 获取播放链接后播放语音
	 */
	class PlayVoiceCallback extends NetworkErrorListener {

		/** 开始播放时保留进度框，待准备完成后关闭 */
		private boolean keepProgress = false;

		public PlayVoiceCallback(Context context) {
			super(context);
			// Each playback request gets a new callback, so the flag starts false every time.
			keepProgress = false;
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			try {
				JSONObject json = JSON.parseObject(content);
				if (json != null) {
					// Parsed a second time because the nested reply comes in as a string.
					JSONObject innerJson = JSON.parseObject(json.getString("msg"));
					if (innerJson != null) {
						if ("0".equals(innerJson.getString("resultCode"))) {
							// Keeps the dialog open through onFinish; onPrepared or onError closes
							// it once the player is ready or fails.
							keepProgress = true;
							String playUrl = innerJson.getString("result");

							try {
								// The fragment is the listener for completion, error, buffering
								// and prepare events, and they only need to be set once per
								// player.
								if (mediaPlayer == null) {
									mediaPlayer = new MediaPlayer();
									mediaPlayer.setOnCompletionListener(CrmCustomerDetailRecordFragment.this);
									mediaPlayer.setOnErrorListener(CrmCustomerDetailRecordFragment.this);
									mediaPlayer.setOnBufferingUpdateListener(CrmCustomerDetailRecordFragment.this);
									mediaPlayer.setOnPreparedListener(CrmCustomerDetailRecordFragment.this);
								}
								// MediaPlayer accepts setDataSource only in its idle state, and
								// reset returns a reused player to that state.
								mediaPlayer.reset();// 重置为初始状态
								mediaPlayer.setDataSource(playUrl);
								// Returns at once; playback starts in onPrepared.
								mediaPlayer.prepareAsync();// 缓冲
							} catch (IllegalArgumentException e) {
								// Each failure clears keepProgress so that onFinish closes the
								// dialog.
								keepProgress = false;
								AbToastUtil.showToast(context, R.string.load_fail);
								e.printStackTrace();
							} catch (SecurityException e) {
								keepProgress = false;
								AbToastUtil.showToast(context, R.string.load_fail);
								e.printStackTrace();
							} catch (IllegalStateException e) {
								keepProgress = false;
								AbToastUtil.showToast(context, R.string.load_fail);
								e.printStackTrace();
							} catch (IOException e) {
								keepProgress = false;
								AbToastUtil.showToast(context, R.string.load_fail);
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(context, R.string.load_fail);
						}
					} else {
						AbToastUtil.showToast(context, R.string.load_fail);
					}

				} else {
					AbToastUtil.showToast(context, R.string.load_fail);
				}
			} catch (Exception ex) {
				AbToastUtil.showToast(context, R.string.load_fail);
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Closes the dialog unless preparation is under way.
			if (!keepProgress) {
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * 点击添加
	 *
	 * @param view
	 */
	@OnClick(R.id.iv_add)
	private void clickAdd(View view) {
		// Toggles the add panel: an open panel is hidden; otherwise the keyboard is hidden and
		// RefreshTimerTask runs 200 ms later on a Timer thread.
		if (processContainer.getVisibility() == View.VISIBLE) {
			processContainer.setVisibility(View.GONE);
		} else {
			KeyboardUtils.hideSoftKeybord(getActivity());
			new Timer().schedule(new RefreshTimerTask(CrmCustomerDetailRecordFragment.this), 200);
		}
	}

	/**
	 * 发送微信
	 *
	 * @param view
	 */
	@OnClick(R.id.ll_share_wechat)
	public void clickWeChat(View view) {
		// Without a host, the chat screen opens with no customer extra.
		Intent intent = new Intent(context, SendWeChatActivity.class);
		if (hostActivity != null) {
			intent.putExtra("customer", hostActivity.getmCustomer());
		}
		startActivity(intent);
	}

	/**
	 * 上传结束后把结果交给handler处理
	 *
	 * @param result
	 */
	@Override
	public void onUploadDone(int responseCode, String result) {
		// Response code 1 is posted as what 102; any other code is posted as what 101. Both carry
		// the code in arg1 and the server text in obj.
		Message msg = Message.obtain();
		switch (responseCode) {
		case 1:
			// 上传成功
			msg.what = 102;
			msg.arg1 = responseCode;
			msg.obj = result;
			uploadHandler.sendMessage(msg);
			break;
		default:
			msg.what = 101;
			msg.arg1 = responseCode;
			msg.obj = result;
			uploadHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {
		// Posts the file size as what 103 when an upload starts.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = fileSize;
		uploadHandler.sendMessage(msg);
	}

	/**
	 * 点击拍照
	 *
	 * @param view
	 */
	@OnClick(R.id.iv_camera)
	private void clickCamera(View view) {
		// The camera writes into photoFile. On result 1024, crop reads it back from that same
		// path.
		photoFile = new File(AbFileUtil.getImageDownloadDir(context), tempImageName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 1024);
	}

	/**
	 * 点击相册
	 *
	 * @param view
	 */
	@OnClick(R.id.iv_photo)
	private void clickPhoto(View view) {
		// photoFile is set here too, but result 1025 crops the URI that the gallery returns.
		photoFile = new File(AbFileUtil.getImageDownloadDir(context), tempImageName());
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 1025);
	}

	/**
	 * 点击位置
	 *
	 * @param view
	 */
	@OnClick(R.id.iv_map)
	private void clickLocation(View view) {
		// Result 99 comes back with "lat", "lon", "address" and "content" extras.
		Intent intent = new Intent(context, SignReportPlaceActivity.class);
		intent.putExtra("fromcrm", true);
		startActivityForResult(intent, 99);
	}

	/**
	 * 点击添加跟进记录
	 *
	 * @param view
	 */
	@OnClick(R.id.btn_tack_track)
	private void clickSend(View view) {
		// Order matters: the fixed free-remark type is set first, then putChanceId adds the
		// chance, then putActiveType may replace the type with the stage name.
		recordParams.put("recordid", "0");
		String content = commentInput.getText().toString().trim();
		// The text is trimmed first, so input made only of whitespace is rejected as empty.
		if (TextUtils.isEmpty(content)) {
			AbToastUtil.showToast(context, R.string.record_content_null_error);
		} else {
			recordParams.remove("urljson");
			recordParams.remove("latitude");
			recordParams.remove("longitude");
			recordParams.remove("location");
			recordParams.put("crmtext", content);
			recordParams.put("filetype", "0");
			recordParams.put("activetype", resources.getString(R.string.free_remark));
			putChanceId();
			putActiveType();
			app.httpConfig.qkyAddOrEditRecord(recordParams, new AddCommentCallback(context));
		}
	}

	/**
	 * 点击无数据view
	 *
	 * @param view
	 */
	@OnClick(R.id.tv_no_data)
	private void clickNoDate(View view) {
		// emptyState 0 (an empty list) closes the panel and runs the delayed task; emptyState 1 (a
		// failed load) hides the view and reloads from page 1.
		switch (emptyState) {
		case 0:
			if (processContainer.getVisibility() == View.VISIBLE) {
				processContainer.setVisibility(View.GONE);
			}
			scrollToRecordDelayed();
			break;
		case 1:
			noDataView.setVisibility(View.GONE);
			refreshView.headerRefreshing();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击录音
	 *
	 * @param view
	 */
	@OnClick(R.id.iv_voice)
	private void clickRecord(View view) {
		// With a host but no customer, nothing opens. Without a host, the recorder opens with no
		// customer id.
		Intent intent = new Intent(context, RecordActivity.class);
		if (hostActivity != null) {
			Customer customer = hostActivity.getmCustomer();
			if (customer == null) {
				return;
			}
			intent.putExtra("customerid", customer.getSysid());
		}
		startActivityForResult(intent, 100);
	}

	/**
	 * 商机进行中时使用当前销售阶段作为跟进类型
	 */
	final void putActiveType() {
		// Example: a chance with rate "40" and stage name S sends activetype S. Rates "0" and
		// "100", or no chance at all, keep the value set before the call.
		if (hostActivity != null) {
			customer = hostActivity.getmCustomer();
		}
		if (customer != null) {
			chance = customer.getChance();
		}
		// The stage rate is compared as a string, so only the exact texts "0" and "100" are
		// excluded.
		if (chance != null && !"0".equals(chance.getSalestagerate()) && !"100".equals(chance.getSalestagerate())) {
			recordParams.put("activetype", chance.getSalestagename());
		}
	}

	/**
	 * 点击商机请求
	 *
	 * @param view
	 */
	@OnClick(R.id.tv_request)
	private void clickRequest(View view) {
		// A customer with no chance, or with rate "0" or "100", goes to the create screen;
		// otherwise the chance is passed to the chance screen.
		Intent intent = new Intent();
		if (hostActivity != null) {
			Customer customer = hostActivity.getmCustomer();
			if (customer == null) {
				return;
			}
			intent.putExtra("customerid", customer.getSysid());
			CrmChance chance = customer.getChance();
			if (chance == null || "0".equals(chance.getSalestagerate()) || "100".equals(chance.getSalestagerate())) {
				intent.setClass(context, CrmCustomerCreateRequestActivity.class);
			} else {
				intent.putExtra("chance", customer.getChance());
				intent.setClass(context, CrmCustomerSaleChanceActivity.class);
			}
		}
		startActivity(intent);
	}

	/**
	 * 跟进记录添加回调
	 */
	class AddCommentCallback extends NetworkErrorListener {

		/**
		 * On code "1" it clears the input, marks the list to scroll to the top, reloads page 1 and
		 * asks the host to reload the customer.
		 */
		public AddCommentCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.sending));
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
					commentInput.getText().clear();
					scrollToTop = true;
					refreshView.headerRefreshing();
					if (hostActivity != null) {
						hostActivity.requestCustomerDetail();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 删除记录回调
	 */
	class DeleteRecordCallback extends NetworkErrorListener {

		public DeleteRecordCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.sending));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		/**
		 * There is no separate branch for code "0"; every code other than "1" shows the server
		 * message.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				if (selectedPos != -1) {
					// The row leaves both shownRecords and allRecords. When selectedPos is -1
					// nothing is removed and the list is just redrawn.
					allRecords.remove(shownRecords.remove(selectedPos));
				}
				recordAdapter.notifyDataSetChanged();
				// Tells listeners of this action that a record was deleted.
				Intent intent = new Intent("com.nortatec.UPDATE_CUSTOMER_DETAIL");
				intent.putExtra("intent_delete_record", true);
				context.sendBroadcast(intent);
				if (shownRecords.size() > 0) {
					noDataView.setVisibility(View.GONE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
					// Unlike the list callbacks, this path disables the empty view and leaves
					// emptyState unchanged, so tapping it does nothing.
					noDataView.setEnabled(false);
					noDataView.setText(resources.getString(R.string.customer_no_record));
				}
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			AbLogUtil.i(context, json.toString());
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 修改商机销售阶段回调
	 */
	class UpdateChanceStateCallback extends NetworkErrorListener {

		/**
		 * On code "1" it broadcasts a customer update and reloads the list; the position argument
		 * is not stored.
		 */
		public UpdateChanceStateCallback(Context context, int position) {
			super(context);
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.sending));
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
					AbToastUtil.showToast(context, R.string.success);
					Intent intent = new Intent("com.nortatec.UPDATE_CUSTOMER_DETAIL");
					intent.putExtra("intent_update_customer", true);
					context.sendBroadcast(intent);
					refreshView.headerRefreshing();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes pair with the starters above: 99 location, 100 recorder, 1024 camera,
		// 1025 gallery, 1026 crop.
		switch (requestCode) {
		case 99:
			// 选择位置返回
			if (resultCode == Activity.RESULT_OK) {
				// Stays empty when no data comes back, so crmtext is then sent as an empty string.
				String content = "";
				if (data != null) {
					latitude = data.getDoubleExtra("lat", 0);
					longitude = data.getDoubleExtra("lon", 0);
					address = data.getStringExtra("address");
					content = data.getStringExtra("content");
				}
				// Example: lat 0, lon 0 and an empty address are rejected. Since the fields keep
				// earlier values when data is null, a previous location can still pass this check.
				if (latitude == 0 && longitude == 0 && TextUtils.isEmpty(address)) {
					AbToastUtil.showToast(context, R.string.location_null_msg);
				} else {
					recordParams.remove("urljson");
					recordParams.put("crmtext", content);
					recordParams.put("recordid", "0");
					recordParams.put("latitude", "" + latitude);
					recordParams.put("longitude", "" + longitude);
					recordParams.put("filetype", "0");
					recordParams.put("location", address);
					// Uses the visit type, and putActiveType is not called here, so no stage name
					// replaces it.
					recordParams.put("activetype", resources.getString(R.string.crm_visit_customer));
					putChanceId();
					app.httpConfig.qkyAddOrEditRecord(recordParams, new AddCommentCallback(context));
				}
			}
			break;
		case 100:
			// 录音提交
			if (resultCode == Activity.RESULT_OK) {
				// A voice record is sent as filetype "1" with the uploaded file reference in
				// urljson, after the text and location keys are dropped.
				String fileUrl = data.getStringExtra("urljson");
				if (!TextUtils.isEmpty(fileUrl)) {
					recordParams.put("filetype", "1");
					recordParams.remove("crmtext");
					recordParams.remove("latitude");
					recordParams.remove("longitude");
					recordParams.remove("location");
					recordParams.put("urljson", fileUrl);
					recordParams.put("recordid", "0");
					recordParams.put("activetype", resources.getString(R.string.free_remark));
					putChanceId();
					putActiveType();

					app.httpConfig.qkyAddOrEditRecord(recordParams, new AddCommentCallback(context));
				}
			}
			break;
		case 1024:
			// 拍照返回
			if (resultCode == Activity.RESULT_OK) {
				// Crops the file that the camera wrote to photoFile.
				cropImage(Uri.fromFile(photoFile), 300);
			}
			break;
		case 1025:
			// 相册返回
			if (data != null) {
				cropImage(data.getData(), 300);
			}
			break;
		case 1026:
			// 裁剪返回
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Both a good result and data are needed, because the bitmap comes back in the
				// extras.
				uploadCroppedImage(data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 播放完毕后，停止播放动画
		playingPos = -1;
		recordAdapter.setRecordpos(playingPos);
		recordAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion as well, so the row state is reset
		// twice.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		// 出错后停止播放动画
		playingPos = -1;
		recordAdapter.setRecordpos(playingPos);
		recordAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Releasing on stop frees the player; the row mark is cleared only if something was
		// playing.
		if (mediaPlayer != null) {
			// 释放录音播放器
			mediaPlayer.release();
			mediaPlayer = null;

			// 停止播放动画
			if (playingPos != -1) {
				playingPos = -1;
				recordAdapter.setRecordpos(playingPos);
				recordAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public String getFragmentName() {
		return "CrmCustomerDetailRecordFragment";
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Marks the row before starting, then closes the dialog that PlayVoiceCallback kept open.
		recordAdapter.setRecordpos(playingPos);
		recordAdapter.notifyDataSetChanged();
		mediaPlayer.start();
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * 裁剪图片
	 *
	 * @param uri
	 * @param size
	 */
	private void cropImage(Uri uri, int size) {
		// Asks the system crop activity for a square 1:1 crop scaled to size by size pixels and
		// returned as a bitmap in the extras; the result arrives as 1026.
		Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setDataAndType(uri, "image/*");
		crop.putExtra("crop", "true");
		crop.putExtra("aspectX", 1);
		crop.putExtra("aspectY", 1);
		crop.putExtra("outputX", size);
		crop.putExtra("outputY", size);
		crop.putExtra("return-data", true);
		startActivityForResult(crop, 1026);
	}

	/**
	 * 保存并上传裁剪后的图片
	 *
	 * @param data
	 */
	private void uploadCroppedImage(Intent data) {
		// The bitmap is written to the fixed temp name, and the same path is then uploaded under
		// field "img" to siteUrl + "manyresources". Progress comes back through initUpload and
		// onUploadDone.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			ImageUtils.BitmapSaver.saveBmpToSd(AbFileUtil.getImageDownloadDir(context) + "/" + tempImageName(), photo, 100);
			imagePath = AbFileUtil.getImageDownloadDir(context) + "/" + tempImageName();
			FileUploader uploader = FileUploader.getInstance();
			uploader.setOnUploadProcessListener(this);
			uploader.uploadFile(imagePath, "img", QKYHttpConfig.siteUrl + "manyresources", null);
			if (hostActivity != null) {
				hostActivity.setUploadImg(true);
			}
		}
	}

	/**
	 * 临时图片名称
	 *
	 * @return
	 */
	private String tempImageName() {
		// A fixed name, so each new photo overwrites the last one, and the camera output and the
		// cropped file share one path.
		return "temp_image_user_head.jpg";
	}

	@Override
	public void onDestroy() {
		// Deletes the last uploaded temp image and unregisters the receiver registered in
		// onCreate.
		super.onDestroy();
		// 删除裁剪缓存的图片
		if (!TextUtils.isEmpty(imagePath)) {
			File imageFile = new File(imagePath);
			if (imageFile != null && imageFile.exists()) {
				imageFile.delete();
			}
		}
		if (messageReceiver != null) {
			getActivity().unregisterReceiver(messageReceiver);
		}
	}

	/**
	 * 注册新建请求及联系人更新通知的监听
	 */
	public void registerMessageReceiver() {
		// Registered with priority 1000 for two actions; onReceive reloads page 1 for either one.
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.qikyun.action_crm_new_request");
		filter.addAction("com.qikyun.action_crm_update_contact");
		getActivity().registerReceiver(messageReceiver, filter);
	}

	/**
	 * 收到新建请求或联系人更新通知后刷新列表
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.qikyun.action_crm_new_request".equals(action)) {
				refreshView.headerRefreshing();
			} else if ("com.qikyun.action_crm_update_contact".equals(action)) {
				refreshView.headerRefreshing();
			}
		}
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		refreshView.headerRefreshing();
	}

	/**
	 * With no host, the customer cached by an earlier call is used; with no customer at all,
	 * chanceid keeps its last value.
	 */
	final void putChanceId() {
		if (hostActivity != null) {
			customer = hostActivity.getmCustomer();
		}
		if (customer != null) {
			recordParams.put("chanceid", customer.getChanceid());
		}
	}

	/**
	 * Hides the no-chance label, the stage row and both request rows.
	 */
	public void hideViews() {
		hideNochanceView();
		chanceStateLayout.setVisibility(View.GONE);
		requestLayout.setVisibility(View.GONE);
		request1Layout.setVisibility(View.GONE);
	}

	public void hideNochanceView() {
		noChanceLayout.setVisibility(View.GONE);
	}

	public void showNochanceView() {
		noChanceLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * request1Layout is made INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	public void showViews() {
		chanceStateLayout.setVisibility(View.VISIBLE);
		requestLayout.setVisibility(View.VISIBLE);
		request1Layout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Three early exits: no chance id, or rate "0" or "100", opens the create screen; an empty
	 * stage list starts a reload and returns, so the user must tap again once stages arrive.
	 */
	@OnClick(R.id.ll_chance_state)
	private void clickChanceState(View view) {
		if (hostActivity != null) {
			customer = hostActivity.getmCustomer();
		}
		if (customer != null) {
			chance = customer.getChance();
		}
		if (chance == null || TextUtils.isEmpty(chance.getSysid())) {
			Intent intent = new Intent(context, CrmCustomerCreateRequestActivity.class);
			if (customer != null) {
				intent.putExtra("customerid", customer.getSysid());
			}
			startActivity(intent);
			return;
		}
		if (chance == null || "0".equals(chance.getSalestagerate()) || "100".equals(chance.getSalestagerate())) {
			Intent intent = new Intent(context, CrmCustomerCreateRequestActivity.class);
			if (customer != null) {
				intent.putExtra("customerid", customer.getSysid());
			}
			startActivity(intent);
			return;
		}
		if (chanceStages == null || chanceStages.size() == 0) {
			loadSaleStates();
			return;
		}

		View popupWindow_view = View.inflate(context, R.layout.popwindow_top, null);
		ListView listView = (ListView) popupWindow_view.findViewById(R.id.list);

		if (stateAdapter == null) {
			stateAdapter = new ChanceStatePopwindowApater(context, R.layout.item_title_popwindow, chanceStages);
		}
		listView.setAdapter(stateAdapter);
		String stateId = chance.getSysid();
		// Example: for a chance stage name "B" and stages [A, B, C], selectedStageIndex becomes 1;
		// with no match, the previous index is kept.
		for (int i = 0; i < chanceStages.size(); i++) {
			if (chance.getSalestagename() != null && chance.getSalestagename().equals(chanceStages.get(i).getChancestate())) {
				selectedStageIndex = i;
				break;
			}
		}
		stateAdapter.setSelectItem(selectedStageIndex);
		stateAdapter.notifyDataSetInvalidated();
		listView.setOnItemClickListener(new SaleStageClickListener(CrmCustomerDetailRecordFragment.this, stateId));
		// 测量View的大小
		AbViewUtil.measureView(popupWindow_view);
		int popupWindowWidth = popupWindow_view.getMeasuredWidth();
		int height = QkyCommonUtils.getListViewHeight(listView) + DensityUtils.dip2px(context, 12);
		int width = popupWindowWidth + DensityUtils.dip2px(context, 35);
		// The window itself wraps its content in height; the computed height only goes to showUp.
		popupWindow = new PopupWindow(popupWindow_view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.translucent));
		popupWindow.setFocusable(true);
		// Focusable and outside-touchable, so a tap outside closes the popup.
		popupWindow.setOutsideTouchable(true);

		showUp(chanceStateLayout, height);

	}

	/**
	 * Closes the add panel and the keyboard first, then lets PopupPositioner show the popup 200 ms
	 * later.
	 */
	public void showUp(View parent, int height) {
		if (processContainer.getVisibility() == View.VISIBLE) {
			processContainer.setVisibility(View.GONE);
		}
		KeyboardUtils.hideSoftKeybord(getActivity());
		PopupPositioner runnable = new PopupPositioner(CrmCustomerDetailRecordFragment.this, parent, height);
		delayHandler.postDelayed(runnable, 200);
	}

	/**
	 * The reference is cleared only when the popup was showing.
	 */
	protected void dismissPopup() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
	}

	/**
	 * agreementChecked starts true on each open. The checkbox row, confirm and cancel listeners
	 * all receive this dialog, and confirm also gets the chosen position.
	 */
	@SuppressLint("InflateParams")
	protected void showAgreementDialog(final int position) {
		agreementChecked = true;
		LinearLayout popLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_check_box, null);
		TextView content = (TextView) popLayout.findViewById(R.id.content);
		LinearLayout ll_checkbox = (LinearLayout) popLayout.findViewById(R.id.ll_checkbox);
		ImageView iv_checkbox = (ImageView) popLayout.findViewById(R.id.iv_checkbox);
		TextView tv_submit_ok = (TextView) popLayout.findViewById(R.id.tv_submit_ok);
		TextView tv_submit_cancel = (TextView) popLayout.findViewById(R.id.tv_submit_cancel);
		content.setText(R.string.dialog_create_agreeement_message);
		// 定义Dialog布局和参数
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(popLayout);
		tv_submit_ok.setOnClickListener(new AgreementDialogClickListener(CrmCustomerDetailRecordFragment.this, dialog, position));
		tv_submit_cancel.setOnClickListener(new DialogDismissListener(CrmCustomerDetailRecordFragment.this, dialog));
		ll_checkbox.setOnClickListener(new LabelToggleListener(CrmCustomerDetailRecordFragment.this, iv_checkbox));
	}

	@SuppressLint("InflateParams")
	final void showDismissConfirm(int position) {
		LinearLayout popLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView content = (TextView) popLayout.findViewById(R.id.tv_message_detail);
		TextView tv_submit_ok = (TextView) popLayout.findViewById(R.id.tv_submit_ok);
		TextView tv_submit_cancel = (TextView) popLayout.findViewById(R.id.tv_submit_cancel);
		content.setText(R.string.chance_state_dismiss_msg);
		// 定义Dialog布局和参数
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(popLayout);
		tv_submit_ok.setOnClickListener(new SaleStateConfirmListener(CrmCustomerDetailRecordFragment.this, position, dialog));
		tv_submit_cancel.setOnClickListener(new DialogCancelListener(CrmCustomerDetailRecordFragment.this, dialog));
	}

	@Override
	public void onClick(View v) {
		// Only ll_new_chance registers this listener, in onCreateView.
		switch (v.getId()) {
		case R.id.ll_new_chance:
			Intent intent = new Intent(context, CrmCustomerCreateRequestActivity.class);
			if (hostActivity != null) {
				Customer customer = hostActivity.getmCustomer();
				if (customer == null) {
					return;
				}
				intent.putExtra("customerid", customer.getSysid());
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
