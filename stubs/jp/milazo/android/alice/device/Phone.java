/*
 * Stand-in for the phone: the device the game runs on, under Robolectric. It gives a landscape
 * 960x640 screen (QUALIFIERS), media info for every sound so MediaPlayer plays, a device id
 * (DEVICE_ID), the surfaces of SurfaceViews (surfaceCreated/surfaceChanged with the view's laid-out
 * size once it is shown, surfaceDestroyed when its Activity stops), a back stack of the Activities
 * the app starts (the app's own are built and resumed, FLAG_ACTIVITY_CLEAR_TOP honoured; a request
 * for result that no Activity of the app answers, such as the picture picker or the camera, waits
 * for `pick FILE` or `back`), the main looper kept running on real time, and the top Activity's
 * windows drawn when they change. It starts the chat server stand-in on localhost:18680.
 *
 * Commands, one per line, to the top window: the top Activity's latest shown dialog or popup, else
 * the Activity's own (X, Y in pixels of that window, or of the Activity's SurfaceView):
 *   tap X Y | drag X1 Y1 X2 Y2 (press, hold HOLD_MS, move slowly) | fling X1 Y1 X2 Y2 (fast move)
 *   pinch X Y FROM TO (two fingers centred on X Y, FROM pixels apart, move to TO apart)
 *   back | click ID | type ID TEXT (TEXT in place of what the view holds; ID: a view's id name in the top window)
 *   pick FILE | screen (the top window's shown views) | wait MS | quit
 * It prints the app's log, "activity: X" when the top Activity changes, "scene: X" when the game's
 * scene changes and "toast: X" when a toast shows.
 *
 * main() runs Start under Robolectric and reads the commands from standard input (the README's
 * ./start). Tests under RobolectricTestRunner (with @GraphicsMode(NATIVE), as Start) drive the same device:
 *   Phone.start();              // device set up, chat server started, the launcher Activity resumed
 *   Phone.run("tap 224 528");   // one command line, as typed; returns when it is done
 *   Phone.run("wait 1000");     // keeps the main looper and the app's threads running
 *   Phone.top(); Phone.scene(); // the top Activity, the simple class name of the game's scene
 *   Phone.run("quit");          // destroys every Activity and stops the chat server
 * A bad command throws IllegalArgumentException.
 */
package jp.milazo.android.alice.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.melvodor.nakamap.server.ChatServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.milazo.android.alice.system.SceneManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

public class Phone {
	public static final String QUALIFIERS = "w960dp-h640dp-land-mdpi";
	public static final String DEVICE_ID = "99000012345678";
	public static final int CHAT_PORT = 18680;
	public static final long HOLD_MS = 600;
	private static final long FRAME_MS = 16;

	/** One screen of the back stack: an Activity of the app, or another app's screen (controller null) waiting for `pick`. */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Screen parent;
		Intent request;
		int requestCode = -1;
		boolean stopped;

