package jp.milazo.android.alice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import jp.milazo.android.alice.device.Phone;
import jp.milazo.android.alice.stageselect.StageDataManager;
import jp.milazo.android.alice.system.EnemyUnitManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The quality choice, stage select, help, the back key and quitting, from the start on the phone stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {
	@After
	public void quit() {
		Phone.run("quit");
	}

	/** The quality choice, the loading view while the textures load, then the title. */
	@Test
	public void qualityLoadsTheTitle() {
		View loading = Play.title().findViewById(R.id.loading_animation_imageView);
		assertFalse(loading.isShown());
		assertFalse(Phone.top().findViewById(R.id.highQuality_button).isShown());
	}

	/** Stage select: pages by fling and by button; a locked stage is refused, stage 1 opens the army screen with its enemy. */
	@Test
	public void stageSelect() {
		Play.title();
		Play.run("tap 224 528");
		Play.scene("SceneStageSelect");
		Play.run("fling 700 300 200 300");
		Play.until("mStageSelecter.mOldPageNumber", 1);
		// The pause leaves time for a wrong stage change to show before the check.
		Play.run("tap 114 141", "wait 300");
		assertNotEquals(21, StageDataManager.getStageNumber());
		Play.run("tap 320 576");
		Play.until("mStageSelecter.mOldPageNumber", 0);
		Play.run("tap 114 141");
		Play.scene("SceneCreateArmy");
		assertEquals(1, StageDataManager.getStageNumber());
		assertEquals(2, EnemyUnitManager.getAllUnits().length);
	}

	/** Help with its topics, arrows and fling; the back-key dialogs; quitting the game. */
	@Test
	public void helpBackKeyAndQuit() {
		Play.title();
		Play.run("tap 736 528");
		Play.until("mHelpWindow.mWindowState", 3);
		Play.run("tap 80 160");
		Play.until("mHelpWindow.mSelectedHelpNumber", 1);
		Play.run("tap 912 576");
		Play.until("mHelpWindow.mSelectNumber", 1);
		Play.until("mHelpWindow.mFlingState", 0);
		Play.run("fling 700 300 200 300");
		Play.until("mHelpWindow.mSelectNumber", 2);
		Play.until("mHelpWindow.mFlingState", 0);
		Play.run("tap 208 576");
		Play.until("mHelpWindow.mSelectNumber", 1);
		Play.run("tap 80 544");
		Play.until("mHelpWindow.mWindowState", 0);

		Play.run("tap 224 528");
		Play.scene("SceneStageSelect");
		Play.run("back");
		Play.answer("mGlobalYesNoWindow", Play.NO);
		// Answering NO keeps the stage select. The dialog must be shut before back is pressed
		// again.
		Play.until("mGlobalYesNoWindow.state", 0);
		Play.run("back");
		Play.answer("mGlobalYesNoWindow", Play.YES);
		Play.scene("SceneTitle");
		Play.run("back");
		Play.answer("mGlobalYesNoWindow", Play.YES);
		// YES on the title's dialog ends the app, after which Phone.top() gives null.
		Play.until("the app to end", () -> Phone.top() == null);
	}
}
