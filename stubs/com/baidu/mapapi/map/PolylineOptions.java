/* Stand-in for the Baidu map SDK's PolylineOptions: points, colour and width of a line to add. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<LatLng>();
    private int color = 0xff000000;
    private int width = 5;

    /**
     * Takes any count; the real SDK rejects under two points.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay newOverlay() {
        Polyline line = new Polyline();
        line.points = points;
        line.color = color;
        line.width = width;
        return line;
    }
}
