/* Stand-in for RongCloud's ConversationListFragment: the current user's conversations from the
 * server stand-in in a plain list (title, unread count, latest message), pinned ones first,
 * reloaded when shown again and as messages arrive; a tap opens the conversation. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements RongIMClient.OnReceiveMessageListener, AdapterView.OnItemClickListener {

    private Uri uri;
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private ArrayAdapter<Conversation> adapter;

    /** rong://package/conversationlist?private=false&...: every type is listed one by one. */
    public void setUri(Uri uri) {
        // The uri is kept but never read, so every conversation is listed, unlike RongIM's list,
        // which shows only the types the uri names.
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity()) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                // shown again, as when its tab is picked: what changed meanwhile (a cleared conversation) shows
                if (visibility == VISIBLE && isResumed()) load();
            }
        };
        adapter = new ArrayAdapter<Conversation>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Conversation c = getItem(position);
                String title = title(c);
                if (c.getUnreadMessageCount() > 0) title += " (" + c.getUnreadMessageCount() + ")";
                ((TextView) row.findViewById(android.R.id.text1)).setText(title);
                Message latest = c.getLatestMessage();
                ((TextView) row.findViewById(android.R.id.text2)).setText(latest == null ? "" : ConversationFragment.describe(latest.getContent()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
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
        if (left == 0) load();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation c = conversations.get(position);
        RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), title(c));
    }

    private static String title(Conversation c) {
        return RongIM.getInstance().getConversationTitle(c.getConversationType(), c.getTargetId(), c.getConversationTitle());
    }

    private void load() {
        RongIMClient.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                conversations.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
