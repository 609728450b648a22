/*
 * Draws a textured 2D button and turns touch events into a press-and-release result. The
 * constructor stores the button's centre and size and loads one texture per visual state through
 * onCreateObject. onTouchEvent runs touchCheck, which moves state between default and pushed, and
 * then swaps the drawn texture for the one indexed by that state. The onDraw overloads record the
 * position and size they are given, so later hit tests use where the button was last drawn.
 */
package jp.milazo.android.alice.drawobject;

import javax.microedition.khronos.opengles.GL11;

import android.view.MotionEvent;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class BaseButtonDrawingObjectAbstract extends BaseDrawObjectAbstract {
	
	/**
	 * State values double as indexes into texturePool, so every state in use needs a texture
	 * loaded at that index.
	 */
	public static final int STATE_DEFAULT = 0;
	public static final int STATE_PUSH = 1;
	public static final int STATE_SELECT = 2;
	
	/**
	 * Type is the number of state textures onCreateObject loads: 2 covers default and push, and 3
	 * also covers select.
	 */
	public static final int TYPE_DEFAULT = 2;
	public static final int TYPE_SELECTER = 3;
	
	public String sceneName;
	public String name;
	
	public int state;
	public int type;
	public int count = 1;
	
	public float red;
	public float green;
	public float blue;
	
	private boolean isTouch;
	
	protected int[] texturePool;
	
	public BaseButtonDrawingObjectAbstract(String sceneName, String name, float x, float y, float width, float height, ResourceManager resourceManager) {
		super(resourceManager);
		this.name = name;
		this.sceneName = sceneName;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.type = TYPE_DEFAULT;
		this.count = 1;
		// Runs last because texture names are built from sceneName and name, and the loop bound
		// comes from type, all of which are set above.
		onCreateObject(resourceManager);
	}
	
	@Override
	public void onInitialization() {
		state = STATE_DEFAULT;
		red = 0f;
		green = 0f;
		blue = 0f;
	}
	
	public void onCreateObject(ResourceManager resourceManager) {
		if (texturePool != null) {
			texturePool = null;
			texturePool = new int[type * count];
		} else {
			texturePool = new int[type * count];
		}
		// Names take the form scene_button_name_index; with scene "title", name "start" and type 2
		// they are "title_button_start_0" and "title_button_start_1".
		for (int i=0;i<type;i++) {
			StringBuffer buf = new StringBuffer();
			buf.append(sceneName);
			buf.append("_");
			buf.append("button");
			buf.append("_");
			buf.append(name);
			buf.append("_");
			buf.append(i);
			this.texturePool[i] = resourceManager.getDrawableItem(buf.toString());
		}
		this.texture = texturePool[STATE_DEFAULT];
	}
	
	@Override
	public void onDraw(GL11 gl) {
		GLUtil.draw2D(gl, texture, vbo, x, y, width, height);
	}
	public void onDraw(GL11 gl, float x, float y) {
		this.x = x;
		this.y = y;
		// Stores the position so touch checks follow the button to where it is now drawn; the size
		// is left as it was.
		GLUtil.draw2D(gl, texture, vbo, x, y, width, height, 1f, GLUtil.BLEND_ADD_ALPHA);
	}
	public void onDraw(GL11 gl, float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		GLUtil.draw2D(gl, texture, vbo, x, y, width, height);
	}
	public void onDraw(GL11 gl, float x, float y, float width, float height, float alpha) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.alpha = alpha;
		GLUtil.draw2D(gl, texture, vbo, x, y, width, height, alpha, GLUtil.BLEND_ADD_ALPHA);
	}
	public void onDraw(GL11 gl, float x, float y, float red, float green, float blue, float alpha) {
		this.x = x;
		this.y = y;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		GLUtil.draw2D(gl, texture, vbo, x, y, width, height, red, green, blue, alpha);
	}
	
	@Override
	public void onUpdate() {
		// DO NOTHING
	}
	public void onDelete(GL11 gl) {
		for (int tex : this.texturePool) {
			GLUtil.deleteTexture(gl, tex);
		}
	}
	
	@Override
	public int onTouchEvent(int action, float touch_x, float touch_y) {
		boolean result = touchCheck(action, touch_x, touch_y);
		// Refreshing after every event shows the pushed image on a press and the default one after
		// a release or a drag-off.
		texture = this.texturePool[state];
		return result ? 1 : 0;
	}
	
	
	// Returns true only when a press that started on the button is released on it
	public boolean touchCheck(int action, float touch_x, float touch_y) {
		// x and y are the centre and y grows upward: for x=0, y=0, width 1 and height 0.5 the box
		// spans -0.5..0.5 across and -0.25..0.25 vertically, edges included.
		float left = x - width / 2f;
		float right = left + width;
		float top = y + height / 2f;
		float under = top - height;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if ((left <= touch_x && touch_x <= right && touch_y <= top && under <= touch_y)) {
				state = STATE_PUSH;
			} else {
				state = STATE_DEFAULT;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == STATE_PUSH) {
				if ((left <= touch_x && touch_x <= right && touch_y <= top && under <= touch_y)) {
					state = STATE_DEFAULT;
					return true;
				} else {
					state = STATE_DEFAULT;
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging off drops the button to default, so a later release returns false; dragging
			// back on does not press it again.
			if (state == STATE_PUSH) {
				if ((left <= touch_x && touch_x <= right && touch_y <= top && under <= touch_y)) {
					state = STATE_PUSH;
				} else {
					state = STATE_DEFAULT;
				}
				return false;
			}
			break;

		default:
			return false;
		}
		return false;
	}
	
	public boolean isTouch(float touch_x, float touch_y) {
		float left = x - width / 2f;
		float right = left + width;
		float top = y + height / 2f;
		float under = top - height;
		if ((left <= touch_x && touch_x <= right && touch_y <= top && under <= touch_y)) {
			return true;
		} else {
			return false;
		}
	}
	
}
