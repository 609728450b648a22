/*
 * Models 2D motion as Vector2 velocity objects that callers step once per frame. onUpdate can
 * scale the vector for a set number of steps, then pulls y down by a gravity term that grows with
 * each step, and keeps degrees in line with the new direction. All vectors share the static
 * WorldGravity, so setWorldGravity changes the next update of every vector. The static helpers
 * convert between degrees and radians, and dotProduct combines the components of two vectors.
 */
package jp.milazo.android.alice.system;

import java.io.Serializable;

/**
 * 物理演算クラス
 *
 */
public class PhysicsUtil {

    // 重力加速度
    private static double WorldGravity = 0.001;

    public static class Vector2 implements Serializable{

        public double degrees;
        public double magnitude;
        public double weight;
        public double x;
        public double y;

        public boolean onGravity;
        public boolean firstAddGravity;

        /**
         * Step number multiplied into the gravity term. The constructor and onGravity() reset it
         * to 1, and each gravity step raises it by one, so the downward pull grows linearly.
         */
        public int addGravityCounter;

        private double accelerationX;
        private double accelerationY;
        private double accelerationPower;
        /**
         * An accelerationCount of 0 turns the scaling in onUpdate off; accelerationCounter counts
         * the steps already scaled.
         */
        private int accelerationCount = 0;
        private int accelerationCounter = 0;

        /**
         * Converts polar input to components: degrees 90 with magnitude 2 gives x of about 0 and y
         * of 2. Gravity ends up on only when weight is non-zero.
         */
        public Vector2(double x, double y, double degrees, double magnitude, double weight){

            this.degrees = degrees;
            this.magnitude = magnitude;
            this.weight = weight;

            addGravityCounter = 1;

            onGravity = true;

            double radian = degreesToRads(degrees);
            this.x = Math.cos(radian);
            this.y = Math.sin(radian);

            this.x *= magnitude;
            this.y *= magnitude;

            if(weight != 0){
                onGravity = true;
            }else{
                onGravity = false;
            }
        }

        /**
         * Recomputes x and y from the new polar values as the constructor does, but leaves the
         * gravity state and counters untouched.
         */
        public void setValues(double degrees, double magnitude, double weight){
            this.degrees = degrees;
            this.magnitude = magnitude;
            this.weight = weight;

            double radian = degreesToRads(degrees);
            this.x = Math.cos(radian);
            this.y = Math.sin(radian);

            this.x *= magnitude;
            this.y *= magnitude;
        }

        public void onUpdate(){

            // Runs while accelerationCounter is at most accelerationCount, so onAcceleration(0.1,
            // 3) scales the vector by 1.1 on four updates in a row before stopping.
            if(accelerationCount != 0 && accelerationCount >= accelerationCounter){
                x += x * accelerationPower;
                y += y * accelerationPower;
                accelerationCounter++;
            }

            if(onGravity){

                // With firstAddGravity false the half factor applies: WorldGravity 0.001 and
                // weight 2 take 0.001, 0.002 and 0.003 off y on the first three updates.
                if(!firstAddGravity) {
                    y -= WorldGravity * 0.5 * weight * addGravityCounter;
                }else{
                    y -= WorldGravity * weight * addGravityCounter;
                }
                addGravityCounter++;

            }
            // atan2 keeps degrees between -180 and 180 and matching the current x and y; magnitude
            // is not recomputed.
            degrees = Math.atan2(y, x) * 180 / Math.PI;
        }

        /**
         * Stores the value only; x and y keep their current length.
         */
        public void setMagnitude(double magnitude) {
            this.magnitude = magnitude;
        }

        public void onAcceleration(double paramPower, int paramCount){
            accelerationCounter = 0;
            accelerationPower = paramPower;
            accelerationCount = paramCount;
        }

        public void resetAccelerationPower(){
            accelerationX = 0;
            accelerationY = 0;
        }

        /**
         * Restarts the gravity ramp from step 1 with the half factor.
         */
        public void onGravity() {
            onGravity = true;
            firstAddGravity = false;
            addGravityCounter = 1;
        }

        public void offGravity() {
            onGravity = false;
        }

        /**
         * Changes only the stored angle; the components, and so the real direction, stay as they
         * are.
         */
        public void resetAngle(double degrees) {
            this.degrees = degrees;
        }

        public double getVectorLength() {

            double vectorLength = Math.pow(x*x + (y*y), 0.5);
            return vectorLength;
        }

        /**
         * ベクトルをラジアン単位で回転
         * @param radian
         */
        public void rotateVector(double radian) {

            // x is saved first because the y formula needs its value from before the rotation;
            // positive radians turn counterclockwise.
            double oldX = x;
            x = oldX * Math.cos(radian) - y * Math.sin(radian);
            y = oldX * Math.sin(radian) + y * Math.cos(radian);
        }

        public void addVector(Vector2 vector2) {
            x += vector2.x;
            y += vector2.y;
            degrees = Math.atan2(y, x) * 180 / Math.PI;
        }
    }

    /**
     * ラジアンを角度に変換
     */
    public static double radsToDegrees(double radian){
        double degrees = (180.0 / Math.PI) * radian;
        return degrees;
    }

    /**
     * 角度をラジアンに変換
     */
    public static double degreesToRads(double degrees){
        double radian = (Math.PI / 180) * degrees;
        return radian;
    }

    /**
     * The float is widened to double and applies to every Vector2, since WorldGravity is static.
     */
    public static void setWorldGravity(float gravity){
        WorldGravity = gravity;
    }

    public static double dotProduct(Vector2 val1, Vector2 val2){
        double result = (val1.x * val2.x) + (val1.y * val2.y);
        return result;
    }
}