		/** Pauses and stops the Activity, its surfaces going first as the phone hides its window. */
		void hide() {
			if (controller == null || stopped) return;
			controller.pause();
			surfaces(activity, false);
			controller.stop();
			stopped = true;
		}
	}

	private static final List<Screen> stack = new ArrayList<>();
	private static final Map<SurfaceView, int[]> surfaces = new WeakHashMap<>();
	private static ChatServer chatServer;
	private static long lastTick, lastUptime;
	private static String shownActivity = "", shownScene;
	private static int shownToasts;
	private static Bitmap screen;
	private static final Map<View, Boolean> drawn = new WeakHashMap<>();

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure f : result.getFailures()) f.getException().printStackTrace();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The start: the device, then the commands from standard input until `quit` or the app ends.
	 * Native graphics keep the pixels of a saved army picture exact (legacy bitmaps premultiply).
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Start {
		@Test
		public void start() throws Exception {
			BlockingQueue<String> lines = new LinkedBlockingQueue<>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String line; (line = in.readLine()) != null; ) lines.add(line);
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add("quit");
			});
			reader.setDaemon(true);
			reader.start();
			ShadowLog.setCaptureLogsEnabled(false);
			Phone.start();
			while (!stack.isEmpty()) {
				String line = lines.poll(FRAME_MS, TimeUnit.MILLISECONDS);
				tick();
				if (line == null || line.trim().isEmpty() || line.startsWith("#")) continue;
				System.out.println("> " + line);
				try {
					run(line);
				} catch (IllegalArgumentException e) {
					System.out.println("? " + e.getMessage());
				}
			}
			if (chatServer != null) run("quit");
		}
	}

	/** Sets up the device, starts the chat server and launches the app's launcher Activity. */
	public static Activity start() {
		ShadowLog.stream = System.out;
		ShadowLog.setLoggable("LifecycleMonitor", Log.INFO);
		RuntimeEnvironment.setQualifiers(QUALIFIERS);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		chatServer = ChatServer.start(CHAT_PORT);
		// Uptime never goes back on a phone: a later session in this JVM (the next test) goes on from the last
		// one's, whose touch times pooled velocity trackers still hold.
		long behind = lastUptime - SystemClock.uptimeMillis();
		if (behind > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind));
		lastTick = System.nanoTime();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launcher == null) throw new IllegalStateException("no launcher Activity in the manifest");
		push(launcher, null, -1);
		tick();
		return top();
	}

	/** The top Activity, or null while another app's screen (picker, camera) is on top. */
	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	/** The simple class name of the game's current scene (SceneManager's scene), or null. */
	public static String scene() {
		for (Screen s : stack) {
			for (Class<?> c = s.activity == null ? Object.class : s.activity.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getType() != SceneManager.class) continue;
					try {
						f.setAccessible(true);
						Object manager = f.get(s.activity);
						if (manager == null) continue;
						Field scene = SceneManager.class.getDeclaredField("scene");
						scene.setAccessible(true);
						Object current = scene.get(manager);
						return current == null ? null : current.getClass().getSimpleName();
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return null;
	}

	/** Runs one command line (see the header) and returns when it is done. */
	public static void run(String line) {
		String[] w = line.trim().split("\\s+", 3);
		String[] a = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "tap":
				touch(f(a[1]), f(a[2]), f(a[1]), f(a[2]), 0, 1, 60);
				break;
			case "drag":
				touch(f(a[1]), f(a[2]), f(a[3]), f(a[4]), HOLD_MS, 30, 1000);
				break;
			case "fling":
				touch(f(a[1]), f(a[2]), f(a[3]), f(a[4]), 0, 5, 50);
				break;
			case "pinch":
				pinch(f(a[1]), f(a[2]), f(a[3]), f(a[4]));
				break;
			case "screen":
				print(window(), "");
				break;
			case "back":
				back();
				break;
			case "click": {
				View v = view(w[1]);
				if (!v.isShown() || !v.isEnabled()) throw new IllegalArgumentException(w[1] + (v.isShown() ? " is disabled" : " is not shown"));
				v.performClick();
				break;
			}
			case "type": {
				TextView v = (TextView) view(w[1]);
				v.requestFocus();
				v.setText(w.length > 2 ? w[2] : "");
				if (v instanceof EditText) ((EditText) v).setSelection(v.length());
				break;
			}
			case "pick":
				pick(new File(w[1]));
				break;
			case "wait":
				sleep(Long.parseLong(a[1]));
				break;
			case "quit":
				quit();
				return;
			default:
				throw new IllegalArgumentException("unknown command: " + line);
			}
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException | ClassCastException e) {
			throw new IllegalArgumentException("bad command: " + line + " (" + e + ")");
		}
		tick();
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	/**
	 * Keeps the phone going: runs the main looper up to the real time that has passed, launches the
	 * Activities the app started, pops the finished ones, creates the shown surfaces and prints the
	 * top Activity and the scene when they change.
	 */
	public static void tick() {
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(now - lastTick, 1000000)));
		lastTick = now;
		lastUptime = SystemClock.uptimeMillis();
		Application app = RuntimeEnvironment.getApplication();
		for (ShadowActivity.IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
			shadowOf(app).getNextStartedActivity();
			Screen requester = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			push(started.intent, requester, started.requestCode);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).activity != null && stack.get(i).activity.isFinishing()) pop(i, 0, null);
		}
		Activity top = top();
		if (top != null) {
			surfaces(top, true);
			for (View window : windows(top)) draw(window);
		}
		String activity = stack.isEmpty() ? "none" : top == null ? "picker for " + stack.get(stack.size() - 1).request.getAction()
				: top.getClass().getSimpleName();
		if (!activity.equals(shownActivity)) System.out.println("activity: " + (shownActivity = activity));
		if (ShadowToast.shownToastCount() != shownToasts) {
			shownToasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		String scene = scene();
		if (scene != null && !scene.equals(shownScene)) System.out.println("scene: " + (shownScene = scene));
	}

	/** Starts an Activity on the stack: the app's own is built and resumed over the one below. */
	private static void push(Intent intent, Screen requester, int requestCode) {
		Application app = RuntimeEnvironment.getApplication();
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) name = info.activityInfo.name;
		}
		Screen s = new Screen();
		s.parent = requester;
		s.request = intent;
		s.requestCode = requestCode;
		if (name == null) {
			// Another app's screen: only a request for result (picker, camera) is kept, for `pick` or `back`.
			if (requestCode < 0) {
				System.out.println("started outside the app: " + intent);
				return;
			}
			System.out.println("waiting for `pick FILE`: " + intent);
		} else {
			try {
				s.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				System.out.println("no such Activity: " + name);
				return;
			}
		}
		// FLAG_ACTIVITY_CLEAR_TOP, as for an Activity of the standard launch mode: the latest screen of that Activity
		// and those above it are finished, and it starts anew in its place.
		List<Screen> cleared = new ArrayList<>();
		// Only FLAG_ACTIVITY_CLEAR_TOP is looked at. The manifest's launch modes and the other
		// flags, FLAG_ACTIVITY_SINGLE_TOP among them, are ignored, so a matching Activity is
		// always built anew and never gets the Intent through onNewIntent as on a phone.
		if (s.controller != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).activity == null || !stack.get(i).activity.getClass().getName().equals(name)) continue;
				while (stack.size() > i) cleared.add(stack.remove(stack.size() - 1));
				break;
			}
		}
		Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		stack.add(s);
		// Unlike a phone, where the Activity below is paused before the new one is created, here
		// the new Activity is created, started and resumed first, and the one below is paused and
		// stopped after it.
		if (s.controller != null) s.activity = s.controller.setup().get();
		if (below != null) below.hide();
		for (Screen c : cleared) {
			c.hide();
			if (c.controller != null) c.controller.destroy();
		}
	}

	/** Takes screen i off the stack; when it was on top, the one below comes back with its result. */
	private static void pop(int i, int resultCode, Intent data) {
		Screen s = stack.remove(i);
		boolean wasTop = i == stack.size();
		if (s.controller != null) {
			resultCode = shadowOf(s.activity).getResultCode();
			data = shadowOf(s.activity).getResultIntent();
			if (!s.stopped) s.controller.pause();
		}
		Screen below = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
		if (below != null && below.controller != null) below.controller.restart();
		if (s.requestCode >= 0 && s.parent != null && s.parent.activity != null && stack.contains(s.parent)) {
			shadowOf(s.parent.activity).callOnActivityResult(s.requestCode, resultCode, data);
		}
		if (below != null && below.controller != null) {
			below.controller.resume().visible();
			below.stopped = false;
		}
		if (s.controller != null) {
			if (!s.stopped) {
				surfaces(s.activity, false);
				s.controller.stop();
			}
			s.controller.destroy();
		}
	}

	/** Fires the SurfaceHolder callbacks as the phone does: created and sized when shown, destroyed when hidden. */
	private static void surfaces(Activity activity, boolean shown) {
		List<SurfaceView> views = new ArrayList<>();
		find(activity.getWindow().getDecorView(), SurfaceView.class, views);
		for (SurfaceView v : views) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(v)).getFakeSurfaceHolder();
			int[] size = surfaces.get(v);
			boolean show = shown && v.isAttachedToWindow() && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
			if (show && size == null) {
				for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
			}
			if (show && (size == null || size[0] != v.getWidth() || size[1] != v.getHeight())) {
				surfaces.put(v, new int[] {v.getWidth(), v.getHeight()});
				for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceChanged(holder, PixelFormat.RGB_565, v.getWidth(), v.getHeight());
			}
			if (!show && size != null) {
				surfaces.remove(v);
				for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceDestroyed(holder);
			}
		}
	}

	/** Draws a window that is new or changed, as the phone's screen does at each frame: views that move while they draw (a ViewPager settling on a page) go on. */
	private static void draw(View window) {
		if (window.getWidth() <= 0 || window.getHeight() <= 0 || !window.isDirty() && drawn.containsKey(window)) return;
		if (screen == null || screen.getWidth() < window.getWidth() || screen.getHeight() < window.getHeight()) {
			screen = Bitmap.createBitmap(Math.max(window.getWidth(), 960), Math.max(window.getHeight(), 640), Bitmap.Config.ARGB_8888);
		}
		drawn.put(window, true);
		window.draw(new Canvas(screen));
	}

	private static <T extends View> void find(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) found.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, found);
		}
	}

	private static Activity topOrFail() {
		Activity top = top();
		if (top == null) throw new IllegalArgumentException(stack.isEmpty() ? "the app has ended" : "another app's screen is on top: pick FILE or back");
		return top;
	}

	/** The windows of the Activity that are shown, its own first, then its dialogs and popups as they were added. */
	private static List<View> windows(Activity activity) {
		List<View> shown = new ArrayList<>();
		shown.add(activity.getWindow().getDecorView());
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			Context c = v.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
			if (c == activity && v != shown.get(0) && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) shown.add(v);
		}
		return shown;
	}

	/** The root view of the top window: the top Activity's latest shown dialog or popup, else its own. */
	private static View window() {
		List<View> shown = windows(topOrFail());
		return shown.get(shown.size() - 1);
	}

	/** The shown view with that id name in the top window (the first in the tree when none is shown). */
	private static View view(String idName) {
		Activity top = topOrFail();
		int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
		if (id == 0) id = top.getResources().getIdentifier(idName, "id", "android");
		List<View> views = new ArrayList<>();
		find(window(), View.class, views);
		View first = null;
		for (View v : views) {
			if (id == 0 || v.getId() != id) continue;
			if (v.isShown()) return v;
			if (first == null) first = v;
		}
		if (first == null) throw new IllegalArgumentException("no view " + idName + " in the window of " + top.getClass().getSimpleName());
		return first;
	}

	/** Where (0, 0) of the commands' pixels lies in the window: its SurfaceView's corner, if it has one. */
	private static int[] origin(View window) {
		List<SurfaceView> views = new ArrayList<>();
		find(window, SurfaceView.class, views);
		int[] at = new int[2];
		if (!views.isEmpty()) views.get(0).getLocationInWindow(at);
		return at;
	}

	/** A finger from (x1, y1) to (x2, y2): down, held holdMs, `moves` moves over moveMs, up a frame later; real time passes. */
	private static void touch(float x1, float y1, float x2, float y2, long holdMs, int moves, long moveMs) {
		View window = window();
		int[] at = origin(window);
		long down = SystemClock.uptimeMillis();
		fingers(window, down, MotionEvent.ACTION_DOWN, 1, x1 + at[0], y1 + at[1], 0);
		sleep(holdMs);
		for (int i = 1; i <= moves; i++) {
			sleep(moveMs / moves);
			fingers(window, down, MotionEvent.ACTION_MOVE, 1, x1 + (x2 - x1) * i / moves + at[0], y1 + (y2 - y1) * i / moves + at[1], 0);
		}
		sleep(FRAME_MS);
		fingers(window, down, MotionEvent.ACTION_UP, 1, x2 + at[0], y2 + at[1], 0);
	}

	/** Two fingers centred on (x, y), side by side from `from` to `to` pixels apart: down, down, 10 moves over 500 ms, up, up. */
	private static void pinch(float x, float y, float from, float to) {
		View window = window();
		int[] at = origin(window);
		long down = SystemClock.uptimeMillis();
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		fingers(window, down, MotionEvent.ACTION_DOWN, 1, x + at[0], y + at[1], from);
		fingers(window, down, MotionEvent.ACTION_POINTER_DOWN | second, 2, x + at[0], y + at[1], from);
		for (int i = 1; i <= 10; i++) {
			sleep(50);
			fingers(window, down, MotionEvent.ACTION_MOVE, 2, x + at[0], y + at[1], from + (to - from) * i / 10);
		}
		fingers(window, down, MotionEvent.ACTION_POINTER_UP | second, 2, x + at[0], y + at[1], to);
		fingers(window, down, MotionEvent.ACTION_UP, 1, x + at[0], y + at[1], to);
	}

	/** An event of `count` fingers: the first at span / 2 left of (x, y), the second span / 2 right of it. */
	private static void fingers(View window, long downTime, int action, int count, float x, float y, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + (i == 0 ? -span : span) / 2;
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
		window.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Prints v and the shown views under it, one a line: class, id name, "text", bounds in the window's pixels, enabled or not, checked or not for a Checkable. */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		int[] at = new int[2];
		v.getLocationInWindow(at);
		String id = "-";
		if (v.getId() > 0) {
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (android.content.res.Resources.NotFoundException e) {
				id = "#" + v.getId();
			}
		}
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		String name = v.getClass().getSimpleName().isEmpty() ? v.getClass().getName() : v.getClass().getSimpleName();
		System.out.println(indent + name + " " + id + (text == null || text.length() == 0 ? "" : " \"" + text.toString().replace("\n", "\\n") + "\"")
				+ " [" + at[0] + "," + at[1] + "][" + (at[0] + v.getWidth()) + "," + (at[1] + v.getHeight()) + "] "
				+ (v.isEnabled() ? "enabled" : "disabled") + (v instanceof Checkable ? ((Checkable) v).isChecked() ? " checked" : " unchecked" : ""));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	/** The back key on the top window (a dialog or popup closes; the Activity's onKeyDown/onBackPressed), or cancel another app's screen. */
	private static void back() {
		if (stack.isEmpty()) throw new IllegalArgumentException("the app has ended");
		Activity top = top();
		if (top == null) {
			pop(stack.size() - 1, Activity.RESULT_CANCELED, null);
			return;
		}
		View window = window();
		long now = SystemClock.uptimeMillis();
		window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		window.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
	}

	/** Answers the waiting picker or camera with FILE: the result's data is its file: Uri. */
	private static void pick(File file) {
		Screen s = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (s == null || s.controller != null) throw new IllegalArgumentException("no picker or camera is waiting");
		if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
		Intent result = new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(s.request.getAction())) {
			Uri output = s.request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try {
				if (output != null) {
					try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
						out.write(Files.readAllBytes(file.toPath()));
					}
				} else {
					// Without EXTRA_OUTPUT a camera app on a phone returns only a small thumbnail
					// in "data"; here the whole file is decoded into it.
					result.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
				}
			} catch (java.io.IOException e) {
				throw new IllegalArgumentException("cannot write " + output + ": " + e);
			}
		}
		pop(stack.size() - 1, Activity.RESULT_OK, result);
	}

	/** Lets real time pass while the main looper and the app's threads run. */
	private static void sleep(long ms) {
		long end = System.nanoTime() + ms * 1000000;
		for (long left; (left = end - System.nanoTime()) > 0; ) {
			try {
				Thread.sleep(Math.min(FRAME_MS, left / 1000000 + 1));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			tick();
		}
	}

	/** Destroys every Activity from the top down and stops the chat server. */
	private static void quit() {
		while (!stack.isEmpty()) {
			Screen s = stack.remove(stack.size() - 1);
			s.hide();
			if (s.controller != null) s.controller.destroy();
		}
		tick();
		if (chatServer != null) chatServer.stop();
		chatServer = null;
		shownScene = null;
		shownActivity = "";
	}
}
