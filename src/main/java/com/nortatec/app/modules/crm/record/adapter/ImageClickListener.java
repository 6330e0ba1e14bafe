/*
 * Opens the image viewer for a row's record image, passing its URL under "imageUrl"; a null record
 * still opens the viewer, but without that extra.
 */
package com.nortatec.app.modules.crm.record.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.common.activity.ImageViewActivity;

/**
 * 图片被点击事件
 */
class ImageClickListener implements View.OnClickListener {

    final CrmRecordAdapter adapter;
    final CrmRecord record;

    ImageClickListener(CrmRecordAdapter adapter, CrmRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ImageViewActivity.class);
        if (record != null) {
            intent.putExtra("imageUrl", record.getImageurl());
        }
        adapter.activity.startActivity(intent);
    }
}
