/*
 * A falling runner unit that stops at the opposing tank border or at an enemy type-3 unit and
 * fires one Attack28. dropUpdate lowers it to a stand height of -3.92 and shifts its offsets.
 * runAnimationUpdate starts the run and loops six frames. isHit stops the run at the tank border
 * and records that in isHitTank. Failing that, isHit reports a hit against any active opposing
 * type-3 unit. The attack animation flags a single attack, and checkOfCreateAttackObject passes
 * isHitTank on to Attack28, then clears it.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack28;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class Unit28 extends BaseBreakerUnitAbstracter {
    private static final int ANIMATION_FRAME = 6;
    private static final int UNIT_NUM = 28;

    public Unit28() {}

    public Unit28(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        moveSpeed = 0.005;
        x = 0.0f;
        y = 0.0f;
        width = 0.44f;
        height = 0.44f;
        collisionSize = 0.2f;
        attackCoolTime = 0;
        correctionStandPosX = ((armyIdentification == 0) ? 0.05f : -0.05f);
        correctionStandPosY = 0.17f;
        collisionWidthSize = 0.2f;
        collisionHeightSize = 0.3f;
        collisionDetectionType = 2;

        attackNumber = new int[] {27};
    }

    @Override
    public void onInitialization() {
        super.onInitialization();

        hitPoint = 900;
        maxHitPoint = 900;

        // These are reset because dropUpdate shifts both offsets on landing, and a reinitialised
        // unit must start from the constructor values.
        correctionStandPosX = ((armyIdentification == 0) ? 0.05f : -0.05f);
        correctionStandPosY = 0.17f;
    }

    @Override
    public void onAnimationInitialization() {
        // The unit starts on frame 1 of set 1, the same frame dropUpdate shows on landing.
        textures = texture_pool.get(1);
        texture = textures[1];
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if (isAttack) {
            // The attack spawns 0.15 ahead of x in the facing direction: +0.15 for army 0, -0.15
            // otherwise.
            float xAdd = 0.15f;
            if (armyIdentification == 0) {
                xAdd = 0.15f;
            } else {
                xAdd = -0.15f;
            }

            // Attack28 receives whether the stop came from the tank border. The flag is cleared
            // right after, so a later attack does not inherit it.
            attackManager.addObject(new Attack28(armyIdentification, resourceManager, attackManager, id, x + xAdd, y, attackAngle, isHitTank));

            isHitTank = false;
            isAttack = false;
        }
    }

    @Override
    public void runAnimationUpdate() {
        if (isAnimation) {
            switch (animationCounter) {
                // Counter 19 starts the run vector once, guarded by runningVector. Counters 20 to
                // 45 step through six frames of set 2, one every 5 calls. At 50 the counter jumps
                // back to 20, so only the first run waits through counters 0 to 18.
                case 19:
                    if (!runningVector) {
                        gravityVector.setValues(attackAngle, moveSpeed, 0f);
                        runningVector = true;
                    }
                    break;
                case 20:
                    textures = texture_pool.get(2);
                    texture = textures[0];
                    break;
                case 25:
                    texture = textures[1];
                    break;
                case 30:
                    texture = textures[2];
                    break;
                case 35:
                    texture = textures[3];
                    break;
                case 40:
                    texture = textures[4];
                    break;
                case 45:
                    texture = textures[5];
                    break;
                case 50:
                    animationCounter = 20;
                    return;
            }

            animationCounter++;
        }
    }

    @Override
    public void animationUpdate() {
        if (isAnimation && !isAttackWaiting) {
            // Frames of set 3 change every 6 calls. At 24 the single attack is flagged and the
            // animation ends. The early return keeps the counter at 24, so any later call repeats
            // that step.
            switch (attackAnimationCounter) {
                case 0:
                    textures = texture_pool.get(3);
                    texture = textures[0];
                    break;
                case 6:
                    texture = textures[1];
                    break;
                case 12:
                    texture = textures[2];
                    break;
                case 18:
                    texture = textures[3];
                    break;
                case 24:
                    texture = textures[4];
                    isAttack = true;
                    isAnimationEnd = true;
                    isAttackEnd = true;
                    return;
            }

            attackAnimationCounter++;
        }
    }

    @Override
    public boolean isHit() {
        boolean isHitResult = false;

        // A hit already recorded in isHit stays a hit. Otherwise both points share
        // collisionDetectionPosY, so only the horizontal gap to the tank border and collisionSize
        // decide the result.
        if (isHit) {
            isHitResult = true;
        } else {
            if (armyIdentification == 0) {
                float border = EnemyTankManager.getTankBorder();
                isHitResult = isCircleHit(border, collisionDetectionPosY, collisionDetectionPosX, collisionDetectionPosY, collisionSize);

                // A tank-border hit zeroes the run speed given at run start and sets isHitTank.
                // This method never clears that flag.
                if (isHitResult) {
                    gravityVector.setValues(attackAngle, 0f, 0f);
                    isHitTank = true;
                }
            } else {
                float border = TankManager.getTankBorder();
                isHitResult = isCircleHit(border, collisionDetectionPosY, collisionDetectionPosX, collisionDetectionPosY, collisionSize);

                if (isHitResult) {
                    gravityVector.setValues(attackAngle, 0f, 0f);
                    isHitTank = true;
                }
            }

            // Reached only when the tank border is not hit.
            if (!isHitResult) {
                // 相手側のタイプ3のユニットとの衝突判定を実施
                BaseUnitAbstracter[] heliArray;
                if (armyIdentification == 0) {
                    heliArray = EnemyUnitManager.getAllUnits();
                } else {
                    heliArray = UnitManager.getAllUnits();
                }

                // Each active type-3 unit is tested with its collision position, box sizes and
                // attackAngle against this unit's circle.
                for (int i = 0; i < heliArray.length; ++i) {
                    BaseUnitAbstracter heli = heliArray[i];

                    if ((heli.isActive) &&
                            (heli.type == 3)) {

                        isHitResult = isQuadrangleHitToCircle(collisionDetectionPosX, collisionDetectionPosY, collisionSize,
                                heli.collisionDetectionPosX, heli.collisionDetectionPosY,
                                heli.collisionWidthSize, heli.collisionHeightSize, heli.attackAngle);

                        // The first match returns true at once. It neither zeroes the run vector
                        // nor sets isHitTank, so the attack then receives false.
                        if (isHitResult) {
                            return isHitResult;
                        }
                    }
                }

            }
        }

        // If no type-3 unit matched, this holds the false from the tank test or from the last unit
        // test.
        return isHitResult;
    }

    @Override
    protected void standPosUpdate() {
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;

        collisionDetectionPosX = standPos[0];
        collisionDetectionPosY = standPos[1] + (height / 3f);
    }

    @Override
    public boolean dropUpdate() {
        boolean endDrop = false;
        if (isAnimation) {
            if (!dropVector) {
                // First call only: start the fall with values 90, 0.005 and 0.06, show drop frame
                // 0, and clear the ground and block flags.
                gravityVector.setValues(90f, 0.005, 0.06);
                dropVector = true;
                textures = texture_pool.get(1);
                texture = textures[0];

                isStandOnTheGround = false;
                onBlock = false;
            }

            // While the stand point is at or above -3.92, the vector advances and its y moves the
            // unit. Below that point, y is set so that y - correctionStandPosY equals -3.92 and
            // waiting ends.
            if (standPos[1] >= -3.92f) {
                gravityVector.onUpdate();

                addPos(0f, (float)gravityVector.y);
            } else {
                setPos(x, -3.92f + correctionStandPosY);
                isAttackWaiting = false;
                texture = textures[1];

                // Example for army 0: the offsets go from 0.05 and 0.17 to 0.0 and 0.185 on
                // landing.
                correctionStandPosX += (armyIdentification == 0) ? -0.05f : 0.05f;
                correctionStandPosY += 0.015f;

                endDrop = true;
            }
        }

        return endDrop;
    }
}
