/* Stand-in for RongCloud's ConversationFragment: the messages of one conversation in a plain list
 * with a text box, a send button and, when the app set a location provider, a location button.
 * setUri takes rong://package/conversation/<type>?targetId=<id>. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements RongIMClient.OnReceiveMessageListener,
        AdapterView.OnItemClickListener, RongIM.LocationProvider.LocationCallback {

    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private ArrayAdapter<Message> adapter;
    private ListView listView;
    private EditText input;

    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        load();
    }

    /** One line for a message body, as the lists show it. */
    static String describe(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof LocationMessage) return "[位置] " + ((LocationMessage) content).getPoi();
        if (content instanceof DiscussionNotificationMessage) return "[讨论组] " + ((DiscussionNotificationMessage) content).getExtension();
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<Message>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Message m = getItem(position);
                UserInfo sender = RongIM.getInstance().getUserInfo(m.getSenderUserId());
                ((TextView) row.findViewById(android.R.id.text1)).setText(sender != null ? sender.getName() : m.getSenderUserId());
                ((TextView) row.findViewById(android.R.id.text2)).setText(describe(m.getContent()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (RongIM.getLocationProvider() != null) {
            Button location = new Button(getActivity());
            location.setText("位置");
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getLocationProvider().onStartLocation(getActivity(), ConversationFragment.this);
                }
            });
            bar.addView(location);
        }
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    input.setText("");
                    send(TextMessage.obtain(text));
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.addMessageWatcher(this);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.removeMessageWatcher(this);
    }

    @Override
    public boolean onReceived(Message message, int left) {
        if (message.getConversationType() == type && message.getTargetId().equals(targetId) && left == 0) load();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (RongIM.getConversationBehaviorListener() != null) {
            // The returned flag is ignored, unlike RongIM's fragment, which runs its own handling
            // when the listener returns false; portrait clicks never reach the listener here.
            RongIM.getConversationBehaviorListener().onMessageClick(getActivity(), view, messages.get(position));
        }
    }

    @Override
    public void onSuccess(LocationMessage message) {
        send(message);
    }

    @Override
    public void onFailure(String msg) {
        if (getActivity() != null) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void send(MessageContent content) {
        RongIMClient.sendMessage(Message.obtain(targetId, type, content), null);
    }

    private void load() {
        if (type == null || adapter == null) return;
        RongIMClient.getMessages(type, targetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                messages.clear();
                messages.addAll(list);
                adapter.notifyDataSetChanged();
                listView.setSelection(messages.size() - 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
