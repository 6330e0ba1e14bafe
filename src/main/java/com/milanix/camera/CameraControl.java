/*
 * Declares the camera operations callers use: start and stop, flash, preview texture, and preview
 * size and orientation queries.
 */
package com.milanix.camera;

import android.graphics.SurfaceTexture;

public interface CameraControl {
    void stop();
    void setFlash(int safeMode, boolean isRecording);
    void setPreviewTexture(SurfaceTexture surfaceTex);
    void start(boolean state, int width, int height);

    int getPreviewWidth();
    int getPreviewHeight();

    boolean isPreviewAligned();
    int getDisplayOrientation();
}
