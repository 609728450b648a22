/*
 * Draws an integer as a row of digit sprites, one texture per decimal digit. A constructor
 * resolves ten texture handles by name, with the digit value as index, and takes the shared vertex
 * buffer. Every onDraw overload then splits the number into its lowest `digit` decimal digits,
 * ones digit first, and makes one GLUtil.draw2D call per digit. The overloads differ in whether
 * position and size come from the fields or from arguments, in the spacing between digits, in tint
 * and alpha, and in whether leading zeros are cut. A constructor must finish before any draw,
 * since every draw reads texture_pool and vbo.
 */
package jp.milazo.android.alice.drawobject;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 数字モデルを表示するためのオブジェクト
 */
public class NumberDrawingObject {

	/**
	 * Only the constructors read it, to build texture names; draws use the textures loaded at that
	 * time.
	 */
	public String fontName;

	/**
	 * Width and height of each digit quad unless an overload takes its own scale; several
	 * overloads also use it as the leftward step between digits.
	 */
	public float scale;

	/**
	 * Position of the ones digit for the overloads that take no x and y of their own; higher
	 * digits are placed relative to it.
	 */
	public float x;

	public float y;
	//桁数
	public int digit;

	/**
	 * Ten texture handles indexed by digit value, so texture_pool[7] is the sprite for 7; each
	 * digit computed in onDraw indexes straight into it.
	 */
	private int[] texture_pool;

	/**
	 * Vertex buffer handles from the resource manager, passed unchanged to every draw call.
	 */
	private int[] vbo;

	/**
	 * コンストラクタ
	 * 
	 * @param resourceManager
	 *            リソースマネージャー
	 * @param fontName
	 *            フォント名(001_normal,002_effectのようにフォルダと想定)
	 * @param digit
	 *            桁数
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 * @param scale
	 *            スケール
	 */
	public NumberDrawingObject(ResourceManager resourceManager,
		String fontName, int digit, float x, float y, float scale) {
		this.fontName = fontName;
		this.scale = scale;
		this.x = x;
		this.y = y;
		this.digit = digit;
		texture_pool = new int[10];
		vbo = resourceManager.getVerticesBufferObject();

		// Slot i receives the texture named global_number_<fontName>_<i>, e.g.
		// global_number_001_normal_3 for fontName 001_normal and i = 3.
		for (int i = 0; i < 10; i++) {
			StringBuffer resName = new StringBuffer();
			resName.append("global");
			resName.append("_");
			resName.append("number");
			resName.append("_");
			resName.append(fontName);
			resName.append("_");
			resName.append(i);
			texture_pool[i] = resourceManager.getDrawableItem(resName
				.toString());

		}

	}

	/**
	 * コンストラクタ
	 * 
	 * @param resourceManager
	 *            リソースマネージャー
	 * @param scneName
	 *            シーン名
	 * @param fontName
	 *            フォント名(001_normal,002_effectのようにフォルダと想定)
	 * @param digit
	 *            桁数
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 * @param scale
	 *            スケール
	 */
	public NumberDrawingObject(ResourceManager resourceManager,
		String scneName, String fontName, int digit, float x, float y,
		float scale) {
		this.fontName = fontName;
		this.scale = scale;
		this.x = x;
		this.y = y;
		this.digit = digit;
		texture_pool = new int[10];
		vbo = resourceManager.getVerticesBufferObject();

		// Same naming as the other constructor, but the scene name replaces the global prefix.
		for (int i = 0; i < 10; i++) {
			StringBuffer resName = new StringBuffer();
			resName.append(scneName);
			resName.append("_");
			resName.append("number");
			resName.append("_");
			resName.append(fontName);
			resName.append("_");
			resName.append(i);
			texture_pool[i] = resourceManager.getDrawableItem(resName
				.toString());

		}

	}

	/**
	 * フォント変更用メソッド
	 * 
	 * @param fontName
	 *            フォント名(001_normal,002_effectのようにフォルダと想定)
	 */
	public void setFont(String fontName) {

	}

