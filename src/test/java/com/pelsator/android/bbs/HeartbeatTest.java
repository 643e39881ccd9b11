package com.pelsator.android.bbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import anet.channel.heartbeat.HeartbeatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** Issue 12: the heartbeat alarm and its receiver, and the statistics records of the screens (the feedback row is MoreTest's). */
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

	/** A screen's visit (its onResume and onPause) is recorded under its name. */
	@Test
	public void screenVisitsAreRecorded() {
		Robolectric.buildActivity(About.class).setup().pause();
		String report = logged("GFAgent");
		assertTrue(report.contains("<type:launch>") || report.contains("<type:continue>"));
		assertTrue(report.contains("<type:terminate>"));
		assertTrue(report.contains("[Activity]----<name:" + About.class.getName() + ">"));
	}
}
