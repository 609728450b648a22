package jp.milazo.android.alice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import jp.milazo.android.alice.database.PlayerDataUtil;
import jp.milazo.android.alice.database.StagedataUtil;
import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.device.Phone;
import jp.milazo.android.alice.sound.BGMUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.Camera;
import jp.milazo.android.alice.system.SystemUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The battle's buttons and a battle won, and the unlock rule: a battle of stage 1 with archers on the tank. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	/**
	 * Each test starts again from the title.
	 */
	@After
	public void quit() {
		Phone.run("quit");
	}

	/**
	 * Archers are dropped 60 px apart; mVod.mState 1 is the battle under way.
	 */
	private static void battle(int archers) {
		Play.title();
		Play.army();
		for (int i = 0; i < archers; i++) {
			Play.unitWindow();
			Play.place(120, 200, 200 + 60 * i, 300);
		}
		Play.sortie();
		Play.until("mVod.mState", 1);
	}

	/** The battle's buttons: the timer runs; the camera button, pinches that widen and narrow the manual camera's view, the sound and effect buttons; back key, no; back button, yes; the next battle's sound is on. */
	@Test
	public void battleButtonsAndQuit() {
		battle(1);
		// A time below 300 shows the timer has counted down.
		Play.until("the timer", () -> (Integer) Play.get("mTimerDrawing.timeCnt") < 300);
		Play.run("tap 816 118");
		// The camera button toggles the mode between 1 and 2.
		assertEquals(2, Play.get(Camera.class, "mode"));
		Play.run("pinch 480 320 500 100");
		float wide = Camera.getWidth();
		// Spreading the fingers widens the view past 3; pinching them in narrows it again.
		assertTrue(wide > 3);
		Play.run("pinch 480 320 100 500");
		assertTrue(Camera.getWidth() < wide);
		Play.run("tap 816 118");
		assertEquals(1, Play.get(Camera.class, "mode"));
		Play.run("tap 656 118");
		assertEquals(false, Play.get("effectMode"));
		Play.run("tap 656 118");
		assertEquals(true, Play.get("effectMode"));
		// One button mutes both effects and music.
		Play.run("tap 736 118");
		assertFalse(SEUtil.isActive());
		assertEquals(BGMUtil.STATE_STOP, BGMUtil.getState());

		// The back key asks first; NO keeps the battle, and state 0 is the window closed.
		Play.run("back");
		Play.answer("mYesNoWindow", Play.NO);
		Play.until("mYesNoWindow.state", 0);
		Play.run("tap 896 118");
		Play.answer("mYesNoWindow", Play.YES);
		Play.scene("SceneCreateArmy");
		Play.until("mOpening.mEndFlag", true);
		Play.sortie();
		Play.until("mVod.mState", 1);
		// Muting in one battle does not carry into the next.
		assertTrue(SEUtil.isActive());
		assertEquals(BGMUtil.STATE_PLAY, BGMUtil.getState());
		Play.run("tap 736 118");
		assertFalse(SEUtil.isActive());
		assertEquals(BGMUtil.STATE_STOP, BGMUtil.getState());
	}

	/** A battle won, and the unlock rule: the battle to its end (frames sped up), the result, then stage 1 cleared, stage 2 and unit 2 unlocked, the cost reward. */
	@Test
	public void victoryUnlocksAndRewards() {
		// Five archers are enough to win the battle.
		battle(5);
		// 1000 fps runs the battle to its end quickly.
		SystemUtil.setFps(1000);
		Play.until("the result", () -> (Integer) Play.get("mVod.mState") > 1);
		assertEquals(3, Play.get("mVod.mState"));
		Play.until("mVod.isTouched", true);
		Play.run("tap 480 320");
		Play.scene("SceneStageSelect");
		SQLiteDatabase db = Play.db();
		StagedataUtil stage1 = StagedataUtil.getInfo(db, 1);
		assertTrue(stage1.isClear);
		assertTrue(StagedataUtil.getInfo(db, 2).unlock);
		// 300 before the battle plus stage 1's cost as the reward.
		assertEquals(300 + stage1.cost, PlayerDataUtil.getInfo(db, 1).cost);
		assertTrue(BaseUnitInfoAbstract.getInfo(db, 2).unlock);
	}
}
