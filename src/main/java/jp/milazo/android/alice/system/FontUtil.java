package jp.milazo.android.alice.system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;

/**
 * 文字列をTextureにするフォントユーティリティクラス
 * 
 */
public class FontUtil {
	/**フォントを描画するためのペイント*/
	private static Paint paint;
	
	/**ペイントからFontMetricsを取得しておくためのもの*/
	private static Paint.FontMetrics font;

	/**
	 * フォントユーティリティのセットアップを行うメソッド
	 */
	public static void setup() {
		// Must run before any FontObject draws; paint and font are shared by every FontObject, so
		// size and color set by one carry over to the next.
		paint = new Paint();
		font = paint.getFontMetrics();
	}

	/**
	 * フォントユーティリティが保持しているインスタンスに対するnull代入を行う
	 */
	public static void onDelete() {
		// After this, getWidth, getHeight and createFontObject throw NullPointerException until
		// setup runs again.
		font = null;
		paint = null;
	}

	/**
	 * 指定した文字列の幅をint型で返す
	 * 
	 * @param s
	 *            文字列
	 * @return 幅
	 */
	private static int getWidth(String s) {
		return (int) paint.measureText(s);
	}

	/**
	 * 共有ペイントのFontMetricsから高さを計算する
	 * 
	 * @return 高さ
	 */
	private static int getHeight() {
		// Reads the shared paint's metrics at the size createFontObject set, so the height follows
		// fontSize.
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return (int) (Math.abs(metrics.top) + Math.abs(metrics.bottom));
	}

	/**
	 * フォント描画用なオブジェクトクラス
	 *
	 */
	public static class FontObject {
		/** 親オブジェクトが保持するテクスチャ */
		private int texture = -1;

		/** セットアップ判定フラグ */
		private boolean isSetup = false;

		/** 前回のときの文字列を保存 */
		private String text;

		/**フォントサイズ*/
		private int fontSize;
		
		/**フォントカラー*/
		private int fontColor;

		/**表示文字列の行数を格納する*/
		private int lineCount;
		
		/**
		 * 描画処理 <br>
		 * このメソッド単体ではFontObject内で引数のフォント設定と差異があった場合にそのフォントで再描画する
		 * 
		 * @param gl
		 *            OGLES11のインスタンス
		 * @param s
		 *            文字列
		 * @param fontSize
		 *            フォントサイズ
		 * @param fontColor
		 *            フォントの色
		 * @param vbo
		 *            VBO
		 * @param x
		 *            左下X座標
		 * @param y
		 *            左下Y座標
		 * @param width
		 *            文字列の描画枠・幅
		 * @param height
		 *            文字列の描画枠・高さ
		 */
		public void onDraw(GL11 gl, int[] vbo, String s, int fontColor,
				int fontSize, float x, float y, float width, float height) {
			
			// A null cached text always forces a rebuild, so the first draw creates the texture.
			if (this.text != null) {
				if (!this.text.equals(s)) isSetup = false;
			} else {
				isSetup = false;
			}
			
			// fontColor and fontSize start at 0, so a first call with 0 values relies on the
			// null-text check above to build the texture.
			if (this.fontColor != fontColor) isSetup = false;
			if (this.fontSize != fontSize)  isSetup = false;
			
			if (!isSetup)
				createFontObject(gl, s, fontColor, fontSize);
			
			GLUtil.draw2D(gl, texture, vbo, x, y, width, height);
		}

