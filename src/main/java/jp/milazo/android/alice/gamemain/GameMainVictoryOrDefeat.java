/*
 * Runs the overlay that opens and closes a battle: the START intro, the defeat and victory
 * screens, and the reward window shown after a win. A single state machine drives it. The
 * four-argument onUpdate advances mState and the phase counter startAlphaControl once per frame,
 * and onDraw reads the sizes and alphas those steps leave behind. TimeUp and the hit-point checks
 * in onUpdate move the battle into defeat or victory, clear the losing side's units and add a tank
 * explosion. On a win, onUpdate marks the stage cleared and may unlock one unit in memory.
 * updateDatabase writes those changes to the stagedata, playerdata and unit tables.
 */
package jp.milazo.android.alice.gamemain;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.database.DatabaseUtil;
import jp.milazo.android.alice.database.PlayerDataUtil;
import jp.milazo.android.alice.database.StagedataUtil;
import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.drawobject.BeautifulWindowDrawing;
import jp.milazo.android.alice.drawobject.NumberDrawingObject;
import jp.milazo.android.alice.effect.TankEffect;
import jp.milazo.android.alice.stageselect.StageDataManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.PlayerManagement;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class GameMainVictoryOrDefeat extends BaseDrawObjectAbstract{
	/** 描画用テクスチャID */
	private int[] texture = new int[3];
	/** 解放表示の大きさ、透明度 */
	private float[] release_width = new float[5];
	/**
	 * Index i of release_width, release_height and release_alpha follows the draw order in onDraw:
	 * 0 is the unlocked unit icon, 1 is texture_release_font, 2 is the cost label, 3 is the plus
	 * sign and 4 is the cost number.
	 */
	private float[] release_height = new float[5];
	private float[] release_alpha = new float[5];
	/** windowサイズ変更用カウンタ */
	private int releaseCnt;
	/** フラグ制御 */
	private boolean isTouched, mAlphaCtrlFlag;
	/** 状態 (0:スタート, 1:戦闘中, 2:敗北, 3:勝利) */
	public int mState;
	/** 変動値 */
	private float defeatAlpha;
	/**
	 * startWidth and startHeight size the START banner, the defeat background and the victory
	 * background layers, so every state transition sets them back to 0.
	 */
	private float startWidth;
	private float startHeight;
	// スタート時の文字大きさ、透明度変動値
	private float[] startAlpha = new float[4];
	/**
	 * startSize[0] holds the scale of the left START half, then is reused as the scale of the
	 * VICTORY text.
	 */
	private float[] startSize = new float[3];
	/**
	 * Phase counter for the current mState, shared by the start, defeat and victory sequences, so
	 * it must be reset to 0 on every state change.
	 */
	private int startAlphaControl;
	private int startCnt;
	/** 勝利時の変数 */
	/** ウィンドウ描写 */
	private BeautifulWindowDrawing releaseWindow;
	/** テクスチャ */
	private int[] texture_release_other = new int[3];
	private int texture_release_unit;
	private int texture_release_cost;
	private int texture_release_font;
	private int texture_release_plus;
	/**
	 * Cost reward for the cleared stage; it stays 0 when the player's cost is already 990 or more,
	 * so updateDatabase then adds nothing.
	 */
	private int release_cost_num;
	/**
	 * Passed as the sixth argument to numberDrawingCost.onDraw; it rests at -0.2 and runs from
	 * -0.6 back up to -0.2 while the cost number shrinks in.
	 */
	private float release_cost_revision;
	private NumberDrawingObject numberDrawingCost;
	/**
	 * Set only during victory processing and not cleared by onInitialization; updateDatabase
	 * writes it when it is non-null.
	 */
	private StagedataUtil updateStageInfo;
	/**
	 * The unit unlocked in memory by the last match of the unlock scan; updateDatabase persists
	 * only this unit.
	 */
	private BaseUnitInfoAbstract updateUnitInfo;
	/** 解放表示があるかどうか */
	private int victoryReleaseFlag;
	/** 敗北時の変数 */
	private int[] texture_defeat = new int[2];
	private float[] defeat_pos_y = new float[2];
	private int texture_defeat_bg;
	/** 勝利時背景 */
	private int[] texture_victory_bg = new int[4];
	private int texture_shadow;
	/**
	 * Pulsing alphas of the three rotating victory background layers; victoryAlphaFlag[i] true
	 * means the alpha is rising.
	 */
	private float[] victoryAlpha = new float[3];
	private boolean[] victoryAlphaFlag = new boolean[3];
	private float[] victoryAngle = new float[3];
	/**
	 * Height of texture_victory_bg[3], grown together with startHeight and snapped to 0.7.
	 */
	private float victoryHeight;
	/**
	 * Frame counter for the 15-frame holds between reward animation steps; each step resets it to
	 * 0 when it moves on.
	 */
	private int delayCnt;

	/** STARTの文字 */
	private int[] texture_start = new int[4];
	private int texture_tap;

	/** コンストラクタ */
	public GameMainVictoryOrDefeat(ResourceManager resourceManager) {
		super(resourceManager);
		/** テクスチャハンドルをIDで取得 */
		texture[0] = resourceManager.getDrawableItem("game_start"); // START
		texture[1] = resourceManager.getDrawableItem("game_defeat"); // DEFEAT
		texture[2] = resourceManager.getDrawableItem("game_victory"); // VICTORY
		// 敗北文字
		texture_defeat[0] = resourceManager.getDrawableItem("game_defeat_1");
		texture_defeat[1] = resourceManager.getDrawableItem("game_defeat_2");
		// 最初のスタート
		texture_start[0] = resourceManager.getDrawableItem("game_start_1");
		texture_start[1] = resourceManager.getDrawableItem("game_start_2");
		texture_start[2] = resourceManager.getDrawableItem("game_start_3");
		texture_start[3] = resourceManager.getDrawableItem("game_start_4");
		// 画面をタッチしてね。
		texture_tap = resourceManager.getDrawableItem("game_button_please_tap");
		// 解放処理
		releaseWindow = new BeautifulWindowDrawing(resourceManager);
		texture_release_other[0] = resourceManager.getDrawableItem("game_get_1");
		texture_release_other[1] = resourceManager.getDrawableItem("game_get_4");
		texture_release_other[2] = resourceManager.getDrawableItem("game_get_5");
		texture_release_cost = resourceManager.getDrawableItem("game_get_3");
		texture_release_font = resourceManager.getDrawableItem("game_get_2");
		texture_release_plus = resourceManager.getDrawableItem("game_plus_yellow");
		numberDrawingCost = new NumberDrawingObject(resourceManager, "yellow", 2, 0.0f, 0.0f, 0.3f);
		// 敗北時背景
		texture_defeat_bg = resourceManager.getDrawableItem("game_defeat_bg");
		// 勝利時背景
		texture_victory_bg[0] = resourceManager.getDrawableItem("game_victory_bg_1");
		texture_victory_bg[1] = resourceManager.getDrawableItem("game_victory_bg_2");
		texture_victory_bg[2] = resourceManager.getDrawableItem("game_victory_bg_3");
		texture_victory_bg[3] = resourceManager.getDrawableItem("game_victory_bg");
		texture_shadow = resourceManager.getDrawableItem("game_shadow");
	}

	/**
	 * 初期化
	 * 
	 * @see jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract#onInitialization()
	 */
	@Override
	public void onInitialization() {
		/** ポジション等のステータスを初期化 */
		width = 1.0f;
		height = 1.0f;
		isActive = true;
		isTouched = false;
		mAlphaCtrlFlag = false;
		alpha = 0.0f;
		x = 0.0f;
		y = 0.0f;

		// State 0 starts the START intro on the next onUpdate.
		mState = 0;
		defeatAlpha = 0.0f;
		startWidth = 0.0f;
		startHeight = 0.0f;
		// 解放ユニットがあるかどうか
		victoryReleaseFlag = 0;
		// 解放ウィンドウの初期化
		releaseWindow.onInitialization();
		releaseCnt = 0;
		texture_release_unit = 0;
		release_cost_num = 0;
		for (int i = 0; i < 5; i++) {
			release_width[i] = 0.0f;
			release_height[i] = 0.0f;
			release_alpha[i] = 0.0f;
		}
		startAlpha[0] = 0.0f;
		startAlpha[1] = 0.0f;
		startAlpha[2] = 0.0f;
		// Stays 1.0 in the shown code, so onDraw draws the START banner with additive blending.
		startAlpha[3] = 1.0f;

		startSize[0] = 1.0f;
		startSize[1] = 1.0f;
		// The bottom START piece starts at 2.5 and shrinks to 1.5, unlike the halves, which go
		// from 1.0 to 0.5.
		startSize[2] = 2.5f;
		startAlphaControl = 0;
		startCnt = 0;
		// -0.2 is the value the cost-number animation ends on, so the number is drawn in its
		// resting position by default.
		release_cost_revision = -0.2f;
		delayCnt = 0;
		defeat_pos_y[0] = 0.0f;
		defeat_pos_y[1] = 0.0f;
		victoryAlpha[0] = 0.0f;
		victoryAlpha[1] = 0.0f;
		victoryAlpha[2] = 0.0f;
		victoryAngle[0] = 0.0f;
		victoryAngle[1] = 0.0f;
		victoryAngle[2] = 0.0f;
		victoryAlphaFlag[0] = false;
		victoryAlphaFlag[1] = false;
		victoryAlphaFlag[2] = false;
		victoryHeight = 0.0f;
	}

	/** 時間内に倒せなかった時の判定 */
	public void TimeUp(int unitHitPoint, int enemyHitPoint, ResourceManager resourceManager) {
		// Acts only during battle. A tie in hit points counts as defeat, because the defeat test
		// uses <=. startAlphaControl needs no reset here because the intro already left it at 0.
		if (unitHitPoint <= enemyHitPoint && mState == 1) {
			// 敗北状態にする
			mState = 2;
			// ステータス初期化
			startWidth = 0.0f;
			startHeight = 0.0f;
			defeatAlpha = 0.0f;
			// ユニットを全滅させる
			UnitManager.cloneUnitAllCler();

			// 戦車の爆発エフェクトを登録
			EffectManager.addEffect(new TankEffect(resourceManager, TankManager.getTankPosition()[0],
					TankManager.getTankPosition()[1]));
		}
		// 敵の戦車のHPの方が少ない場合
		else if (enemyHitPoint < unitHitPoint && mState == 1) {
			// 勝利状態にする
			mState = 3;
			// ステータス初期化
			startWidth = 0.0f;
			startHeight = 0.0f;
			defeatAlpha = 0.0f;
			victoryReleaseFlag = 0;
			// 敵ユニットを全滅させる
			EnemyUnitManager.cloneUnitAllCler();
			// 戦車の爆発エフェクトを登録
			EffectManager.addEffect(new TankEffect(resourceManager, EnemyTankManager.getTankPosition()[0],
					EnemyTankManager.getTankPosition()[1]));
		}
	}

	/**
	 * Kept empty; the overlay advances only through the four-argument overload below.
	 */
	@Override
	public void onUpdate() {
	}

	/**
	 * 更新
	 * 
	 * @param playerHitPoint
	 * @param enemyHitPoint
	 * 
	 * @see jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract#onUpdate()
	 */
	public void onUpdate(ArrayList<BaseUnitInfoAbstract> unitInfo, ResourceManager resourceManager, int playerHitPoint,
			int enemyHitPoint) {
		/** ステータスにより更新処理の振り分け */
		switch (mState) {
			// 最初のSTART処理
			case 0:
				// START intro: the banner grows, the three letter pieces appear one at a time,
				// everything holds, then it fades and battle begins.
				switch (startAlphaControl) {
					case 0:
						startWidth = 2.4f;
						alpha = 1.0f;
						startHeight += 0.1f;
						// With +0.1 per frame, the banner reaches full height after about 10
						// frames.
						if (startHeight >= 1.0f) {
							startHeight = 1.0f;
							startAlpha[0] = 0.5f;
							startAlphaControl = 1;
						}
						break;
					case 1:
						// The alpha climbs from 0.5 to 1.0 in steps of 0.05, about 10 frames,
						// while the size drops from 1.0 toward the 0.5 it is snapped to.
						startAlpha[0] += 0.05f;
						startSize[0] -= 0.05f;
						if (startAlpha[0] >= 1.0f) {
							startAlpha[0] = 1.0f;
							startSize[0] = 0.5f;
							startAlpha[1] = 0.5f;
							startAlphaControl = 2;
						}
						break;
					case 2:
						startAlpha[1] += 0.05f;
						startSize[1] -= 0.05f;
						if (startAlpha[1] >= 1.0f) {
							startAlpha[1] = 1.0f;
							startSize[1] = 0.5f;
							startAlpha[2] = 0.5f;
							startAlphaControl = 3;
						}
						break;
					case 3:
						startAlpha[2] += 0.05f;
						// This piece shrinks twice as fast, 0.1 per frame, so over the same 10
						// alpha steps it goes from 2.5 to the 1.5 it is snapped to.
						startSize[2] -= 0.1f;
						if (startAlpha[2] >= 1.0f) {
							startAlpha[2] = 1.0f;
							startSize[2] = 1.5f;
							startAlphaControl = 4;
						}
						break;
					case 4:
						startCnt++;
						// 30-frame hold with the whole START text fully shown.
						if (startCnt >= 30) {
							startAlphaControl = 5;
							startCnt = 0;
						}
						break;
					case 5:
						// All three pieces fade together at 0.1 per frame. Only startAlpha[0] is
						// tested; the three start the fade at 1.0, so they reach 0 together after
						// about 10 frames.
						for (int i = 0; i < 3; i++) {
							startAlpha[i] -= 0.1f;
						}
						startHeight -= 0.1f;
						if (startHeight <= 0.0f) {
							startHeight = 0.0f;
						}
						if (startAlpha[0] <= 0.0f) {
							startAlphaControl = 6;
							startHeight = 0.0f;
						}
						break;
					default:
						// Once the sequence has run past phase 5, battle begins, and the counter
						// is cleared so a later defeat or victory starts at phase 0.
						mState = 1;
						startAlphaControl = 0;
						break;
				}
				break;
			// 戦闘中の処理
			case 1:
				// ユニットが全滅した場合
				if (playerHitPoint <= 0) {
					// 敗北状態にする
					mState = 2;
					// ステータス初期化
					startWidth = 0.0f;
					startHeight = 0.0f;
					defeatAlpha = 0.0f;
					startSize[0] = 0.0f;
					startAlphaControl = 0;
					// ユニットを全滅させる
					UnitManager.cloneUnitAllCler();
					// 戦車の爆発エフェクトを登録
					EffectManager.addEffect(new TankEffect(resourceManager, TankManager.getTankPosition()[0],
							TankManager.getTankPosition()[1]));
				}
				// 敵の戦車のHPがゼロになった場合
				else if (enemyHitPoint <= 0) {
					// 勝利状態にする
					mState = 3;
					// ステータス初期化
					startWidth = 0.0f;
					startHeight = 0.0f;
					defeatAlpha = 0.0f;
					victoryReleaseFlag = 0;
					startAlphaControl = 0;
					startSize[0] = 0.0f;
					// 敵ユニットを全滅させる
					EnemyUnitManager.cloneUnitAllCler();
					// 戦車の爆発エフェクトを登録
					EffectManager.addEffect(new TankEffect(resourceManager, EnemyTankManager.getTankPosition()[0],
							EnemyTankManager.getTankPosition()[1]));
				}
				break;
			// 敗北処理
			case 2:
				// Defeat: the background grows, then the two halves of the DEFEAT text drop into
				// place one after the other, then the tap prompt starts to pulse.
				switch (startAlphaControl) {
					case 0:
						startWidth = 2.4f;
						startHeight += 0.07f;
						// With +0.07 per frame, the background reaches 0.7 in about 10 frames.
						if (startHeight >= 0.7f) {
							startHeight = 0.7f;
							startSize[0] = 2.5f;
							startAlphaControl = 1;

							// Both text halves start 0.2 above their resting height.
							defeat_pos_y[0] = 0.2f;
							defeat_pos_y[1] = 0.2f;
							startSize[0] = 1.5f;
						}
						break;
					case 1:
						// The first half falls 0.02 per frame, about 10 frames, while defeatAlpha
						// rises 0.1 per frame. Alpha is then snapped to exactly 1.0 and the second
						// half starts to fall. Touch is enabled only once both halves have landed.
						defeat_pos_y[0] -= 0.02f;
						defeatAlpha += 0.1f;
						if (defeat_pos_y[0] <= 0.0f) {
							defeatAlpha = 1.0f;
							defeat_pos_y[0] = 0.0f;
							defeat_pos_y[1] -= 0.02f;
							if (defeat_pos_y[1] <= 0.0f) {
								defeat_pos_y[1] = 0.0f;
								startAlphaControl = 2;
								isTouched = true;
							}
						}
						break;
					default:

						// Pulses the tap prompt between 0.25 and 1.0 at 0.01 per frame, so each
						// direction takes about 75 frames.
						if (mAlphaCtrlFlag == true) {
							alpha += 0.01f;
							if (alpha > 1.0f) {
								alpha = 1.0f;
								mAlphaCtrlFlag = false;
							}
						} else {
							alpha -= 0.01f;
							if (alpha < 0.25f) {
								alpha = 0.25f;
								mAlphaCtrlFlag = true;
							}
						}
						break;
				}

				break;
			// 勝利処理
			case 3:
				switch (startAlphaControl) {
					case 0:

						// Victory: the background grows, the VICTORY text snaps in from large to
						// normal size, then the reward check runs once.
						startWidth = 2.0f;
						startHeight += 0.2f;
						victoryHeight += 0.07;
						// Both values grow over about 10 frames: startHeight by 0.2 up to 2.0 and
						// victoryHeight by 0.07 up to 0.7.
						if (startHeight >= 2.0f) {
							startHeight = 2.0f;
							victoryHeight = 0.7f;
							defeatAlpha = 1.0f;
							startSize[0] = 3.5f;
							startAlphaControl = 1;
						}
						break;
					case 1:
						// Trace: 3.5, 3.2, 2.9, 2.6, 2.3, 2.0, 1.7, 1.4. On the seventh frame the
						// value passes 1.5, is snapped to 1.5 and phase 2 begins.
						startSize[0] -= 0.3f;
						if (startSize[0] <= 1.5f) {
							startSize[0] = 1.5f;
							startAlphaControl = 2;
							delayCnt = 0;
							// Starts all three background pulses rising from alpha 0.
							for (int i = 0; i < 3; i++) {
								victoryAlphaFlag[i] = true;
							}
						}
						break;
					case 2:
						// 解除ユニットがあるかどうか判断
						if (victoryReleaseFlag == 0) {
							// Assumes unitInfo holds at least 44 entries; otherwise get throws
							// IndexOutOfBoundsException. Every locked unit whose unlockStage
							// equals the current stage is marked unlocked, and the last one
							// matched supplies the icon and updateUnitInfo.
							for (int i = 0; i < 44; i++) {
								if (StageDataManager.getStageNumber() == unitInfo.get(i).unlockStage
										&& unitInfo.get(i).unlock == false) {
									victoryReleaseFlag = 2;
									texture_release_unit = resourceManager.getDrawableItem(unitInfo.get(i).iconId);
									startAlphaControl = 3;

									updateUnitInfo = unitInfo.get(i);
									updateUnitInfo.unlock = true;
								}
							}
							// コストがあるかどうか判断
							if (StageDataManager.getStageNumber() != -1
									&& StageDataManager.getInfo(StageDataManager.getStageNumber() - 1).isClear == false) {
								// The reward is granted only while the player's cost is below 990.
								// The stage is still marked cleared at or above that cap.
								if (PlayerManagement.getInfo().cost < 990) {
									release_cost_num = StageDataManager.getInfo(StageDataManager.getStageNumber() - 1).cost;
									victoryReleaseFlag = 2;
								}
								// The phase is 3 here if a unit matched and 2 otherwise, so the
								// first branch is not reached. A unit plus cost goes to phase 5
								// and cost only goes to phase 4. With the cost capped and no unit
								// matched, phase 4 is set but the check below overrides it with 6.
								if (startAlphaControl == 0) {
									;
								} else if (startAlphaControl == 3) {
									startAlphaControl = 5;
								} else {
									startAlphaControl = 4;
								}
								// ステージをクリアにする
								updateStageInfo = StageDataManager.getInfo(StageDataManager.getStageNumber() - 1);
								updateStageInfo.isClear = true;

							}
							// Nothing to reveal, so the flow skips straight to the tap prompt in
							// phase 6.
							if (victoryReleaseFlag == 0) {
								victoryReleaseFlag = 1;
								isTouched = true;
								startAlphaControl = 6;
							} else if (victoryReleaseFlag == 2) {
								// ウィンドウ描写を呼ぶ
								releaseWindow.onStartWindow();
							}
						}

						break;
					case 3:
						// 状態が維持状態になった時に初期化
						if (releaseWindow.state == 2) {
							for (int i = 0; i < 5; i++) {
								release_width[i] = 0.0f;
								release_height[i] = 0.0f;
								release_alpha[i] = 0.0f;
							}
							releaseCnt = 0;
						}
						if (releaseWindow.state == 3) {
							// Unit-only reward: the icon shrinks from 1.2 to 0.7, holds 15 frames,
							// then the font texture shrinks from 1.3 to 0.8 and holds 15 frames.
							switch (releaseCnt) {
								case 0:
									release_width[0] = 1.2f;
									release_height[0] = 1.2f;
									release_alpha[0] = 1.0f;
									releaseCnt = 1;
									break;
								case 1:
									release_width[0] -= 0.1f;
									release_height[0] -= 0.1f;
									if (release_width[0] <= 0.7f) {
										release_width[0] = 0.7f;
										release_height[0] = 0.7f;
										delayCnt++;
										if (delayCnt >= 15) {
											releaseCnt = 2;
											delayCnt = 0;
											release_width[1] = 1.3f;
											release_height[1] = 1.3f;
											release_alpha[1] = 1.0f;
										}
									}
									break;
								case 2:
									release_width[1] -= 0.1f;
									release_height[1] -= 0.1f;
									if (release_width[1] <= 0.8f) {
										release_width[1] = 0.8f;
										release_height[1] = 0.8f;
										delayCnt++;
										if (delayCnt >= 15) {
											releaseCnt = 6;
											delayCnt = 0;
										}
									}
									break;
								case 6:
									// releaseCnt 7 matches no case, so the inner switch stops
									// doing anything after this.
									startAlphaControl = 6;
									releaseCnt = 7;
									break;
							}
						}
						break;
					case 4:

						// 状態が維持状態になった時に初期化
						if (releaseWindow.state == 2) {
							for (int i = 0; i < 5; i++) {
								release_width[i] = 0.0f;
								release_height[i] = 0.0f;
								release_alpha[i] = 0.0f;
							}
							releaseCnt = 0;
						}
						if (releaseWindow.state == 3) {
							// Cost-only reward: the label shrinks from 1.3 to 0.8, the plus sign
							// from 0.75 to 0.25, then the number from 0.8 to 0.3. Each step holds
							// 15 frames before the next starts.
							switch (releaseCnt) {
								case 0:
									release_width[2] = 1.3f;
									release_height[2] = 1.3f;
									release_alpha[2] = 1.0f;
									releaseCnt = 1;
									break;
								case 1:
									release_width[2] -= 0.1f;
									release_height[2] -= 0.1f;
									if (release_width[2] <= 0.8f) {
										release_width[2] = 0.8f;
										release_height[2] = 0.8f;
										delayCnt++;
										if (delayCnt >= 15) {
											release_width[3] = 0.75f;
											release_height[3] = 0.75f;
											release_alpha[3] = 1.0f;
											releaseCnt = 2;
											delayCnt = 0;
										}
									}
									break;
								case 2:
									release_width[3] -= 0.1f;
									release_height[3] -= 0.1f;
									if (release_width[3] <= 0.25f) {
										release_width[3] = 0.25f;
										release_height[3] = 0.25f;
										delayCnt++;
										if (delayCnt >= 15) {
											release_width[4] = 0.8f;
											release_height[4] = 0.8f;
											release_alpha[4] = 1.0f;
											// The number shrinks 0.1 per frame while this value
											// rises 0.08 per frame. Over the 5 steps from 0.8 to
											// 0.3 it goes from -0.6 to -0.2, which matches the
											// value it is snapped to.
											release_cost_revision = -0.6f;
											releaseCnt = 3;
											delayCnt = 0;
										}
									}
									break;
								case 3:
									release_width[4] -= 0.1f;
									release_height[4] -= 0.1f;
									release_cost_revision += 0.08f;
									if (release_width[4] <= 0.3f) {
										release_width[4] = 0.3f;
										release_height[4] = 0.3f;
										release_cost_revision = -0.2f;
										delayCnt++;
										if (delayCnt >= 15) {
											releaseCnt = 4;
											delayCnt = 0;
										}
									}
									break;
								case 4:
									startAlphaControl = 6;
									releaseCnt = 7;
									break;
							}
						}
						break;
					case 5:
						// 状態が維持状態になった時に初期化
						if (releaseWindow.state == 2) {
							for (int i = 0; i < 5; i++) {
								release_width[i] = 0.0f;
								release_height[i] = 0.0f;
								release_alpha[i] = 0.0f;
							}
							releaseCnt = 0;
						}
						if (releaseWindow.state == 3) {
							// Unit and cost reward: the unit steps (0 and 1) run first, then the
							// cost steps (2 to 4), with the same sizes and 15-frame holds as in
							// phases 3 and 4.
							switch (releaseCnt) {
								case 0:
									release_width[0] = 1.2f;
									release_height[0] = 1.2f;
									release_alpha[0] = 1.0f;
									releaseCnt = 1;
									break;
								case 1:
									release_width[0] -= 0.1f;
									release_height[0] -= 0.1f;
									if (release_width[0] <= 0.7f) {
										release_width[0] = 0.7f;
										release_height[0] = 0.7f;
										delayCnt++;
										if (delayCnt >= 15) {
											releaseCnt = 2;
											delayCnt = 0;
											release_width[1] = 1.3f;
											release_height[1] = 1.3f;
											release_alpha[1] = 1.0f;
										}
									}
									break;
								case 2:
									release_width[1] -= 0.1f;
									release_height[1] -= 0.1f;
									if (release_width[1] <= 0.8f) {
										release_width[1] = 0.8f;
										release_height[1] = 0.8f;
										delayCnt++;
										if (delayCnt >= 15) {
											releaseCnt = 3;
											delayCnt = 0;
											release_width[2] = 1.3f;
											release_height[2] = 1.3f;
											release_alpha[2] = 1.0f;
										}
									}
									break;
								case 3:
									release_width[2] -= 0.1f;
									release_height[2] -= 0.1f;
									if (release_width[2] <= 0.8f) {
										release_width[2] = 0.8f;
										release_height[2] = 0.8f;
										delayCnt++;
										if (delayCnt >= 15) {
											releaseCnt = 4;
											delayCnt = 0;
											release_width[3] = 0.75f;
											release_height[3] = 0.75f;
											release_alpha[3] = 1.0f;
										}
									}
									break;
								case 4:
									release_width[3] -= 0.1f;
									release_height[3] -= 0.1f;
									if (release_width[3] <= 0.25f) {
										release_width[3] = 0.25f;
										release_height[3] = 0.25f;
										delayCnt++;
										if (delayCnt >= 15) {
											release_width[4] = 0.8f;
											release_height[4] = 0.8f;
											release_alpha[4] = 1.0f;
											release_cost_revision = -0.6f;
											releaseCnt = 5;
											delayCnt = 0;
										}
									}
									break;
								case 5:
									release_width[4] -= 0.1f;
									release_height[4] -= 0.1f;
									release_cost_revision += 0.08f;
									if (release_width[4] <= 0.3f) {
										release_width[4] = 0.3f;
										release_height[4] = 0.3f;
										release_cost_revision = -0.2f;
										delayCnt++;
										if (delayCnt >= 15) {
											releaseCnt = 6;
											delayCnt = 0;
										}
									}
									break;
								case 6:
									startAlphaControl = 6;
									releaseCnt = 7;
									break;
							}
						}
						break;
					case 6:
						// Enables touch and pulses the tap prompt between 0 and 1 at 0.01 per
						// frame.
						isTouched = true;
						if (mAlphaCtrlFlag == true) {
							alpha += 0.01f;
							if (alpha > 1.0f) {
								alpha = 1.0f;
								mAlphaCtrlFlag = false;
							}
						} else {
							alpha -= 0.01f;
							if (alpha < 0.0f) {
								alpha = 0.0f;
								mAlphaCtrlFlag = true;
							}
						}

						break;
					default:
						break;
				}
				// 解放する必要があるならウィンドウを更新する
				if (victoryReleaseFlag == 2) {
					releaseWindow.onUpdate();
				}
				// 勝利時はそのまま背景アニメーションの更新へ進む
			default:
				// Checking startAlphaControl > 0 keeps the background layers still until the
				// victory background has finished growing.
				if (mState == 3 && startAlphaControl > 0) {

					victoryAngle[0] -= 1.0f;
					victoryAngle[1] += 1.0f;
					victoryAngle[2] -= 1.0f;
					// 1枚目透明度更新
					if (victoryAlphaFlag[0] == true) {
						victoryAlpha[0] += 0.05f;
						if (victoryAlpha[0] > 1.0f) {
							victoryAlpha[0] = 1.0f;
							victoryAlphaFlag[0] = false;
						}
					} else {
						victoryAlpha[0] -= 0.05f;
						if (victoryAlpha[0] < 0.0f) {
							victoryAlpha[0] = 0.0f;
							victoryAlphaFlag[0] = true;
						}
					}

					if (victoryAlphaFlag[1] == true) {
						victoryAlpha[1] += 0.025f;
						if (victoryAlpha[1] > 1.0f) {
							victoryAlpha[1] = 1.0f;
							victoryAlphaFlag[1] = false;
						}
					} else {
						victoryAlpha[1] -= 0.025f;
						if (victoryAlpha[1] < 0.0f) {
							victoryAlpha[1] = 0.0f;
							victoryAlphaFlag[1] = true;
						}
					}

					if (victoryAlphaFlag[2] == true) {
						victoryAlpha[2] += 0.01f;
						if (victoryAlpha[2] > 1.0f) {
							victoryAlpha[2] = 1.0f;
							victoryAlphaFlag[2] = false;
						}
					} else {
						victoryAlpha[2] -= 0.01f;
						if (victoryAlpha[2] < 0.0f) {
							victoryAlpha[2] = 0.0f;
							victoryAlphaFlag[2] = true;
						}
					}

				}
				break;
		}

	}

	/** タッチ処理 */
	@Override
	public int onTouchEvent(int action, float x, float y) {
		// Returns 1 only in defeat or victory, once touch has been enabled, for action code 0. It
		// also sets the prompt back to full opacity; otherwise it returns 0.
		int ret = 0;
		if (mState > 1) {
			// 画面をタッチするようにボタンを表示
			if (isTouched == true && action == 0) {
				ret = 1;
				isTouched = true;
				alpha = 1.0f;
			}
		}
		return ret;
	}

	@Override
	public void onDraw(GL11 gl) {

		if (isActive) {
			/** ステータスにより描画処理の振り分け */
			switch (mState) {
				// 最初のSTART処理
				case 0:

					// startAlpha[3] chooses additive blending at full opacity and plain alpha
					// blending otherwise.
					if (startAlpha[3] >= 1.0f) {
						GLUtil.draw2D(gl, texture_start[3], vbo, 0.0f, -0.2f, startWidth, startHeight, startAlpha[3],
								GLUtil.BLEND_ADD_ALPHA);
					} else {
						GLUtil.draw2D(gl, texture_start[3], vbo, 0.0f, -0.2f, startWidth, startHeight, startAlpha[3],
								GLUtil.BLEND_ALPHA);
					}
					GLUtil.draw2D(gl, texture_start[0], vbo, -0.2f, 0.15f, startSize[0], startSize[0], startAlpha[0],
							GLUtil.BLEND_ALPHA);
					GLUtil.draw2D(gl, texture_start[1], vbo, 0.2f, 0.15f, startSize[1], startSize[1], startAlpha[1],
							GLUtil.BLEND_ALPHA);
					GLUtil.draw2D(gl, texture_start[2], vbo, 0.0f, -0.3f, startSize[2], startSize[2], startAlpha[2],
							GLUtil.BLEND_ALPHA);
					break;
				// 敗北時の処理
				case 2:
					// A dimming shadow at 0.4 alpha covers the scene behind the defeat graphics.
					GLUtil.draw2D(gl, texture_shadow, vbo, 0.0f, 0.0f, 3.0f, 2.0f, 0.4f, GLUtil.BLEND_ALPHA);
					GLUtil.draw2D(gl, texture_defeat_bg, vbo, 0.0f, 0.0f, startWidth, startHeight, alpha,
							GLUtil.BLEND_ADD_ALPHA);

					// The exact == comparison works because phase 1 assigns exactly 1.0f once the
					// first half lands. Until then the text fades in with plain alpha blending.
					if (defeatAlpha == 1.0f) {
						GLUtil.draw2D(gl, texture_defeat[0], vbo, x - 0.2f, defeat_pos_y[0], 0.4f, 0.4f, defeatAlpha,
								GLUtil.BLEND_ADD_ALPHA);
					} else {
						GLUtil.draw2D(gl, texture_defeat[0], vbo, x - 0.2f, defeat_pos_y[0], 0.4f, 0.4f, defeatAlpha,
								GLUtil.BLEND_ALPHA);
					}
					if (defeatAlpha == 1.0f) {
						GLUtil.draw2D(gl, texture_defeat[1], vbo, 0.2f + x, defeat_pos_y[1], 0.4f, 0.4f, defeatAlpha,
								GLUtil.BLEND_ADD_ALPHA);
					} else {
						GLUtil.draw2D(gl, texture_defeat[1], vbo, 0.2f + x, defeat_pos_y[1], 0.4f, 0.4f, defeatAlpha,
								GLUtil.BLEND_ALPHA);
					}
					break;
				// 勝利時の処理
				case 3:
					GLUtil.draw2D(gl, texture_shadow, vbo, 0.0f, 0.0f, 3.0f, 2.0f, 0.4f, GLUtil.BLEND_ALPHA);
					// Three rotating layers, each with its own angle and pulsing alpha, sized by
					// the growing startWidth and startHeight.
					GLUtil.draw2D(gl, texture_victory_bg[0], vbo, 0.0f, -0.0f, startWidth, startHeight, 1.0f, 1.0f,
							1.0f, victoryAlpha[0], victoryAngle[0], 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
					GLUtil.draw2D(gl, texture_victory_bg[1], vbo, 0.0f, -0.0f, startWidth, startHeight, 1.0f, 1.0f,
							1.0f, victoryAlpha[1], victoryAngle[1], 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
					GLUtil.draw2D(gl, texture_victory_bg[2], vbo, 0.0f, -0.0f, startWidth, startHeight, 1.0f, 1.0f,
							1.0f, victoryAlpha[2], victoryAngle[2], 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
					GLUtil.draw2D(gl, texture_victory_bg[3], vbo, 0.0f, -0.05f, 2.4f, victoryHeight, 1.0f, 1.0f, 1.0f,
							0.7f, 0.0f, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
					// The VICTORY text takes its scale from startSize[0] and its alpha from
					// defeatAlpha, which stays 0 until the background has finished growing.
					GLUtil.draw2D(gl, texture[2], vbo, x, y, startSize[0], startSize[0], defeatAlpha,
							GLUtil.BLEND_ADD_ALPHA);
					// ウィンドウを持ってる可能性がある時のみ描写
					if (victoryReleaseFlag == 2) {
						releaseWindow.onDraw(gl);
						// The reward frame textures and the animated items are drawn only while
						// the window reports state 3.
						if (releaseWindow.state == 3) {

							GLUtil.draw2D(gl, texture_release_other[0], vbo, -0.6f, 0.1f, 0.7f, 0.7f, 1.0f,
									GLUtil.BLEND_ADD_ALPHA);
							GLUtil.draw2D(gl, texture_release_other[1], vbo, 0.3f, -0.1f, 1.2f, 1.2f, 1.0f,
									GLUtil.BLEND_ADD_ALPHA);
							GLUtil.draw2D(gl, texture_release_other[2], vbo, -0.2f, -0.5f, 1.0f, 1.0f, 1.0f,
									GLUtil.BLEND_ADD_ALPHA);

							// Each reward item has alpha 0 or 1, so it appears only once its
							// animation step has set its alpha.
							if (release_alpha[1] >= 1.0f) {
								GLUtil.draw2D(gl, texture_release_font, vbo, 0.5f, 0.1f, release_width[1],
										release_height[1], release_alpha[1], GLUtil.BLEND_ADD_ALPHA);
							}
							if (release_alpha[2] >= 1.0f) {
								GLUtil.draw2D(gl, texture_release_cost, vbo, -0.25f, -0.35f, release_width[2],
										release_height[2], release_alpha[2], GLUtil.BLEND_ADD_ALPHA);
							}
							if (release_alpha[3] >= 1.0f) {
								GLUtil.draw2D(gl, texture_release_plus, vbo, 0.3f, -0.38f, release_width[3],
										release_height[3], release_alpha[3], GLUtil.BLEND_ADD_ALPHA);
							}
							if (release_alpha[4] >= 1.0f) {
								// A two-digit cost is drawn at x 0.7 instead of 0.6.
								if (release_cost_num >= 10) {
									numberDrawingCost.onDraw(gl, release_cost_num, 0.7f, -0.34f, release_width[4],
											release_cost_revision, release_alpha[4]);
								} else {
									numberDrawingCost.onDraw(gl, release_cost_num, 0.6f, -0.34f, release_width[4],
											release_cost_revision, release_alpha[4]);
								}
							}

							// The unit icon is drawn last, at the same position as
							// texture_release_other[0], so it sits on top of that frame.
							if (release_alpha[0] >= 1.0f) {
								GLUtil.draw2D(gl, texture_release_unit, vbo, -0.6f, 0.1f, release_width[0],
										release_height[0], release_alpha[0], GLUtil.BLEND_ADD_ALPHA);
							}

						}
					}
					break;
				default:
					break;
			}
			// The tap prompt appears in defeat or victory once touch is enabled, using the pulsing
			// alpha.
			if (mState > 1 && isTouched == true) {
				// 画面をタッチするようにボタンを表示
				GLUtil.draw2D(gl, texture_tap, vbo, 0.0f, -0.6f, 2.0f, 1.35f, alpha);
			}
		}
	}

	/**
	 * Persists the results of victory processing. The fields it reads are set in onUpdate phase 2,
	 * so nothing is written unless that phase has run.
	 */
	public void updateDatabase(SQLiteDatabase db) {

		if (updateStageInfo != null) {
			DatabaseUtil.update(db, "table_stagedata", "_id", updateStageInfo._id, updateStageInfo.getContentValues());
			PlayerDataUtil playerInfo = PlayerManagement.getInfo();
			// The cost reward is added to the player only here, not when the window shows it.
			playerInfo.cost += release_cost_num;
			DatabaseUtil.update(db, "table_playerdata", "_id", playerInfo._id, playerInfo.getContentValues());

			// _idが100でなければ次のステージをアンロックする
			if (updateStageInfo._id != 100) {
				StagedataUtil unlockInfo = StageDataManager.getInfo(StageDataManager.getStageNumber());
				unlockInfo.unlock = true;
				DatabaseUtil.update(db, "table_stagedata", "_id", unlockInfo._id, unlockInfo.getContentValues());
			}

		}
		// Writes only the last unit unlocked by the scan in phase 2.
		if (updateUnitInfo != null) {
			DatabaseUtil.update(db, "table_unit", "_id", updateUnitInfo._id, updateUnitInfo.getContentValues());
		}
	}

}
