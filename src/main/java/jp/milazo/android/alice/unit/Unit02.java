/*
 * Unit number 2, built like Unit01 but with a 0.45 sprite, a 30-frame cool-down and a shorter
 * 54-frame attack that releases an Attack02 at frame 25 while showing the second aiming frame. Hit
 * points reset to 1800 on every initialisation, and the hit box sits 0.15 above the stand point.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack02;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit02 extends BaseUnitAbstracter{

	private static final int ANIMATION_FRAME = 4;

	private static final int UNIT_NUM = 2;

	public Unit02(){

	}

	/**
	 * correctionStandPosY works out to 0.225 - 0.06 = 0.165, and the stand-point x offset is
	 * mirrored by army.
	 */
	public Unit02(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification,resourceManager,UNIT_NUM,ANIMATION_FRAME,true);

		this.x = 0;
		this.y = 0;

		//仮対応
		this.width = 0.45f;
		this.height= 0.45f;

		//牛の見立てで両腕がぎりぎりタッチされないようにする
		this.collisionSize = 0.22f;
		//攻撃してからアニメーションが終わるクールタイム
		this.attackCoolTime = 30;
		this.attackNumber = new int[]{1};
		//今回の場合マジックナンバーが出てきてしまった
		this.correctionStandPosX = armyIdentification == ARMY_IDENTIFICATION_ME ? 0.05f : -0.05f;
		this.correctionStandPosY = height / 2 - 0.06f;

		//2は四角形の当たり判定
		this.collisionDetectionType = 2;

		this.collisionWidthSize = 0.2f;
		this.collisionHeightSize = 0.3f;

	}

	@Override
	public void onInitialization(){


		super.onInitialization();

		//体力の暫定値
		this.hitPoint = 1800;
		this.maxHitPoint = 1800;


	}


	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager){

		if(isAttack){
			// Consumes the flag raised at frame 25, so only one Attack02 is spawned per cycle,
			// from the unit centre along attackAngle.
			attackManager.addObject(new Attack02(this.armyIdentification,resourceManager,attackManager,this.id,x, y,attackAngle));
			SEUtil.play("se_arrow", 0.2f, 0.2f, 0, 2f);
			isAttack = false;
		}


	}


	@Override
	public void animationUpdate(){

		if(!isAttackWaiting){
			// Timeline: key 8 frames at 0 and 6, level pose at 12, angle pose at 17, release at
			// 25, recovery from 40, then a reset at 54 with isAnimationEnd set for the 30-frame
			// cool-down in attackUpdate.
			switch(animationCounter){

			case 0:
				this.textures = texture_pool.get(ATTACK_START);
				this.texture = textures[0];
				break;
			case 6:

				//1枚目　2枚目の間を操作
				this.texture = textures[1];
				break;

			case 12:
				textures = texture_pool.get(RADEON_0);
				this.texture = textures[0];
				break;
			case 17:

				textures = getAngleTexture();
				this.texture = textures[0];
				break;
			case 25:
				this.texture = this.textures[1];
				isAttack = true;
				break;
			case 40:
				this.textures = texture_pool.get(RADEON_0);

				this.texture = textures[0];
				break;
			case 45:
				this.textures = this.texture_pool.get(ATTACK_START);
				this.texture = this.textures[1];
				break;
			case 50:
				this.texture = this.textures[0];
				break;
			case 54:
				animationCounter = 0;
				isAnimationEnd = true;
				return;

			}
			animationCounter++;
		}
	}

	@Override
	protected void standPosUpdate(){
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;

		//足下あたりにする
		this.collisionDetectionPosX = standPos[0];
		// Uses the same fixed 0.15 offset as Unit01.
		this.collisionDetectionPosY = standPos[1] + 0.15f;

	}

}
