/*
 * Holds the player's tank and its collision outline as static state, and reports where that
 * outline is and whether points, circles and rotated boxes touch it. load reads four outline files
 * from the app assets into template lists of vertices, triangles and line segments.
 * onInitialization or setSelectTank then copies one template into the working lists, and setScale,
 * setTankPosition, addTankPosition and reverseTank change those working points in place. The
 * bounds getters and the three collision checks read the working lists, so they see whichever
 * change was applied last. Many methods use the tank with no null check, so onCreateTank or
 * setSelectTank must run before them.
 */
package jp.milazo.android.alice.tank;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;


public class TankManager {
	public static final int TANK_T90 = 0;
	public static final int TANK_M42 = 1;

	public static final int TANK_M113 = 2;
    public static final int TANK_2K22 = 3;

	public static final String code[] = { "f0000000", "f1111111", "f2222222",
			"f3333333", "f4444444", "f5555555", "f6666666", "f7777777",
			"f8888888", "f9999999", };
	/**
	 * Number of collision files read by load. The files are numbered 1 to TANKMAX, and file n
	 * lands at index n - 1 of each template list.
	 */
	private static final int TANKMAX = 4;
	private static final String TAG = TankManager.class.getSimpleName();
	/**
	 * The single tank that every static method acts on. onCreateTank creates it once,
	 * setSelectTank replaces it, and onDeleteManager destroys it and sets it back to null.
	 */
	private static BaseTankAbstracter tank = null;

	/**
	 * Template index used by onInitialization; every assignment in this class sets it to 0.
	 */
	private static int tankNumber = 0;

	/**
	 * Raw vertex templates, one list per collision file, each vertex an x, y, z triple as read.
	 * Working copies get fresh arrays, so these stay untransformed after load.
	 */
	public static ArrayList<ArrayList<float[]>> tankCollisionPositions;
	/**
	 * Triangle templates from "f" lines: three 1-based vertex numbers per entry, so readers
	 * subtract 1 before indexing the vertex list.
	 */
	public static ArrayList<ArrayList<int[]>> tankCollisionIndexs;
	/**
	 * Segment templates from "l" lines: two 1-based vertex numbers per entry, tested by the circle
	 * and box checks.
	 */
	public static ArrayList<ArrayList<int[]>> tankCollisionCircleIndexs;

	/**
	 * Working vertices of the active tank in world coordinates. Each transform edits these arrays
	 * in place, and all bounds and collision methods read them.
	 */
	private static ArrayList<float[]> tankCollisionPositionsNowSelect;
	/**
	 * Working triangle and segment lists hold the same int arrays as the templates. Indices do not
	 * change when the tank moves or scales, so sharing them is enough.
	 */
	private static ArrayList<int[]> tankCollisionIndexsNowSelect;
	private static ArrayList<int[]> tankCollisionCircleIndexsNowSelect;
	
	/**
	 * Half the gap between the two tanks, as computed by setTankTankDistance.
	 */
	private static double tankDistance;

	/**
	 * Creates new template lists, so a second call replaces earlier data instead of appending to
	 * it. Each file is read line by line and split on single spaces, and lines whose first word is
	 * not v, f or l are skipped. Face and segment words go through Integer.parseInt, so they must
	 * be plain integers. A malformed number throws NumberFormatException, which neither catch
	 * block handles.
	 */
	public static void load(Context context) {	
		DataInputStream roopinputflow = null;
		tankCollisionPositions = new ArrayList<ArrayList<float[]>>();
		tankCollisionIndexs = new ArrayList<ArrayList<int[]>>();
		tankCollisionCircleIndexs = new ArrayList<ArrayList<int[]>>();
		// Counts from 1 to match the file numbering. For example, loop 2 opens
		// "tankcollision/tankcollision2_right.obj".
		for (int loop = 1; loop <= TANKMAX; loop++) {
			try {
				AssetManager am = context.getResources()
						.getAssets();
				StringBuffer roopSb = new StringBuffer();
				roopSb.append("tankcollision/");
				roopSb.append("tankcollision");
				roopSb.append(loop);
				roopSb.append("_right");
				roopSb.append(".obj");

				roopinputflow = new DataInputStream(am.open(roopSb.toString()));
			} catch (FileNotFoundException e) {
				Log.e("GameMainCollisionChip_readCollisionChipText",
						"FileNotFoundException");
				e.printStackTrace();
			} catch (IOException e) {
				Log.e("GameMainCollisionChip_readCollisionChipText",
						"IOException");
				e.printStackTrace();
			}
			ArrayList<float[]> tankCollisionPos = new ArrayList<float[]>();
			ArrayList<int[]> tankCollisionINdex = new ArrayList<int[]>();
			ArrayList<int[]> tankCircleCollisionIndex = new ArrayList<int[]>();

			String str;
			// An IOException while reading ends the current file without a message, and the lines
			// read so far are kept.
			try {
				str = roopinputflow.readLine();
				while (str != null) {

					String[] word = str.split(" ", 0);

					if (word[0].equals("v")) {
						float[] positon = {
								Float.parseFloat(word[1]) ,
								Float.parseFloat(word[2]),
								Float.parseFloat(word[3])};
						tankCollisionPos.add(positon);

					} else if (word[0].equals("f")) {
						int[] index = { Integer.parseInt(word[1]),
								Integer.parseInt(word[2]),
								Integer.parseInt(word[3]) };
						tankCollisionINdex.add(index);
					} else if (word[0].equals("l")) {
						int[] index = { Integer.parseInt(word[1]),
								Integer.parseInt(word[2]) };
						tankCircleCollisionIndex.add(index);
					}
					str = roopinputflow.readLine();
				}
				roopinputflow.close();
			} catch (IOException e) {
			}

			// Adding every list, even a partial or empty one, keeps template index n - 1 paired
			// with file n in all three lists.
			tankCollisionPositions.add(tankCollisionPos);
			tankCollisionIndexs.add(tankCollisionINdex);
			tankCollisionCircleIndexs.add(tankCircleCollisionIndex);
		}
	}

