/*
 * Tank with a three-frame animated under layer beneath a fixed top layer and 10000 hit points.
 */
package jp.milazo.android.alice.tank;

import jp.milazo.android.alice.system.ResourceManager;

public class Tank01 extends BaseTankAbstracter {

	public Tank01(ResourceManager res) {
		super(res);
		textures = new int[3];
		texture_top = res.getDrawableItem("tank_t90_0");
		textures[0] = res.getDrawableItem("tank_t90_1");
		textures[1] = res.getDrawableItem("tank_t90_2");
		textures[2] = res.getDrawableItem("tank_t90_3");
		// Only the layered textures are loaded here, and onDraw uses them when texture is 0.
		texture_under=textures[2];
	}
	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint=10000;
		hitPointMax=10000;
		hitPointSize = 1.0f;
		hitPointSizeDefault=1.0f;
		revisionPos=0.0f;
		downPos=-0.87f;
		tankNum=1;
		border=0.2f;
	}
	

}
