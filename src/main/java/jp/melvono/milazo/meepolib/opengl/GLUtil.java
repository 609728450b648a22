/*
 * Loads bitmap resources as GL ES 1.1 textures and draws every sprite from one shared quad VBO.
 * Callers create the VBO once with createVerticesBufferObject, keep the returned array, and pass
 * it to each draw2D call with a texture name from loadTexture. The shorter draw2D overloads fill
 * in white colour, no rotation and a default blend, then reach the full overload, which sets up
 * the matrix and hands off to planeDraw2D. planeDraw2D unbinds the buffer and texture afterwards
 * but leaves GL_TEXTURE_2D and GL_BLEND enabled.
 */
package jp.melvono.milazo.meepolib.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

import jp.milazo.android.alice.system.ResourceManager;

/**
 * GL ES 1.1 の描画ヘルパー。
 * すべての描画は createVerticesBufferObject が作る原点中心の単位四角形1枚を使い、
 * (x, y) へ移動・中心まわりに回転・(w, h) へ拡大して、色・アルファ・ブレンドを描画ごとに設定する。
 * テクスチャ -1 (未読み込み) と 0 (空き) は何も描かない。
 */
public class GLUtil {

	/*
	 * ブレンド指定 {mulOp, addOp, srcBlendMode, dstBlendMode}
	 * mulOp: テクスチャと色の合成 (GL_TEXTURE_ENV_MODE)
	 * addOp: ブレンド式。GL ES 1.1 のブレンドは常に加算 (GL_FUNC_ADD) なので設定はしない
	 * src/dst: glBlendFunc の係数。src が GL_ONE のとき色はアルファ乗算済みで渡す
	 */
	/** 乗算済みアルファ (Android のビットマップはこの形で転送される)。通常の描画 */
	public static final int[] BLEND_ADD_ALPHA = {GL10.GL_MODULATE, GL11ExtensionPack.GL_FUNC_ADD, GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA};
	/** 通常のアルファブレンド。draw2D の既定 */
	public static final int[] BLEND_ALPHA = {GL10.GL_MODULATE, GL11ExtensionPack.GL_FUNC_ADD, GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA};
	/** 加算 (発光) */
	public static final int[] BLEND_EMISSION = {GL10.GL_MODULATE, GL11ExtensionPack.GL_FUNC_ADD, GL10.GL_ONE, GL10.GL_ONE};

	/** 原点中心の単位四角形 (TRIANGLE_STRIP の頂点4つ) とテクスチャ座標 */
	private static final float[] QUAD = {
		-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f,
		0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

	/**
	 * ResourceManager と同じ手順でテクスチャを読み込む
	 * @return テクスチャ名 (デコードできなければ -1)
	 */
	public static int loadTexture(GL11 gl, Context context, int resId) {
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId, ResourceManager.options);
		if (bmp == null) return -1;
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// The pixels now live in GL memory, so the bitmap's native memory is freed at once.
		bmp.recycle();
		return textures[0];
	}

	public static void deleteTexture(GL11 gl, int texture) {
		// Names -1 (decode failed) and 0 are skipped, so any value loadTexture returns can be
		// passed here.
		if (texture > 0) gl.glDeleteTextures(1, new int[]{texture}, 0);
	}

	/** 単位四角形の頂点とテクスチャ座標を1つのVBOに格納する */
	public static int[] createVerticesBufferObject(GL11 gl) {
		// 16 floats at 4 bytes each give 64 bytes; GL reads from a direct buffer in native byte
		// order.
		FloatBuffer buffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(QUAD).position(0);
		int[] vbo = new int[1];
		gl.glGenBuffers(1, vbo, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo[0]);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, QUAD.length * 4, buffer, GL11.GL_STATIC_DRAW);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		return vbo;
	}

	public static void deleteVerticesBufferObject(GL11 gl, int[] vbo) {
		gl.glDeleteBuffers(vbo.length, vbo, 0);
	}

	public static void draw2D(GL11 gl, int tex, int[] vbo, float x, float y, float w, float h) {
		draw2D(gl, tex, vbo, x, y, w, h, 1f, BLEND_ALPHA);
	}

	public static void draw2D(GL11 gl, int tex, int[] vbo, float x, float y, float w, float h, float alpha) {
		draw2D(gl, tex, vbo, x, y, w, h, alpha, BLEND_ALPHA);
	}

	public static void draw2D(GL11 gl, int tex, int[] vbo, float x, float y, float w, float h, float alpha, int[] blend) {
		draw2D(gl, tex, vbo, x, y, w, h, 1f, 1f, 1f, alpha, 0f, 0f, 0f, 1f, blend);
	}

	public static void draw2D(GL11 gl, int tex, int[] vbo, float x, float y, float w, float h,
			float r, float g, float b, float a) {
		draw2D(gl, tex, vbo, x, y, w, h, r, g, b, a, 0f, 0f, 0f, 1f, BLEND_ALPHA);
	}

	/** (x, y) を中心に (w, h) の大きさで、中心を通る軸 (axisX, axisY, axisZ) まわりに angle 度回して描く */
	public static void draw2D(GL11 gl, int tex, int[] vbo, float x, float y, float w, float h,
			float r, float g, float b, float a, float angle, float axisX, float axisY, float axisZ, int[] blend) {
		if (tex <= 0) return;
		gl.glPushMatrix();
		// Transforms act on vertices in reverse order: the quad is scaled to w by h first, then
		// rotated about its own centre, then moved to (x, y).
		gl.glTranslatef(x, y, 0f);
		// Rotation is skipped for a zero angle or an all-zero axis.
		if (angle != 0f && (axisX != 0f || axisY != 0f || axisZ != 0f)) gl.glRotatef(angle, axisX, axisY, axisZ);
		gl.glScalef(w, h, 1f);
		planeDraw2D(gl, tex, vbo, blend, r, g, b, a);
		gl.glPopMatrix();
	}

	/** 現在のモデルビュー行列のまま単位四角形を描く */
	public static void planeDraw2D(GL11 gl, int tex, int[] vbo, int[] blend, float r, float g, float b, float a) {
		if (tex <= 0) return;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tex);
		gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, blend[0]);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(blend[2], blend[3]);
		// With a GL_ONE source factor the colour is premultiplied here: r=1, g=0.5, a=0.5 becomes
		// (0.5, 0.25, b*0.5, 0.5). With GL_SRC_ALPHA it passes unchanged.
		float m = blend[2] == GL10.GL_ONE ? a : 1f;
		gl.glColor4f(r * m, g * m, b * m, a);

		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// With a VBO bound, the last argument is a byte offset: positions start at 0 and texture
		// coordinates at 8 floats times 4 bytes = 32.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 8 * 4);
		// Four strip vertices form the quad's two triangles; QUAD maps t=0, the bitmap's top row,
		// to the y=+0.5 edge.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}
}
