/*
 * Base for short-lived sprite effects. Each constructor stores the position, scale and motion,
 * loads one texture per animation frame, lets the subclass choose its first frame, and marks the
 * effect active. Each onUpdate moves the effect by (moveX, moveY), lets the subclass change frame,
 * alpha or scale in animationUpdate, and counts the update. Once the count passes lifeSpan, the
 * effect deactivates and notifies its listener once. Subclasses time their frames on
 * lifeSpanCounter, which still holds the count from before the current update when animationUpdate
 * reads it.
 */
package jp.milazo.android.alice.effect;

import java.util.EventListener;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

/**
 *　共通エフェクト抽象クラス クラスごとにスーパーコンストラクタ実行時の引数が多様なのでちょっとだけ分けた
 */
public class BaseEffectAbstract extends BaseDrawObjectAbstract {
	public int uniqueId;
	/**
	 * One generator shared by every effect instance; subclasses use it for random motion.
	 */
	protected static final Random random = new Random();
	protected OnFinishEffectListener listener;
	protected float moveX;
	protected float moveY;
	protected float scale;
	protected int effectNumber;
	protected int animationFrameCount;
	protected int[] texture_pool;
	/**
	 * The effect stays active for lifeSpan + 1 updates. Constructors that take no lifeSpan leave
	 * it at 0, so such an effect deactivates on its first update.
	 */
	protected int lifeSpan;
	/**
	 * Number of updates done so far; animationUpdate sees 0 on the first update.
	 */
	protected int lifeSpanCounter;

	/**
	 * コンストラクタ
	 */
	public BaseEffectAbstract(ResourceManager resourceManager, int effectNumber, int animationFrameCount, float x, float y, float scale) {
		super(resourceManager);
		this.effectNumber = effectNumber;
		this.animationFrameCount = animationFrameCount;
		this.x = x;
		this.y = y;
		this.scale = scale;
		// Sized to the frame count before getResources fills it, so there is one slot per frame.
		texture_pool = new int[animationFrameCount];
		getResources(resourceManager);
		// Runs inside the super constructor, before the subclass constructor body, so it must rely
		// only on loaded textures; subclasses set alpha and blend after super returns.
		onInitialization();
		this.isActive = true;
	}

	/**
	 * コンストラクタ
	 */
	public BaseEffectAbstract(ResourceManager resourceManager, int effectNumber, int animationFrameCount, float x, float y, float scale, float moveX,
			float moveY) {
		super(resourceManager);
		this.effectNumber = effectNumber;
		this.animationFrameCount = animationFrameCount;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.moveX = moveX;
		this.moveY = moveY;
		texture_pool = new int[animationFrameCount];
		getResources(resourceManager);
		onInitialization();
		this.isActive = true;
	}

	/**
	 * コンストラクタ
	 */
	public BaseEffectAbstract(ResourceManager resourceManager, int effectNumber, int animationFrameCount, float x, float y, float scale, float moveX, float moveY,
			int lifeSpan) {
		super(resourceManager);
		this.effectNumber = effectNumber;
		this.animationFrameCount = animationFrameCount;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.moveX = moveX;
		this.moveY = moveY;
		this.lifeSpan = lifeSpan;
		texture_pool = new int[animationFrameCount];
		getResources(resourceManager);
		onInitialization();
		this.isActive = true;
	}

	/**
	 * コンストラクタ
	 */
	public BaseEffectAbstract(ResourceManager resourceManager, int effectNumber, int animationFrameCount, float x, float y, float scale, float degree, float moveX,
			float moveY, int lifeSpan) {
		super(resourceManager);
		this.effectNumber = effectNumber;
		this.animationFrameCount = animationFrameCount;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.angle = degree;
		this.moveX = moveX;
		this.moveY = moveY;
		this.lifeSpan = lifeSpan;
		texture_pool = new int[animationFrameCount];
		getResources(resourceManager);
		onInitialization();
		this.isActive = true;
	}

	/**
	 * Looks up each frame's texture by the name effect_<effectNumber>_<i>; for example,
	 * effectNumber 4 and i 2 give effect_4_2. The buffer is emptied after each lookup so the names
	 * don't run together.
	 */
	public void getResources(ResourceManager resourceManager) {

		StringBuffer SB = new StringBuffer();
		for (int i = 0; i < animationFrameCount; i++) {
			SB.append("effect");
			SB.append("_");
			SB.append(effectNumber);
			SB.append("_");
			SB.append(i);
			texture_pool[i] = resourceManager.getDrawableItem(SB.toString());
			SB.setLength(0);
		}
	}

	public void setPos(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void onDraw(GL11 gl) {
		// This base draw passes no angle, so subclasses that rotate override onDraw.
		if (isActive) {
			GLUtil.draw2D(gl, texture, vbo, x, y, scale, scale, alpha, blend);
		}
	}

	@Override
	public void onUpdate() {
		if (isActive) {
			// Motion is applied before animationUpdate, so a change to moveX or moveY made there
			// takes effect on the next update.
			x += moveX;
			y += moveY;
			animationUpdate();
			// The counter rises after animationUpdate. With lifeSpan 5, animationUpdate sees 0
			// through 5, and the sixth update deactivates the effect.
			++lifeSpanCounter;
			if (lifeSpan < lifeSpanCounter) {
				this.isActive = false;
				// リスナー登録されていたら通知
				if (listener != null) {
					listener.onfinish();
					// Cleared so the listener fires at most once and the effect no longer holds
					// it.
					listener = null;
				}
			}
		}
	}

	/**
	 * Per-update hook for subclasses; it does nothing here.
	 */
	public void animationUpdate() {

	}

	/**
	 * Replaces any earlier listener; only the listener set when the lifespan ends is notified.
	 */
	public void setListener(OnFinishEffectListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback fired once, when an effect's lifespan runs out.
	 */
	public static interface OnFinishEffectListener extends EventListener {
		public void onfinish();
	}
}
