/*
 * Shows the CEO notices the signed-in member has already read (isread "1") as a paged
 * pull-to-refresh list. onCreate puts the member and isread parameters once. Each header refresh
 * then asks for page 1 and each footer load for the next page, and both are answered by
 * CeoHistoryInfoListHandler. That handler gathers pages into allInfos and copies them into
 * displayInfos, which the adapter shows. showDialog offers a bottom dialog with agree, disagree
 * and cancel buttons.
 */
package com.nortatec.app.modules.ceo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class CeoHistoryInformationActivoty extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(R.id.title_all)
    private LinearLayout titleLayout;
    @ViewInject(R.id.title_right)
    private TextView rightTitleText;
    @ViewInject(R.id.title_name)
    private TextView titleText;
    @ViewInject(R.id.list)
    private ListView listView;

    public AbRequestParams requestParams;
    Context context;
    QKYApplication app;
    CEOMineInformationAdapter adapter;
    /**
     * serverInfos holds the latest page, allInfos holds every page since the last page-1 refresh,
     * and displayInfos is the copy bound to the adapter.
     */
    private List<CeoMineInformation> displayInfos, serverInfos, allInfos;

    private AbPullToRefreshView refreshView = null;
    private int pageNum = 1;

    /**
     * Must run after context is set and before initRequestParams, which writes into requestParams
     * and reads app.
     */
    private void initialize() {
        app = (QKYApplication) context.getApplicationContext();
        requestParams = new AbRequestParams();

        displayInfos = new ArrayList<CeoMineInformation>();
        serverInfos = new ArrayList<CeoMineInformation>();
        allInfos = new ArrayList<CeoMineInformation>();

    }

    /**
     * Reads the identity list from the database only when the application-wide cache is empty, and
     * keeps it there. memberid is sent only when an identity exists. These values stay for every
     * later page, because each request only overwrites pageNum.
     */
    private void initRequestParams() {
        // 读取缓存里的身份识别码
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        if (app.identityList != null) {
            if (app.identityList.getIdentity() != null) {
                requestParams.put("memberid", app.identityList.getIdentity().getCeo_memberid());
            }
        }
        requestParams.put("isread", "1");
        LogUtils.i("CEOMineInformationActivity", "ceo信息列表 = " + requestParams.getParamString());
       
    }

    // 返回
    @OnClick(R.id.iv_back)
    private void clickBack(View v) {
        finish();
    }

    // ceo历史消息
    @OnClick(R.id.tv_finish)
    private void clickCeoHistory(View v) {
        // Opens another instance of this same screen on top of the current one.
        Intent intent = new Intent(context, CeoHistoryInformationActivoty.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_list_with_pullrefresh);
        ViewUtils.inject(this);
        context = this;
        initialize();
        initRequestParams();

        // Shows the shared layout's title bar, hides its right-hand text and sets the title.
        titleLayout.setVisibility(View.VISIBLE);
        rightTitleText.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.ceo_history);

        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        adapter = new CEOMineInformationAdapter(context, R.layout.item_ceo_mind_information, displayInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryInformationItemClickListener(this));

        refreshView.headerRefreshing();

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNum is raised before the request; the handler lowers it again when the request fails
        // or no rows arrive.
        pageNum++;
        requestParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetCeoNoticeList(requestParams, new CeoHistoryInfoListHandler(context));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNum = 1;
        requestParams.put("pageNum", "" + pageNum);
        app.httpConfig.qkyGetCeoNoticeList(requestParams, new CeoHistoryInfoListHandler(context));
    }

    /**
     * Only reports the server's answer: code "0" shows the server message and code "1" shows a
     * generic success toast. It changes no list or page state.
     */
    class CeoHistorySuccessHandler extends NetworkErrorListener {
        public CeoHistorySuccessHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject != null) {
                if ("0".equals(jsonObject.getString("code"))) {
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));

                } else if ("1".equals(jsonObject.getString("code"))) {
                    Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }
    }

    // 弹出dialog，对同意等三项按钮进行操作
    @SuppressLint("InflateParams")
    public void showDialog() {
        // Builds a bottom dialog with three text buttons for agree, disagree and cancel. Each
        // button's click listener receives this activity and the dialog.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_three_button_textview, null);
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Setting y to the full display height pushes the window as far down as it can go. With x
        // at 0 it stays horizontally centred.
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView threeTextView1 = (TextView) dialogView.findViewById(R.id.text_one);
        TextView threeTextView2 = (TextView) dialogView.findViewById(R.id.text_two);
        TextView threeTextView3 = (TextView) dialogView.findViewById(R.id.text_three);
        threeTextView1.setText(R.string.agree);
        threeTextView2.setText(R.string.disagree);
        threeTextView3.setText(R.string.cancel);

        threeTextView1.setOnClickListener(new HistoryAgreeClickListener(this, dialog));
        threeTextView2.setOnClickListener(new HistoryDisagreeClickListener(this, dialog));
        threeTextView3.setOnClickListener(new HistoryCancelClickListener(this, dialog));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng tracking uses the same page name in onPause and onResume so the two calls pair up.
        // The onPause and onResume calls also feed Umeng's session statistics.
        MobclickAgent.onPageEnd("ApprovalFowardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ApprovalFowardActivity");
        MobclickAgent.onResume(this);
    }

    // 历史消息的数据
    private class CeoHistoryInfoListHandler extends NetworkErrorListener {

        public CeoHistoryInfoListHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            // One handler serves both refresh and load-more, so both animations are ended. A
            // rollback can leave pageNum at 0, and lifting it to 1 makes the next footer load ask
            // for page 2 instead of repeating page 1.
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
            if (pageNum <= 0) {
                pageNum = 1;
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("CEOMineInformationActivity", "ceo已读信息 = " + requestParams.getParamString());
            Log.d("demo", "11111");
            Log.d("demo", "mServerCeoMineInformationList" + serverInfos);
            if (serverInfos != null) {
                Log.d("demo", "22222222");
                // Emptying the previous page first means that when the reply has no "list",
                // serverInfos stays empty and the size check below rolls pageNum back.
                serverInfos.clear();
                Log.d("demo", "mServerCeoMineInformationList2" + serverInfos);
            }
            JSONObject jobject = JSON.parseObject(content);
            if (jobject != null) {
                String code = jobject.getString("code");
                if ("0".equals(code)) { // 有请求，没数据
                    AbToastUtil.showToast(context, jobject.getString("msg"));
                    // Example: a footer load of page 2 answered with code "0" leaves pageNum at 1,
                    // so the next footer load asks for page 2 again.
                    pageNum--; // pageNum还原加1之前的值
                } else if ("1".equals(code)) { // 有请求有数据
                    JSONArray rolesArray = jobject.getJSONArray("list");
                    if (rolesArray != null) {
                        // The parsed page replaces serverInfos, so the next reply clears this new
                        // list rather than the one made in initialize.
                        serverInfos = JSON.parseArray(rolesArray.toString(), CeoMineInformation.class);
                    }

                    // Page 1 drops earlier pages first, so a refresh shows only the fresh rows.
                    if (pageNum == 1) {
                        allInfos.clear(); // 当前是第一页，需要清空列表数据
                    }
                    // A missing list and an empty one both count as no page and undo the
                    // increment. On page 1 this yields 0, which the check in onFinish raises to 1.
                    if (serverInfos != null && serverInfos.size() > 0) {
                        allInfos.addAll(serverInfos); // 加入新数据
                    } else {
                        pageNum--; // 数据为空，页数无需增加
                    }
                    // displayInfos is the list the adapter was built with, so it is refilled in
                    // place and then the adapter redraws.
                    displayInfos.clear();
                    displayInfos.addAll(allInfos);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            // Example: a failed page-3 load sets pageNum back to 2. A failed refresh gives 0,
            // which onFinish raises to 1.
            pageNum--; // pageNum还原加1之前的值
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

    }

}
