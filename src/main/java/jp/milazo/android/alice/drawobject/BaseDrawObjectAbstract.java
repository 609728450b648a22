/*
 * Holds the drawing state shared by game objects: vertex buffer array, texture id, position, size,
 * color, blend settings, angle and lock-on flags. It also provides static collision tests between
 * points, circles and rotated rectangles. Apart from onDestroy, which drops the vbo reference, and
 * onTouchEvent, which checks isActive, the instance hooks have empty bodies. The geometry helpers
 * build on each other: isQuadrangleHitToCircle first calls isQuadrangleHit, and
 * isQuadrangleHitToQuadrangle runs isLineHitToLine over pairs of edges. The isHitCheck overloads
 * read each object's collisionDetectionType (0 dot, 1 circle, 2 quadrangle) and dispatch to the
 * matching helper, or to the tank managers' own checks.
 */
package jp.milazo.android.alice.drawobject;

import android.util.Log;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

/**
 * 描画に関するオブジェクトの基底クラス
 *
 */
public class BaseDrawObjectAbstract {

    /**
     * Log tag for the warning written when a collisionDetectionType other than 0, 1 or 2 reaches
     * one of the isHitCheck switches; those branches leave the result false.
     */
    private static final String TAG = BaseDrawObjectAbstract.class.getSimpleName();

    /**
     * VertexBufferObjectの保持用
     */
    protected int[] vbo;

    /**
     * テクスチャIDの保持用
     */
    protected int texture;

    /**
     * 生存フラグ
     */
    public boolean isActive;

    /**
     * 位置
     */
    public float x, y;

    /**
     * サイズ
     */
    public float width, height;

    /**
     * 色
     */
    protected float red, green, blue, alpha;

    /**
     * テクスチャブレンドのためのmulOp, addOp, srcBlendMode, dstBlendModeを格納した配列
     * GLUtilに定義あり
     */
    protected int[] blend;


    /****
     ***** 当たり判定に関するメンバ
     */

    /**
     * 当たり判定タイプ 点:0 円:1 四角:2
     */
    public int collisionDetectionType;
    // 当たり判定タイプ : 点
    public static final int COLLISION_DETECTION_TYPE_DOT = 0;
    // 当たり判定タイプ : 円
    public static final int COLLISION_DETECTION_TYPE_CIRCLE = 1;
    // 当たり判定タイプ : 四角
    public static final int COLLISION_DETECTION_TYPE_QUADRANGLE = 2;

    /**
     * 現在の回転度数
     */
    public float angle;

    /**
     * ロックオンがされているかのフラグ
     */
    // ミサイルのロックオンでファイヤしたかされてないかのチェック用
    public boolean isLock;
    // ロックオンされるものに持っておく（ミサイルがロックオン済みか否か判断する）
    public boolean isLockedOn;
    // ロックオンされるものに持っておく（ミサイルがロックオン済みか否か判断する）
    public boolean isFirstLockedOn;
    // ロック可能時にロック描画をしているかの描画用
    public boolean isLockDrawing;
    // ロックオンされて描画しかつ前回描画されてないかの判断
    public boolean firstLockOn;


    /**
     * デフォルトコンストラクタ
     * 値の初期化は行わない
     */
    public BaseDrawObjectAbstract() {}


    /**
     * コンストラクタ
     *
     * @param resourceManager
     */
    public BaseDrawObjectAbstract(ResourceManager resourceManager) {

        // resourceManagerから共通のvboを持ってくる
        this.vbo = resourceManager.getVerticesBufferObject();

        // その他初期化
        x = 0;
        y = 0;
        // Size starts at 1 by 1 and every color channel at 1, so an object built this way has unit
        // size and full color and alpha until a caller changes them.
        width = 1;
        height = 1;
        red = 1;
        green = 1;
        blue = 1;
        alpha = 1;
        // The field holds the GLUtil.BLEND_ADD_ALPHA array reference itself, because Java array
        // assignment does not copy, so writing into elements of blend would change that shared
        // array for every object holding it.
        blend = GLUtil.BLEND_ADD_ALPHA;
        // Objects built with this constructor collide as circles. The no-argument constructor
        // leaves collisionDetectionType at the int default 0, which equals
        // COLLISION_DETECTION_TYPE_DOT, and leaves vbo null and isActive false.
        collisionDetectionType = COLLISION_DETECTION_TYPE_CIRCLE;
    }


    /**
     * 初期化
     */
    public void onInitialization() {
    }


    /**
     * メインレンダリング
     */
    public void onDraw(GL11 gl) {
    }


    /**
     * アップデート
     */
    public void onUpdate() {
    }


    /**
     * 破棄処理
     * vboの参照を外す
     */
    public void onDestroy() {
        // Only this object's reference is cleared; the array came from
        // resourceManager.getVerticesBufferObject() and no GL buffer is deleted here. Any later
        // read of vbo through this object sees null.
        vbo = null;
    }

    /**
     * タッチイベントフックのためのメソッド
     *
     * @param action
     * @param touchX
     * @param touchY
     * @return 非アクティブなら -1 , それ以外は 1
     */
    public int onTouchEvent(int action, float touchX, float touchY) {

        // The action and coordinates are not examined here. The return value only reports
        // activeness: -1 when inactive and 1 otherwise.
        if (!isActive) {
            return -1;
        }

        return 1;
    }

    /**
     * getter/setter
     */

    public boolean getActive() {
        return isActive;
    }


    /**
     * 以下、当たり判定系のstaticメソッド
     */

    /**
     * 当たり判定用のメソッド
     *
     * @param centerX       円の中心X
     * @param centerY       円の中心Y
     * @param dotX          判定する点X
     * @param dotY          判定する点Y
     * @param collisionSize 円の直径
     * @return 当たり判定結果を真偽値で返す
     */
    public static boolean isCircleHit(float centerX, float centerY, float dotX, float dotY, float collisionSize) {
        // 点と円の中心の距離で当たってるかいなか判断
        float difX = (centerX - dotX);
        float difY = (centerY - dotY);
        // collisionSize is a diameter, so the point hits when its distance from the center is at
        // most half of it, with the bound inclusive. Example: center (0,0), point (3,4) and size
        // 10 give distance 5 and radius 5, so true; with size 9.9 the result is false.
        float dotDistance = (float) Math.sqrt(difX * difX + difY * difY);
        if (dotDistance <= (collisionSize * 0.5f)) {
            return true;
        }
        return false;
    }

