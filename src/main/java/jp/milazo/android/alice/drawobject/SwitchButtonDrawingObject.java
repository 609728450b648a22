/*
 * Toggle button that switches between an on texture pair and an off texture pair each time a touch
 * is detected. onCreateObject loads four textures into the inherited texturePool, with the on pair
 * in slots 0–1 and the off pair in slots 2–3, and points activeTexture at the on pair.
 * onInitialization resets the toggle to on. onTouchEvent flips the toggle on a detected touch and
 * then picks one texture of the current pair from the inherited state. onCreateObject must run
 * before onTouchEvent, which reads activeTexture.
 */
package jp.milazo.android.alice.drawobject;

import jp.milazo.android.alice.system.ResourceManager;

/*
 * SwitchButton
 */
public class SwitchButtonDrawingObject extends BaseButtonDrawingObjectAbstract {

	/**
	 * Values of switchButtonState; onInitialization starts it at ON.
	 */
	private static final int SWITCH_BUTTON_ON = 1;

	private static final int SWITCH_BUTTON_OFF = 2;

	/**
	 * The pair currently shown; it always holds a copy of either slots 0–1 or slots 2–3 of
	 * texturePool, and the inherited state picks index 0 or 1.
	 */
	private int[] activeTexture;

	private int switchButtonState;

	/**
	 * コンストラクタ
	 * 
	 * @param sceneName
	 *            　シーン名
	 * @param buttonName
	 *            ボタン名
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 * @param width
	 *            横幅
	 * @param height
	 *            縦幅
	 * @param resourceManager
	 *            リソースマネージャ
	 */
	public SwitchButtonDrawingObject(String sceneName, String buttonName,
		float x, float y, float width, float height,
		ResourceManager resourceManager) {
		super(sceneName, buttonName, x, y, width, height, resourceManager);
	}

	@Override
	public void onCreateObject(ResourceManager resourceManager) {
		// ---- Delete Texture Memory Area ----
		if (texturePool != null) {
			// Either branch ends with a new four-slot array, and any earlier array is dropped.
			texturePool = null;
			texturePool = new int[4];
		} else {
			texturePool = new int[4];
		}
		activeTexture = new int[2];

		// ---- ON ----
		for (int i = 0; i < 2; i++) {
			StringBuffer resName = new StringBuffer();
			resName.append(sceneName);
			resName.append("_");
			resName.append("button");
			resName.append("_");
			resName.append(name);
			resName.append("_");
			resName.append("on");
			resName.append("_");
			resName.append(i);

			texturePool[i] = resourceManager.getDrawableItem(resName
				.toString());
		}
		// ---- OFF ----
		for (int i = 2; i < 4; i++) {
			StringBuffer resName = new StringBuffer();
			resName.append(sceneName);
			resName.append("_");
			resName.append("button");
			resName.append("_");
			resName.append(name);
			resName.append("_");
			resName.append("off");
			resName.append("_");
			resName.append(i - 2);

			texturePool[i] = resourceManager.getDrawableItem(resName
				.toString());
		}
		// ---- Initialization Item ----
		texture = texturePool[0];
		activeTexture[0] = texturePool[0];
		activeTexture[1] = texturePool[1];
	}

	@Override
	public void onInitialization() {
		// ---- AbstractInitialization ----
		super.onInitialization();
		// Only the toggle value is reset; activeTexture keeps whatever pair it last held.
		switchButtonState = SWITCH_BUTTON_ON;
	}

	@Override
	public int onTouchEvent(int action, float x, float y) {

		int returnInt; // result event
		// ---- Touch detection ----
		boolean isTouch = touchCheck(action, x, y);
		if (isTouch) {
			// A touch moves ON to OFF and OFF to ON, and swaps activeTexture to the matching pair.
			switch (switchButtonState) {
			case SWITCH_BUTTON_ON:
				switchButtonState = SWITCH_BUTTON_OFF;
				activeTexture[0] = texturePool[2];
				activeTexture[1] = texturePool[3];
				break;
			case SWITCH_BUTTON_OFF:
				switchButtonState = SWITCH_BUTTON_ON;
				activeTexture[0] = texturePool[0];
				activeTexture[1] = texturePool[1];
				break;
			default:
				break;
			}
		}

		// ---- Texture ChangeEvent ----
		switch (state) {
		case 0:
			texture = activeTexture[0];
			break;
		case 1:
			texture = activeTexture[1];
			break;
		default:
			break;
		}

		// 1 signals a detected touch; anything else returns 0.
		returnInt = isTouch ? 1 : 0;
		return returnInt;
	}
}
