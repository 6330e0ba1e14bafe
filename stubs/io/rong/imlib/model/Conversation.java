/* Stand-in for RongCloud's Conversation: one entry of the current user's conversation list with
 * its unread count, pin and notification settings and its latest message, as the server stand-in
 * keeps them. */
package io.rong.imlib.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * Only four types here: a type name from the server outside these, such as RongCloud's
         * chatroom type, makes valueOf throw in fromJson.
         */
        PRIVATE, DISCUSSION, GROUP, SYSTEM;

        /** The lower-case name used in URIs and requests, e.g. "group". */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ConversationNotificationStatus { DO_NOT_DISTURB, NOTIFY }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private int unreadMessageCount;
    private boolean top;
    private ConversationNotificationStatus notificationStatus;
    private Message latestMessage;

    public static Conversation fromJson(JSONObject o) {
        Conversation c = new Conversation();
        c.conversationType = ConversationType.valueOf(o.getString("type").toUpperCase(Locale.US));
        c.targetId = o.getString("targetId");
        c.conversationTitle = o.getString("title");
        c.unreadMessageCount = o.getIntValue("unread");
        c.top = o.getBooleanValue("top");
        c.notificationStatus = o.getBooleanValue("notify") ? ConversationNotificationStatus.NOTIFY : ConversationNotificationStatus.DO_NOT_DISTURB;
        JSONObject latest = o.getJSONObject("latest");
        c.latestMessage = latest == null ? null : Message.fromJson(latest);
        return c;
    }

    public static List<Conversation> listFromJson(JSONArray array) {
        List<Conversation> list = new ArrayList<Conversation>();
        for (int i = 0; array != null && i < array.size(); i++) list.add(fromJson(array.getJSONObject(i)));
        return list;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }
}
