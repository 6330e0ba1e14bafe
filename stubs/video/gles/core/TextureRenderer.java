/* Stand-in for the GL helper's TextureRenderer, with no GL behind it: draws nothing. */
package video.gles.core;

public class TextureRenderer {

	public void draw(int textureId, float[] mvpMatrix) {
	}

	public void release() {
	}
}
