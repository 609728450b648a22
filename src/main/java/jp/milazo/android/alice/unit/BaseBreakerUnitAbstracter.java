/*
 * A ground unit that falls onto the field, runs along its attack angle until its collision circle
 * reaches a tank border, plays an attack, spawns an Attack01, hops back and repeats. onUpdate runs
 * once per frame and picks the phase from shared flags in this order: initial wait, drop (until
 * offDrop), back step (while isAttackEnd), then run and attack. Damage flashing and the death
 * fling are layered over these phases. Texture pool slots 0, 1, 2 and 3 hold the wait, airborne,
 * run and attack frames used here.
 */
package jp.milazo.android.alice.unit;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack01;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class BaseBreakerUnitAbstracter extends BaseUnitAbstracter {
	/**
	 * Y level below which the stand point counts as landed; dropUpdate and onBackStepUpdate then
	 * snap the unit to correctionStandPosY plus this value.
	 */
	protected static final float GROUND_HEIGHT = -3.92f;
	protected double moveSpeed;
	protected boolean dropVector;
	protected boolean offDrop;
	protected boolean isHit;
	protected boolean runningVector;
	protected boolean isAttackEnd;
	protected boolean onStartBackStep;
	protected boolean endBackStep;
	protected boolean isBackStep;
	protected boolean isHitTank; //戦車の境界に到達したかどうか
	protected int attackAnimationCounter;
	/**
	 * Holds the first correctionStandPosX seen by onInitialization, so the landing shift from
	 * dropUpdate does not pile up across re-initializations; 0 means not yet recorded.
	 */
	protected float defaultCorrectionStandPosX;
	public BaseBreakerUnitAbstracter() {
		super();
	}
	public BaseBreakerUnitAbstracter(int aArmyIdentification, ResourceManager aResourceManager,int aUnitNumber,int aAnimationFrameCounter,boolean isWhetherSelectableAngle){
		super(aArmyIdentification,aResourceManager,aUnitNumber,aAnimationFrameCounter,false);
		attackAngle = 0;
		attackCoolTime = 100;
		moveSpeed     = 0.01;
		textures = (int[])texture_pool.get(0);
		texture  = textures[0];
	}
	public void onInitialization(){
		super.onInitialization();
		dropVector    = false;
		offDrop       = false;
		attackAnimationCounter = 0;
		isHit         = false;
		runningVector = false;
		isAttackEnd   = false;
		onStartBackStep = false;
		endBackStep     = false;
		isBackStep      = false;
		isHitTank       = false;
		animationCounter = 0;
		//アニメーション用の変数
		firstWaitTime = 5;
		firstWaitCounter = 0;
		isFinishFirstWait = false;
		// The first call records the offset and later calls restore it, undoing the 0.08 landing
		// nudge. A recorded value of exactly 0 cannot be told apart from unset, so it is recorded
		// again.
		if(defaultCorrectionStandPosX == 0){
			defaultCorrectionStandPosX = correctionStandPosX;
		}else{
			correctionStandPosX = defaultCorrectionStandPosX;
		}
	}
	//アニメーションの初期化
	public void onAnimationInitialization(){
		textures = (int[])texture_pool.get(0);
		texture  = textures[0];
	}
	public void checkOfCreateAttackObject(AttackManager gameObjectManager){
		// Spawns the attack at the unit's current position and aim angle. Clearing isAttack stops
		// onUpdate from spawning a second one on the next frame.
		BaseAttackObjectAbstract attack = (BaseAttackObjectAbstract)new Attack01(armyIdentification,resourceManager,gameObjectManager,id,x,y,attackAngle);
		gameObjectManager.addObject(attack);
		isHitTank = false;
		isAttack = false; 
	}
	public void onDraw(GL11 gl) {
		if(!isDeath){
			// Army 1 is mirrored by a 180 degree turn about the Y axis. Both branches otherwise
			// draw the same quad, shifted by the drawing and hit-shake offsets.
			if(armyIdentification == 1){
				gl.glPushMatrix();
				gl.glTranslatef(x+addDrawingX,y+addDrawingY+addHitDamageDrawingY,0);
				gl.glScalef(width,height,1.0f);
				gl.glRotatef(180, 0.0f, 1.0f,0.0f); 
				GLUtil.planeDraw2D(gl,texture,vbo,blend,red,blue,green,alpha);
				gl.glPopMatrix();
			}else {
				gl.glPushMatrix();
				gl.glTranslatef(x+addDrawingX,y+addDrawingY+addHitDamageDrawingY,0);
				gl.glScalef(width,height,1.0f);
				GLUtil.planeDraw2D(gl,texture,vbo,blend,red,blue,green,alpha);
				gl.glPopMatrix();
			}
			//_/_/_/ 攻撃の角度を指定する画像の表示を入れる
			if(!isSetAttackAngle){
				GLUtil.draw2D(gl,texture_direction_arrow, vbo, x, y,0.4f,0.2f,red, green, blue, 0.5f, attackAngle, 0, 0, 1.0f, GLUtil.BLEND_ALPHA);
			}
			if(!isAnimation){
				GLUtil.draw2D(gl,texture_stand_pos_dot, vbo, standPos[0], standPos[1],0.02f,0.02f,1.0f);
			}
		}
	}
	/**
	 * Inactive units play a death fling: on the first frame they pick a random angle, 130 to 159
	 * for army 0 or 20 to 49 otherwise. They then follow the gravity vector until x leaves [-10,
	 * 10) or y drops below -6, which sets isDeath.
	 */
	public void onUpdate(AttackManager gameObjectManager) {
		if(!isActive){
			if(!isDeathAnimation){
				float vector_angle;
				if(armyIdentification == 0){
					Random rand = new Random();
					vector_angle = (float)(rand.nextInt(30)+130);
				}else {
					Random rand = new Random();
					vector_angle = (float)(rand.nextInt(30)+20);
				}
				gravityVector.setValues(vector_angle,0.07,0.4);
				gravityVector.onGravity();
				isDeathAnimation = true;
				hitDamage = false;
				red   = 1.0f;
				green = 1.0f;
				blue  = 1.0f;
				alpha = 1.0f;
				blend = GLUtil.BLEND_ADD_ALPHA;
				int[] draw_texture = (int[])texture_pool.get(12);
				texture = draw_texture[0];
				// Falls back to slot 11 when slot 12 has no texture id.
				if(texture == 0){
					draw_texture = (int[])texture_pool.get(11);
					texture = draw_texture[0];
				}
			}
			gravityVector.onUpdate();
			addPos((float)gravityVector.x,(float)gravityVector.y);
			if(x >= 10.0f || x < -10.0f || y < -6.0f){
				isDeath = true;
			}
		}else {
			if(hitDamage){
				// Frame 1 of the flash tints the unit and, outside a back step, cancels the attack
				// and shows slot 11. Frame 10 restores colours and sets the run counter to 19 so
				// the run frames resume.
				switch(damegeEffectCounter){
				 case 1:
					 red = 1.0f;
					 blue = 0.7f;
					 green = 0.7f;
					 alpha = 1.0f;
					 blend = GLUtil.BLEND_ALPHA;
					 if(!isBackStep){
						 addHitDamageDrawingY = 0.015f;
						 isAttack         = false;
						 isAttackWaiting  = true;
						 isAnimationEnd   = true;
						 attackCounter    = 0;
						 animationCounter = 0;
						 texture = ((int[])texture_pool.get(11))[0];
					 }
					 break;
				 case 10:
					 damegeEffectCounter = 0;
					 hitDamage = false;
					 red = 1.0f;
					 blue = 1.0f;
					 green = 1.0f;
					 alpha = 1.0f;
					 blend = GLUtil.BLEND_ADD_ALPHA;
					 addHitDamageDrawingY = 0.0f;
					 if(!isBackStep){
						 animationCounter = 19;
					 }
					 texture = textures[0];
					 break;
				 default:
				}
				damegeEffectCounter++;
			}
			// If the supporting unit is gone or inactive, isStandOnTheGround is set, which makes
			// the next step apply gravity every frame.
			if(onBlock){
				//_/_/_/ ブロックに乗っかているobjectが存在してない場合
				if(blockObject == null){
					isStandOnTheGround = true;
				}else if(!((BaseUnitAbstracter)blockObject).isActive){
					isStandOnTheGround = true;
					blockObject        = null;
				}
			}
			if(isStandOnTheGround){
				gravityVector.onUpdate();
				addPos(0,(float)gravityVector.y);
			}
			// Hit points at or below 0 deactivate the unit, and the death fling begins on the next
			// frame.
			if(hitPoint <= 0) {
				isActive = false;
			}else if(isAnimation){
				updateGroundSet();

				if(!firstAnimationWait()){
					waitAnimationUpdate();
				}else if(!offDrop){
					offDrop = dropUpdate();
				}else if(isAttackEnd){
					onBackStepUpdate();
				}else{
					attackUpdate();
					// Attack frames advance only after the tank border is reached and landing has
					// cleared isAttackWaiting.
					if(!isAttackWaiting && isHit == true){
						animationUpdate();
					}
					if(isAttack){
						checkOfCreateAttackObject(gameObjectManager);
					}else{
						// The border test is skipped once isHit is latched. Until then the unit
						// keeps its run frames and moves horizontally along the run vector, except
						// while flashing from damage.
						if(!isHit){
							isHit = isHit();
						}
						if(!isHit){
							runAnimationUpdate();
							if(runningVector ){
								gravityVector.onUpdate();
								if(!hitDamage){
									addPos((float)gravityVector.x,0);
								}
							}
						}
					}
				}	
			}
		} 
	}
	/**
	 * While isAttackWaiting, shows frames 0 to 3 of slot 0 every 10 ticks. At 40 it returns to
	 * frame 0 and counter 0 without incrementing. When not waiting, the counter is held at 0.
	 */
	public void waitAnimationUpdate(){
		if(!isAttackWaiting){
			waitingAnimationCounter = 0; 
		}else {
			switch(waitingAnimationCounter){
			 case 0:
				 textures = texture_pool.get(0);
				 texture  = textures[0];
				 break;
			 case 10:
				 textures = texture_pool.get(0);
				 texture  = textures[1];
				 break;
			 case 20:
				 textures = texture_pool.get(0);
				 texture  = textures[2];
				 break;
			 case 30:
				 textures = texture_pool.get(0);
				 texture  = textures[3];
				 break;
			 case 40: 
				 textures = texture_pool.get(0);
				 texture  = textures[0];
				 waitingAnimationCounter = 0;
				 return;
			 default:
			}
			waitingAnimationCounter++;
		}
	}
	/**
	 * Once true, the result stays true until onBackStepUpdate clears isHit. Otherwise it tests a
	 * circle at the collision point against the border x from EnemyTankManager for army 0, or
	 * TankManager otherwise, at the same y. On contact it replaces the run vector with a
	 * zero-speed one.
	 */
	public boolean isHit(){
		boolean ret;
		if(isHit){
			ret = true;
		}else if(armyIdentification == 0){
			//_/_/_/ 敵の陣地側
			float bk_x = EnemyTankManager.getTankBorder();
			//_/_/_/　nx ny mx 判定を行う対象物のx値 y値　size
			ret = isCircleHit(bk_x,collisionDetectionPosY, collisionDetectionPosX, collisionDetectionPosY, collisionSize);
			if(ret){
				isHitTank = true;
				gravityVector.setValues(attackAngle, 0, 0);
			}
		}else{
			float bk_x = TankManager.getTankBorder();
			//_/_/_/　nx ny mx 判定を行う対象物のx値 y値　size
			ret = isCircleHit(bk_x,collisionDetectionPosY, collisionDetectionPosX, collisionDetectionPosY, collisionSize);
			if(ret){
				isHitTank = true;
				gravityVector.setValues(attackAngle, 0, 0);
			}
		}
		return ret;
	}
	/**
	 * At counter 19 the unit starts moving along attackAngle at moveSpeed, once. From 20 the six
	 * slot 2 frames change every 10 ticks, and at 80 the counter jumps back to 20 to loop. After a
	 * back step the counter is 10, so nine ticks pass before the run frames restart.
	 */
	public void runAnimationUpdate(){
		if(isAnimation){
			switch(animationCounter){
			 case 19:
				 if(!runningVector){
					 gravityVector.setValues(attackAngle, moveSpeed,0);
					 runningVector = true;
				 }
				 break;
			 case 20:
				 textures = (int[])texture_pool.get(2);
				 texture  = textures[0];
				 break;
			 case 30:
				 texture  = textures[1];
				 break;
			 case 40:
				 texture  = textures[2];
				 break;
			 case 50:
				 texture  = textures[3];
				 break;
			 case 60:
				 texture  = textures[4];
				 break;
			 case 70:
				 texture  = textures[5];
				 break;
			 case 80:
				 animationCounter  = 20;
				 return;
			 default:
			}
			animationCounter++;
		}
	}
	/**
	 * Shows the 11 slot 3 frames every 4 ticks. At 40 it sets isAttack, so onUpdate spawns the
	 * attack that frame, and isAttackEnd, so the next frame begins the back step. The counter
	 * keeps rising until onBackStepUpdate resets it to 0.
	 */
	public void animationUpdate(){
		//攻撃側のanimation 
		if(isAnimation && !isAttackWaiting){
			switch(attackAnimationCounter){
			 case 0:
				 textures = (int[])texture_pool.get(3);
				 texture  = textures[0];
				 break;
			 case 4:
				 texture = textures[1];
				 break;
			 case 8:
				 texture = textures[2];
				 break;
			 case 12:
				 texture = textures[3];
				 break;
			 case 16:
				 texture = textures[4];
				 break;
			 case 20:
				 texture = textures[5];
				 break;
			 case 24:
				 texture = textures[6];
				 break;
			 case 28:
				 texture = textures[7];
				 break;
			 case 32:
				 texture = textures[8];
				 break;
			 case 36:
				 texture = textures[9];
				 break;
			 case 40:
				 texture = textures[10];
				 isAttack = true;
				 isAnimationEnd   = true;
				 isAttackEnd      = true;
			 default:
			}
			attackAnimationCounter++;
		}
	}
	/**
	 * The first call switches to slot 1, clears ground state and sets a falling vector at angle
	 * 90. Later calls fall until the stand point's y drops below GROUND_HEIGHT. The unit then
	 * snaps to the ground, ends the wait animation and nudges stand X by -0.08 for army 0 or +0.08
	 * otherwise. It returns true so onUpdate stops calling it.
	 */
	public boolean dropUpdate(){
		//アニメーションが終了しているといった場合は落下処理をしない
		if(isAnimation){
			if(!dropVector){
				gravityVector.setValues(90, 0.005, 0.06);
				dropVector = true;
				textures = (int[])texture_pool.get(1);
				texture  = textures[0];
				//立っている地面の情報をリセット
				isStandOnTheGround = false;
				onBlock = false;
			}
			if(standPos[1] >= GROUND_HEIGHT){
				gravityVector.onUpdate();
				addPos(0,(float)gravityVector.y);
			}else{
				setPos(x,correctionStandPosY + GROUND_HEIGHT);
				isAttackWaiting  = false;//wait animationを外す
				texture  = textures[1];
				float correction = armyIdentification == 0 ? -0.08f : 0.08f; 
				correctionStandPosX +=correction;
				return true;
			}
		}
		return false;
	}
	/**
	 * The first call launches a hop at 130 degrees for army 0 or 50 otherwise, with deceleration
	 * and gravity, and moves one step at once to lift the stand point before the next ground test.
	 * Later calls fly until the stand point reaches GROUND_HEIGHT, then snap down, clear the hit
	 * and attack flags, reset the counters and restore the run vector so the cycle repeats.
	 */
	public void onBackStepUpdate(){
		if(!onStartBackStep){
			float vector_angle;
			if(armyIdentification == 0){
				vector_angle = 130;
			}else {
				vector_angle = 50;
			}
			gravityVector.setValues(vector_angle,0.02f,0.08f);
			gravityVector.onAcceleration(-0.005f,50);
			gravityVector.onGravity();  
			onStartBackStep = true;
			gravityVector.onUpdate();
			addPos((float)gravityVector.x,(float)gravityVector.y);
			isBackStep = true;
		}else if(standPos[1] > GROUND_HEIGHT){
			gravityVector.onUpdate();
			addPos((float)gravityVector.x,(float)gravityVector.y);
			textures = (int[])texture_pool.get(1);
			texture  = textures[0];
		}else{
			setPos(x,correctionStandPosY + GROUND_HEIGHT);
			endBackStep = true;
			isBackStep  = false;
			isAttackEnd = false;
			onStartBackStep = false;
			isHit = false;
			attackAnimationCounter = 0;
			animationCounter = 10;
			gravityVector.setValues(attackAngle, moveSpeed, 0);
			gravityVector.resetAccelerationPower();
			texture = textures[1];
		}
		return;
	}
}