	/**
	 * Creates the tank only when none exists, so repeat calls keep the current tank and its state.
	 * The working collision lists are left as they are until onInitialization or setSelectTank
	 * fills them.
	 */
	public static void onCreateTank(ResourceManager resourceManager) {
		if (tank == null) {
			tank = new Tank01(resourceManager);
			tankNumber = 0;
		}
	}
	/**
	 * Mirrors the working outline by negating each vertex x in place. The flip is about world x =
	 * 0, not about the tank's own position: a vertex at x 2.5 moves to -2.5. A second call
	 * restores the outline, and the tank's own x never changes.
	 */
	public static void reverseTank(){
		if(tankCollisionPositionsNowSelect != null){
			int size = tankCollisionPositionsNowSelect.size();
			if(size != 0){
				for(int loop = 0; loop < size;loop++){
					float point[] = tankCollisionPositionsNowSelect.get(loop);
					tankCollisionPositionsNowSelect.get(loop)[0] = point[0] * -1;
				}
			}
		}
		
	}

	/**
	 * Needs a tank from onCreateTank or setSelectTank; a null tank throws NullPointerException.
	 */
	public static void onDraw(GL11 gl) {
		tank.onDraw(gl);
	}

	/**
	 * Resets the tank and rebuilds the working outline from template tankNumber, and does nothing
	 * when no tank exists. Vertices are copied into new arrays so later scaling and moving leave
	 * the template untouched.
	 */
	public static void onInitialization() {
		if (tank != null) {
			tank.onInitialization();
			tank.vectorInitialization(0.0f);
			tank.angle = 0.0f;
			
			tankCollisionPositionsNowSelect = new ArrayList<float[]>();

			for (int loop = 0; loop < tankCollisionPositions.get(tankNumber)
					.size(); loop++) {
				float[] position = {
						tankCollisionPositions.get(tankNumber).get(loop)[0],
						tankCollisionPositions.get(tankNumber).get(loop)[1],
						tankCollisionPositions.get(tankNumber).get(loop)[2] };
				tankCollisionPositionsNowSelect.add(position);
			}
		
			tankCollisionIndexsNowSelect = new ArrayList<int[]>(tankCollisionIndexs
					.get(tankNumber));

			tankCollisionCircleIndexsNowSelect = new ArrayList<int[]>(
					tankCollisionCircleIndexs.get(tankNumber));
			// Scales the untranslated template copy, so the scaling is about the template origin.
			// For example, with a previous tank width of 1, a template x of 0.5 becomes 1.5.
			setScale(3.0f, 3.0f);
		}
	}

	/**
	 * Always builds a new Tank01 and always loads template 0, whatever tankNumber held, after
	 * clearing the old working lists. It does not call vectorInitialization or setScale, so the
	 * points stay at template scale and origin until setScale or setTankPosition changes them.
	 */
	public static void setSelectTank(ResourceManager resourceManager) {
		tank = null;

		if (tankCollisionPositionsNowSelect != null) {
			tankCollisionPositionsNowSelect.clear();
			tankCollisionPositionsNowSelect = null;
		}

		if (tankCollisionIndexsNowSelect != null) {
			tankCollisionIndexsNowSelect.clear();
			tankCollisionIndexsNowSelect = null;
		}
		if (tankCollisionCircleIndexsNowSelect != null) {
			tankCollisionCircleIndexsNowSelect.clear();
			tankCollisionCircleIndexsNowSelect = null;
		}

		tank = new Tank01(resourceManager);
		
		tankCollisionPositionsNowSelect = new ArrayList<float[]>();
		tank.onInitialization();
		tank.angle = 0.0f;
		for (int loop = 0; loop < tankCollisionPositions.get(0).size(); loop++) {
			float[] position = {
					tankCollisionPositions.get(0).get(loop)[0],
					tankCollisionPositions.get(0).get(loop)[1],
					tankCollisionPositions.get(0).get(loop)[2] };
			tankCollisionPositionsNowSelect.add(position);
		}

		tankCollisionIndexsNowSelect = new ArrayList<int[]>(tankCollisionIndexs
				.get(0));

		tankCollisionCircleIndexsNowSelect = new ArrayList<int[]>(
				tankCollisionCircleIndexs.get(0));

		tankNumber = 0;
	}

	/**
	 * Runs one frame: it advances the tank's vector, lets the tank update itself, then moves the
	 * tank and the working points by vector plus refvector. The returned pair is that frame's
	 * step, not the new position. For example, vector.x 0.1 with refvector.x -0.02 moves x by 0.08
	 * and returns 0.08 in slot 0.
	 */
	public static float[] onUpdate() {
		TankManager.tank.vector.onUpdate();

		tank.onUpdate();

		addTankPosition(
				(float) (TankManager.tank.vector.x + TankManager.tank.refvector.x),
				(float) (TankManager.tank.vector.y + TankManager.tank.refvector.y));
		float mattlen[] = new float[2];
		mattlen[0] = (float) (TankManager.tank.vector.x + TankManager.tank.refvector.x);
		mattlen[1] = (float) (TankManager.tank.vector.y + TankManager.tank.refvector.y);
		return mattlen;
	}
	/**
	 * Adds the tank's quake value to UnitManager's drawing offset on y only.
	 */
	public static void UnitQuakeAdd(){
		UnitManager.addDrawingPos(0.0f, tank.quake);	
	}
	
