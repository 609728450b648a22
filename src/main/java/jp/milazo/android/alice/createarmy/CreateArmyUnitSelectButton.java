/*
 * Runs the unit-picking panel of the army creation screen. It shows up to seven unit slots for the
 * current tab, lets the player buy locked units through an accounting window, and spawns, drags,
 * places and angles a new unit after a long press. onToucheEvent stores the latest touch position
 * and action and marks which slot was hit. onUpdate runs once per frame and consumes that stored
 * action: it refills slots on a tab change, applies the slot selection, recomputes total army
 * cost, drives the creation steps, and settles placed units onto the ground or onto block units.
 * The inner TouchCheck objects share the outer fields mTouchAction and mCreateFlag, which is how a
 * held slot turns into a unit creation.
 */
package jp.milazo.android.alice.createarmy;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import android.view.MotionEvent;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.drawobject.NumberDrawingObject;
import jp.milazo.android.alice.drawobject.StringFontDrawingObject;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.PlayerManagement;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.system.listener.OnFinishMoveDrawingArmyObjectListener;
import jp.milazo.android.alice.system.listener.OnRequestUpdateDatabaseListener;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

/**
 * Acts as the OnFinishMoveDrawingArmyObjectListener, so the move callback can clear mMoveFlag.
 */
public class CreateArmyUnitSelectButton extends BaseDrawObjectAbstract implements OnFinishMoveDrawingArmyObjectListener{


	private static final String TAG = TankManager.class.getSimpleName();
	/**
	 * Per-slot draw size: reset to the panel width and height (0.75 after initialization), and set
	 * to 0.68 for a filled slot.
	 */
	public float[] unitWidth,unitHeight;
	/**
	 * Y positions recomputed each onUpdate from downPos: 0 is the top-row icons, 1 the top-row
	 * costs, 2 the bottom-row icons, 3 the bottom-row costs and 4 the selected unit's name.
	 */
	private float[] drawingPosY;

	/**
	 * Latest touch action stored by onToucheEvent and consumed by onUpdate, which resets it to -1
	 * (no pending action) once handled.
	 */
	private int mTouchAction;


	public boolean mCreateFlag;
	/**
	 * True after a dragged unit was dropped and is waiting for its attack angle; the next UP then
	 * finishes the creation.
	 */
	public boolean isSucessTouchStpe01;




	/**
	 * Icon texture per slot; 0 means the slot is empty and is not drawn.
	 */
	private int texture[];
	private TouchCheck[] mTouchCheck;
	private int[] mUnitCategory;
	/**
	 * Index 0 is the normal slot background, 1 the selected slot and 2 a locked slot.
	 */
	private int[] mUnitBackGround;
	private int[] mUnitBackGroundNowTouch;
	/**
	 * Unit currently being created and dragged; null when no creation is in progress.
	 */
	public BaseUnitAbstracter mAddUnit = null;


	public float touch_x,touch_y;
	public float angledraw;
	public float posxdraw,posydraw;



	/**
	 * mSelectNumber is the 1-based slot waiting to be applied (-1 means none), and
	 * mCharacterNumber is the database id of the selected slot's unit.
	 */
	private int mSelectNumber,mOldTabNumber,mCharacterNumber;
	private int mSelectedUnit;
	public int mCostAllNumber;
	/**
	 * Cost shown in each slot; -1 marks an empty slot, which gets no number and no cost check.
	 */
	public int[] mCostNumber;
	private boolean[] mCostOverFlag;
	public int[] unitRare;
	private int[] mTextureRare;
	/**
	 * 2 means unlocked, 1 means locked (greyed out, bought through the accounting window) and 0 is
	 * set for every slot on a tab refill.
	 */
	public int[] unitUnlock;
	public boolean mAccountingWindowFlag;
	public String[] unitReleasedId;
	private int texture_lock;
	private int mTexCostOver;
	private NumberDrawingObject mCostDraw;
	private CreateArmyAccountingWindow mAccountingWindow;
	public boolean mMoveFlag;

	/**
	 * Only gates onDraw; onUpdate and touch handling still run while this is false.
	 */
	public boolean isActive;
	//Move

	public float downPos;



