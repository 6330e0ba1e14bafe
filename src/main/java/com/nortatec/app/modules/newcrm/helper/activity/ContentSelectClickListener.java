/*
 * Returns the tapped template text to the caller. It puts the string under the "content" extra,
 * sets RESULT_OK on the content-selection activity and finishes it, and MessageTypeActivity reads
 * the result back under request code 0.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ContentSelectClickListener implements View.OnClickListener {

    final MessageContentSelectActivity.ContentAdapter adapter;
    final String content;

    ContentSelectClickListener(MessageContentSelectActivity.ContentAdapter adapter, String content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        // A null entry makes the tap do nothing and leaves the screen open.
        if (content != null) {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        }
    }
}
