/*
 * Shows a pull-to-refresh list of subordinates' agreements, loads it page by page, and lets the
 * user search, sort and filter it. onCreate sets the context, application, list parameters and
 * resources. onCreateView then uses them to inject views, build both request parameter sets, and
 * attach two adapters to the same agreements list. Header refresh and footer load send
 * requestParams with a pageNum. PagedAgreementCallback adds each page to accumulatedAgreements and
 * copies that into agreements. A search first saves the paged rows in agreementsBackup, then sends
 * searchParams, and SearchAgreementCallback replaces the contents of agreements with the results,
 * which clearing the search undoes from the backup.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementCreateActivity;
import com.nortatec.app.modules.newcrm.agreement.adapter.CrmAgreementAdapter;
import com.nortatec.app.modules.newcrm.chance.adapter.WaySelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 下属合同列表
 */
public class CrmSubordAgreementFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(R.id.list)
    private ListView listView;

    @ViewInject(R.id.search_customer_image)
    private ImageView searchImage;

    /**
     * Shown in place of the pull view while searching. Its adapter wraps the same agreements list
     * as listView's.
     */
    @ViewInject(R.id.search_list)
    ListView searchList;

    @ViewInject(R.id.tv_no_data)
    private TextView noDataText;

    @ViewInject(R.id.line)
    private View anchorView; // 选择框的参照view

    @ViewInject(R.id.iv_agreement_sort)
    ImageView sortArrow;

    @ViewInject(R.id.tv_agreement_sort)
    TextView sortText;

    @ViewInject(R.id.iv_agreement_state)
    ImageView stateArrow;

    @ViewInject(R.id.tv_agreement_state)
    TextView stateText;

    @ViewInject(R.id.query)
    private EditText queryEdit;

    @ViewInject(R.id.search_clear)
    ImageButton clearButton;

    /**
     * Supplies the HTTP client and the cached identity list that fills the user filters of both
     * requests.
     */
    public QKYApplication app;
    /**
     * Created in onCreate, so it survives a new view, unlike searchParams, which onCreateView
     * recreates.
     */
    public AbRequestParams requestParams;// 列表请求参数
    AbRequestParams searchParams; // 搜索请求参数

    CrmAgreementAdapter listAdapter; // 合同列表的适配器
    CrmAgreementAdapter searchAdapter; // 搜索结果的适配器

    /**
     * Assigned only in initLists, just before both adapters are built on it. Everywhere else only
     * its contents change, which is how both list views see new rows.
     */
    List<CrmAgreement> agreements; // 合同列表
    /**
     * Every row from page 1 up to the current page, in load order. agreements is rebuilt from it
     * after each successful page.
     */
    private List<CrmAgreement> accumulatedAgreements; // 合同列表
    /**
     * Snapshot of the paged rows taken when a search starts; clickClearSearch copies it back.
     * Paged responses that arrive during a search are written here as well.
     */
    List<CrmAgreement> agreementsBackup; // 搜索时备份合同列表

    /**
     * Incremented before a footer load and stepped back whenever that page fails or comes back
     * empty.
     */
    private int pageNum = 1; // 加载列表第几页
    /**
     * Index preselected in the sort popup. 0 matches the createtime sort that initRequestParams
     * sets by default.
     */
    int sortIndex = 0; // 排序方式的index
    private List<String> sortOptions; // 排序option
    /**
     * Index preselected in the state popup; 0 is the "all" entry.
     */
    int stateIndex = 0; // 合同状态的index
    private List<String> stateOptions; // 合同分类的option

    /**
     * Rows of the latest response, shared by both callbacks. Each callback clears it first, so
     * rows of an earlier response are never added again.
     */
    private List<CrmAgreement> pageAgreements; // 当页合同

    AbPullToRefreshView pullRefreshView;

    /**
     * Sent as "theme" by clickSearch; starts empty.
     */
    String searchTheme = ""; // 搜索值
    /**
     * True from clickSearch until the search is cleared. While true, agreements holds search
     * results and paged results go to agreementsBackup.
     */
    boolean searching = false; // 是否在搜索

    /**
     * The popup now shown, or null once dimissPopupWindow has closed it. Opening either selector
     * replaces it.
     */
    private PopupWindow popupWindow; // 下拉选择popup
    /**
     * Adapter of whichever popup was opened last.
     */
    WaySelectAdapter selectAdapter; // 下拉框的适配器

    Context context;

    Resources resources;

    /**
     * 启用搜索按钮
     */
    final void enableSearchIcon() {
        // Enabling also switches to the white icon on the company_text background, and
        // disableSearchIcon reverses all three settings. Callers therefore only pick one of the
        // two.
        searchImage.setEnabled(true);
        searchImage.setBackgroundColor(resources.getColor(R.color.company_text));
        searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    /**
     * 禁用搜索按钮
     */
    final void disableSearchIcon() {
        searchImage.setEnabled(false);
        searchImage.setBackgroundColor(resources.getColor(R.color.customer_select_icon_back));
        searchImage.setImageResource(R.drawable.seearch_customer_icon);
    }

    /**
     * Called on every onCreateView, so the adapters built right after always wrap a fresh
     * agreements object. The option order fixes the indexes: sort 0 is by time and 1 by money;
     * state 0 is "all", followed by three literal status labels.
     */
    private void initLists() {
        agreements = new ArrayList<CrmAgreement>();
        accumulatedAgreements = new ArrayList<CrmAgreement>();
        agreementsBackup = new ArrayList<CrmAgreement>();

        sortOptions = new ArrayList<String>();
        sortOptions.add(resources.getString(R.string.sort_by_time_short));
        sortOptions.add(resources.getString(R.string.sort_by_money));

        stateOptions = new ArrayList<String>();
        stateOptions.add(resources.getString(R.string.all));
        stateOptions.add("拟定中");
        stateOptions.add("执行中");
        stateOptions.add("已结束");
    }

    /**
     * 返回按钮的点击事件
     * 
     * @param view
     */
    @OnClick(R.id.nav_back_btn)
    private void clickBack(View view) {
        getActivity().finish();
    }

    /**
     * 点击空页面所触发的事件
     * 
     * @param view
     */
    @OnClick(R.id.tv_no_data)
    private void clickNoDate(View view) {
        // noDataText is enabled only after a failed load and disabled after an empty success, so
        // this retry tap only fires after a failure.
        noDataText.setVisibility(View.GONE);
        // Starts the pull view's header refresh, whose listener is this fragment.
        pullRefreshView.headerRefreshing();
    }

    /**
     * 搜索按钮点击事件
     * 
     * @param view
     */
    @OnClick(R.id.search_customer_image)
    private void clickSearch(View view) {
        KeyboardUtils.hideSoftKeybord(getActivity());

        // Back up only on the first search, so a second search does not overwrite the backup with
        // search results. Example: 30 paged rows, a search returns 5, a new search runs, and the
        // backup still holds the 30.
        if (!searching) {
            agreementsBackup.clear();
            agreementsBackup.addAll(agreements);
        }
        searching = true;

        // searchParams never gets a pageNum; each search sends pageSize 50 with the current theme.
        searchParams.put("pageSize", "50");
        searchParams.put("theme", searchTheme);
        // Views are switched before the request, so the search list shows the current rows until
        // the results arrive.
        pullRefreshView.setVisibility(View.GONE);
        searchList.setVisibility(View.VISIBLE);
        searchAdapter.notifyDataSetChanged();
        app.httpConfig.qkyGetAgreementList(searchParams, new SearchAgreementCallback(context));
    }

    /**
     * 右上角新建按钮的点击事件
     * 
     * @param view
     */
    @OnClick(R.id.title_right_btn)
    private void clickTitleRight(View view) {
        startActivity(new Intent(context, CrmAgreementCreateActivity.class));
    }

    private void initRequestParams() {
        // The identity list is read from the database only when the application has none cached.
        // If it is still null, both user filters are left out.
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        if (app.identityList != null) {
            if (app.identityList.getIdentity() != null) {
                requestParams.put("listuserid", app.identityList.getIdentity().getSysid());
                searchParams.put("listuserid", app.identityList.getIdentity().getSysid());
            }
            if (app.identityList.getSocial() != null) {
                requestParams.put("listid", app.identityList.getSocial().getListid());
                searchParams.put("listid", app.identityList.getSocial().getListid());
            }
        }
        // Both parameter sets get the same fixed defaults. Descending createtime matches sortIndex
        // 0.
        requestParams.put("desc", "1");
        searchParams.put("desc", "1");
        requestParams.put("sort", "createtime");
        searchParams.put("sort", "createtime");
        requestParams.put("type", "2");
        searchParams.put("type", "2");
        requestParams.put("monitorfield", "1");
        searchParams.put("monitorfield", "1");
    }

    /**
     * 清空搜索条件
     * 
     * @param view
     */
    @OnClick(R.id.search_clear)
    public void clickClearSearch(View view) {
        KeyboardUtils.hideSoftKeybord(getActivity());
        queryEdit.getText().clear();
        pullRefreshView.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
        if (searching) { // 搜索时点击清空
            agreements.clear();
            // Puts the paged rows back into the same list object that both adapters show.
            agreements.addAll(agreementsBackup);
            searching = false;
        }
        // Both adapters are notified because they wrap the same list.
        listAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 选择合同排序
     * 
     * @param view
     */
    @OnClick(R.id.ll_agreement_sort)
    public void clickSelectSort(View view) {
        // Shows the open-arrow icon while the popup is up.
        sortArrow.setImageResource(R.drawable.icon_popwindo_show_label_gray);
        View contentView = View.inflate(context, R.layout.popwindow_time_select, null);
        LinearLayout root_layout = (LinearLayout) contentView.findViewById(R.id.root_layout);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        // Builds a new adapter on every open, over sortOptions, with the current sortIndex marked.
        selectAdapter = new WaySelectAdapter(context, R.layout.item_time_select, sortOptions);
        listView.setAdapter(selectAdapter);
        selectAdapter.setSelectItem(sortIndex);
        selectAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new SortItemClickListener(this));
        // A full-size popup placed below anchorView. Being focusable and outside-touchable lets an
        // outside tap or the back key close it.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.back_black));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        popupWindow.showAsDropDown(anchorView);

        popupWindow.setOnDismissListener(new SubordSortPopupDismissListener(this));

        root_layout.setOnClickListener(new SortPopupCloseClickListener(this));
    }

    /**
     * 选择合同状态
     * 
     * @param view
     */
    @OnClick(R.id.ll_agreement_state)
    public void clickSelectState(View view) {
        // Built the same way as clickSelectSort, but over stateOptions and stateIndex, with the
        // state listeners.
        stateArrow.setImageResource(R.drawable.icon_popwindo_show_label_gray);
        View contentView = View.inflate(context, R.layout.popwindow_time_select, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        LinearLayout root_layout = (LinearLayout) contentView.findViewById(R.id.root_layout);
        selectAdapter = new WaySelectAdapter(context, R.layout.item_time_select, stateOptions);
        listView.setAdapter(selectAdapter);
        selectAdapter.setSelectItem(stateIndex);
        selectAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new StatusItemClickListener(this));

        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.back_black));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        popupWindow.showAsDropDown(anchorView);

        popupWindow.setOnDismissListener(new StatusPopupDismissListener(this));

        root_layout.setOnClickListener(new StatusPopupCloseClickListener(this));
    }

    /**
     * 关闭选择框
     */
    public void dimissPopupWindow() {
        // Setting the field to null after dismissing makes later calls do nothing until a selector
        // opens a new popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_agreement, container, false);
        // Injection must run before any @ViewInject field below is used.
        ViewUtils.inject(this, view);

        // Must exist before initRequestParams, which writes into it.
        searchParams = new AbRequestParams();

        pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        // resources was set in onCreate, which runs before onCreateView.
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));

        // initLists must run before the adapters are built, so that they wrap the new agreements
        // list.
        initLists();
        initRequestParams();

        listAdapter = new CrmAgreementAdapter(context, R.layout.item_crm_agreement_list, agreements);
        listView.setAdapter(listAdapter);
        // Both adapters are built on the same agreements object. Search works by changing that
        // list's contents and swapping which list view is visible.
        searchAdapter = new CrmAgreementAdapter(context, R.layout.item_crm_agreement_list, agreements);
        searchList.setAdapter(searchAdapter);

        listView.setOnItemClickListener(new SubordListItemClickListener(this));
        searchList.setOnItemClickListener(new AgreementItemClickListener(this));
        queryEdit.addTextChangedListener(new SubordSearchTextWatcher(this));
        return view;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is advanced before the request, and PagedAgreementCallback steps it back if the
        // page fails or is empty. Example: page 2 returns no rows, pageNum goes back to 1, and the
        // next pull asks for page 2 again.
        pageNum += 1;
        requestParams.put("pageNum", pageNum + "");
        app.httpConfig.qkyGetAgreementList(requestParams, new PagedAgreementCallback(context));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resets to page 1 and drops all accumulated rows before asking again.
        pageNum = 1;
        accumulatedAgreements.clear();
        requestParams.put("pageNum", pageNum + "");
        app.httpConfig.qkyGetAgreementList(requestParams, new PagedAgreementCallback(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreateView and every callback read context, app and resources.
        context = getActivity();
        app = (QKYApplication) context.getApplicationContext();
        requestParams = new AbRequestParams();
        resources = context.getResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CrmSubordAgreementFragment");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmSubordAgreementFragment");
        MobclickAgent.onResume(getActivity());
        // Reloads page 1 on every resume, including a return from the create or detail screen.
        pullRefreshView.headerRefreshing();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 获取分页合同列表
     */
    class PagedAgreementCallback extends NetworkErrorListener {

        /**
         * One class handles both header refresh and footer load responses. It steps pageNum back
         * whenever a page brings no rows.
         */
        public PagedAgreementCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Rows already on screen stay shown. Only an empty list gets the retry text, enabled
            // so that a tap reloads.
            if (agreements.size() > 0) {
                noDataText.setVisibility(View.GONE);
            }
            else {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setEnabled(true);
                noDataText.setText(resources.getString(R.string.list_no_data));
            }
            // Undo the page advance. After a failed refresh this gives 0, so the next footer
            // load asks for page 1 again.
            pageNum -= 1;
            AbLogUtil.i(context, "获取合同列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            // Both finish calls are made because the same callback serves header and footer
            // requests.
            pullRefreshView.onHeaderRefreshFinish();
            pullRefreshView.onFooterLoadFinish();
            // Example: a refresh sets pageNum to 1, the server answers code 0, pageNum drops to 0,
            // and stays there, so the next footer load asks for page 1 again.
            if (pageNum <= 0) {
                pageNum = 0;
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // Clears the previous response's rows, so a missing agreementList leaves
            // pageAgreements empty rather than repeating old rows.
            if (pageAgreements != null) {
                pageAgreements.clear();
            }
            JSONObject resultObject = JSON.parseObject(content);
            if (resultObject != null) {
                // Code 0 shows the server's msg and counts the page as not loaded.
                if ("0".equals(resultObject.getString("code"))) {
                    AbToastUtil.showToast(context, resultObject.getString("msg"));
                    pageNum -= 1;
                }
                else if ("1".equals(resultObject.getString("code"))) {
                    JSONArray array = resultObject.getJSONArray("agreementList");
                    if (array != null) {
                        // Parsed by turning the array back into text and reading it as
                        // CrmAgreement items.
                        pageAgreements = JSON.parseArray(array.toString(), CrmAgreement.class);
                    }
                    // Also covers page 1 reached by a footer load after pageNum fell to 0.
                    if (pageNum == 1) { // 第1页时
                        accumulatedAgreements.clear();
                    }
                    if (pageAgreements != null) {
                        // Example: page 3 returns 20 rows, so accumulatedAgreements grows by 20.
                        // Page 4 then returns none, so pageNum goes back to 3.
                        if (pageAgreements.size() > 0) {
                            accumulatedAgreements.addAll(pageAgreements);
                        }
                        else {
                            pageNum -= 1;
                        }
                    }
                    else { // 一条数据也没有
                        pageNum -= 1;
                    }
                    // Rebuilt in place rather than replaced, because both adapters hold this exact
                    // list object. While a search is shown, the rows go to the backup instead.
                    if (searching) {
                        agreementsBackup.clear();
                        agreementsBackup.addAll(accumulatedAgreements);
                    } else {
                        agreements.clear();
                        agreements.addAll(accumulatedAgreements);
                        listAdapter.notifyDataSetChanged();
                    }
                    // Checks agreements, which during a search holds the search results rather
                    // than the paged rows.
                    if (agreements.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                    }
                    else {
                        noDataText.setVisibility(View.VISIBLE);
                        // Disabled so that tapping does not retry, because the server answered and
                        // simply had no rows.
                        noDataText.setEnabled(false);
                        noDataText.setText(resources.getString(R.string.customer_no_agreement));
                    }
                }
            }
        }
    }

    /**
     * 搜索合同
     */
    class SearchAgreementCallback extends NetworkErrorListener {

        /**
         * Handles one search response. It never changes pageNum or noDataText, so paging resumes
         * where it was once the search is cleared.
         */
        public SearchAgreementCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取合同列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            if (pageAgreements != null) {
                pageAgreements.clear();
            }
            JSONObject resultObject = JSON.parseObject(content);
            if (resultObject != null) {
                // On code 0 the search list keeps whatever agreements held before.
                if ("0".equals(resultObject.getString("code"))) {
                    AbToastUtil.showToast(context, resultObject.getString("msg"));
                }
                else if ("1".equals(resultObject.getString("code"))) {
                    JSONArray array = resultObject.getJSONArray("agreementList");
                    if (array != null) {
                        pageAgreements = JSON.parseArray(array.toString(), CrmAgreement.class);
                    }
                    // accumulatedAgreements keeps the paged rows. Search results only replace the
                    // contents of agreements.
                    agreements.clear();
                    // A null or empty result leaves agreements empty, so the search list shows no
                    // rows.
                    if (pageAgreements != null && pageAgreements.size() > 0) {
                        agreements.addAll(pageAgreements);
                    }
                    // Only the search adapter is notified. The paged list view is hidden during a
                    // search, and clickClearSearch notifies it after restoring the rows.
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
