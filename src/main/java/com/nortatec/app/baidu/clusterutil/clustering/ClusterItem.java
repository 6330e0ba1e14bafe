package com.nortatec.app.baidu.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * Something shown on the map that may be grouped with its neighbours.
 */
public interface ClusterItem {

    /** Where the item stands. */
    LatLng getPosition();

    /** The marker drawn for the item. */
    BitmapDescriptor getBitmapDescriptor();
}
