/*
 * Unit34 is a ranged unit that fires one Attack34 per attack cycle from its own position along
 * attackAngle. animationUpdate steps animationCounter through a frame table. At frame 45 it raises
 * isAttack and isAnimationEnd, and checkOfCreateAttackObject turns the raised flag into one attack
 * object.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack34;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit34 extends BaseUnitAbstracter {

    private static final int UNIT_NUM        = 34;
    private static final int ANIMATION_FRAME = 4;

    public Unit34() {}

    public Unit34(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        x                       = 0.0f;
        y                       = 0.0f;
        width                   = 0.44f;
        height                  = 0.44f;
        collisionSize           = 0.15f;
        attackCoolTime          = 200;
        this.attackNumber       = new int[]{UNIT_NUM};
        correctionStandPosX     = armyIdentification == 0 ? 0.065f : -0.065f;
        correctionStandPosY     = 0.200f;
        this.collisionDetectionType = 2;
        this.collisionWidthSize     = 0.2f;
        this.collisionHeightSize    = 0.33f;
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        hitPoint = 1200;
        maxHitPoint = 1200;
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if(isAttack) {
            attackManager.addObject(new Attack34(armyIdentification, resourceManager, attackManager, id, x, y, attackAngle));
            // Clearing the flag means only one Attack34 is added per cycle.
            isAttack = false;
        }
    }

    @Override
    public void animationUpdate() {
        // The counter only advances while animating and not waiting for the cool time.
        if(isAnimation && !isAttackWaiting) {
            switch(animationCounter) {
                case 0:
                    textures = texture_pool.get(8);
                    texture  = textures[0];
                    break;
                case 10:
                    // The textures from getAngleTexture are shown from frame 10 to 29; the pool 8
                    // frame is shown before and after.
                    textures = getAngleTexture();
                    texture  = textures[0];
                    break;
                case 30:
                    texture  = texture_pool.get(8)[0];
                    break;
                case 45:
                    isAttack = true;
                    isAnimationEnd = true;
                    // The return skips the increment, so the next cycle starts at case 0 and
                    // reloads pool 8.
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
        collisionDetectionPosX  = standPos[0];
        // With height 0.44, the collision point is about 0.147 above the stand point.
        collisionDetectionPosY  = standPos[1] + (height / 3.0f);
    }




}
