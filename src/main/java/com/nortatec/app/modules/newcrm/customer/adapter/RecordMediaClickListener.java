/*
 * Shows a record's attachment. A non-empty image URL starts the image viewer. Without one, the
 * record's coordinates are parsed and the map screen is started with latitude, longitude and the
 * location text.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.common.activity.ImageViewActivity;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;

class RecordMediaClickListener implements View.OnClickListener {
    final CrmCustomerRecordAdapter adapter;
    final CrmRecord record;

    RecordMediaClickListener(CrmCustomerRecordAdapter adapter, CrmRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        String imageUrl = record.getImageurl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(adapter.context, ImageViewActivity.class);
            if (record != null) {
                intent.putExtra("imageUrl", imageUrl);
            }
            // The intent is built from the adapter's context but launched through its activity
            // field.
            adapter.activity.startActivity(intent);
        } else {
            String addrStr = "";
            double longitude;
            double latitude;
            // A coordinate that is null or not a number sends both values to 0.0.
            try {
                longitude = Double.parseDouble(record.getLongitude());
                latitude = Double.parseDouble(record.getLatitude());
                // The location text is taken only when both coordinates parsed, otherwise it
                // remains empty.
                addrStr = record.getLocation();
            } catch (Exception E) {
                latitude = 0.00;
                longitude = 0.00;
            }
            // Nothing opens only for exactly 0,0. For example, latitude 0 with longitude 120.5
            // still reaches the map screen.
            if (latitude != 0.00 || longitude != 0.00) {
                Intent intent = new Intent(adapter.context, CompanyMapActivity.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("mAddress", addrStr);
                adapter.activity.startActivity(intent);
            }
        }
    }
}
