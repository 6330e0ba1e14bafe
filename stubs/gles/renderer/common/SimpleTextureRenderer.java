/* Stand-in for the GL renderer library's SimpleTextureRenderer, with no GL behind it: draws nothing. */
package gles.renderer.common;

public class SimpleTextureRenderer {

	public void draw(int textureId, float[] texMatrix, float[] deviceMatrix) {
	}

	public void release() {
	}
}
