/*
 * Unit36 is a healer. Once per attack cycle, at frame 24 of its animation, it heals every other
 * active, non-block unit of its own army. checkOfCreateAttackObject takes the list from
 * UnitManager for army 0 or from EnemyUnitManager otherwise. It calls decrementHitPoint(-200) on
 * each qualifying unit and adds Effect04 at that unit's collision point. The heal sound plays once
 * if at least one unit was healed.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.effect.Effect04;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;

public class Unit36 extends BaseUnitAbstracter {

    private static final int UNIT_NUM        = 36;
    private static final int ANIMATION_FRAME = 4;

    public Unit36() {}

    public Unit36(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
        width                                   = 0.45f;
        height                                  = 0.45f;
        collisionSize                           = 0.35f;
        attackCoolTime                          = 200;
        correctionStandPosX                     = armyIdentification == 0 ? 0.020f : -0.020f;
        correctionStandPosY                     = 0.185f;
        this.collisionWidthSize                 = 0.2f;
        this.collisionHeightSize                = 0.3f;
        this.collisionDetectionType             = 2;
        // A texture is assigned here already, so the unit has one before onAnimationInitialization
        // runs.
        textures = texture_pool.get(9);
        texture  = textures[0];
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        hitPoint = 800;
        maxHitPoint = 800;
    }

    @Override
    public void onAnimationInitialization() {
        textures = texture_pool.get(9);
        texture  = textures[1];
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if(isAttack) {
            BaseUnitAbstracter[] unitObjects;
            if(armyIdentification == 0) {
                unitObjects = UnitManager.getAllUnits();
            } else {
                unitObjects = EnemyUnitManager.getAllUnits();
            }
            boolean isHeal  = false;
            for(int i = 0; i < unitObjects.length; i++) {
                BaseUnitAbstracter unitObject = unitObjects[i];
                // The unit skips itself by id, and skips inactive units and block units.
                if(unitObject.isActive && unitObject.id != id && !unitObject.isBlock) {
                    // A negative amount is the heal; Unit35 turns it into one extra shield charge
                    // instead of health.
                    unitObject.decrementHitPoint(-200);
                    EffectManager.addEffect(new Effect04(resourceManager, unitObject.collisionDetectionPosX, unitObject.collisionDetectionPosY, 0.5f));
                    isHeal  = true;
                }
            }
            // The sound plays once per cycle, not once per healed unit.
            if(isHeal) {
                SEUtil.play("se_heal", 0.5f, 0.5f, 0, 1.0f);
            }
            isAttack = false;
        }
    }

    @Override
    public void animationUpdate() {
        if(isAnimation && !isAttackWaiting) {
            // Frame table: textures advance every 8 frames. At 24 the heal is raised; at 45 the
            // first frame returns; at 55 the cycle ends.
            switch(animationCounter) {
                case 0:
                    textures = texture_pool.get(3);
                    texture  = textures[0];
                    break;
                case 8:
                    texture  = textures[1];
                    break;
                case 16:
                    texture  = textures[2];
                    break;
                case 24:
                    texture  = textures[3];
                    // The isAttack raised here is consumed by checkOfCreateAttackObject, which
                    // heals and clears it.
                    isAttack = true;
                    break;
                case 45:
                    texture  = textures[0];
                    break;
                case 55:
                    isAnimationEnd = true;
                    // The return skips the increment, so the next cycle begins at case 0.
                    animationCounter = 0;
                    return;
                default: break;
            }
            animationCounter++;
        }
    }

    @Override
    protected void standPosUpdate() {
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;
        collisionDetectionPosX  = standPos[0];
        collisionDetectionPosY  = standPos[1] + (height / 3.0f);
    }

}
