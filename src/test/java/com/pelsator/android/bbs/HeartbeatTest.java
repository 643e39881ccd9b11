package com.pelsator.android.bbs;

import static com.pelsator.android.bbs.UserTest.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import anet.channel.heartbeat.HeartbeatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Issue 12: the heartbeat alarm and its receiver, and the statistics records of the screens. */
public class HeartbeatTest extends AppTestCase {

	static String logged(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.msg);
		}
		return sb.toString();
	}

	@Test
	public void scheduleSetsTheAlarmAndCommandOnePings() {
		HeartbeatManager.getInstance(app()).schedule(20000);
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(1, intent.getIntExtra("command", -1));

		new HeartbeatManager.Receiver().onReceive(app(), intent);
		assertTrue(logged("anet").contains("[onPing]"));
		ShadowLog.clear();
		new HeartbeatManager.Receiver().onReceive(app(), new Intent(intent.getAction()).putExtra("command", 2));
		assertFalse(logged("anet").contains("[onPing]"));
	}

	@Test
	public void screenVisitsAndFeedbackAreFormattedRecords() {
		ActivityController<About> about = Robolectric.buildActivity(About.class).setup();
		about.pause();
		String report = logged("GFAgent");
		assertTrue(report.contains("<type:launch>") || report.contains("<type:continue>"));
		assertTrue(report.contains("<type:terminate>"));
		assertTrue(report.contains("[Activity]----<name:" + About.class.getName() + ">"));

		ShadowLog.clear();
		about.resume().pause();
		assertTrue(logged("GFAgent").contains("<type:continue>"));

		MorePanel panel = MoreTest.panel();
		MoreTest.row(panel, "意见反馈").performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		((EditText) dialog.getView()).setText("字太小");
		SettingsTest.confirm();
		report = logged("GFAgent");
		assertTrue(report.contains("<type:feedback>"));
		assertTrue(report.contains("<label:字太小>"));
	}
}
