/*
 * Opens CollectMainActivity from the adapter's context when the header's collect link is clicked;
 * the adapter is held only to reach that context.
 */
package com.nortatec.app.frame.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.collect.activity.CollectMainActivity;

class CollectClickListener implements View.OnClickListener{
    final AppGridAdapter adapter;

    CollectClickListener(AppGridAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view){
        Intent intent = new Intent(adapter.context, CollectMainActivity.class);
        adapter.context.startActivity(intent);
    }

}
