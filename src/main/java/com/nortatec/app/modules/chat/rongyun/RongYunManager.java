/*
 * Connects the app to the RongIM chat SDK and acts as its data source and event listener. A lazily
 * created instance, built around the application context, registers itself for location requests
 * and conversation clicks when constructed. After RongConnectCallback reports a successful
 * connect, it loads the group list and listens for incoming messages; once the list arrives, it
 * also answers the SDK's group info requests from a cache. Groups are cached in two maps keyed by
 * group id, one of SDK Group objects and one of full server records: a list reply replaces both,
 * while a single-group detail reply adds or replaces one entry.
 */
package com.nortatec.app.modules.chat.rongyun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.im.RongGroup;
import com.nortatec.app.modules.chat.activity.ChatMapViewActivity;
import com.nortatec.app.utils.DbUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.List;

public class RongYunManager implements RongIM.GroupInfoProvider, RongIM.LocationProvider, RongIMClient.OnReceiveMessageListener, RongIM.ConversationBehaviorListener {

    //单例
    private static RongYunManager instance;
    //上下文
    public Context context;
    //应用程序
    public QKYApplication app;
    //异步HTTP请求AbRequestParams
    public AbRequestParams requestParams;

    /**
     * Group id to the SDK Group (name and portrait) returned by getGroupInfo; null until a list or
     * detail reply arrives.
     */
    private HashMap<String, Group> groupInfoMap;
    /**
     * The same ids mapped to the server's full RongGroup records.
     */
    private HashMap<String, RongGroup> rongGroupMap;
    @SuppressLint("HandlerLeak")
    private Handler handler = new GroupDetailHandler(this);
    /**
     * The last list parsed by GroupListCallback.
     */
    private List<RongGroup> groupList;
    /**
     * The callback the SDK handed to onStartLocation, kept until it is read through
     * getmLastLocationCallback.
     */
    private RongIM.LocationProvider.LocationCallback locationCallback;

    /**
     * The constructor is public, so instances can exist beside the one kept by getInstance; each
     * registers itself with RongIM in init.
     */
    public RongYunManager(Context context) {
        init(context);
    }

