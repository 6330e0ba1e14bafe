/* Stand-in for the GL renderer library's TextureRenderer, with no GL behind it: draws nothing. */
package gles.renderer.common;

public class TextureRenderer {

	public void draw(int textureId, float[] mvpMatrix) {
	}

	public void release() {
	}
}
