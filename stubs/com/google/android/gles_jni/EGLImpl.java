// Stand-in for the native EGL 1.0 binding (com.google.android.gles_jni.EGLImpl) that
// EGLContext.getEGL() hands out: there is no GL device here, so every call succeeds and
// hands out plain handles; contexts give the drawing-free GL of EGLContextImpl.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private static final EGLDisplay DISPLAY = new EGLDisplay() {};
	private static final EGLConfig CONFIG = new EGLConfig() {};
	private static long handles;

	private EGLContext currentContext = EGL_NO_CONTEXT;
	private EGLDisplay currentDisplay = EGL_NO_DISPLAY;
	private EGLSurface currentDraw = EGL_NO_SURFACE, currentRead = EGL_NO_SURFACE;

	public static int getInitCount(EGLDisplay display) { return 1; }

	public synchronized EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }

	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		if (majorMinor != null && majorMinor.length >= 2) { majorMinor[0] = 1; majorMinor[1] = 0; }
		return true;
	}

	/**
	 * The attribute list is ignored, unlike the real binding, which returns only configs that
	 * match it; here the one shared config is handed out whenever the array has room.
	 */
	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] num) {
		return eglGetConfigs(display, configs, size, num);
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] num) {
		int n = configs == null ? 1 : Math.min(1, Math.min(size, configs.length));
		if (configs != null && n > 0) configs[0] = CONFIG;
		if (num != null) num[0] = n;
		return true;
	}

	/**
	 * Every attribute and query reads 0 here, where the real binding reports the actual value.
	 */
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return fill(value); }

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return fill(value); }

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return fill(value); }

	private static boolean fill(int[] value) {
		if (value != null && value.length > 0) value[0] = 0;
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
		synchronized (EGLImpl.class) { return new EGLContextImpl(++handles); }
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return new EGLSurface() {}; }

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return new EGLSurface() {}; }

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return new EGLSurface() {}; }

	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		currentDisplay = display;
		currentDraw = draw;
		currentRead = read;
		currentContext = context;
		return true;
	}

	public synchronized EGLContext eglGetCurrentContext() { return currentContext; }

	public synchronized EGLDisplay eglGetCurrentDisplay() { return currentDisplay; }

	public synchronized EGLSurface eglGetCurrentSurface(int readdraw) { return readdraw == EGL_READ ? currentRead : currentDraw; }

	/**
	 * Always success here, while the real call reports the thread's last EGL error.
	 */
	public int eglGetError() { return EGL_SUCCESS; }

	public String eglQueryString(EGLDisplay display, int name) { return ""; }

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return true; }

	public boolean eglTerminate(EGLDisplay display) { return true; }

	public boolean eglReleaseThread() { return true; }

	public boolean eglWaitGL() { return true; }

	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
