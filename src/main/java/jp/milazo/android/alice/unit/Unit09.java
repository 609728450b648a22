/*
 * Defines a fixed-aim gun unit that fires one Attack09 per animation cycle and shows a short
 * recoil. onInitialization derives a muzzle offset from attackAngle once. animationUpdate raises
 * isAttack at frame 8 and moves the sprite slightly for two updates. checkOfCreateAttackObject
 * then spawns the shot ahead of the unit and a muzzle effect behind it. onDraw adds the recoil to
 * the sprite position, shows the aim arrow until the angle is set, and shows the stand dot while
 * the unit is idle.
 */
package jp.milazo.android.alice.unit;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack09;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.effect.Effect06;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * バレリオン
 * 
 * 
 */
public class Unit09 extends BaseUnitAbstracter {

    private static final int UNIT_NUM = 9;
    private static final int ANIMATION_FRAME = 2;

    /**
     * Recoil offsets that affect only the drawing position; x and y themselves are never moved by
     * them.
     */
    private float addY, addX;
    /**
     * Offset of length 0.15 along attackAngle, cached at initialization and reused for every shot.
     */
    float attackVecX, attackVecY;

    public Unit09() {
    }

    public Unit09(int key, ResourceManager resourceManager) {
        super(key, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        x = 0.0f;
        y = 0.0f;
        width = 0.45f;
        height = 0.45f;
        collisionSize = 0.15f;
        attackCoolTime = 170;

        attackNumber = new int[] {
            9
        };

        //地点中心とテクスチャの中心とのずれを補正する為の値
        correctionStandPosX = armyIdentification == 0 ? 0.04f : -0.04f;
        correctionStandPosY = 0.175f;

        collisionWidthSize = 0.2f;
        collisionHeightSize = 0.25f;
        collisionDetectionType = 2;
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        hitPoint = 1000;
        maxHitPoint = 1000;

        // Computed once here, so the offset reflects attackAngle as it stands at initialization.
        PhysicsUtil.Vector2 vec = new PhysicsUtil.Vector2(0.0, 0.0, attackAngle, 0.15, 0.0);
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
                // The two sides differ in the rotation values passed to draw2D: side 1 uses a
                // fixed 180 with 0, 1, 0, while the other side uses angle with 0, 0, 1.
                GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY + addDrawingY
                    + addHitDamageDrawingY, width, height, red, blue, green, alpha, 180.0f, 0.0f,
                    1.0f, 0.0f, blend);
            } else {
                GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY + addDrawingY
                    + addHitDamageDrawingY, width, height, red, green, blue, alpha, angle, 0.0f,
                    0.0f, 1.0f, blend);
            }

            // The direction arrow is drawn at half alpha and rotated by attackAngle, only until
            // the attack angle has been set.
            if (!isSetAttackAngle) {
                GLUtil.draw2D(gl, texture_direction_arrow, vbo, x, y, 0.4f, 0.2f, red, green,
                    blue, 0.5f, attackAngle, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ALPHA);
            }

            // The stand point dot shows only while the unit is not animating.
            if (!isAnimation) {
                GLUtil.draw2D(gl, texture_stand_pos_dot, vbo, standPos[0], standPos[1], 0.02f,
                    0.02f, 1.0f);
            }
        }
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if (isAttack) {
            // With an offset (a, b), the shot starts at (x+a, y+b) and the effect at (x-2a, y-2b),
            // twice as far on the opposite side.
            BaseAttackObjectAbstract object = new Attack09(armyIdentification, resourceManager,
                attackManager, id, x + attackVecX, y + attackVecY, attackAngle);
            attackManager.addObject(object);
            EffectManager.addEffect(new Effect06(resourceManager, x - attackVecX * 2, y
                - attackVecY * 2, attackAngle));
            SEUtil.play("se_gun5", 1.0f, 1.0f, 0, 1.5f);
            isAttack = false;
        }
    }

    @Override
    public void animationUpdate() {

        if (isAnimation && !isAttackWaiting) {
            switch (animationCounter) {
            case 0:
                textures = getAngleTexture();
                texture = textures[0];
                break;

            case 8: //実際の攻撃処理へ

                // The recoil draws the sprite 0.008 lower and 0.008 toward negative x for side 0,
                // or positive x for other sides.
                texture = textures[1];
                isAttack = true;
                addY = -0.008f;
                addX = armyIdentification == 0 ? -0.008f : 0.008f;
                break;

            case 10:
                // Clearing at frame 10 makes the recoil last two updates, frames 8 and 9.
                addY = 0.0f;
                addX = 0.0f;
                break;

            case 50: // 再描画処理
                texture = textures[0];
                // The counter is reset without incrementing, so the next cycle restarts at frame
                // 0.
                animationCounter = 0;
                isAnimationEnd = true;
                return;

            default:
                break;
            }

            animationCounter++;
        }
    }

    /**
     * 攻撃待機地点更新メソッド
     */
    protected void standPosUpdate() {
        // With a correction of 0.175 and y of 1.0, the stand y is 0.825 and the collision y is
        // 0.975.
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;
        //当たり判定検査地点更新
        collisionDetectionPosX = standPos[0];
        collisionDetectionPosY = standPos[1] + height / 3.0f;
    }
}
