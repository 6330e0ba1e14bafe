package com.nortatec.app.baidu.clusterutil.clustering;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the items that lie close together at the map's zoom into one marker each. Items are
 * grouped on a grid of cells about a sixth of the screen wide; a marker stands for all the items
 * of its cell at their mean position, and carries their count in its extra info ("size").
 * Tapping a group zooms in on it; a zoom change groups the items again.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    /** Degrees of longitude a cell spans at zoom 0. */
    private static final double CELL_AT_ZOOM_0 = 60.0;

    private final BaiduMap map;
    private final List<T> items = new ArrayList<T>();
    private final List<Overlay> markers = new ArrayList<Overlay>();
    /**
     * -1 means not yet clustered.
     */
    private float clusteredZoom = -1;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void addItems(Collection<T> newItems) {
        // New items are not drawn until cluster() runs.
        items.addAll(newItems);
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
        removeMarkers();
    }

    /** Draws the groups for the map's current zoom. */
    public void cluster() {
        // Old markers go first, so markers holds only the ones now drawn.
        removeMarkers();
        float zoom = map.getMapStatus().zoom;
        clusteredZoom = zoom;
        // The cell halves with each zoom level: 60 degrees at zoom 0, about 0.0586 at zoom 10. The
        // same size is used for latitude.
        double cell = CELL_AT_ZOOM_0 / Math.pow(2, zoom);
        // LinkedHashMap keeps groups in the order of their first item, so markers are added in a
        // stable order.
        Map<String, List<T>> cells = new LinkedHashMap<String, List<T>>();
        for (T item : items) {
            LatLng p = item.getPosition();
            // floor, not a cast, so negative coordinates round down. With a cell of 1, -0.5 falls
            // in cell -1 rather than sharing cell 0 with 0.5.
            String key = (long) Math.floor(p.latitude / cell) + ":" + (long) Math.floor(p.longitude / cell);
            List<T> group = cells.get(key);
            if (group == null) {
                group = new ArrayList<T>();
                cells.put(key, group);
            }
            group.add(item);
        }
        for (List<T> group : cells.values()) {
            double lat = 0;
            double lng = 0;
            for (T item : group) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            Bundle info = new Bundle();
            info.putInt("size", group.size());
            // A single item keeps its exact position. The first item's icon stands for the whole
            // group.
            LatLng center = group.size() == 1 ? group.get(0).getPosition()
                    : new LatLng(lat / group.size(), lng / group.size());
            markers.add(map.addOverlay(new MarkerOptions().position(center)
                    .icon(group.get(0).getBitmapDescriptor()).extraInfo(info)));
        }
    }

    private void removeMarkers() {
        for (Overlay marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Pans and rotations keep the zoom, so they do not regroup.
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only this manager's groups of two or more consume the tap. Single items and other
        // markers return false.
        if (!markers.contains(marker) || marker.getExtraInfo() == null || marker.getExtraInfo().getInt("size") < 2) {
            return false;
        }
        MapStatus zoomIn = new MapStatus.Builder().target(marker.getPosition())
                .zoom(map.getMapStatus().zoom + 2).build();
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(zoomIn));
        return true;
    }
}