	/**
	 * 描画を行う。<br>
	 * コンストラクタで指定した座標の右側から左側に続いていく想定の描画。<br>
	 * 一つ一つの文字は自身の座標までの描画となる。
	 * 
	 * @param gl
	 *            glコンテキスト
	 * @param drawNum
	 *            表示したい整数 (桁数はコンストラクタで指定したものと合わせる)
	 */
	public void onDraw(GL11 gl, int drawNum) {

		// Keeps only the lowest digit digits, ones first: digit = 3 and drawNum = 12345 give num =
		// {5, 4, 3}, so 345 is drawn. drawNum is expected to be non-negative, because Java's %
		// keeps the sign and each remainder is used as a texture_pool index.
		int[] num = new int[digit];
		for (int i = 0; i < digit; i++) {
			num[i] = drawNum % 10;
			drawNum /= 10;
		}

		// The ones digit sits at x and each higher digit one scale further left, with leading
		// zeros drawn: digit = 4 and drawNum = 42 show 0042.
		for (int i = 0; i < digit; i++) {
			GLUtil.draw2D(gl, texture_pool[num[i]], vbo, x - scale * i, y,
				scale, scale);
		}

	}

	/**
	 * 描画を行う。<br>
	 * コンストラクタで指定した座標の右側から左側に続いていく想定の描画。<br>
	 * 一つ一つの文字は自身の座標までの描画となる。
	 * 
	 * @param gl
	 *            glコンテキスト
	 * @param drawNum
	 *            表示したい整数 (桁数はコンストラクタで指定したものと合わせる)
	 */
	public void onDraw(GL11 gl, int drawNum, float _x) {

		int[] num = new int[digit];
		for (int i = 0; i < digit; i++) {
			num[i] = drawNum % 10;
			drawNum /= 10;
		}

		// Same layout, but the leftward step per digit is _x while each quad stays scale wide, so
		// an _x smaller than scale makes neighbouring digits overlap.
		for (int i = 0; i < digit; i++) {
			GLUtil.draw2D(gl, texture_pool[num[i]], vbo, x - i * _x, y, scale,
				scale);
		}

	}

	/**
	 * 描画を行う。<br>
	 * コンストラクタで指定した座標の右側から左側に続いていく想定の描画。<br>
	 * 一つ一つの文字は自身の座標までの描画となる。
	 * 
	 * @param gl
	 *            glコンテキスト
	 * @param drawNum
	 *            表示したい整数 (桁数はコンストラクタで指定したものと合わせる)
	 */
	public void onDraw(GL11 gl, int drawNum, float x, float y) {

		int[] num = new int[digit];
		for (int i = 0; i < digit; i++) {
			num[i] = drawNum % 10;
			drawNum /= 10;
		}

		for (int i = 0; i < digit; i++) {
			// x and y here are the arguments, which shadow the fields; the stored position is
			// ignored.
			GLUtil.draw2D(gl, texture_pool[num[i]], vbo, x - scale * i, y,
				scale, scale);
		}

	}

