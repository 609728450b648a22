/*
 * Runs a self-destructing breaker unit toward the opposing tank line. On contact it plays a short
 * attack motion, spawns one Attack31 at its own position and deactivates itself in the same step.
 * Being killed by damage also spawns an Attack31 before deactivation. Either way, the inactive
 * branch at the top of onUpdate returns early from then on, so the spawn does not repeat. It tests
 * only the tank line, never buildings. A damage hit freezes its movement and restarts the run
 * cycle.
 */
package jp.milazo.android.alice.unit;

import java.util.Random;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack31;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class Unit31 extends BaseBreakerUnitAbstracter{

	/** ユニット番号 */
	private static final int UNIT_NUM = 31;

	/** 基礎アニメーションフレーム数　攻撃モーションのフレーム数 */
	private static final int ANIMATION_FRAME = 6;

	/**
	 * コンストラクタ
	 */
	public Unit31(){}

	/**
	 * The unit has 200 hit points, restored on each initialization.
	 */
	@Override
	public void onInitialization() {
		super.onInitialization();
		this.hitPoint = 200;
		this.maxHitPoint = 200;
	}

	/**
	 * コンストラクタ
	 */
	public Unit31(int armyIdentification, ResourceManager resourceManager){
		//各種設定
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		this.moveSpeed = 0.009d;
		this.x = 0.0f;
		this.y = 0.0f;
		this.width  = 0.44f;
		this.height = 0.44f;
		this.collisionSize = 0.3f;
		this.attackCoolTime = 0;
		this.correctionStandPosX = this.armyIdentification == 0 ? 0.06f: -0.06f;
		this.correctionStandPosY = 0.19f;
		this.collisionWidthSize = 0.2f;
		this.collisionHeightSize = 0.3f;
		this.collisionDetectionType = 2;
		this.attackNumber = new int[]{27};
	}

	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		//攻撃オブジェクトの生成、攻撃と同時に自身も消滅
		if(this.isAttack){
			// No offset or tank flag is passed, so the blast starts at the unit's own x and y.
			attackManager.addObject(new Attack31(this.armyIdentification, this.resourceManager, attackManager, this.id, this.x, this.y, this.attackAngle));
			// The unit is set inactive here so the death path in onUpdate does not spawn
			// another Attack31.
			this.hitPoint = 0;
			this.isActive = false;
			this.isAttack  = false;
			this.isHitTank = false;
		}
	}


	@Override
	public void onUpdate(AttackManager attackManager) {
		//死んでいる時はノックバックだけ実行
		if(!this.isActive){
			if(!this.isDeathAnimation){
				float knokBackAngle;
				if(this.armyIdentification == 0){
					// nextInt(30) gives 0 to 29, so the knockback angle lies in 130 to 159 for
					// army 0 and 20 to 49 otherwise.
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

		//ダメージを受けている場合は赤くして、動作を中断する
		if(this.hitDamage){
			// At 1 the unit is tinted and drawn 0.015 higher. Unless isBackStep is set, its attack
			// is also cancelled, the run counter zeroed and the hit texture shown. At 10 the tint
			// and lift clear, and the run counter is set to 19 so the following run calls reach 20
			// and reload the run textures.
			switch(this.damegeEffectCounter){
			case 1 :
				this.red   = 1.0f;
				this.green = 0.7f;
				this.blue  = 0.7f;
				this.alpha = 1.0f;
				this.blend = GLUtil.BLEND_ALPHA;
				if(!this.isBackStep){
					this.addHitDamageDrawingY = 0.015f;
					this.isAttack = false;
					this.isAttackWaiting = true;
					this.isAnimationEnd = true;
					this.attackCounter = 0;
					this.animationCounter = 0;
					this.texture  = this.texture_pool.get(11)[0];
				}
				break;
			case 10:
				this.red   = 1.0f;
				this.green = 1.0f;
				this.blue  = 1.0f;
				this.alpha = 1.0f;
				this.blend = GLUtil.BLEND_ADD_ALPHA;
				// Setting 0 before the increment below leaves the counter at 1, so the next hit
				// starts on case 1.
				this.damegeEffectCounter = 0;
				this.hitDamage = false;
				this.addHitDamageDrawingY = 0.0f;
				if(!this.isBackStep){
					this.animationCounter = 19;
				}
				// textures holds whichever set was loaded last, so this shows that set's first
				// frame.
				this.texture  = textures[0];
				break;
			}

			this.damegeEffectCounter++;
		}

		//足場オブジェクトの判定
		if(this.onBlock){
			// A vanished block, or one whose owner unit is inactive, puts the unit back into free
			// fall.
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
			// Only the vertical part of the shared vector is applied, then standPosUpdate makes
			// the collision point follow.
			this.gravityVector.onUpdate();
			this.y += this.gravityVector.y;

			this.standPosUpdate();
		}

		//体力が尽きたら攻撃を生成して非アクティブにする
		if(this.hitPoint <= 0){
			// A kill by damage still produces the blast, at the unit's current position.
			attackManager.addObject(new Attack31(this.armyIdentification, this.resourceManager, attackManager, this.id, this.x, this.y, this.attackAngle));
			this.isActive = false;
			return;
		}

		//攻撃アニメーションがセットされてから実行
		if(this.isAnimation){
			// The phases keep a strict order: entry wait, then drop until landing, then the back
			// step once the attack motion has ended.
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
				this.animationUpdate();
			}
			//攻撃のセット
			if(this.isAttack){
				// This is reached in the same call in which animationUpdate raised isAttack, so
				// the unit spawns its attack and goes inactive at once.
				this.checkOfCreateAttackObject(attackManager);
				return;
			}

			//何にも当たっていない場合は当たり判定
			if(!this.isHit) this.isHit = this.isHit();
			//攻撃等に当たらない場合は待機動作処理
			if(!this.isHit){
				//待機動作の処理
				this.runAnimationUpdate();
				//走行中は移動、被ダメージ中は停止
				if(this.runningVector){
					// The vector keeps updating while the unit is damaged, but the position moves
					// only when no damage effect is running.
					this.gravityVector.onUpdate();
					if(!this.hitDamage) this.addPos((float)this.gravityVector.x, 0.0f);
				}
			}
		}
	}

	@Override
	public void runAnimationUpdate() {
		if(!this.isAnimation) return;

		//アニメーションカウンターの値に応じて画像を変更
		switch (this.animationCounter) {
		// Six run frames change every 4 ticks from 20, and 44 jumps back to 20 without
		// incrementing, giving a 24-tick cycle. Counters below 19 just count up.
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
		case 24:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[1];
			break;
		case 28:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[2];
			break;
		case 32:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[3];
			break;
		case 36:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[4];
			break;
		case 40:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[5];
			break;
		case 44:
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
		// Only the first attack texture is shown, and counters 1 to 4 just count. On the sixth
		// call, case 5 raises the end flags and returns, holding the counter at 5.
		case 0:
			this.textures = this.texture_pool.get(3);
			this.texture  = this.textures[0];
			break;
		case 5:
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
		// border from TankManager. A contact zeroes the run speed, and no isHitTank is recorded.
		if(this.armyIdentification == 0){
			//敵のタンキング座標の取得
			float borderPosY = EnemyTankManager.getTankBorder();
			//防衛ラインの当たり判定
			isHit = isCircleHit(borderPosY, this.collisionDetectionPosY, this.collisionDetectionPosX, this.collisionDetectionPosY, this.collisionSize);

			//タンクへの更新
			if(isHit){
				this.gravityVector.setValues(this.attackAngle, 0.0d, 0.0d);
			}
		}else{
			float borderPosY = TankManager.getTankBorder();
			isHit = isCircleHit(borderPosY, this.collisionDetectionPosY, this.collisionDetectionPosX, this.collisionDetectionPosY, this.collisionSize);

			//タンクへの更新
			if(isHit){
				this.gravityVector.setValues(this.attackAngle, 0.0d, 0.0d);
			}
		}

		return isHit;
	}


	@Override
	protected void standPosUpdate() {
		// The stand point is x and y minus the corrections, and the collision point sits a third
		// of the height above it. For army 0 at (1, 0), stand is (0.94, -0.19) and collision y is
		// about -0.043.
		this.standPos[0] = this.x - this.correctionStandPosX;
		this.standPos[1] = this.y - this.correctionStandPosY;
		this.collisionDetectionPosX = this.standPos[0];
		this.collisionDetectionPosY = this.standPos[1]+this.height/3.0f;
	}
}
