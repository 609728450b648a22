/*
 * Unit32 is a breaker unit. It runs along attackAngle. When its collision point meets the opposing
 * tank border, it hops back to ground level. When settingObjectCounter passes attackCoolTime, it
 * plays an attack animation that spawns an Attack32. Each frame, onUpdate drives all of this.
 * After death, it flings the unit on a random arc until it leaves the screen bounds. While alive,
 * it runs the damage flash and ground handling, then one stage of: first wait, drop, back step,
 * attack, or run. The shared flags isHit, isAttack, isAttackEnd and isBackStep pick the stage.
 */
package jp.milazo.android.alice.unit;

import java.util.Random;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack32;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class Unit32 extends BaseBreakerUnitAbstracter {

    private static final int UNIT_NUM        = 32;
    private static final int ANIMATION_FRAME = 6;

    /**
     * 攻撃までのクールタイムカウント
     */
    private int settingObjectCounter;


    public Unit32() {}


    public Unit32(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        x                     = 0.0f;
        y                     = 0.0f;
        width                 = 0.44f;
        height                = 0.44f;
        collisionSize         = 0.2f;
        attackCoolTime        = 150;
        // The offset is mirrored by army: army 0 stands 0.065 left of x (x - 0.065), the other
        // army 0.065 right of it.
        correctionStandPosX = armyIdentification == 0 ? 0.065f : -0.065f;
        correctionStandPosY = 0.200f;
        this.collisionWidthSize  = 0.2f;
        this.collisionHeightSize = 0.3f;
        this.collisionDetectionType = 2;
        this.attackNumber = new int[]{UNIT_NUM};
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        // These values are set after super.onInitialization(), so they replace whatever the base
        // initialization assigns.
        hitPoint = 1200;
        maxHitPoint = 1200;
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if(isAttack) {
            // The attack spawns 0.2 ahead in the unit's facing direction: x + 0.2 for army 0, x -
            // 0.2 for the other army.
            float addX = armyIdentification == 0 ? 0.2f : -0.2f;
            attackManager.addObject(new Attack32(armyIdentification, resourceManager, attackManager, id, x + addX, y, attackAngle));
            // Clearing isAttack limits each attack cycle to one Attack32, because onUpdate calls
            // this method every frame while the flag is set.
            isAttack    = false;
            isHitTank   = false;
        }
    }

    @Override
    public void runAnimationUpdate() {
        if(isAnimation) {
            // Frame table for the run loop. At 19 it starts movement. From 20 to 43 it shows the
            // six textures of pool 2, four frames each; for example, counter 28 shows textures[2].
            // At 44 it wraps back to 20.
            switch(animationCounter) {
                case 19:
                    // The guard keeps an already moving velocity from being reset when the damage
                    // recovery sets the counter back to 19.
                    if(!runningVector) {
                        gravityVector.setValues(attackAngle, moveSpeed, 0);
                        runningVector   = true;
                    }
                    break;
                case 20:
                    textures = texture_pool.get(2);
                    texture  = textures[0];
                    break;
                case 24:
                    texture  = textures[1];
                    break;
                case 28:
                    texture  = textures[2];
                    break;
                case 32:
                    texture  = textures[3];
                    break;
                case 36:
                    texture  = textures[4];
                    break;
                case 40:
                    texture  = textures[5];
                    break;
                case 44:
                    // The return skips the increment, so the next frame lands exactly on case 20
                    // and pool 2 is reloaded.
                    animationCounter = 20;
                    return;
            }
            animationCounter++;
        }
    }

    @Override
    public void onUpdate(AttackManager attackManager) {
        if(!this.isActive) {
            // This runs once per death and sets up the arc the corpse follows off screen.
            if(!isDeathAnimation) {
                float selectAngle;
                if(armyIdentification == 0) {
                    // nextInt(30) yields 0 to 29, so army 0 gets an angle of 130 to 159 and the
                    // other army 20 to 49.
                    selectAngle = new Random().nextInt(30) + 130.0f;
                } else {
                    selectAngle = new Random().nextInt(30) + 20.0f;
                }
                gravityVector.setValues(selectAngle, 0.07d, 0.4d);
                gravityVector.onGravity();
                isDeathAnimation = true;
                this.hitDamage     = false;
                this.red           = 1.0f;
                this.green         = 1.0f;
                this.blue          = 1.0f;
                this.alpha         = 1.0f;
                this.blend         = GLUtil.BLEND_ADD_ALPHA;

                // A texture id of 0 is not a valid OpenGL texture name, so pool 11 is used when
                // pool 12 has nothing loaded.
                int textureNum  = texture_pool.get(12)[0];
                if(textureNum == 0) {
                    textureNum = texture_pool.get(11)[0];
                }
                texture = textureNum;
            }
            gravityVector.onUpdate();
            addPos((float)(gravityVector.x), (float)(gravityVector.y));
            // The unit is flagged for removal once x leaves the range -10 to 10 or y drops below
            // -6.
            if(x >= 10 || x < -10 || y < -6) {
                isDeath    = true;
            }
        } else {
            // ダメージエフェクト
            if(hitDamage) {
                // The flash runs from counter 1 to 10. Case 10 sets the counter to 0 and the
                // increment below makes it 1, so the next hit starts straight at case 1.
                switch(damegeEffectCounter) {
                    case 1:
                        this.red           = 1.0f;
                        this.green         = 0.7f;
                        this.blue          = 0.7f;
                        this.alpha         = 1.0f;
                        this.blend         = GLUtil.BLEND_ALPHA;

                        // アニメーション停止
                        if(!isBackStep) {
                            addHitDamageDrawingY = 0.015f;
                            isAttack             = false;
                            isAttackWaiting      = true;
                            isAnimationEnd       = true;
                            attackCounter        = 0;
                            animationCounter     = 0;
                            texture = texture_pool.get(11)[0];
                        }
                        break;
                    case 10:
                        this.red           = 1.0f;
                        this.green         = 1.0f;
                        this.blue          = 1.0f;
                        this.alpha         = 1.0f;
                        this.blend         = GLUtil.BLEND_ADD_ALPHA;
                        damegeEffectCounter         = 0;
                        hitDamage                   = false;
                        addHitDamageDrawingY        = 0.0f;
                        if(!isBackStep) {
                            // Returning to 19 re-enters runAnimationUpdate just before it reloads
                            // the pool 2 run textures.
                            animationCounter = 19;
                        }
                        texture = textures[0];
                        break;
                    default: break;
                }
                damegeEffectCounter++;
            }
            if(onBlock) {
                // If the block under the unit is gone or inactive, the unit falls, and gravity is
                // applied below.
                if(blockObject == null) {
                    isStandOnTheGround  = true;
                } else {
                    if(!((BaseUnitAbstracter)blockObject).isActive) {
                        isStandOnTheGround  = true;
                        blockObject         = null;
                    }
                }
            }
            if(isStandOnTheGround) {
                gravityVector.onUpdate();
                // Only the vertical gravity component is applied here. standPosUpdate then moves
                // the stand and collision points to match.
                y += (float) gravityVector.y;
                standPosUpdate();
            }
            if(hitPoint <= 0) {
                // TODO: 爆発
                isActive = false; // 消す
            } else {
                if(isAnimation) {
                    updateGroundSet();
                    if(!firstAnimationWait()) {
                        waitAnimationUpdate();
                    } else {
                        // Stages run in order across frames: first wait, drop until dropUpdate
                        // returns true, and then back step, attack or run.
                        if(!offDrop) {
                            offDrop =  dropUpdate();
                        } else {
                            // 攻撃終了時のバックステップ
                            if(isAttackEnd) {
                                onBackStepUpdate();
                            } else {
                                // 攻撃アニメーション
                                if(isHit) {
                                    // animationUpdate can set isAttack at its frame 5; the check
                                    // just below then spawns the Attack32 in the same pass.
                                    animationUpdate();
                                }
                                // 攻撃オブジェクト生成
                                if(isAttack) {
                                    checkOfCreateAttackObject(attackManager);
                                } else {
                                    if(!isHit) {
                                        // isHit() is only called while not already hit, so
                                        // settingObjectCounter advances once per running frame.
                                        isHit = isHit();
                                    }
                                    // ぶつかっていたら移動アニメーションを行わない
                                    if(!isHit) {
                                        runAnimationUpdate();
                                        // 移動
                                        if(runningVector) {
                                            gravityVector.onUpdate();
                                            // ダメージエフェクト中は移動しない
                                            if(!hitDamage) {
                                                // Only x is taken from the run vector; y is handled
                                                // by the ground gravity step above.
                                                addPos((float)gravityVector.x, 0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void animationUpdate() {
        if(isAnimation) {
            // Attack frame table. Frame 0 loads the pool 3 textures, frame 5 raises isAttack, and
            // frame 20 ends the attack. At the end it hands the run loop back at counter 20 and
            // sets isAnimationEnd.
            switch(attackAnimationCounter) {
                case 0:
                    textures = texture_pool.get(3);
                    texture  = textures[0];
                    break;
                case 5:
                    isAttack = true;
                    break;
                case 20:
                    attackAnimationCounter    = 0;
                    isHit                   = false;
                    animationCounter        = 20;
                    // 他の攻撃ユニットにバトンタッチ
                    isAnimationEnd          = true;
                    return;
            }
            attackAnimationCounter++;
        }
    }

    @Override
    protected void standPosUpdate() {
        // Example for army 0 at x=1, y=0: standPos is (0.935, -0.2), and the collision point is
        // 0.44/3 ≈ 0.147 higher, at (0.935, -0.053).
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;
        collisionDetectionPosX  = standPos[0];
        collisionDetectionPosY  = standPos[1] + (height / 3.0f);
    }


    @Override
    public boolean isHit() {
        boolean result = false;
        if(isHit) {
            result = true;
        } else {
            // 敵味方とで処理を分ける
            if(armyIdentification == 0) {
                float tankBorder = EnemyTankManager.getTankBorder();
                // The border x and the unit's own collision y are passed as one point, so the
                // check compares the unit's collision point with a point on the opposing tank
                // border at the same height.
                result  = isCircleHit(tankBorder, collisionDetectionPosY, collisionDetectionPosX, collisionDetectionPosY, collisionSize);
                // 攻撃停止アニメーション
                if(result) {
                    // The speed is set to 0, and isAttackEnd makes the next onUpdate run
                    // onBackStepUpdate instead of the attack.
                    gravityVector.setValues(attackAngle, 0, 0);
                    isAttackEnd     = true;
                }
            } else {
                float tankBorder = TankManager.getTankBorder();
                result  = isCircleHit(tankBorder, collisionDetectionPosY, collisionDetectionPosX, collisionDetectionPosY, collisionSize);
                // 攻撃停止アニメーション
                if(result) {
                    gravityVector.setValues(attackAngle, 0, 0);
                    isAttackEnd     = true;
                }
            }
            // After more than attackCoolTime calls (151 with 150), the result is forced true and
            // isAttackEnd is cleared. An attack then runs even if the unit touched the border on
            // the same frame.
            if(attackCoolTime < settingObjectCounter) {
                result = true;
                isAttackEnd = false;
                settingObjectCounter = 0;
            } else {
                settingObjectCounter++;
            }
        }
        return result;
    }

    /**
     * 攻撃空振り時にバックステップするアニメーション
     */
    @Override
    public void onBackStepUpdate() {
        if(!onStartBackStep) {
            // The hop angle is 140 for army 0 and 40 for the other army. One frame of motion is
            // applied immediately so the unit leaves the ground on this call.
            float angle = armyIdentification == 0 ? 140 : 40;
            gravityVector.setValues(angle, 0.03f, 0.08f);
            gravityVector.onAcceleration(-0.005f, 50);
            gravityVector.onGravity();
            onStartBackStep = true;
            // 1フレーム分アップデートした座標を反映
            gravityVector.onUpdate();
            addPos((float)gravityVector.x, (float)gravityVector.y);
            isBackStep  = true;
        } else {
            // The stand point's y is compared with the ground line at -3.92.
            if(standPos[1] > -3.92f) {
                gravityVector.onUpdate();
                addPos((float)gravityVector.x, (float)gravityVector.y);
                textures = texture_pool.get(1);
                texture  = textures[0];
            } else {
                // 縦位置の座標を固定
                setPos(x, correctionStandPosY + -3.92f);
                // All stage flags are cleared so the next onUpdate returns to running. The counter
                // of 10 lets the run loop count up to 19 before its moving textures start.
                endBackStep             = true; // 次のユニットへバトンタッチ
                isBackStep              = false;
                isAttackEnd             = false;
                onStartBackStep         = false;
                isHit                   = false;
                attackAnimationCounter  = 0;
                animationCounter        = 10;
                // The run velocity is restored here because runningVector is still true, so case
                // 19 of runAnimationUpdate would not do it.
                gravityVector.setValues(attackAngle, moveSpeed, 0);
                gravityVector.resetAccelerationPower();
                texture = textures[1];
            }
        }
    }

}
