/*
 * Drives camera capture into H.264 encoding with an on-screen preview. start parses a WxH size,
 * sets up the EGL context and the date and ID watermarks, launches the preview thread (RenderLoop)
 * and starts the camera. When the camera opens, CameraCallback launches the record thread
 * (VideoSourceTask), which renders each frame with overlays into the encoder and, through
 * setRotation, wakes the preview thread via lock. The threads share this object's fields: running
 * ends both loops, the monitor on this guards previewSurface, and the monitor on renderer orders
 * record-thread creation against its join in stop.
 */
package com.milanix.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.Matrix;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;

import video.gles.core.EglCore;
import com.milanix.camera.overlay.BitmapOverlay;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CameraPreviewer implements DateWatermark.WatermarkListener {
    Surface previewSurface;
    CameraControl renderer;
    AVListener listener;
    EglCore eglCore;
    private Context context;
    /**
     * Overlay items drawn into each encoded frame; enableOSD adds or removes the timer and ID
     * bitmaps here.
     */
    final List<SceneRenderer.RenderItem> overlays;
    private final BitmapOverlay timerOverlay;
    private final BitmapOverlay idOverlay;
    private PowerManager.WakeLock wakeLock;
    int previewWidth;
    int previewHeight;
    int videoWidth;
    int videoHeight;
    /**
     * Value passed to the preview renderer's draw call; the record thread sets it through
     * setRotation on each frame.
     */
    int rotation = 0;
    /**
     * Monitor the preview loop waits on. Notifying it draws the next preview frame or, once
     * running is false, lets the loop exit.
     */
    Object lock = new Object();
    boolean running = false;
    boolean surfaceBlur;
    /**
     * Target encoder bit rate. 0 means none has been chosen, and the record thread applies each
     * change to the encoder.
     */
    int bitrate = 0;
    private DateWatermark osdRenderer;
    /**
     * Label prefix for the ID watermark; SetMilanixID replaces it.
     */
    private String milanixId = "直播号：";

    private PreviewCallback stateCallback = new PreviewCallbackImpl(this);
    private Runnable previewTask = new RenderLoop(this);
    private Runnable recordTask = new VideoSourceTask(this);
    private Thread recordThread;
    private Thread previewThread;

    private CameraCallback stateListener = new CameraCallback();

    /**
     * Only sets up resources; nothing runs until start. The wake lock keeps the screen bright
     * while streaming.
     */
    public CameraPreviewer(Context context) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock =  pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ScreenLock");
        this.context = context;
        eglCore = new EglCore();
        timerOverlay = new BitmapOverlay(3);
        idOverlay = new BitmapOverlay(7);
        overlays = new ArrayList<>(16);
        surfaceBlur =  true;
    }

    private void createRenderer() {
        renderer = new CameraController(context, stateListener);
    }

    /**
     * Locking on this keeps the previewSurface check consistent with setPreview; the preview loop
     * is woken only once a surface exists.
     */
    void setRotation(int rotation) {
        this.rotation = rotation;
        synchronized (this) {
            if (null != previewSurface) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    private void joinThread(Thread thread) {
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Log.e(this.getClass().getName(), e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a Z-axis rotation by the camera's display orientation. Landscape output ignores it,
     * so a 1280x720 video gets the identity matrix.
     */
    void computeRotation(float[] matrix) {
        int rot = renderer.getDisplayOrientation();
        // HACK: no rotation for landscape capture
        if (videoWidth > videoHeight) {
            rot = 0;
        }
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, rot, 0f, 0f, 1f);
    }

    /**
     * Splits on x: "1280x720" fills in 1280 and 720 and returns true, while "1280" or "1280xabc"
     * returns false.
     */
    private boolean parseResolution(String resolution, int[] width_height) {
        String[] wh = resolution.split("x");
        try {
            if (2 == wh.length) {
                width_height[0] = Integer.parseInt(wh[0]);
                width_height[1] = Integer.parseInt(wh[1]);
                return true;
            }
        } catch (NumberFormatException e) {
            ;
        }
        return false;
    }

    private void startPreviewThread() {
        assert previewThread == null;
        previewThread = new Thread(previewTask, "CameraVideoPreview");
        previewThread.start();
    }

    /**
     * The notify releases the loop from either of its waits, so the join can finish; running must
     * already be false.
     */
    private void stopPreviewThread() {
        synchronized(lock) {
            lock.notifyAll();  // break out of render loop
        }
        joinThread(previewThread);
        previewThread = null;
    }

    /**
     * Before start the watermark renderer doesn't exist, so only the text is stored, and start
     * draws it.
     */
    public void SetMilanixID(String milanixID) {
        this.milanixId = milanixID;

        if (osdRenderer == null || idOverlay == null) {
            return;
        }

        Bitmap bnm = osdRenderer.createWatermark(this.milanixId);
        idOverlay.setBitmap(bnm);
    }

    public void enableFlash(boolean enabled) {
        if (renderer != null)
            renderer.setFlash(1, enabled);
    }

    /**
     * Removing first keeps each overlay in the list at most once; enabling re-adds the timer and
     * then the ID.
     */
    public void enableOSD(boolean enabled) {
        overlays.remove(timerOverlay);
        overlays.remove(idOverlay);
        if (enabled) {
            overlays.add(timerOverlay);
            overlays.add(idOverlay);
        }
    }

    public int getBitrate() {
        return H264Encoder.computeBitrate(videoWidth, videoHeight);
    }

    public boolean getSurfaceBlur() {
        return surfaceBlur;
    }

    @Override
    public void onTimer(Bitmap bitmap) {
        timerOverlay.setBitmap(bitmap);
    }

    /**
     * Clamps the rate to between half and all of the size-based maximum, and 0 selects the
     * maximum. If the maximum were 2000000, 500000 would become 1000000 and 3000000 would become
     * 2000000. It depends on videoWidth and videoHeight, so call it after start.
     */
    public void setBitrate(int rate) {
        int maxBitrate = H264Encoder.computeBitrate(videoWidth, videoHeight);
        int minBitrate = maxBitrate / 2;
        if (rate == 0) {
            rate = maxBitrate;
        } else {
            rate = Math.max(minBitrate, rate);
            rate = Math.min(maxBitrate, rate);
        }
        bitrate = rate;
    }

    /**
     * The surface may arrive before or after start; the preview loop reads it under the same lock
     * once woken.
     */
    public void setPreview(Surface surface, int width, int height) {
        synchronized (this) {
            previewSurface = surface;
            previewWidth = width;
            previewHeight = height;
        }
    }

    public void setSurfaceBlur(boolean blur) {
        surfaceBlur = blur;
    }

    /**
     * Returns false with no side effects on a malformed resolution. The EGL context is initialised
     * before the camera starts, because the record thread created on camera open shares it.
     */
    public boolean start(boolean mirrorX, String resolution, AVListener listener) {
        int[] width_height = new int[2];
        if (parseResolution(resolution, width_height)) {
            videoWidth = width_height[0];
            videoHeight = width_height[1];
        } else {
            return false;
        }

        this.listener = listener;

        // EGL share context with preview surface context
        eglCore.init(EGL14.EGL_NO_CONTEXT);
        osdRenderer = new DateWatermark();
        osdRenderer.start(this);
        Bitmap bnm = osdRenderer.createWatermark(this.milanixId);
        idOverlay.setBitmap(bnm);

        rotation = 0;
        running = true;
        startPreviewThread();

        createRenderer();
        renderer.start(
                mirrorX,
                width_height[0], // width
                width_height[1]  // height
        );
        // Acquired only after a successful start. stop() releases it if it is held.
        wakeLock.acquire();
        return true;
    }

    /**
     * Reverses start. Clearing running ends both loops; the preview thread is woken and joined,
     * and the record thread is joined before the camera stops. The watermark and EGL context are
     * torn down last.
     */
    public void stop() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        running = false;
        stopPreviewThread();
        if (renderer != null) {
            // Same monitor as onCameraOpened, so creating the record thread and joining it here
            // don't interleave.
            synchronized (renderer) {
                joinThread(recordThread);
                recordThread = null;
            }
            renderer.stop();
            renderer = null;
        }
        if (osdRenderer != null) {
            osdRenderer.stop();
            osdRenderer = null;
        }
        eglCore.destroy();
    }

    /**
     * Camera state hooks handed to the controller; opening the camera is what starts the record
     * thread.
     */
    public class CameraCallback {
        public void onCameraOpened() {
            Log.i("VIDEOCAP", "camera opened.");
            synchronized(renderer) {
                recordThread = new Thread(recordTask, "CameraVideoRecorder");
                recordThread.start();
            }
        }

        public void onCameraError(String error) {
            Log.e("VIDEOCAP", error);
        }

        public void onCameraClosed() {
            Log.i("VIDEOCAP", "camera closed.");
        }
    }
}
