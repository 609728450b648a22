/*
 * Defines an 800-hit-point unit that launches Attack21 missiles at enemy attack objects instead of
 * playing a frame animation. Six reload slots in attackStack count down once per onUpdate call.
 * attackUpdate raises isAttack on a cooldown of 30, and checkOfCreateAttackObject spends free
 * slots on unlocked enemy attacks of type 3, marking each target locked. setAttackAngle turns a
 * touch point into an angle between 0 and 60 and picks the matching texture set.
 */
package jp.milazo.android.alice.unit;

import java.util.ArrayList;

import jp.milazo.android.alice.attack.Attack21;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit21 extends BaseUnitAbstracter {

	private static final int ANIMATION_FRAME = 1;
	private static final int UNIT_NUM = 21;

	/**
	 * 攻撃ベクトル
	 */
	float attackVecX;
	float attackVecY;

	/**
	 * 攻撃ストック (0 なら発射可能、それ以外はリロード待ち時間)
	 */
	int[] attackStack;
	
	public Unit21() {
		super();
	}

	public Unit21(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		width = 0.44F; // １ユニットの幅
		height = 0.44F; // １ユニットの高さ
		collisionSize = 0.15f;
		attackCoolTime = 30;
		correctionStandPosX = (armyIdentification == 0) ? 0.06f : -0.06f;
		correctionStandPosY = 0.205f;
		attackNumber = new int[] { 21 };
		// There are six slots, all starting at 0, so up to six missiles are ready at once.
		attackStack = new int[6];

		// 当たり判定タイプ
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;

	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 800; // HP
		maxHitPoint = 800;

		// atttackVector定義
		PhysicsUtil.Vector2 attackVec = new PhysicsUtil.Vector2(0, 0, attackAngle, 0.3, 0);
		attackVecX = (float) attackVec.x;
		attackVecY = (float) attackVec.y;

		// This is set after super.onInitialization(), so any base value is overwritten with 0.
		firstWaitTime = 0;
	}

	/**
	 * onUpdate
	 * 攻撃ストックのリロードを進める
	 * 
	 * @param attackManager
	 */
	@Override
	public void onUpdate(AttackManager attackManager) {
		super.onUpdate(attackManager);
		
		for (int i = 0; i < attackStack.length; i++) {
			// Zero slots stay at zero, and a slot set to 500 on launch is free again after 500
			// calls.
			if (attackStack[i] != 0) {
				attackStack[i]--;
			}
		}
	}

	/**
	 * アニメーション
	 */
	@Override
	public void animationUpdate() {
	}

	/**
	 * waitAnimationUpdate
	 */
	@Override
	public void waitAnimationUpdate() {
		// no code!!
	}

	/**
	 * attackUpdate()
	 */
	@Override
	public void attackUpdate() {
		if (isAnimation) {

			// isAttakで攻撃の発動タイミングが決まる
			if (attackCounter > attackCoolTime) {
				attackCounter = 0;
				isAttack = true;
			}
			attackCounter++;
		}
	}

	/**
	 * 攻撃の生成
	 * ※発動のタイミングは、オーバーライドしたattackUpdateでisattackでコントロールする
	 * 
	 */
	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		if (isAttack) {
			// Each free slot runs its own scan, and isAttack is not rechecked inside this loop, so
			// one call can launch up to six missiles at six different targets.
			for (int i = 0; i < attackStack.length; i++) {
				if (attackStack[i] == 0) {
					// ミサイルのロック状態をチェック
					ArrayList<BaseAttackObjectAbstract> objs = attackManager.getAllObject();
					for (int k = 0; k < objs.size(); k++) {
						BaseAttackObjectAbstract attack =objs.get(k);
						if (attack.isActive && !attack.isExplosion) {
							if (armyIdentification != attack.armyIdentification) {
								// Only type 3 objects other than Attack21 missiles qualify, and
								// isLockedOn limits each target to a single pursuer.
								if (attack.type == 3 && attack.attackId != 21) {
									if (!attack.isLockedOn) {
										attackManager.addObject(new Attack21(attack, armyIdentification,
												resourceManager, attackManager, id, x + attackVecX,
												y + attackVecY, attackAngle));
										attack.isLockedOn = true;
										isAttack = false;
										isAnimationEnd = true;
										isAttackWaiting = true;
										attackCounter = 0;
										attackStack[i] = 500;
										SEUtil.play("se_missile", 0.5f, 0.5f, 0, 1.3f);
										// This stops the scan for the current slot, and the outer
										// loop moves on to the next free slot. If nothing
										// qualifies, isAttack stays true and the search repeats on
										// the next call.
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * タッチ位置から攻撃角度とテクスチャを設定する
	 * touchX : タッチのx座標
	 * touchY : タッチのy座標
	 * @param touchX
	 * @param touchY
	 */
	@Override
	public void setAttackAngle (float touchX, float touchY) {
		// 攻撃の回転角度定義
		float dx = x - touchX;
		float dy = y - touchY;
		// With the angle in degrees: a touch to the right of and above the unit (dx = -1, dy = -1)
		// gives -135, and a touch to the right of and below it (dx = -1, dy = 1) gives -45.
		double rad = Math.atan2(dx, dy);
		float angle = (float) PhysicsUtil.radsToDegrees(rad);
		
		// マイナスは360を足す
		if (angle <= 0) {
			// Non-positive angles become 360 + angle, so -135 becomes 225, -45 becomes 315 and 0
			// becomes 360.
			angle = 180 + (180 - (-1 * angle));
		}
		
		// This clamps the angle to 210..270: values between 0 and 210 rise to 210 and values above
		// 270 fall to 270, so 315 becomes 270.
		if (angle > 0 && 270 > angle) {
			if (210 > angle) {
				angle = 210;
			}
		} else if (270 < angle) {
			angle = 270;
		}
		
		// This flips the range so attackAngle ends between 0 and 60; for example, 225 gives 45 and
		// 270 gives 0.
		angle = 270 - angle;
		this.attackAngle = angle;
		
		// 画像選択
		int select = 3;
		// attackAngle 45 selects texture set 5. Below 10 uses set 3, 10 up to 30 uses set 4, and
		// 50 and above uses set 6.
		if (attackAngle >= 0) {
			if (attackAngle >= 50) {
				select = 6;
			} else if (attackAngle >= 30) {
				select = 5;
			} else if (attackAngle >= 10) {
				select = 4;
			} else {
				select = 3;
			}
		}
		
		// The pool is read only when the selection changes, so repeated touches within one band
		// keep the current frame.
		if (selectRadeon != select) {
			textures = texture_pool.get(select);
			texture = textures[0];
			selectRadeon = select;
		}
		
	}
	
	/**
	 * 立ち位置アップデート
	 */
	@Override
	protected void standPosUpdate() {
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;
		// 当たり判定位置(衝突点)を設定
		collisionDetectionPosX = standPos[0];
		// The collision point sits height / 3, about 0.147, above a stand point that is 0.205
		// below y.
		collisionDetectionPosY = standPos[1] + (height/3);
	}
}
