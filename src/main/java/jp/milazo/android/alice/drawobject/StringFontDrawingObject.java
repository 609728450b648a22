/*
 * Renders text from a fixed character table as one textured quad per character, with all state
 * held in static fields shared by every instance. createStringFontResrouce, or the constructor,
 * which does not create the map, loads one texture per table slot plus the shared vertex buffer.
 * setString converts each character of a string to its table index and stores the array under a
 * key. The onDraw overloads look the key up and centre the glyphs on x, while onDrawingPointLeft
 * starts at x. createStringFontResrouce must run before setString because only it creates the map,
 * and after onDeleteObject it is needed again.
 */
package jp.milazo.android.alice.drawobject;

import android.util.Log;

import java.util.HashMap;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * StringオブジェクトをOpenGL上に描画する。
 */
public class StringFontDrawingObject {

	/**
	 * Texture handle per table index; slot i is loaded from the resource named global_font_<i>.
	 */
	private static int[] texture_pool;

	/**
	 * Glyph size and step for the four-argument onDraw, and the step in onDrawingPointLeft; set by
	 * the constructor or by onFontScaleInitialization.
	 */
	private static float scale;

	private static int[] vbo;

	/**
	 * Maps a caller's key to the table indices of its string, filled by setString.
	 */
	private static HashMap<String, int[]> fontHushMap;

	/**
	 * Count of texture slots loaded, and the base that convert uses.
	 */
	private static final int fontTableNum = 215;
	/**
	 * A character's position in this string is its texture slot; convert also builds its
	 * character-class regex from it.
	 */
	private static final String FONTTABLE = "あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽぁぃぅぇぉっゃゅょアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポヴァィゥェォッャュョ、。！？［］ー０１２３４５６７８９近距離中遠攻撃連続爆発空地上範囲妨害最強兵器全敵科学弾無回死復魔法木鉄支援";

	/**
	 * コンストラクタ
	 * 
	 * @param resourceManager
	 *            リソースマネージャ
	 * @param scale
	 *            スケール
	 */
	public StringFontDrawingObject(ResourceManager resourceManager, float scale) {
		// The field is static, so constructing any instance changes the scale used by every draw.
		StringFontDrawingObject.scale = scale;

		texture_pool = new int[fontTableNum];
		vbo = resourceManager.getVerticesBufferObject();

		for (int i = 0; i < fontTableNum; i++) {
			StringBuffer resName = new StringBuffer();
			resName.append("global");
			resName.append("_");
			resName.append("font");
			resName.append("_");
			resName.append(i);
			texture_pool[i] = resourceManager.getDrawableItem(resName
				.toString());

		}

	}

	/**
	 * 文字列フォントリソース
	 * 
	 * @param resourceManager
	 */
	public static void createStringFontResrouce(ResourceManager resourceManager) {
		vbo = resourceManager.getVerticesBufferObject();

		texture_pool = new int[fontTableNum];
		for (int i = 0; i < fontTableNum; i++) {
			StringBuffer resName = new StringBuffer();
			resName.append("global");
			resName.append("_");
			resName.append("font");
			resName.append("_");
			resName.append(i);
			texture_pool[i] = resourceManager.getDrawableItem(resName
				.toString());

		}
		// This is the only place the map is created; setString and onDraw rely on it.
		fontHushMap = new HashMap<String, int[]>();
	}

	/**
	 * フォントのスケールを設定する。
	 * 
	 * @param fontScale
	 *            スケール
	 */
	public static void onFontScaleInitialization(float fontScale) {
		scale = fontScale;
	}

	/**
	 * 文字列を設定する
	 * 
	 * @param str
	 *            文字列
	 * @param key
	 *            キー
	 */
	public static void setString(String str, String key) {

		int num = str.length();
		int[] strNumber = new int[num];

		// Characters are converted one at a time, so each entry is that character's table index,
		// and a character outside the table is stored as -1.
		for (int i = 0; i < num; i++) {
			strNumber[i] = convert(str.substring(i, i + 1));
		}
		fontHushMap.put(key, strNumber);
	}

