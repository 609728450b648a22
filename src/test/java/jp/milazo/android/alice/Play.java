package jp.milazo.android.alice;

import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import jp.milazo.android.alice.database.DatabaseUtil;
import jp.milazo.android.alice.device.Phone;
import jp.milazo.android.alice.system.UnitManager;

/**
 * Plays the game on the phone as a user does (commands of ./start, surface pixels) and waits, with a
 * timeout, for what the game shows. Pixels: world (x, y) is (320 (x + 1.5), 320 (1 - y)).
 */
public final class Play {
	/**
	 * In world units YES is (-0.5, -0.33) and NO is (0.5, -0.33): x = 320/320 - 1.5, y = 1 -
	 * 426/320.
	 */
	static final String YES = "tap 320 426", NO = "tap 640 426";

	/** Runs the commands, one per argument. */
	public static void run(String... lines) {
		for (String line : lines) Phone.run(line);
	}

	/** Lets the phone run until the condition holds, and a few frames more to draw it; fails after 60 s. */
	public static void until(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time, so a slow host gets fewer polls, not more time.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " (scene " + Phone.scene() + ")");
			Phone.run("wait 20");
		}
		Phone.run("wait 50");
	}

	/** Waits until the scene's field at path (a.b.c) equals value. */
	public static void until(String path, Object value) {
		// The value goes first, so a missing field (null) just keeps waiting. Its boxed type must
		// match the field's, so 3 never equals a float field holding 3.0f.
		until(path + " = " + value, () -> value.equals(get(path)));
	}

	/** Waits until the scene is the one named, set up and no longer under the loading view. */
	public static void scene(String name) {
		until(name, () -> name.equals(Phone.scene()) && Boolean.TRUE.equals(get(Phone.top(), "sceneManager.isSceneSetup"))
				&& !Phone.top().findViewById(R.id.loading_animation_imageView).isShown());
	}

	/** Waits until the window at path is open, then taps. */
	public static void answer(String window, String tap) {
		until(window + ".state", 3);
		Phone.run(tap);
	}

	/** The field at path (a.b.c) from the game's current scene. */
	static Object get(String path) {
		return get(Phone.top(), "sceneManager.scene." + path);
	}

	/** The field at path (a.b.c) from o, or null. */
	static Object get(Object o, String path) {
		try {
			// A null link on the way throws NullPointerException in field, so a broken path reads
			// as null instead of failing.
			for (String name : path.split("\\.")) o = field(o, name);
			return o;
		} catch (ReflectiveOperationException | NullPointerException e) {
			return null;
		}
	}

	/** A static field of the game. */
	static Object get(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			// Unlike the instance path, a wrong static name fails the test at once.
			throw new AssertionError(e);
		}
	}

	/** The game's database, as the app keeps it. */
	static SQLiteDatabase db() {
		return new DatabaseUtil(Phone.top()).getReadableDatabase();
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		// getDeclaredField sees only the class's own fields, so the search climbs through each
		// superclass up to Object.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}

	/** Starts the app, chooses high quality and waits for the title. */
	public static MainActivity title() {
		Phone.start();
		View loading = Phone.top().findViewById(R.id.loading_animation_imageView);
		until("loading", () -> {
			if (Phone.top().findViewById(R.id.highQuality_button).isShown()) Phone.run("click highQuality_button");
			return loading.isShown();
		});
		scene("SceneTitle");
		return (MainActivity) Phone.top();
	}

	/** From the title: play, stage 1, and the army screen once its opening has played. */
	static void army() {
		run("tap 224 528");
		scene("SceneStageSelect");
		run("tap 114 141");
		scene("SceneCreateArmy");
		until("mOpening.mEndFlag", true);
	}

	/** Opens the unit window and waits until it is down. */
	static void unitWindow() {
		run("tap 480 19");
		until("mUnitSelectWindow.mUnitSelectButton.downPos", 1.8f);
	}

	/** Holds slot (sx, sy) of the open unit window until a unit is made, drags it to (x, y), then aims it if it aims. */
	static void place(int sx, int sy, int x, int y) {
		// This is counted before the drag, so the wait below needs a new unit to appear.
		int units = UnitManager.getActiveUnitsOnCreateMenu().length;
		String button = "mUnitSelectWindow.mUnitSelectButton.";
		run("drag " + sx + " " + sy + " " + x + " " + y);
		until("a unit placed", () -> UnitManager.getActiveUnitsOnCreateMenu().length > units
				&& (Boolean.TRUE.equals(get(button + "isSucessTouchStpe01")) || Boolean.FALSE.equals(get(button + "mCreateFlag"))));
		// The aiming drag goes 100 px right and 50 px up, about (+0.31, +0.16) in world units.
		if (Boolean.TRUE.equals(get(button + "isSucessTouchStpe01"))) run("drag " + x + " " + y + " " + (x + 100) + " " + (y - 50));
		until(button + "mCreateFlag", false);
		until("mUnitSelectWindow.mUnitSelectButton.downPos", 0f);
	}

	/** Opens the army screen's menu and waits until it is up. */
	public static void menu() {
		until("mMenuWindow.pos_y", 0f);
		run("tap 480 620");
		until("mMenuWindow.pos_y", 0.29f);
	}

	/** Menu, start, yes: the battle. */
	static void sortie() {
		menu();
		run("tap 480 589");
		answer("mYesNoWindow", YES);
		scene("SceneGameMain");
	}
}
