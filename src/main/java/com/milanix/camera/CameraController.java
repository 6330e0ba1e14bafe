/*
 * Opens an android.hardware.Camera on a background thread, picks a preview size for the target
 * surface and sends preview frames to a SurfaceTexture. start() records the surface's long and
 * short sides, chooses the camera by facing and launches OpenCameraTask, which calls
 * openCamera2(); openCamera2 sets the parameters and reports through the callback.
 * setPreviewTexture, setFlash and the size getters use the camera and previewSize that openCamera2
 * assigns, so they belong after onCameraOpened. stop() waits for the open thread before releasing,
 * so release never overlaps the open.
 */
package com.milanix.camera;

import com.milanix.camera.CameraPreviewer.CameraCallback;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(11)
public class CameraController implements CameraControl {

    private static final File storageDir =
            Environment.getExternalStorageDirectory();

    /**
     * Index picked by findCameraId during start(); openCamera2 opens it and getDisplayOrientation
     * queries its info again.
     */
    private int cameraId;
    /**
     * Package-private so OpenCameraTask can report exceptions thrown while opening.
     */
    CameraCallback callback;
    private Camera camera;
    private Camera.Size previewSize;
    private Context context;
    /**
     * Larger and smaller surface dimensions from start(); openCamera2 passes them as width and
     * height, so the requested preview size is always landscape or square.
     */
    private int longSide;
    private int shortSide;

    /**
     * Created and started by start(); stop() joins it before releasing the camera.
     */
    private Thread openThread;

    public CameraController(Context context, CameraCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns the first camera index, in index order, whose facing matches the request; when none
     * matches it falls back to index 0 whichever facing was asked for.
     */
    private int findCameraId(boolean wantFront) {
        int wantedFacing =
                wantFront ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                        Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wantedFacing)
                return i;
        }
        Log.w("MILANIX", "No front-facing camera found; opening default");
        return 0;    // No front-facing camera found; opening default
    }

    /**
     * Sorts the supported sizes with PreviewSizeComparator, then returns an exact width and height
     * match at once; otherwise the last size in that order that is at least as large on both sides
     * with the same height/width ratio wins.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters params, int width, int height) {
        List<Camera.Size> matching = new ArrayList<Camera.Size>();
        List<Camera.Size> previewSupported = params.getSupportedPreviewSizes();
        Collections.sort(previewSupported, new PreviewSizeComparator(this));
        Camera.Size best = null;
        for (Camera.Size candidate : previewSupported) {
            if (candidate.width == width && candidate.height == height) {
                best = candidate;
                break;
            }
            if (candidate.width < width || candidate.height < height) continue;
            //noinspection PointlessArithmeticExpression
            float aspect2 = candidate.height * 1f / candidate.width;
            float aspect = height * 1f / width;
            // Ratios must agree within 0.0001: for a 1280x720 request, 1920x1080 gives 0.5625
            // against 0.5625 and qualifies, while 1600x1200 gives 0.75 and is skipped.
            if (Math.abs(aspect2 - aspect) < 0.0001f) {
                best = candidate;
            }
        }
        if (best != null) return best;
        // With no match, the framework's preferred video size is tried, and if that is null the
        // first size in sorted order is used.
        best = params.getPreferredPreviewSizeForVideo();
        if (best != null) return best;
        return previewSupported.get(0);
    }

    /**
     * Runs in a separate thread, started from start()
     */
    final void openCamera2() {
        // Runs on openThread; fields written by start() before the thread was started are visible
        // here.
        camera = Camera.open(cameraId);
        if (camera == null) {
            callback.onCameraError("Unable to open camera");
        }
        Camera.Parameters params = camera.getParameters();
        // previewSize is assigned here, so the size getters have a value only after this has run.
        previewSize = choosePreviewSize(params, longSide, shortSide);
        params.setPreviewSize(previewSize.width, previewSize.height);
        Log.w("MILANIX", "openCamera(" + longSide + ", " + shortSide + ") => " +
                          previewSize.width + "x" + previewSize.height);

        // Auto focus is set only when listed as supported.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // The white balance and scene mode lists are null-checked because the framework returns
        // null when the device does not support that setting.
        if (params.getSupportedWhiteBalance() != null &&
                params.getSupportedWhiteBalance().contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        if (params.getSupportedSceneModes() != null &&
                params.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_AUTO)) {
            params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }

        // All parameter changes are applied in one setParameters call before the callback fires.
        camera.setParameters(params);

        // Tells the listener that the camera and previewSize are ready for setPreviewTexture and
        // the size getters.
        callback.onCameraOpened();
    }

    /**
     * Stops the preview before releasing and clears the field, so a repeated call does nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // -- CameraControl -------------------------------------------------------

    @Override
    public void stop() {
        try {
            // Waits for the open thread to finish so the release below cannot run while
            // openCamera2 is still assigning camera.
            openThread.join();
        } catch (InterruptedException ie) {
            Log.e("MILANIX", "SCCamera::stop InterruptedException:" + ie.toString());
        }
        releaseCamera();
        callback.onCameraClosed();
    }

    @Override
    public void setFlash(int state, boolean willStartRecording) {
        // Only state 1 changes the camera: torch when recording will start, flash off otherwise;
        // every other state is ignored. Needs an opened camera.
        switch (state) {
            case 1:
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(willStartRecording ?
                                    Camera.Parameters.FLASH_MODE_TORCH :
                                    Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTex) {
        try {
            // Attaches the texture and starts the preview in one step; an IOException goes to the
            // callback as an error message instead of being thrown.
            camera.setPreviewTexture(surfaceTex);
            camera.startPreview();
        } catch (IOException ioe) {
            callback.onCameraError("setPreviewTexture failed" + ioe.toString());
        }
    }

    @Override
    public void start(boolean frontCamera, int surfaceWidth, int surfaceHeight) {
        // A 720x1280 portrait surface gives longSide 1280 and shortSide 720.
        longSide = Math.max(surfaceWidth, surfaceHeight);
        shortSide = Math.min(surfaceWidth, surfaceHeight);
        cameraId = findCameraId(frontCamera);
        // Opening happens off the calling thread; results arrive through the callback.
        openThread = new Thread(new OpenCameraTask(this));
        openThread.start();
    }

    @Override
    public int getPreviewWidth() {
        // previewSize is null until openCamera2 has run.
        return previewSize.width;
    }

    @Override
    public int getPreviewHeight() {
        return previewSize.height;
    }

    /**
     * Walks the supported preview sizes down to 352x288 and reports whether
     * their dimensions are 16-aligned.
     */
    @Override
    public boolean isPreviewAligned() {
        // Checks sizes in list order. A width not divisible by 16 returns false. Otherwise an area
        // below 352x288 returns true, both sides divisible by 16 moves on to the next size, and a
        // height not divisible by 16 returns false. An empty list returns true.
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            if (size.width % 16 != 0) return false;
            if (size.width * size.height < 352 * 288) return true;
            if (size.width % 16 == 0 && size.height % 16 == 0) continue;
            return false;
        }
        return true;
    }

    @Override
    public int getDisplayOrientation() {
        // Adds 0 degrees for a front camera and 180 for any other, modulo 360: a back camera
        // mounted at 90 gives (90 + 180) % 360 = 270.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            degrees = 0;
        else
            degrees = 180;
        return (info.orientation + degrees) % 360;
    }
}
