/*
 * Shows the demands posted by one member as a paged list with pull-to-refresh, load-more and a
 * name search; the member's id and name arrive as the "sysid" and "username" intent extras. A
 * header refresh requests page 1 and a footer load requests the next page. Both share
 * requestParams and one handler class, which adds each page to allDemands and copies the result
 * into displayDemands for the adapter. pageNum moves before each request, and the handler rolls it
 * back when no page arrives.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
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
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEODemand;
import com.nortatec.app.modules.ceo.adapter.CeoFindDemandAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 别人的发布的帖子
 */

public class CEOSomeonePutDemandsActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    /**
     * sysId starts empty, but onCreate replaces it with the intent extra and closes the screen
     * when that extra is null or empty.
     */
    private String username, sysId = "";
    /**
     * serverDemands holds the latest page, allDemands holds every page since the last page-1
     * refresh, and displayDemands is the copy bound to demandAdapter.
     */
    private List<CEODemand> displayDemands, serverDemands, allDemands;
    CeoFindDemandAdapter demandAdapter;

    @ViewInject(R.id.ceo_supplier_eligibility)
    private TextView eligibilityView; // 符合条件的总个数
    @ViewInject(R.id.title_text)
    private TextView titleText;
    @ViewInject(R.id.query)
    private EditText queryInput; // 搜索输入框
    @ViewInject(R.id.search)
    private ImageView searchIcon;
    @ViewInject(R.id.search_clear)
    ImageView searchClear; // 清除输入框

    String searchName;
    public AbRequestParams requestParams;
    public Dialog progressDialog;
    Context context;
    private QKYApplication app;

    @ViewInject(R.id.ll_search_customer_image)
    private LinearLayout searchContainer;

    AbPullToRefreshView refreshView = null;
    @ViewInject(R.id.list)
    private ListView listView;
    private int pageNum = 1;
    boolean searching = false;

    /**
     * Turns the search container on, with its active background and white icon;
     * disableSearchButton reverses all three settings.
     */
    final void initialize() {
        searchContainer.setEnabled(true);
        searchContainer.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchIcon.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    final void disableSearchButton() {
        searchContainer.setEnabled(false);
        searchContainer.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchIcon.setImageResource(R.drawable.seearch_customer_icon);
    }

    /**
     * Needs context to be set first, because the application object is read through it. The three
     * lists must exist before the adapter is built on displayDemands.
     */
    private void initData() {
        app = (QKYApplication) context.getApplicationContext();
        requestParams = new AbRequestParams();
        displayDemands = new ArrayList<CEODemand>();
        serverDemands = new ArrayList<CEODemand>();
        allDemands = new ArrayList<CEODemand>();
    }

    // 返回
    @OnClick(R.id.iv_back)
    private void clickBack(View v) {
        finish();
    }

    // 搜索
    @OnClick(R.id.ll_search_customer_image)
    private void clickSearch(View v) {
        KeyboardUtils.hideSoftKeybord(this); // 先收回软键盘
        // The trimmed text becomes the search term. Blank input sets searchName to "" but starts
        // no request.
        searchName = queryInput.getText().toString().trim();
        if (!TextUtils.isEmpty(searchName)) {
            searching = true;
            // Starts the header refresh, which reloads page 1 with this term.
            refreshView.headerRefreshing(); // 加载本页
        }
    }

    // 清空查询条件
    @OnClick(R.id.search_clear)
    private void clickSearchClear(View v) {
        KeyboardUtils.hideSoftKeybord(this); // 先收回软键盘
        // Clearing the text fires the TextWatcher added in onCreate, which handles the empty box.
        queryInput.getText().clear();
    }

    /**
     * Loads the identity list from the database only when the application-wide cache is empty, and
     * keeps it in that cache. The member ids are added only when an identity exists. sysId must
     * already hold the intent extra, so onCreate calls this after reading it.
     */
    private void loadIdentity() {
        // 读取缓存里的身份识别码
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        if (app.identityList != null) {
            if (app.identityList.getIdentity() != null) {
                requestParams.put("rmemberid", sysId); // 接收者memberid
                requestParams.put("memberid", app.identityList.getIdentity().getCeo_memberid()); // 操作者memberid
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_someone_put_demand);
        ViewUtils.inject(this);
        context = this;
        initData();

        Intent intent = getIntent();
        if (intent != null) {
            sysId = intent.getStringExtra("sysid");
            username = intent.getStringExtra("username");
        }
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike. Without a member id the screen closes at once.
        if (TextUtils.isEmpty(sysId)) {
            finish();
            return;
        }

        titleText.setText(String.format(resources.getString(R.string.need_of_someone), username)); // xxx的需求
        loadIdentity(); // 读取缓存里的身份识别码

        refreshView = (AbPullToRefreshView) findViewById(R.id.mRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshView.headerRefreshing(); // 第一次加载数据

        demandAdapter = new CeoFindDemandAdapter(context, R.layout.item_find_demand, displayDemands);
        listView.setAdapter(demandAdapter);
        listView.setOnItemClickListener(new SomeonePutDemandsItemClickListener(this));
        queryInput.addTextChangedListener(new SomeonePutDemandsSearchWatcher(this));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is raised before the request; the handler lowers it again when the request
        // fails, the server answers code "0", or the list comes back null.
        pageNum++;
        // pageNum and searchname overwrite the values left by the previous request, while the
        // member ids from loadIdentity stay in requestParams.
        requestParams.put("pageNum", "" + pageNum);
        requestParams.put("searchname", searchName);
        app.httpConfig.qkyGetSomeoneCeoDemandList(requestParams, new CEOSomeoneDemandListHandler(context));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNum = 1;
        requestParams.put("pageNum", "" + pageNum);
        requestParams.put("searchname", searchName);
        app.httpConfig.qkyGetSomeoneCeoDemandList(requestParams, new CEOSomeoneDemandListHandler(context));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page tracking uses the same page name here and in onResume so that the two calls
        // pair up.
        MobclickAgent.onPageEnd("CEOSomeonePutDemandsActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CEOSomeonePutDemandsActivity");
    }

    // 获取帖子列表
    private class CEOSomeoneDemandListHandler extends NetworkErrorListener {
        public CEOSomeoneDemandListHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取失败");
            AbLogUtil.i(context, "statusCode" + statusCode);
            // Example: a failed load of page 3 puts pageNum back to 2. A failed page-1 refresh
            // leaves 0, which the check in onFinish lifts to 1.
            pageNum--; // 请求失败，页数回退
        }

        @Override
        public void onStart() {
            // The progress dialog is created on the first request and reused afterwards; it is
            // shown again only when it is hidden.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onFinish() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A rollback can leave pageNum at 0 after a failed or empty first page. Without this
            // check, the next footer load would ask for page 1 again instead of page 2.
            if (pageNum <= 0) {
                pageNum = 1;
            }
            // One handler serves both refresh and load-more and does not know which one started
            // the request, so both animations are ended.
            refreshView.onFooterLoadFinish();
            refreshView.onHeaderRefreshFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            AbLogUtil.i(context, "CEO获取供应商 = " + requestParams.getParamString());

            // Only a JSON object with code "0" (no data, message in "msg") or "1" (data, with
            // optional "count" and "list") changes anything. Other codes change nothing.
            JSONObject jobject = JSON.parseObject(content);
            if (jobject != null) {
                String code = jobject.getString("code");
                if ("0".equals(code)) {
                    // 提示信息
                    AbToastUtil.showToast(context, jobject.getString("msg"));
                    pageNum--; // 未取到数据，页数回退
                } else if ("1".equals(code)) {
                    // The count is shown only when present and non-empty, so a reply without it
                    // keeps the previous total on screen.
                    if (!TextUtils.isEmpty(jobject.getString("count"))) { // 符合条件的个数
                        String pickedCount = jobject.getString("count");
                        eligibilityView.setText(getResources().getString(R.string.eligibility) + pickedCount + "个"); // 符合条件的个数
                    }

                    JSONArray demandsArray = jobject.getJSONArray("list");
                    if (demandsArray != null) {
                        serverDemands = JSON.parseArray(demandsArray.toString(), CEODemand.class);
                    } else {
                        serverDemands = null;
                    }
                    // On page 1 the old pages are dropped first, so a refresh or a new search
                    // shows only the fresh result.
                    if (pageNum == 1 && allDemands != null) {
                        allDemands.clear(); // 当前是第一页，需要清空列表数据
                    }
                    if (serverDemands != null) {
                        allDemands.addAll(serverDemands); // 加入新数据
                    } else {
                        // A null list, as when "list" is absent, undoes the page increment:
                        // loading page 4 without a list leaves pageNum at 3. An empty array is not
                        // null and keeps pageNum where it is.
                        pageNum--; // 数据为空，页数无需增加
                    }
                    // displayDemands is the list the adapter holds, so it is refilled in place
                    // before the adapter redraws.
                    displayDemands.clear();
                    displayDemands.addAll(allDemands);
                    demandAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
