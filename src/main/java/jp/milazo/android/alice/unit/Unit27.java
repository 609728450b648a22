/*
 * A falling runner unit that attacks at the opposing tank. dropUpdate moves it down under a vector
 * until its stand point passes -3.92, then shifts its stand offsets and clears isAttackWaiting.
 * runAnimationUpdate starts a motion vector from attackAngle and moveSpeed and loops the run
 * frames. isHit zeroes that speed once the collision centre meets the opposing tank border.
 * animationUpdate then sets isAttack on two frames, and checkOfCreateAttackObject turns each one
 * into an Attack27 object.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack27;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class Unit27 extends BaseBreakerUnitAbstracter {
    private static final int ANIMATION_FRAME = 9;
    private static final int UNIT_NUM = 27;

    public Unit27() {}

    public Unit27(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        x = 0.0f;
        y = 0.0f;
        width = 0.44f;
        height = 0.44f;
        collisionSize = 0.2f;
        attackCoolTime = 0;
        correctionStandPosX = ((armyIdentification == 0) ? 0.06f : -0.06f);
        correctionStandPosY = 0.18f;
        collisionWidthSize = 0.2f;
        collisionHeightSize = 0.3f;
        collisionDetectionType = 2;
        // Passed as the speed to gravityVector when the run starts, at run counter 19.
        moveSpeed = 0.007;

        attackNumber = new int[] {27};
    }

    @Override
    public void onInitialization() {
        super.onInitialization();

        hitPoint = 800;
        maxHitPoint = 800;

        // These are reset here because dropUpdate shifts both offsets on landing. Without the
        // reset, a reinitialised unit would keep the shifted values.
        correctionStandPosX = ((armyIdentification == 0) ? 0.06f : -0.06f);
        correctionStandPosY = 0.18f;
    }

    @Override
    public void onAnimationInitialization() {
        textures = texture_pool.get(3);
        texture = textures[0];
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if (isAttack) {
            // The attack spawns 0.2 ahead of x in the facing direction: +0.2 for army 0, -0.2
            // otherwise.
            float xAdd = 0.2f;
            if (armyIdentification == 0) {
                xAdd = 0.2f;
            } else {
                xAdd = -0.2f;
            }

            // The last argument is true on every call, whatever isHitTank holds; isHitTank is only
            // cleared here.
            attackManager.addObject(new Attack27(armyIdentification,
                    resourceManager,
                    attackManager,
                    id,
                    x + xAdd,
                    y,
                    attackAngle,
                    true));

            isAttack = false;
            isHitTank = false;
        }
    }

    @Override
    public void runAnimationUpdate() {
        if (isAnimation) {
            switch (animationCounter) {
                // Counter 19 starts the run vector once, guarded by runningVector. Counters 20 to
                // 40 step through six frames of set 2, one every 4 calls. At 44 the counter jumps
                // back to 20, so counters 0 to 18 only delay the first run.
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
                case 24:
                    texture = textures[1];
                    break;
                case 28:
                    texture = textures[2];
                    break;
                case 32:
                    texture = textures[3];
                    break;
                case 36:
                    texture = textures[4];
                    break;
                case 40:
                    texture = textures[5];
                    break;
                case 44:
                    animationCounter = 20;
                    return;
            }

            animationCounter++;
        }
    }

    @Override
    public void animationUpdate() {
        if (isAnimation && !isAttackWaiting) {
            switch (attackAnimationCounter) {
                case 0:
                    textures = texture_pool.get(3);
                    texture = textures[0];
                    break;
                case 4:
                    texture = textures[1];
                    break;
                // isAttack is set on frames 2 and 6. Each flag is consumed by
                // checkOfCreateAttackObject, which gives two attacks per animation if that method
                // runs between the two steps.
                case 8:
                    texture = textures[2];
                    isAttack = true;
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
                    isAttack = true;
                    break;
                case 28:
                    texture = textures[7];
                    break;
                // At 36 the method returns before incrementing, so the counter stays at 36 and any
                // later call repeats this final step.
                case 36:
                    texture = textures[8];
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
        // collisionDetectionPosY, so the result depends only on the horizontal gap between the
        // tank border and the collision centre, together with collisionSize.
        if (isHit) {
            isHitResult = true;
        } else {
            if (armyIdentification == 0) {
                float border = EnemyTankManager.getTankBorder();
                isHitResult = isCircleHit(border, collisionDetectionPosY, collisionDetectionPosX, collisionDetectionPosY, collisionSize);

                if (isHitResult) {
                    // This is the same call as the run start, with 0 in place of moveSpeed, which
                    // zeroes the run speed.
                    gravityVector.setValues(attackAngle, 0f, 0f);
                    isHitResult = true;
                }
            } else {
                float border = TankManager.getTankBorder();
                isHitResult = isCircleHit(border, collisionDetectionPosY, collisionDetectionPosX, collisionDetectionPosY, collisionSize);

                if (isHitResult) {
                    gravityVector.setValues(attackAngle, 0f, 0f);
                    isHitResult = true;
                }

                // isHitTank is updated only for armies other than 0; for army 0 this method leaves
                // it unchanged.
                isHitTank = isHitResult;
            }
        }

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
            // First call only: start the fall with values 90, 0.005 and 0.06, show drop frame 0,
            // and clear the ground and block flags.
            if (!dropVector) {
                gravityVector.setValues(90f, 0.005, 0.06);
                dropVector = true;
                textures = texture_pool.get(1);
                texture = textures[0];

                isStandOnTheGround = false;
                onBlock = false;
            }

            // While the stand point is at or above -3.92, the vector advances and its y is added
            // to the position. Below that point, y is set so that y - correctionStandPosY equals
            // -3.92, waiting ends and the landing frame is shown.
            if (standPos[1] >= -3.92f) {
                gravityVector.onUpdate();

                addPos(0f, (float)gravityVector.y);
            } else {
                setPos(x, -3.92f + correctionStandPosY);
                isAttackWaiting = false;
                texture = textures[1];

                // Example for army 0: the offsets go from 0.06 and 0.18 to -0.06 and 0.195 on
                // landing.
                correctionStandPosX += (armyIdentification == 0) ? -0.12f : 0.12f;
                correctionStandPosY += 0.015f;

                endDrop = true;
            }
        }

        return endDrop;
    }
}
