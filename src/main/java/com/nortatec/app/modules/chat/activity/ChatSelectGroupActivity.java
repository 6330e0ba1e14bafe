/*
 * Lists chat groups fetched from the server and passes item clicks to GroupSelectItemListener.
 * onCreate builds the title bar with a right-side button handled by OpenFriendListClickListener,
 * puts the user's sysid into abRequestParams as "ids", and wires a pull-to-refresh view whose user
 * pull and load-more are turned off. Each onResume starts a header refresh, and both refresh
 * callbacks send the same group-list request. GroupListResponseHandler replaces groupList with the
 * reply, passes a sysid-to-Group map to RongYunManager and switches the empty view, which also
 * serves as a tap-to-retry control when enabled. A RESULT_OK from request code 0 closes this
 * screen as well.
 */
package com.nortatec.app.modules.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.im.RongGroup;
import com.nortatec.app.modules.chat.adapter.ChatGroupAdapter;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatSelectGroupActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(R.id.list)
    private ListView groupListView;
    @ViewInject(R.id.list_no_data)
    private TextView emptyView;
    Context context;
    ChatGroupAdapter adapter;
    /**
     * Last list parsed from a successful reply; groupList holds the rows the adapter actually
     * shows.
     */
    private List<RongGroup> groups;

    private ArrayList<RongGroup> groupList;    //群组列表数据
    private AbTitleBar titleBar;
    private AbPullToRefreshView refreshView = null;
    /**
     * 初始化配置
     */
    private void initialize() {
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.select_by_group);

        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);

        ImageView addbtn = new ImageView(context);
        addbtn.setImageResource(R.drawable.btn_new_task);
        titleBar.addRightView(addbtn);
        addbtn.setOnClickListener(new OpenFriendListClickListener(ChatSelectGroupActivity.this));
    }
    /**
     * Loads the identity list from the database into the shared application field only when it is
     * missing. Without an identity, no "ids" parameter is set here and only a login-error toast
     * appears.
     */
    private void initIdentity(){
        if(qkyApplication.identityList == null){
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null)
            abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
        else {
            AbToastUtil.showToast(context, R.string.login_user_error);
        }
    }

    /**
     * Enabled only in the error states of the handler; a tap hides it and asks the pull view for a
     * header refresh, the same path onResume takes.
     */
    @OnClick(R.id.list_no_data)
    public void clickRefres(View view) {
        emptyView.setVisibility(View.GONE);
        refreshView.headerRefreshing();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled: when that child screen returns RESULT_OK this one
        // finishes too, and every other result is ignored.
        switch (requestCode) {
            case 0:
                if (resultCode==RESULT_OK) {
                    finish();
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_customer_contact_list);
        ViewUtils.inject(this);
        context = this;
        initialize();   //初始化标题栏
        groupList = new ArrayList<RongGroup>();
        initIdentity();

        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        // With both gestures off the user cannot pull to load; refreshes come from the
        // headerRefreshing calls in code.
        refreshView.setLoadMoreEnable(false);
        refreshView.setPullRefreshEnable(false);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // 设置进度条的样式
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // The adapter shares groupList, so clearing and refilling it and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new ChatGroupAdapter(context, R.layout.item_chat_group, groupList);
        groupListView.setAdapter(adapter); //设置群组列表数据源
        groupListView.setOnItemClickListener(new GroupSelectItemListener(ChatSelectGroupActivity.this));   //注册item点击事件
    }
    /**
     * 上拉加载的回调
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Sends the same full request as a header refresh; there is no paging, so the whole list
        // is reloaded.
        qkyApplication.httpConfig.qkyGetRongyunGroupList(abRequestParams, new GroupListResponseHandler(context));
    }
    /**
     * 下拉刷新的回调
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        qkyApplication.httpConfig.qkyGetRongyunGroupList(abRequestParams, new GroupListResponseHandler(context));
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ChatSelectGroupActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ChatSelectGroupActivity");
        // Refreshes every time the screen becomes visible, including on return from a child
        // screen.
        refreshView.headerRefreshing();
    }

    /**
     * 群组列表请求的回调
     */
    private class GroupListResponseHandler extends NetworkErrorListener {
        /**
         * Handles the group-list reply; groupList, emptyView and refreshView of the outer activity
         * are read and changed on each callback.
         */
        public GroupListResponseHandler(Context context) {
            super(context);
        }
        /**
         * Left empty, so nothing happens when a request starts.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(ChatSelectGroupActivity.this.context, "statusCode = " + statusCode);
            // The retry view appears only while nothing is listed; after a failed refresh the rows
            // already shown stay visible.
            if (groupList.size() == 0) {
                emptyView.setText(R.string.list_no_data);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEnabled(true);
            }else {
                emptyView.setVisibility(View.GONE);
                emptyView.setEnabled(false);
            }
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            AbLogUtil.i(ChatSelectGroupActivity.this.context, "onSuccess statusCode = " + statusCode);

            // A reply that parses to null is treated like a failure and shows the same empty/retry
            // states.
            JSONObject obj = JSON.parseObject(content);
            if (obj == null) {
                if (groupList.size() == 0) {
                    emptyView.setText(R.string.list_no_data);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEnabled(true);
                } else {
                    emptyView.setVisibility(View.GONE);
                    emptyView.setEnabled(false);
                }
                return;
            }
            // A code of "1" means success; any other code shows the server's "msg" as a toast.
            if ("1".equals(obj.getString("code"))) {
                JSONArray array = obj.getJSONArray("grouplist");
                if (array != null) {
                    groups = JSON.parseArray(array.toString(), RongGroup.class);
                    if(groups != null) {
                        HashMap<String, Group> groupM = new HashMap<>();
                        // The list is replaced, not appended. If a sysid repeats, the map keeps
                        // only the last Group for it, while both rows stay in groupList.
                        groupList.clear();
                        for (int i = 0; i < groups.size(); i++) {
                            RongGroup group = groups.get(i);
                            String groupname = group.getGroupname();
                            String icon_url = group.getGroupicon();
                            // An empty icon URL gives the Group a null portrait URI instead of
                            // parsing an empty string.
                            Group imGroup = new Group(group.getSysid(), groupname, TextUtils.isEmpty(icon_url) == true ? null : Uri.parse(icon_url));
                            groupM.put(group.getSysid(), imGroup);
                            groupList.add(group);
                        }

                        RongYunManager.getInstance(ChatSelectGroupActivity.this.context).setGroupMap(groupM);
                        adapter.notifyDataSetChanged();
                        // An empty successful list shows the no-groups text with the view
                        // disabled, so unlike the error states a tap does not retry.
                        if (groupList.size() == 0) {
                            emptyView.setText(R.string.no_chat_group);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setEnabled(false);
                        }else {
                            emptyView.setVisibility(View.GONE);
                            emptyView.setEnabled(false);
                        }
                    }
                }
            } else {
                AbToastUtil.showToast(ChatSelectGroupActivity.this.context, "" + obj.getString("msg"));

                if(groupList.size() == 0){
                    emptyView.setText(R.string.list_no_data);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEnabled(true);
                }else {
                    emptyView.setVisibility(View.GONE);
                    emptyView.setEnabled(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after success or failure and stops both progress indicators.
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
        }
    }
}
