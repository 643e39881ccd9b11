package com.pelsator.android.bbs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * Base of the app's tests: a fresh forum server (stubs/forumserver, its shipped data) on the port
 * of R.string.apiurl for each test class, and the app's own screens driven under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static final int PORT = 18080;
	static ForumServer server;

	static {
		// Spinners report their choice after a layout pass, as on a device; the same for every class,
		// whatever the order the classes run in.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/**
	 * One SD card for the whole run: the screens fix their folders in static fields when their class
	 * loads, and Robolectric's own per-test folders are deleted in the background afterwards.
	 */
	static final File card = new File("target/sdcard").getAbsoluteFile();

	@Before
	public void emptyCard() {
		ShadowEnvironment.setExternalStorageDirectory(card.toPath());
		BbsUtils.deleteRecursively(card.getPath() + "/pelsator", true);
	}

	@BeforeClass
	public static void startServer() throws Exception {
		hostLikeAndroid();
		serve(null);
	}

	/**
	 * Starts the server on the port of R.string.apiurl with the data of dataFile (null = the shipped
	 * data), also again after a test stopped it; waits while another run holds the port.
	 */
	static void serve(File dataFile) throws Exception {
		server = null;
		for (int tries = 0; server == null; tries++) {
			try {
				server = ForumServer.start(PORT, dataFile);
			} catch (java.net.BindException e) {
				if (tries > 3000) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Runs the test against a server that does not answer: the port stays held (so no other run takes
	 * it meanwhile) and each connection is closed unanswered; then the shipped server again.
	 */
	static void withDeadServer(Runnable test) throws Exception {
		server.stop();
		java.net.ServerSocket dead = null;
		while (dead == null) {
			try {
				dead = new java.net.ServerSocket(PORT, 50, java.net.InetAddress.getByName("127.0.0.1"));
			} catch (java.net.BindException e) {
				Thread.sleep(100);
			}
		}
		final java.net.ServerSocket socket = dead;
		new Thread(() -> {
			try {
				while (true) {
					socket.accept().close();
				}
			} catch (IOException closed) {
			}
		}).start();
		try {
			test.run();
		} finally {
			socket.close();
			serve(null);
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		server = null;
	}

	/**
	 * The host's part: Android's URL.getContent() gives an InputStream for pictures, the JVM's an
	 * ImageProducer. Make the host answer as Android does (once per JVM).
	 */
	static void hostLikeAndroid() {
		try {
			URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
				public ContentHandler createContentHandler(String mime) {
					return !mime.startsWith("image/") ? null : new ContentHandler() {
						public Object getContent(URLConnection c) throws IOException {
							return c.getInputStream();
						}
					};
				}
			});
		} catch (Error alreadySet) {
		}
	}

	/** Runs the main looper until the condition holds (background threads keep working). */
	static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		StringBuilder dump = new StringBuilder("condition not met in time; threads:");
		for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			dump.append("\n").append(entry.getKey().getName());
			for (StackTraceElement element : entry.getValue()) {
				if (element.getClassName().startsWith("com.pelsator")) {
					dump.append("\n    at ").append(element);
				}
			}
		}
		fail(dump.toString());
	}

	/** Waits for the screen that the activity starts, checks its class and starts it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(final Activity from, Class<T> expected) {
		final Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		if (!expected.getName().equals(started[0].getComponent().getClassName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The text of the latest toast (the app's toasts carry toast_layout), or null. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_message)).getText().toString();
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Clicks a button of the latest dialog; the dialog hands the click to its listener through the looper. */
	static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the Back key on the screen. */
	static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the app's own login call, which stores the session preferences. */
	static void login(String name, String password) {
		assertNotNull(BbsUtils.login(RuntimeEnvironment.getApplication(), name, password));
	}
}
