/*
 * Single-texture tank variant with 1000 hit points, its own downPos and border, and tankNum 3, so
 * it gets no tread animation.
 */
package jp.milazo.android.alice.tank;

import jp.milazo.android.alice.system.ResourceManager;

public class Tank03 extends BaseTankAbstracter {

	public Tank03(ResourceManager res) {
		super(res);
		texture = res.getDrawableItem("tank_m113");
	}
	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint=1000;
		hitPointMax=1000;
		hitPointSize = 1.0f;
		hitPointSizeDefault=1.0f;
		revisionPos=0.0f;
		downPos=-0.75f;
		tankNum=3;
		border=0.333f;
	}

}
