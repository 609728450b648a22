package jp.milazo.android.alice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.melvodor.libnakamap.activity.group.GroupListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jp.milazo.android.alice.createarmy.CreateArmyDataSaveTest;
import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.device.Phone;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The army screen's jobs (units, formations, reset and sortie, purchase, picture, chat) and the rules of costs, saves and purchases. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateArmyTest {
	@After
	public void quit() {
		IabHelper.setPaidForTest(false);
		Phone.run("quit");
	}

	private static BaseUnitAbstracter[] units() {
		return UnitManager.getActiveUnitsOnCreateMenu();
	}

	/** Units: the unit window and its tabs; an archer made, dragged, aimed and snapped onto the tank; tapped away. */
	@Test
	public void unitWindowPlaceAndDelete() {
		Play.title();
		Play.army();
		Play.unitWindow();
		Play.run("tap 192 42");
		Play.until("mUnitSelectWindow.mTabNumber", 2);
		Play.run("tap 77 42");
		Play.until("mUnitSelectWindow.mTabNumber", 1);
		Play.place(120, 200, 200, 300);
		BaseUnitAbstracter archer = units()[0];
		Play.until("the archer on the tank", () -> !archer.isStandOnTheGround);
		assertTrue(archer.y < 1 - 300 / 320f);
		assertTrue(archer.isSetAttackAngle && archer.attackAngle != 0);
		assertEquals(20, Play.get("mUnitSelectWindow.mUnitSelectButton.mCostAllNumber"));
		Play.run("tap " + (int) (320 * (archer.x + 1.5f)) + " " + (int) (320 * (1 - archer.y)));
		Play.until("the archer gone", () -> units().length == 0);
		assertEquals(0, Play.get("mUnitSelectWindow.mUnitSelectButton.mCostAllNumber"));
	}

	/** The snap onto a tank: a point over a triangle whose two left corners are level is lifted to its top edge, on the tank and on the mirrored enemy; the center is the middle of the outline. */
	@Test
	public void snapLiftsOverLevelCorners() {
		TankManager.load(RuntimeEnvironment.getApplication());
		outline(-0.1f, -0.4f, 0.4f);
		TankManager.setSelectTank(new ResourceManager());
		assertEquals(0.1f, TankManager.collisionCheckDot(0, 0.07f), 0.001f);
		assertEquals(0, TankManager.getTankCenter(), 0.001f);
		outline(0.1f, 0.4f, -0.4f);
		EnemyTankManager.onCreateTank(new ResourceManager());
		assertEquals(0.1f, EnemyTankManager.collisionCheckDot(0, 0.07f), 0.001f);
		assertEquals(0, EnemyTankManager.getTankCenter(), 0.001f);
	}

	/** The first tank's outline as one triangle: corners at x a and b on y 0, and at x c on y 0.2. */
	private static void outline(float a, float b, float c) {
		TankManager.tankCollisionPositions.set(0, new ArrayList<float[]>(Arrays.asList(new float[] {a, 0, 0}, new float[] {b, 0, 0}, new float[] {c, 0.2f, 0})));
		TankManager.tankCollisionIndexs.set(0, new ArrayList<int[]>(Arrays.asList(new int[] {1, 2, 3})));
	}

	/** Formations and the save rule: the formations by fling, saved when the army screen is left and back on return. */
	@Test
	public void formationsSavedAcrossLeaving() {
		Play.title();
		Play.army();
		Play.unitWindow();
		Play.place(120, 200, 200, 300);
		float x0 = units()[0].x;
		Play.run("fling 700 300 200 300");
		Play.until("formation 2", () -> UnitManager.getSelectNum() == 1 && Boolean.FALSE.equals(Play.get("mUnitSelectWindow.mUnitSelectButton.mMoveFlag")));
		assertEquals(0, units().length);
		Play.unitWindow();
		Play.place(120, 200, 350, 300);
		float x1 = units()[0].x;
		Play.run("fling 200 300 700 300");
		Play.until("formation 1", () -> UnitManager.getSelectNum() == 0 && Boolean.FALSE.equals(Play.get("mUnitSelectWindow.mUnitSelectButton.mMoveFlag")));
		assertEquals(x0, units()[0].x, 0);

		Play.run("back");
		Play.answer("mGlobalYesNoWindow", Play.YES);
		Play.scene("SceneTitle");
		Play.army();
		assertEquals(x0, units()[0].x, 0.01f);
		Play.run("fling 700 300 200 300");
		Play.until("formation 2", () -> UnitManager.getSelectNum() == 1);
		assertEquals(x1, units()[0].x, 0.01f);
		Play.run("fling 200 300 700 300");
		Play.until("formation 1", () -> UnitManager.getSelectNum() == 0);
	}

	/** Reset and sortie: reset clears the formation; sortie starts the battle. */
	@Test
	public void resetAndSortie() {
		Play.title();
		Play.army();
		Play.unitWindow();
		Play.place(120, 200, 200, 300);
		Play.menu();
		Play.run("tap 768 589");
		Play.answer("mYesNoWindow", Play.YES);
		Play.until("the formation cleared", () -> units().length == 0);
		Play.until("mMenuWindow.pos_y", 0f);
		Play.unitWindow();
		Play.place(120, 200, 200, 300);
		Play.sortie();
		assertEquals(1, UnitManager.getAllUnits().length);
	}

	/** Purchase: the purchase window of a locked unit answers unpaid, and nothing unlocks. */
	@Test
	public void purchaseUnpaidUnlocksNothing() {
		Play.title();
		Play.army();
		Play.unitWindow();
		Play.run("tap 360 200");
		Play.answer("mUnitSelectWindow.mUnitSelectButton.mAccountingWindow", "tap 592 368");
		Play.until("the unpaid answer", () -> "billing is not available".equals(ShadowToast.getTextOfLatestToast()));
		for (BaseUnitInfoAbstract unit : BaseUnitInfoAbstract.getAllInfo(Play.db())) assertEquals(unit._id == 1, unit.unlock);
		Play.run("tap 20 20");
		Play.until("mUnitSelectWindow.mUnitSelectButton.mAccountingWindowFlag", false);
	}

	/** Rules: a paid purchase unlocks every unit; a unit snaps onto a block; a unit over the cost limit is not made. */
	@Test
	public void paidPurchaseBlocksAndCostLimit() {
		IabHelper.setPaidForTest(true);
		Play.title();
		Play.army();
		Play.unitWindow();
		Play.run("tap 360 200");
		Object opening = Play.get("mOpening");
		Play.answer("mUnitSelectWindow.mUnitSelectButton.mAccountingWindow", "tap 592 368");
		Play.until("the army screen reloaded", () -> Play.get("mOpening") != opening && Boolean.TRUE.equals(Play.get("mOpening.mEndFlag")));
		for (BaseUnitInfoAbstract unit : BaseUnitInfoAbstract.getAllInfo(Play.db())) assertTrue(unit.unlock);

		Play.unitWindow();
		Play.run("tap 883 42");
		Play.until("mUnitSelectWindow.mTabNumber", 8);
		Play.place(120, 200, 288, 384);
		Play.unitWindow();
		Play.run("tap 77 42");
		Play.until("mUnitSelectWindow.mTabNumber", 1);
		Play.place(120, 200, 288, 300);
		BaseUnitAbstracter archer = units()[1];
		Play.until("the archer on the block", () -> archer.onBlock);

		Play.unitWindow();
		Play.run("tap 192 42");
		Play.until("mUnitSelectWindow.mTabNumber", 2);
		Play.place(720, 408, 400, 300);
		Play.unitWindow();
		Play.place(720, 408, 500, 300);
		assertEquals(300, Play.get("mUnitSelectWindow.mUnitSelectButton.mCostAllNumber"));
		Play.unitWindow();
		Play.run("drag 720 408 600 300", "wait 300");
		assertEquals(4, units().length);
	}

	/** The army as a picture: saved; a duel from that picture picked at the title, with the same army. */
	@Test
	public void pictureSavedAndPicked() {
		Play.title();
		Play.army();
		Play.unitWindow();
		Play.place(120, 200, 200, 300);
		Play.unitWindow();
		Play.place(120, 200, 330, 300);
		String[] army = CreateArmyDataSaveTest.toBitmapData(units(), "f9900001", "f2345678");
		Play.menu();
		Play.run("tap 336 589");
		Play.answer("mPostWindow", "tap 586 426");
		Play.until("the saved toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("/"));
		String toast = ShadowToast.getTextOfLatestToast();
		File picture = new File(toast.substring(toast.indexOf('/')));
		assertTrue(picture.isFile());

		Play.menu();
		Play.run("tap 624 589");
		Play.answer("mYesNoWindow", Play.YES);
		Play.scene("SceneTitle");
		Play.run("tap 480 528");
		Play.answer("mTitlePostWindow", "tap 640 426");
		Play.until("the picker", () -> Phone.top() == null);
		Play.run("pick " + picture);
		Play.scene("SceneCreateArmy");
		String[] picked = (String[]) Play.get(EnemyUnitManager.class, "bitmapString");
		for (int i = 0; i < picked.length; i++) picked[i] = picked[i].toUpperCase();
		for (int i = 0; i < army.length; i++) army[i] = army[i].toUpperCase();
		assertArrayEquals(army, picked);
	}

	/** Chat: the menu's chat button opens the chat SDK's group list; its first-run hints close one after another; back returns to the game. */
	@Test
	public void chatOpensGroupList() {
		Play.title();
		Play.army();
		Play.menu();
		int dialogs = ShadowDialog.getShownDialogs().size();
		Play.run("tap 192 589");
		Play.until("the group list", () -> Phone.top() instanceof GroupListActivity);
		for (String hint : new String[] { "the tabs' hint", "the start hint", "the menu's note" }) {
			int shown = ++dialogs;
			Play.until(hint, () -> ShadowDialog.getShownDialogs().size() == shown && ShadowDialog.getLatestDialog().isShowing());
			Play.run("back");
		}
		Play.run("back");
		Play.until("the game again", () -> Phone.top() instanceof MainActivity
				&& !Phone.top().findViewById(R.id.loading_animation_imageView).isShown());
		assertEquals("SceneCreateArmy", Phone.scene());
	}
}
