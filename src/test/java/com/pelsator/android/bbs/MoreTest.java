package com.pelsator.android.bbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;


/** MorePanel rows, About, the update downloads and the hot-topic push. */
public class MoreTest extends AppTestCase {

	/** The downloads of one test write the same apk file as the next test's: let them end here. */
	@After
	public void downloadsEnd() {
		await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith("com.pelsator.android.bbs.Update"))));
	}

	@Before
	public void mounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The menu row of the more panel that shows this text. */
	static View row(MorePanel panel, String text) {
		return find(panel.findViewById(R.id.morepanel_main), text);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (View) v.getParent();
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

	static MorePanel panel() {
		return Robolectric.buildActivity(MorePanel.class).setup().get();
	}

	/** Runs code that ends in System.exit (the receivers) without ending the test JVM. */
	static void withoutExit(Runnable r) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			r.run();
		} catch (SecurityException expected) {
			// the receiver ended the process here
		} finally {
			System.setSecurityManager(old);
		}
	}

	/** Job 1: 登录 and the head button open Login; 意见反馈 opens the feedback dialog. */
	@Test
	public void loginAndFeedbackRows() {
		MorePanel panel = panel();
		row(panel, "登录").performClick();
		assertEquals(Login.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		panel.loginButton.performClick();
		assertEquals(Login.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		row(panel, "意见反馈").performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Job 1: 检查最新版本 with the same vcode says the version is current. */
	@Test
	public void updateCheckCurrent() {
		MorePanel panel = panel();
		row(panel, "检查最新版本").performClick();
		await(() -> "您使用的版本已经是最新了!".equals(toast()));
		assertFalse(panel.progressDialog.isShowing());
	}

	/** Job 1 and 3: a newer vcode opens the update dialog, whose confirm downloads with a notification. */
	@Test
	public void updateCheckNewerDownloads() {
		server.set("vcode", "2");
		try {
			MorePanel panel = panel();
			row(panel, "检查最新版本").performClick();
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().contains("最新版本：1.0"));
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			Intent service = shadowOf(app()).getNextStartedService();
			assertEquals(Service_Update.class.getName(), service.getComponent().getClassName());
			Robolectric.buildService(Service_Update.class, service).create().startCommand(0, 1);
			final File apk = new File(Environment.getExternalStorageDirectory(), "pelsator/forumclient.apk");
			final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			await(() -> installIntent(shadowOf(nm).getNotification(0)) != null);
			assertTrue(apk.length() > 0);
			assertEquals(apk.getPath(), installIntent(shadowOf(nm).getNotification(0)).getData().getPath());
		} finally {
			server.set("vcode", "1");
		}
	}

	/** The saved intent of a notification whose tap opens the installer, else null. */
	static Intent installIntent(Notification n) {
		if (n == null || n.contentIntent == null) {
			return null;
		}
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		return "application/vnd.android.package-archive".equals(i.getType()) ? i : null;
	}

	/** Job 3: a download that fails says so in the notification. */
	@Test
	public void updateDownloadFailure() throws Exception {
		withDeadServer(() -> {
			Robolectric.buildService(Service_Update.class).create().startCommand(0, 1);
			final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			await(() -> "升级下载失败。".equals(String.valueOf(shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT))));
		});
	}

	/**
	 * Job 1 and 6: 热点推送 sets the repeating alarm. Fired in the day with the app in the background, it starts
	 * Service_Message, which posts the newest hot thread (its tap opens Viewthread); 热点推送 again cancels.
	 */
	@Test
	public void hotPushAlarmNotifiesTheHotThread() {
		assertEquals(22, app().getApplicationInfo().targetSdkVersion);
		MorePanel panel = panel();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		row(panel, "热点推送").performClick();
		assertEquals("1", app().getSharedPreferences("gxskysetup", 0).getString("messageservice", "0"));
		assertTrue(((ToggleButton) row(panel, "热点推送").findViewById(R.id.morepanel_item_select)).isChecked());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(60000L, alarm.interval);
		atHour(12, () -> fire(alarm));
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(Service_Message.class.getName(), started.getComponent().getClassName());
		String tid = (String) ((HashMap) BbsUtils.loadMessages(app()).get(0)).get("id");
		Robolectric.buildService(Service_Message.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(Integer.parseInt(tid)).contentIntent).getSavedIntent();
		assertEquals(Viewthread.class.getName(), open.getComponent().getClassName());
		assertEquals("message", open.getStringExtra("clickfrom"));
		assertEquals(tid, open.getStringExtra("tid"));
		row(panel, "热点推送").performClick();
		assertEquals("0", app().getSharedPreferences("gxskysetup", 0).getString("messageservice", "0"));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	/** Fires an alarm as the system does: its own PendingIntent, delivered through the main looper. */
	static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		withoutExit(() -> {
			try {
				alarm.operation.send();
			} catch (PendingIntent.CanceledException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		});
	}

	/** Runs r with the local clock at the given hour, whatever the clock says (Receiver_Alarm reads the hour). */
	static void atHour(int hour, Runnable r) {
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		try {
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (hour - utcHour + 36) % 24 - 12)));
			r.run();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Job 1: 无图片模式 toggles photodownload. */
	@Test
	public void noImageToggle() {
		MorePanel panel = panel();
		row(panel, "无图片模式").findViewById(R.id.morepanel_item_select).performClick();
		assertEquals("1", app().getSharedPreferences("gxskysetup", 0).getString("photodownload", "0"));
		row(panel, "无图片模式").performClick();
		assertEquals("0", app().getSharedPreferences("gxskysetup", 0).getString("photodownload", "0"));
		assertFalse(((ToggleButton) row(panel, "无图片模式").findViewById(R.id.morepanel_item_select)).isChecked());
	}

	/** Job 1: 手动清理缓存 shows the picture cache's size and, confirmed, clears it. */
	@Test
	public void clearCache() throws Exception {
		// the panel keeps the folder it saw first; the SD card stays where it was then
		java.lang.reflect.Field shown = MorePanel.class.getDeclaredField("cachePicDir");
		shown.setAccessible(true);
		File dir = (File) shown.get(null);
		ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
		dir.mkdirs();
		final File pic = new File(dir, "a.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		out.write(new byte[2048]);
		out.close();
		MorePanel panel = panel();
		View cacheRow = row(panel, "手动清理缓存");
		assertEquals(BbsUtils.formatSize(2048), ((TextView) cacheRow.findViewById(R.id.text_cache)).getText().toString());
		cacheRow.performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		await(() -> "缓存清理已完成!".equals(toast()));
		assertFalse(pic.exists());
		assertEquals("0", app().getSharedPreferences("gxskysetup", 0).getString("lastdate", null));
	}

	/** Job 1: 夜间模式 switches the theme and restarts MainTabs; the menu then offers 白天模式. */
	@Test
	public void nightModeRestartsMainTabs() {
		MorePanel panel = panel();
		row(panel, "夜间模式").performClick();
		assertTrue(BbsUtils.isNightStyle(app()));
		assertEquals(MainTabs.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(row(panel(), "白天模式"));
		BbsUtils.disableNightStyle(app());
	}

	/** Job 1: 退出应用 asks to press again (message 88 resets it); twice closes. */
	@Test
	public void exitTwice() {
		MorePanel.exitPending = false;
		MorePanel panel = panel();
		row(panel, "退出应用").performClick();
		assertEquals(app().getString(R.string.press_exit), toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(MorePanel.exitPending);
		row(panel, "退出应用").performClick();
		back(panel);
		assertTrue(panel.isFinishing());
		MorePanel.exitPending = false;
	}

	/** Job 2: About shows version and year; 版块帮助 opens Guide from about; Back closes. */
	@Test
	public void about() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("版本：" + BbsUtils.getVersionName(app()) + "(" + BbsUtils.getVersionCode(app()) + ")", about.version_text.getText().toString());
		assertTrue(about.copy_text.getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
		about.boardHelpButton.performClick();
		Intent guide = shadowOf(about).getNextStartedActivity();
		assertEquals(Guide.class.getName(), guide.getComponent().getClassName());
		assertEquals("about", guide.getStringExtra("guidefrom"));
		assertTrue(about.isFinishing());
		About again = Robolectric.buildActivity(About.class).setup().get();
		back(again);
		assertTrue(again.isFinishing());
		// the more panel's row opens it
		MorePanel panel = panel();
		row(panel, "帮助与关于").performClick();
		assertEquals(About.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
	}

	private static Update updateScreen(String vcode) {
		app().getSharedPreferences("version", 0).edit().putString("vcode", vcode).putString("vname", "2.0").putString("vinfo", "新版").commit();
		ShadowEnvironment.setExternalStorageDirectory(Update.apkFile.getParentFile().getParentFile().toPath());
		Update.apkFile.getParentFile().mkdirs();
		return Robolectric.buildActivity(Update.class).setup().get();
	}

	/** Job 4: the Update screen downloads forumclient.apk with a progress dialog, then opens the installer. */
	@Test
	public void updateScreenDownloadsAndInstalls() {
		final Update update = updateScreen("2");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("最新版本：2.0"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// the progress dialog opens with the download (a fast download may have closed it already)
		assertNotNull(update.progressDialog);
		await(() -> update.isFinishing());
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(Update.apkFile.length() > 0);
	}

	/** Job 4: a download that breaks off says so, keeps no part of the file and closes. */
	@Test
	public void updateScreenDownloadFailure() throws Exception {
		final Update update = updateScreen("2");
		Update.apkFile.delete();
		withDeadServer(() -> {
			clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			await(() -> update.isFinishing());
		});
		assertEquals("下载失败", toast());
		assertFalse(Update.apkFile.exists());
	}

	/** Job 4: cancelling the download asks first; confirmed, it stops and closes. */
	@Test
	public void updateScreenCancel() {
		Update update = updateScreen("2");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		update.progressDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定取消更新吗？", shadowOf(confirm).getMessage().toString());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(update.running);
		assertTrue(update.isFinishing());
	}

	/** The Update screen closes at once when the stored version is the installed one. */
	@Test
	public void updateScreenAlreadyCurrent() {
		Update update = updateScreen(String.valueOf(BbsUtils.getVersionCode(app())));
		assertTrue(update.isFinishing());
		assertEquals("已经是最新版本了", toast());
	}

	/** Job 5: UpdateService downloads the apk and its notification's tap opens the installer. */
	@Test
	public void updateServiceDownloads() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		service.onStartCommand(new Intent(app(), UpdateService.class), 0, 1);
		final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> installIntent(shadowOf(nm).getNotification(0)) != null);
		assertTrue(service.apkFile.length() > 0);
		assertEquals(MainTabs.class.getName(), service.updateIntent.getComponent().getClassName());
	}

	/** Job 6: the system's unlock broadcast, in the background with push on, sets the alarm again; fired at night it starts nothing. */
	@Test
	public void unlockSetsTheAlarmAgainWhichSleepsAtNight() {
		app().getSharedPreferences("gxskysetup", 0).edit().putString("messageservice", "1").commit();
		withoutExit(() -> {
			app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
			shadowOf(Looper.getMainLooper()).idle();
		});
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(600000L, alarm.interval);
		assertEquals("pelsator.alarm.action", shadowOf(alarm.operation).getSavedIntent().getAction());
		atHour(3, () -> fire(alarm));
		assertNull(shadowOf(app()).getNextStartedService());
	}
}
