/*
 * Hosts the RongIM conversation list in the main frame and gates it on the signed-in identity. In
 * onCreate, handleIntent takes the identity list from the application or the database, then either
 * sends the user to LauncherActivity or connects RongIM. When a connection already exists, it
 * embeds the conversation list directly. The title bar's back button finishes the host activity,
 * and the add button opens a popup of two menu entries built in onCreate. The view injection in
 * onViewCreated has to run before clickAddChat, which measures titleLayout.
 */
package com.nortatec.app.frame.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ab.http.AbRequestParams;
import com.ab.util.AbViewUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.launcher.LauncherActivity;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.core.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class IMFragment extends BaseFragment {

    /**
     * Set from getActivity() in onCreate, so it is null before that callback.
     */
    Context context;
    @ViewInject(R.id.ll_title)
    private LinearLayout titleLayout;
    private QKYApplication app;
    private PopupWindow popWindow;
    private Resources resources;
    private List<String> menuItems;
    private RightPopwindowAdapter popAdapter;
    private AbRequestParams requestParams;

    public static IMFragment newInstance() {
        IMFragment fragment = new IMFragment();
        return fragment;
    }

    /**
     * 处理消息
     */
    private void handleIntent(Intent intent) {
        // Uses the list cached on the application first; a database result is stored back there so
        // later calls skip the database.
        IdentityList list = app.identityList;
        if (list == null) { // 尝试从数据库获取
            app.identityList = DbUtil.getIdentityList(context);
            list = app.identityList;
        }
        // The identity and social parts must both be present; the IM token comes from the identity
        // part.
        if (list != null && list.getIdentity() != null && list.getSocial() != null) {
            String token = list.getIdentity().getImtoken(); // 当前用户imtoken
            // Only intents whose data URI has the rong scheme take the push-aware branch.
            if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
                // 由推送通知进入
                if (intent.getData().getQueryParameter("push") != null && intent.getData().getQueryParameter("push").equals("true")) {
                    // 有登录账号，直接连接融云
                    if (!TextUtils.isEmpty(token)) {
                        // An entry from a push notification with a non-empty token always
                        // reconnects, whatever the current connection status.
                        connectRongIM(token);
                    } else { // 无登录账号，到登录界面
                        // An empty token means no signed-in account, so the user goes to the
                        // launcher and this activity closes.
                        startActivity(new Intent(context, LauncherActivity.class));
                        getActivity().finish();
                    }
                } else {
                    // Connects only when the status is DISCONNECTED; any other status, including
                    // one still connecting, shows the list at once.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                        connectRongIM(token);
                    } else {
                        showConversationList();
                    }
                }
            } else {
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    connectRongIM(token);
                } else {
                    showConversationList();
                }
            }

        } else { // 未登录
            startActivity(new Intent(context, LauncherActivity.class));
            getActivity().finish();
        }

    }

    /**
     * 链接融云（仅在主进程中）
     */
    private void connectRongIM(String token) {
        // Connects only when the current process name equals the package name, that is, in the
        // main process; other processes do nothing here.
        if (context.getApplicationInfo().packageName.equals(QKYApplication.getCurProcessName(context.getApplicationContext()))) {
            RongIM.connect(token, new IMConnectCallback(this));
        }
    }

    /**
     * 加载会话列表
     *
     */
    final void showConversationList() {
        // Refreshes user info and groups through RongYunManager before the list fragment is
        // created.
        RongYunManager.getInstance(context.getApplicationContext()).setUserInfor();

        RongYunManager.getInstance(context.getApplicationContext()).refreshGroup(context.getApplicationContext());

        // 融云加载会话列表
        ConversationListFragment listFragment = new ConversationListFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Uri uri =
                Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationlist")
                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                        .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                        .build();

        listFragment.setUri(uri);
        // Uses add rather than replace, so each call stacks another list fragment in
        // center_layout. commitAllowingStateLoss lets the commit go through even after the state
        // has been saved.
        transaction.add(R.id.center_layout, listFragment).commitAllowingStateLoss();
    }

    @Override
    public String getFragmentName() {
        return "IMFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 隐藏loading界面
        if (getActivity() instanceof MainFrameActivity) {
            ((MainFrameActivity) getActivity()).hideLoadingView();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        resources = context.getResources();
        app = (QKYApplication) context.getApplicationContext();
        requestParams = new AbRequestParams();
        // Runs before the menu list is built and before the view exists; it may already have
        // finished the activity.
        handleIntent(getActivity().getIntent()); // 处理数据
        menuItems=new ArrayList<String>();
        menuItems.add(resources.getString(R.string.add_chat));
        menuItems.add(resources.getString(R.string.my_group));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_im, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd("IMFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IMFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds titleLayout and the @OnClick handlers to the inflated view.
        ViewUtils.inject(this, view);
    }
    /**
     * 点击关闭
     */
    @OnClick(R.id.ll_back)
    public void clickBack(View view) {
        getActivity().finish();
    }
    /**
     * Nulling the reference after dismiss means the next clickAddChat builds a fresh popup.
     */
    protected void dismissPopWindow() {
        // 收起pop
        if (null != popWindow && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }
    /**
     * 点击添加聊天、群聊选择
     */
    @OnClick(R.id.ll_add_chat)
    public void clickAddChat(View view) {

        View popView = View.inflate(context, R.layout.popwindow_title_right, null);
        ListView listView = (ListView) popView.findViewById(R.id.list);
        // A new adapter is made on each click over the same two-entry menuItems list.
        popAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, menuItems);
        listView.setAdapter(popAdapter);
        popAdapter.notifyDataSetInvalidated();
        listView.setOnItemClickListener(new IMItemClickListener(this));
        // The popup view is measured before showing so its width is known in advance.
        AbViewUtil.measureView(popView);

        // Popup width is the content width plus 10dp; for example, 120px of content at density 2
        // gives 140px.
        int popwidth = popView.getMeasuredWidth() + DensityUtils.dip2px(context, 10.0F);
        popWindow = new PopupWindow(popView, popwidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Places the popup's right edge 13px in from the title bar's right edge; with a 720px
        // title and a 140px popup, xOff is 567.
        int xOff = titleLayout.getMeasuredWidth() - popwidth - 13;//右 边
        popWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
        // 点击其他地方使其失去焦点
        popWindow.setFocusable(true);
        // With focusable set and a background drawable, touching outside the popup dismisses it.
        popWindow.setOutsideTouchable(true);
        // The negative 12dp y offset pulls the popup up so it overlaps the bottom of the title
        // bar.
        popWindow.showAsDropDown(titleLayout, xOff, -DensityUtils.dip2px(context, 12.0F));

    }
}
