// Stand-in for the GFAgent statistics SDK (com.vellazo.sdk.statitistics): one recorded event.
package com.vellazo.sdk.statitistics.model;

import java.util.List;

/**
 * type: 1 init, 2 launch, 3 continue, 4 terminate, 5 app_exception, 6 feedback.
 * activities holds ActivityRecord, appEvents holds CustomEvent (EventFormatter casts them).
 */
public class EventRecord {
	public int type;
	public AppInfo appInfo;
	public DeviceInfo deviceInfo;
	public Session session;
	public List activities;
	public List appEvents;

	public static class AppInfo {
		public long startTime;
		public String name;
		public String version;
		public String sdkVersion;
	}

	public static class DeviceInfo {
		public String mobile;
		public String devId;
		public String partnerId;
		public String os;
		public String gis;
		public String cpu;
		public String country;
		public String isp;
		public String language;
		public String timezone;
		public String osVersion;
	}

	public static class Session {
		public String sessionId;
		public long start;
		public String partnerId;
		public long duration;
	}
}
