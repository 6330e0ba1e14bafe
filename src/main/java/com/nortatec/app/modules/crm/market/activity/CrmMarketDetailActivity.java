/*
 * Shows one CRM marketing activity: a header with its name, state and owner avatar, a paged list
 * of its records, and actions to edit it, change its state, transfer it or add a record. onCreate
 * reads a CrmMarket or a bare id from the intent and fires a detail request and a label-dictionary
 * request; each onResume fires a first-page record request. Network handler inner classes write
 * their results back into shared fields, and the record handlers share pageNum and displayRecords.
 * Results from child screens come back through onActivityResult by request code, and a broadcast
 * triggers a full record reload.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmMarket;
import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.modules.crm.customer.adapter.CustomDetailLabelAdapter;
import com.nortatec.app.modules.crm.customer.adapter.CustomRecordAdapter;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.widget.image.RoundAngleImageView;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CrmMarketDetailActivity extends BaseActivity implements MyPullToRefreshView.OnHeaderRefreshListener, MyPullToRefreshView.OnFooterLoadListener
{
  @ViewInject(R.id.responser_avater)
  private RoundAngleImageView   responserAvatar;
  @ViewInject(R.id.market_name)
  private TextView              marketName;
  @ViewInject(R.id.market_state)
  TextView                      marketState;
  @ViewInject(R.id.market_detail_label)
  TextView                      marketDetailLabel;
  @ViewInject(R.id.ll_detail_market_label)
  private LinearLayout          labelLayout;
  @ViewInject(R.id.ll_header)
  private LinearLayout          headerLayout;
  @ViewInject(R.id.list)
  private ListView              recordListView;
  private MyPullToRefreshView   pullToRefreshView;
  CustomRecordAdapter           recordAdapter;
  /**
   * Backing list of recordAdapter; it is only cleared and refilled, never reassigned, so the
   * adapter keeps seeing the same instance whether pageRecords or allRecords was copied into it
   * last.
   */
  List<CrmRecord>               displayRecords;
  private List<CrmRecord>       allRecords;
  private List<CrmRecord>       pageRecords;
  /**
   * Holds the list parsed from the latest record response and is shared by both record handlers;
   * it is null until the first response that carries a recordsList.
   */
  private List<CrmRecord>       fetchedRecords;
  private RecordReceiver        recordReceiver;

  /**
   * One-based page counter shared by footer loads and both record handlers; handlers step it back
   * when a page fails or comes back empty.
   */
  int                           pageNum                = 1;
  private List<Dictionary>      activityTypes;
  /**
   * Index 0 always holds the local "all" entry from initLists; fetched activity types are appended
   * after it, which is why clickTitleRight reads index 1 as the first real label.
   */
  private List<Dictionary>      labelDictionaries;
  private Resources             resources;
  private PopupWindow           labelPopupWindow;
  /**
   * Separate from abRequestParams and used only for the dictionary request, so dicCodes never
   * mixes into record or detail calls.
   */
  private AbRequestParams       requestParams;
  int                           selectedLabelIndex     = 0;
  CustomDetailLabelAdapter      labelAdapter;
  public Dialog                 progressDialog;

  private CrmMarket             fetchedMarket;
  CrmMarket                     market;
  Context                       context;
  private String                marketId;

  Dictionary                    selectedState;

  @OnClick(R.id.title_bar_left_btn)
  public void clickBack(View v)
  {
    finish();
  }

  @OnClick(R.id.ll_header)
  public void clickTitleLayout(View v)
  {

  }

  @OnClick(R.id.cl_edit_market)
  public void clickMarketEdit(View v)
  {
    Intent intent = new Intent(this.context, CrmMarketEditActivity.class);
    intent.putExtra("market", market);
    // Request code 1; onActivityResult either finishes on a delete or refetches the detail.
    startActivityForResult(intent, 1);
  }

  @OnClick(R.id.cl_edit_market_state)
  public void clickMarketState(View v)
  {
    Intent intent = new Intent(this.context, EditMarketStateActivity.class);
    intent.putExtra("marketid", marketId);
    // Sends the state text as displayed, which can be the unknown-name string when the market has
    // no status.
    intent.putExtra("marketstate", marketState.getText().toString());
    startActivityForResult(intent, 0);
  }

  @OnClick(R.id.rl_detail_market_transfer)
  public void clickTransferMarket(View v)
  {
    // Does nothing at all while the market or the current identity is not loaded.
    if (null != market && null != qkyApplication.identityList && null != qkyApplication.identityList.getIdentity())
    {
      // Only the member whose sysid equals market.getIds() may transfer; request code 2 brings
      // back the chosen member.
      if (qkyApplication.identityList.getIdentity().getSysid().equals(market.getIds()))
      {
        Intent intent = new Intent(context, MemberActivity.class);
        startActivityForResult(intent, 2);
      }
      else
      {
        AbToastUtil.showToast(context, R.string.no_proxy_transfer_director);
      }
    }
  }

  @OnClick(R.id.rl_detail_market_label)
  public void clickRecordLabel(View v)
  {
    View view = View.inflate(this.context, R.layout.popwindow_custom_detail_label, null);
    ListView labelListView = (ListView) view.findViewById(R.id.list);
    // A new adapter and popup are built on every click over the same labelDictionaries list, so
    // labels that arrive later still appear.
    labelAdapter = new CustomDetailLabelAdapter(this.context, R.layout.item_custom_detail_label, labelDictionaries);
    labelListView.setAdapter(labelAdapter);
    labelAdapter.setSelectItem(selectedLabelIndex);
    labelAdapter.notifyDataSetInvalidated();
    labelListView.setOnItemClickListener(new MarketDetailTypeItemClickListener(this));
    AbViewUtil.measureView(view);
    // The popup is as wide as the measured content plus 30dp, e.g. 200px content at density 2
    // gives 260px.
    int tempWidth = view.getMeasuredWidth() + DensityUtils.dip2px(context, 30.0F);
    labelPopupWindow = new PopupWindow(view, tempWidth, LayoutParams.WRAP_CONTENT);
    labelPopupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.translucent));
    labelPopupWindow.setFocusable(true);
    labelPopupWindow.setOutsideTouchable(true);
    labelPopupWindow.showAsDropDown(labelLayout);
  }

  public void dimissPopupWindow()
  {
    if (labelPopupWindow != null && labelPopupWindow.isShowing())
    {
      labelPopupWindow.dismiss();
      // Nulling the field means the next click always builds a fresh popup instead of reusing a
      // dismissed one.
      labelPopupWindow = null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_crm_market_detail);
    ViewUtils.inject(this);
    resources = getResources();
    // Registered before the intent checks, so even the early-finish path leaves a receiver that
    // onDestroy unregisters.
    registerMessageReceiver();
    Intent intent = getIntent();
    if (null != intent && null != intent.getExtras())
    {
      market = (CrmMarket) intent.getExtras().get("market");
    }
    if (null != intent)
    {
      marketId = intent.getStringExtra("marketid");
    }
    // Needs at least a market object or a market id; with neither there is nothing to request.
    if (null == market && null == marketId)
    {
      finish();
      return;
    }
    else
    {
      // With only an id, the header stays empty until MarketDetailHandler succeeds and calls
      // initialize.
      if (null != market)
      {
        marketId = market.getSysid();
        initialize();
      }
      headerLayout.requestFocus();
    }

    // Set only after the early-return check, so any use of context before this point would see
    // null.
    context = this;
    requestParams = new AbRequestParams();
    initLists();
    pullToRefreshView = (MyPullToRefreshView) findViewById(R.id.mPullRefreshView);
    pullToRefreshView.setOnHeaderRefreshListener(this);
    pullToRefreshView.setOnFooterLoadListener(this);
    // 设置下拉刷新
    pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
    // 设置上拉刷新
    pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
    // Header pull is turned off, so onHeaderRefresh is not triggered from the pull gesture; only
    // footer loading stays wired.
    pullToRefreshView.setPullRefreshEnable(false);

    recordAdapter = new CustomRecordAdapter(context, R.layout.item_customer_record_list, displayRecords);
    recordListView.setAdapter(recordAdapter);
    recordListView.setOnItemClickListener(new MarketDetailRecordItemClickListener(this));

    // These keys go into the shared abRequestParams that the detail, record-list and transfer
    // requests all reuse, so later calls carry the same activity and user ids.
    abRequestParams.put("activityid", marketId);
    if (null == qkyApplication.identityList)
    {
      // Falls back to the identity stored in the local database when the application has none in
      // memory.
      qkyApplication.identityList = DbUtil.getIdentityList(context);
    }
    if (null != qkyApplication.identityList)
    {
      if (null != qkyApplication.identityList.getSocial())
      {
        abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
      }
      if (null != qkyApplication.identityList.getIdentity())
      {
        abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
      }
    }
    abRequestParams.put("type", "7");
    abRequestParams.put("typeid", marketId);
    qkyApplication.httpConfig.qkyGetMarketDetail(abRequestParams, new MarketDetailHandler(context));
    loadLabelDictionaries();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (null != recordReceiver)
    {
      unregisterReceiver(recordReceiver);
    }
  }

  private void initialize()
  {
    // Leaves the previous name in place when the new one is empty instead of clearing it.
    if (!TextUtils.isEmpty(market.getActivityname()))
    {
      marketName.setText(market.getActivityname());
    }
    if (!TextUtils.isEmpty(market.getActivitystatus()))
    {
      marketState.setText(market.getActivitystatus());
    }
    else
    {
      marketState.setText(R.string.unknown_name);
    }
    Member responser = market.getUser();
    if (null != responser && !TextUtils.isEmpty(responser.getUserhead_160()))
    {
      // Uses the 160-pixel head image when present; otherwise the default icon is set so a reused
      // view shows no stale avatar.
      imageLoader.display(responserAvatar, responser.getUserhead_160());
    }
    else
    {
      responserAvatar.setImageResource(R.drawable.icon_header_default);
    }
  }

  private void loadLabelDictionaries()
  {
    requestParams.put("dicCodes", "ACTIVITYTYPE");
    if (null != qkyApplication.identityList && null != qkyApplication.identityList.getSocial())
    {
      requestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
    }
    qkyApplication.httpConfig.qkyGetDiclist(requestParams, new LabelDictionaryHandler(context));
  }

  private void initLists()
  {
    // Seeds the label list with the "all" entry, using the same string for the shown text and the
    // value.
    labelDictionaries = new ArrayList<Dictionary>();
    Dictionary tempDictionary = new Dictionary();
    tempDictionary.setDic_show(resources.getString(R.string.all));
    tempDictionary.setDic_value(resources.getString(R.string.all));
    labelDictionaries.add(tempDictionary);
    pageRecords = new ArrayList<CrmRecord>();
    displayRecords = new ArrayList<CrmRecord>();
    allRecords = new ArrayList<CrmRecord>();
  }

  private void reloadPageRecords()
  {
    // Resets to page 1 before the request, so PageRecordsHandler clears pageRecords on success and
    // replaces the list.
    pageNum = 1;
    pageRecords.clear();
    abRequestParams.put("pageNum", pageNum + "");
    qkyApplication.httpConfig.qkyGetRecordList(abRequestParams, new PageRecordsHandler(context));
  }

  private void reloadAllRecords()
  {
    pageNum = 1;
    // Same reset as reloadPageRecords, but the result lands in allRecords through
    // RecordListHandler.
    allRecords.clear();
    abRequestParams.put("pageNum", pageNum + "");
    qkyApplication.httpConfig.qkyGetRecordList(abRequestParams, new RecordListHandler(context));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == Activity.RESULT_OK)
    {
      Member member = null;
      switch (requestCode)
      {
        case 0:
          if (null != data && null != data.getExtras())
          {
            // If the result carries no dic extra, selectedState keeps any earlier value and the
            // delayed refresh still runs.
            selectedState = (Dictionary) data.getExtras().get("dic");
          }
          if (null != selectedState)
          {
            // Runs delayedStateRefresh 700 ms later on the main-thread handler.
            handler.postDelayed(delayedStateRefresh, 700);
          }
          break;
        case 1:
          boolean isDelete = false;
          if (null != data)
          {
            isDelete = data.getBooleanExtra("isdelete", false);
          }
          if (isDelete)
          {
            // A deleted market has no detail left to show, so the screen closes instead of
            // refetching.
            finish();
          }
          else
          {
            qkyApplication.httpConfig.qkyGetMarketDetail(abRequestParams, new MarketDetailHandler(context));
          }
          break;
        case 2:
          if (null != data && null != data.getExtras())
          {
            member = (Member) data.getExtras().get("member");
          }
          if (null != member)
          {
            // tolistuserid is put into the shared parameters and stays there for later requests
            // that reuse them.
            abRequestParams.put("tolistuserid", member.getSysid());
            if (null == qkyApplication.identityList)
            {
              qkyApplication.identityList = DbUtil.getIdentityList(context);
            }
            if (null != qkyApplication.identityList && null != qkyApplication.identityList.getIdentity())
            {
              abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
              qkyApplication.httpConfig.qkyTransferMarket(abRequestParams, new TransferMarketHandler(context));
            }
          }
          break;
      }
    }
  }

  /**
   * Handler bound to the main thread's looper, used only to post the delayed state refresh.
   */
  private Handler    handler = new Handler();
  private Runnable   delayedStateRefresh = new MarketDetailStateUpdater(this);

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("CustomerDetailActivity"); // 统计页面
    MobclickAgent.onResume(this); // 统计时长
    // Reloads the first page on every resume, including the first one after onCreate, so records
    // added in CrmAddMarketRecordActivity show up on return.
    reloadPageRecords();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd("CustomerDetailActivity");
    MobclickAgent.onPause(this);
  }

  @OnClick(R.id.tv_titlebar_right1)
  public void clickTitleRight(View v)
  {
    Intent intent = new Intent(context, CrmAddMarketRecordActivity.class);
    if (null != labelDictionaries && labelDictionaries.size() > 1)
    {
      // Passes the first fetched activity type, skipping the local "all" entry at index 0.
      intent.putExtra("firstlabel", labelDictionaries.get(1));
    }
    intent.putExtra("market", market);
    intent.putExtra("marketid", marketId);
    startActivity(intent);
  }

  @Override
  public void onHeaderRefresh(MyPullToRefreshView view)
  {
    reloadPageRecords();
  }

  @Override
  public void onFooterLoad(MyPullToRefreshView view)
  {
    // Advances before requesting; if the page turns out empty or fails, the handler steps pageNum
    // back so the next pull asks for the same page again.
    pageNum++;
    abRequestParams.put("pageNum", pageNum + "");
    qkyApplication.httpConfig.qkyGetRecordList(abRequestParams, new PageRecordsHandler(context));
  }

  /**
   * Handles first-page reloads and footer loads; it accumulates pages in pageRecords and copies
   * them into displayRecords.
   */
  class PageRecordsHandler extends NetworkErrorListener
  {
    public PageRecordsHandler(Context context)
    {
      super(context);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onFinish()
    {
      pullToRefreshView.onHeaderRefreshFinish();
      pullToRefreshView.onFooterLoadFinish();
      // If a decrement drove pageNum to 0 or below, for example a failed first page going from 1
      // to 0, it is reset to 1 so the next request is valid.
      if (pageNum <= 0)
      {
        pageNum = 1;
      }
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
      if (fetchedRecords != null)
      {
        // Clearing first means a response without recordsList leaves an empty list rather than the
        // previous page's records, so nothing stale is added twice.
        fetchedRecords.clear();
      }
      JSONObject obj = JSON.parseObject(content);
      if (obj != null)
      {
        // Code "0" is a server-side refusal; its msg is shown and the page is given back.
        if ("0".equals(obj.getString("code")))
        {
          AbToastUtil.showToast(context, obj.getString("msg"));
          pageNum--;
        }
        else if ("1".equals(obj.getString("code")))
        {
          JSONArray jsonArray = obj.getJSONArray("recordsList");
          if (null != jsonArray)
          {
            fetchedRecords = JSON.parseArray(jsonArray.toString(), CrmRecord.class);
          }
          // Page 1 replaces everything collected so far; later pages append.
          if (pageNum == 1)
          {
            pageRecords.clear();
          }
          if (fetchedRecords != null)
          {
            if (fetchedRecords.size() > 0)
            {
              pageRecords.addAll(fetchedRecords);
            }
            else
            {
              // Empty page: e.g. pageNum went from 2 to 3 on footer load and page 3 is empty, so
              // it drops back to 2.
              pageNum--;
            }
          }
          else
          {
            pageNum--;
          }
          // Copies rather than aliases pageRecords, keeping displayRecords as the single instance
          // the adapter draws.
          displayRecords.clear();
          displayRecords.addAll(pageRecords);
          recordAdapter.notifyDataSetChanged();
        }
      }
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error)
    {
      super.onFailure(statusCode, content, error);
      pageNum--;
      AbLogUtil.i(context, "获取记录列表失败");
      AbLogUtil.i(context, "statusCode = " + statusCode);
    }
  }

  /**
   * Same paging logic as PageRecordsHandler, but collects into allRecords; only the
   * broadcast-driven reloadAllRecords uses it.
   */
  class RecordListHandler extends NetworkErrorListener
  {
    public RecordListHandler(Context context)
    {
      super(context);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onFinish()
    {
      pullToRefreshView.onHeaderRefreshFinish();
      pullToRefreshView.onFooterLoadFinish();
      if (pageNum <= 0)
      {
        pageNum = 1;
      }
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
      if (fetchedRecords != null)
      {
        fetchedRecords.clear();
      }
      JSONObject obj = JSON.parseObject(content);
      if (obj != null)
      {
        if ("0".equals(obj.getString("code")))
        {
          AbToastUtil.showToast(context, obj.getString("msg"));
          pageNum--;
        }
        else if ("1".equals(obj.getString("code")))
        {
          JSONArray jsonArray = obj.getJSONArray("recordsList");
          if (null != jsonArray)
          {
            fetchedRecords = JSON.parseArray(jsonArray.toString(), CrmRecord.class);
          }
          if (pageNum == 1)
          {
            // Page 1 replaces the collected records in allRecords; later pages would append.
            allRecords.clear();
          }
          if (fetchedRecords != null)
          {
            if (fetchedRecords.size() > 0)
            {
              allRecords.addAll(fetchedRecords);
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
          displayRecords.clear();
          // Replaces whatever PageRecordsHandler last showed with allRecords.
          displayRecords.addAll(allRecords);
          recordAdapter.notifyDataSetChanged();
        }
      }
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error)
    {
      super.onFailure(statusCode, content, error);
      // Gives the page back just as an empty response would; onFinish then resets a value of 0 or
      // below to 1.
      pageNum--;
      AbLogUtil.i(context, "获取记录列表失败");
      AbLogUtil.i(context, "statusCode = " + statusCode);
    }
  }

  private class LabelDictionaryHandler extends NetworkErrorListener
  {
    public LabelDictionaryHandler(Context context)
    {
      super(context);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
      {
        JSONObject obj = JSON.parseObject(content);
        if (null != obj)
        {
          // dicList is read as a string and parsed again into an object, then ACTIVITYTYPE is
          // taken from it.
          JSONObject dicListObj = JSON.parseObject(obj.getString("dicList"));
          if (null != dicListObj)
          {
            JSONArray jsonArray = dicListObj.getJSONArray("ACTIVITYTYPE");
            if (null != jsonArray)
            {
              activityTypes = JSON.parseArray(jsonArray.toString(), Dictionary.class);
            }
            if (null != activityTypes)
            {
              // Appends after the "all" entry; entries already in the list are kept.
              labelDictionaries.addAll(activityTypes);
            }
            // labelAdapter exists only after the label popup has been opened once, so the refresh
            // is skipped before that.
            if (null != labelAdapter)
            {
              labelAdapter.notifyDataSetChanged();
            }
          }
        }
      }
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error)
    {
      super.onFailure(statusCode, content, error);
      AbLogUtil.i(context, "获取字典列表失败");
      AbLogUtil.i(context, "statusCode = " + statusCode);
    }
  }

  private class MarketDetailHandler extends NetworkErrorListener
  {
    public MarketDetailHandler(Context context)
    {
      super(context);
    }

    @Override
    public void onStart()
    {
      // One dialog is created lazily with the loading text and reused afterwards, so a later
      // transfer shows this same dialog and text.
      if (progressDialog == null)
      {
        progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
        progressDialog.show();
      }
      else
      {
        if (!progressDialog.isShowing())
        {
          progressDialog.show();
        }
      }
    }

    @Override
    public void onFinish()
    {
      // Dismiss can throw if the window is already gone; any exception here is swallowed so the
      // callback ends quietly.
      try
      {
        if (null != progressDialog)
        {
          progressDialog.dismiss();
        }
      }
      catch (Exception e)
      {
      }
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
      {
        JSONObject obj = JSON.parseObject(content);
        if (null != obj)
        {
          // Code "0" shows the server message and leaves the current header untouched.
          if ("0".equals(obj.getString("code")))
          {
            AbToastUtil.showToast(context, obj.getString("msg"));
          }
          else if ("1".equals(obj.getString("code")))
          {
            fetchedMarket = JSON.parseObject(obj.getString("activity"), CrmMarket.class);
            if (null != fetchedMarket)
            {
              // Replaces the intent's market with the fresh copy so later edits and transfers use
              // the server's data.
              market = fetchedMarket;
              initialize();
            }
          }
        }
      }
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error)
    {
      super.onFailure(statusCode, content, error);
      AbLogUtil.i(context, "获取活动详情失败");
      AbLogUtil.i(context, "statusCode = " + statusCode);
    }
  }

  private class TransferMarketHandler extends NetworkErrorListener
  {
    public TransferMarketHandler(Context context)
    {
      super(context);
    }

    @Override
    public void onStart()
    {
      // Creates the dialog with the sending text only if no dialog exists yet; otherwise the
      // existing dialog is shown as is.
      if (progressDialog == null)
      {
        progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
        progressDialog.show();
      }
      else
      {
        if (!progressDialog.isShowing())
        {
          progressDialog.show();
        }
      }
    }

    @Override
    public void onFinish()
    {
      try
      {
        if (null != progressDialog)
        {
          progressDialog.dismiss();
        }
      }
      catch (Exception e)
      {
      }
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
      {
        JSONObject obj = JSON.parseObject(content);
        // Any code other than "1" is treated as failure and its msg is shown.
        if ("1".equals(obj.getString("code")))
        {
          LogUtils.i("CrmMarketDetailActivity", "转移成功");
          AbToastUtil.showToast(context, R.string.success);
          // After a successful transfer the screen closes.
          finish();
        }
        else
        {
          AbToastUtil.showToast(context, obj.getString("msg"));
        }
        LogUtils.i("CrmMarketDetailActivity", obj.toString());
      }
    }

    @Override
    public void onFailure(int statusCode, String content, Throwable error)
    {
      super.onFailure(statusCode, content, error);
      LogUtils.i("CrmMarketDetailActivity", "statusCode = " + statusCode + "content = " + content);
    }
  }

  public void registerMessageReceiver()
  {
    recordReceiver = new RecordReceiver();
    IntentFilter filter = new IntentFilter();
    // Priority 1000 places this receiver among the first for ordered broadcasts of this action.
    filter.setPriority(1000);
    filter.addAction("com.nortatec.MARKET_RECORD_RECEIVED_ACTION");
    registerReceiver(recordReceiver, filter);
  }

  public class RecordReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Re-checks the action; on a match it reloads from page 1 into allRecords.
      if ("com.nortatec.MARKET_RECORD_RECEIVED_ACTION".equals(intent.getAction()))
      {
        reloadAllRecords();
      }
    }
  }

}
