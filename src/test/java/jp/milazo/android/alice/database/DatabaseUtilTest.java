/*
 * Opens the app's database through DatabaseUtil on the Robolectric application, checks every unit
 * row that BaseUnitInfoAbstract reads back, then loads the stages into StageDataManager and checks
 * their unlock flags.
 */
package jp.milazo.android.alice.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.drawobject.StringFontDrawingObject;
import jp.milazo.android.alice.stageselect.StageDataManager;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

	/**
	 * A new database holds units 1..44 as the game reads them (drawable words, at most 7 per tab,
	 * one unlock per stage), and of the 100 stages only stage 1 is unlocked.
	 */
	@Test
	public void newDatabaseHolds44UnitsAndOnlyStage1Unlocked() {
		SQLiteDatabase db = new DatabaseUtil(RuntimeEnvironment.getApplication()).getWritableDatabase();

		assertEquals(44, BaseUnitInfoAbstract.getAllInfo(db).size());
		// Indexed by info.category, so each category must lie in 0..8; a category of 9 or more
		// throws ArrayIndexOutOfBoundsException rather than failing an assertion.
		int[] perTab = new int[9];
		HashSet<Integer> stages = new HashSet<Integer>();
		for (int i = 1; i <= 44; i++) {
			BaseUnitInfoAbstract info = BaseUnitInfoAbstract.getInfo(db, i);
			assertEquals("unit_" + i + "_10", info.iconId);
			// %02d pads to two digits, so unit 7 must give add.character.07 and unit 44 gives
			// add.character.44.
			assertEquals(String.format("add.character.%02d", i), info.releasedId);
			assertNotEquals(info.word, -1, StringFontDrawingObject.convert(info.word));
			assertTrue(++perTab[info.category] <= 7);
			// HashSet.add returns false for a value already present, so two units with the same
			// nonzero unlock stage fail here, while any number of units may have stage 0.
			assertTrue(info.unlockStage == 0 || stages.add(info.unlockStage));
		}

		StageDataManager.setInfo(db);
		ArrayList<StagedataUtil> stageInfo = StageDataManager.getAllInfo();
		assertEquals(100, stageInfo.size());
		assertTrue(stageInfo.get(0).unlock);
		for (int i = 1; i < 100; i++) {
			assertFalse(stageInfo.get(i).unlock);
		}
	}
}
