/* Stand-in for the camera overlay library's CameraRenderer, with no GL behind it: draws nothing. */
package com.milanix.camera.overlay;

public class CameraRenderer {

	public void init() {
	}

	public void draw(int textureId, float[] texMatrix, float[] deviceMatrix) {
	}

	public void release() {
	}
}
