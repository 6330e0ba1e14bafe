/*
 * Starts InformationActivity from the adapter's context when the header's message area is clicked;
 * nothing else is read from the adapter.
 */
package com.nortatec.app.frame.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.notice.activity.InformationActivity;

class InformationClickListener implements View.OnClickListener{
    final AppGridAdapter adapter;

    InformationClickListener(AppGridAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, InformationActivity.class);
        adapter.context.startActivity(intent);
    }

}
