/*
 * Defines a touch-aimed cannon unit that fires one Attack08 shell per animation cycle. Touches go
 * through setAttackAngle, which clamps the aim to a narrow band of 70 to 90 degrees and switches
 * between texture sets 6 and 7. animationUpdate advances a frame counter that raises isAttack at
 * frame 7. checkOfCreateAttackObject turns that flag into a shell and a sound, then clears it.
 * standPosUpdate keeps the stand point and collision point at fixed offsets from the unit
 * position.
 */
package jp.milazo.android.alice.unit;

import android.util.Log;

import jp.milazo.android.alice.attack.Attack08;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 移動キャノン
 * 
 * 
 */
public class Unit08 extends BaseUnitAbstracter {

    private static final int UNIT_NUM = 8;

    private static final int ANIMATION_FRAME = 5;

    public Unit08() {
    }

    public Unit08(int key, ResourceManager resourceManager) {
        super(key, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
        x = 0.0f;
        y = 0.0f;
        width = 0.45f;
        height = 0.45f;
        collisionSize = 0.15f;
        attackCoolTime = 150;

        //地点中心とテクスチャの中心とのずれを補正する為の値
        correctionStandPosX = armyIdentification == 0 ? 0.04f : -0.04f;
        correctionStandPosY = 0.21f;

        attackNumber = new int[] {
            8
        };

        // Starts at 78 degrees, inside the 70 to 90 band that setAttackAngle produces and below
        // 80, which matches texture set 6 chosen below.
        attackAngle = 360.0f - 282.0f;
        textures = texture_pool.get(7);
        texture = textures[0];

        //攻撃の度合いによってテクスチャの差し替えの為に必要なフィールド
        selectRadeon = 6;

        collisionWidthSize = 0.2f;
        collisionHeightSize = 0.25f;
        collisionDetectionType = 2;
    }

    @Override
    public void onInitialization() {
        super.onInitialization();
        hitPoint = 900;
        maxHitPoint = 900;
    }

    @Override
    public void onAnimationInitialization() {

        float checkAngle;
        // For sides other than 0 the angle is mirrored before the threshold test, so an
        // attackAngle of 100 checks as 80 and selects set 7.
        if (armyIdentification == 0) {
            checkAngle = attackAngle;
        } else {
            checkAngle = 180.0f - attackAngle;
        }

        if (checkAngle >= 80.0f) {
            selectRadeon = 7;
        } else {
            selectRadeon = 6;
        }
        // With angle selection off, the fixed set 9 is used instead of the angle-dependent set.
        if (isSelectbleAngle) {
            textures = getAngleTexture();
        } else {
            textures = texture_pool.get(9);
        }
        texture = textures[0];
    }

    @Override
    public int onTouchEvent(int actionCode, float posX, float posY) {

        // The aim and texture set are updated before the base class handles the touch.
        setAttackAngle(posX, posY);
        return super.onTouchEvent(actionCode, posX, posY);
    }

    @Override
    public void checkOfCreateAttackObject(AttackManager attackManager) {
        // isAttack is raised by animationUpdate at frame 7; clearing it here limits each cycle to
        // one shell.
        if (isAttack) {
            BaseAttackObjectAbstract object = new Attack08(armyIdentification, resourceManager,
                attackManager, id, x, y, attackAngle);
            attackManager.addObject(object);
            SEUtil.play("se_biggun2", 1.0f, 1.0f, 0, 1.3f);
            isAttack = false;
        }
    }

    @Override
    public void waitAnimationUpdate() {
        // While waiting to attack and not taking damage, the shown frame follows the current aim
        // on every update.
        if (!hitDamage && isAttackWaiting) {
            textures = getAngleTexture();
            texture = textures[0];
        }
    }

    @Override
    public void animationUpdate() {

        if (isAnimation && !isAttackWaiting) {
            // The counter advances by one per call, and frames 0 to 72 make one firing cycle; the
            // cycle reads indices up to 4, so the texture set needs at least five entries.
            switch (animationCounter) {
            case 0:
                textures = getAngleTexture();
                texture = textures[0];
                break;

            case 7:
                //攻撃フラグをtrueに
                texture = textures[1];
                isAttack = true;
                break;

            case 32:
                texture = textures[0];
                break;

            case 40:
                texture = textures[2];
                break;

            case 56:
                texture = textures[3];
                Log.i("tag", "animaC = " + animationCounter);
                break;

            case 64:
                texture = textures[4];
                break;

            case 72:
                texture = textures[0];
                // The counter is reset without incrementing, so the next cycle starts again at
                // frame 0.
                animationCounter = 0;
                isAnimationEnd = true;
                return;

            default:
                break;
            }
            animationCounter++;
        }
    }

    @Override
    public void setAttackAngle(float x, float y) {
        float rx = this.x - x;
        float ry = this.y - y;
        // With the x difference as the first argument, atan2 measures from straight down: a touch
        // with greater y gives 180, one to the left 90, and one to the right -90.
        double directionRad = Math.atan2(rx, ry);
        float directionDeg = (float) PhysicsUtil.radsToDegrees(directionRad);
        // Non-positive results get 360 added, so -135 becomes 225 and 0 becomes 360.
        if (directionDeg <= 0.0f) {
            directionDeg = 180.0f - -1 * directionDeg + 180.0f; //180 ~ 360度に補正
        }

        // Clamping to 180 to 200 keeps attackAngle between 70 and 90; a touch at rx -0.1, ry -1
        // gives about 185.7 degrees and an attack angle of about 84.3.
        if (180.0f > directionDeg) {
            directionDeg = 180.0f;
        } else if (200.0f < directionDeg) {
            directionDeg = 200.0f;
        }

        attackAngle = 270.0f - directionDeg;

        int i;
        // Angles of 80 or more use set 7 and lower ones set 6; the pool is read again only when
        // the set changes.
        if (attackAngle >= 80.0f) {
            i = 7;
        } else {
            i = 6;
        }

        if (selectRadeon != i) {
            textures = texture_pool.get(i);
            texture = textures[0];
            selectRadeon = i;
            Log.i("test", "angle = " + attackAngle);
        }
    }

    /**
     * 攻撃待機地点更新メソッド
     */
    protected void standPosUpdate() {
        // The collision point sits a third of the height (0.15) above the stand point, so y 1.0
        // gives a stand y of 0.79 and a collision y of 0.94.
        standPos[0] = x - correctionStandPosX;
        standPos[1] = y - correctionStandPosY;
        //当たり判定検査地点更新
        collisionDetectionPosX = standPos[0];
        collisionDetectionPosY = standPos[1] + height / 3.0f;
    }
}
