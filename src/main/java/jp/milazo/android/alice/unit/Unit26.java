/*
 * Intercepts one enemy attack object per attack. A short attack animation sets isAttack. While
 * isAttack stays set, onDraw shows a faint circle offset from the collision centre by
 * attackVecX/Y. Each checkOfCreateAttackObject call explodes the first active, unexploded enemy
 * object that is not type 4 and lies within 0.6 of that point, then clears isAttack. If nothing is
 * in range, the search repeats on later calls, and both animations stay paused.
 */
package jp.milazo.android.alice.unit;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.effect.Effect02;
import jp.milazo.android.alice.effect.Effect11;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit26 extends BaseUnitAbstracter {

    private static final int ANIMATION_FRAME = 4;
    private static final int UNIT_NUM = 26;

    public Unit26() {

    }

    public Unit26(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        x = 0;
        y = 0f;

        width = 0.44f;
        height = 0.44f;

        collisionSize = 0.15f;

        attackCoolTime = 90;

        correctionStandPosX = armyIdentification == 0 ? 0.06f: -0.06f;
        correctionStandPosY = 0.175f;

        collisionDetectionType = 2;
        collisionWidthSize = 0.2f;
        collisionHeightSize = 0.3f;
    }

    /**
     * Offset from the collision centre to the centre of the intercept circle. It is computed once
     * in onInitialization from attackAngle, so a later change of attackAngle does not move the
     * circle.
     */
    float attackVecX;
    float attackVecY;

    @Override
    public void onInitialization() {
        super.onInitialization();

        hitPoint = 1500;
        maxHitPoint = 1500;

        PhysicsUtil.Vector2 vec = new PhysicsUtil.Vector2(0, 0, attackAngle, 1.0, 0);

        this.attackVecX = (float)vec.x;
        this.attackVecY = (float) vec.y;
    }

    @Override
    public void onDraw(GL11 gl) {
        super.onDraw(gl);

        // The circle is drawn only while a target is being sought. Its size argument is the same
        // 0.6 that checkOfCreateAttackObject uses as the hit radius.
        if (isAttack) {
            int item = resourceManager.getDrawableItem("global_collision_ciecle_check");
            GLUtil.draw2D(
                    gl,
                    item,
                    vbo,
                    collisionDetectionPosX + attackVecX,
                    collisionDetectionPosY + attackVecY,
                    0.6f,
                    0.6f,
                    1f,
                    1f,
                    1f,
                    0.2f,
                    angle,
                    0f,
                    0f,
                    1f,
                    GLUtil.BLEND_ALPHA
            );
        }
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if (isAttack) {

            // 範囲内の敵の攻撃を1つ爆発させる
            ArrayList<BaseAttackObjectAbstract> objectList = attackManager.getAllObject();
            for (int i = 0; i < objectList.size(); i++) {
                BaseAttackObjectAbstract obj = objectList.get(i);

                // Own-army objects and type-4 objects are never taken. The loop breaks at the
                // first match, so at most one object explodes per attack.
                if ((obj.isActive) &&
                    (!obj.isExplosion) &&
                     (obj.type != 4) &&
                     (obj.armyIdentification != this.armyIdentification) &&
                     (isCircleHit(collisionDetectionPosX + attackVecX, collisionDetectionPosY + attackVecY, obj.x, obj.y, 0.6f))) {
                    obj.onExplosion();
                    // The muzzle effect sits a fifth of the way along the offset vector from the
                    // unit. The impact effect sits at the destroyed object.
                    EffectManager.addEffect(new Effect02(resourceManager, x + (attackVecX * 0.2f), y + (attackVecY * 0.2f)));
                    EffectManager.addEffect(new Effect11(resourceManager, obj.x, obj.y));
                    isAttack = false;
                    SEUtil.play("se_biggun3", 0.1f, 0.1f, 0, 2.0f);
                    break;
                }
            }

        }
    }

    @Override
    public void waitAnimationUpdate() {

        // The wait loop is frozen while the unit is damaged or seeking a target. When the unit is
        // not waiting, the counter is reset so the cycle restarts from frame 0.
        if ((!hitDamage) && (!isAttack)) {

            if (!isAttackWaiting) {
                waitingAnimationCounter = 0;
            } else {
                // Frames of set 9 change every 10 calls. At 40 the counter is set to 0 and the
                // method returns without incrementing. Frame 0 therefore shows for counter 40 and
                // then for counters 0 to 9.
                switch (waitingAnimationCounter) {
                    case 0:
                        textures = texture_pool.get(9);
                        texture = textures[0];
                        break;
                    case 10:
                        textures = texture_pool.get(9);
                        texture = textures[1];
                        break;
                    case 20:
                        textures = texture_pool.get(9);
                        texture = textures[2];
                        break;
                    case 30:
                        textures = texture_pool.get(9);
                        texture = textures[3];
                        break;
                    case 40:
                        textures = texture_pool.get(9);
                        texture = textures[0];
                        waitingAnimationCounter = 0;
                        return;
                }

                waitingAnimationCounter++;
            }
        }
    }

    @Override
    public void animationUpdate() {

        // Skipped while isAttack is set, so a new attack cannot start while a target is still
        // being sought.
        if ((!isAttackWaiting) && (!isAttack)) {
            switch (animationCounter) {
                case 0 :
                    texture = texture_pool.get(8)[0];
                    break;
                // On the eleventh call (counter 10), the angle texture is shown, the attack is
                // armed and the counter goes back to 0 for the next attack.
                case 10 :
                    texture = getAngleTexture()[0];
                    isAttack = true;
                    isAnimationEnd = true;
                    animationCounter = 0;
                    return;

            }

            animationCounter++;
        }
    }

    @Override
    protected void standPosUpdate() {
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;

        collisionDetectionPosX = standPos[0];
        collisionDetectionPosY = standPos[1] + (height / 3f);
    }
}
