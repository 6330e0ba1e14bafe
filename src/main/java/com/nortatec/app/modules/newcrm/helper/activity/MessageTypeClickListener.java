/*
 * Opens MessageContentSelectActivity for the tapped category, passing it as the messageType extra,
 * with request code 0 so that MessageTypeActivity's onActivityResult can forward the chosen text.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.help.MessageType;

class MessageTypeClickListener implements View.OnClickListener {

    final MessageTypeActivity.TypeAdapter adapter;
    final MessageType messageType;

    MessageTypeClickListener(MessageTypeActivity.TypeAdapter adapter, MessageType messageType) {
        this.adapter = adapter;
        this.messageType = messageType;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity.context, MessageContentSelectActivity.class);
        intent.putExtra("messageType", messageType);
        adapter.activity.startActivityForResult(intent, 0);
    }
}
