/*
 * Defines a touch-aimed launcher that fires a homing Attack11 at enemy attack objects of type 1
 * that lie more than 2.5 units ahead of it. Touches go through setAttackAngle, which clamps the
 * aim to 0 to 60 degrees and picks one of four texture sets. animationUpdate loops a seven-step
 * cycle that raises isAttack. checkOfCreateAttackObject locks and fires at the first qualifying
 * target, and retries on later calls if none qualifies. The muzzle offset is derived from
 * attackAngle once, in onInitialization.
 */
package jp.milazo.android.alice.unit;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack11;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.effect.Effect06;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * ミサイル
 * 
 * 
 */
public class Unit11 extends BaseUnitAbstracter {

    private static final int UNIT_NUM = 11;
    private static final int ANIMATION_FRAME = 1;

    /**
     * Recoil draw offsets, set when a missile is launched.
     */
    private float addY, addX;
    /**
     * Offset of length 0.3 along attackAngle, used for the launch point and the effect position.
     */
    float attackVecX, attackVecY;

    public Unit11() {
    }

    public Unit11(int key, ResourceManager resourceManager) {
        super(key, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        x = 0.0f;
        y = 0.0f;
        width = 0.45f;
        height = 0.45f;
        collisionSize = 0.15f;
        attackCoolTime = 150;

        attackNumber = new int[] {
            11
        };

        //地点中心とテクスチャの中心とのずれを補正する為の値
        correctionStandPosX = armyIdentification == 0 ? 0.03f : -0.03f;
        correctionStandPosY = 0.18f;

        collisionWidthSize = 0.2f;
        collisionHeightSize = 0.25f;
        collisionDetectionType = 2;
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        hitPoint = 700;
        maxHitPoint = 700;

        // Computed once here; angle changes made later by setAttackAngle do not update this
        // offset.
        PhysicsUtil.Vector2 vec = new PhysicsUtil.Vector2(0.0, 0.0, attackAngle, 0.3, 0.0);
        attackVecX = (float) vec.x;
        attackVecY = (float) vec.y;
    }

    /**
     * 攻撃待機中は現在の角度に応じたテクスチャを表示する
     */
    @Override
    public void waitAnimationUpdate() {
        if (!hitDamage && isAttackWaiting) {
            textures = getAngleTexture();
            texture = textures[0];
        }
    }

    @Override
    public int onTouchEvent(int actionCode, float posX, float posY) {
        // The aim and texture set are updated before the base class handles the touch.
        setAttackAngle(posX, posY);
        return super.onTouchEvent(actionCode, posX, posY);
    }

    @Override
    public void onDraw(GL11 gl) {

        if (!isDeath) {
            // 骸を除きエネミーキャラクター表示

            if (armyIdentification == 1) {
                GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY + addDrawingY
                    + addHitDamageDrawingY, width, height, red, blue, green, alpha, 180.0f, 0.0f,
                    1.0f, 0.0f, blend);
            } else {
                GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY + addDrawingY
                    + addHitDamageDrawingY, width, height, red, green, blue, alpha, angle, 0.0f,
                    0.0f, 1.0f, blend);
            }

            if (!isSetAttackAngle) {
                GLUtil.draw2D(gl, texture_direction_arrow, vbo, x, y, 0.4f, 0.2f, red, green,
                    blue, 0.5f, attackAngle, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ALPHA);
            }

            if (!isAnimation) {
                GLUtil.draw2D(gl, texture_stand_pos_dot, vbo, standPos[0], standPos[1], 0.02f,
                    0.02f, 1.0f);
            }
        }
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if (isAttack) {
            boolean isshort;
            ArrayList<BaseAttackObjectAbstract> list = attackManager.getAllObject();

            for (int i = 0; i < list.size(); i++) {

                BaseAttackObjectAbstract object = list.get(i);
                // A target must be on another side, of type 1, active, not exploding and not
                // already locked.
                if (armyIdentification != object.armyIdentification && object.type == 1
                    && object.isActive && !object.isExplosion && !object.isLockedOn) {

                    isshort = false;
                    // Only targets beyond 2.5 in front count: for side 0 with x 1.0, an object at
                    // 3.6 qualifies and one at 3.4 does not; other sides need object.x below x -
                    // 2.5.
                    if (armyIdentification == 0) {
                        if (object.x > x + 2.5f) {
                            isshort = true;
                        }
                    } else {
                        if (object.x < x - 2.5f) {
                            isshort = true;
                        }
                    }

                    if (isshort) {
                        // Locking the target before launching keeps later scans from sending a
                        // second missile at it.
                        object.isLockedOn = true;
                        BaseAttackObjectAbstract attack = new Attack11(armyIdentification,
                            resourceManager, attackManager, id, x + attackVecX, y + attackVecY,
                            attackAngle, object);
                        attackManager.addObject(attack);
                        // The effect sits one offset behind the unit, mirrored from the launch
                        // point.
                        EffectManager.addEffect(new Effect06(resourceManager, x - attackVecX, y
                            - attackVecY, attackAngle));

                        addY = -0.008f;
                        addX = armyIdentification == 0 ? -0.008f : 0.008f;
                        isAttack = false;
                        isAnimationEnd = true;
                        SEUtil.play("se_missile", 0.4f, 0.4f, 0, 1.3f);
                        // Returning here fires at most one missile per call; with no qualifying
                        // target, isAttack stays set and the scan repeats.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void animationUpdate() {

        if (isAnimation && !isAttackWaiting) {

            switch (animationCounter) {
            case 0:
                texture = getAngleTexture()[0];
                break;

            case 6: // 再描画処理
                // The counter runs from 0 to 6 and resets without incrementing, so isAttack is
                // raised every seventh update while the unit is not waiting.
                animationCounter = 0;
                isAttack = true;
                return;
            default:
                break;
            }

            animationCounter++;
        }
    }

    @Override
    public void setAttackAngle(float x, float y) {
        float rx = this.x - x;
        float ry = this.y - y;
        // With the x difference as the first argument, atan2 measures from straight down: a touch
        // to the right gives -90 and one to the left gives 90.
        double directionRad = Math.atan2(rx, ry);
        float directionDeg = (float) PhysicsUtil.radsToDegrees(directionRad);
        // Non-positive results get 360 added, so -90 becomes 270 and 0 becomes 360.
        if (directionDeg <= 0.0f) {
            directionDeg = 180.0f - -1 * directionDeg + 180.0f; //180 ~ 360度に補正
        }

        // Values below 210 are raised to 210 and values above 270 lowered to 270, so attackAngle
        // stays within 0 to 60; a touch at rx -1, ry -1 gives -135, then 225, then an attack angle
        // of 45.
        if (directionDeg > 0.0f && 270.0f > directionDeg) {
            if (210.0f > directionDeg) {
                directionDeg = 210.0f;
            }
        } else if (270.0f < directionDeg) {
            directionDeg = 270.0f;
        }

        attackAngle = 270.0f - directionDeg;
        int i;

        // Bands of about 20 degrees pick the set: 50 and up gives 6, 30 to 50 gives 5, 10 to 30
        // gives 4, and below 10 gives 3, so the example angle of 45 selects 5.
        if (attackAngle >= 0.0f) {
            if (attackAngle >= 50.0f) {
                i = 6;
            } else if (attackAngle >= 30.0f) {
                i = 5;
            } else if (attackAngle >= 10.0f) {
                i = 4;
            } else {
                i = 3;
            }
        } else {
            i = 3;
        }

        // Textures are reloaded only when the set changes, so repeated touches within one band
        // keep the current frame.
        if (selectRadeon != i) {
            textures = texture_pool.get(i);
            texture = textures[0];
            selectRadeon = i;
        }
    }

    /**
     * 攻撃待機地点更新メソッド
     */
    protected void standPosUpdate() {
        // For side 0 at (1.0, 1.0), the stand point is (0.97, 0.82) and the collision y is 0.97.
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;
        //当たり判定検査地点更新
        collisionDetectionPosX = standPos[0];
        collisionDetectionPosY = standPos[1] + height / 3.0f;
    }
}
