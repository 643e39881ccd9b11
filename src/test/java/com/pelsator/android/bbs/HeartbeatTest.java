package com.pelsator.android.bbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import anet.channel.heartbeat.HeartbeatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** The heartbeat alarm and its receiver, and the statistics records of the screens (the feedback row is MoreTest's). */
public class HeartbeatTest extends AppTestCase {

	static String logged(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.msg);
		}
		return sb.toString();
	}

	/** The alarm of schedule(), fired as the system does, pings; another command sent to the receiver does not. */
	@Test
	public void scheduledAlarmPingsAndOtherCommandsDoNot() throws Exception {
		HeartbeatManager.getInstance(app()).schedule(20000);
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("anet").contains("[onPing]"));
		ShadowLog.clear();
		app().sendBroadcast(new Intent("anetwork.channel.intent.action.COMMAND").putExtra("command", 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("anet").contains("[onReceive]"));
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
		String channel = app().getPackageManager().getInstallerPackageName(app().getPackageName());
		assertTrue(report.contains("<channel:" + channel + ">\r\n"));
	}
}
