/*
 * Unit number 1 in the database and in resource names, with four frames per pose. It sets a
 * rectangular hit box, a 10-frame cool-down and 1800 hit points, and plays a 73-frame attack that
 * releases an Attack01 at frame 35 along attackAngle. The stand-point offset is mirrored by army,
 * and the hit box sits 0.15 above the stand point.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack01;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 足重弓兵
 *
 */

public class Unit01 extends BaseUnitAbstracter{

	private static final int ANIMATION_FRAME = 4;

	private static final int UNIT_NUM = 1;



	/**
	 * Leaves standPos and the texture pool null, so setPos or drawing would fail until the other
	 * constructor's setup is done.
	 */
	public Unit01(){
		//super初期化するためだけに
	}

	/**
	 * 矢兵unit
	 * @param armyIdentification
	 * @param resourceManager
	 */
	public Unit01(int armyIdentification,ResourceManager resourceManager){
		super(armyIdentification,resourceManager,UNIT_NUM,ANIMATION_FRAME,true);

		//仮対応
		this.width = 0.51f;
		this.height = 0.51f;
		//牛の見立てで両腕がぎりぎりタッチされないようにする
		this.collisionSize = 0.12f;
		//攻撃してからアニメーションが終わるクールタイム
		this.attackCoolTime = 10;
		this.attackNumber = new int[]{1};
		//今回の場合マジックナンバーが出てきてしまった
		this.correctionStandPosX = armyIdentification == ARMY_IDENTIFICATION_ME ? 0.05f : -0.05f;
		// 0.51 / 2 - 0.51 / 9 is about 0.198, so the stand point sits that far below the centre.
		this.correctionStandPosY = height / 2 - height / 9  ;
		//2は四角形の当たり判定
		this.collisionDetectionType = 2;
		this.collisionWidthSize = 0.2f;
		this.collisionHeightSize = 0.3f;

	}

	/**
	 * Full health of 1800 is restored on every initialisation, after the base reset.
	 */
	@Override
	public void onInitialization(){
		super.onInitialization();

		//体力の暫定値
		this.hitPoint = 1800;
		this.maxHitPoint = 1800;


	}


	/**
	 * isAttack is raised by animationUpdate at frame 35 and consumed here in the same onUpdate
	 * call, so one projectile leaves per cycle, starting at the unit centre with the owner id and
	 * the current attackAngle.
	 */
	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager){
		if(isAttack){
			attackManager.addObject(new Attack01(this.armyIdentification,resourceManager,attackManager,this.id,x, y,attackAngle));
			SEUtil.play("se_arrow", 0.2f, 0.2f, 0, 2f);
			isAttack = false;
		}
	}


	@Override
	public void animationUpdate(){

		if(!isAttackWaiting){
			// Counts only while not waiting. The draw-back uses key 8, the aim pose for the
			// current angle bucket shows from 16, the release comes at 35, and recovery runs
			// through key 0 and key 8. At 73 the counter resets and isAnimationEnd hands over to
			// the base cool-down; each pose key needs at least three frames.
			switch(animationCounter){
			case 0:
				this.textures = this.texture_pool.get(ATTACK_START);
				this.texture = textures[0];
				break;
			case 6:
				this.texture = textures[1];
				break;
			case 12:

				textures = texture_pool.get(RADEON_0);

				//2枚なのでこれでも動かすことはできるようにした
				this.texture = textures[0];
				break;

			case 16:
				textures = getAngleTexture();
				this.texture = textures[0];
				break;
			case 24:
				this.texture = textures[1];
				break;
			case 35:
				this.texture = textures[2];
				isAttack = true;
				break;
			case 60:
				this.textures = texture_pool.get(RADEON_0);
				this.texture = textures[0];

				break;
			case 65:
				this.textures = texture_pool.get(ATTACK_START);
				this.texture = textures[1];
				break;
			case 69:
				this.texture = textures[0];
				break;
			case 73:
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
		// The hit box centre is fixed 0.15 above the stand point instead of a quarter of the
		// height.
		this.collisionDetectionPosY = standPos[1] + 0.15f;
	}



}