	/**
	 * Example: enemy left edge 5.0 and player right edge 1.0 give (5.0 - 1.0 - 0.3) / 2 = 1.85,
	 * then speed 1.85 / 1800 ≈ 0.00103 and acceleration ≈ 0.0000343. Math.abs keeps the distance
	 * positive even when the edges overlap.
	 */
	public static void setTankTankDistance(){
		float enemyLeft = EnemyTankManager.getTankLeftPoint();		
		float playerRight = getTankRightPoint();	
		tankDistance = enemyLeft - playerRight - 0.3f;	
		tankDistance = Math.abs(tankDistance / 2.0f);
		tank.distance = tankDistance;
		double speed = tankDistance / 1800.0;
		tank.acceleration = speed / 30.0f;
		tank.noCountFlag = 0;
		tank.accCount = 30;
	}
	

	/**
	 * Sets an absolute position, then rebuilds the points from the template so that earlier moves,
	 * scaling and mirroring are discarded. Does nothing when no tank exists.
	 */
	public static void setTankPosition(float x, float y) {
		if (tank != null) {
			tank.x = x;
			tank.y = y;
			setPositions(x, y);
		}
	}

	/**
	 * Relative move applied to both the tank and every working vertex, which keeps the outline
	 * aligned without rebuilding it. Needs a non-null tank.
	 */
	public static void addTankPosition(float x, float y) {
		tank.x += x;
		tank.y += y;
		setPositionsAdd(x, y);
	}

	/**
	 * Reads straight from the tank. Like the getters that follow without a null check, it needs an
	 * existing tank.
	 */
	public static int getTankHitpoint() {
		return tank.hitPoint;
	}

	public static float getTankHitpointSize() {
		return tank.hitPointSize;
	}

	public static int getTankHitpointMax() {
		return tank.hitPointMax;
	}

	public static float getTankHitpointRevisionPos() {
		return tank.revisionPos;
	}

	public static float getTankHitpointDefault() {
		return tank.hitPointSizeDefault;
	}

	/**
	 * Lowest y among tank.y and all working vertices. Because it starts from tank.y, the result is
	 * never above tank.y. Returns 0 when there is no tank or no outline.
	 */
	public static float getTankBasePoint() {
		float pos = 0.0f;
		if ((tank != null) && (tankCollisionPositionsNowSelect != null)) {
			pos = tank.y;
			int size = tankCollisionPositionsNowSelect.size();
			for (int loop = 0; loop < size; loop++) {
				if (pos > tankCollisionPositionsNowSelect.get(loop)[1]) {
					pos = tankCollisionPositionsNowSelect.get(loop)[1];
				}
			}
		}
		return pos;
	}

	/**
	 * Largest x among tank.x and the working vertices, so never less than tank.x. Returns 0 when
	 * there is no tank or no outline.
	 */
	public static float getTankRightPoint() {
		float pos = 0.0f;
		if ((tank != null) && (tankCollisionPositionsNowSelect != null)) {
			pos = tank.x;
			int size = tankCollisionPositionsNowSelect.size();
			for (int loop = 0; loop < size; loop++) {
				if (pos < tankCollisionPositionsNowSelect.get(loop)[0]) {
					pos = tankCollisionPositionsNowSelect.get(loop)[0];
				}
			}
		}
		return pos;
	}

	/**
	 * Smallest x among tank.x and the working vertices, so never greater than tank.x. Returns 0
	 * when there is no tank or no outline.
	 */
	public static float getTankBackPoint() {
		float pos = 0.0f;
		if ((tank != null) && (tankCollisionPositionsNowSelect != null)) {
			pos = tank.x;
			int size = tankCollisionPositionsNowSelect.size();
			for (int loop = 0; loop < size; loop++) {
				if (pos > tankCollisionPositionsNowSelect.get(loop)[0]) {
					pos = tankCollisionPositionsNowSelect.get(loop)[0];
				}
			}
		}
		return pos;
	}
	/**
	 * Absolute value of the midpoint between the back and right extents. For example, back -1 and
	 * right 3 give (3 - (-1)) / 2 + (-1) = 1.
	 */
	public static float getTankCenter() {
		float pos = 0.0f;
		if ((tank != null) && (tankCollisionPositionsNowSelect != null)) {
			float left = getTankBackPoint();
			float right = getTankRightPoint();
			pos = Math.abs((right - left) / 2.0f + left);
			}
		return pos;
	}
	
	public static int getTankNumber(){
		return tankNumber;
	}

	public static float getTankDownPosition() {
		return tank.downPos;
	}

	public static float getTankPositionY() {
		return tank.y;
	}
	/**
	 * Returns a new array on each call, so writing to it does not move the tank.
	 */
	public static float[] getTankPosition() {
		float pos[] = {tank.x,tank.y};
		return pos;
	}

	/**
	 * Vertical span of the outline, with tank.y included. Vertex y values from 0.2 to 1.4 with
	 * tank.y 0.5 give 1.4 - 0.2 = 1.2.
	 */
	public static float getTankHeight() {
		float height = 0.0f;
		if ((tank != null) && (tankCollisionPositionsNowSelect != null)) {
			float high = tank.y;
			float low = tank.y;
			int size = tankCollisionPositionsNowSelect.size();
			for (int loop = 0; loop < size; loop++) {
				if (high < tankCollisionPositionsNowSelect.get(loop)[1]) {
					high = tankCollisionPositionsNowSelect.get(loop)[1];
				}

			}
			for (int loop = 0; loop < size; loop++) {
				if (low > tankCollisionPositionsNowSelect.get(loop)[1]) {
					low = tankCollisionPositionsNowSelect.get(loop)[1];
				}

			}
			height = Math.abs(high - low);
		}
		return height;
	}

	/**
	 * Example: border 0.4, width 3 and x 2 give 3.2.
	 */
	public static float getTankBorder() {
		return tank.border * tank.width + tank.x;
	}

