/*
 * Renders each frame in two passes. The input texture is drawn into an offscreen Framebuffer and
 * each RenderItem draws over it. The Framebuffer's texture is then drawn with an identity matrix
 * to whichever target was bound before. Every GLES20 call, including those in construction and
 * release, needs a current GL context on the calling thread.
 */
package com.milanix.camera;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.milanix.camera.overlay.CameraRenderer;

import gles.renderer.common.Framebuffer;
import gles.renderer.common.SimpleTextureRenderer;
import gles.renderer.common.TextureRenderer;

import java.util.List;

public class SceneRenderer {
    private final CameraRenderer cameraRenderer;
    private final SimpleTextureRenderer textureRenderer;
    private final TextureRenderer fullscreenQuad;
    private float[] mvpMatrix = new float[16];
    private final Framebuffer framebuffer;

    public interface RenderItem {
        public void init();
        public void draw(int tex);
        public void release();
    }

    public SceneRenderer(int width, int height) {
        this.framebuffer = new Framebuffer(width, height);                       // 渲染结果FBO
        this.fullscreenQuad = new TextureRenderer();                             // 全屏渲染
        this.textureRenderer = new SimpleTextureRenderer();
        this.cameraRenderer = new CameraRenderer();

        // Only cameraRenderer is initialised here; the other renderers are used as constructed.
        this.cameraRenderer.init();
        Matrix.setIdentityM(this.mvpMatrix, 0);
    }

    public void release() {
        this.framebuffer.release();
        this.fullscreenQuad.release();
        this.textureRenderer.release();
        this.cameraRenderer.release();
    }

    // 渲染
    public void render(int extTex, float[] texMat, float[] deviceMat, List<RenderItem> items, boolean bCameraTex) {
        // 将摄像头数据渲染到FBO
        this.framebuffer.bind();
        // Clears the offscreen target so nothing from the previous frame stays under the new one.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (bCameraTex) {
            this.cameraRenderer.draw(extTex, texMat, deviceMat);
        } else {
            this.textureRenderer.draw(extTex, texMat, deviceMat);
        }

        for(RenderItem item : items) {
            // Items run while the Framebuffer is still bound, so their output lands on it, and
            // each receives its texture id.
            item.draw(this.framebuffer.getTextureId());                    // 指定基画面以在相机画面上作画
        }

        this.framebuffer.unbind();
        this.fullscreenQuad.draw(this.framebuffer.getTextureId(), this.mvpMatrix);
    }

    // 获取Framebuffer目标texture
    public int getTextureId() {
        // This texture holds the result of the last render, items included.
        return this.framebuffer.getTextureId();
    }
}
