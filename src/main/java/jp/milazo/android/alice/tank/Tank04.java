/*
 * Single-texture tank variant with 1000 hit points, its own downPos and border, and tankNum 4, so
 * it gets no tread animation.
 */
package jp.milazo.android.alice.tank;

import jp.milazo.android.alice.system.ResourceManager;

public class Tank04 extends BaseTankAbstracter {

	public Tank04(ResourceManager res) {
		super(res);
		texture = res.getDrawableItem("tank_2k22");
	}
	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint=1000;
		hitPointMax=1000;
		hitPointSize = 1.0f;
		hitPointSizeDefault=1.0f;
		revisionPos=0.0f;
		downPos=-0.68f;
		tankNum=4;
		border=0.423f;
	}

}
