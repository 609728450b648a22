/*
 * Drives the drop-down unit window of the army-building scene. A touch on the toggle only records
 * a request in mSelectTouch; the next onUpdate applies it and moves mUnitSelectButton.downPos 0.18
 * per frame toward 1.8 or 0, and every hit box and draw position is derived from that one value.
 * Touches reach the unit button before the toggle and tabs are checked, and the button's isActive
 * flag decides whether the window body is drawn.
 */
package jp.milazo.android.alice.createarmy;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import android.view.MotionEvent;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.listener.OnRequestUpdateDatabaseListener;

/**
 * 軍編成場面のユニット選択ウィンドウ。
 * 上端のトグルで上から降りてきて、8つのカテゴリータブとユニットボタンを表示する。
 * 全開時はmUnitSelectButton.downPos = 1.8 (ボタンの行が 0.375, -0.275 のタッチ位置に来る)、閉じると0。
 */
public class CreateArmyUnitSelectWindow extends BaseDrawObjectAbstract {

	private static final float OPEN_POS = 1.8f;		//全開時の降下量
	private static final float SLIDE = 0.18f;		//1フレームの移動量 (10フレームで開閉)
	private static final float TOGGLE_Y = 0.94f;	//閉じているときのトグルのy座標
	private static final float TAB_Y = 2.67f;		//閉じているときのタブのy座標 (全開で0.87)
	private static final int TAB_COUNT = 8;

	/** ユニットボタン */
	public CreateArmyUnitSelectButton mUnitSelectButton;
	/** 1 = 閉じている, 2 = 開いている */
	public int mSelectNumber;
	/** タッチによる開閉要求 (1 閉じる, 2 開く)。onUpdateで反映して-1に戻す */
	private int mSelectTouch;
	/** 選択中のカテゴリー (1..8) */
	private int mTabNumber;

	/**
	 * Tab arrays hold tab numbers 1..8 at indexes 0..7.
	 */
	private int mTextureWindow;
	private int[] mTextureToggle = new int[2];
	private int[] mTextureTab = new int[TAB_COUNT];
	private int[] mTextureTabSelect = new int[TAB_COUNT];

	public CreateArmyUnitSelectWindow(ResourceManager resource) {
		super(resource);
		// シーンは最初のonDrawからボタンのメンバを読むので、ここで作っておく
		mUnitSelectButton = new CreateArmyUnitSelectButton(resource);
		mTextureWindow = resource.getDrawableItem("createarmy_unit_window");
		// 0 = 閉じているとき, 1 = 開いているとき
		mTextureToggle[0] = resource.getDrawableItem("createarmy_button_unit_0");
		mTextureToggle[1] = resource.getDrawableItem("createarmy_button_unit_1");
		for (int i = 0; i < TAB_COUNT; i++) {
			// For i = 0 this loads "createarmy_tab_1" and its selected form "createarmy_tab_1_1".
			mTextureTab[i] = resource.getDrawableItem("createarmy_tab_" + (i + 1));
			mTextureTabSelect[i] = resource.getDrawableItem("createarmy_tab_" + (i + 1) + "_1");
		}
	}

	@Override
	public void onInitialization() {
		mUnitSelectButton.onInitialization();
		mSelectNumber = 1;
		mSelectTouch = -1;
		mTabNumber = 1;
	}

	public void onUpdate(ResourceManager resourceManager, ArrayList<BaseUnitInfoAbstract> info) {
		// ユニット生成が始まったら、フィールドに置けるようにウィンドウを閉じる
		if (mUnitSelectButton.mCreateFlag && mSelectNumber == 2) {
			mSelectTouch = 1;
		}
		switch (mSelectTouch) {
		case 1:
			mSelectNumber = 1;
			break;
		case 2:
			mSelectNumber = 2;
			// Set at once on opening so the window body draws while it slides in.
			mUnitSelectButton.isActive = true;
			break;
		}
		// Cleared each frame so a request is applied once.
		mSelectTouch = -1;

		if (mSelectNumber == 2) {
			// The clamps land exactly on 1.8 and 0 despite float steps, which the == 0f test below
			// needs; isActive drops only then, so the body stays drawn while closing.
			mUnitSelectButton.downPos = Math.min(mUnitSelectButton.downPos + SLIDE, OPEN_POS);
		} else {
			mUnitSelectButton.downPos = Math.max(mUnitSelectButton.downPos - SLIDE, 0f);
			if (mUnitSelectButton.downPos == 0f) {
				mUnitSelectButton.isActive = false;
			}
		}
		// Called after downPos changes so the button uses this frame's position.
		mUnitSelectButton.onUpdate(resourceManager, mTabNumber, info, mSelectNumber);
	}

	/**
	 * タッチはすべてボタンに渡す (選択、生成、ドラッグ、角度、課金、タップ削除)。
	 * @return トグルかタブが押されたとき1、それ以外0
	 */
	@Override
	public int onTouchEvent(int action, float px, float py) {
		mUnitSelectButton.onToucheEvent(action, px, py, mSelectNumber);
		// Only ACTION_DOWN can toggle or switch tabs, and none while a unit is being created.
		if (action != MotionEvent.ACTION_DOWN || mUnitSelectButton.mCreateFlag) {
			return 0;
		}
		float pos = mUnitSelectButton.downPos;
		// The hit box follows the slide: fully open, the toggle sits at 0.94 - 1.8 = -0.86.
		if (isQuadrangleHit(px, py, 0f, TOGGLE_Y - pos, 0.6f, 0.12f, 0f)) {
			SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
			mSelectTouch = (mSelectNumber == 1) ? 2 : 1;
			return 1;
		}
		// Tabs respond as soon as the state is open, even mid-slide.
		if (mSelectNumber == 2) {
			for (int i = 0; i < TAB_COUNT; i++) {
				if (isQuadrangleHit(px, py, tabX(i), TAB_Y - pos, 0.35f, 0.2f, 0f)) {
					// Sound only when the tab changes; re-tapping the current tab still returns 1.
					if (mTabNumber != i + 1) {
						SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f);
					}
					mTabNumber = i + 1;
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
	public void onDraw(GL11 gl) {
		float pos = mUnitSelectButton.downPos;
		if (mUnitSelectButton.isActive) {
			// The body is centred at 1.9 - pos: 1.9 when closed, 0.1 when fully open.
			GLUtil.draw2D(gl, mTextureWindow, vbo, 0f, 1.9f - pos, 3.0f, 1.8f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
			for (int i = 0; i < TAB_COUNT; i++) {
				// 選択中のタブは専用のテクスチャで描画する
				GLUtil.draw2D(gl, (mTabNumber == i + 1) ? mTextureTabSelect[i] : mTextureTab[i], vbo,
						tabX(i), TAB_Y - pos, 0.35f, 0.2f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
			}
		}
		// mSelectNumber 1 picks index 0, the closed toggle image; drawn after the window so it
		// stays on top.
		GLUtil.draw2D(gl, mTextureToggle[mSelectNumber - 1], vbo, 0f, TOGGLE_Y - pos, 0.6f, 0.12f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
		mUnitSelectButton.onDraw(gl);
	}

	/** タブiのx座標 (-1.26から0.36おき) */
	private static float tabX(int i) {
		// i = 0 gives -1.26 and i = 7 gives 1.26, so the eight tabs are centred on x = 0.
		return -1.26f + 0.36f * i;
	}

	public void setRequesetUpdateDatabaseListener(OnRequestUpdateDatabaseListener listener) {
		mUnitSelectButton.setRequestUpdateDatabaseListener(listener);
	}
}
