/*
 * Binds a SurfaceTexture to a newly generated external OES GL texture and hands its latest frame
 * to the GL thread on request. The constructor must run with a GL context current, since it
 * creates the texture the SurfaceTexture wraps. onFrameAvailable sets frameReady under lock and
 * wakes waiters; updateFrame consumes that flag, latches the image and copies its transform
 * matrix.
 */
package com.milanix.camera;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

@TargetApi(15)
public class CameraTexture implements SurfaceTexture.OnFrameAvailableListener {
    private final SurfaceTexture surfaceTexture;
    private int[] textureIds;
    private Object lock = new Object();
    /**
     * Guarded by lock; true from a frame's arrival until updateFrame consumes it.
     */
    private boolean frameReady;

    public CameraTexture(int w, int h) {
        textureIds = new int[1];
        createTexture(w, h);
        surfaceTexture = new SurfaceTexture(textureIds[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
        surfaceTexture.setDefaultBufferSize(w, h);
    }

    private void createTexture(int w, int h) {
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                               GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                               GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                               GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                               GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0,
                            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Waits at most 50 ms for a pending frame and returns false on timeout or interrupt; st_mtx
     * needs 16 floats to receive the transform matrix.
     */
    public boolean updateFrame(float[] st_mtx) {
        synchronized (lock) {
            try {
                if (!frameReady) lock.wait(50);
                if (!frameReady) return false;
            } catch (InterruptedException ie) {
                return false;
            }
            // Cleared inside the lock but before updateTexImage, so a frame arriving while the
            // image is latched can set it again.
            frameReady = false;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(st_mtx);
        return true;
    }

    public void release() {
        // Detaches this listener first so no callback reaches a released texture.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        GLES20.glDeleteTextures(1, textureIds, 0);
    }

    public int getTextureId() {
        return textureIds[0];
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        assert surfaceTexture == this.surfaceTexture;
        synchronized (lock) {
            // A second frame arriving before updateFrame has consumed the first throws instead of
            // going unnoticed.
            if (frameReady) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameReady = true;
            lock.notifyAll();
        }
    }
}
