/*
 * Shows a paged, pull-to-refresh list of CEO notices loaded over HTTP. onCreate fills one shared
 * request-parameter object with the member id and isread=0. A header refresh sets pageNum to 1 and
 * a footer load increments it, and both send the same request with a ListResponseHandler. The
 * handler parses the JSON "list" and appends it to mergedList, which is cleared on page 1. It then
 * copies mergedList into infoList, the list the adapter displays, and steps pageNum back when a
 * page is rejected, empty or failed; onFinish keeps it at least 1. onResume starts another header
 * refresh each time the screen comes to the front.
 */
package com.nortatec.app.modules.ceo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CeoMineInformation;
import com.nortatec.app.modules.ceo.adapter.CEOMineInformationAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CEOMineInformationActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Set to this activity in onCreate before initialize runs, and used for the adapter, toasts
     * and response handlers.
     */
    Context context;

    @ViewInject(R.id.title_all)
    private LinearLayout titleLayout;

    /**
     * Looked up with findViewById in onCreate rather than injected like the other views.
     */
    private AbPullToRefreshView pullRefreshView = null;
    @ViewInject(R.id.list)
    private ListView listView;
    CEOMineInformationAdapter adapter;

    QKYApplication app;
    /**
     * One params object reused by every list request: memberid and isread are put once, and only
     * pageNum is overwritten per request.
     */
    public AbRequestParams requestParams;
    /**
     * The exact list instance handed to the adapter; it is refilled in place rather than replaced,
     * so the adapter keeps seeing it.
     */
    private List<CeoMineInformation> infoList;
    /**
     * Items from the most recent response only; JSON.parseArray replaces the instance on each
     * successful parse.
     */
    private List<CeoMineInformation> parsedList;
    /**
     * All pages received since the last page-1 load, accumulated in order.
     */
    private List<CeoMineInformation> mergedList;

    /**
     * 1-based number of the last page requested; it is stepped back when a request yields nothing,
     * so the next footer load asks for the same page again.
     */
    private int pageNum = 1;

    /**
     * 页面数据初始化
     */
    private void initialize() {
        // Needs context to be set first, which onCreate does just before calling this.
        app = (QKYApplication) context.getApplicationContext();
        requestParams = new AbRequestParams();
        infoList = new ArrayList<CeoMineInformation>();
        parsedList = new ArrayList<CeoMineInformation>();
        mergedList = new ArrayList<CeoMineInformation>();
    }

    /**
     * 构建数据请求参数
     */
    private void buildRequestParams() {
        // Loads the identity from the local database only when the application has none cached; if
        // it is still missing, memberid is simply not sent.
        if (app.identityList == null)
            app.identityList = DbUtil.getIdentityList(context);
        if (app.identityList != null && app.identityList.getIdentity() != null) {
            requestParams.put("memberid", app.identityList.getIdentity().getCeo_memberid());
        }
        requestParams.put("isread", "0");
        LogUtils.i("CEOMineInformationActivity", "ceo信息列表 = " + requestParams.getParamString());
    }

    /**
     * 返回
     * 
     * @param view
     */
    @OnClick(R.id.bt_title_back)
    private void clickBack(View view) {
        finish();
    }

    @OnClick(R.id.bt_ceo_history_information)
    private void clickCeoHistory(View view) {
        startActivity(new Intent(context, CeoHistoryInformationActivoty.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_list_with_pullrefresh);
        // Must run after setContentView so the @ViewInject fields and @OnClick methods bind to
        // views that exist.
        ViewUtils.inject(this);

        context = CEOMineInformationActivity.this;
        // Order matters: initialize creates requestParams, which buildRequestParams then fills.
        initialize();
        buildRequestParams();

        // 一、初始化界面组件
        titleLayout.setVisibility(LinearLayout.VISIBLE);

        // 二、拉动刷新控件的设置
        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // 三、界面组件相关事件设置
        adapter = new CEOMineInformationAdapter(context, R.layout.item_ceo_mind_information, infoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MineInformationItemClickListener(this));

        // 四、加载数据
        pullRefreshView.headerRefreshing();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: after page 1 has loaded, a pull-up requests page 2; if that page comes back
        // empty, onSuccess steps pageNum back to 1.
        pageNum = pageNum + 1;
        requestParams.put("pageNum", pageNum + "");
        app.httpConfig.qkyGetCeoNoticeList(requestParams, new ListResponseHandler(context));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Page 1 makes onSuccess clear the accumulated list instead of appending to it.
        pageNum = 1;
        requestParams.put("pageNum", pageNum + "");
        app.httpConfig.qkyGetCeoNoticeList(requestParams, new ListResponseHandler(context));
    }

    /**
     * 下拉刷新【上拉加载】--回调
     */
    private class ListResponseHandler extends NetworkErrorListener {
        public ListResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("CEOMineInformationActivity", "ceo信息列表 = " + requestParams.getParamString());
            // Cleared first so a response without a "list" array leaves it empty and counts as an
            // empty page.
            if (parsedList != null)
                parsedList.clear();

            JSONObject json = JSON.parseObject(content);
            if (json != null) {
                // Code "0" is a server rejection: its message is shown and the page increment is
                // undone. On page 1 this gives 0, which onFinish resets to 1.
                if ("0".equals(json.getString("code"))) {
                    AbToastUtil.showToast(context, json.getString("msg"));
                    pageNum--;
                } else if ("1".equals(json.getString("code"))) {
                    JSONArray array = json.getJSONArray("list");
                    if (array != null) {
                        parsedList = JSON.parseArray(array.toString(), CeoMineInformation.class);
                    }
                    // A page-1 result replaces everything shown so far.
                    if (pageNum == 1)
                        mergedList.clear();
                    if (parsedList != null && parsedList.size() > 0) {
                        mergedList.addAll(parsedList);
                    } else {
                        // Empty page: undo the increment. Example: pageNum 3 returns no items, so
                        // pageNum goes back to 2 and the list keeps the first two pages.
                        pageNum--;
                    }
                    // Copies into the adapter's own list, keeping the same instance, then redraws
                    // the list.
                    infoList.clear();
                    infoList.addAll(mergedList);
                    adapter.notifyDataSetChanged();

                    // Any other response code falls through with the list unchanged.
                    if (infoList.isEmpty()) {
                        // 如果信息列表为空,发送广播通知CEO社区
                        Intent intent = new Intent("com.nortatec.CEO_MINE_DEMAND");
                        sendBroadcast(intent);
                    }
                }
            }
        }

        @Override
        public void onStart() {

        }

        /**
         * Stops both indicators, because the same handler serves header and footer loads.
         */
        @Override
        public void onFinish() {
            // 停止刷新
            pullRefreshView.onHeaderRefreshFinish();
            pullRefreshView.onFooterLoadFinish();
            // Restores the 1-based floor after a rollback from page 1, so the next footer load
            // requests page 2.
            if (pageNum <= 0) {
                pageNum = 1;
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Undoes the page increment, the same way as an empty page.
            pageNum--;
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }
    }

    /**
     * On code "1" it shows a success toast and reloads from page 1; on code "0" it shows the
     * server message.
     */
    class SubmitResponseHandler extends NetworkErrorListener {
        public SubmitResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(int statusCode, String content) {

            JSONObject json = JSON.parseObject(content);
            if (json != null) {
                if ("0".equals(json.getString("code"))) {
                    AbToastUtil.showToast(context, json.getString("msg"));
                } else if ("1".equals(json.getString("code"))) {
                    Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
                    pullRefreshView.headerRefreshing();
                }
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the front, so the list reflects
        // changes made elsewhere.
        pullRefreshView.headerRefreshing();
        // Analytics page tracking, paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("ApprovalFowardActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ApprovalFowardActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 显示菜单
     */
    @SuppressLint("InflateParams")
    public void showDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_three_button_textview, null);
        final Dialog remind = new Dialog(this, R.style.MyDialogStyle);
        remind.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = remind.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window vertically by the full display height.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the changed position and size to the dialog window before it is shown.
        remind.onWindowAttributesChanged(wl);
        remind.setCanceledOnTouchOutside(true);
        remind.show();

        TextView textOne = (TextView) dialogView.findViewById(R.id.text_one);
        TextView textTwo = (TextView) dialogView.findViewById(R.id.text_two);
        TextView textThree = (TextView) dialogView.findViewById(R.id.text_three);
        textOne.setText(R.string.agree);
        textTwo.setText(R.string.disagree);
        textThree.setText(R.string.cancel);

        textOne.setOnClickListener(new AgreeClickListener(this, remind));
        textTwo.setOnClickListener(new DisagreeClickListener(this, remind));
        textThree.setOnClickListener(new CancelDialogClickListener(this, remind));
    }

}
