/*
 * Shows a paged, pull-to-refresh list of sales opportunities for either a member passed in the
 * host's intent or the signed-in identity, with a name search, a sort-order popup and a sale-stage
 * popup. onCreateView fills one shared request parameter set, asks for the stage list and binds
 * the list adapter, and the first onResume starts a header refresh. Header refresh, search and
 * reload reset pageNum to 1, while footer loads ask for the next page. ChanceListCallback appends
 * each page to allChances and copies the total into the adapter's chances list, rolling pageNum
 * back when a page fails or is empty. Item clicks, text changes and popup selections go to
 * separate listener objects that receive this fragment.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.activity.CrmMarketChanceActivity;
import com.nortatec.app.modules.newcrm.chance.adapter.CrmChanceAdapter;
import com.nortatec.app.modules.newcrm.chance.adapter.CrmChanceStateAdapter;
import com.nortatec.app.modules.newcrm.chance.adapter.WaySelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的机会 列表
 *
 */
public class CrmChanceToMineFragment extends BaseFragment implements MyPullToRefreshView.OnFooterLoadListener, MyPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Tapping this button runs clickClearSearch through the xUtils click injection.
     */
    @ViewInject(R.id.search_clear)
    ImageButton searchClearButton;

    //-----------------筛选按钮
    @ViewInject(R.id.tv_way)
    TextView wayText;//方式
    @ViewInject(R.id.iv_way)
    ImageView wayIcon;
    @ViewInject(R.id.tv_stage)
    TextView stageText;//阶段
    @ViewInject(R.id.iv_state)
    ImageView stateIcon;


    @ViewInject(R.id.search_customer_image)
    private ImageView searchCustomerImage;

    /**
     * Cached in onCreate so the sort names and the "all" stage label can be read from callbacks.
     */
    private Resources resources;

    CrmChanceStateAdapter stateAdapter;
    /**
     * Result of the last successful stage parse; it is a field, so a reply without a "list" array
     * leaves the previous parse here and it is copied again.
     */
    private List<ChanceStage> stages;
    /**
     * Backing list of the stage popup adapter; it is refilled in place so an adapter created
     * earlier keeps showing current data.
     */
    private List<ChanceStage> stageList;
    public QKYApplication app;
    Context context;
    private Member member;

    /**
     * Holds whichever popup was opened last, since both selectors write to this one field;
     * dimissPopupWindow closes only that one.
     */
    private PopupWindow popupWindow;//弹出的窗口


    /**
     * Stays null when the host activity is another type; onCreateView reads its intent and the
     * keyboard helpers use it.
     */
    private CrmMarketChanceActivity activity;
    /**
     * Created lazily on the first list request and then reused for every later request.
     */
    private Dialog progressDialog;//网络请求过程中的弹出框

    @ViewInject(R.id.line)
    private View lineView;
    @ViewInject(R.id.list)
    private ListView listView;
    private List<String> sortNames;

    WaySelectAdapter waySelectAdapter;


    //fragment 第一次可见时自动请求数据进行填充
    private boolean needsInitialRefresh = true;


    /**
     * 本次请求返回的机会列表数据
     */
    private List<CrmChance> fetchedChances;
    /**
     * 机会列表适配器的数据源
     */
    List<CrmChance> chances;

    /**
     * 已加载的全部机会列表
     */
    private List<CrmChance> allChances;
    CrmChanceAdapter chanceAdapter;

    /**
     * Index into sortNames, so 0 is the time order and 1 the amount order; it starts at 0 to match
     * sortField's default.
     */
    int selectedWayIndex = 0;
    /**
     * Index into stageList, whose position 0 is the added "all" entry, so the default selection
     * points there.
     */
    int selectedStageIndex = 0;


    String saleStage;
    /**
     * Sent as the "sort" parameter on every list request built from these params.
     */
    String sortField = "createtime";//时间筛选条件

    /**
     * One parameter set shared by the stage request and all list requests, so page, name and
     * filter values persist between calls until overwritten.
     */
    AbRequestParams requestParams;

    //准备列表下拉刷新控件
    private MyPullToRefreshView refreshView = null;

    String searchName = "";
    @ViewInject(R.id.query)
    private EditText searchEdit;//输入内容

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        resources = getResources();
        // Only a CrmMarketChanceActivity host is kept, because its intent may carry the member
        // whose opportunities are listed.
        if (getActivity() instanceof CrmMarketChanceActivity) {
            activity = (CrmMarketChanceActivity) getActivity();
        }
        requestParams = new AbRequestParams();
        app = ((QKYApplication) context.getApplicationContext());

        initSortNames();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_chance_to_mine, container, false);
        ViewUtils.inject(this, ret);
        // Each new view starts a fresh parameter set, so values put into the set created in
        // onCreate do not carry over.
        requestParams = new AbRequestParams();


        // A "member" extra chooses that member's ids; otherwise the identity cached on the
        // application object is used.
        Intent intent = activity.getIntent();
        if (intent != null && intent.getExtras() != null) {
            member = (Member) intent.getExtras().get("member");
        }
        if (member != null) loadChanceListForMember();
        else loadChanceListForIdentity();

        //初始化容器列表
        initLists();
        // The field starts true, but it is set again here because the first onResume clears it,
        // and a recreated view needs one more automatic refresh.
        needsInitialRefresh = true;


        //初始化下拉刷新控件
        refreshView = ((MyPullToRefreshView) ret.findViewById(R.id.mPullRefreshView));
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        //设置旋转的progressbar
        refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        //机会列表
        chanceAdapter = new CrmChanceAdapter(context, R.layout.item_crm_mychance, chances);
        listView.setAdapter(chanceAdapter);

        //列表点击事件
        listView.setOnItemClickListener(new ChanceToMineItemClickListener(this));


        //监听搜索输入内容
        searchEdit.addTextChangedListener(new ChanceToMineSearchWatcher(this));


        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    private void loadChanceListForMember() {
        if (member != null) {
            // Only the member branch sends that member's sysid and listid; the identity branch
            // sends the signed-in user's values under the same keys.
            requestParams.put("listuserid", member.getSysid());
            requestParams.put("listid", member.getListid());
        }
        requestParams.put("sort", sortField);
        requestParams.put("salestage", saleStage);
        requestParams.put("type", "1");//我的机会传此字段
        loadStageList();
    }

    private void loadChanceListForIdentity() {
        // The identity list is read from the local database only when the application has none
        // cached, and the result is stored back for later screens.
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        // When no identity can be found, no parameters are put and the stage list is not
        // requested.
        if (app.identityList != null) {
            if (app.identityList.getIdentity() != null) {
                requestParams.put("listuserid", app.identityList.getIdentity().getSysid());
            }
            if (app.identityList.getSocial() != null) {
                requestParams.put("listid", app.identityList.getSocial().getListid());
            }
            requestParams.put("sort", sortField);
            requestParams.put("salestage", saleStage);
            requestParams.put("type", "1");//我的机会传此字段
            loadStageList();


        }
    }

    private void initLists() {
        //机会列表
        chances = new ArrayList<>();
        // allChances collects every page loaded so far, while chances is the copy the adapter
        // displays.
        allChances = new ArrayList<>();

        // Created only once, so a stage adapter already bound to this list keeps the same
        // instance.
        if (stageList == null) {
            stageList = new ArrayList<>();
        }


    }

    final void enableSearchButton() {
        searchCustomerImage.setEnabled(true);
        searchCustomerImage.setBackgroundColor(getResources().getColor(R.color.company_text));
        searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon_white);
    }

    final void disableSearchButton() {
        searchCustomerImage.setEnabled(false);
        searchCustomerImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
        searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon);
    }

    /**
     * Differs from a header refresh by also blanking "chancename", so the first page comes back
     * without the name filter.
     */
    final void reloadChanceList() {
        pageNum = 1;
        allChances.clear();
        requestParams.put("chancename", "");//清空搜索的机会名称
        requestParams.put("pageNum", "" + pageNum);//在刷新的地方重置pageNum
        app.httpConfig.qkyGetChanceList(requestParams, new ChanceListCallback(context));

    }


    /**
     * The order of these entries defines the sort indices: 0 for time and 1 for amount.
     */
    private void initSortNames() {
        sortNames = new ArrayList<>();

        sortNames.add(resources.getString(R.string.sort_by_time_short));
        sortNames.add(resources.getString(R.string.sort_by_money));

    }

    /**
     * The stage endpoint receives the same shared params, so it carries the listuserid, listid,
     * sort and type values put just before it.
     */
    private void loadStageList() {
        app.httpConfig.qkyGetSaleStateList(requestParams, new StageListCallback());
    }


    //当前页码
    private int pageNum = 1;

    /**
     * 清除搜索输入内容
     *
     * @param view
     */
    @OnClick(R.id.search_clear)
    public void clickClearSearch(View view) {
        KeyboardUtils.hideSoftKeybord(activity);
        // The displayed rows are removed right away, so the list is empty until the unfiltered
        // first page arrives.
        if (chances != null && chances.size() > 0) {
            chances.clear();
        }
        searchEdit.getText().clear();
        requestParams.put("chancename", "");
        chanceAdapter.notifyDataSetChanged();
        //机会列表刷新
        reloadChanceList();
    }

    boolean searching = false;

    //查询
    @OnClick(R.id.search_customer_image)
    private void clickSearch(View view) {

        // No text is read here; searchName holds what the search watcher stored earlier.
        KeyboardUtils.hideSoftKeybord(activity);


        //清空 chances
        if (chances != null && chances.size() > 0) {
            chances.clear();
        }
        //查询是重新加载第一页数据
        pageNum = 1;
        // pageNum is 1, so onSuccess clears allChances and the search results replace the old
        // pages instead of being appended.
        requestParams.put("chancename", searchName);
        requestParams.put("pageNum", "" + pageNum);
        searching = true;
        chanceAdapter.notifyDataSetChanged();
        app.httpConfig.qkyGetChanceList(requestParams, new ChanceListCallback(context));
    }

    /**
     * 阶段选择
     *
     * @param view
     */
    @OnClick(R.id.crm_chance_to_mine_stage_select_group)
    public void clickSelectStage(View view) {

        stateIcon.setImageResource(R.drawable.icon_popwindo_show_label_gray);
        View popView = View.inflate(context, R.layout.popwindow_time_select, null);

        ListView listView = (ListView) popView.findViewById(R.id.list);
        LinearLayout root = (LinearLayout) popView.findViewById(R.id.root_layout);

        // The adapter is built once and reused; each opening only moves its selection marker to
        // selectedStageIndex.
        if (stateAdapter == null) {
            stateAdapter = new CrmChanceStateAdapter(context, R.layout.item_dic_select, stageList);
        }
        listView.setAdapter(stateAdapter);
        stateAdapter.setSelectItem(selectedStageIndex);
        stateAdapter.notifyDataSetChanged();

        /*
         * 阶段的筛选处理
		 */
        listView.setOnItemClickListener(new ChanceToMineStageClickListener(this));
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_black));
        // Being focusable and touchable outside lets a back press or an outside tap dismiss it,
        // which runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置显示的位置为当前View下
        popupWindow.showAsDropDown(lineView);
        popupWindow.setOnDismissListener(new ChanceToMineStagePopupDismissListener(this));
        // 设置POPUP的事件
        root.setOnClickListener(new ChanceToMineDismissClickListener(this));
    }


    /**
     * 方式
     *
     * @param view
     */
    @OnClick(R.id.crm_chance_to_mine_time_select_group)
    public void clickSelectWay(View view) {

        wayIcon.setImageResource(R.drawable.icon_popwindo_show_label_gray);

        //每次创建新的弹出
        View popView = View.inflate(context, R.layout.popwindow_time_select, null);
        LinearLayout root = (LinearLayout) popView.findViewById(R.id.root_layout);
        ListView listView = (ListView) popView.findViewById(R.id.list);

        if (waySelectAdapter == null) {
            waySelectAdapter = new WaySelectAdapter(context, R.layout.item_time_select, sortNames);
        }
        listView.setAdapter(waySelectAdapter);
        waySelectAdapter.setSelectItem(selectedWayIndex);
        waySelectAdapter.notifyDataSetChanged();
        /*
         * 选择时间类型的处理
		 */
        listView.setOnItemClickListener(new ChanceToMineSortClickListener(this));
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_black));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置显示的位置为当前View下
        popupWindow.showAsDropDown(lineView);
        popupWindow.setOnDismissListener(new ChanceToMinePopupDismissListener(this));
        // 设置POPUP的事件
        root.setOnClickListener(new ChanceToMinePopupCloseListener(this));
    }

    /**
     * 关闭弹出窗口
     */
    public void dimissPopupWindow() {
        // The field is set to null after dismissing, so calling this again, or with no popup open,
        // does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page and session timing start here and are ended in onPause.
        MobclickAgent.onPageStart("CrmChanceToMineFragment"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
        // The first load is started by triggering the header refresh once, on the first resume
        // after the view is created. Later resumes keep the list already loaded.
        if (needsInitialRefresh) {
            refreshView.headerRefreshing();
            needsInitialRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CrmChanceToMineFragment"); //统计页面
        MobclickAgent.onPause(getActivity());
    }


    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
        // Example: after loading pages 1 to 3, a pull-down resets the page to 1 and empties
        // allChances, so the reply rebuilds the list from the first page.
        pageNum = 1;
        allChances.clear();
        requestParams.put("pageNum", "" + pageNum);//在刷新的地方重置pageNum
        LogUtils.i("crmdebug", "我的机会列表 = " + requestParams.getParamString());
        app.httpConfig.qkyGetChanceList(requestParams, new ChanceListCallback(context));
    }

    @Override
    public void onFooterLoad(MyPullToRefreshView view) {
        // pageNum is raised before the request; onFailure or onSuccess lower it again when the
        // page fails or is empty.
        pageNum++;
        requestParams.put("pageNum", "" + pageNum);//在加载更多的时候请求接口
        app.httpConfig.qkyGetChanceList(requestParams, new ChanceListCallback(context));
    }


    private class ChanceListCallback extends NetworkErrorListener {
        public ChanceListCallback(Context context) {
            super(context);
        }

        @Override
        public void onFinish() {
            // Both refresh indicators are stopped whichever request this was, since one callback
            // type serves header, footer and search loads.
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
            // Reached when a first-page request fails or comes back empty: pageNum stays at 0, so
            // the next footer load asks for page 1 again.
            if (pageNum <= 0) {
                pageNum = 0;
            }
            // Any exception from dismissing the dialog is ignored, so the refresh controls above
            // are already reset either way.
            try {
                if (progressDialog != null) progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Example: a failed footer load for page 3 brings pageNum back to 2, so the next
            // footer load asks for page 3 again.
            pageNum--;
            AbLogUtil.i(context, "获取客户列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onStart() {
            // The dialog is shown again only if it is not already visible, so overlapping requests
            // share one dialog.
            if (progressDialog == null) {
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("crmdebug", "我的机会列表 = " + requestParams.getParamString());
            // Entries from the previous reply are cleared so that they are not added again when
            // this reply has no "list" array.
            if (fetchedChances != null) {
                fetchedChances.clear();
            }

            //json数据解析
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject != null) {
                // Code "0" is a server-side refusal: its "msg" is shown and the page number is
                // rolled back as on failure; codes other than "0" and "1" change nothing.
                if ("0".equals(jsonObject.getString("code"))) {
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                    pageNum--;
                } else if ("1".equals(jsonObject.getString("code"))) {
                    JSONArray array = jsonObject.getJSONArray("list");
                    if (array != null) {
                        fetchedChances = JSON.parseArray(array.toString(), CrmChance.class);
                    }


                    // Page 1 replaces everything loaded before, which covers a search or a first
                    // load that did not go through onHeaderRefresh.
                    if (pageNum == 1) {
                        allChances.clear();
                    }
                    if (fetchedChances != null) {
                        // Example: pageNum 4 with an empty list drops to 3, so the next footer
                        // load asks for page 4 again, and no rows are added.
                        if (fetchedChances.size() > 0) {
                            allChances.addAll(fetchedChances);
                        } else pageNum--;
                    } else pageNum--;

                    // The adapter's list is rebuilt as a full copy of allChances, so the rows
                    // shown always match every page loaded so far.
                    chances.clear();
                    chances.addAll(allChances);
                    chanceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private class StageListCallback extends NetworkErrorListener {
        public StageListCallback() {
            // Uses the fragment's context, since this callback is only created after onCreate has
            // set it.
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "获取字典列表失败");
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        /**
         * Stage loading shows no progress dialog, unlike the list requests.
         */
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(int statusCode, String content) {

            //json数据解析
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject != null) {
                // Code "0" only shows the server's message; stageList keeps its previous entries.
                if ("0".equals(jsonObject.getString("code"))) {
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                } else if ("1".equals(jsonObject.getString("code"))) {
                    JSONArray array = jsonObject.getJSONArray("list");
                    if (array != null) stages = JSON.parseArray(array.toString(), ChanceStage.class);
                    if (stages != null) {

                        //更新字典列表
                        stageList.clear();
                        stageList.addAll(stages);
                        // A stage entry whose label is the "all" string is inserted at index 0, so
                        // the server's stages start at index 1 in the popup.
                        ChanceStage all = new ChanceStage();
                        all.setChancestate(resources.getString(R.string.all));
                        stageList.add(0, all);
                    }
                }
            }
        }
    }

}
