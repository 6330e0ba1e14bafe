/* Stand-in for the GL helper's EglCore, with no GL behind it: keeps the context and surfaces it is given. */
package video.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLContext;

public class EglCore {
	private EGLContext context = EGL14.EGL_NO_CONTEXT;
	private Object surface;

	public void init(EGLContext shared) {
		context = shared;
	}

	public EGLContext getContext() {
		return context;
	}

	public void createWindowSurface(Object surface) {
		this.surface = surface;
	}

	public void swapBuffers() {
	}

	public void release() {
		surface = null;
	}

	public void destroy() {
		release();
	}
}