	/**
	 * 描画処理
	 * 
	 * @param gl
	 *            OpenGLコンテキスト
	 * @param key
	 *            描画したい文字列のキー
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 */
	public static void onDraw(GL11 gl, String key, float x, float y) {

		// key must already have been stored by setString; HashMap.get returns null for an unknown
		// key, and reading length then throws NullPointerException.
		int[] strNumber = fontHushMap.get(key);
		int num = strNumber.length;
		// Shift that centres the row on x: 3 characters at scale 0.1 give hosei 0.1, so they land
		// at x - 0.1, x and x + 0.1.
		float hosei = (num - 1) * (scale / 2);

		for (int i = 0; i < num; i++) {
			GLUtil.draw2D(gl, texture_pool[strNumber[i]], vbo, x + scale * i
				- hosei, y, scale, scale);
		}

	}

	/**
	 * 描画処理2
	 * 
	 * @param gl
	 *            OpenGLコンテキスト
	 * @param key
	 *            描画したい文字列のキー
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 */
	public static void onDraw(GL11 gl, String key, float x, float y,
		float width, float height) {

		int[] strNumber = fontHushMap.get(key);
		int num = strNumber.length;
		// Same centring, but width is both the step and the quad width, and height sets the quad
		// height.
		float hosei = (num - 1) * (width / 2);

		for (int i = 0; i < num; i++) {
			GLUtil.draw2D(gl, texture_pool[strNumber[i]], vbo, x + i * width
				- hosei, y, width, height);
		}

	}

	/**
	 * 描画処理3
	 * 
	 * @param gl
	 *            OpenGLコンテキスト
	 * @param key
	 *            描画したい文字列のキー
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 * @param alpha
	 *            透過率
	 */
	public static void onDraw(GL11 gl, String key, float x, float y,
		float width, float height, float alpha) {

		int[] strNumber = fontHushMap.get(key);
		int num = strNumber.length;
		float hosei = (num - 1) * (width / 2);

		for (int i = 0; i < num; i++) {
			GLUtil.draw2D(gl, texture_pool[strNumber[i]], vbo, x + i * width
				- hosei, y, width, height, alpha);
		}

	}

	/**
	 * 描画処理(左揃え)
	 * 
	 * @param gl
	 *            OpenGLコンテキスト
	 * @param key
	 *            描画したい文字列のキー
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 * @param alpha
	 *            透過率
	 */
	public static void onDrawingPointLeft(GL11 gl, String key, float x,
		float y, float width, float height, float alpha) {

		int[] strNumber = fontHushMap.get(key);
		int num = strNumber.length;

		// No centring: the row starts at x, the step is the static scale, and the quad size comes
		// from width and height.
		for (int i = 0; i < num; i++) {
			GLUtil.draw2D(gl, texture_pool[strNumber[i]], vbo,
				x + scale * i, y, width, height, alpha);
		}

	}

	/**
	 * 保持しているリソースを破棄する
	 */
	public static void onDeleteObject() {
		texture_pool = null;
		scale = 0;
		vbo = null;
		// The map is left null, so setString and onDraw need createStringFontResrouce to run again
		// first.
		fontHushMap.clear();
		fontHushMap = null;
	}

	/**
	 * HushMap消去
	 */
	public static void onDeleteHushMap() {
		// Empties the stored strings but keeps the textures, vbo and scale, and leaves a fresh map
		// so setString works straight away.
		fontHushMap.clear();
		fontHushMap = null;
		fontHushMap = new HashMap<String, int[]>();
	}

	/**
	 * 文字列をフォントテーブル上の番号に変換する(テーブル外の文字を含む場合は-1)
	 */
	public static int convert(String phrase) {
		// Any character missing from FONTTABLE matches the negated class, so -1 is returned with a
		// warning.
		if (Pattern.compile("[^" + FONTTABLE + "]").matcher(phrase).find()) {
			Log.w("StringCompression", "Invalid string.");
			return -1;
		}

		int decimal = 0;
		// Reversing gives position i the weight fontTableNum^i, so the first character is most
		// significant: characters at indices 2 and 3 give 2 * 215 + 3 = 433. A single character
		// yields just its index, as setString uses it; += narrows the double from Math.pow back to
		// int.
		phrase = new StringBuffer(phrase).reverse().toString();
		for (int i = 0; i < phrase.length(); i++) {
			decimal += FONTTABLE.indexOf(phrase.charAt(i))
				* Math.pow(fontTableNum, i);
		}
		return decimal;
	}
}
