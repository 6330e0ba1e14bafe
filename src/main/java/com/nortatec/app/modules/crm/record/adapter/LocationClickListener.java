package com.nortatec.app.modules.crm.record.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.company.activity.CompanyMapActivity;

/**
 * 地点被点击事件
 */
class LocationClickListener implements View.OnClickListener {

    final CrmRecordAdapter adapter;
    final CrmRecord record;

    LocationClickListener(CrmRecordAdapter adapter, CrmRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, CompanyMapActivity.class);
        double lon = 0;
        double lat = 0;
        String address = "";
        // The address is read first, so a missing or unparsable coordinate still leaves it; both
        // coordinates then go back to 0 and the map looks the address up.
        try {
            address = record.getLocation();
            lon = Double.parseDouble(record.getLongitude());
            lat = Double.parseDouble(record.getLatitude());
        } catch (Exception e) {
            lat = 0;
            lon = 0;
        }
        // Opens the map if any of lat, lon or address is set; 0,0 with no address does nothing.
        if (lat != 0 || lon != 0 || !TextUtils.isEmpty(address)) {

            intent.putExtra("lat", lat);
            intent.putExtra("lon", lon);
            intent.putExtra("mAddress", address);
            adapter.activity.startActivity(intent);
        }
    }
}
