/*
 * Record thread body. It renders each camera frame, with rotation and overlays, into the H.264
 * encoder's input surface through an EGL context shared with the previewer. It then hands the
 * rendered texture to the preview loop. It runs until running clears, then releases its GL objects
 * and stops the encoder.
 */
package com.milanix.camera;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import video.gles.core.EglCore;

import java.io.IOException;

class VideoSourceTask implements Runnable {
    final CameraPreviewer owner;

    VideoSourceTask(CameraPreviewer owner) {
        this.owner = owner;
    }

    public void run() {
        // A stop that came before the camera opened ends the task at once.
        if (!owner.running) return;
        float[] identityMatrix = new float[16];
        float[] transformMatrix = new float[16];
        float[] rotateMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);

        EglCore eglCore = new EglCore();
        if (owner.renderer.isPreviewAligned()){
            // Camera render buffer need align to 16 bytes
            int aligned16Width = (owner.videoWidth + 15) / 16 * 16;
            Log.w("VIDEOCAP", "Camera preview need 16bytes align, width "
                    + owner.previewWidth + " -> " + aligned16Width);
            owner.videoWidth = aligned16Width;
        }
        try {
            H264Encoder encoder;
            encoder = new H264Encoder(owner.listener);
            encoder.configure(owner.videoWidth, owner.videoHeight);

            // Set up Hardware encoder input from OpenGL drawing
            eglCore.init(owner.eglCore.getContext());
            eglCore.createWindowSurface(encoder.getInputSurface());
            GLES20.glViewport(0, 0, owner.videoWidth, owner.videoHeight);

            // Overlays allocate their GL resources in this thread's context.
            for(SceneRenderer.RenderItem overlay : owner.overlays) {
                overlay.init();
            }

            CameraTexture cameraTexture = new CameraTexture(owner.renderer.getPreviewWidth(),
                                                            owner.renderer.getPreviewHeight());
            owner.renderer.setPreviewTexture(cameraTexture.getSurfaceTexture());
            // Rotation is computed once per run, so orientation stays fixed for the session.
            owner.computeRotation(rotateMatrix);
            int lastBitrate = 0;
            SceneRenderer drawFrame = new SceneRenderer(owner.videoWidth, owner.videoHeight);
            while (owner.running) {
                // Draws only when a new camera frame has arrived, filling transformMatrix with its
                // texture transform.
                if (cameraTexture.updateFrame(transformMatrix)) {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    drawFrame.render(cameraTexture.getTextureId(), rotateMatrix, transformMatrix,
                            owner.overlays, owner.surfaceBlur);
                    // Swapping submits the rendered frame to the encoder.
                    eglCore.swapBuffers();
                    // Passes the scene's texture id to the previewer, which wakes the preview loop
                    // to display it.
                    owner.setRotation(drawFrame.getTextureId());
                    // lastBitrate starts at 0, matching the previewer's default, so the encoder is
                    // retuned only after setBitrate.
                    if (owner.bitrate != lastBitrate) {
                        encoder.setBitrate(owner.bitrate);
                        lastBitrate = owner.bitrate;
                    }
                }
            }
            GLES20.glFinish();
            cameraTexture.release();
            drawFrame.release();
            for(SceneRenderer.RenderItem overlay : owner.overlays) {
                overlay.release();
            }
            try {
                // Stops the encoder after the GL objects are released; an interrupt there is only
                // logged.
                encoder.stop();
            } catch (InterruptedException e) {
                Log.e("VIDEOCAP", "Video Source Runnable InterruptedException: " + e.toString());
            }
        } catch (IOException e) {
            Log.e("VIDEOCAP", "Video Source Runnable IOException: " + e.toString());
        } finally {
            // Also runs after an IOException from encoder setup.
            eglCore.release();
            eglCore.destroy();
        }
    }
}
