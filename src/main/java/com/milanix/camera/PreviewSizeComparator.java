package com.milanix.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Largest preview size first (by area, then width), so that choosePreviewSize keeps the smallest
 * size still large enough and falls back to the largest.
 */
class PreviewSizeComparator implements Comparator<Camera.Size> {
    final CameraController controller;

    PreviewSizeComparator(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        // The products are taken as long so that large sizes cannot overflow int.
        long areaA = (long) a.width * a.height;
        long areaB = (long) b.width * b.height;
        if (areaA != areaB) {
            return areaA > areaB ? -1 : 1;
        }
        // Equal areas put the wider size first. For example, 800x600 comes before 600x800.
        return b.width - a.width;
    }
}