	/**
	 * 描画を行う。<br>
	 * コンストラクタで指定した座標の右側から左側に続いていく想定の描画。<br>
	 * 一つ一つの文字は自身の座標までの描画となる。
	 * 
	 * @param gl
	 *            glコンテキスト
	 * @param drawNum
	 *            表示したい整数 (桁数はコンストラクタで指定したものと合わせる)
	 */
	public void onDraw(GL11 gl, int drawNum, float x, float y, float regulation,float alpha) {
		int[] num = new int[digit];
		for (int i = 0; i < digit; i++) {
			num[i] = drawNum % 10;
			drawNum /= 10;
		}

		for (int i = 0; i < digit; i++) {
			// Each higher digit moves by regulation from x, so a positive regulation puts higher
			// digits to the right of the ones digit and a negative one puts them to the left.
			float drawX = x;
			drawX += i * regulation;

			// 上位の桁がすべて0なら描画を打ち切る
			if ((i != 0) && (num[i] == 0)) {
				if (num.length >= (i + 2)) {
					if (num[i + 1] == 0) {
						if (num.length >= (i + 3)) {
							if (num[i + 2] == 0) {
								if (num.length >= (i + 4)) {
									if (num[i + 3] == 0) {
										if (num.length >= (i + 5)) {
											if (num[i + 4] == 0) {
												if (num.length >= (i + 6)) {
													if (num[i + 5] == 0) {
														break;
													}
												} else {
													break;
												}
											}
										} else {
											break;
										}
									}
								} else {
									break;
								}
							}
						} else {
							break;
						}
					}
				} else {
					break;
				}
			}
			GLUtil.draw2D(gl, texture_pool[num[i]], vbo, drawX, y, scale,
				scale, alpha);
		}

	}

	/**
	 * 描画を行う。<br>
	 * コンストラクタで指定した座標の右側から左側に続いていく想定の描画。<br>
	 * 一つ一つの文字は自身の座標までの描画となる。
	 * 
	 * @param gl
	 *            glコンテキスト
	 * @param drawNum
	 *            表示したい整数 (桁数はコンストラクタで指定したものと合わせる)
	 */
	public void onDraw(GL11 gl, int drawNum, float x, float y, float scale,
		float regulation, float alpha) {
		int[] num = new int[digit];
		for (int i = 0; i < digit; i++) {
			num[i] = drawNum % 10;
			drawNum /= 10;
		}

		// The same cut and spacing as the overload above; the scale argument here replaces the
		// field for the quad size.
		for (int i = 0; i < digit; i++) {
			float drawX = x;
			drawX += i * regulation;

			// 上位の桁がすべて0なら描画を打ち切る
			if ((i != 0) && (num[i] == 0)) {
				if (num.length >= (i + 2)) {
					if (num[i + 1] == 0) {
						if (num.length >= (i + 3)) {
							if (num[i + 2] == 0) {
								if (num.length >= (i + 4)) {
									if (num[i + 3] == 0) {
										if (num.length >= (i + 5)) {
											if (num[i + 4] == 0) {
												if (num.length >= (i + 6)) {
													if (num[i + 5] == 0) {
														break;
													}
												} else {
													break;
												}
											}
										} else {
											break;
										}
									}
								} else {
									break;
								}
							}
						} else {
							break;
						}
					}
				} else {
					break;
				}
			}
			GLUtil.draw2D(gl, texture_pool[num[i]], vbo, drawX, y, scale,
				scale, alpha);
		}

	}

	/**
	 * 描画を行う。<br>
	 * コンストラクタで指定した座標の右側から左側に続いていく想定の描画。<br>
	 * 一つ一つの文字は自身の座標までの描画となる。
	 * 
	 * @param gl
	 *            glコンテキスト
	 * @param drawNum
	 *            表示したい整数 (桁数はコンストラクタで指定したものと合わせる)
	 */
	public void onDraw(GL11 gl, int drawNum, float x, float y, float scale,
		float regulation, float red, float green, float blue, float alpha) {
		int[] num = new int[digit];
		for (int i = 0; i < digit; i++) {
			num[i] = drawNum % 10;
			drawNum /= 10;
		}

		// The same cut and spacing, with red, green, blue and alpha passed on as the tint of each
		// digit.
		for (int i = 0; i < digit; i++) {
			float drawX = x;
			drawX += i * regulation;

			// 上位の桁がすべて0なら描画を打ち切る
			if ((i != 0) && (num[i] == 0)) {
				if (num.length >= (i + 2)) {
					if (num[i + 1] == 0) {
						if (num.length >= (i + 3)) {
							if (num[i + 2] == 0) {
								if (num.length >= (i + 4)) {
									if (num[i + 3] == 0) {
										if (num.length >= (i + 5)) {
											if (num[i + 4] == 0) {
												if (num.length >= (i + 6)) {
													if (num[i + 5] == 0) {
														break;
													}
												} else {
													break;
												}
											}
										} else {
											break;
										}
									}
								} else {
									break;
								}
							}
						} else {
							break;
						}
					}
				} else {
					break;
				}
			}
			GLUtil.draw2D(gl, texture_pool[num[i]], vbo, drawX, y, scale,
				scale, red, green, blue, alpha);
		}

	}

