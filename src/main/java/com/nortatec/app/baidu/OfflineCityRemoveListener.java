/*
 * A click handler that removes one city, keyed by the update element's cityID, from the owning
 * offline map's cities collection and then refreshes that map's view.
 */
package com.nortatec.app.baidu;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class OfflineCityRemoveListener implements android.view.View.OnClickListener {
    final MKOLUpdateElement element;
    final OfflineMap.LocalMapAdapter owner;

    OfflineCityRemoveListener(OfflineMap.LocalMapAdapter adapter, MKOLUpdateElement updateElement) {
        owner = adapter;
        element = updateElement;
    }

    @Override
    public void onClick(View view) {
        owner.offlineMap.cities.remove(element.cityID);
        owner.offlineMap.updateView();
    }
}
