/*
 * Confirmation window of the army-building scene whose message texture can be swapped between
 * openings.
 */
package jp.milazo.android.alice.createarmy;

import jp.milazo.android.alice.drawobject.GlobalYesNoWindow;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 軍編成場面のYesNoWindow。GlobalYesNoWindowに、開くたびに文字を差し替える機能を足したもの。
 */
public class CreateArmyYesNoWindow extends GlobalYesNoWindow {

	public CreateArmyYesNoWindow(ResourceManager res, String fontName) {
		super(res, fontName);
	}

	/** 表示する文字のテクスチャをdrawable名で差し替える */
	public void changeFontTexture(ResourceManager res, String drawableName) {
		// Overwrites the inherited mFontTexture with the name looked up in res.
		mFontTexture = res.getDrawableItem(drawableName);
	}
}
