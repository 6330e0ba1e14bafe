/*
 * Shows the individual template texts of one MessageType, passed in as the messageType extra, and
 * returns the tapped text to the caller. The type's content string is split into entries that feed
 * ContentAdapter. Each row gets a ContentSelectClickListener, which sets the result and finishes
 * the screen. Pull-to-refresh is switched off because the whole list comes from the intent.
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
import com.nortatec.app.model.help.MessageType;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;
import com.nortatec.app.modules.common.view.recycleview.RecyclerActivity;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择短信模板内容
 */
public class MessageContentSelectActivity extends RecyclerActivity {

    /**
     * The page is reported under MessageTypeActivity's simple name, so analytics for this screen
     * and for the category screen share one page name.
     */
    private static final String PAGE_NAME = MessageTypeActivity.class.getSimpleName();
    private Context context;
    private MessageType messageType;
    private ArrayList<String> contents;
    private ContentAdapter adapter;

    private void parseContents() {
        contents = new ArrayList<String>();
        String[] temp = messageType.getContent().split("\u2605");
        Collections.addAll(contents, temp);
    }

    private void initParams() {
        QkyCommonUtils.initCommonParams(context, abRequestParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            messageType = (MessageType) intent.getSerializableExtra("messageType");
        }

        // Without a messageType there is nothing to list, so the screen closes at once and the
        // rest of setup is skipped; parseContents would otherwise dereference null.
        if (messageType == null) {
            finish();
        } else {
            parseContents();
            titleText.setText(R.string.message_template);
            titleRightLayout.setVisibility(View.INVISIBLE);
            initParams();
            swipeRefresh.setEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ContentAdapter(contents);
            adapter.setCanLoadMore(true);
            recyclerView.setAdapter(adapter);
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

    /**
     * Holds the text and the clickable root of one item_common_multiline_list row.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;
        public LinearLayout rootLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }

    }

    /**
     * Adapter over the split template texts; it has a single item type, and it shows no footer
     * because footerEnabled stays false.
     */
    class ContentAdapter extends FooterAdapter {

        /**
         * Exposes the outer activity so that ContentSelectClickListener can set its result and
         * finish it.
         */
        final MessageContentSelectActivity activity = MessageContentSelectActivity.this;
        private ArrayList<String> items;
        private boolean footerEnabled = false;

        public ContentAdapter(ArrayList<String> data) {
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
            if (holder instanceof ContentViewHolder) {
                ContentViewHolder typeVH = (ContentViewHolder) holder;
                String content = items.get(position);
                if (content != null) {
                    if (!TextUtils.isEmpty(content)) {
                        typeVH.contentText.setText(content);
                    } else {
                        typeVH.contentText.setText("");
                    }
                }
                // A fresh listener is attached on each bind, so a recycled row always returns the
                // text of its current position.
                typeVH.rootLayout.setOnClickListener(new ContentSelectClickListener(this, content));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_multiline_list, parent, false);
            return new ContentViewHolder(view);
        }

        @Override
        public boolean useFooter() {
            return footerEnabled;
        }

    }

}
