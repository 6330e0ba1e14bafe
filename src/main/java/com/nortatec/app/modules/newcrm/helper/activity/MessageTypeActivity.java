/*
 * Lists SMS template categories and relays a chosen template text back to its caller. On create it
 * shows the categories cached in the local database, or calls startRefreshing when the cache is
 * empty. refreshData requests the categories from the server, and MessageTypeCallback refills
 * messageTypes and starts InsertMessageTypesTask to rewrite the cache. Tapping a category opens
 * MessageContentSelectActivity with request code 0, and a non-empty text from it becomes this
 * screen's own result before the screen finishes.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.dao.MessageTypeDao;
import com.nortatec.app.model.help.MessageType;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.modules.common.view.recycleview.RecyclerActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择短信模板分类
 */
public class MessageTypeActivity extends RecyclerActivity {

    private static final String PAGE_NAME = MessageTypeActivity.class.getSimpleName();
    Context context;
    /**
     * DAO over the local category cache; InsertMessageTypesTask closes it after each rewrite.
     */
    MessageTypeDao database;
    private String content;
    /**
     * Backing list of TypeAdapter. Callbacks change it in place and then notify the adapter, so it
     * must not be swapped for a new list.
     */
    ArrayList<MessageType> messageTypes;
    /**
     * Staging list filled from each server reply before it is copied into messageTypes.
     */
    List<MessageType> messageTypeCache;
    TypeAdapter adapter;

    /**
     * 清空数据库内所有短信模板分类信息
     */
    final void clearMessageTypes() {
        database.startReadableDatabase();
        database.startWritableDatabase(false);
        List<MessageType> all = database.getAllMessageType();
        if (all.size() > 0) {
            for (int i = 0; i < all.size(); i++) {
                database.delete(all.get(i).getId());
            }
        }
    }

    private void initLists() {
        messageTypes = new ArrayList<MessageType>();
        messageTypeCache = new ArrayList<MessageType>();
    }

    private void initParams() {
        QkyCommonUtils.initCommonParams(context, abRequestParams);
    }

    private void requestMessageTypes() {
        // The reply lands in MessageTypeCallback, which updates the list and stops the refresh
        // indicator.
        qkyApplication.httpConfig.qkyGetSmsModel(abRequestParams, new MessageTypeCallback(this, context));
    }

    @Override
    public void clickRight() {
        // The right button shows the refresh icon set in onCreate, so a tap reloads the categories
        // from the server.
        super.clickRight();
        startRefreshing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        content = data.getStringExtra("content");
                    }
                    // A non-empty text is forwarded under the same "content" key that
                    // GroupMessageActivity reads for request 2, and then this screen closes, so
                    // both pickers end together.
                    if (!TextUtils.isEmpty(content)) {
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);
                        MessageTypeActivity.this.finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        initLists();
        database = new MessageTypeDao(context);

        titleText.setText(R.string.message_template_type);
        rightImage.setImageResource(R.drawable.icon_refresh);
        initParams();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TypeAdapter(messageTypes);
        adapter.setCanLoadMore(true);
        recyclerView.setAdapter(adapter);

        // A non-empty local cache is shown without any server call; only a null or empty result
        // triggers startRefreshing.
        List<MessageType> typeCache = database.getAllMessageType();
        if (typeCache != null && typeCache.size() > 0) {
            messageTypes.addAll(typeCache);
            adapter.notifyDataSetChanged();
        } else {
            startRefreshing();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    public void refreshData() {
        requestMessageTypes();
    }

    private static class TypeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public LinearLayout rootLayout;

        public TypeViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_content);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }

    }

    /**
     * Works on messageTypes itself, not a copy, so changes made by MessageTypeCallback appear
     * after notifyDataSetChanged; it has one item type and no footer.
     */
    class TypeAdapter extends FooterAdapter {

        /**
         * Exposes the outer activity so that MessageTypeClickListener can start the content picker
         * from it.
         */
        final MessageTypeActivity activity = MessageTypeActivity.this;
        private ArrayList<MessageType> items;
        private boolean footerEnabled = false;

        public TypeAdapter(ArrayList<MessageType> data) {
            this.items = data;
        }

        @Override
        public int getContentItemCount() {
            return items.size();
        }

        @Override
        public int getContentItemType(int position) {
            return 0;
        }

        @Override
        public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TypeViewHolder) {
                TypeViewHolder typeVH = (TypeViewHolder) holder;
                MessageType messageType = items.get(position);
                if (messageType != null) {
                    String title = messageType.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        typeVH.titleText.setText(title);
                    } else {
                        typeVH.titleText.setText("");
                    }
                }
                // A fresh listener carrying this row's category is attached on each bind, so
                // recycled rows open the right templates.
                typeVH.rootLayout.setOnClickListener(new MessageTypeClickListener(this, messageType));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commom_list, parent, false);
            return new TypeViewHolder(view);
        }

        @Override
        public boolean useFooter() {
            return footerEnabled;
        }

    }

}
