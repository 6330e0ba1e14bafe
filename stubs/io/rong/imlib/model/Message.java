/* Stand-in for RongCloud's Message: one message of a conversation as the server stand-in keeps
 * it; targetId is the conversation's target seen from the current user. */
package io.rong.imlib.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Message {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    private long messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;
    private long sentTime;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public static Message fromJson(JSONObject o) {
        Message m = new Message();
        m.messageId = o.getLongValue("id");
        m.conversationType = Conversation.ConversationType.valueOf(o.getString("type").toUpperCase(java.util.Locale.US));
        m.targetId = o.getString("targetId");
        m.senderUserId = o.getString("senderUserId");
        m.sentTime = o.getLongValue("sentTime");
        byte[] data = o.getString("content").getBytes(UTF8);
        String name = o.getString("objectName");
        if ("location".equals(name)) m.content = new LocationMessage(data);
        else if ("discussion".equals(name)) m.content = new DiscussionNotificationMessage(data);
        else m.content = new TextMessage(data);
        return m;
    }

    public static List<Message> listFromJson(JSONArray array) {
        List<Message> list = new ArrayList<Message>();
        for (int i = 0; array != null && i < array.size(); i++) list.add(fromJson(array.getJSONObject(i)));
        return list;
    }

    public String getObjectName() {
        // These are short names, where RongCloud uses object names such as "RC:TxtMsg"; fromJson
        // reads any name but these two back as text.
        if (content instanceof LocationMessage) return "location";
        if (content instanceof DiscussionNotificationMessage) return "discussion";
        return "text";
    }

    public long getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
