/*
 * Base class for the app's Robolectric tests. One StandInServer is started for the whole class,
 * and before each test it is reset, the sign-in data is cleared and the media service is bound.
 * Screens are opened only through open, which records each controller so that endApp can tear all
 * of them down, together with the service, after the test. The click, tap, typing and sign-in
 * helpers idle the main looper after acting, and waitFor polls that looper while background tasks
 * finish on their own threads.
 */
package com.drabenia.android.cybgm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenia.android.cybgm.media.CyBGMMediaPlayerService;

import standin.StandInServer;

/**
 * Runs the app's screens under Robolectric against the stand-in server: the server starts once,
 * each test starts with nothing recorded, and background tasks run on real threads while the
 * main looper is idled.
 */
public abstract class AppTest {

	/**
	 * Static because startServer is a BeforeClass method; one server serves every test of a
	 * subclass.
	 */
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
		// Set before any screen starts, so code that reads cybgm.oauth.host at that point sees the
		// server's HOST.
		System.setProperty("cybgm.oauth.host", StandInServer.HOST);
	}

	@Before
	public void resetServer() {
		server.reset();
		// A new process: the sign-in library's in-memory user goes with the cleared prefs.
		com.sollara.infra.auth.data.AccountDataStore.clearUserData(RuntimeEnvironment.getApplication());
	}

	@Before
	public void startMediaService() {
		bindMediaService();
	}

	/** The screens a test opened and the media service: the app ends after each test. */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Assigned by bindMediaService and destroyed in endApp, so every test must have bound the
	 * service first, as startMediaService does.
	 */
	private static ServiceController<CyBGMMediaPlayerService> mediaService;

	@After
	public void endApp() {
		// Newest screen first, as a back stack unwinds; each screen goes through focus loss,
		// pause, stop and destroy.
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).windowFocusChanged(false).pause().stop().destroy();
			} catch (RuntimeException e) {
				// A screen that had already finished is gone.
			}
		}
		// Cleared so that the static list carries no controllers into the next test.
		opened.clear();
		mediaService.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The device's part in playback, which Android does and Robolectric does not: it creates the
	 * media service the app binds, answers the app's binding and every later one with the
	 * service's binder, and gives each stream URL three minutes of media.
	 */
	public static void bindMediaService() {
		Application app = RuntimeEnvironment.getApplication();
		// The app's bind, made when it started, is answered with no service first.
		shadowOf(Looper.getMainLooper()).idle();
		ComponentName name = new ComponentName(app, CyBGMMediaPlayerService.class);
		// A real service instance is created so that its onBind supplies the binder the app will
		// talk to.
		mediaService = Robolectric.buildService(CyBGMMediaPlayerService.class).create();
		IBinder binder = mediaService.get().onBind(new Intent());
		// Registers the binder for binds made from now on; the loop below answers the connections
		// that already exist.
		shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			connection.onServiceConnected(name, binder);
		}
		// The second argument is the preparation delay, 0 here, so no wait before preparation is
		// simulated.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Deadline of 10000 ms; with 20 ms sleeps that is at most about 500 polls, and fewer when
		// idling itself takes time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked after idling and before the deadline test, so a condition that becomes true
			// on the last idle still passes.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the app's launcher screen from the launcher's intent, as the system would. */
	protected static Activity launchApp() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Goes through the package manager, so the screen under test is whichever one the manifest
		// marks as the launcher.
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Opens the screen that the activity asked to start, as the system would. */
	protected static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so next can open each started
		// screen only once; peekNextStartedActivity leaves the intent in place.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started");
		}
		return open(intent);
	}

	/** Opens the screen the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			// The class comes from the intent's component, so an implicit intent with no component
			// fails with a NullPointerException, and a wrong T fails with a ClassCastException at
			// the caller.
			Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
			// Recorded before setup, so a screen whose setup throws is still torn down in endApp.
			opened.add(controller);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens a screen while its loads wait, as for a slow server; the user leaves the screen and
	 * comes back to it before they run.
	 */
	protected static <T extends Activity> T leftWhileLoading(Supplier<T> opening) {
		// Tasks submitted through ShadowPausedAsyncTask are collected here instead of run, until
		// the reset below.
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		T screen = opening.get();
		for (ActivityController<? extends Activity> controller : opened) {
			// Matched by identity, so only the new screen goes through pause and resume while its
			// loads are held.
			if (controller.get() == screen) {
				controller.pause().resume();
			}
		}
		ShadowPausedAsyncTask.reset();
		// The held tasks now run on real pool threads, so callers must use waitFor to see their
		// results.
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		return screen;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Touches the view as a finger does: down, then up; a view that takes clicks then clicks. */
	protected static void tap(View view) {
		long now = android.os.SystemClock.uptimeMillis();
		// Both events land at (1,1), inside the view's top-left corner, with event times 50 ms
		// apart.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays out the screen's list and returns the row shown at the position, headers counted. */
	protected static View row(android.app.ListActivity screen, int position) {
		shadowOf(screen.getListView()).populateItems();
		// Counts children of the laid-out list, headers included; a position past the laid-out
		// rows gives null.
		return screen.getListView().getChildAt(position);
	}

	/** The "more" button of the list's footer, or null when no footer shows one. */
	protected static View moreButton(android.app.ListActivity screen) {
		for (View footer : shadowOf(screen.getListView()).getFooterViews()) {
			// The first visible footer that is a ViewGroup with children is taken, and its first
			// child is returned.
			if (footer.getVisibility() == View.VISIBLE && footer instanceof android.view.ViewGroup
					&& ((android.view.ViewGroup) footer).getChildCount() > 0) {
				return ((android.view.ViewGroup) footer).getChildAt(0);
			}
		}
		return null;
	}

	/** Types the ID and password into the login screen. */
	protected static void type(LoginActivity login, String id, String password) {
		((EditText) login.findViewById(R.id.login_cyworld_id)).setText(id);
		((EditText) login.findViewById(R.id.login_cyworld_password)).setText(password);
	}

	/** Types the ID and password, submits and waits for the dialog that answers. */
	protected static AlertDialog submit(LoginActivity login, String id, String password) {
		type(login, id, password);
		click(login, R.id.login_submit);
		// Both conditions are needed, because a latest dialog that was already dismissed must not
		// end the wait.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the dialog's OK; the dialog hands the click on through the main looper. */
	protected static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs the user in through the app's login screen and confirms its "signed in" message. */
	protected static void signIn(String user) {
		confirm(submit(launch(LoginActivity.class), user, "pass1234"));
	}

	/** Signed out: BGM albums, "Night BGM", its third song tapped; the player opens and asks for sign-in. */
	protected static CyBGMPlayerForm playerFromAlbum() {
		Activity main = launchApp();
		click(main, R.id.btn_menu_album);
		CyBGMAlbumForm albums = next(main);
		// MinihompyMrAlbumTest.count returns -1 until an adapter is set, so this waits for the
		// first page of two albums; row 1 is then the second row.
		waitFor(() -> MinihompyMrAlbumTest.count(albums) == 2);
		tap(row(albums, 1).findViewById(R.id.row_bgmalbum_layout));
		CyBGMAlbumSongForm songs = next(albums);
		waitFor(() -> MinihompyMrAlbumTest.count(songs) == 3);
		tap(row(songs, 2).findViewById(R.id.row_bgmalbumsong_layout));
		// Only peeks at the player request, which leaves it for next to open.
		MinihompyMrAlbumTest.startedPlayer(songs);
		return next(songs);
	}

	/** The screen that was opened for a result has closed: its caller gets that result, as the system does. */
	protected static void returnResult(Activity caller, Activity closed) {
		assertTrue(closed.isFinishing());
		// The closed screen's starting intent identifies the request, and its result code and data
		// are delivered to the caller.
		shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A call only tests make to the stand-in, recording what a user holds. */
	protected static void record(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.HOST + path).openConnection();
		// A plain GET; any status other than 200 fails the test with the path and the status.
		if (connection.getResponseCode() != 200) {
			throw new AssertionError(path + " answered " + connection.getResponseCode());
		}
	}
}