	/**
	 * Rebuilds only when the working list exists and is non-empty, so before initialization no
	 * points are created. tank.tankNum counts from 1 like the file numbers. Each template point is
	 * scaled by width and height, z is set to zero, and the point is shifted by x and y. For
	 * example, (0.5, 0.2) with width 3 and height 3 at (10, 1) becomes (11.5, 1.6).
	 */
	private static void setPositions(float x, float y) {
		if ((tankCollisionPositionsNowSelect != null)
				&& (tankCollisionPositionsNowSelect.size() != 0)) {
			tankCollisionPositionsNowSelect = new ArrayList<float[]>();
			for (int loop = 0; loop < tankCollisionPositions
					.get(tank.tankNum - 1).size(); loop++) {
				float[] position = {
						tankCollisionPositions.get(tank.tankNum - 1).get(loop)[0],
						tankCollisionPositions.get(tank.tankNum - 1).get(loop)[1],
						tankCollisionPositions.get(tank.tankNum - 1).get(loop)[2] };
				tankCollisionPositionsNowSelect.add(position);
			}
			int size = tankCollisionPositionsNowSelect.size();
			for (int loop = 0; loop < size; loop++) {
				tankCollisionPositionsNowSelect.get(loop)[0] = tankCollisionPositionsNowSelect
						.get(loop)[0] * tank.width;
				tankCollisionPositionsNowSelect.get(loop)[1] = tankCollisionPositionsNowSelect
						.get(loop)[1] * tank.height;
				tankCollisionPositionsNowSelect.get(loop)[2] = tankCollisionPositionsNowSelect
						.get(loop)[2] * 0.0f;
			}

			for (int loop = 0; loop < size; loop++) {
				tankCollisionPositionsNowSelect.get(loop)[0] += x;
				tankCollisionPositionsNowSelect.get(loop)[1] += y;
				tankCollisionPositionsNowSelect.get(loop)[2] += 0;
			}
		}
	}

	/**
	 * Shifts every working vertex by x and y and leaves z unchanged.
	 */
	private static void setPositionsAdd(float x, float y) {
		int size = 0;
		if (tankCollisionPositionsNowSelect != null) {
			size = tankCollisionPositionsNowSelect.size();
			if (size != 0) {
				for (int loop = 0; loop < size; loop++) {
					tankCollisionPositionsNowSelect.get(loop)[0] += x;
					tankCollisionPositionsNowSelect.get(loop)[1] += y;
					tankCollisionPositionsNowSelect.get(loop)[2] += 0;
				}
			}
		}

	}

	/**
	 * Multiplies each coordinate by the new size over the old size, so old width 3 and new width 6
	 * double every x. It scales absolute coordinates, so points already moved away from the origin
	 * are pushed further from it; onInitialization calls it on the untranslated copy. The old
	 * width and height must be non-zero, since zero gives an infinite float factor. The tank's
	 * size is updated only when the outline is non-empty.
	 */
	public static void setScale(float width, float height) {
		int size = 0;
		if (tankCollisionPositionsNowSelect != null) {
			size = tankCollisionPositionsNowSelect.size();
			if (size != 0) {
				float defaultz = 1 / tank.width;
				float defaulty = 1 / tank.height;

				tank.width = width;
				tank.height = height;

				for (int loop = 0; loop < size; loop++) {
					tankCollisionPositionsNowSelect.get(loop)[0] = tankCollisionPositionsNowSelect
							.get(loop)[0]
							* width
							* defaultz;
					tankCollisionPositionsNowSelect.get(loop)[1] = tankCollisionPositionsNowSelect
							.get(loop)[1]
							* height
							* defaulty;
					tankCollisionPositionsNowSelect.get(loop)[2] = tankCollisionPositionsNowSelect
							.get(loop)[2]
							* 0.0f;
				}
			}
		}
	}

	/**
	 * Asks the ResourceManager to create everything registered under the "tank" key; needs a live
	 * GL context.
	 */
	public static void createAllTankResrouce(GL11 gl, ResourceManager rm, Context context) {

		rm.onCreate(gl, "tank", context);

	}

	public static void deleteAllTankResource(GL11 gl, ResourceManager rm) {
		rm.onDestroy(gl, "tank");
	}

	public static void deleteTankResource() {
	}

	/**
	 * Destroys the tank and empties the working lists. The templates from load remain, so
	 * setSelectTank can rebuild without reading the assets again.
	 */
	public static void onDeleteManager() {
		if (tank != null) {
			tank.onDestroy();
			tank = null;
		}

		if (tankCollisionPositionsNowSelect != null) {
			tankCollisionPositionsNowSelect.clear();
			tankCollisionPositionsNowSelect = null;
		}

		if (tankCollisionIndexsNowSelect != null) {
			tankCollisionIndexsNowSelect.clear();
			tankCollisionIndexsNowSelect = null;
		}

		if (tankCollisionCircleIndexsNowSelect != null) {
			tankCollisionCircleIndexsNowSelect.clear();
			tankCollisionCircleIndexsNowSelect = null;
		}
	}
	
