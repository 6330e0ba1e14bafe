/*
 * Preview thread body. It waits for a first notify, binds the preview surface to the shared EGL
 * context, then redraws on each wake-up, or every 100 ms, until running clears.
 */
package com.milanix.camera;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import video.gles.core.TextureRenderer;

class RenderLoop implements Runnable {
    final CameraPreviewer owner;

    RenderLoop(CameraPreviewer owner) {
        this.owner = owner;
    }

    public void run() {
        float[] identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
        try {
            // Wait for the first notify on the lock
            synchronized (owner.lock) {
                owner.lock.wait();
            }

            synchronized (owner) {
                // If woken by stop, or before any surface is set, the thread exits without
                // drawing.
                if (!owner.running || (null == owner.previewSurface)) {
                    return;
                }
                // Binds the preview surface through the previewer's EGL core on this thread.
                owner.eglCore.createWindowSurface(owner.previewSurface);
            }

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            TextureRenderer draw = new TextureRenderer();
            while (owner.running) {
                GLES20.glViewport(0, 0, owner.previewWidth, owner.previewHeight);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // Draws the texture whose id the record thread stored in owner.rotation, with no
                // transform.
                draw.draw(owner.rotation, identityMatrix);
                owner.eglCore.swapBuffers();

                // wait to be woken by the next frame, at most 100 ms
                synchronized (owner.lock) {
                    owner.lock.wait(100);
                }
            }
            GLES20.glFinish();
            draw.release();
        } catch (InterruptedException e) {
            Log.e("VIDEOCAP", "SCCamera GLThread: " + e.toString());
        } finally {
            // Releases the EGL binding on every exit path, including the early return.
            owner.eglCore.release();
        }
    }
}