	/**
	 * Loads textures and creates the TouchCheck objects and the accounting window once. The
	 * per-slot data arrays are allocated in onInitialization, so that must run before any draw or
	 * update.
	 */
	public CreateArmyUnitSelectButton(ResourceManager resourceManager) {
		super(resourceManager);
		texture = new int[7];
		mTouchCheck = new TouchCheck[7];
		mUnitBackGround = new int[3];
		mUnitBackGroundNowTouch = new int[7];
		mCostOverFlag = new boolean[7];
		mTextureRare = new int[3];

		mUnitBackGround[0] = resourceManager.getDrawableItem("createarmy_button_unit_window_0");
		mUnitBackGround[1] = resourceManager.getDrawableItem("createarmy_button_unit_window_1");
		mUnitBackGround[2] = resourceManager.getDrawableItem("createarmy_button_unit_window_2");

		mTextureRare[0] = resourceManager.getDrawableItem("createarmy_unit_frame_0");
		mTextureRare[1] = resourceManager.getDrawableItem("createarmy_unit_frame_1");
		mTextureRare[2] = resourceManager.getDrawableItem("createarmy_unit_frame_2");
		texture_lock = resourceManager.getDrawableItem("createarmy_unit_lock");
		mTexCostOver = resourceManager.getDrawableItem("createarmy_costover");

		for(int i = 0;i < 7;i++) {

			mTouchCheck[i] = new TouchCheck();
			mUnitBackGroundNowTouch[i] = mUnitBackGround[0];
		}
		mCostDraw = new NumberDrawingObject(resourceManager, "createarmy", "createarmy", 3, 0.0f, 0.0f, 0.08f);
		mAccountingWindow = new CreateArmyAccountingWindow(resourceManager);
	}

