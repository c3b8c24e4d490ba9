package com.selvano;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nortarex.model.UserModel;
import com.nortarex.selvano.MyAppliction;
import com.selvano.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh stand-in server, with the app's proxy setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		// The old tree keeps the user's area and searches in statics, which a new process starts empty.
		com.selvano.utils.Global.CITY_NAME = com.selvano.utils.Global.PROVE_NAME = com.selvano.utils.Global.AREA_NAME = "";
		com.selvano.utils.Global.MyUserJwd = com.selvano.utils.Global.keyWord = com.selvano.utils.Global.SymKeyWord = "";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static MyAppliction app() {
		return (MyAppliction) RuntimeEnvironment.getApplication();
	}

	/** Takes the device off the network, and gives back the network to restore. */
	protected static NetworkInfo offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		return online;
	}

	protected static void online(NetworkInfo info) {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** Signs in as a seeded user, as a remembered login leaves it. */
	protected static void signIn(String id, String name) {
		UserModel user = new UserModel();
		user.setId(id);
		user.setUserName(name);
		user.setUsertype("3");
		user.setYhnc(name);
		user.setAuto(1);
		app().saveUserParam(user);
	}

	protected static void signInDemo() {
		signIn("1", "demo");
	}

	/** Lets the main thread run, with the clock moving, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static void settle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen the activity started, waited for; it must be of the given type. */
	protected static Intent nextStarted(Activity from, Class<? extends Activity> type) {
		final Intent[] next = new Intent[1];
		waitFor(type.getSimpleName() + " to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(next[0].getComponent());
		if (!next[0].getComponent().getClassName().equals(type.getName())) {
			fail("started " + next[0].getComponent().getClassName() + ", not " + type.getName());
		}
		return next[0];
	}

	/** Follows the next screen that the activity starts. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		return start(type, nextStarted(from, type));
	}

	/** Waits for the loading dialog of a request to close. */
	protected static void waitForLoad() {
		waitFor("loading to end", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A finger drag from one height to another on the view, in steps. */
	protected static void drag(View v, float fromY, float toY) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** Seeds the local area table as the app's start-up service does. */
	protected static void seedAreas() {
		com.selvano.cache.data.DataAutoService service = Robolectric
				.buildService(com.selvano.cache.data.DataAutoService.class).create().startCommand(0, 1).get();
		waitFor("the areas", () -> shadowOf(service).isStoppedBySelf());
	}

	/** The list's own rows, without a list's header and footer. */
	protected static int rows(android.widget.AdapterView<?> list) {
		android.widget.Adapter a = list.getAdapter();
		if (a instanceof android.widget.HeaderViewListAdapter) a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
		return a == null ? 0 : a.getCount();
	}

	/** The position of the first row whose view of that id shows the text, waited for. */
	protected static int rowWith(android.widget.ListView list, int id, String text) {
		final int[] at = { -1 };
		waitFor("a row " + text, () -> {
			for (int i = 0; i < rows(list); i++) {
				if (text.equals(text(list.getAdapter().getView(i, null, list), id))) return (at[0] = i) >= 0;
			}
			return false;
		});
		return at[0];
	}

	/** Taps a row of the activity's list once it is there, and follows the screen it opens. */
	protected static <T extends Activity> T openRow(Activity from, int list, int position, Class<T> type) {
		android.widget.ListView rows = (android.widget.ListView) from.findViewById(list);
		waitFor("row " + position, () -> rows(rows) > position);
		rows.performItemClick(null, position, position);
		return follow(from, type);
	}

	/** Clicks the view of that id in a row, as a finger on the row's button does. */
	protected static void clickIn(android.widget.ListView list, int position, int id) {
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
