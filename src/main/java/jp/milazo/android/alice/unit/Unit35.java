/*
 * Unit35 is a defensive unit with one hit point that absorbs hits with shield charges instead of
 * health. decrementHitPoint spends one charge per positive hit, adds Effect08, and starts the
 * defense animation. A negative value adds a charge. Damage reaches hitPoint only after the
 * charges run out. While the defense animation plays, waitAnimationUpdate pauses the idle loop,
 * and at its end animationUpdate sets isAttackWaiting. No attack object is ever made:
 * checkOfCreateAttackObject only clears isAttack.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.effect.Effect08;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit35 extends BaseUnitAbstracter {

    private static final int UNIT_NUM        = 35;
    private static final int ANIMATION_FRAME = 4;

    /**
     * 防御カウント
     */
    private float shieldCount;

    /**
     * 防御アニメーション中か
     */
    private boolean onDefenseAnimation;

    private float addX;

    public Unit35() {}

    public Unit35(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
        width                       = 0.44f;
        height                      = 0.44f;
        collisionSize               = 0.3f;
        attackCoolTime              = 10;
        correctionStandPosX   = armyIdentification == 0 ? 0.070f : -0.070f;
        correctionStandPosY   = 0.195f;
        this.collisionWidthSize     = 0.2f;
        this.collisionHeightSize    = 0.3f;
        this.collisionDetectionType = 1;
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        // The unit starts with 20 charges. Once they are gone, any hit of 1 or more takes hitPoint
        // from 1 to 0 or below.
        shieldCount                 = 20;
        hitPoint                    = 1;
        maxHitPoint                 = 1;
        // The collision type is reset on each initialization because decrementHitPoint switches it
        // to 2 when the last charge is spent.
        collisionDetectionType      = 1;
        onDefenseAnimation          = false;
    }

    /**
     * 待ち状態を飛ばして通常状態からスタート
     */
    @Override
    public void onAnimationInitialization() {
        // The unit starts on pool 3 frame 1, the same frame the defense animation passes through.
        textures = texture_pool.get(3);
        texture  = textures[1];
    }

    @Override
    public void addPos(float x, float y) {
        // addX keeps the latest x step before the move is applied.
        addX = x;
        super.addPos(x, y);
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if(isAttack) {
            isAttack = false;
        }
    }

    @Override
    public void waitAnimationUpdate() {
        if(!onDefenseAnimation) {
            // Idle loop: four textures, ten frames each. Case 40 sets the counter to 0 and the
            // increment below makes it 1, so later loops skip case 0 and last 40 frames.
            switch(waitingAnimationCounter) {
                case 0:
                    textures = texture_pool.get(9);
                    texture  = textures[0];
                    break;
                case 10:
                    textures = texture_pool.get(9);
                    texture  = textures[1];
                    break;
                case 20:
                    textures = texture_pool.get(9);
                    texture  = textures[2];
                    break;
                case 30:
                    textures = texture_pool.get(9);
                    texture  = textures[3];
                    break;
                case 40:
                    textures = texture_pool.get(9);
                    texture  = textures[0];
                    waitingAnimationCounter = 0;
                    break;
            }
            waitingAnimationCounter++;
        }
    }

    @Override
    public void animationUpdate() {
        if(onDefenseAnimation) {
            // Defense frames: it raises the guard from 0 to 4, holds until 20, and lowers by 28.
            // At 36 it ends and returns to cool-time waiting.
            switch(animationCounter) {
                case 0:
                    textures = texture_pool.get(3);
                    texture  = textures[0];
                    break;
                case 2:
                    texture  = textures[1];
                    break;
                case 4:
                    texture  = textures[2];
                    break;
                case 20:
                    texture  = textures[1];
                    break;
                case 28:
                    texture  = textures[0];
                    break;
                case 36:
                    onDefenseAnimation = false;
                    animationCounter   = 0;
                    isAttackWaiting    = true;
                    return;
            }
            animationCounter++;
        }
    }

    @Override
    public void decrementHitPoint(int point) {
        // Any negative amount adds exactly one charge, whatever its size; Unit36's heal of -200
        // gives one charge.
        if(point < 0) {
            shieldCount++;
        } else {
            if(shieldCount > 0) {
                shieldCount--;
                EffectManager.addEffect(new Effect08(resourceManager, x, y, attackAngle));
                onDefenseAnimation  = true;
                // Both counters are zeroed so each blocked hit restarts the defense animation from
                // frame 0 and the idle loop from the start.
                animationCounter    = 0;
                waitingAnimationCounter = 0;
                if(shieldCount == 0) {
                    collisionDetectionType = 2;
                }
            } else {
                hitPoint = hitPoint - point;
            }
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
