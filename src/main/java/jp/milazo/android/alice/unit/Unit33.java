/*
 * Unit33 is a shield unit with no attack of its own. It places one Attack33 wall near itself,
 * moves the wall along with itself, and discards the wall when damaged. onInitialization computes
 * a default wall offset from the position and attackAngle. checkOfCreateAttackObject adjusts that
 * offset and the angle by selectRadeon, then registers the wall. onUpdate destroys the wall during
 * damage, restores the default offset, and clears isCreate once the wall is gone so a new one can
 * be made. setPos and addPos pass every move on to the wall.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack33;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit33 extends BaseUnitAbstracter {

    private static final int UNIT_NUM        = 33;
    private static final int ANIMATION_FRAME = 1;


    /**
     * 壁オブジェクト
     */
    private Attack33 sield;
    private float sieldVecX;
    private float sieldVecY;
    private float defaultSiledVecX;
    private float defaultSiledVecY;

    /**
     * すでにオブジェクトを生成したか
     */
    private boolean isCreate;

    public Unit33() {}

    public Unit33(int armyIdentification, ResourceManager resourceManager) {
        super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        width               = 0.44f;
        height              = 0.44f;
        collisionSize       = 0.2f;
        attackCoolTime      = 90;
        correctionStandPosX = armyIdentification == 0 ? 0.020f : -0.020f;
        correctionStandPosY = 0.145f;
        this.collisionDetectionType = 2;
        this.collisionWidthSize   = 0.15f;
        this.collisionHeightSize  = 0.3f;
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        hitPoint      = 2000;
        maxHitPoint   = 2000;
        isCreate      = false;

        // The offset from this vector is saved twice: once as the working offset and once as the
        // default restored after the wall is lost.
        PhysicsUtil.Vector2 vec = new PhysicsUtil.Vector2(x, y, attackAngle, 0.1f, 0);
        sieldVecX = (float) vec.x;
        sieldVecY = (float) vec.y;
        defaultSiledVecX = sieldVecX;
        defaultSiledVecY = sieldVecY;
        // The first wait is marked finished up front, so the base update does not hold the unit in
        // its opening wait.
        firstWaitTime = 1;
        isFinishFirstWait = true;
    }

    @Override
    public void onUpdate(AttackManager attackManager) {
        super.onUpdate(attackManager);
        // During damage the wall is destroyed and the offset reset. Otherwise the selectRadeon
        // adjustments would add onto the previous wall's offset.
        if(hitDamage) {
            if(sield != null) {
                sield.onDestroy();
                sield.isActive  = false;
                sield           = null;
                sieldVecX       = defaultSiledVecX;
                sieldVecY       = defaultSiledVecY;
            }
        } else {
            // オブジェクトが消えていたら生成可能
            if(isCreate && sield == null) {
                isCreate = false;
            }
        }
    }

    /**
     * シールドオブジェクトを生成して配置する
     * @param attackManager オブジェクトマネージャ
     */
    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        if(isAnimation && !isCreate) {
            if(sield == null) {
                // Angles for the other army are mirrored as 180 minus army 0's angle; for example,
                // -20 becomes 200 and 42 becomes 138. Any selectRadeon outside 2 to 6 keeps the
                // current angle and offset.
                switch (selectRadeon) {
                    case 2:
                        attackAngle = armyIdentification == 0 ? -20.0f : 200.0f;
                        sieldVecX  += armyIdentification == 0 ? 0.060f : -0.060f;
                        sieldVecY  += 0.010f;
                        break;
                    case 3:
                        attackAngle = armyIdentification == 0 ? 0.0f : 180.0f;
                        sieldVecX  += armyIdentification == 0 ? 0.050f : -0.050f;
                        break;
                    case 4:
                        attackAngle = armyIdentification == 0 ? 20.0f : 160.0f;
                        sieldVecX  += armyIdentification == 0 ? 0.050f : -0.050f;
                        sieldVecY  -= 0.020f;
                        break;
                    case 5:
                        sieldVecX  += armyIdentification == 0 ? 0.050f : -0.050f;
                        attackAngle = armyIdentification == 0 ? 32.0f : 148.0f;
                        sieldVecY   -= 0.010f;
                        break;
                    case 6:
                        attackAngle = armyIdentification == 0 ? 42.0f : 138.0f;
                        sieldVecX   += armyIdentification == 0 ? 0.060f : -0.060f;
                        sieldVecY   -= 0.020d;
                        break;
                }
                // The wall starts at the unit's collision point plus the adjusted offset.
                sield   = new Attack33(armyIdentification, resourceManager, null, this, id, collisionDetectionPosX + sieldVecX, collisionDetectionPosY + sieldVecY, attackAngle);
            }
            // isCreate set below limits registration to once per wall.
            attackManager.addObject(sield);
            isCreate = true;
        }
    }


    @Override
    public void waitAnimationUpdate() {

    }

    @Override
    public void animationUpdate() {

    }

    @Override
    public void setPos(float x, float y) {
        super.setPos(x, y);
        if(sield != null) {
            // The wall is kept at the unit's new position plus the same offset.
            sield.setPos(x + sieldVecX, y + sieldVecY);
        }
    }


    @Override
    public void addPos(float x, float y) {
        super.addPos(x, y);
        if(sield != null) {
            sield.addPos(x, y);
        }
    }


    @Override
    protected void standPosUpdate() {
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;
        collisionDetectionPosX  = standPos[0];
        // The collision point sits a fixed 0.15 above the stand point.
        collisionDetectionPosY  = standPos[1] + 0.150f;
    }

}
