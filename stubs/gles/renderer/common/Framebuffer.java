/* Stand-in for the GL renderer library's Framebuffer, with no GL behind it: one texture id a buffer. */
package gles.renderer.common;

public class Framebuffer {
	private static int lastTexture;
	private final int textureId;

	public Framebuffer(int width, int height) {
		synchronized (Framebuffer.class) {
			textureId = ++lastTexture;
		}
	}

	public void bind() {
	}

	public void unbind() {
	}

	public int getTextureId() {
		return textureId;
	}

	public void release() {
	}
}