	/**
	 * Allocates fresh per-slot arrays on every call, so any arrays handed out earlier through the
	 * public fields are replaced.
	 */
	@Override
	public void onInitialization() {
		mUnitCategory = new int[7];
		mCostNumber = new int[7];
		unitRare = new int[7];
		unitWidth = new float[7];
		unitHeight= new float[7];
		unitUnlock = new int[7];
		unitReleasedId = new String[7];
		drawingPosY = new float[5];
		width = 0.75f;
		height = 0.75f;
		mTouchAction = -1;
		mCreateFlag = false;
		isSucessTouchStpe01 = false;
		mAccountingWindowFlag = false;
		mMoveFlag = false;



		touch_x = 0.0f;
		touch_y = 0.0f;

		angledraw = 0.0f;
		posxdraw = 0.0f;
		posydraw = 0.0f;


		mCharacterNumber = 0;
		mSelectNumber = -1;
		// Starting at 0 means a first tabNumber of 0 triggers no refill in onUpdate.
		mOldTabNumber = 0;
		// Selected slot is 1-based; slot 1 is array index 0.
		mSelectedUnit = 1;
		mCostAllNumber = 0;

		for(int i = 0;i < 7;i++) {
			mTouchCheck[i].onInitialization(0.5f, 0.5f);
			mCostNumber[i] = -1;
			unitWidth[i] = width;
			unitHeight[i] = height;
			unitUnlock[i] = 2;
			unitReleasedId[i] = null;
			texture[i] = 0;
			unitRare[i] = 0;
			mCostOverFlag[i] = false;
		}
		for(int i = 0;i < 5;i++) {
			drawingPosY[i] = 0.0f;
		}
		mAccountingWindow.onInitialization();
		//Active
		isActive = false;

		//Move
		downPos = 0.0f;
		mAccountSelectUnit = -1;
	}
	@Override
	public void onDraw(GL11 gl) {
		// Hidden panels draw nothing, not even the accounting window.
		if(!isActive) {
			return;
		}

		// Top row of four slots: x = -1.125 + 0.75 * i, so the centers are -1.125, -0.375, 0.375
		// and 1.125.
		for(int i = 0; i < 4;i++) {
			if(texture[i] != 0) {				//Select
				GLUtil.draw2D(gl, mUnitBackGroundNowTouch[i], vbo,  -1.125f + (0.75f * i),  (drawingPosY[0]),
						width, height, 1.0f, 1.0f, 1.0f, alpha, angle, 0.0f, 0.0f,
						1.0f, GLUtil.BLEND_ADD_ALPHA);			//Rare
				GLUtil.draw2D(gl, mTextureRare[unitRare[i]], vbo,  -1.125f + (0.75f * i),  (drawingPosY[0]),
						unitWidth[i], unitHeight[i],	red, green, blue, alpha, angle, 0.0f, 0.0f,
						1.0f, blend);
				// Locked units are drawn at 0.4 grey with the lock overlay on top, and their cost
				// is greyed the same way.
				if(unitUnlock[i] == 1) {
					GLUtil.draw2D(gl, texture[i], vbo,  -1.125f + (0.75f * i),  (drawingPosY[0]),
							unitWidth[i], unitHeight[i],	0.4f, 0.4f, 0.4f, alpha, angle, 0.0f, 0.0f,
							1.0f, blend);
					GLUtil.draw2D(gl, texture_lock, vbo,  -1.125f + (0.75f * i),  (drawingPosY[0]),
							unitWidth[i], unitHeight[i],	1.0f, 1.0f, 1.0f, alpha, angle, 0.0f, 0.0f,
							1.0f, blend);
					if(mCostNumber[i] > -1) {
						// Three-digit costs are shifted right by 0.06; for example, 120 starts at
						// -1.015 in slot 0 instead of -1.075.
						if(mCostNumber[i] >= 100) {
							mCostDraw.onDraw(gl, mCostNumber[i], -1.075f + (0.75f * i) + 0.06f,(drawingPosY[1]) ,0.06f, -0.06f,  0.4f, 0.4f,0.4f, 1.0f);
						}
						else {
							mCostDraw.onDraw(gl, mCostNumber[i], -1.075f + (0.75f * i),(drawingPosY[1]) ,0.06f, -0.06f,  0.4f, 0.4f,0.4f, 1.0f);
						}
					}

				}
				else {
					GLUtil.draw2D(gl, texture[i], vbo,  -1.125f + (0.75f * i),  (drawingPosY[0]),
							unitWidth[i], unitHeight[i],	red, green, blue, alpha, angle, 0.0f, 0.0f,
							1.0f, blend);
					if(mCostNumber[i] > -1) {
						if(mCostNumber[i] >= 100) {
							mCostDraw.onDraw(gl, mCostNumber[i], -1.075f + (0.75f * i) + 0.06f,(drawingPosY[1]) ,0.06f, -0.06f,  1.0f);
						}
						else {
							mCostDraw.onDraw(gl, mCostNumber[i], -1.075f + (0.75f * i),(drawingPosY[1]) ,0.06f, -0.06f,  1.0f);
						}
					}
					// Marks unlocked slots whose cost would push the army past the player's cost
					// limit.
					if(mCostOverFlag[i]) {
						GLUtil.draw2D(gl, mTexCostOver, vbo,  -1.125f + (0.75f * i), drawingPosY[0], (unitWidth[i]), (unitHeight[i]),
								1.0f,1.0f,1.0f, alpha, angle, 0.0f, 0.0f, 1.0f, blend);
					}
				}
			}
		}
		// Bottom row of three slots: x = -0.750 + 0.75 * (i - 4), so the centers are -0.75, 0.0
		// and 0.75.
		for(int i = 4; i < 7;i++) {
			if(texture[i] != 0) {				//Select
				GLUtil.draw2D(gl, mUnitBackGroundNowTouch[i], vbo,  -0.750f + (0.75f * (i - 4)), drawingPosY[2],
						width, height, red, green, blue, alpha, angle, 0.0f, 0.0f,
						1.0f, blend);			//Rare
				GLUtil.draw2D(gl, mTextureRare[unitRare[i]], vbo,  -0.750f + (0.75f * (i - 4)), drawingPosY[2],
						unitWidth[i], unitHeight[i],	red, green, blue, alpha, angle, 0.0f, 0.0f,
						1.0f, blend);
				if(unitUnlock[i] == 1) {
					GLUtil.draw2D(gl, texture[i], vbo,  -0.750f + (0.75f * (i - 4)), drawingPosY[2],
							unitWidth[i], unitHeight[i],	0.4f, 0.4f, 0.4f, alpha, angle, 0.0f, 0.0f,
							1.0f, blend);
					GLUtil.draw2D(gl, texture_lock, vbo,  -0.750f + (0.75f * (i - 4)), drawingPosY[2],
							unitWidth[i], unitHeight[i],	1.0f, 1.0f, 1.0f, alpha, angle, 0.0f, 0.0f,
							1.0f, blend);
					if(mCostNumber[i] > -1) {
						if(mCostNumber[i] >= 100) {
							mCostDraw.onDraw(gl, mCostNumber[i],  -0.700f + (0.75f * (i- 4)) + 0.06f, drawingPosY[3],  0.06f, -0.06f,  0.4f, 0.4f,0.4f, 1.0f);
						}
						else {
							mCostDraw.onDraw(gl, mCostNumber[i],  -0.700f + (0.75f * (i- 4)), drawingPosY[3],  0.06f, -0.06f,  0.4f, 0.4f,0.4f, 1.0f);
						}
					}

				}
				else {
					GLUtil.draw2D(gl, texture[i], vbo,  -0.750f + (0.75f * (i - 4)), drawingPosY[2],
							unitWidth[i], unitHeight[i],	red, green, blue, alpha, angle, 0.0f, 0.0f,
							1.0f, blend);
					if(mCostNumber[i] > -1) {
						if(mCostNumber[i] >= 100) {
							mCostDraw.onDraw(gl, mCostNumber[i],  -0.700f + (0.75f * (i - 4)) + 0.06f, drawingPosY[3],  0.06f, -0.06f,  1.0f);
						}
						else {
							mCostDraw.onDraw(gl, mCostNumber[i],  -0.700f + (0.75f * (i - 4)),  drawingPosY[3],  0.06f, -0.06f,  1.0f);
						}
					}
					if(mCostOverFlag[i]) {
						GLUtil.draw2D(gl, mTexCostOver, vbo, - 0.750f + (0.75f * (i - 4)), drawingPosY[2], unitWidth[i], unitHeight[i],
								1.0f,1.0f,1.0f, alpha, angle, 0.0f, 0.0f, 1.0f, blend);
					}
				}
			}
		}

		//Name
		//1スタート
		if(unitReleasedId[mSelectedUnit - 1] != null) {
			// A locked selected unit shows a fixed string in place of its released id.
			if(unitUnlock[mSelectedUnit - 1] == 1) {
				StringFontDrawingObject.onDraw(gl, "auau", 0.0f, drawingPosY[4], 0.1f, 0.1f);
			}
			else {
				StringFontDrawingObject.onDraw(gl, unitReleasedId[mSelectedUnit - 1], 0.0f, drawingPosY[4], 0.1f, 0.1f);
			}
		}
		// Drawn after the slots so the window covers them.
		mAccountingWindow.onDraw(gl);
		// state 3: the accounting window shows the purchased unit
		if(mAccountingWindow.state == 3 && mAccountSelectUnit != -1) {
			// While the window is in state 3, the bought slot's frame and icon are drawn enlarged
			// to 0.8 at a fixed spot.
			GLUtil.draw2D(gl, mTextureRare[unitRare[mAccountSelectUnit]], vbo,  -0.525f , -0.07f,
					0.8f,0.8f, red, green, blue, alpha, angle, 0.0f, 0.0f,
					1.0f, blend);
			GLUtil.draw2D(gl, texture[mAccountSelectUnit], vbo,  -0.525f , -0.07f,
					0.8f,0.8f, 1.0f, 1.0f,1.0f, alpha, angle, 0.0f, 0.0f,
					1.0f, blend);
		}
	}