		/**
		 * 指定したフォント設定でCanvasに描画したものをTextureにしてメンバのtextureに格納する
		 * 
		 * @param gl
		 * @param text
		 *            文字列
		 * @param fontColor
		 *            フォントの色
		 * @param fontSize
		 *            フォントサイズ
		 */
		public void createFontObject(GL11 gl, String text, int fontColor, int fontSize) {
			// Frees the previous texture before making a new one, so repeated rebuilds do not leak
			// GL textures.
			if (texture != -1) {
				GLUtil.deleteTexture(gl, texture);
				texture = -1;
			}

			this.fontColor = fontColor;
			
			this.fontSize = fontSize;
			
			this.text = text;
			
			Paint mPaint = paint;
			Paint.FontMetrics mFont = font;
			
			Rect rect = new Rect();
			mPaint.setAntiAlias(true);
			mPaint.setColor(fontColor);
			mPaint.setTextSize(fontSize);
			// Throws NullPointerException when text is null; the measured bounds in rect are not
			// used afterwards.
			mPaint.getTextBounds(text, 0, text.length(), rect);
			
			//fontMetricsを取得
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			
			// Width is measured with the shared paint after its size was set above, so it follows
			// fontSize.
			int[] size = new int[] { FontUtil.getWidth(text),
					FontUtil.getHeight() };
			
			//テクスチャサイズを2のべき乗に切り上げる
			int[] power_size = new int[] { 2, 2 };
			// Rounds each side up to a power of two starting from 2; e.g. width 100 gives 128 and
			// height 20 gives 32.
			for (int i = 0; i < size.length; i++) {
				while (power_size[i] < size[i]) {
					power_size[i] = power_size[i] << 1;
				}
			}
			
			// The bitmap is square, with both sides taken from the larger of the rounded width and
			// height, so tall text is not clipped.
			int side = Math.max(power_size[0], power_size[1]);
			Bitmap bitmap = Bitmap.createBitmap(side, side,
					Bitmap.Config.ARGB_8888);
			final int Margin = 1;
			Canvas canvas = new Canvas(bitmap);
			// The baseline sits at the ascent height plus a 1-pixel margin, so the tops of glyphs
			// start one pixel down.
			canvas.drawText(text, Margin, Math.abs(fontMetrics.ascent) + Margin,
					mPaint);

			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			
			gl.glBindTexture(GL11.GL_TEXTURE_2D, textures[0]);
			// Uploads while the new texture is bound; the bind to 0 below leaves no texture bound
			// for later GL calls.
			GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);

			gl.glTexParameterf(GL11.GL_TEXTURE_2D,
					GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			gl.glTexParameterf(GL11.GL_TEXTURE_2D,
					GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
			gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
			// The pixels are already on the GPU here, so the bitmap's memory can be freed.
			bitmap.recycle();
			
			//メンバ変数に格納
			this.texture = textures[0];
			isSetup = true;
		}
		
		/**
		 * 指定したテクスチャを解放します。再度テクスチャを設定する場合はcreateFontObjectメソッドを
		 * 一度呼び出してから行ってください
		 * @param gl
		 */
		public void deleteFontObject(GL11 gl) {
			// Clears texture and isSetup, so a later onDraw rebuilds the texture before drawing.
			if (texture != -1) {
				GLUtil.deleteTexture(gl, texture);
				texture = -1;
			}
			isSetup = false;
		}
		
		/**
		 * フォントサイズを変更
		 * @param fontSize
		 */
		public void setFontSize(int fontSize) {
			if (this.fontSize != fontSize) {
				this.fontSize = fontSize;
				isSetup = false;
			}
		}
		
		/**
		 * フォントカラーを変更
		 * @param fontColor
		 */
		public void setFontColor(int fontColor) {
			if (this.fontColor != fontColor) {
				this.fontColor = fontColor;
				isSetup = false;
			}
		}
		
		/**
		 * 更新処理を行う <br>
		 * 文字列が変わった場合は次回描画時に再生成させる
		 * @param s 次回描画予定の文字
		 */
		public void updateFont(String s) {
			// Throws NullPointerException when s is null; a null cached text never equals s, so
			// the first call always marks a rebuild.
			if (!s.equals(this.text)) {
				text = s;
				isSetup = false;
			}
		}

		public String getText() {
			return text;
		}

		public int getFontSize() {
			return fontSize;
		}

		public int getFontColor() {
			return fontColor;
		}

		public int getLineCount() {
			return lineCount;
		}
	}
}