    public static RongYunManager getInstance(Context context) {

        // Lazy creation with a plain null check; the instance keeps the application context, not
        // the caller's.
        if (instance == null) {
            instance = new RongYunManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * 链接融云服务器，仅在主进程中执行，结果通过 {@link io.rong.imlib.RongIMClient.ConnectCallback} 返回。
     */
    public void connect(String token, final Context context) {
        // Connects only when the current process name equals the package name, that is, in the
        // main process; other processes skip connecting and get no callback.
        if (context.getApplicationContext().getApplicationInfo().packageName.equals(QKYApplication.getCurProcessName(context.getApplicationContext()))) {
            RongIM.connect(token, new RongConnectCallback(this, context));
        }
    }

    @Override
    public Group getGroupInfo(String s) {
        // Gives null until a group list or detail has been loaded, and also for an unknown id.
        if (groupInfoMap == null) {
            return null;
        }
        return groupInfoMap.get(s);
    }

    public HashMap<String, Group> getGroupMap() {
        return groupInfoMap;
    }

    public LocationCallback getmLastLocationCallback() {
        return locationCallback;
    }

    public HashMap<String, RongGroup> getmRongGroupMap() {
        return rongGroupMap;
    }

    /**
     * Sets context and app, creates a fresh requestParams and registers this object with RongIM.
     * The message listener and the user and group providers are registered later, from the connect
     * and group-list callbacks.
     */
    public void init(Context context) {
        this.context = context;
        app = (QKYApplication) context.getApplicationContext();
        requestParams = new AbRequestParams();
        RongIM.setLocationProvider(this);
        RongIM.setConversationBehaviorListener(this);

    }

    /**
     * 消息被点击时的回调，位置消息会打开地图界面。
     *
     * @param context 应用上下文。
     * @param view    触发点击的View。
     * @param message 被点击的消息。
     * @return 始终返回 false。
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {

        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, ChatMapViewActivity.class);
            intent.putExtra("location", message.getContent());
            context.startActivity(intent);
        }

        // false reports the click as not consumed, even after the map screen has been opened.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onReceived(Message message, int i) {
        Log.d("RongYunApi", "onReceived-收到消息");
        // Without a context no broadcast can be sent, so the message is ignored.
        if (context == null) {
            return false;
        }
        if (message != null) {
            String id = message.getTargetId();
            // Only group messages whose id is missing from an already loaded groupInfoMap are
            // passed on. While groupInfoMap is null, none are, so nothing is fetched before a
            // group reply arrives.
            if (message.getConversationType() == Conversation.ConversationType.GROUP && id != null && groupInfoMap != null && !groupInfoMap.containsKey(id)) {
                //群组未缓存，交给handler处理
                android.os.Message newMessage = new android.os.Message();
                newMessage.what = 0;
                newMessage.obj = id;
                handler.sendMessage(newMessage);
            }
            // A discussion notification triggers a new lookup of that discussion.
            if (message.getContent() instanceof DiscussionNotificationMessage) {
                loadDiscussion(message.getTargetId());
            }
        }

        // Every call that has a context broadcasts the received-message action, even for a null
        // message.
        Intent intent = new Intent();
        intent.setAction("com.qikyun.action_im_message_received");
        context.sendBroadcast(intent);

        return false;
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        //保存位置回调
        RongYunManager.getInstance(context).setmLastLocationCallback(locationCallback);
        Intent intent = new Intent(context, ChatMapViewActivity.class);
        // NEW_TASK lets the map screen start from a context that may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    /**
     * 通过应用自己服务器来获取群组信息
     */
    public void refreshGroup(Context context) {
        // Each field is filled only when missing, so existing context, app and requestParams are
        // kept.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        if (app == null) {
            app = (QKYApplication) context.getApplicationContext();
        }
        if (requestParams == null) {
            requestParams = new AbRequestParams();
        }
        // The identity list is loaded from the local database on first use and cached on the
        // application.
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context.getApplicationContext());
        }
        // Without a logged-in identity no request is sent, and the group maps stay as they were.
        if (app.identityList != null && app.identityList.getIdentity() != null) {
            // requestParams is shared with requestGroupDetail, so an earlier groupid key may still
            // be sent along with ids.
            requestParams.put("ids", app.identityList.getIdentity().getSysid());
            app.httpConfig.qkyGetRongyunGroupList(requestParams, new GroupListCallback(context.getApplicationContext()));
        }

    }

    public void requestGroupDetail(Context context, String groupId) {
        if (this.context == null) {
            this.context = context;
        }
        if (app == null) {
            app = (QKYApplication) context.getApplicationContext();
        }
        if (requestParams == null) {
            requestParams = new AbRequestParams();
        }
        // Shares requestParams with refreshGroup, so an earlier ids key may still be sent along
        // with groupid.
        requestParams.put("groupid", groupId);
        // The reply goes to GroupDetailCallback, which adds or replaces one entry in both maps.
        app.httpConfig.qkyGetRongyunGroupDetail(requestParams, new GroupDetailCallback(this.context));
    }

    /**
     * 设置群组数据提供者
     */
    public void setGroupInfoProvider() {
        // Registered once a group list has been parsed, so getGroupInfo answers from a filled map.
        RongIM.setGroupInfoProvider(this, true);
    }

    public void setGroupMap(HashMap<String, Group> groupMap) {
        // Replaces the whole map; entries are not merged.
        this.groupInfoMap = groupMap;
    }

    public void setOtherListener() {
        RongIM.setOnReceiveMessageListener(this);
    }

    /**
     * 设置用户信息提供者。
     */
    public void setUserInfor() {
        RongIM.setUserInfoProvider(new RongUserInfoProvider(this), true);
    }

    /**
     * 保存位置回调
     *
     * @param callback
     */
    public void setmLastLocationCallback(LocationCallback callback) {
        this.locationCallback = callback;
    }

    public void setmRongGroupMap(HashMap<String, RongGroup> groupMap) {
        this.rongGroupMap = groupMap;
    }

    /**
     * 创建一个用户信息对象。
     *
     * @param userId   用户 Id。
     * @param username 用户名称。
     * @param uri      用户头像 Uri。
     * @return 用户信息。
     */
    final UserInfo createUserInfo(String userId, String username, Uri uri) {
        return new UserInfo(userId, username, uri);
    }


    /**
     * 获取讨论组信息。
     *
     * @param discussionId 讨论组 Id
     */
    private void loadDiscussion(String discussionId) {

        // When RongIM has no instance, the lookup is skipped silently.
        if (RongIM.getInstance() != null) {

            RongIM.getInstance().getDiscussion(discussionId, new DiscussionRefreshCallback(this));
        }
    }

    /**
     * 获取单个群组详情的回调，结果写入缓存并刷新融云的群组信息。
     */
    private class GroupDetailCallback extends NetworkErrorListener {

        public GroupDetailCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // Failure handling is left entirely to the base listener.
            super.onFailure(statusCode, content, error);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            AbLogUtil.i(RongYunManager.this.context, "获取成功");
            JSONObject rootJson = JSON.parseObject(content);
            // Only a code of "1" counts as success; any other body, or one that does not parse, is
            // ignored.
            if (rootJson != null && "1".equals(rootJson.getString("code"))) {
                // The group record is parsed from the chatgroup field of the reply.
                RongGroup rongGroup = JSON.parseObject(rootJson.getString("chatgroup"), RongGroup.class);
                if (rongGroup != null) {
                    String oldGroupName = rongGroup.getGroupname();
                    String groupicon = rongGroup.getGroupicon();
                    // Both maps are created on first use, so a detail reply can arrive before any
                    // list has been loaded.
                    if (rongGroupMap == null) {
                        rongGroupMap = new HashMap<String, RongGroup>();
                        rongGroupMap.put(rongGroup.getSysid(), rongGroup);
                    } else {
                        rongGroupMap.put(rongGroup.getSysid(), rongGroup);
                    }

                    // An empty icon url gives a group with no portrait Uri.
                    Group group = new Group(rongGroup.getSysid(), oldGroupName, TextUtils.isEmpty(groupicon) ? null : Uri.parse(groupicon));
                    if (groupInfoMap == null) {
                        groupInfoMap = new HashMap<String, Group>();
                        groupInfoMap.put(rongGroup.getSysid(), group);
                    } else {
                        groupInfoMap.put(rongGroup.getSysid(), group);
                    }

                    if (RongIM.getInstance() != null) {
                        // Updates the SDK's cached info for this group with the new name and icon.
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                }
            }
        }
    }

    /**
     * Handles the group list reply by building both maps from scratch and swapping them in.
     */
    private class GroupListCallback extends NetworkErrorListener {

        public GroupListCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // Failures are only logged here; unlike GroupDetailCallback, the base class handling
            // is not called.
            AbLogUtil.i(RongYunManager.this.context, "statusCode = " + statusCode);

        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            AbLogUtil.i(RongYunManager.this.context, "onSuccess statusCode = " + statusCode);
            // A null or empty body makes root null, and nothing is done.
            JSONObject root = JSON.parseObject(content);
            if (root == null) {
                return;
            }
            String codeStr = root.getString("code");

            if("1".equals(codeStr)){
                JSONArray array = root.getJSONArray("grouplist");
                if(array != null){
                    // An empty or null parse still replaces groupList, but it leaves both maps and
                    // the provider registration unchanged.
                    groupList = JSON.parseArray(array.toString(), RongGroup.class);
                    if(groupList != null && groupList.size() != 0){
                        AbLogUtil.i(RongYunManager.this.context, groupList.toString());
                        HashMap<String, Group> groupMap = new HashMap<String, Group>();
                        HashMap<String, RongGroup> rongGroupMap = new HashMap<String, RongGroup>();
                        for (int i = 0; i < groupList.size(); i++) {
                            RongGroup rongGroup = groupList.get(i);

                            String groupName = rongGroup.getGroupname();
                            String groupicon = rongGroup.getGroupicon();
                            // A repeated sysid keeps the last group from the list in both maps.
                            rongGroupMap.put(rongGroup.getSysid(), rongGroup);
                            Group group = new Group(rongGroup.getSysid(), groupName, TextUtils.isEmpty(groupicon) ? null : Uri.parse(groupicon));
                            groupMap.put(rongGroup.getSysid(), group);
                        }

                        // The maps are swapped in whole, then this manager is registered as the
                        // SDK's group info provider.
                        setGroupMap(groupMap);
                        setmRongGroupMap(rongGroupMap);
                        setGroupInfoProvider();
                    }
                }
            }else{
                // Any code other than "1" is logged together with the server's msg text.
                AbLogUtil.i("RongYunApi", "code = 0 " + root.getString("msg"));
            }

        }
    }

}