	@Override
	public void onUpdate() {

	}
	private int mAccountSelectUnit;
	/**
	 * Per-frame update; info is looked up by database id minus one, so each entry's list position
	 * must equal its _id - 1.
	 */
	public void onUpdate(ResourceManager resourceManager ,int tabNumber,ArrayList<BaseUnitInfoAbstract> info,int nowScene) {
		// Rows move down together by downPos; with downPos 0.5 the top icons sit at 1.675 and the
		// name at 0.590.
		drawingPosY[0] = 2.175f - downPos;
		drawingPosY[1] = 1.955f - downPos;
		drawingPosY[2] = 1.525f - downPos;
		drawingPosY[3] = 1.305f - downPos;
		drawingPosY[4] = 1.090f - downPos;
		// Snapshot taken before onCreateMenuUpdate and used for the cost and ground passes below.
		BaseUnitAbstracter[] units = UnitManager.getActiveUnitsOnCreateMenu();

		UnitManager.onCreateMenuUpdate(null, this);
		mAccountingWindow.onUpdate();
		// While the window is in state 3, all selection, creation and ground handling is frozen.
		if(mAccountingWindow.state == 3) {
			return;
		}
		else if(mAccountingWindow.state == 4) {
			mAccountSelectUnit = -1;
		}


		// Tab change: clear all seven slots, then fill them in list order from the info entries of
		// the new category, and skip the rest of the frame.
		if (mOldTabNumber != tabNumber) {
			mOldTabNumber = tabNumber;
			int cnt = 0;
			mSelectedUnit = 1;
			for ( int i = 0; i < 7; i++ ) {
				mUnitCategory[i] = 0;
				texture[i] = 0;
				mCostNumber[i] = -1;
				unitWidth[i] = width;
				unitHeight[i] = height;
				unitUnlock[i] = 0;
				unitRare[i] = 0;
				unitReleasedId[i] = null;

				if((mSelectedUnit - 1) == i) {
					mUnitBackGroundNowTouch[i] = mUnitBackGround[1];
				}
				else {
					mUnitBackGroundNowTouch[i] = mUnitBackGround[0];
				}

			}

			// cnt indexes seven-element arrays, so a category may hold at most seven entries.
			for ( int i = 0, size = info.size(); i < size; i++ ) {
				if (info.get(i).category == tabNumber) {
					texture[cnt] = resourceManager.getDrawableItem(info.get(i).iconId);
					mUnitCategory[cnt] = info.get(i)._id;
					mCostNumber[cnt] = info.get(i).cost;
					unitHeight[cnt] = unitWidth[cnt] = 0.68f;
					if(info.get(i).unlock) {
						unitUnlock[cnt] = 2;
						// Example: a total of 40, a slot cost of 30 and a limit of 60 give 70 >
						// 60, so the slot is flagged. The flag is only set here, never cleared.
						int CheckCost = mCostAllNumber;
						CheckCost += mCostNumber[cnt];
						if(CheckCost > PlayerManagement.getInfo().cost) {
							mCostOverFlag[cnt] = true;
						}
					}
					else {
						unitUnlock[cnt] = 1;
						mUnitBackGroundNowTouch[cnt] = mUnitBackGround[2];
					}
					unitReleasedId[cnt] = info.get(i).releasedId;
					unitRare[cnt] = info.get(i).rare;
					cnt++;
				}
			}

			for (int i = 0; i < 7; i++ ) {
				if (texture[i] == 0) {
					texture[i] = 0;
				}
			}
			return;
		} else {
			// A pending slot touch becomes the current selection; its database id is what a later
			// creation spawns.
			if (mSelectNumber != -1) {

				if (mSelectNumber == 0 ) {
					mSelectNumber = -1;
				}
				else {
					mCharacterNumber = mUnitCategory[mSelectNumber - 1];
					mSelectedUnit = mSelectNumber;
					for(int i = 0;i < 7;i++) {
						if((mSelectedUnit - 1) == i) {
							mUnitBackGroundNowTouch[i] = mUnitBackGround[1];
						}
						else {
							mUnitBackGroundNowTouch[i] = mUnitBackGround[0];
						}
						// Locked slots keep the locked background even when selected.
						if(unitUnlock[i] == 1) {
							mUnitBackGroundNowTouch[i] = mUnitBackGround[2];
						}
					}
					mSelectNumber = -1;
				}
			} else {
				mSelectNumber = -1;
			}


			// Recomputes the army total from the live units and refreshes every filled slot's
			// cost-over flag against the player's limit.
			if(units.length != 0) {
				mCostAllNumber = 0;

				for(int i = 0;i < units.length;i++) {
					mCostAllNumber += info.get(units[i].datebaseNumber - 1).cost;
				}


				for(int i = 0;i < 7;i++) {
					if(mCostNumber[i] != -1) {
						int CheckCost = mCostAllNumber;
						CheckCost += mCostNumber[i];
						if(CheckCost > PlayerManagement.getInfo().cost) {
							mCostOverFlag[i] = true;
						}
						else {
							mCostOverFlag[i] = false;
						}
					}
				}
			}
			else {
				mCostAllNumber = 0;
				for(int i = 0;i < 7;i++) {
					mCostOverFlag[i] = false;
				}
			}

			// Creation steps: DOWN spawns the unit, MOVE drags it or aims it, UP drops it and a
			// later UP confirms the angle.
			if(mCreateFlag) {
				switch(mTouchAction) {

				case MotionEvent.ACTION_DOWN:
					if (!isSucessTouchStpe01) {
						if(mAddUnit == null) {

							int CheckCost = mCostAllNumber;
							// Refuses to spawn when the new unit would exceed the cost limit, and
							// resets every TouchCheck so the long press ends.
							CheckCost += info.get(mCharacterNumber - 1).cost;
							if (CheckCost > PlayerManagement.getInfo().cost) {
								mCreateFlag = false;
								mAddUnit = null;
								isSucessTouchStpe01 = false;
								mTouchAction = -1;
								for(int i = 0;i < 7;i++) {
									mTouchCheck[i].onInitialization(0.5f, 0.5f);
								}
								break;
							}

							SEUtil.play("se_button", 1.0f, 1.0f, 0,  1.0f);
							// The new unit appears at the touch point and is registered with
							// UnitManager right away, so later passes treat it as a live unit.
							mAddUnit = UnitManager.getUnitObject(mCharacterNumber,resourceManager);
							mAddUnit.setPos(touch_x, touch_y);
							mAddUnit.isAnimation = false;
							mAddUnit.onAnimationInitialization();
							UnitManager.addUnitOnCreateMenu(mAddUnit);
						}
						mTouchAction = -1;
					}
					break;


				case MotionEvent.ACTION_UP:

					if(mAddUnit == null) {
						mCreateFlag = false;
						for(int i = 0;i < 7;i++) {
							mTouchCheck[i].onInitialization(0.5f, 0.5f);
						}
						mTouchAction = -1;
						break;
					}

					// Second release after aiming: keeps the chosen angle and ends creation.
					if (isSucessTouchStpe01) {
						for(int i = 0;i < 7;i++) {
							mTouchCheck[i].onInitialization(0.5f, 0.5f);
						}
						mAddUnit.isSetAttackAngle = true;
						isSucessTouchStpe01 = false;
							mCreateFlag = false;


							mAddUnit = null;
						mTouchAction = -1;
						break;
					}
					else if (-1.410f <= touch_x && touch_x <= TankManager.getTankRightPoint() && touch_y <= 1.000f && -1.000f <= touch_y) {
						// A drop inside x -1.410 to the tank's right edge and y -1 to 1 is
						// accepted. Block units are not marked as standing, so the ground pass
						// skips them.
						if(mAddUnit.isBlock) {
							mAddUnit.isStandOnTheGround = false;
						}
						else {
							mAddUnit.isStandOnTheGround = true;
						}
						mAddUnit.setPos(touch_x, touch_y);
						// Units with a selectable angle go on to the aiming step; the rest finish
						// here.
						if (mAddUnit.isSelectbleAngle) {
							isSucessTouchStpe01 = true;
						} else {
							mCreateFlag = false;
							mAddUnit = null;
							isSucessTouchStpe01 = false;
							for(int i = 0;i < 7;i++) {
								mTouchCheck[i].onInitialization(0.5f, 0.5f);
							}
						}
					} else {
						// A drop outside the area deletes the spawned unit.
						UnitManager.removeUnit(mAddUnit.id);
						isSucessTouchStpe01 = false;
						mCreateFlag = false;
						mAddUnit = null;
						for(int i = 0;i < 7;i++) {
							mTouchCheck[i].onInitialization(0.5f, 0.5f);
						}
					}
					mTouchAction = -1;
					break;

				case MotionEvent.ACTION_MOVE:
					if(mAddUnit == null) {
						mTouchAction = -1;
						break;
					}
					if (isSucessTouchStpe01) {
						// The 0.2 subtracted here undoes the offset onToucheEvent adds to touch_y.
						mAddUnit.setAttackAngle(touch_x, touch_y - 0.2f);
						angledraw = mAddUnit.attackAngle;
					} else {
						//該当キャラを移動させる
						mAddUnit.setPos(touch_x, touch_y);
						posxdraw = touch_x;
						posydraw = touch_y;
					}
					mTouchAction = -1;
					break;
				}
			}
			else {

				// Outside creation, a release in scene 1 that is not part of a move tries to
				// delete the touched unit. A hit refunds its cost and ends the frame early,
				// skipping the long-press counting below.
				if(nowScene == 1 && mTouchAction == MotionEvent.ACTION_UP && !mMoveFlag) {
					int touchUnitNumber = UnitManager.onTouchDelete(mTouchAction, touch_x,  (touch_y - 0.2f));
					if(touchUnitNumber != -1) {
						mTouchAction = -1;
						mCostAllNumber -= info.get(touchUnitNumber - 1).cost;
						return;
					}
				}
			}
			// Advances each slot's long-press counter; this is what eventually sets mCreateFlag.
			for(int i = 0;i < 7;i++) {
				mTouchCheck[i].onUpdate();
			}

			if (units.length != 0) {
				for (int i = 0; i < units.length ; i++) {
					// Settles units flagged as standing: they snap onto the tank surface, are
					// removed when outside the area, or are stacked onto a block unit.
					if (units[i].isStandOnTheGround) {
						if(units[i].isBlock) {
							units[i].isStandOnTheGround = false;
							SEUtil.play("se_button", 1.0f, 1.0f, 0,  1.0f);
						}
						float pos_x = units[i].standPos[0];
						float pos_y = units[i].standPos[1];
						if (-1.500f <= pos_x && pos_x <= 1.500f && pos_y <= 1.000f && -1.000f <= pos_y){
							// -100 is the value this code treats as no collision; any other value
							// is the surface offset added to correctionStandPosY.
							float hosei = TankManager.collisionCheckDot(pos_x, pos_y);
							if (hosei != -100.0f) {
								units[i].setPos(units[i].x, units[i].correctionStandPosY + hosei);
								units[i].isStandOnTheGround = false;
								units[i].onBlock = false;
								SEUtil.play("se_button", 1.0f, 1.0f, 0,  1.0f);
							}
						} else {
							//範囲外に出たユニットは削除する
							mCostAllNumber -= info.get(units[i].datebaseNumber - 1).cost;
							// A unit standing outside x and y -1.5..1.5 / -1..1 is refunded and
							// removed, and any creation in progress is cancelled.
							UnitManager.removeUnit(units[i].id);
							isSucessTouchStpe01 = false;
							mAddUnit = null;
							mCreateFlag = false;
							for(int c = 0;c < 7;c++) {
								mTouchCheck[c].onInitialization(0.5f, 0.5f);
							}
						}
						//ブロック系ユニットの上に乗せる
						BaseUnitAbstracter unit = units[i];
						// Only units not yet on a block are checked; every overlapping block is
						// applied in turn, so the last match in array order decides.
						if (unit.blockObject == null) {
							for(int j = 0;j < units.length; j++) {
								if (units[j].isBlock && (unit.id != units[j].id) && isHitCheck(unit, units[j])) {
									unit.blockObject = units[j];
									// Top of the block plus the unit's own offset; for example,
									// 0.3 + 0.2 / 2 + 0.05 gives 0.45.
									unit.setPos(unit.x, units[j].collisionDetectionPosY + (units[j].collisionHeightSize / 2.0f) + unit.correctionStandPosY );
									unit.isStandOnTheGround = false;
									unit.onBlock = true;
									SEUtil.play("se_button", 1.0f, 1.0f, 0,  1.0f);
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Always returns -1; the results are left in fields for the next onUpdate.
	 */
	public int onToucheEvent(int action,float x , float y,int selectNumber) {
		// Truncates to two decimals toward zero and lifts y by 0.2; for example, x = -0.567
		// becomes -0.56 and y = 0.567 becomes 0.76.
		touch_x = ((int)(x * 100)) / 100.0f;
		touch_y = ((int)(y * 100)) / 100.0f + 0.2f;



		switch(action) {
		case MotionEvent.ACTION_DOWN:
			mTouchAction = MotionEvent.ACTION_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			mTouchAction = MotionEvent.ACTION_MOVE;
			break;
		case MotionEvent.ACTION_UP:
			mTouchAction = MotionEvent.ACTION_UP;
			break;
		default:
			mTouchAction = -1;
			break;
		}


		// While the accounting window is open, touches go only to it.
		if (!mAccountingWindowFlag) {
			// A selectNumber of 1 disables slot touches but still records the action and position.
			if(selectNumber != 1) {
				//各スロットに対するタッチイベント
				int i;
				for(int a = 0;a < 4;a++) {
					i = a;
					// Skips empty slots; the hit boxes are fixed (centered at y 0.375 and -0.275)
					// and do not follow downPos.
					if(mUnitCategory[i] != 0) {
						if(unitUnlock[i] == 1) {
							// A locked slot opens the accounting window on a full tap (down and
							// release inside its box).
							if(mTouchCheck[i].isTouchedNoReleasedUnit(action, -1.125f + (0.75f * i), 0.375f,
									x, y) ) {
								mAccountingWindowFlag = true;
								mSelectNumber = i + 1;
								mAccountSelectUnit = i;
								mAccountingWindow.mReleasdId = unitReleasedId[i];
								mAccountingWindow.mDatabaseId = mUnitCategory[i];
								mAccountingWindow.onStartWindow();
								return -1;
							}
						}
						else if(mCostNumber[i] != -1) {
							// Unaffordable unlocked slots ignore touches entirely.
							int CheckCost = mCostAllNumber;
							CheckCost += mCostNumber[i];
							if(CheckCost <= PlayerManagement.getInfo().cost) {
								if(mTouchCheck[i].isTouched(action, -1.125f + (0.75f * i), 0.375f,
										x, y)) {
									// The sound plays only when a different slot is picked.
									if(mSelectedUnit - 1 != i) {
										SEUtil.play("se_button", 1.0f, 1.0f, 0,  1.0f);
									}

									mSelectNumber = i + 1;
									return -1;
								}
							}
						}
					}
				}

				for(i = 4;i < 7;i++) {
					if(mUnitCategory[i] != 0) {
						if(unitUnlock[i] == 1) {
							if(mTouchCheck[i].isTouchedNoReleasedUnit(action, -0.750f + (0.75f * (i-4)), -0.275f
								, x, y)) 	{
								mAccountingWindowFlag = true;
								mSelectNumber = i + 1;
								mAccountSelectUnit = i;
								mAccountingWindow.mReleasdId = unitReleasedId[i];
								mAccountingWindow.mDatabaseId = mUnitCategory[i];
								mAccountingWindow.onStartWindow();
								return -1;
							}
						}
						else if(mCostNumber[i] != -1) {
							int CheckCost = mCostAllNumber;
							CheckCost += mCostNumber[i];
							if(CheckCost <= PlayerManagement.getInfo().cost) {
								if(mTouchCheck[i].isTouched(action,  -0.750f + (0.75f * (i-4)), -0.275f
										, x, y)) {
									if(mSelectedUnit - 1 != i) {
										SEUtil.play("se_button", 1.0f, 1.0f, 0,  1.0f);
									}
									mSelectNumber = i + 1;
									return -1;
								}
							}
						}
					}
				}
			}
		} else {
			// Any nonzero result from the window closes it.
			if(mAccountingWindow.onTouchEvent(action, x, y) != 0) {
				mAccountingWindowFlag = false;
				mAccountingWindow.onEndWindow();
			}
		}
		return -1;
	}






	//------------------------------------------------------------
	//						タッチにかかわるクラス
	//------------------------------------------------------------
	public class TouchCheck {

		/**
		 * state only moves between STATE_DEFAULT and STATE_PUSH in this code.
		 */
		public final static int STATE_DEFAULT = 0;
		public final static int STATE_PUSH = 1;
		public final static int STATE_SELECT = 2;
		private int state;
		private boolean mTouchState;
		private float width,height;
		/**
		 * Frames the slot has been held; reset whenever it is not held.
		 */
		private int mCreateCounter;


		/**
		 * width and height set the square hit box around the slot center (0.5 here).
		 */
		public void onInitialization(float width,float height) {
			state = STATE_DEFAULT;
			this.width = width;
			this.height = height;
			this.mTouchState = false;
			mCreateCounter = 0;
		}

		/**
		 * Once held for 16 consecutive updates (counter > 15), this sets the outer mCreateFlag and
		 * disarms the counter.
		 */
		public void onUpdate() {
			if (mTouchState) {
				mCreateCounter++;
				if (mCreateCounter > 15 ) {
					mCreateFlag = true;
					mCreateCounter = 0;
					mTouchState = false;
				}
			} else {
				mCreateCounter = 0;
			}
		}

		/**
		 * Returns true only on a DOWN inside the box, which also arms the long press.
		 */
		public boolean isTouched(int action,float x,float y,float touch_x,float touch_y) {

			float l = x - width / 2.0f;
            float r = l + width;
            float t = y + height / 2.0f;
            float b = t - height;

            switch(action) {
            case MotionEvent.ACTION_DOWN:
            	if (l <= touch_x && touch_x <= r && touch_y <= t && b <= touch_y ) {
            		state = STATE_PUSH;
            		mTouchState = true;
            		mTouchAction = MotionEvent.ACTION_DOWN;
            		return true;
            	}
            	else {
            		state = STATE_DEFAULT;
            		mTouchState = false;
            		return false;
            	}

            case MotionEvent.ACTION_MOVE:
            	if (state == STATE_PUSH) {
            		if (l <= touch_x && touch_x <= r && touch_y <= t && b <= touch_y ) {
                		state = STATE_PUSH;
                		mTouchState = true;
                		// Rewriting the outer mTouchAction to DOWN keeps a held drag inside the
                		// slot pending, so onUpdate spawns the unit as soon as the long press
                		// fires.
                		mTouchAction = MotionEvent.ACTION_DOWN;
                		return false;
                	}
                	else {
                		state = STATE_DEFAULT;
                		mTouchState = false;
                		return false;
                	}
            	}
            	break;

            // Releasing always disarms the long press and returns false.
            case MotionEvent.ACTION_UP:
            	if (state == STATE_PUSH) {
            		mTouchState = false;
            		if (l <= touch_x && touch_x <= r && touch_y <= t && b <= touch_y ) {
                		state = STATE_DEFAULT;
                		return false;
                	}
                	else {
                		state = STATE_DEFAULT;
                		return false;
                	}
            	}

            }

			return false;
		}

		/**
		 * Tap detector for locked slots: true only when a press that began inside also ends
		 * inside, and it never arms a long press.
		 */
		public boolean isTouchedNoReleasedUnit(int action,float x,float y,float touch_x,float touch_y) {

			float l = x - width / 2.0f;
            float r = l + width;
            float t = y + height / 2.0f;
            float b = t - height;

            switch(action) {
            case MotionEvent.ACTION_DOWN:
            	if (l <= touch_x && touch_x <= r && touch_y <= t && b <= touch_y ) {
            		state = STATE_PUSH;
            	}
            	else {
            		state = STATE_DEFAULT;
            	}
            	break;

            case MotionEvent.ACTION_MOVE:
            	if (state == STATE_PUSH) {
            		if (l <= touch_x && touch_x <= r && touch_y <= t && b <= touch_y ) {
                		state = STATE_PUSH;
                		return false;
                	}
                	else {
                		state = STATE_DEFAULT;
                		return false;
                	}
            	}
            	break;

            case MotionEvent.ACTION_UP:
            	if (state == STATE_PUSH) {
            		if (l <= touch_x && touch_x <= r && touch_y <= t && b <= touch_y ) {
                		state = STATE_DEFAULT;
                		return true;
                	}
                	else {
                		state = STATE_DEFAULT;
                		return false;
                	}
            	}

            default:
            	return false;
            }

			return false;
		}
	}

	/**
	 * While mMoveFlag is set, touch deletion in onUpdate is skipped; this callback clears it.
	 */
	@Override
	public void finishMoveDrawingArmyObject() {
		mMoveFlag = false;
	}

	/**
	 * Passes the listener on to the accounting window, which owns it.
	 */
	public void setRequestUpdateDatabaseListener(
			OnRequestUpdateDatabaseListener onRequestUpdateDatabaseListener) {
		mAccountingWindow.setRequestUpdateDatabseListener(onRequestUpdateDatabaseListener);
	}
}
