/*
 * Keeps one enemy tank and its collision geometry in static state, and answers position, size,
 * hit-point and hit queries about it for the rest of the game. onCreateTank builds the tank and
 * copies the chosen tank's collision points from TankManager, mirrored left-right. onUpdate then
 * moves the tank by its vector each frame and shifts the copied points by the same amount, so the
 * queries read world coordinates. The bounds getters and the three collision checks all scan that
 * one shared point list, running a padded bounding-box test before the triangle, segment-circle or
 * rotated-rectangle test. onDeleteManager releases everything; many methods dereference the tank
 * without a null check, so they need onCreateTank first.
 */
package jp.milazo.android.alice.tank;

import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class EnemyTankManager {
	private static final String TAG = EnemyTankManager.class.getSimpleName();
	//現在のタンク
	private static int tankNumber;
	//タンクのインスタンス
	private static BaseTankAbstracter tank;
	//衝突判定用ポジションインスタンス
	private static ArrayList<float[]> tankCollisionPositionsNowSelect;
	//衝突判定用形ポリゴンインデックスインスタンス
	private static ArrayList<int[]> tankCollisionIndexsNowSelect;
	//衝突判定用円形インデックスインスタンス
	private static ArrayList<int[]> tankCollisionCircleIndexsNowSelect;

	/**
	 * Discards any previous tank and lists, builds a Tank01 from resmng and runs onInitialization
	 * to fill the collision lists. tankNumber is set to 0 only after that call, so the copy uses
	 * whatever tankNumber held before: 0 on first use, since static ints start at 0.
	 */
	public static void onCreateTank(ResourceManager resmng) {
		if(tank != null) {
			tank = null;
		}
		if(tankCollisionPositionsNowSelect != null) {
			tankCollisionPositionsNowSelect.clear();
			tankCollisionPositionsNowSelect = null;
		}
		if(tankCollisionIndexsNowSelect != null) {
			tankCollisionIndexsNowSelect.clear();
			tankCollisionIndexsNowSelect = null;
		}
		if(tankCollisionCircleIndexsNowSelect != null) {
			tankCollisionCircleIndexsNowSelect.clear();
			tankCollisionCircleIndexsNowSelect = null;
		}
		tank = new Tank01(resmng);
		onInitialization();
		tankNumber = 0;
	}

	/**
	 * Mirrors every point about x = 0 by negating x, so the model outline faces the other way; y
	 * and z stay as they are. It must run on fresh model-space copies, before scaling and
	 * translation, because negating already translated points would also flip the tank's position.
	 */
	public static void reverseTank() {
		if(tankCollisionPositionsNowSelect == null){
			return;
		}
		int size = 0;
		size = tankCollisionPositionsNowSelect.size();
		if(size == 0){
			return;
		}
		for(int i = 0; i < size; i++) {
			tankCollisionPositionsNowSelect.get(i)[0]*=-1f;
		}
	}

	/**
	 * Needs a live tank: there is no null check, so a call before onCreateTank or after
	 * onDeleteManager throws NullPointerException.
	 */
	public static void onDraw(GL11 gl) {
		tank.onDraw(gl);
	}

	/**
	 * Resets the tank, sets its vector with -180 and its angle to 180, then rebuilds the three
	 * lists from TankManager's tables at tankNumber.
	 */
	public static void onInitialization() {
		//タンクの初期化
		tank.onInitialization();
		//ベクトルの初期化
		tank.vectorInitialization(-180);
		//ここで回転の変数を入れる。
		tank.angle = 180f;
		int size = 0;
		//衝突判定用座標ArrayListの初期化
		tankCollisionPositionsNowSelect = new ArrayList<float[]>();
		//衝突判定用座標に選ばれたタンクの値を設定する。
		size = TankManager.tankCollisionPositions.get(tankNumber).size();
		// Each point is copied into a new float[3], so the mirroring and moves done here never
		// touch TankManager's shared arrays. The two index lists below are new lists holding the
		// same int[] objects, which this class only reads.
		for(int i = 0; i<size; i++){
			float[] temp = {TankManager.tankCollisionPositions.get(tankNumber).get(i)[0],
							TankManager.tankCollisionPositions.get(tankNumber).get(i)[1],
							TankManager.tankCollisionPositions.get(tankNumber).get(i)[2]};
			tankCollisionPositionsNowSelect.add(temp);
		}
		//形ポリゴン衝突判定用ArrayListの初期化
		tankCollisionIndexsNowSelect = new ArrayList<int[]>(TankManager.tankCollisionIndexs.get(tankNumber));
		//円形衝突判定用ArrayListの初期化
		tankCollisionCircleIndexsNowSelect = new ArrayList<int[]>(TankManager.tankCollisionCircleIndexs.get(tankNumber));

		//衝突位置を反転させる。(敵タンクの場合のみ)
		reverseTank();
	}

	/**
	 * Treats tank.vector as this frame's displacement. After the vector and the tank update, its x
	 * and y are added to the tank position and to every collision point, and the same pair is
	 * returned in a new array. Example: a vector of (0.05, 0) moves tank.x from 3.0 to 3.05 and
	 * every point's x by 0.05.
	 */
	public static float[] onUpdate() {
		//ベクトルを更新する。
		tank.vector.onUpdate();
		//タンクの移動情報からタンクの物理的な移動情報を更新する。
		tank.onUpdate();
		//タンクの位置情報から当たり判定の位置情報を更新する。
		addTankPosition((float)tank.vector.x, (float)tank.vector.y);

		float[] temp = {(float)tank.vector.x, (float)tank.vector.y};
		return temp;
	}

	/**
	 * Forwards the tank's quake value to EnemyUnitManager.addDrawingPos, with 0 as the first
	 * argument.
	 */
	public static void UnitQuakeAdd() {
		EnemyUnitManager.addDrawingPos(0, tank.quake);
	}

	/**
	 * Derives motion settings from the gap between TankManager's right point and this tank's left
	 * point plus 0.3, made positive and then halved. Example: right 2.0 and left 5.0 give -2.7,
	 * then 2.7, then 1.35. firstSpeed is then 1.35 / 1800 = 0.00075 and acceleration is -0.000025,
	 * with accCount set to 30.
	 */
	public static void setTankTankDistance(){
		tank.distance = TankManager.getTankRightPoint() - EnemyTankManager.getTankLeftPoint() + 0.3f;
		if(tank.distance < 0) {
			tank.distance = Math.abs(tank.distance);
		}
		//速度の半分は距離を消化しないといけない。
		tank.distance /= 2;
		//速度の初期化
		//初速
		double firstSpeed = tank.distance / 1800;
		//加速度
		tank.acceleration = -(firstSpeed / 30);
		//乗数回無しを消す
		tank.noCountFlag = 0;
		//加速回数を設定する
		tank.accCount = 30;
	}


	/**
	 * Absolute placement. Unlike addTankPosition, the collision points are rebuilt from the model
	 * data rather than shifted. Any earlier movement of the points is discarded, and they end up
	 * mirrored, scaled and placed at (x, y).
	 */
	public static void setTankPosition(float x, float y) {
		tank.x = x;
		tank.y = y;
		//タンクの位置情報から当たり判定の位置情報を更新する。
		setPositions(x, y);
	}

	/**
	 * Relative move: the same delta goes to tank.x/y and to every collision point, which keeps the
	 * two in step without a rebuild.
	 */
	public static void addTankPosition(float x, float y) {
		tank.x += x;
		tank.y += y;
		//タンクの位置情報から当たり判定の位置情報を更新する。
		setPositionsAdd(x, y);
	}

	public static float[] getTankPosition() {
		float[] temp = {tank.x, tank.y};
		return temp;
	}

	/**
	 * Returns 0 when there is no tank or point list. Otherwise it adds half the back-minus-left
	 * width to the left point, the midpoint, and takes the absolute value.
	 */
	public static float getTankCenter() {
		//タンクの各位置情報を取得する。（相対位置）
		float temp = 0f;
		if(tank == null) return temp;
		if(tankCollisionPositionsNowSelect == null) return temp;
		// Example: a left point of -3 and a back point of -1 give (-1 - -3) / 2 + -3 = -2, which
		// is returned as 2.
		temp = Math.abs((EnemyTankManager.getTankBackPoint() - EnemyTankManager.getTankLeftPoint()) / 2 + EnemyTankManager.getTankLeftPoint());
		return temp;
	}

	public static int getTankHitpoint() {
		//タンクのヒットポイントを取得する
		return tank.hitPoint;
	}

	public static float getTankHitpointSize() {
		//タンクのヒットポイントのサイズを取得する。
		return tank.hitPointSize;
	}

	public static int getTankHitpointMax() {
		//タンクの最大ヒットポイントを取得する。
		return tank.hitPointMax;
	}

	public static float getTankHitpointRevisionPos() {
		//ヒットポイント表示の補正位置を取得する。
		return tank.revisionPos;
	}

	public static float getTankHitpointDefault() {
		return tank.hitPointSizeDefault;
	}

	/**
	 * Scales tank.border by the tank width and subtracts the result from tank.x. Example: border
	 * 0.5, width 2 and x 1 give 0.
	 */
	public static float getTankBorder() {
		return -tank.border * tank.width + tank.x;
	}

	/**
	 * Returns the lowest y among the collision points. The search starts at tank.y, so the result
	 * is never above tank.y; it is 0 when there is no tank or list.
	 */
	public static float getTankBasePoint() {
		//タンクのフィールドライン設置地点を算出する。（絶対位置）
		float y = 0f;
		if(tank == null) return y;
		if(tankCollisionPositionsNowSelect == null) return y;
		y = tank.y;
		int size = tankCollisionPositionsNowSelect.size();
		for(int i=0; i<size; i++) {
			if(y > tankCollisionPositionsNowSelect.get(i)[1]) {
				y = (float)(tankCollisionPositionsNowSelect.get(i)[1]);
			}
		}
		return y;
	}

	/**
	 * Returns the lowest x among the points. The search is seeded with tank.x, so the result is at
	 * most tank.x; it is 0 when there is no tank or list.
	 */
	public static float getTankLeftPoint() {
		//タンクの左側の位置情報を取得する。（絶対位置）
		float x = 0f;
		if(tank == null) return x;
		if(tankCollisionPositionsNowSelect == null) return x;
		x = (float)tank.x;
		int size = tankCollisionPositionsNowSelect.size();
		for(int i=0; i<size; i++) {
			if(x > tankCollisionPositionsNowSelect.get(i)[0]) {
				x = (float)(tankCollisionPositionsNowSelect.get(i)[0]);
			}
		}
		return x;
	}

	/**
	 * Returns the highest x among the points. The search is seeded with tank.x, so the result is
	 * at least tank.x; it is 0 when there is no tank or list.
	 */
	public static float getTankBackPoint() {
		//タンクの右側の位置情報を取得する。（絶対位置）
		float x = 0f;
		if(tank == null) return x;
		if(tankCollisionPositionsNowSelect == null) return x;
		x = (float)tank.x;
		int size = tankCollisionPositionsNowSelect.size();
		for(int i=0; i<size; i++) {
			if(x < tankCollisionPositionsNowSelect.get(i)[0]) {
				x = (float)(tankCollisionPositionsNowSelect.get(i)[0]);
			}
		}
		return x;
	}

	public static int getTankNumber() {
		//選択されたタンクの種類を取得する。
		return tankNumber;
	}

	/**
	 * Returns the vertical extent of the points together with tank.y, since both the max and the
	 * min start at tank.y. Example: points at y 0.5 and 1.5 give 1.0 when tank.y is 1.0, but 1.5
	 * when tank.y is 2.0.
	 */
	public static float getTankHeight() {
		//タンクの各位置情報を取得する。（相対位置）
		float y = 0f;
		if(tank == null) return y;
		if(tankCollisionPositionsNowSelect == null) return y;
		//最大値
		float yMax = (float)tank.y;
		//最小値
		float yMin = (float)tank.y;
		int size = tankCollisionPositionsNowSelect.size();
		for(int i=0; i<size; i++) {
			if(yMax < tankCollisionPositionsNowSelect.get(i)[1]) {
				yMax = (float)(tankCollisionPositionsNowSelect.get(i)[1]);
			}
		}
		for(int i=0; i<size; i++) {
			if(yMin > tankCollisionPositionsNowSelect.get(i)[1]) {
				yMin = (float)(tankCollisionPositionsNowSelect.get(i)[1]);
			}
		}
		float height = Math.abs(yMax - yMin);
		return height;
	}


	/**
	 * Rebuilds the world points from model data: copy, mirror, multiply by width and height, zero
	 * z, then add (x, y). It does nothing while the list is missing or empty, so it cannot place
	 * points before onInitialization has filled them. It reads model row tank.tankNum - 1,
	 * treating tankNum as one-based, while onInitialization indexes by tankNumber.
	 */
	private static void setPositions(float x, float y) {
		if(tankCollisionPositionsNowSelect == null || tankCollisionPositionsNowSelect.size() == 0) {
			return;
		}
		int size = 0;

		//衝突判定用座標ArrayListの初期化
		tankCollisionPositionsNowSelect = new ArrayList<float[]>();
		//衝突判定用座標に選ばれたタンクの値を設定する。
		int defsize = TankManager.tankCollisionPositions.get(tank.tankNum - 1).size();
		for(int i = 0; i<defsize; i++){
			float[] temp = {TankManager.tankCollisionPositions.get(tank.tankNum - 1).get(i)[0],
							TankManager.tankCollisionPositions.get(tank.tankNum - 1).get(i)[1],
							TankManager.tankCollisionPositions.get(tank.tankNum - 1).get(i)[2]};
			tankCollisionPositionsNowSelect.add(temp);
		}
		//衝突位置を反転させる。(敵タンクの場合のみ)
		reverseTank();

		size = tankCollisionPositionsNowSelect.size();

		// Example: model point (1, 0.5) is mirrored to (-1, 0.5). With width 2 and height 2 it
		// becomes (-2, 1), and with x 10 and y 0 it ends at (8, 1).
		for(int i=0; i<size; i++) {
			//タンクの拡大率を掛ける
			tankCollisionPositionsNowSelect.get(i)[0] *= tank.width;
			tankCollisionPositionsNowSelect.get(i)[1] *= tank.height;
			// z is multiplied by 0 so collision work stays in 2D; the later += 0f keeps it at 0.
			tankCollisionPositionsNowSelect.get(i)[2] *= 0f;
		}
		for(int i=0; i<size; i++) {
			//タンクの移動量を足し算していく。
			tankCollisionPositionsNowSelect.get(i)[0] += x;
			tankCollisionPositionsNowSelect.get(i)[1] += y;
			tankCollisionPositionsNowSelect.get(i)[2] += 0f;
		}
	}
	/**
	 * Shifts every stored point by the delta. A null or empty list is left alone.
	 */
	private static void setPositionsAdd(float x, float y) {
		if(tankCollisionPositionsNowSelect == null) {
			return;
		}
		int size = 0;
		size = tankCollisionPositionsNowSelect.size();
		if(size != 0) {
			for(int i=0; i<size; i++) {
				//タンクの移動量を足し算していく。
				tankCollisionPositionsNowSelect.get(i)[0] += x;
				tankCollisionPositionsNowSelect.get(i)[1] += y;
				tankCollisionPositionsNowSelect.get(i)[2] += 0f;
			}
		}
	}

	/**
	 * Rescales the stored world points in place: each coordinate is multiplied by the new size and
	 * by the reciprocal of the old size. Example: old width 2, new width 3 and x 4 give 4 * 3 *
	 * 0.5 = 6. tank.width and tank.height are updated only when the list holds points.
	 */
	public static void setScale(float width, float height) {
		if(tankCollisionPositionsNowSelect == null) {
			return;
		}
		int size = 0;
		size = tankCollisionPositionsNowSelect.size();
		if(size != 0) {
			// The reciprocals are taken before tank.width and tank.height are overwritten. In the
			// other order the new size would cancel itself and leave the points unchanged.
			float defaultWidth = 1f / tank.width;
			float defaultHeight = 1f / tank.height;
			tank.width = width;
			tank.height = height;
			for(int i=0; i<size; i++) {
				//前回の拡大率を戻して新しい拡大率を掛ける。
				tankCollisionPositionsNowSelect.get(i)[0] = tankCollisionPositionsNowSelect.get(i)[0] * width * defaultWidth;
				tankCollisionPositionsNowSelect.get(i)[1] = tankCollisionPositionsNowSelect.get(i)[1] * height * defaultHeight;
				tankCollisionPositionsNowSelect.get(i)[2] *= 0f;
			}
		}
	}

	/**
	 * Calls onDestroy on the tank before dropping it, while onCreateTank only drops the old
	 * reference. Afterwards the bounds getters return 0 and the collision checks report no hit,
	 * while unchecked methods such as onDraw throw.
	 */
	public static void onDeleteManager() {
		if(tank!=null) {
			tank.onDestroy();
			tank = null;
		}
		if(tankCollisionPositionsNowSelect!=null) {
			tankCollisionPositionsNowSelect.clear();
			tankCollisionPositionsNowSelect = null;
		}
		if(tankCollisionIndexsNowSelect!=null) {
			tankCollisionIndexsNowSelect.clear();
			tankCollisionIndexsNowSelect = null;
		}
		if(tankCollisionCircleIndexsNowSelect!=null) {
			tankCollisionCircleIndexsNowSelect.clear();
			tankCollisionCircleIndexsNowSelect = null;
		}
	}

	/**
	 * Finds the height at which a point at (pos_x, pos_y) settles on the tank's triangulated
	 * outline. While the point lies inside any triangle, its y is lifted onto an edge of that
	 * triangle and the scan restarts, until a full pass finds no triangle. Returns the settled y
	 * cut to two decimals, or -100 for no tank, no points, a point outside the padded bounds, no
	 * triangle ever containing it, or too many passes.
	 */
	public static float collisionCheckDot(float pos_x, float pos_y) {
		System.currentTimeMillis();

		//衝突判定用ポジションArrayListをセットする。（衝突判定において読み取り専用にしたいので）
		ArrayList<float[]> lTankCollisionPosNowSelecet = tankCollisionPositionsNowSelect;
		//衝突判定用インデックスArrayListをセットする。（衝突判定において読み取り専用にしたいので）
		ArrayList<int[]> ltankCollisionIndexsNowSelect = tankCollisionIndexsNowSelect;

		//判定中に補正していくY座標
		double checkPos = pos_y;

		// -100 is the no-hit value on every failure path, so callers must tell it apart from a
		// real height.
		if(tank==null) {
			return -100f;
		}
		if(lTankCollisionPosNowSelecet == null) {
			return -100f;
		}

		//衝突判定開始
		{
			//モデル座標に対してのボディの位置を算出する。
			float bottom = (float)tank.y;
			float top = (float)tank.y;
			float right = (float)tank.x;
			float left = (float)tank.x;
			int size = lTankCollisionPosNowSelecet.size();
			// The bounds start at the tank position, and each time a bound moves it is pushed 0.01
			// past that point. A point lying exactly on the outline's extreme edge therefore still
			// passes.
			for(int i=0; i<size; i++) {
				if(bottom > lTankCollisionPosNowSelecet.get(i)[1]) {
					bottom = (float)(lTankCollisionPosNowSelecet.get(i)[1] - 0.01f);
				}
				if(top < lTankCollisionPosNowSelecet.get(i)[1]) {
					top = (float)(lTankCollisionPosNowSelecet.get(i)[1] + 0.01f);
				}
				if(right < lTankCollisionPosNowSelecet.get(i)[0]) {
					right = (float)(lTankCollisionPosNowSelecet.get(i)[0] + 0.01f);
				}
				if(left > lTankCollisionPosNowSelecet.get(i)[0]) {
					left = (float)(lTankCollisionPosNowSelecet.get(i)[0] - 0.01f);
				}
			}
			//AABBとの当たり判定
			if(!((left <= pos_x) && (pos_x <= right ) && (pos_y <= top) && (bottom <= pos_y))) {
				return -100f;
			}
		}

		if(ltankCollisionIndexsNowSelect == null) {
			return -100f;
		}

		//判定開始
		boolean checkHitFlag = false;

		//判定あった場合の抜出しフラグ(外側。)
		boolean checkCollisionFlag = true;
		//判定用回数
		int cnt = 0;
		//判定対象が前回のものと一緒かどうかの判定をするためのインデックス番号
		int indexsNumberOld = -1;
		//無限ループ回避用保険
		int mugen = 0;


		//真ん中での分岐処理のため、ループしていく。

		while(checkCollisionFlag) {
			//無限ループ保険
			mugen++;
			// Each pass of the while loop is counted here. More than 500 passes are taken as a
			// likely endless cycle, logged as a warning and returned as -100.
			if(mugen > 500) {
				Log.w("", "無限ループの可能性があるため返します。");
				return -100f;
			}

			//ループ用変数初期化
			int size = ltankCollisionIndexsNowSelect.size();
			// Index entries are one-based, hence the -1 on each lookup; each entry names the three
			// points A, B and C of a triangle.
			for(int i=0; i<size; i++) {
				//A点の位置
				double pos_a_x = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(i)[0] - 1)[0];
				double pos_a_y = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(i)[0] - 1)[1];
				//B点の位置
				double pos_b_x = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(i)[1] - 1)[0];
				double pos_b_y = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(i)[1] - 1)[1];
				//C点の位置
				double pos_c_x = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(i)[2] - 1)[0];
				double pos_c_y = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(i)[2] - 1)[1];
				//P点の位置
				double pos_p_x = pos_x;
				double pos_p_y = checkPos;

				//ベクトルを算出する。
				double pos_ab_x = pos_b_x - pos_a_x;
				double pos_ab_y = pos_b_y - pos_a_y;
				double pos_bp_x = pos_p_x - pos_b_x;
				double pos_bp_y = pos_p_y - pos_b_y;
				double pos_bc_x = pos_c_x - pos_b_x;
				double pos_bc_y = pos_c_y - pos_b_y;
				double pos_cp_x = pos_p_x - pos_c_x;
				double pos_cp_y = pos_p_y - pos_c_y;
				double pos_ca_x = pos_a_x - pos_c_x;
				double pos_ca_y = pos_a_y - pos_c_y;
				double pos_ap_x = pos_p_x - pos_a_x;
				double pos_ap_y = pos_p_y - pos_a_y;

				//外積を取得する。
				double c1 = pos_ab_x*pos_bp_y - pos_ab_y*pos_bp_x;
				double c2 = pos_bc_x*pos_cp_y - pos_bc_y*pos_cp_x;
				double c3 = pos_ca_x*pos_ap_y - pos_ca_y*pos_ap_x;

				//三点が全て同じ方向を向いている場合のみ判定終了(時計回りか反時計回り)
				if( (c1 > 0 && c2 > 0 && c3 > 0) || (c1 < 0 && c2 < 0 && c3 < 0)){
					//同じ点が連続しているかどうか
					boolean changeFlag = false;
					//判定対象が前回のものと一緒かどうかの判定
					cnt++;
					// changeFlag becomes true when the same triangle is hit twice in a row,
					// meaning the last lift did not get P out of it. Every pair reduction below
					// then keeps the other vertex, so the next lift uses a different edge.
					if(indexsNumberOld != i) {
						indexsNumberOld = i;
					} else {
						changeFlag = true;
					}
					checkHitFlag = true;

					//P点の右側と左側の頂点用ArrayList
					ArrayList<double[]> right1 = new ArrayList<double[]>();
					ArrayList<double[]> left1 = new ArrayList<double[]>();

					//右側にあるかどうか
					if(pos_p_x < pos_a_x) {
						double[] pos = {pos_a_x, pos_a_y};
						right1.add(pos);
					} else if(pos_p_x > pos_a_x) {
						double[] pos = {pos_a_x, pos_a_y};
						left1.add(pos);
					} else if(pos_p_y < pos_a_y) {
						checkPos = pos_a_y + 0.001f;
						break;
					}

					if(pos_p_x < pos_b_x) {
						double[] pos = {pos_b_x, pos_b_y};
						right1.add(pos);
					} else if(pos_p_x > pos_b_x) {
						double[] pos = {pos_b_x, pos_b_y};
						left1.add(pos);
					} else if(pos_p_y < pos_b_y) {
						checkPos = pos_b_y + 0.001f;
						break;
					}

					if(pos_p_x < pos_c_x) {
						double[] pos = {pos_c_x, pos_c_y};
						right1.add(pos);
					} else if(pos_p_x > pos_c_x) {
						double[] pos = {pos_c_x, pos_c_y};
						left1.add(pos);
					} else if(pos_p_y < pos_c_y) {
						checkPos = pos_c_y + 0.001f;
						break;
					}

					//右側に頂点が2つある場合、1つに絞る。
					if(right1.size() == 2) {
						if(right1.get(0)[1] > right1.get(1)[1]) {
							if(changeFlag) {
								right1.remove(0);
							} else {
								right1.remove(1);
							}
						} else if(right1.get(0)[1] < right1.get(1)[1]){
							if(changeFlag) {
								right1.remove(1);
							} else {
								right1.remove(0);
							}
						} else if(pos_p_y > right1.get(0)[1]) {
							if(Math.abs(right1.get(0)[0] - pos_p_x) < Math.abs(right1.get(1)[0] - pos_p_x)) {
								if(changeFlag) {
									right1.remove(1);
								} else {
									right1.remove(0);
								}
							} else if(Math.abs(right1.get(0)[0] - pos_p_x) > Math.abs(right1.get(1)[0] - pos_p_x)) {
								if(changeFlag) {
									right1.remove(0);
								} else {
									right1.remove(1);
								}
							}
						} else if(pos_p_y < right1.get(0)[1]) {
							if(Math.abs(right1.get(0)[0] - pos_p_x) < Math.abs(right1.get(1)[0] - pos_p_x)) {
								if(changeFlag) {
									right1.remove(0);
								} else {
									right1.remove(1);
								}
							} else if(Math.abs(right1.get(0)[0] - pos_p_x) > Math.abs(right1.get(1)[0] - pos_p_x)) {
								if(changeFlag) {
									right1.remove(1);
								} else {
									right1.remove(0);
								}
							}
						}
					}

					//左側に頂点が2つある場合、1つに絞る。
					if(left1.size() == 2) {
						if(left1.get(0)[1] > left1.get(1)[1]) {
							if(changeFlag) {
								left1.remove(0);
							} else {
								left1.remove(1);
							}
						} else if(left1.get(0)[1] < left1.get(1)[1]){
							if(changeFlag) {
								left1.remove(1);
							} else {
								left1.remove(0);
							}
						} else if(pos_p_y > left1.get(0)[1]) {
							if(Math.abs(left1.get(0)[0] - pos_p_x) < Math.abs(left1.get(1)[0] - pos_p_x)) {
								if(changeFlag) {
									left1.remove(0);
								} else {
									left1.remove(1);
								}
							} else if(Math.abs(left1.get(0)[0] - pos_p_x) > Math.abs(left1.get(1)[0] - pos_p_x)) {
								if(changeFlag) {
									left1.remove(0);
								} else {
									left1.remove(1);
								}
							}
						} else if(pos_p_y < left1.get(0)[1]) {
							if(Math.abs(left1.get(0)[0] - pos_p_x) < Math.abs(left1.get(1)[0] - pos_p_x)) {
								if(changeFlag) {
									left1.remove(0);
								} else {
									left1.remove(1);
								}
							} else if(Math.abs(left1.get(0)[0] - pos_p_x) > Math.abs(left1.get(1)[0] - pos_p_x)) {
								if(changeFlag) {
									left1.remove(1);
								} else {
									left1.remove(0);
								}
							}
						}
					}

					// 底辺と高さを宣言
					double height = Math.abs(right1.get(0)[1] - left1.get(0)[1]);
					if(height == 0) {
						checkPos = right1.get(0)[1] + 0.001f;
						break;
					}
					// AC is P's horizontal distance from the lower of the two vertices, so by
					// similar triangles BC works out to height * AC / base, the rise of the edge
					// at P's x. Example: lower right (4, 1), upper left (0, 3) and P.x 3 give base
					// 4, height 2, c ≈ 4.472, AC 1, ratio 0.25 and AB ≈ 1.118. BC is then 0.5 and
					// checkPos becomes 1.501.
					double base = Math.abs(right1.get(0)[0] - left1.get(0)[0]);
					// 斜辺の長さを算出
					double c = Math.sqrt((base*base) + (height*height));

					// AC:底辺の長さを算出
					double AC;
					// BC:高さを算出
					double BC;
					// modeを設定
					int mode;
					if(right1.get(0)[1] < left1.get(0)[1]) {
						AC = Math.abs(right1.get(0)[0] - pos_p_x);
						mode = 1;
					} else {
						AC = Math.abs(left1.get(0)[0] - pos_p_x);
						mode = 2;
					}
					// 底辺の比率を算出
					double ratio = AC / base;
					// 比率から斜辺の長さを算出
					double AB = c * ratio;
					BC = Math.abs(Math.sqrt((AB*AB) - (AC*AC)));
					//小数点誤差補正のため
					if(Double.isNaN(BC)) {
						BigDecimal cBig = new BigDecimal(String.valueOf(AB));
						BigDecimal baseBig = new BigDecimal(String.valueOf(AC));
						double newAB = cBig.setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
						double newAC = baseBig.setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
						BC = Math.abs(Math.sqrt((newAB*newAB) - (newAC*newAC)));
					}
					if(mode == 1) {
						checkPos = (float)(right1.get(0)[1] + BC + 0.001f);
					} else if(mode == 2) {
						checkPos = (float)(left1.get(0)[1] + BC + 0.001f);
					} else {
						continue;
					}
					//位置を補正したので最初から判定し直す。
					break;
				}
			}

			// cnt counts the triangle hits in this pass. Any hit starts another pass from the
			// first triangle with the lifted checkPos, and a pass without hits ends the loop.
			if(cnt > 0) {
				cnt = 0;
				checkCollisionFlag = true;
			} else {
				checkCollisionFlag = false;
			}
		}

		if(checkHitFlag) {
			// Truncates toward zero at two decimals: 1.2378 becomes 1.23 and -0.567 becomes -0.56.
			return (int)(checkPos * 100) / 100f;
		} else {
			return -100f;
		}
	}



	/**
	 * Tests a round attack of diameter collisionSize against the outline segments in the circle
	 * index list. A coarse check first puts the attack's centre inside the points' bounds padded
	 * by about 0.2. Returns true on the first segment within the radius; a missing tank or point
	 * list is logged as an error and gives false.
	 */
	public static boolean collisionCheckCircle(BaseAttackObjectAbstract attackObject, float collisionSize) {
		//衝突判定用ポジションArrayListをセットする。（衝突判定において読み取り専用にしたいので）
		ArrayList<float[]> lTankCollisionPosNowSelecet = tankCollisionPositionsNowSelect;
		//円形衝突判定用インデックスArrayListをセットする。（衝突判定において読み取り専用にしたいので）
		ArrayList<int[]> lTankCollisionCircleIndexNowSelect = tankCollisionCircleIndexsNowSelect;
		//一時的な座標保存用インスタンス
		BaseAttackObjectAbstract attack = attackObject;

		//AABBの拡張版。当たり判定の拡張をする。

		//判定開始
		boolean checkHitFlag1 = false;

		//タンクと攻撃がそもそも存在できるかどうかの確認
		if(tank==null) {
			Log.e("TankManager", "タンクが存在しません。");
		} else {
			if(lTankCollisionPosNowSelecet == null) {
				Log.e("TankManager", "タンクの当たり判定用座標がNULLになっています。");
			} else {
				//モデル座標に対してのボディの位置を算出する。（まず、タンク攻撃で適用されるAABBを算出する）
				float tankbottom = (float)tank.y;
				float tanktop = (float)tank.y;
				float tankright = (float)tank.x;
				float tankleft = (float)tank.x;
				int size = lTankCollisionPosNowSelecet.size();
				for(int i=0; i<size; i++) {
					if(tankbottom > (float)lTankCollisionPosNowSelecet.get(i)[1]) {
						tankbottom = (float)(lTankCollisionPosNowSelecet.get(i)[1] - 0.2f);
					}
					if(tanktop < (float)lTankCollisionPosNowSelecet.get(i)[1]) {
						tanktop = (float)(lTankCollisionPosNowSelecet.get(i)[1] + 0.2f);
					}
					if(tankright < (float)lTankCollisionPosNowSelecet.get(i)[0]) {
						tankright = (float)(lTankCollisionPosNowSelecet.get(i)[0] + 0.2f);
					}
					if(tankleft > (float)lTankCollisionPosNowSelecet.get(i)[0]) {
						tankleft = (float)(lTankCollisionPosNowSelecet.get(i)[0] - 0.2f);
					}
				}
				//AABBとの当たり判定
				if(!((tankleft <= attack.x) && (attack.x <= tankright) && (attack.y <= tanktop) && (tankbottom <= attack.y))) {
					return false;
				}
				//判定を次のフェーズに渡す。
				checkHitFlag1 = true;
			}
		}

		//前半の当たり判定で衝突判定が検出された場合のみ判定開始
		if(checkHitFlag1) {
			//インデックスは1から始まる。
			int size = lTankCollisionCircleIndexNowSelect.size();
			for(int i=0; i<size; i++) {
				//A点の位置
				double pos1_x = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(i)[0] - 1)[0];
				double pos1_y = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(i)[0] - 1)[1];
				//B点の位置
				double pos2_x = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(i)[1] - 1)[0];
				double pos2_y = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(i)[1] - 1)[1];
				//A点からB点のベクトルを算出
				double vec_x_1 = pos2_x - pos1_x;
				// The projection of AP onto AB picks the nearest part of the segment. At or before
				// A the distance to A is used; at or beyond B, tested from B back toward A, the
				// distance to B; otherwise the perpendicular distance.
				double vec_y_1 = pos2_y - pos1_y;
				//円の半径
				double hankei = collisionSize / 2;

				//最短距離を検索するにあたり、まずA点の法線と内積を取り、点の位置を判定する。（＋はB側、－はAより、ゼロはA点の真横にあるということ）
				if((attack.x - pos1_x) * vec_x_1 + (attack.y - pos1_y) * vec_y_1 <= 0) {
					//A側にいるので、A点と弾の当たり判定で判定を行う。
					if(hankei * hankei >= ((attack.x - pos1_x) * (attack.x - pos1_x) + (attack.y - pos1_y) * (attack.y - pos1_y))) {
						return true;
					}
				} else if((-vec_x_1) * (attack.x - (pos1_x + vec_x_1)) + (-vec_y_1) * (attack.y - (pos1_y + vec_y_1))<= 0) {
					//B側にいるので、B点と弾の当たり判定で判定を行う。
					if(hankei * hankei >= ((attack.x - (pos1_x + vec_x_1)) * (attack.x - (pos1_x + vec_x_1)) + (attack.y - (pos1_y + vec_y_1)) * (attack.y - (pos1_y + vec_y_1)))) {
						return true;
					}
				} else {
					//真ん中に点がいるので、線と弾の当たり判定で判定を行う。
					//線の長さを宣言
					double e = (float)Math.sqrt(vec_x_1*vec_x_1 + vec_y_1*vec_y_1);
					//AP２乗を宣言
					double c2 = (attack.x - pos1_x) * (attack.x - pos1_x) + (attack.y - pos1_y) * (attack.y - pos1_y);
					//射影の長さを出す。
					double b = (attack.x - pos1_x) * (vec_x_1 / e) + (attack.y - pos1_y) * (vec_y_1 / e);
					//点と線の距離の二乗を出す。
					if(hankei * hankei >= c2 - b * b) {
						// Example: A (0, 0), B (4, 0), attack at (2, 1) and collisionSize 2 take
						// the middle case, giving e 4, c2 5 and b 2. Then 5 - 4 = 1 equals the
						// radius squared, and equality counts as a hit.
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Tests a rotated rectangular attack. Its four corners are rotated by attack.angle about its
	 * centre, and each side is checked against each outline segment in the circle index list with
	 * BaseDrawObjectAbstract.isLineHitToLine. The bounds prefilter looks only at the attack's
	 * centre, and with no tank or point list the method returns false without logging.
	 */
	public static boolean collisionCheckQuadrangle(BaseAttackObjectAbstract attackObject) {
		//衝突判定用ポジションArrayListをセットする。（衝突判定において読み取り専用にしたいので）
		ArrayList<float[]> lTankCollisionPosNowSelecet = tankCollisionPositionsNowSelect;
		//円形衝突判定用インデックスArrayListをセットする。（衝突判定において読み取り専用にしたいので）
		ArrayList<int[]> lTankCollisionCircleIndexNowSelect = tankCollisionCircleIndexsNowSelect;
		//一時的な座標保存用インスタンス
		BaseAttackObjectAbstract attack = attackObject;

		//攻撃の回転率から角度を算出する。
		double rad = PhysicsUtil.degreesToRads(attack.angle);

		//左側の位置を算出する
		float left = attack.x - attack.collisionWidthSize / 2;
		//右側の位置を算出する
		float right = left + attack.collisionWidthSize;
		//上側の位置を算出する
		float top = attack.y + attack.collisionHeightSize / 2;
		//下側の位置を算出する
		float under = top - attack.collisionHeightSize;


		//弾の中心
		float centerX = attack.x;
		float centerY = attack.y;


		//左の上部分の当たり判定点を算出
		double lefttopX = (left - centerX) * Math.cos(rad) - (top -centerY) * Math.sin(rad) + centerX;
		double lefttopY = (left - centerX) * Math.sin(rad) + (top -centerY) * Math.cos(rad) + centerY;

		//右の上側部分の当たり判定位置を算出
		double righttopX = (right - centerX) * Math.cos(rad) - (top - centerY) * Math.sin(rad) + centerX;
		double righttopY = (right - centerX) * Math.sin(rad) + (top - centerY) * Math.cos(rad) + centerY;

		//右下の下部分の当たり判定位置を算出
		double rightunderX = (right - centerX) * Math.cos(rad) - (under - centerY) * Math.sin(rad) + centerX;
		double rightunderY = (right - centerX) * Math.sin(rad) + (under - centerY) * Math.cos(rad) + centerY;

		//左下の下部分の当たり判定点を算出
		double leftunderX = (left - centerX) * Math.cos(rad) - (under - centerY) * Math.sin(rad) + centerX;
		double leftunderY = (left - centerX) * Math.sin(rad) + (under - centerY) * Math.cos(rad) + centerY;

		//判定開始
		boolean checkHitFlag1 = false;

		//タンクと攻撃がそもそも存在できるかどうかの確認
		if(tank!=null) {
			if(lTankCollisionPosNowSelecet != null) {
				//モデル座標に対してのボディの位置を算出する。（まず、タンク攻撃で適用されるAABBを算出する）
				float tankbottom = (float)tank.y;
				float tanktop = (float)tank.y;
				float tankright = (float)tank.x;
				float tankleft = (float)tank.x;
				for(int i=0; i<lTankCollisionPosNowSelecet.size(); i++) {
					if(tankbottom > (float)lTankCollisionPosNowSelecet.get(i)[1]) {
						tankbottom = (float)(lTankCollisionPosNowSelecet.get(i)[1] - 0.2f);
					}
					if(tanktop < (float)lTankCollisionPosNowSelecet.get(i)[1]) {
						tanktop = (float)(lTankCollisionPosNowSelecet.get(i)[1] + 0.2f);
					}
					if(tankright < (float)lTankCollisionPosNowSelecet.get(i)[0]) {
						tankright = (float)(lTankCollisionPosNowSelecet.get(i)[0] + 0.2f);
					}
					if(tankleft > (float)lTankCollisionPosNowSelecet.get(i)[0]) {
						tankleft = (float)(lTankCollisionPosNowSelecet.get(i)[0] - 0.2f);
					}
				}
				//AABBとの当たり判定
				if(!((tankleft <= attack.x) && (attack.x <= tankright) && (attack.y <= tanktop) && (tankbottom <= attack.y))) {
					return false;
				}
				//判定を次のフェーズに渡す。
				checkHitFlag1 = true;
			}
		}

		//前半の当たり判定で衝突判定が検出された場合のみ判定開始
		if(checkHitFlag1) {
			//インデックスは1から始まる。
			int size = lTankCollisionCircleIndexNowSelect.size();
			for(int i=0; i<size; i++) {
				//A点の位置
				double pos1_x = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(i)[0] - 1)[0];
				double pos1_y = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(i)[0] - 1)[1];
				//B点の位置
				double pos2_x = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(i)[1] - 1)[0];
				double pos2_y = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(i)[1] - 1)[1];

				//弾の各部分で判定を取っていく。

				//左上から右上
				if(BaseDrawObjectAbstract.isLineHitToLine(pos1_x, pos1_y, pos2_x, pos2_y, lefttopX, lefttopY, righttopX, righttopY)) {
					return true;
				}

				//右上から右下
				if(BaseDrawObjectAbstract.isLineHitToLine(pos1_x, pos1_y, pos2_x, pos2_y, righttopX, righttopY, rightunderX, rightunderY)) {
					return true;
				}

				//右下から左下
				if(BaseDrawObjectAbstract.isLineHitToLine(pos1_x, pos1_y, pos2_x, pos2_y, rightunderX, rightunderY, leftunderX, leftunderY)) {
					return true;
				}

				//左下から左上
				if(BaseDrawObjectAbstract.isLineHitToLine(pos1_x, pos1_y, pos2_x, pos2_y, leftunderX, leftunderY, lefttopX, lefttopY)) {
					return true;
				}

			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * With hit points already at or below 0, the damage is ignored and the state is reset. That
	 * sets hitPoint, the bar and revisionPos to 0, the colour channels to 1, blend to
	 * BLEND_ADD_ALPHA and the effect counter to 0. Otherwise the damage is taken and the bar
	 * shrinks by hitPointSizeDefault / hitPointMax per point, with revisionPos moving half as far.
	 * A hit that ends below 0 stays negative until the next call.
	 */
	public static void tankHitPointSubtraction(int attackDamage) {
		if(tank.hitPoint <= 0) {
			tank.hitPoint = 0;
			tank.hitPointSize = 0;
			tank.revisionPos = 0;
			tank.hitDamage = false;
			tank.red = 1.0f;
			tank.green = 1.0f;
			tank.blue = 1.0f;
			tank.alpha = 1.0f;
			tank.blend = GLUtil.BLEND_ADD_ALPHA;
			tank.damegeEffectCounter = 0;
		} else {
			tank.hitPoint -= attackDamage;
			// Only positive damage sets hitDamage and plays the hit sound. A negative value heals,
			// and the check below caps the heal at hitPointMax, restoring the full bar.
			if(attackDamage > 0) {
				tank.hitDamage = true;
				SEUtil.play("se_hit", 0.7f, 0.7f, 0, 1.5f);
			}
			// Example: default size 2, max 100 and damage 10 make hitPointSize drop by 0.2 and
			// revisionPos by 0.1.
			tank.hitPointSize -= (tank.hitPointSizeDefault / tank.hitPointMax) * attackDamage;
			tank.revisionPos -= ((tank.hitPointSizeDefault / tank.hitPointMax) / 2) * attackDamage;
			if(tank.hitPointMax < tank.hitPoint) {
				tank.hitPoint = tank.hitPointMax;
				tank.hitPointSize = tank.hitPointSizeDefault;
				tank.revisionPos = 0;
			}
		}
	}
}