    /**
     * 当たり判定用のメソッド 円->円
     *
     * @param x1
     * @param y1
     * @param collisionSize1
     * @param x2
     * @param y2
     * @param collisionSize2
     * @return 当たれば true,外れていれば false
     */
    public static boolean isCircleHitToCircle(float x1,
                                              float y1,
                                              float collisionSize1,
                                              float x2,
                                              float y2,
                                              float collisionSize2) {

        // Both sizes are diameters and are halved into radii in the parameter copies; Java passes
        // floats by value, so callers are unaffected. The test compares the squared sum of radii
        // with the squared center distance, which avoids a square root. Example: sizes 4 and 6
        // give radii 2 and 3, a sum of 5 and a square of 25. Centers (0,0) and (3,4) also give a
        // squared distance of 25, so touching circles count as a hit.
        collisionSize1 *= 0.5f;

        collisionSize2 *= 0.5f;


        if ((collisionSize1 + collisionSize2) * (collisionSize1 + collisionSize2) >= (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) {
            return true;
        }
        return false;
    }

    /**
     * 当たり判定用のメソッド(四角用)
     *
     * @param dotX             タッチ点
     * @param dotY             〃
     * @param quadranglePosX   四角の位置X
     * @param quadranglePosY   四角の位置Y
     * @param quadrangleWidth  四角の幅
     * @param quadrangleHeight 四角の高さ
     * @param angle            四角の角度
     * @return
     */
    public static boolean isQuadrangleHit(float dotX, float dotY, float quadranglePosX, float quadranglePosY, float quadrangleWidth, float quadrangleHeight, float angle) {
        // 度数計算
        double rad = PhysicsUtil.degreesToRads(angle);

        // 四角の頂点
        float left = quadranglePosX - quadrangleWidth / 2;
        // The rectangle is described unrotated around its center: left and right span the width,
        // and top has the larger y. Example: center (0,0), width 4 and height 2 give left -2,
        // right 2, top 1 and under -1.
        float right = left + quadrangleWidth;
        float top = quadranglePosY + quadrangleHeight / 2;
        float under = top - quadrangleHeight;

        // 重心からの点の長さ
        double len = Math.sqrt((dotX - quadranglePosX) * (dotX - quadranglePosX) + (dotY - quadranglePosY) * (dotY - quadranglePosY));
        // 回転させないときの点の座標(回転前の座標を求める)
        double vec_x_1 = dotX - quadranglePosX;
        // Instead of rotating the rectangle, the point's offset from the center is turned by
        // -angle into the rectangle's own frame and tested against the unrotated bounds. len,
        // computed just above, is the offset's length and r1 its direction.
        double vec_y_1 = dotY - quadranglePosY;
        double r1 = 0;
        // Math.atan returns directions only between -90 and 90 degrees, so an offset with negative
        // x comes out pointing the opposite way. Because the rectangle is symmetric through its
        // center, that mirrored point lands inside exactly when the real one does. An x of exactly
        // 0 takes the 1.57 branch (about pi/2) instead of dividing. When len is 0, meaning the
        // point is on the center, any direction yields the center itself.
        if (vec_x_1 != 0d) {
            r1 = Math.atan(vec_y_1 / vec_x_1);
        } else {
            // x成分が0の場合は約90度とする（四角は点対称なので向きは問わない）
            r1 = 1.57f;
        }
        // 回転後の点の座標
        double r2 = r1 - rad;
        // Subtracting rad turns the offset back by the rectangle's angle; the corner formulas in
        // the two methods below rotate by +rad, so all of them use the same sense of rotation.
        // Example at angle 0: point (1,0.5) against the rectangle above gives r1 = atan(0.5) and
        // r2 = r1, so the offset (1,0.5) comes out unchanged.
        double vec_x_2 = len * Math.cos(r2);
        double vec_y_2 = len * Math.sin(r2);
        // 回転後の点の座標をワールドの座標にして判別
        vec_x_2 += quadranglePosX;
        vec_y_2 += quadranglePosY;
        // Points on the edges count as inside. Continuing the example, (1,0.5) with the center
        // added back lies within -2..2 and -1..1, so true; (2.5,0) fails the right bound.
        if (left <= vec_x_2 && vec_x_2 <= right && vec_y_2 <= top && under <= vec_y_2) {
            return true;
        }
        return false;
    }


    /**
     * 当たり判定用のメソッド(四角と円)
     *
     * @param centerX
     * @param centerY
     * @param collisionSize
     * @param quadranglePosX   四角の位置X
     * @param quadranglePosY   四角の位置Y
     * @param quadrangleWidth  四角の幅
     * @param quadrangleHeight 四角の高さ
     * @param angle            四角の角度
     * @return 当たり判定結果を真偽値で返す
     */
    public static boolean isQuadrangleHitToCircle(float centerX, float centerY, float collisionSize, float quadranglePosX, float quadranglePosY, float quadrangleWidth, float quadrangleHeight, float angle) {

        // とりあえず中心同士の距離で大まかに判定
        if (Math.sqrt((quadranglePosX - centerX) * (quadranglePosX - centerX) + (quadranglePosY - centerY) * (quadranglePosY - centerY)) > 2) {
            // Cheap rejection before any trigonometry: when the centers are more than 2 world
            // units apart the result is false, whatever collisionSize, width and height are.
            return false;
        }

        // 度数計算
        double rad = PhysicsUtil.degreesToRads(angle);

        // 四角の頂点
        float left = quadranglePosX - (quadrangleWidth / 2f);
        float right = left + quadrangleWidth;
        float top = quadranglePosY + (quadrangleHeight / 2f);
        float under = top - quadrangleHeight;

        // Each corner is the unrotated corner's offset from the center, rotated by rad with x' =
        // x·cos - y·sin and y' = x·sin + y·cos, then moved back to the center. With rad = pi/2,
        // the left-top offset (-2,1) of a 4 by 2 box becomes (-1,-2).
        double lefttopX = (left - quadranglePosX) * Math.cos(rad) - (top - quadranglePosY) * Math.sin(rad) + quadranglePosX;
        double lefttopY = (left - quadranglePosX) * Math.sin(rad) + (top - quadranglePosY) * Math.cos(rad) + quadranglePosY;

        double righttopX = (right - quadranglePosX) * Math.cos(rad) - (top - quadranglePosY) * Math.sin(rad) + quadranglePosX;
        double righttopY = (right - quadranglePosX) * Math.sin(rad) + (top - quadranglePosY) * Math.cos(rad) + quadranglePosY;

        double rightunderX = (right - quadranglePosX) * Math.cos(rad) - (under - quadranglePosY) * Math.sin(rad) + quadranglePosX;
        double rightunderY = (right - quadranglePosX) * Math.sin(rad) + (under - quadranglePosY) * Math.cos(rad) + quadranglePosY;

        double leftunderX = (left - quadranglePosX) * Math.cos(rad) - (under - quadranglePosY) * Math.sin(rad) + quadranglePosX;
        double leftunderY = (left - quadranglePosX) * Math.sin(rad) + (under - quadranglePosY) * Math.cos(rad) + quadranglePosY;

        //四角の中に円の中心があるか判定
        if (isQuadrangleHit(centerX, centerY, quadranglePosX, quadranglePosY, quadrangleWidth, quadrangleHeight, angle)) {
            // A circle whose center lies inside the rectangle hits whatever its radius, so this
            // returns before the edge checks, which only measure distance to the boundary
            // segments.
            return true;
        }

        double vec_x_1;
        double vec_y_1;
        double e;
        double c2;
        double b;
        // hankei is the radius, half of the diameter collisionSize. The four edge blocks below
        // walk the corners in the order left-top, right-top, right-under, left-under and back,
        // each using the vector from its start corner to its end corner.
        double hankei = collisionSize / 2;

        //四角の上辺と円の中心の距離を調べる
        vec_x_1 = righttopX - lefttopX;
        vec_y_1 = righttopY - lefttopY;
        // Each edge is measured from its nearest point. A non-positive dot product of (center -
        // start) with the edge vector means the center projects before the start corner, so the
        // start corner's squared distance is compared with the squared radius.
        if ((centerX - lefttopX) * vec_x_1 + (centerY - lefttopY) * vec_y_1 <= 0) {
            if (hankei * hankei >= (centerX - lefttopX) * (centerX - lefttopX) + (centerY - lefttopY) * (centerY - lefttopY)) {
                return true;
            }
        } else if (-vec_x_1 * (centerX - (lefttopX + vec_x_1)) + -vec_y_1 * (centerY - (lefttopY + vec_y_1)) <= 0) {
            // This branch is reached when the dot product of (center - end) with the reversed edge
            // is non-positive, meaning the center projects past the end corner (start plus the
            // edge vector), so that corner's squared distance is used.
            if (hankei * hankei >= (centerX - (lefttopX + vec_x_1)) * (centerX - (lefttopX + vec_x_1)) + (centerY - (lefttopY + vec_y_1)) * (centerY - (lefttopY + vec_y_1))) {
                return true;
            }
        } else {
            // Otherwise the projection falls within the segment. e is the edge length, b is the
            // projection of (center - start) onto the unit edge, and c2 - b² is the squared
            // perpendicular distance by Pythagoras. Example: an edge from (0,0) to (4,0) with the
            // center at (1,3) gives e 4, b 1 and c2 10, so 9, which is a hit for a radius of 3 or
            // more.
            e = (float) Math.sqrt(vec_x_1 * vec_x_1 + vec_y_1 * vec_y_1);
            c2 = (centerX - lefttopX) * (centerX - lefttopX) + (centerY - lefttopY) * (centerY - lefttopY);
            b = (centerX - lefttopX) * (vec_x_1 / e) + (centerY - lefttopY) * (vec_y_1 / e);
            if (hankei * hankei >= c2 - b * b) {
                return true;
            }
        }
        //四角の右辺と円の中心の距離を調べる
        vec_x_1 = rightunderX - righttopX;
        vec_y_1 = rightunderY - righttopY;
        if ((centerX - righttopX) * vec_x_1 + (centerY - righttopY) * vec_y_1 <= 0) {
            if (hankei * hankei >= (centerX - righttopX) * (centerX - righttopX) + (centerY - righttopY) * (centerY - righttopY)) {
                return true;
            }
        } else if (-vec_x_1 * (centerX - (righttopX + vec_x_1)) + -vec_y_1 * (centerY - (righttopY + vec_y_1)) <= 0) {
            if (hankei * hankei >= (centerX - (righttopX + vec_x_1)) * (centerX - (righttopX + vec_x_1)) + (centerY - (righttopY + vec_y_1)) * (centerY - (righttopY + vec_y_1))) {
                return true;
            }
        } else {
            e = (float) Math.sqrt(vec_x_1 * vec_x_1 + vec_y_1 * vec_y_1);
            c2 = (centerX - righttopX) * (centerX - righttopX) + (centerY - righttopY) * (centerY - righttopY);
            b = (centerX - righttopX) * (vec_x_1 / e) + (centerY - righttopY) * (vec_y_1 / e);
            if (hankei * hankei >= c2 - b * b) {
                return true;
            }
        }

        //四角の下辺と円の中心の距離を調べる（端点側は判定しない）
        vec_x_1 = leftunderX - rightunderX;
        vec_y_1 = leftunderY - rightunderY;
        if ((centerX - rightunderX) * vec_x_1 + (centerY - rightunderY) * vec_y_1 <= 0) {
        } else if (-vec_x_1 * (centerX - (rightunderX + vec_x_1)) + -vec_y_1 * (centerY - (rightunderY + vec_y_1)) <= 0) {
        } else {
            e = (float) Math.sqrt(vec_x_1 * vec_x_1 + vec_y_1 * vec_y_1);
            c2 = (centerX - rightunderX) * (centerX - rightunderX) + (centerY - rightunderY) * (centerY - rightunderY);
            b = (centerX - rightunderX) * (vec_x_1 / e) + (centerY - rightunderY) * (vec_y_1 / e);
            if (hankei * hankei >= c2 - b * b) {
                return true;
            }
        }

        //四角の左辺と円の中心の距離を調べる
        vec_x_1 = lefttopX - leftunderX;
        vec_y_1 = lefttopY - leftunderY;
        if ((centerX - leftunderX) * vec_x_1 + (centerY - leftunderY) * vec_y_1 <= 0) {
            if (hankei * hankei >= (centerX - leftunderX) * (centerX - leftunderX) + (centerY - leftunderY) * (centerY - leftunderY)) {
                return true;
            }
        } else if (-vec_x_1 * (centerX - (leftunderX + vec_x_1)) + -vec_y_1 * (centerY - (leftunderY + vec_y_1)) <= 0) {
            if (hankei * hankei >= (centerX - (leftunderX + vec_x_1)) * (centerX - (leftunderX + vec_x_1)) + (centerY - (leftunderY + vec_y_1)) * (centerY - (leftunderY + vec_y_1))) {
                return true;
            }
        } else {
            e = (float) Math.sqrt(vec_x_1 * vec_x_1 + vec_y_1 * vec_y_1);
            c2 = (centerX - leftunderX) * (centerX - leftunderX) + (centerY - leftunderY) * (centerY - leftunderY);
            b = (centerX - leftunderX) * (vec_x_1 / e) + (centerY - leftunderY) * (vec_y_1 / e);
            if (hankei * hankei >= c2 - b * b) {
                return true;
            }
        }

        // Reached when the center is outside the rectangle and no checked edge or corner lies
        // within the radius.
        return false;
    }


    /**
     * 線分同士の交差判定用のメソッド (四角用)
     *
     * @param line1X1 線1の点1のX座標
     * @param line1Y1 線1の点1のY座標
     * @param line1X2 線1の点2のX座標
     * @param line1Y2 線1の点2のY座標
     * @param line2X1 線2の点1のX座標
     * @param line2Y1 線2の点1のY座標
     * @param line2X2 線2の点2のX座標
     * @param line2Y2 線2の点2のY座標
     * @return 交差していれば true
     */
    public static boolean isLineHitToLine(double line1X1, double line1Y1,
                                          double line1X2, double line1Y2,
                                          double line2X1, double line2Y1,
                                          double line2X2, double line2Y2) {

        // 点1の方が点2以上の場合
        if (line1X1 >= line1X2) {
            // 線1の点1のXの方が(線2の点1のXより小さい、かつ線2の点2のXよりも小さい)、または
            //    線1の点2のXの方が((線2の点1のXより大きい、かつ線2の点2のXよりも大きい)
            if ((line1X1 < line2X1 && line1X1 < line2X2)
                    || (line1X2 > line2X1 && line1X2 > line2X2)) {
                // クロスしていないので（当たっていないので）falseをreturn
                return false;
            }
        } else {
            // 線1の点2のXの方が(線2の点1のXより小さい、かつ線2の点2のXよりも小さい)、または
            //    線1の点1のXの方が(線2の点1のXより大きい、かつ線2の点2のXよりも大きい)
            if ((line1X2 < line2X1 && line1X2 < line2X2)
                    || (line1X1 > line2X1 && line1X1 > line2X2)) {
                // クロスしていないので（当たっていないので）falseをreturn
                return false;
            }
        }

        if (line1Y1 >= line1Y2) {
            // 線1の点1のY座標の方が(線2の点1のY座標より小さい、かつ線2の点2のY座標よりも小さい)、
            //    または線1の点2のY座標の方が(線2の点1のY座標より大きい、かつ線2の点2のY座標よりも大きい)
            if ((line1Y1 < line2Y1 && line1Y1 < line2Y2)
                    || (line1Y2 > line2Y1 && line1Y2 > line2Y2)) {
                // クロスしていないので（当たっていないので）falseをreturn
                return false;
            }
        } else {
            // 線1の点2のY座標の方が(線2の点1のY座標より小さい、かつ線2の点2のY座標よりも小さい)
            //    または線1の点1のY座標の方が(線2の点1のY座標より大きい、かつ線2の点2のY座標よりも大きい)
            if ((line1Y2 < line2Y1 && line1Y2 < line2Y2)
                    || (line1Y1 > line2Y1 && line1Y1 > line2Y2)) {
                // クロスしていないので（当たっていないので）falseをreturn
                return false;
            }
        }

        // 線1の点1＆点2と線2の点1の位置関係 × 線1の点1＆点2と線2の点2の位置関係が
        // 正の場合（同じ側にある場合）、２線は交差していない
        if (((line1X1 - line1X2) * (line2Y1 - line1Y1) + (line1Y1 - line1Y2) * (line1X1 - line2X1))
                * ((line1X1 - line1X2) * (line2Y2 - line1Y1) + (line1Y1 - line1Y2) * (line1X1 - line2X2)) > 0) {
            return false;
        }

        // 線2の点1＆点2と線1の点1の位置関係 × 線2の点1＆点2と線1の点2の位置関係が
        // 正の場合（同じ側にある場合）、２線は交差していない
        if (((line2X1 - line2X2) * (line1Y1 - line2Y1) + (line2Y1 - line2Y2) * (line2X1 - line1X1))
                * ((line2X1 - line2X2) * (line1Y2 - line2Y1) + (line2Y1 - line2Y2) * (line2X1 - line1X2)) > 0) {
            return false;
        }

        // An endpoint lying exactly on the other line makes a factor 0, so the product is 0 rather
        // than positive. Touching segments, and collinear ones that passed the range checks,
        // therefore count as crossing.
        return true;
    }


    /**
     * 当たり判定用のメソッド(四角用)
     *
     * @param quadranglePosX1   四角１の位置X
     * @param quadranglePosY1   四角１の位置Y
     * @param quadrangleWidth1  四角１の幅
     * @param quadrangleHeight1 四角１の高さ
     * @param quadrangleAngle1  四角１の角度
     * @param quadranglePosX2   四角２の位置X
     * @param quadranglePosY2   四角２の位置Y
     * @param quadrangleWidth2  四角２の幅
     * @param quadrangleHeight2 四角２の高さ
     * @param quadrangleAngle2  四角２の角度
     * @return 当たり判定結果を真偽値で返す
     */
    public static boolean isQuadrangleHitToQuadrangle(float quadranglePosX1, float quadranglePosY1, float quadrangleWidth1, float quadrangleHeight1, float quadrangleAngle1, float quadranglePosX2, float quadranglePosY2, float quadrangleWidth2, float quadrangleHeight2, float quadrangleAngle2) {

        // とりあえず中心同士の距離で大まかに判定
        if (Math.sqrt((quadranglePosX2 - quadranglePosX1) * (quadranglePosX2 - quadranglePosX1) + (quadranglePosY2 - quadranglePosY1) * (quadranglePosY2 - quadranglePosY1)) > 2) {
            // The same early rejection as in the circle case: centers more than 2 units apart give
            // false before any corner is computed.
            return false;
        }

        // 度数計算
        double rad1 = PhysicsUtil.degreesToRads(quadrangleAngle1);
        double rad2 = PhysicsUtil.degreesToRads(quadrangleAngle2);

        // 四角の頂点
        float left1 = quadranglePosX1 - (quadrangleWidth1 / 2f);
        // Unrotated bounds of box 1 around its own center, with top holding the larger y; box 2
        // below follows the same pattern.
        float right1 = left1 + quadrangleWidth1;
        float top1 = quadranglePosY1 + (quadrangleHeight1 / 2f);
        float under1 = top1 - quadrangleHeight1;

        float left2 = quadranglePosX2 - (quadrangleWidth2 / 2f);
        float right2 = left2 + quadrangleWidth2;
        float top2 = quadranglePosY2 + (quadrangleHeight2 / 2f);
        float under2 = top2 - quadrangleHeight2;

        // Box 1's corners are rotated by rad1 about its center with the same formulas as
        // isQuadrangleHitToCircle; box 2's corners below use rad2 about their own center.
        double lefttopX1 = (left1 - quadranglePosX1) * Math.cos(rad1) - (top1 - quadranglePosY1) * Math.sin(rad1) + quadranglePosX1;
        double lefttopY1 = (left1 - quadranglePosX1) * Math.sin(rad1) + (top1 - quadranglePosY1) * Math.cos(rad1) + quadranglePosY1;

        double righttopX1 = (right1 - quadranglePosX1) * Math.cos(rad1) - (top1 - quadranglePosY1) * Math.sin(rad1) + quadranglePosX1;
        double righttopY1 = (right1 - quadranglePosX1) * Math.sin(rad1) + (top1 - quadranglePosY1) * Math.cos(rad1) + quadranglePosY1;

        double rightunderX1 = (right1 - quadranglePosX1) * Math.cos(rad1) - (under1 - quadranglePosY1) * Math.sin(rad1) + quadranglePosX1;
        double rightunderY1 = (right1 - quadranglePosX1) * Math.sin(rad1) + (under1 - quadranglePosY1) * Math.cos(rad1) + quadranglePosY1;

        double leftunderX1 = (left1 - quadranglePosX1) * Math.cos(rad1) - (under1 - quadranglePosY1) * Math.sin(rad1) + quadranglePosX1;
        double leftunderY1 = (left1 - quadranglePosX1) * Math.sin(rad1) + (under1 - quadranglePosY1) * Math.cos(rad1) + quadranglePosY1;


        double lefttopX2 = (left2 - quadranglePosX2) * Math.cos(rad2) - (top2 - quadranglePosY2) * Math.sin(rad2) + quadranglePosX2;
        double lefttopY2 = (left2 - quadranglePosX2) * Math.sin(rad2) + (top2 - quadranglePosY2) * Math.cos(rad2) + quadranglePosY2;

        double righttopX2 = (right2 - quadranglePosX2) * Math.cos(rad2) - (top2 - quadranglePosY2) * Math.sin(rad2) + quadranglePosX2;
        double righttopY2 = (right2 - quadranglePosX2) * Math.sin(rad2) + (top2 - quadranglePosY2) * Math.cos(rad2) + quadranglePosY2;

        double rightunderX2 = (right2 - quadranglePosX2) * Math.cos(rad2) - (under2 - quadranglePosY2) * Math.sin(rad2) + quadranglePosX2;
        double rightunderY2 = (right2 - quadranglePosX2) * Math.sin(rad2) + (under2 - quadranglePosY2) * Math.cos(rad2) + quadranglePosY2;

        double leftunderX2 = (left2 - quadranglePosX2) * Math.cos(rad2) - (under2 - quadranglePosY2) * Math.sin(rad2) + quadranglePosX2;
        double leftunderY2 = (left2 - quadranglePosX2) * Math.sin(rad2) + (under2 - quadranglePosY2) * Math.cos(rad2) + quadranglePosY2;


        // すべての組み合わせで交差判定を取らねばならん…
        boolean isCollision = false;
        // Each of the four edges of box 1 (left, top, right and bottom, each a corner-to-corner
        // segment) is tested against each of the four edges of box 2, sixteen pairs in all. The
        // else-if chain stops at the first crossing pair, and the numbered comments only label the
        // pairs.
        if (isLineHitToLine(leftunderX1, leftunderY1, lefttopX1, lefttopY1, leftunderX2, leftunderY2, lefttopX2, lefttopY2)) {
            //1
            isCollision = true;

        } else if (isLineHitToLine(leftunderX1, leftunderY1, lefttopX1, lefttopY1, lefttopX2, lefttopY2, righttopX2, righttopY2)) {
            //2
            isCollision = true;

        } else if (isLineHitToLine(leftunderX1, leftunderY1, lefttopX1, lefttopY1, righttopX2, righttopY2, rightunderX2, rightunderY2)) {
            //3
            isCollision = true;

        } else if (isLineHitToLine(leftunderX1, leftunderY1, lefttopX1, lefttopY1, rightunderX2, rightunderY2, leftunderX2, leftunderY2)) {
            //4
            isCollision = true;

        } else if (isLineHitToLine(lefttopX1, lefttopY1, righttopX1, righttopY1, leftunderX2, leftunderY2, lefttopX2, lefttopY2)) {
            //5
            isCollision = true;

        } else if (isLineHitToLine(lefttopX1, lefttopY1, righttopX1, righttopY1, lefttopX2, lefttopY2, righttopX2, righttopY2)) {
            //6
            isCollision = true;

        } else if (isLineHitToLine(lefttopX1, lefttopY1, righttopX1, righttopY1, righttopX2, righttopY2, rightunderX2, rightunderY2)) {
            //7
            isCollision = true;

        } else if (isLineHitToLine(lefttopX1, lefttopY1, righttopX1, righttopY1, rightunderX2, rightunderY2, leftunderX2, leftunderY2)) {
            //8
            isCollision = true;

        } else if (isLineHitToLine(righttopX1, righttopY1, rightunderX1, rightunderY1, leftunderX2, leftunderY2, lefttopX2, lefttopY2)) {
            //9
            isCollision = true;

        } else if (isLineHitToLine(righttopX1, righttopY1, rightunderX1, rightunderY1, lefttopX2, lefttopY2, righttopX2, righttopY2)) {
            //10
            isCollision = true;

        } else if (isLineHitToLine(righttopX1, righttopY1, rightunderX1, rightunderY1, righttopX2, righttopY2, rightunderX2, rightunderY2)) {
            //11
            isCollision = true;

        } else if (isLineHitToLine(righttopX1, righttopY1, rightunderX1, rightunderY1, rightunderX2, rightunderY2, leftunderX2, leftunderY2)) {
            //12
            isCollision = true;

        } else if (isLineHitToLine(rightunderX1, rightunderY1, leftunderX1, leftunderY1, leftunderX2, leftunderY2, lefttopX2, lefttopY2)) {
            //13
            isCollision = true;

        } else if (isLineHitToLine(rightunderX1, rightunderY1, leftunderX1, leftunderY1, lefttopX2, lefttopY2, righttopX2, righttopY2)) {
            //14
            isCollision = true;

        } else if (isLineHitToLine(rightunderX1, rightunderY1, leftunderX1, leftunderY1, righttopX2, righttopY2, rightunderX2, rightunderY2)) {
            //15
            isCollision = true;

        } else if (isLineHitToLine(rightunderX1, rightunderY1, leftunderX1, leftunderY1, rightunderX2, rightunderY2, leftunderX2, leftunderY2)) {
            //16
            isCollision = true;
        }

        // True only when some edge pair crosses or touches according to isLineHitToLine.
        return isCollision;
    }


    /**
     * オブジェクト同士の当たり判定チェック(四角/点対応)
     *
     * @param object1 当たり判定対象オブジェクト1
     * @param object2 当たり判定対象オブジェクト2
     * @return 当たっていれば true , 当たっていなければ false
     */
    public static boolean isHitCheck(BaseAttackObjectAbstract object1, BaseAttackObjectAbstract object2) {

        // Dispatches on object1's collision type, then on object2's. A circle's size is a
        // diameter, and an object whose isExplosion is set uses explosionCollisionSize instead of
        // collisionSize. Rectangles use collisionWidthSize, collisionHeightSize and angle, and
        // every shape here is placed at the object's x and y.
        boolean isCollision = false;

        // 当たり判定による条件分岐
        switch (object1.collisionDetectionType) {
            case COLLISION_DETECTION_TYPE_DOT:
                switch (object2.collisionDetectionType) {
                    // Dot against dot has no test, so the result stays false.
                    case COLLISION_DETECTION_TYPE_DOT:
                        // 点 vs 点の条件はないので何もしない
                        break;

                    case COLLISION_DETECTION_TYPE_CIRCLE:

                        // Point against circle: object2 is the circle, so its center and chosen
                        // diameter go first and object1's position is the point.
                        float collisionSize2 = 0f;
                        if (object2.isExplosion) {
                            collisionSize2 = object2.explosionCollisionSize;
                        } else {
                            collisionSize2 = object2.collisionSize;
                        }
                        // 点 vs 円
                        isCollision = isCircleHit(object2.x, object2.y, object1.x, object1.y, collisionSize2);
                        break;

                    // isQuadrangleHit takes the point first and the rectangle second, so object1,
                    // the dot, leads here.
                    case COLLISION_DETECTION_TYPE_QUADRANGLE:
                        // 点 vs 四角
                        isCollision = isQuadrangleHit(object1.x, object1.y, object2.x, object2.y, object2.collisionWidthSize, object2.collisionHeightSize, object2.angle);
                        break;

                    // A type on object2 other than 0, 1 or 2 logs a warning and counts as no hit.
                    default:
                        Log.w(TAG, "当たり判定例外検知");
                        isCollision = false;
                        break;
                }
                break;

            case COLLISION_DETECTION_TYPE_CIRCLE:

                switch (object2.collisionDetectionType) {
                    case COLLISION_DETECTION_TYPE_DOT:

                        // The mirror of the dot-against-circle case: here object1 is the circle
                        // and object2's position is the point.
                        float collisionSize1 = 0f;
                        if (object1.isExplosion) {
                            collisionSize1 = object1.explosionCollisionSize;
                        } else {
                            collisionSize1 = object1.collisionSize;
                        }
                        // 円 vs 点
                        isCollision = isCircleHit(object1.x, object1.y, object2.x, object2.y, collisionSize1);
                        break;

                    case COLLISION_DETECTION_TYPE_CIRCLE:

                        // Each side picks its own diameter, so an exploding object is tested with
                        // its explosion size against the other object's normal or explosion size.
                        float collisionSize1_Circle = 0f;
                        if (object1.isExplosion) {
                            collisionSize1_Circle = object1.explosionCollisionSize;
                        } else {
                            collisionSize1_Circle = object1.collisionSize;
                        }
                        float collisionSize2_Circle = 0f;
                        if (object2.isExplosion) {
                            collisionSize2_Circle = object2.explosionCollisionSize;
                        } else {
                            collisionSize2_Circle = object2.collisionSize;
                        }
                        // 円 vs 円
                        isCollision = isCircleHitToCircle(
                                object1.x, object1.y, collisionSize1_Circle,
                                object2.x, object2.y, collisionSize2_Circle
                        );
                        break;

                    case COLLISION_DETECTION_TYPE_QUADRANGLE:

                        // isQuadrangleHitToCircle takes the circle first, which here is object1.
                        float collisionSize1_Circle2 = 0f;
                        if (object1.isExplosion) {
                            collisionSize1_Circle2 = object1.explosionCollisionSize;
                        } else {
                            collisionSize1_Circle2 = object1.collisionSize;
                        }
                        // 円 vs 四角
                        isCollision = isQuadrangleHitToCircle(
                                object1.x, object1.y, collisionSize1_Circle2,
                                object2.x, object2.y, object2.collisionWidthSize, object2.collisionHeightSize, object2.angle
                        );
                        break;

                    default:
                        Log.w(TAG, "当たり判定例外検知");
                        isCollision = false;
                        break;
                }
                break;

            case COLLISION_DETECTION_TYPE_QUADRANGLE:
                switch (object2.collisionDetectionType) {
                    // The rectangle is object1 here, so the arguments are swapped to keep
                    // isQuadrangleHit's point-first order.
                    case COLLISION_DETECTION_TYPE_DOT:
                        // 四角 vs 点
                        isCollision = isQuadrangleHit(object2.x, object2.y, object1.x, object1.y, object1.collisionWidthSize, object1.collisionHeightSize, object1.angle);
                        break;

                    case COLLISION_DETECTION_TYPE_CIRCLE:

                        // The circle (object2) again goes first. Only a circle's size depends on
                        // isExplosion; rectangles always use their width and height.
                        float collisionSize2_QuadrangleToCircle = 0f;
                        if (object2.isExplosion) {
                            collisionSize2_QuadrangleToCircle = object2.explosionCollisionSize;
                        } else {
                            collisionSize2_QuadrangleToCircle = object2.collisionSize;
                        }
                        // 四角 vs 円
                        isCollision = isQuadrangleHitToCircle(
                                object2.x, object2.y, collisionSize2_QuadrangleToCircle,
                                object1.x, object1.y, object1.collisionWidthSize, object1.collisionHeightSize, object1.angle
                        );
                        break;

                    // Edge-pair test between both rotated rectangles, each with its own angle.
                    case COLLISION_DETECTION_TYPE_QUADRANGLE:
                        // 四角 vs 四角
                        isCollision = isQuadrangleHitToQuadrangle(
                                object1.x, object1.y, object1.collisionWidthSize, object1.collisionHeightSize, object1.angle,
                                object2.x, object2.y, object2.collisionWidthSize, object2.collisionHeightSize, object2.angle
                        );
                        break;

                    default:
                        Log.w(TAG, "当たり判定例外検知");
                        isCollision = false;
                        break;
                }
                break;

            // An unknown type on object1 logs a warning and returns false without examining
            // object2.
            default:
                Log.w(TAG, "当たり判定例外検知");
                isCollision = false;
                break;

        }
        return isCollision;
    }

    /**
     * オブジェクト同士の当たり判定チェック(戦車/他オブジェクト対応)
     *
     * @param object     当たり判定対象オブジェクト1
     * @param objectBase 当たり判定対象オブジェクト2
     * @return 当たっていれば true , 当たっていなければ false
     */
    public static boolean isHitCheck(BaseAttackObjectAbstract object, BaseUnitAbstracter objectBase) {
        // The same dispatch as the overload for two attack objects, with two differences.
        // objectBase is placed at collisionDetectionPosX and collisionDetectionPosY rather than
        // its x and y, and its circle always uses collisionSize. Only the attack object's circle
        // diameter follows isExplosion.
        boolean isCollision = false;

        // 当たり判定による条件分岐
        switch (object.collisionDetectionType) {
            case COLLISION_DETECTION_TYPE_DOT:
                switch (objectBase.collisionDetectionType) {
                    case COLLISION_DETECTION_TYPE_DOT:
                        // 点 vs 点の条件はないので何もしない
                        break;

                    // objectBase is the circle here, so its detection position and diameter come
                    // first and the attack object's position is the point.
                    case COLLISION_DETECTION_TYPE_CIRCLE:
                        // 点 vs 円
                        isCollision = isCircleHit(objectBase.collisionDetectionPosX, objectBase.collisionDetectionPosY, object.x, object.y, objectBase.collisionSize);
                        break;

                    case COLLISION_DETECTION_TYPE_QUADRANGLE:
                        // 点 vs 四角
                        isCollision = isQuadrangleHit(object.x, object.y, objectBase.collisionDetectionPosX, objectBase.collisionDetectionPosY, objectBase.collisionWidthSize, objectBase.collisionHeightSize, objectBase.angle);
                        break;

                    default:
                        Log.w(TAG, "当たり判定例外検知");
                        isCollision = false;
                        break;
                }
                break;

            case COLLISION_DETECTION_TYPE_CIRCLE:
                switch (objectBase.collisionDetectionType) {
                    // The attack object is the circle, and objectBase's detection position is the
                    // point.
                    case COLLISION_DETECTION_TYPE_DOT:
                        // 円 vs 点

                        float collisionSize_Circle = 0f;
                        if (object.isExplosion) {
                            collisionSize_Circle = object.explosionCollisionSize;
                        } else {
                            collisionSize_Circle = object.collisionSize;
                        }
                        isCollision = isCircleHit(object.x, object.y, objectBase.collisionDetectionPosX, objectBase.collisionDetectionPosY, collisionSize_Circle);
                        break;

                    case COLLISION_DETECTION_TYPE_CIRCLE:

                        float collisionSize_Circle1_Circle = 0f;
                        if (object.isExplosion) {
                            collisionSize_Circle1_Circle = object.explosionCollisionSize;
                        } else {
                            collisionSize_Circle1_Circle = object.collisionSize;
                        }
                        // 円 vs 円
                        isCollision = isCircleHitToCircle(
                                object.x, object.y, collisionSize_Circle1_Circle,
                                objectBase.collisionDetectionPosX, objectBase.collisionDetectionPosY, objectBase.collisionSize
                        );
                        break;

                    case COLLISION_DETECTION_TYPE_QUADRANGLE:

                        float collisionSize_Circle2_Circle = 0f;
                        if (object.isExplosion) {
                            collisionSize_Circle2_Circle = object.explosionCollisionSize;
                        } else {
                            collisionSize_Circle2_Circle = object.collisionSize;
                        }
                        // 円 vs 四角
                        isCollision = isQuadrangleHitToCircle(
                                object.x, object.y, collisionSize_Circle2_Circle,
                                objectBase.collisionDetectionPosX, objectBase.collisionDetectionPosY, objectBase.collisionWidthSize, objectBase.collisionHeightSize, objectBase.angle
                        );
                        break;

                    default:
                        Log.w(TAG, "当たり判定例外検知");
                        isCollision = false;
                        break;
                }
                break;

            case COLLISION_DETECTION_TYPE_QUADRANGLE:
                switch (objectBase.collisionDetectionType) {
                    // In isQuadrangleHit's point-first order, objectBase's detection position is
                    // the point and the attack object is the rectangle.
                    case COLLISION_DETECTION_TYPE_DOT:
                        // 四角 vs 点
                        isCollision = isQuadrangleHit(objectBase.collisionDetectionPosX, objectBase.collisionDetectionPosY, object.x, object.y, object.collisionWidthSize, object.collisionHeightSize, object.angle);
                        break;

                    // objectBase is the circle and goes first, with collisionSize as its diameter;
                    // the attack object supplies the rectangle.
                    case COLLISION_DETECTION_TYPE_CIRCLE:
                        // 四角 vs 円
                        isCollision = isQuadrangleHitToCircle(
                                objectBase.collisionDetectionPosX, objectBase.collisionDetectionPosY, objectBase.collisionSize,
                                object.x, object.y, object.collisionWidthSize, object.collisionHeightSize, object.angle
                        );
                        break;

                    case COLLISION_DETECTION_TYPE_QUADRANGLE:
                        // 四角 vs 四角
                        isCollision = isQuadrangleHitToQuadrangle(
                                object.x, object.y, object.collisionWidthSize, object.collisionHeightSize, object.angle,
                                objectBase.collisionDetectionPosX, objectBase.collisionDetectionPosY, objectBase.collisionWidthSize, objectBase.collisionHeightSize, objectBase.angle
                        );
                        break;

                    default:
                        Log.w(TAG, "当たり判定例外検知");
                        isCollision = false;
                        break;
                }
                break;

            // An unknown type on the attack object logs a warning and yields false.
            default:
                Log.w(TAG, "当たり判定例外検知");
                isCollision = false;
                break;

        }
        return isCollision;
    }


    /**
     * 攻撃オブジェクトと戦車との当たり判定
     * armyIdentificationが0なら敵戦車、それ以外なら味方戦車と判定する
     *
     * @param object
     * @return
     */
    public static boolean isHitCheck(BaseAttackObjectAbstract object) {
        // Tests one attack object against a tank manager rather than a single other object. The
        // manager is chosen by armyIdentification, and the per-tank comparison is done inside the
        // manager's method.
        boolean isCollision = false;

        float collisionSize = 0f;

        switch (object.collisionDetectionType) {

            // Dot-shaped attack objects never hit tanks here: the break leaves the result false.
            case COLLISION_DETECTION_TYPE_DOT:

                // 点の当たり判定は行わない
                break;

            case COLLISION_DETECTION_TYPE_CIRCLE:

                // 爆発フラグがある場合は爆発当たり判定サイズ
                if (object.isExplosion) {
                    collisionSize = object.explosionCollisionSize;
                } else {
                    collisionSize = object.collisionSize;
                }
                // armyIdentification 0 selects EnemyTankManager and any other value selects
                // TankManager. The diameter picked from isExplosion is passed separately from the
                // object.
                isCollision = (object.armyIdentification == 0) ? EnemyTankManager.collisionCheckCircle(object, collisionSize) : TankManager.collisionCheckCircle(object, collisionSize);
                break;


            case COLLISION_DETECTION_TYPE_QUADRANGLE:

                // Rectangle objects pass no separate size, and the same armyIdentification rule
                // picks the manager.
                isCollision = (object.armyIdentification == 0) ? EnemyTankManager.collisionCheckQuadrangle(object) : TankManager.collisionCheckQuadrangle(object);
                break;

            // Unknown types log a warning while isCollision stays false.
            default:
                Log.w(TAG, "当たり判定例外検知");
                break;
        }

        return isCollision;
    }


    /**
     * ユニットの立ち位置と、別ユニットの当たり判定四角との当たり判定チェック
     *
     * @param unit
     * @param checkUnit
     * @return
     */
    public static boolean isHitCheck(BaseUnitAbstracter unit, BaseUnitAbstracter checkUnit) {

        // The unit's standing point (standPos[0] as x, standPos[1] as y) is tested against
        // checkUnit's rotated detection rectangle. The unit's own collision shape is not
        // consulted, and checkUnit is treated as a rectangle whatever its collisionDetectionType
        // is.
        boolean isHit;
        // 点：unitのstandPos, 四角：checkUnitの当たり判定位置、幅、高さ、角度
        isHit = isQuadrangleHit(unit.standPos[0], unit.standPos[1], checkUnit.collisionDetectionPosX, checkUnit.collisionDetectionPosY, checkUnit.collisionWidthSize, checkUnit.collisionHeightSize, checkUnit.angle);

        return isHit;
    }

}
