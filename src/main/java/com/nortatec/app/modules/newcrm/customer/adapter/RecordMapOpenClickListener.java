/*
 * Opens what is attached to a record. If the record has an image URL, it starts the image viewer.
 * Otherwise it parses the record's longitude and latitude and starts the map screen with those
 * values and the location text.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.common.activity.ImageViewActivity;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;

class RecordMapOpenClickListener implements View.OnClickListener {
    final CrmCustomerRecordAdapter adapter;
    final CrmRecord record;

    RecordMapOpenClickListener(CrmCustomerRecordAdapter adapter, CrmRecord record) {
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
            // The intent is built with the adapter's context but started from its activity field.
            adapter.activity.startActivity(intent);
        } else {
            String addrStr = "";
            double longitude;
            double latitude;
            // If either coordinate fails to parse, for instance a null or non-numeric value, both
            // fall back to 0.0.
            try {
                longitude = Double.parseDouble(record.getLongitude());
                latitude = Double.parseDouble(record.getLatitude());
                // The address is read only after both numbers parse, so it stays empty on failure.
                addrStr = record.getLocation();
            } catch (Exception E) {
                latitude = 0.00;
                longitude = 0.00;
            }
            // Only a point at exactly 0,0 counts as having no location, and then nothing opens.
            // For example, latitude 31.2 with longitude 0 still opens the map.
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
