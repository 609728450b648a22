package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * Attack17の弾。Attack03流用
 *
 */
public class Attack17_1 extends Attack03 {

	/**
	 * コンストラクタ
	 * @param armyIdentification
	 * @param resourceManager
	 * @param attackManager
	 * @param unitId
	 * @param x
	 * @param y
	 * @param angle
	 */
	public Attack17_1(final int armyIdentification,
			final ResourceManager resourceManager, final AttackManager attackManager,
			final int unitId,final float x, final float y, final float angle) {
		// Movement, damage and drawing all come from Attack03; only the ground check differs.
		super(armyIdentification, resourceManager,attackManager,unitId, x,y,angle);
		//地面衝突判定OFF
		needGroundCheck = false;

	}
}