	/**
	 * 描画を行う。<br>
	 * コンストラクタで指定した座標の右側から左側に続いていく想定の描画。<br>
	 * 一つ一つの文字は自身の座標までの描画となる。
	 * 
	 * @param gl
	 *            glコンテキスト
	 * @param drawNum
	 *            表示したい整数 (桁数はコンストラクタで指定したものと合わせる)
	 */
	public void onDraw(GL11 gl, int drawNum, float x, float y, float alpha) {
		int[] num = new int[digit];
		for (int i = 0; i < digit; i++) {
			num[i] = drawNum % 10;
			drawNum /= 10;
		}

		for (int i = 0; i < digit; i++) {
			float drawX = x;
			// The 0.05 step right combines with the scale step left at the draw call, so each
			// digit sits scale - 0.05 left of the previous one: with scale 0.1, the ones digit is
			// at x and the tens at x - 0.05.
			drawX += i * 0.05f;

			// 上位の桁がすべて0なら描画を打ち切る
			if ((i != 0) && (num[i] == 0)) {
				if (num.length >= (i + 2)) {
					if (num[i + 1] == 0) {
						if (num.length >= (i + 3)) {
							if (num[i + 2] == 0) {
								if (num.length >= (i + 4)) {
									if (num[i + 3] == 0) {
										if (num.length >= (i + 5)) {
											if (num[i + 4] == 0) {
												if (num.length >= (i + 6)) {
													if (num[i + 5] == 0) {
														break;
													}
												} else {
													break;
												}
											}
										} else {
											break;
										}
									}
								} else {
									break;
								}
							}
						} else {
							break;
						}
					}
				} else {
					break;
				}
			}

			GLUtil.draw2D(gl, texture_pool[num[i]], vbo, drawX - scale * i, y,
				scale, scale, alpha);
		}

	}

	/**
	 * 描画を行う。<br>
	 * コンストラクタで指定した座標の右側から左側に続いていく想定の描画。<br>
	 * 一つ一つの文字は自身の座標までの描画となる。
	 * 
	 * @param gl
	 *            glコンテキスト
	 * @param drawNum
	 *            表示したい整数 (桁数はコンストラクタで指定したものと合わせる)
	 */
	public void onDraw(GL11 gl, boolean isCritical, int drawNum, float x,
		float y, float scale, float alpha) {
		int[] num = new int[digit];
		for (int i = 0; i < digit; i++) {
			num[i] = drawNum % 10;
			drawNum /= 10;
		}

		for (int i = 0; i < digit; i++) {
			float drawX = x;
			// The spacing matches the three-float alpha overload, but it uses the scale argument,
			// so the leftward step is scale - 0.05.
			drawX += i * 0.05f;

			// A zero stops drawing only when every higher digit is also zero. isCritical
			// has no effect.
			if ((i != 0) && (num[i] == 0)) {
				// The scan runs to the top of num with no depth limit: digit = 8 and drawNum =
				// 10000000 give num = {0, 0, 0, 0, 0, 0, 0, 1}, and all eight digits are drawn.
				boolean higherAllZero = true;
				for (int j = i + 1; j < num.length; j++) {
					if (num[j] != 0) {
						higherAllZero = false;
					}
				}
				if (higherAllZero) {
					break;
				}
			}
			GLUtil.draw2D(gl, texture_pool[num[i]], vbo, drawX - i * scale, y,
				scale, scale, alpha);
		}
	}
}
