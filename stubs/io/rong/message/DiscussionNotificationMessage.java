/* Stand-in for RongCloud's DiscussionNotificationMessage: the notice the server stand-in puts into
 * a discussion when its name or members change; the operator is the user who made the change and
 * the extension says what changed. */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class DiscussionNotificationMessage extends MessageContent {
    private final String operator;
    private final String extension;

    public DiscussionNotificationMessage(byte[] data) {
        JSONObject o = JSON.parseObject(new String(data, Message.UTF8));
        operator = o.getString("operator");
        extension = o.getString("extension");
    }

    public String getOperator() {
        return operator;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        o.put("operator", operator);
        o.put("extension", extension);
        return o.toJSONString().getBytes(Message.UTF8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<DiscussionNotificationMessage> CREATOR = new Parcelable.Creator<DiscussionNotificationMessage>() {
        @Override
        public DiscussionNotificationMessage createFromParcel(Parcel source) {
            return new DiscussionNotificationMessage(source.createByteArray());
        }

        @Override
        public DiscussionNotificationMessage[] newArray(int size) {
            return new DiscussionNotificationMessage[size];
        }
    };
}
