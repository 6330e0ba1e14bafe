/* Stand-in for the Baidu map SDK's MKOfflineMapListener: told of offline map changes (type, and the city id as state). */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