	/**
	 * Returns the y just above the tank's collision surface at pos_x, found by climbing upward
	 * from pos_y. It returns -100 when the point is outside the padded bounding box, when no
	 * triangle contains it, or when the climb has not settled after 500 passes. The result is
	 * truncated toward zero to two decimals, so 1.501 becomes 1.5.
	 */
	public static float collisionCheckDot(float pos_x,float pos_y){
		System.currentTimeMillis();
		ArrayList<float[]> lTankCollisionPosNowSelecet = tankCollisionPositionsNowSelect;
		ArrayList<int[]> ltankCollisionIndexsNowSelect = tankCollisionIndexsNowSelect;

		if (tank == null)
				return -100.0f;
		
		if (lTankCollisionPosNowSelecet == null)
			return -100.0f;

	
		// The bounding box starts at the tank position and grows by an extra 0.01 each time a
		// vertex extends it.
		float tankbottom = tank.y;
		float tanktop = tank.y;
		float tankright = tank.x;
		float tankleft = tank.x;
		
		int size = lTankCollisionPosNowSelecet.size();
		for (int loop = 0; loop < size; loop++) {
			if (tankbottom > lTankCollisionPosNowSelecet.get(loop)[1]) {
				tankbottom = lTankCollisionPosNowSelecet.get(loop)[1] - 0.01f;
			}
			if (tanktop < lTankCollisionPosNowSelecet.get(loop)[1]) {
				tanktop = lTankCollisionPosNowSelecet.get(loop)[1] + 0.01f;
			}
			if (tankright < lTankCollisionPosNowSelecet.get(loop)[0]) {
				tankright = lTankCollisionPosNowSelecet.get(loop)[0] +0.01f;
			}
			if (tankleft > lTankCollisionPosNowSelecet.get(loop)[0]) {
				tankleft = lTankCollisionPosNowSelecet.get(loop)[0] -0.01f;
			}
		}
		
		// The empty branch means the point is inside the box; any point outside returns at once.
		if ((tankleft <= pos_x) && (pos_x <= tankright)&& (pos_y <= tanktop) && (tankbottom <= pos_y)) {
		}else{
			return -100.0f;
		}
		
		if (ltankCollisionIndexsNowSelect == null)
			return -100.0f;
		boolean checkHitFlag = false;
		boolean checkCollisionFlag = true;
		// cnt counts hits in the current pass. indexsNumberOld keeps the last triangle hit across
		// passes, so hitting the same triangle again sets changeFlag, which flips the vertex
		// choice below.
		int cnt = 0;
		int indexsNumberOld = -1;
		int mugen = 0;
		double checkPos_y = pos_y;
		// Raise the point until it no longer lies inside any collision triangle
		while(checkCollisionFlag){
			mugen++;
			if (mugen > 500) {
				Log.w("","無限ループの可能性があるため返します。");
				return -100.0f;
			}
			// Each pass stops at the first containing triangle, because every hit path ends in
			// break. It lifts checkPos_y and then rescans all triangles from the start.
			size = ltankCollisionIndexsNowSelect.size();
			for(int loop = 0;loop < size;loop++){
				// Triangle entries are 1-based, hence the -1 on each lookup.
				double pos_a_x = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(loop)[0]-1)[0]; 
				double pos_a_y = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(loop)[0]-1)[1];
				double pos_b_x = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(loop)[1]-1)[0]; 
				double pos_b_y = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(loop)[1]-1)[1]; 
				double pos_c_x = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(loop)[2]-1)[0]; 
				double pos_c_y = lTankCollisionPosNowSelecet.get(ltankCollisionIndexsNowSelect.get(loop)[2]-1)[1]; 
				double pos_p_x = pos_x;
				double pos_p_y = checkPos_y;
				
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
			
				// Point is inside the triangle when all cross products share a sign
				double c1 = pos_ab_x * pos_bp_y - pos_ab_y * pos_bp_x;
				double c2 = pos_bc_x * pos_cp_y - pos_bc_y * pos_cp_x; 
				double c3 = pos_ca_x * pos_ap_y - pos_ca_y * pos_ap_x; 
				// Uses strict signs, so a point exactly on an edge or vertex counts as outside,
				// which lets the climb end.
				if( (c1 > 0.0 && c2 > 0.0 && c3 > 0.0) || (c1 < 0.0 && c2 < 0.0 && c3 < 0.0) ) {
					boolean changeFlag = false;
					cnt++;
					if(indexsNumberOld != loop){
						indexsNumberOld = loop;
					}else{
						changeFlag = true;
					}
					checkHitFlag = true;
					ArrayList<double[]> right = new ArrayList<double[]>();
					ArrayList<double[]> left = new ArrayList<double[]>();

					// Sorts the vertices by x relative to the point. A vertex straight above the
					// point ends the step by jumping just above it, while one at the same x but
					// not above goes into neither list.
					if(pos_p_x < pos_a_x){
						double temp[] = new double[2];
						temp[0] = pos_a_x;
						temp[1] = pos_a_y;
						right.add(temp);
					}else if(pos_p_x > pos_a_x){
						double temp[] = new double[2];
						temp[0] = pos_a_x;
						temp[1] = pos_a_y;
						left.add(temp);
					}else if(pos_p_y < pos_a_y){
						checkPos_y = pos_a_y + 0.001f;
						break;
					}
					
					if(pos_p_x < pos_b_x){
						double temp[] = new double[2];
						temp[0] = pos_b_x;
						temp[1] = pos_b_y;
						right.add(temp);
					}else if(pos_p_x > pos_b_x){
						double temp[] = new double[2];
						temp[0] = pos_b_x;
						temp[1] = pos_b_y;
						left.add(temp);
					}else if(pos_p_y < pos_b_y){
						checkPos_y = pos_b_y + 0.001f;
						break;
					}
					
					if(pos_p_x < pos_c_x){
						double temp[] = new double[2];
						temp[0] = pos_c_x;
						temp[1] = pos_c_y;
						right.add(temp);
					}else if(pos_p_x > pos_c_x){
						double temp[] = new double[2];
						temp[0] = pos_c_x;
						temp[1] = pos_c_y;
						left.add(temp);
					}else if(pos_p_y < pos_c_y){
						checkPos_y = pos_c_y + 0.001f;
						break;
					}
					
					// When two vertices lie on one side, one is kept to pair with the single
					// vertex opposite. Normally the higher one stays, or the lower one after a
					// repeat hit on the same triangle. Equal heights are settled by horizontal
					// distance to the point, depending on whether the point lies above or below
					// them.
					if(right.size() == 2){
						if(right.get(0)[1]> right.get(1)[1]){
							if(changeFlag){
								right.remove(0);
							}else{
								right.remove(1);
							}
						}else if(right.get(0)[1]< right.get(1)[1]){
							if(changeFlag){
								right.remove(1);
							}else{
								right.remove(0);
							}
						}else{
							if(pos_p_y > right.get(0)[1]){
								if((Math.abs(right.get(0)[0]- pos_p_x) < Math.abs(right.get(1)[0]- pos_p_x))){
									if(changeFlag){
										right.remove(1);
									}else{
										right.remove(0);
									}
								}else if((Math.abs(right.get(0)[0]- pos_p_x) > Math.abs(right.get(1)[0]- pos_p_x))){
									if(changeFlag){
										right.remove(0);
									}else{
										right.remove(1);
									}
								}
							}else if(pos_p_y < right.get(0)[1]){
								if((Math.abs(right.get(0)[0]- pos_p_x) < Math.abs(right.get(1)[0]- pos_p_x))){
									if(changeFlag){
										right.remove(0);
									}else{
										right.remove(1);
									}
								}else if((Math.abs(right.get(0)[0]- pos_p_x) > Math.abs(right.get(1)[0]- pos_p_x))){
									if(changeFlag){
										right.remove(1);
									}else{
										right.remove(0);
									}
								}
							}
						}
					}
					if(left.size() == 2){
						if(left.get(0)[1]> left.get(1)[1]){
							if(changeFlag){
								left.remove(0);
							}else{
								left.remove(1);
							}
						}else if(left.get(0)[1]< left.get(1)[1]){
							if(changeFlag){
								left.remove(1);
							}else{
								left.remove(0);
							}
						}else{
							if(pos_p_y > left.get(0)[1]){
								if((Math.abs(left.get(0)[0]- pos_p_x) < Math.abs(left.get(1)[0]- pos_p_x))){
									if(changeFlag){
										left.remove(0);
									}else{
										left.remove(1);
									}
								}else if((Math.abs(left.get(0)[0]- pos_p_x) > Math.abs(left.get(1)[0]- pos_p_x))){
									if(changeFlag){
										left.remove(0);
									}else{
										left.remove(1);
									}
								}
							}else if(pos_p_y < left.get(0)[1]){
								if((Math.abs(left.get(0)[0]- pos_p_x) < Math.abs(left.get(1)[0]- pos_p_x))){
									if(changeFlag){
										left.remove(0);
									}else{
										left.remove(1);
									}
								}else if((Math.abs(left.get(0)[0]- pos_p_x) > Math.abs(left.get(1)[0]- pos_p_x))){
									if(changeFlag){
										left.remove(1);
									}else{
										left.remove(0);
									}
								}
							}
						}
					}
					
					// The kept pair forms the edge that crosses the vertical through pos_x. A flat
					// edge puts the point directly on top of it.
					double height = Math.abs(right.get(0)[1] - left.get(0)[1]);
					if(height == 0){
						checkPos_y = right.get(0)[1] + 0.001f;
						break;
					}
					// By similar triangles, c_height equals height * c_base / base, which is the
					// edge's rise from its lower end to pos_x. For example, right (2, 1) below
					// left (0, 3) with point x 1.5 gives base 2, height 2, c_base 0.5, ratio 0.25,
					// c_height 0.5 and a new checkPos_y of 1.501.
					double base = Math.abs(right.get(0)[0] - left.get(0)[0]);
					double hypotenuse = Math.sqrt((height * height) + (base * base));

					// 1 when the right vertex is lower and 2 otherwise, so c_base is always
					// measured from the lower end of the edge.
					int refReverse = 1;
					if(right.get(0)[1] < left.get(0)[1]){
						refReverse = 1;
					}else {
						refReverse = 2;
					}
					double c_base = 0;
					if(refReverse == 1){
						c_base = Math.abs(right.get(0)[0] - pos_p_x);
					}else if(refReverse ==2){
						c_base = Math.abs(left.get(0)[0] - pos_p_x);
					}
					double c_hypotenuse =0;
					double c_height = 0;
					double ritu = c_base / base;
					c_hypotenuse = hypotenuse * ritu;
					c_height = Math.sqrt((c_hypotenuse * c_hypotenuse) - (c_base * c_base));
					c_height =  Math.abs(c_height);
					// Retry with values truncated to 3 decimals when rounding made the root negative
					if(Double.isNaN(c_height)){
					      BigDecimal by = new BigDecimal(String.valueOf(c_hypotenuse));
					      BigDecimal bb = new BigDecimal(String.valueOf(c_base));

					      by = by.setScale(3, BigDecimal.ROUND_DOWN);
					      bb = bb.setScale(3, BigDecimal.ROUND_DOWN);
					     
					      c_hypotenuse = by.doubleValue();
					      c_base = bb.doubleValue();
					      c_height = Math.sqrt((c_hypotenuse * c_hypotenuse) - (c_base * c_base));
					      c_height =  Math.abs(c_height);
					}
						
					// The extra 0.001 lifts the point off the edge so the strict test on the next
					// pass no longer counts this triangle.
					if(refReverse == 1){
						checkPos_y = (float)(right.get(0)[1] + c_height + 0.001f);
					}else if(refReverse == 2){
						checkPos_y = (float)(left.get(0)[1] + c_height + 0.001f);
					}
					break;
				}
			}

			// Another pass runs only if this pass hit a triangle.
			if(cnt >0){
				cnt = 0;
				checkCollisionFlag = true;
			}else{
				checkCollisionFlag = false;
			}
		}

		if (checkHitFlag) {
			return ((int) (checkPos_y * 100)) / 100.0f;
		} else {
			return -100.0f;
		}
	}

	/**
	 * Returns true when a circle of diameter collisionSize, centred on the attack object, touches
	 * any segment from the "l" lines. A box test with 0.2 padding around the outline rejects
	 * distant objects first. With no tank it logs an error and returns false.
	 */
	public static boolean collisionCheckCircle(
			BaseAttackObjectAbstract attackObject, float collisionSize) {
		ArrayList<float[]> lTankCollisionPosNowSelecet = tankCollisionPositionsNowSelect;

		ArrayList<int[]> lTankCollisionCircleIndexNowSelect = tankCollisionCircleIndexsNowSelect;

		BaseAttackObjectAbstract dot = attackObject;

		boolean checkHitFlag1 = false;

		if (tank != null) {
			if (lTankCollisionPosNowSelecet == null) {
				Log.e("TankManager", "タンクの当たり判定用座標がNULLになっています。");
				return false;
			}

			float tankphase = 0.2f;
			float tankbottom = tank.y;
			float tanktop = tank.y;
			float tankright = tank.x;
			float tankleft = tank.x;

			int size = lTankCollisionPosNowSelecet.size();
			for (int loop = 0; loop < size; loop++) {
				if (tankbottom > lTankCollisionPosNowSelecet.get(loop)[1]) {
					tankbottom = lTankCollisionPosNowSelecet.get(loop)[1] - tankphase;
				}
				if (tanktop < lTankCollisionPosNowSelecet.get(loop)[1]) {
					tanktop = lTankCollisionPosNowSelecet.get(loop)[1] + tankphase;
				}
				if (tankright < lTankCollisionPosNowSelecet.get(loop)[0]) {
					tankright = lTankCollisionPosNowSelecet.get(loop)[0] + tankphase;
				}
				if (tankleft > lTankCollisionPosNowSelecet.get(loop)[0]) {
					tankleft = lTankCollisionPosNowSelecet.get(loop)[0] - tankphase;
				}
			}

			if ((tankleft <= dot.x) && (dot.x <= tankright)) {
				if ((dot.y <= tanktop) && (tankbottom <= dot.y)) {
					checkHitFlag1 = true;
				} else {
					return false;
				}

			} else {
				return false;
			}

		} else {
			Log.e("TankManager", "タンクが存在しません。");
		}

		if (checkHitFlag1) {
			int size = lTankCollisionCircleIndexNowSelect.size();
			for (int loop = 0; loop < size; loop++) {
				double pos1_x = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(loop)[0] - 1)[0]; 
				double pos1_y = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(loop)[0] - 1)[1];
				double pos2_x = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(loop)[1] - 1)[0]; 
				double pos2_y = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(loop)[1] - 1)[1];
			
				// The radius is compared squared against squared distances, so no square root is
				// needed in the end-point cases.
				double hankei = collisionSize / 2;

				// Distance from the circle center to the segment pos1-pos2
				if (((pos2_x - pos1_x) * (dot.x - pos1_x) + (pos2_y - pos1_y)
						* (dot.y - pos1_y)) <= 0) {
					if ((hankei * hankei) >= (((pos1_x - dot.x)
							* (pos1_x - dot.x) + (pos1_y - dot.y)
							* (pos1_y - dot.y)))) {
						return true;
					}

				}
				else if ((-(pos2_x - pos1_x) * (dot.x - pos2_x) + -(pos2_y - pos1_y)
						* (dot.y - pos2_y)) <= 0) {
					if ((hankei * hankei) >= (((pos2_x - dot.x)
							* (pos2_x - dot.x) + (pos2_y - dot.y)
							* (pos2_y - dot.y)))) {
					return true;
					}
				}
				else {
					// Here |AP|² minus the squared projection onto the unit direction gives the
					// squared perpendicular distance. Reaching this branch means pos1 and pos2
					// differ, so e is non-zero. Example: segment (0, 0) to (4, 0) and centre (2,
					// 1) give e 4, c2 5, b 2, and 5 - 4 = 1, which is within radius 1.
					double e = (float) Math.sqrt(((pos2_x - pos1_x) * (pos2_x - pos1_x) + (pos2_y - pos1_y)
							* (pos2_y - pos1_y)));
					double c2 = ((dot.x - pos1_x) * (dot.x - pos1_x) + (dot.y - pos1_y)
							* (dot.y - pos1_y));
					double b = ((dot.x - pos1_x) * ((pos2_x - pos1_x) / e) + (dot.y - pos1_y)
							* ((pos2_y - pos1_y) / e));
					if (hankei * hankei >= (c2 - b * b)) {
						return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * Builds the attack box's four corners rotated by its angle about its centre. It rejects the
	 * box using only the centre against the padded outline box. It then tests each outline segment
	 * against the four box edges with isLineHitToLine, and the first crossing returns true.
	 * Returns false when there is no tank.
	 */
	public static boolean collisionCheckQuadrangle(
			BaseAttackObjectAbstract attackObject) {
		float right_x;
		float left_x;
		float under_y;
		float top_y;
		ArrayList<float[]> lTankCollisionPosNowSelecet = tankCollisionPositionsNowSelect;

		ArrayList<int[]> lTankCollisionCircleIndexNowSelect = tankCollisionCircleIndexsNowSelect;

		BaseAttackObjectAbstract attackBox = attackObject;

		// Corners of the attack box rotated by its angle around its center
		double rad = PhysicsUtil.degreesToRads(attackBox.angle);
		// Corners start axis-aligned around the centre. A centre (2, 1) with width 2 and height 1
		// gives top-left (1, 1.5), which a 90 degree turn moves to (1.5, 0).
		left_x = attackBox.x - (attackBox.collisionWidthSize / 2.0f);
		right_x = left_x + attackBox.collisionWidthSize;
		top_y = attackBox.y + (attackBox.collisionHeightSize / 2.0f);
		under_y = top_y - attackBox.collisionHeightSize;
		double leftTop[] = {
				((left_x - attackBox.x) * Math.cos(rad)
						- (top_y - attackBox.y) * Math.sin(rad) + attackBox.x),
				(((left_x - attackBox.x) * Math.sin(rad)
						+ ((top_y - attackBox.y) * Math.cos(rad)) + attackBox.y)) };
		double rightTop[] = {
				((right_x - attackBox.x) * Math.cos(rad)
						- (top_y - attackBox.y) * Math.sin(rad) + attackBox.x),
				(((right_x - attackBox.x) * Math.sin(rad)
						+ ((top_y - attackBox.y) * Math.cos(rad)) + attackBox.y)) };

		double rightUnder[] = {
				((right_x - attackBox.x) * Math.cos(rad)
						- (under_y - attackBox.y) * Math.sin(rad) + attackBox.x),
				(((right_x - attackBox.x) * Math.sin(rad)
						+ ((under_y - attackBox.y) * Math.cos(rad)) + attackBox.y)) };

		double leftUnder[] = {
				((left_x - attackBox.x) * Math.cos(rad)
						- (under_y - attackBox.y) * Math.sin(rad) + attackBox.x),
				(((left_x - attackBox.x) * Math.sin(rad)
						+ ((under_y - attackBox.y) * Math.cos(rad)) + attackBox.y)) };

		boolean checkHitFlag1 = false;

		if (tank != null) {

			if (lTankCollisionPosNowSelecet == null) {
				return false;
			}

			float tankbottom = tank.y;
			float tanktop = tank.y;
			float tankright = tank.x;
			float tankleft = tank.x;

			for (int i = 0; i < lTankCollisionPosNowSelecet.size(); i++) {
				if (tankbottom > lTankCollisionPosNowSelecet.get(i)[1]) {
					tankbottom = lTankCollisionPosNowSelecet.get(i)[1] - 0.2f;
				}
				if (tanktop < lTankCollisionPosNowSelecet.get(i)[1]) {
					tanktop = lTankCollisionPosNowSelecet.get(i)[1] + 0.2f;
				}
				if (tankright < lTankCollisionPosNowSelecet.get(i)[0]) {
					tankright = lTankCollisionPosNowSelecet.get(i)[0] + 0.2f;
				}
				if (tankleft > lTankCollisionPosNowSelecet.get(i)[0]) {
					tankleft = lTankCollisionPosNowSelecet.get(i)[0] - 0.2f;
				}
			}

			if ((tankleft <= attackBox.x)
					&& (attackBox.x <= tankright)) {
				if ((attackBox.y <= tanktop)
						&& (tankbottom <= attackBox.y)) {
					checkHitFlag1 = true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
			if (checkHitFlag1) {
				int size = lTankCollisionCircleIndexNowSelect.size();
				for (int loop = 0; loop < size; loop++) {
					double pos1_x = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(loop)[0] - 1)[0]; 
					double pos1_y = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(loop)[0] - 1)[1];
					double pos2_x = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(loop)[1] - 1)[0]; 
					double pos2_y = lTankCollisionPosNowSelecet.get(lTankCollisionCircleIndexNowSelect.get(loop)[1] - 1)[1];
					if (BaseDrawObjectAbstract.isLineHitToLine(pos1_x, pos1_y, pos2_x, pos2_y,
							leftTop[0], leftTop[1], rightTop[0],rightTop[1])) {
						return true;
					}
					if (BaseDrawObjectAbstract.isLineHitToLine(pos1_x, pos1_y, pos2_x, pos2_y, 
							rightTop[0],rightTop[1], rightUnder[0], rightUnder[1])) {
						return true;
					}
					if (BaseDrawObjectAbstract.isLineHitToLine(pos1_x, pos1_y, pos2_x, pos2_y, 
							rightUnder[0], rightUnder[1], leftUnder[0],leftUnder[1])) {
						return true;
					}
					if (BaseDrawObjectAbstract.isLineHitToLine(pos1_x, pos1_y, pos2_x, pos2_y, 
							leftUnder[0], leftUnder[1], leftTop[0],	leftTop[1])) {
						return true;
					}
				}
			}
		return false;
	}
	


	/**
	 * When hit points are already at or below zero, the damage is ignored and the tank is reset to
	 * plain white, additive blend and no damage effect. Otherwise the damage is subtracted and the
	 * bar shrinks in proportion. For example, default size 2.0, max 100 and damage 10 take 0.2 off
	 * the size and 0.1 off revisionPos. Hit points may drop below zero here; only the next call
	 * clamps them.
	 */
	public static void tankHitPointSubtraction(int attackDamage) {
		if (tank.hitPoint <= 0) {

			tank.hitPoint = 0;
			tank.hitPointSize = 0;
			tank.revisionPos = 0;

			tank.red = 1.0f;
			tank.green = 1.0f;
			tank.blue = 1.0f;
			tank.alpha = 1.0f;
			tank.blend = GLUtil.BLEND_ADD_ALPHA;

			tank.damegeEffectCounter = 0;

		}


		else {
			tank.hitPoint -= attackDamage;


			// Negative damage heals without the hit sound or damage flag.
			if (attackDamage > 0) {
				tank.hitDamage = true;
				SEUtil.play("se_hit", 0.7f, 0.7f,0,1.5f);
			}

			tank.hitPointSize -= (tank.hitPointSizeDefault / tank.hitPointMax)
					* (float) attackDamage;

			tank.revisionPos -= ((tank.hitPointSizeDefault / tank.hitPointMax)
					/ 2.0f * (float) attackDamage);

			// Healing past the maximum resets hit points, bar size and offset to full.
			if (tank.hitPointMax < tank.hitPoint) {
				tank.hitPoint = tank.hitPointMax;
				tank.hitPointSize = tank.hitPointSizeDefault;
				tank.revisionPos = 0;
			}

		}

	}

}
