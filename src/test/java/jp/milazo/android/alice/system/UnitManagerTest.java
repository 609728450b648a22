package jp.milazo.android.alice.system;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.milazo.android.alice.database.DatabaseUtil;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

@RunWith(RobolectricTestRunner.class)
public class UnitManagerTest {

	/** Per formation, per unit: x, y, unit code, attack angle. */
	private static final float[][][] ARMIES = {
		{ { 0.5f, 0.25f, 1, -30 }, { -1.25f, 1.25f, 44, 0 } },
		{ { 1.5f, -1f, 27, 0 } },
		{ { -0.5f, 0.75f, 22, 45 }, { 0.25f, 0.5f, 38, 60 }, { -1.5f, 0f, 10, 15 } },
	};

	/** The three formations saved to table_savedate are rebuilt unit for unit by setUp. */
	@Test
	public void savedFormationsComeBackThroughSetUp() {
		SQLiteDatabase db = new DatabaseUtil(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ResourceManager resourceManager = new ResourceManager();

		UnitManager.setUp(db, resourceManager);
		for (int f = 0; f < 3; f++) {
			if (f > 0) {
				slide(true);
			}
			for (float[] u : ARMIES[f]) {
				BaseUnitAbstracter unit = UnitManager.getUnitObject((int) u[2], resourceManager);
				unit.setPos(u[0], u[1]);
				unit.attackAngle = u[3];
				UnitManager.addUnitOnCreateMenu(unit);
			}
		}
		UnitManager.SaveDatabase(db);

		UnitManager.setUp(db, resourceManager);
		for (int f = 2; f >= 0; f--) {
			BaseUnitAbstracter[] units = UnitManager.getActiveUnitsOnCreateMenu();
			assertEquals(ARMIES[f].length, units.length);
			for (int i = 0; i < units.length; i++) {
				float[] u = ARMIES[f][i];
				assertEquals(u[0], units[i].x, 1e-6);
				assertEquals(u[1], units[i].y, 1e-6);
				assertEquals((int) u[2], units[i].datebaseNumber);
				assertEquals(u[3], units[i].attackAngle, 1e-6);
			}
			if (f > 0) {
				slide(false);
			}
		}
	}

	/** Fling to the next formation and run frames until the slide ends. */
	private static void slide(boolean right) {
		final boolean[] done = { false };
		if (right) {
			UnitManager.onMoveRight();
		} else {
			UnitManager.onMoveLeft();
		}
		while (!done[0]) {
			UnitManager.onCreateMenuUpdate(null, () -> done[0] = true);
		}
	}
}
