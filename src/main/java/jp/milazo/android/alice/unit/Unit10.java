/*
 * Defines a unit that fires a homing Attack10 at enemy attack objects of type 2, one attack per
 * target. animationUpdate loops a seven-step cycle that raises isAttack. checkOfCreateAttackObject
 * scans the attack manager's list for the first eligible target, locks it, launches from a muzzle
 * offset and ends the cycle. If no target qualifies, the flag stays set and the scan repeats on
 * the next call. The isLockedOn flag on the target is shared, so later scans that check it skip
 * that object.
 */
package jp.milazo.android.alice.unit;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack10;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.effect.Effect06;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * ジルベルト
 * 
 * 
 */
public class Unit10 extends BaseUnitAbstracter {

    private static final int UNIT_NUM = 10;
    private static final int ANIMATION_FRAME = 1;

    /**
     * Recoil draw offsets, set at launch and cleared by the next animationUpdate.
     */
    private float addY, addX;
    /**
     * Offset of length 0.3 along attackAngle, cached at initialization.
     */
    float attackVecX, attackVecY;

    public Unit10() {
    }

    public Unit10(int key, ResourceManager resourceManager) {
        super(key, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        x = 0.0f;
        y = 0.0f;
        width = 0.45f;
        height = 0.45f;
        collisionSize = 0.35f;
        attackCoolTime = 300;

        attackNumber = new int[] {
            10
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

        // Computed once here, so the offset reflects attackAngle at initialization.
        PhysicsUtil.Vector2 vec = new PhysicsUtil.Vector2(0.0, 0.0, attackAngle, 0.3, 0.0);
        attackVecX = (float) vec.x;
        attackVecY = (float) vec.y;
    }

    /**
     * Left empty, so the texture does not change while the unit waits to attack.
     */
    @Override
    public void waitAnimationUpdate() {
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

            // The aim arrow shows only until the attack angle has been set, and the stand dot
            // below shows only while the unit is idle.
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

            ArrayList<BaseAttackObjectAbstract> list = attackManager.getAllObject();
            for (int i = 0; i < list.size(); i++) {
                BaseAttackObjectAbstract object = list.get(i);
                // A target must be on another side, of type 2, active, not exploding and not
                // already locked; the first match in list order is chosen.
                if (armyIdentification != object.armyIdentification && object.type == 2
                    && object.isActive && !object.isExplosion && !object.isLockedOn) {
                    // Locking the target before launching keeps later scans from sending a second
                    // attack at it.
                    object.isLockedOn = true;
                    BaseAttackObjectAbstract attack = new Attack10(armyIdentification,
                        resourceManager, attackManager, id, x + attackVecX, y + attackVecY,
                        attackAngle, object);
                    attackManager.addObject(attack);
                    // The effect sits 1.5 offsets behind the unit, opposite the launch point.
                    EffectManager.addEffect(new Effect06(resourceManager, x - attackVecX * 1.5f, y
                        - attackVecY * 1.5f, attackAngle));

                    addY = -0.008f;
                    addX = armyIdentification == 0 ? -0.008f : 0.008f;
                    isAttack = false;
                    // isAttack is cleared and the cycle ended only after a launch, so a cycle with
                    // no target keeps looping and retrying.
                    isAnimationEnd = true;
                    SEUtil.play("se_missile", 0.5f, 0.5f, 0, 1.3f);
                    // Returning here launches at most one attack per call, even if several targets
                    // qualify.
                    return;
                }
            }
        }
    }

    @Override
    public void animationUpdate() {

        if (isAnimation) {
            // The recoil from the last launch is undone on the next update while isAnimation
            // holds, even when the unit is waiting to attack.
            if (addY != 0.0f) {
                addY = 0.0f;
            }
            if (addX != 0.0f) {
                addX = 0.0f;
            }

            if (!isAttackWaiting) {
                switch (animationCounter) {
                case 0:
                    texture = getAngleTexture()[0];
                    break;

                // The counter runs from 0 to 6 and resets without incrementing, so isAttack is
                // raised every seventh update until a launch ends the cycle.
                case 6: // 再描画処理
                    animationCounter = 0;
                    isAttack = true;
                    return;
                default:
                    break;
                }

                animationCounter++;
            }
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
