/* Stand-in for RongCloud's RongIM: the kit over RongIMClient. It keeps the app's providers and
 * listeners, caches groups and discussions, opens conversation screens through rong:// URIs and
 * sends the conversation and discussion operations to the server stand-in. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener behaviorListener;
    private final Map<String, Group> groups = new HashMap<String, Group>();
    private final Map<String, Discussion> discussions = new HashMap<String, Discussion>();

    public static void init(Context context) {
        // Context is ignored here; RongIM.init reads the app key from the manifest and sets up
        // RongIMClient, while this stub only makes the instance.
        instance = new RongIM();
    }

    /** Null until init has run. */
    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored: unlike RongIM, nothing the provider returns is cached, so
        // getUserInfo asks the provider every time.
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // isCacheGroupInfo is ignored: unlike RongIM, provided groups are never cached; only
        // groups passed to refreshGroupInfoCache are kept.
        groupInfoProvider = provider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getCurrentConnectionStatus();
    }

    /** Stops receiving; push is not part of the stand-in, so both kinds of disconnect are alike. */
    public void disconnect(boolean isReceivePush) {
        RongIMClient.disconnect();
    }

    public void logout() {
        RongIMClient.disconnect();
        groups.clear();
        discussions.clear();
    }

    public UserInfo getUserInfo(String userId) {
        return userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
    }

    public void refreshDiscussionCache(Discussion discussion) {
        discussions.put(discussion.getId(), discussion);
    }

    /** The name to show for a conversation: user, group or discussion name, else the fallback. */
    public String getConversationTitle(Conversation.ConversationType type, String targetId, String fallback) {
        String name = null;
        if (type == Conversation.ConversationType.PRIVATE) {
            UserInfo user = getUserInfo(targetId);
            name = user == null ? null : user.getName();
        } else if (type == Conversation.ConversationType.GROUP) {
            Group group = groups.get(targetId);
            if (group == null && groupInfoProvider != null) group = groupInfoProvider.getGroupInfo(targetId);
            name = group == null ? null : group.getName();
        } else if (type == Conversation.ConversationType.DISCUSSION && discussions.containsKey(targetId)) {
            name = discussions.get(targetId).getName();
        }
        return TextUtils.isEmpty(name) ? (TextUtils.isEmpty(fallback) ? targetId : fallback) : name;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /** Opens the app's screen for rong://package/conversation/type?targetId=..&title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void createDiscussionChat(final Context context, List<String> targetUserIds, final String title) {
        RongIMClient.post("imDiscussionCreate", new String[]{"name", title, "ids", TextUtils.join(",", targetUserIds)},
                new RongIMClient.ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject root) {
                        Discussion discussion = Discussion.fromJson(root.getJSONObject("data"));
                        refreshDiscussionCache(discussion);
                        startConversation(context, Conversation.ConversationType.DISCUSSION, discussion.getId(), title);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                }, true);
    }

    public void getDiscussion(String discussionId, final RongIMClient.ResultCallback<Discussion> callback) {
        RongIMClient.post("imDiscussion", new String[]{"id", discussionId}, new RongIMClient.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                callback.onSuccess(Discussion.fromJson(root.getJSONObject("data")));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, true);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, RongIMClient.OperationCallback callback) {
        RongIMClient.post("imDiscussion", new String[]{"id", discussionId, "add", TextUtils.join(",", userIds)}, done(callback), true);
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.post("imDiscussion", new String[]{"id", discussionId, "remove", userId}, done(callback), true);
    }

    public void quitDiscussion(String discussionId, RongIMClient.OperationCallback callback) {
        removeMemberFromDiscussion(discussionId, RongIMClient.getCurrentUserId(), callback);
    }

    public void setDiscussionName(String discussionId, String name, RongIMClient.OperationCallback callback) {
        RongIMClient.post("imDiscussion", new String[]{"id", discussionId, "name", name}, done(callback), true);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, final RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.post("imConversation", new String[]{"type", type.getName(), "targetId", targetId}, new RongIMClient.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                callback.onSuccess(Conversation.fromJson(root.getJSONObject("data")));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, true);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        getConversation(type, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                callback.onSuccess(conversation.getNotificationStatus());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String notify = status == Conversation.ConversationNotificationStatus.NOTIFY ? "1" : "0";
        RongIMClient.post("imConversation", new String[]{"type", type.getName(), "targetId", targetId, "notify", notify}, done(callback, status), true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.post("imConversation", new String[]{"type", type.getName(), "targetId", targetId, "top", isTop ? "1" : "0"}, done(callback, true), true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.post("imConversation", new String[]{"type", type.getName(), "targetId", targetId, "clear", "1"}, done(callback, true), true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId) {
        removeConversation(type, targetId, null);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.post("imConversation", new String[]{"type", type.getName(), "targetId", targetId, "remove", "1"}, done(callback, true), true);
    }

    /** The stand-in's conversation screen keeps no drafts, so there is nothing to clear. */
    public void clearTextMessageDraft(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        if (callback != null) callback.onSuccess(true);
    }

    private static <T> RongIMClient.ResultCallback<JSONObject> done(final RongIMClient.ResultCallback<T> callback, final T value) {
        return new RongIMClient.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                if (callback != null) callback.onSuccess(value);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        };
    }

    private static RongIMClient.ResultCallback<JSONObject> done(final RongIMClient.OperationCallback callback) {
        return new RongIMClient.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        };
    }
}
