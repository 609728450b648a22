// Stand-in for the native EGL context (com.google.android.gles_jni.EGLContextImpl): its GL
// draws nothing; glGen* hand out fresh names and every other call returns a harmless default.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class EGLContextImpl extends EGLContext {
	private static final AtomicInteger names = new AtomicInteger();
	long mEGLContext;
	private final GL gl;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
		// Unlike a real GL, nothing is drawn: glGen* calls take names from one counter shared by
		// all contexts, and calls returning boolean, int or String get false, 0 or an empty
		// string.
		gl = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(),
				new Class<?>[]{GL10.class, GL10Ext.class, GL11.class, GL11Ext.class, GL11ExtensionPack.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.startsWith("glGen") && args.length > 1) {
						// glGenX(int n, int[] out, int offset) or glGenX(int n, IntBuffer out); not glGenerateMipmapOES
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++) {
							if (args[1] instanceof int[]) ((int[]) args[1])[(Integer) args[2] + i] = names.incrementAndGet();
							else { IntBuffer b = (IntBuffer) args[1]; b.put(b.position() + i, names.incrementAndGet()); }
						}
						return null;
					}
					if (name.equals("equals")) return proxy == args[0];
					if (name.equals("hashCode")) return System.identityHashCode(proxy);
					if (name.equals("toString")) return "GL stand-in";
					Class<?> r = method.getReturnType();
					if (r == boolean.class) return false;
					if (r == int.class) return 0;
					if (r == String.class) return "";
					return null;
				});
	}

	@Override
	public GL getGL() {
		return gl;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(mEGLContext);
	}
}
