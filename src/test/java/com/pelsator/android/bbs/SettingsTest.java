/*
 * Exercises the settings menu, the feedback screen and the share activity, each built directly by
 * Robolectric. Menu rows are located by their visible text: find searches the view tree depth
 * first for a TextView with that exact label. row climbs from the label to the first ancestor with
 * a click listener, and toggle takes the second child of the label's parent line as the switch.
 * Labels come from Settings.menuItems, so the tests index that array, and state is read back from
 * the gxskysetup preferences and from the views.
 */
package com.pelsator.android.bbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings, Feedback and WBShareActivity, each started by its intent. */
public class SettingsTest extends AppTestCase {

	/**
	 * Only setup() is run, not visible(); all interaction goes through performClick.
	 */
	static Settings settings() {
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	/** The clickable row (or its toggle) of the settings menu that shows this label. */
	static View row(Settings s, String label) {
		// Searches only inside morepanel_main, so texts elsewhere on the screen are not matched.
		View v = find(s.findViewById(R.id.morepanel_main), label);
		// The label itself may have no listener, so parents are walked up to the view that handles
		// the click.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	static ToggleButton toggle(Settings s, String label) {
		// the visited-thread switch carries an id of its own
		ViewGroup line = (ViewGroup) find(s.findViewById(R.id.morepanel_main), label).getParent();
		// Assumes the toggle is the line's second child, right after the label.
		return (ToggleButton) line.getChildAt(1);
	}

	/**
	 * Returns the first TextView whose whole text equals the label, in depth-first order, or null
	 * when the subtree has none.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void settingsTogglesStoreTheirSwitches() {
		Settings s = settings();
		String[] items = s.menuItems;
		// items[1] starts unchecked in a fresh preference store and writes "1" under photodownload
		// when switched on.
		assertFalse(toggle(s, items[1]).isChecked());

		toggle(s, items[1]).performClick();
		assertEquals("1", app().getSharedPreferences("gxskysetup", 0).getString("photodownload", null));
		assertTrue(toggle(s, items[1]).isChecked());

		toggle(s, items[2]).performClick();
		// items[2] is checked through BbsUtils.isNightStyle rather than a preference key.
		assertTrue(BbsUtils.isNightStyle(app()));
		assertTrue(toggle(s, items[2]).isChecked());

		// the visited-thread switch shows checked for a stored "0"
		assertTrue(toggle(s, items[3]).isChecked());
		// This switch stores the inverse of what it shows: unchecking it writes "1".
		toggle(s, items[3]).performClick();
		assertEquals("1", app().getSharedPreferences("gxskysetup", 0).getString("threadvisited", null));
		assertFalse(toggle(s, items[3]).isChecked());

		// clear-on-quit asks first; cancelling keeps it off, confirming turns it on
		toggle(s, items[4]).performClick();
		// Cancelling must leave the switch unchecked even though the click already toggled it.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(toggle(s, items[4]).isChecked());
		toggle(s, items[4]).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", app().getSharedPreferences("gxskysetup", 0).getString("quitclear", null));
		assertTrue(toggle(s, items[4]).isChecked());
	}

	@Test
	public void clearCacheEmptiesTheFoldersAndVersionRowChecks() throws Exception {
		// The cache folder is on external storage, so the state is set to mounted before the
		// directory is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory() + "/pelsator/pelsator_cache_pic/");
		dir.mkdirs();
		File pic = new File(dir, "a.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		// 2048 bytes give the cache a non-zero size before it is cleared.
		out.write(new byte[2048]);
		out.close();
		final Settings s = settings();

		// menuItems[5] is the clear-cache row, and its confirmation is accepted.
		row(s, s.menuItems[5]).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> "缓存清理已完成!".equals(toast()));
		assertFalse(pic.exists());
		// The size label is looked up by the static Settings.cacheTextId and reads 0KB once the
		// folder is empty.
		assertEquals("0KB", ((TextView) s.findViewById(Settings.cacheTextId)).getText().toString());

		// the server's version equals the app's
		row(s, s.menuItems[7]).performClick();
		await(() -> "您使用的版本已经是最新了!".equals(toast()));
		// The progress dialog of the version check must be closed once the answer has come.
		assertFalse(s.progressDialog.isShowing());
	}

	@Test
	public void loginTextLogsOut() {
		login("alice", "alice123");
		Settings s = settings();
		View text = s.findViewById(R.id.text_login);
		assertEquals(View.VISIBLE, text.getVisibility());

		text.performClick();
		// Logging out asks first, and the positive button confirms.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// A new LoginStatusStore reads the stored state, not anything held by the activity.
		assertFalse(new LoginStatusStore(app()).isLoggedIn());
		assertEquals(View.GONE, text.getVisibility());
		assertEquals("注销成功", toast());

		s.findViewById(R.id.btn_back).performClick();
		assertTrue(s.isFinishing());
	}

	/**
	 * Asks the adapter for a new view of the last row instead of reading the ListView's children,
	 * which need not be laid out.
	 */
	static String lastShown(Feedback f) {
		ListView list = f.listView;
		int last = list.getAdapter().getCount() - 1;
		View row = list.getAdapter().getView(last, null, list);
		return ((TextView) row.findViewById(R.id.feedback_content)).getText().toString();
	}

	@Test
	public void feedbackSendsShowsAtEndAndRefusesEmpty() {
		Feedback f = Robolectric.buildActivity(Feedback.class).setup().get();
		// With no stored feedback the list has no adapter at all, so lastShown is only usable
		// after a send.
		assertNull(f.listView.getAdapter());

		f.inputBox.setText("闪退了");
		f.findViewById(R.id.btn_send).performClick();
		assertEquals("闪退了", lastShown(f));
		assertEquals("", f.inputBox.getText().toString());
		f.inputBox.setText("第二条");
		f.findViewById(R.id.btn_send).performClick();
		assertEquals(2, f.listView.getAdapter().getCount());
		assertEquals("第二条", lastShown(f));

		// An empty input is refused with a toast and adds no row.
		f.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", toast());
		assertEquals(2, f.listView.getAdapter().getCount());

		// a new visit lists both from the stored feedback, the reply last
		Feedback again = Robolectric.buildActivity(Feedback.class).setup().get();
		assertEquals(2, again.listView.getAdapter().getCount());
		assertEquals("第二条", lastShown(again));
	}

	@Test
	public void wbShareActivityOpensAndCloses() {
		// WBShareActivity finishes during setup, so isFinishing is already true when get()
		// returns.
		assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
	}
}
