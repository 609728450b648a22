/*
 * Runs one breaker unit through its life, one onUpdate call at a time. The unit waits, drops onto
 * the ground line and runs in a loop toward the opposing side. It then checks for contact with the
 * opposing tank line, and after that with buildings. On contact it plays a seven-frame attack
 * motion that spawns one Attack29, then backs off. Flags such as offDrop, isHit, isAttack and
 * isAttackEnd pick which phase runs. One gravityVector is shared by every motion phase and is
 * re-aimed with setValues when each phase starts. Once hit points reach zero, only the knockback
 * path runs until the unit leaves the screen.
 */
package jp.milazo.android.alice.unit;

import java.util.Random;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack29;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class Unit29 extends BaseBreakerUnitAbstracter {

	/** ユニット番号 */
	private static final int UNIT_NUM = 29;

	/** 基礎アニメーションフレーム数　攻撃モーションのフレーム数 */
	private static final int ANIMATION_FRAME = 7;

	/**
	 * コンストラクタ
	 */
	public Unit29(){}

	/**
	 * Restores hit points and both stand corrections. This matters because dropUpdate shifts the
	 * corrections on landing, and without this reset a second drop would start from the shifted
	 * values.
	 */
	@Override
	public void onInitialization() {
		super.onInitialization();
		this.hitPoint = 2900;
		this.maxHitPoint = 2900;
		this.correctionStandPosX = this.armyIdentification == 0 ? 0.02f: -0.02f;
		this.correctionStandPosY = 0.17f;
	}

	/**
	 * コンストラクタ
	 */
	public Unit29(int armyIdentification, ResourceManager resourceManager){
		//各種設定
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		this.moveSpeed = 0.004d;
		this.x = 0.0f;
		this.y = 0.0f;
		this.width  = 0.44f;
		this.height = 0.44f;
		this.collisionSize = 0.3f;
		this.attackCoolTime = 0;
		// The stand offset is mirrored by army: army 0 subtracts 0.02 from x, and any other army
		// adds 0.02.
		this.correctionStandPosX = this.armyIdentification == 0 ? 0.02f: -0.02f;
		this.correctionStandPosY = 0.17f;
		this.collisionWidthSize = 0.25f;
		this.collisionHeightSize = 0.3f;
		this.collisionDetectionType = 2;
		this.attackNumber = new int[]{27};
	}

	@Override
	public void onAnimationInitialization() {
		// Starts on the last attack-motion frame, the same texture animationUpdate shows at
		// counter 40.
		this.textures = this.texture_pool.get(3);
		this.texture  = this.textures[6];
	}

	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		//攻撃オブジェクトの生成
		if(this.isAttack){
			// The attack spawns 0.25 ahead of the unit in its army's direction. isHitTank tells
			// whether isHit stopped on the tank line. Both flags are cleared so one trigger yields
			// only one Attack29.
			float offsetX = (this.armyIdentification == 0 ? 0.25f: -0.25f);
			attackManager.addObject(new Attack29(this.armyIdentification, this.resourceManager, attackManager, this.id, this.x + offsetX, this.y, this.attackAngle, this.isHitTank));
			this.isHitTank = false;
			this.isAttack  = false;
		}
	}

	@Override
	public void onUpdate(AttackManager attackManager) {
		//死んでいる時はノックバックだけ実行
		if(!this.isActive){
			if(!this.isDeathAnimation){
				float knokBackAngle;
				if(this.armyIdentification == 0){
					// nextInt(30) yields 0 to 29, so army 0 flies off at 130 to 159 degrees and
					// the other army at 20 to 49.
					knokBackAngle =  130.0f + new Random().nextInt(30);
				}else{
					knokBackAngle =  20.0f + new Random().nextInt(30);
				}
				this.gravityVector.setValues(knokBackAngle, 0.07d, 0.4d);
				this.gravityVector.onGravity();
				this.isDeathAnimation = true;
				this.hitDamage = false;
				this.red   = 1.0f;
				this.green = 1.0f;
				this.blue  = 1.0f;
				this.alpha = 1.0f;
				// Colour and blend are reset here so a death during the damage tint does not keep
				// the pink shade.
				this.blend = GLUtil.BLEND_ADD_ALPHA;

				//死んだときの画像設置、ない場合は代替のテクスチャを出す
				int deathTexture = this.texture_pool.get(12)[0];
				if(deathTexture == 0){
					deathTexture = this.texture_pool.get(11)[0];
				}
				this.texture = deathTexture;
			}
			//更新
			this.gravityVector.onUpdate();
			this.addPos((float)this.gravityVector.x, (float)this.gravityVector.y);

			//範囲外に行ったら削除
			if(this.x >= 10.0f ||  this.x < -10.0f || this.y < -6.0f){
				this.isDeath = true;
			}
			return;
		}

		//ダメージを受けている場合は赤くする
		if(this.hitDamage){
			// At 1 the unit turns pink with plain alpha blending, and at 10 it reverts and clears
			// hitDamage. Resetting to 0 before the increment below leaves the counter at 1, so the
			// next hit tints on its first frame.
			switch(this.damegeEffectCounter){
			case 1 :
				this.red   = 1.0f;
				this.green = 0.7f;
				this.blue  = 0.7f;
				this.alpha = 1.0f;
				this.blend = GLUtil.BLEND_ALPHA;
				break;
			case 10:
				this.red   = 1.0f;
				this.green = 1.0f;
				this.blue  = 1.0f;
				this.alpha = 1.0f;
				this.blend = GLUtil.BLEND_ADD_ALPHA;
				this.damegeEffectCounter = 0;
				this.hitDamage = false;
			}
			this.damegeEffectCounter++;
		}

		//足場オブジェクトの判定
		if(this.onBlock){
			// A missing block, or one whose owner unit is inactive, puts the unit back into free
			// fall; the cast treats every block object as a BaseUnitAbstracter.
			if(this.blockObject == null){
				//足場の削除
				this.isStandOnTheGround = true;
			}else if(!((BaseUnitAbstracter)this.blockObject).isActive ){
				//対象とした建物が死んだ
				this.isStandOnTheGround = true;
				this.blockObject  = null;
			}
		}

		//地面に立っていない場合は落下
		if(this.isStandOnTheGround){
			this.gravityVector.onUpdate();
			this.y += this.gravityVector.y;

			this.standPosUpdate();
		}

		//体力が尽きたら非アクティブにする
		if(this.hitPoint <= 0){
			this.isActive = false;
			return;
		}

		//攻撃アニメーションがセットされてから実行
		if(this.isAnimation){
			// Phases run in strict order, and each earlier one returns early: the entry wait, then
			// dropUpdate until it reports landing, then the back step once the attack motion has
			// ended.
			this.updateGroundSet();
			if(!this.firstAnimationWait()){
				this.waitAnimationUpdate();
				return;
			}else if(!this.offDrop){
				this.offDrop = this.dropUpdate();
				return;
			}else if(this.isAttackEnd){
				this.onBackStepUpdate();
				return;
			}

			//攻撃の更新、攻撃が終わった時のみ、攻撃待機がなくなる。
			this.attackUpdate();
			//攻撃モーションの更新
			if(!this.isAttackWaiting && this.isHit){
				// The attack motion advances only once a hit has been found and attackUpdate has
				// cleared the waiting flag.
				this.animationUpdate();
			}
			//攻撃のセット
			if(this.isAttack){
				// If animationUpdate reached counter 40 in this same call, the attack object is
				// spawned at once and the rest of the frame is skipped.
				this.checkOfCreateAttackObject(attackManager);
				return;
			}

			//何にも当たっていない場合は当たり判定
			if(!this.isHit) this.isHit = this.isHit();

			//攻撃等に当たらない場合は待機動作処理
			if(!this.isHit){
				//待機動作の処理
				this.runAnimationUpdate();
				//走行中は移動
				if(this.runningVector){
					// Running moves only horizontally, along the vector armed at run counter 19
					// with moveSpeed 0.004 and attackAngle.
					this.gravityVector.onUpdate();
					this.addPos((float)this.gravityVector.x, 0.0f);
				}
			}
		}
	}

	@Override
	public void runAnimationUpdate() {
		if(!this.isAnimation) return;

		//アニメーションカウンターの値に応じて画像を変更
		switch (this.animationCounter) {
		// Counters below 19 fall through to the increment as a start-up delay. At 19 the run
		// vector is armed once, and from 20 the six run frames change every 7 ticks. At 62 the
		// counter jumps back to 20 without incrementing, so case 20 reloads the run textures,
		// giving a 42-tick loop.
		case 19:
			//走行ベクトルの設定
			if(!this.runningVector){
				this.gravityVector.setValues(this.attackAngle, this.moveSpeed, 0.0d);
				this.runningVector = true;
			}
			break;
		case 20:
			//走行アニメーションのテクスチャをセット
			this.textures = this.texture_pool.get(2);
			this.texture  = this.textures[0];
			break;
		case 27:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[1];
			break;
		case 34:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[2];
			break;
		case 41:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[3];
			break;
		case 48:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[4];
			break;
		case 55:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[5];
			break;
		case 62:
			//循環
			this.animationCounter = 20;
			return;
		}
		//アニメーションの更新
		this.animationCounter++;
		return;
	}

	@Override
	public void animationUpdate() {
		if(!this.isAnimation) return;
		if(this.isAttackWaiting) return;

		//アニメーションカウンターの値に応じて画像を変更
		switch (this.attackAnimationCounter) {
		// Frames change at 0, 10, 20, 25, 30, 35 and 40. At 40 the method returns before the
		// increment, so the counter stays at 40 with the end flags raised.
		case 0:
			this.textures = this.texture_pool.get(3);
			this.texture  = this.textures[0];
			break;
		case 10:
			this.texture  = this.textures[1];
			break;
		case 20:
			this.texture  = this.textures[2];
			break;
		case 25:
			this.texture  = this.textures[3];
			break;
		case 30:
			this.texture  = this.textures[4];
			break;
		case 35:
			this.texture  = this.textures[5];
			break;
		case 40:
			this.texture  = this.textures[6];
			this.isAttack = true;
			this.isAnimationEnd = true;
			this.isAttackEnd = true;
			return;
		}
		//アニメーションの更新
		this.attackAnimationCounter++;
	}

	@Override
	public boolean isHit(){
		//ヒット済み
		if(this.isHit) return true;

		boolean isHit = false;
		// Army 0 tests against the border from EnemyTankManager, and any other army against the
		// border from TankManager.
		if(this.armyIdentification == 0){
			//敵のタンキング座標の取得
			float borderPosY = EnemyTankManager.getTankBorder();
			//防衛ラインの当たり判定
			isHit = isCircleHit(borderPosY, this.collisionDetectionPosY, this.collisionDetectionPosX, this.collisionDetectionPosY, this.collisionSize);

			//タンクへの更新
			if(isHit){
				// Zero speed stops the run at the tank line, and isHitTank tells the spawned
				// Attack29 that the target was the tank.
				this.gravityVector.setValues(this.attackAngle, 0.0d, 0.0d);
				this.isHitTank = true;
			}
		}else{
			float borderPosY = TankManager.getTankBorder();
			isHit = isCircleHit(borderPosY, this.collisionDetectionPosY, this.collisionDetectionPosX, this.collisionDetectionPosY, this.collisionSize);

			//タンクへの更新
			if(isHit){
				this.gravityVector.setValues(this.attackAngle, 0.0d, 0.0d);
				this.isHitTank = true;
			}
		}

		//タンクに接触
		if(isHit) return isHit;

		// Without tank contact, active opposing units of type 3 are each tested as a rectangle
		// rotated by their attackAngle against this unit's circle. The scan stops at the first
		// contact, and an empty array leaves false.
		BaseUnitAbstracter[] units = null;
		if(this.armyIdentification == 0){
			//敵の取得
			units = EnemyUnitManager.getAllUnits();
		}else{
			//味方の取得
			units = UnitManager.getAllUnits();
		}
		for(int i = 0; i < units.length; i++){
			BaseUnitAbstracter unit = units[i];
			//死んでいるユニット
			if(!unit.isActive) continue;
			//種類の判定
			if(unit.type != 3) continue;
			//建物とのコリジョン
			isHit = isQuadrangleHitToCircle(
					this.collisionDetectionPosX, this.collisionDetectionPosY, this.collisionSize,
					unit.collisionDetectionPosX, unit.collisionDetectionPosY, unit.collisionWidthSize, unit.collisionHeightSize, unit.attackAngle);
			if(isHit){
				break;
			}
		}
		return isHit;
	}


	@Override
	protected void standPosUpdate() {
		// The stand point is x and y minus the corrections, and the collision point sits a third
		// of the height above it. Example for army 0 at (1, 0): stand is (0.98, -0.17) and
		// collision y is -0.17 + 0.44/3 ≈ -0.023.
		this.standPos[0] = this.x - this.correctionStandPosX;
		this.standPos[1] = this.y - this.correctionStandPosY;
		this.collisionDetectionPosX = this.standPos[0];
		this.collisionDetectionPosY = this.standPos[1]+this.height/3.0f;
	}

	@Override
	public boolean dropUpdate() {
		if(!this.isAnimation) return false;

		//最初の処理
		if (!this.dropVector) {
			// The first call aims the shared vector along 90 degrees and shows the falling
			// texture. Clearing the ground and block flags keeps the fall branch in onUpdate from
			// applying the vector a second time while they stay clear.
			this.gravityVector.setValues(90.0d, 0.005d, 0.06d);
			this.dropVector = true;
			//テクスチャの変更
			this.textures = this.texture_pool.get(1);
			this.texture  = this.textures[0];
			//衝突判定もセットしなおす
			this.isStandOnTheGround = false;
			this.onBlock = false;
		}

		//落下
		if (this.standPos[1] < -3.92f) {
			//位置変更が終わってから最後の処理
			this.setPos(this.x, -3.92f + this.correctionStandPosY);
			this.isAttackWaiting = false;

			this.texture = this.textures[1];
			//posの微調整
			this.correctionStandPosX += (this.armyIdentification == 0 ? -0.05f : 0.05f);
			this.correctionStandPosY += 0.02f;

			//落下処理終了
			return true;
		}

		//更新
		this.gravityVector.onUpdate();
		// Only the vertical component moves the unit while it drops. Returning false keeps offDrop
		// unset, so onUpdate calls this again next frame.
		this.addPos(0.0f, (float)this.gravityVector.y);

		//落下処理継続
		return false;
	}
}
