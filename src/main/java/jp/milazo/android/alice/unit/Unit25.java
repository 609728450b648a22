/*
 * An immediate-attack unit that pulls enemy attacks onto itself. Once its wait ends it flags an
 * attack. The next checkOfCreateAttackObject call shows Effect09 in front of it. That call also
 * retargets every enemy type-3 attack object that holds a lock, is not jammed and has a lock
 * target, so that it locks onto this unit. Retargeted objects are marked as jammed, so later calls
 * skip them.
 */
package jp.milazo.android.alice.unit;

import java.util.ArrayList;

import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.effect.Effect09;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit25 extends BaseUnitAbstracter {

    private static final int ANIMATION_FRAME = 1;
    private static final int UNIT_NUM = 25;

    public Unit25() {

    }

    public Unit25(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
        x = 0;
        y = 0f;

        width = 0.44f;
        height = 0.44f;

        collisionSize = 0.35f;

        attackCoolTime = 20;

        // Mirrored by army. standPosUpdate subtracts it, so the stand x is x - 0.09 for army 0 and
        // x + 0.09 otherwise.
        correctionStandPosX = armyIdentification == 0 ? 0.09f: -0.09f;
        correctionStandPosY = 0.135f;

        attackAngle = 3F;

        collisionDetectionType = 2;
        collisionWidthSize = 0.2f;
        collisionHeightSize = 0.3f;
    }

    @Override
    public void onInitialization() {
        super.onInitialization();

        hitPoint = 1200;
        maxHitPoint = 1200;
    }

    @Override
    public void onAnimationInitialization() {
        // waitAnimationUpdate is empty and no method here changes the texture again, so this first
        // frame of set 3 stays on screen.
        textures = texture_pool.get(3);
        texture = textures[0];
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if (isAttack) {

            // The effect appears 0.25 ahead in the facing direction (+0.25 for army 0, -0.25
            // otherwise) and 0.05 higher.
            float effectXAdd = 0.25f;
            if (armyIdentification != 0) {
                effectXAdd = -0.25f;
            }
            EffectManager.addEffect(new Effect09(resourceManager, x + effectXAdd, y + 0.05f, 1f));

            // 敵のロック中の攻撃の標的を自機に切り替える
            ArrayList<BaseAttackObjectAbstract> objectList = attackManager.getAllObject();
            for (int i = 0; i < objectList.size(); i++) {
                BaseAttackObjectAbstract obj = objectList.get(i);

                if ((obj.isActive) &&
                        (!obj.isExplosion)) {
                    // Setting isJamming below makes an object fail this test on every later call,
                    // so each object is retargeted at most once.
                    if ((obj.armyIdentification != this.armyIdentification) &&
                        (obj.type == 3) && obj.isLock && !obj.isJamming && obj.lockOnObject != null) {

                        // Clear the old target's lock flags first, so that it no longer counts as
                        // locked once the object points at this unit.
                        obj.lockOnObject.isLockedOn = false;

                        obj.lockOnObject.isLockDrawing = false;
                        obj.lockOnObject.isFirstLockedOn = false;
                        obj.lockOnObject = null;
                        
                        obj.lockOnObject = this;
                        obj.isLock = true;
                        obj.isJamming = true;
                    }
                }
            }
            isAttack = false;
        }
    }

    @Override
    public void waitAnimationUpdate() {

    }

    @Override
    public void animationUpdate() {

        // There are no frame steps: the attack and the end of the animation are both flagged on
        // the first update after waiting ends.
        if (!isAttackWaiting) {
            isAttack = true;
            isAnimationEnd = true;
        }
    }

    @Override
    protected void standPosUpdate() {
        // Example for army 0 at y = 0: standPos[1] is -0.135, and the collision centre is a third
        // of the height (0.44 / 3) higher, at about 0.012.
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;

        collisionDetectionPosX = standPos[0];
        collisionDetectionPosY = standPos[1] + (height / 3f);
    }
}
