/*
 * Turns an EventBatch into a multi-line text dump. There is a header with the batch's devId,
 * productId and channel, then one block per EventRecord in list order. Each block starts with a
 * header and fields chosen by the record's numeric type, followed by the record's activity entries
 * and custom events. Every line ends in CRLF, and nesting is shown by fixed runs of spaces.
 * formatBatch is the entry point and calls formatEvent once per record.
 */
package com.vellazo.sdk.statitistics.format;

import com.vellazo.sdk.statitistics.GFAgent;
import com.vellazo.sdk.statitistics.model.ActivityRecord;
import com.vellazo.sdk.statitistics.model.CustomEvent;
import com.vellazo.sdk.statitistics.model.EventBatch;
import com.vellazo.sdk.statitistics.model.EventRecord;

import java.util.List;

public class EventFormatter {
	/**
	 * Type 1 prints init fields from appInfo and deviceInfo, and type 2 prints launch fields from
	 * deviceInfo, session and appInfo. Types 3 and 4 print deviceInfo and session fields, types 5
	 * and 6 print only a header line, and any other number prints "other". The objects a type
	 * reads must be non-null for that type, or the string concatenation throws.
	 */
	private static String formatEvent(EventRecord ev) {
		StringBuffer sb = new StringBuffer();
		switch (ev.type) {
		case 1:
			sb.append("                  [Event]----<type:init>\r\n");
			sb.append("                             <mStartTime:"
					+ ev.appInfo.startTime + ">\r\n");
			sb.append("                             <name:" + ev.appInfo.name
					+ ">\r\n");
			sb.append("                             <version:"
					+ ev.appInfo.version + ">\r\n");
			sb.append("                             <mSdkVersion:"
					+ ev.appInfo.sdkVersion + ">\r\n");
			sb.append("                             <mobile:"
					+ ev.deviceInfo.mobile + ">\r\n");
			sb.append("                             <devId:" + ev.deviceInfo.devId
					+ ">\r\n");
			sb.append("                             <partnerid:"
					+ ev.deviceInfo.partnerId + ">\r\n");
			sb.append("                             <os:" + ev.deviceInfo.os
					+ ">\r\n");
			sb.append("                             <gis:" + ev.deviceInfo.gis
					+ ">\r\n");
			sb.append("                             <cpu:" + ev.deviceInfo.cpu
					+ ">\r\n");
			sb.append("                             <country:"
					+ ev.deviceInfo.country + ">\r\n");
			sb.append("                             <isp:" + ev.deviceInfo.isp
					+ ">\r\n");
			sb.append("                             <language:"
					+ ev.deviceInfo.language + ">\r\n");
			sb.append("                             <timezone:"
					+ ev.deviceInfo.timezone + ">\r\n");
			sb.append("                             <osVersion:"
					+ ev.deviceInfo.osVersion + ">\r\n");
			break;
		case 2:
			sb.append("                  [Event]----<type:launch>\r\n");
			sb.append("                             <devId:" + ev.deviceInfo.devId
					+ ">\r\n");
			sb.append("                             <session id:"
					+ ev.session.sessionId + ">\r\n");
			sb.append("                             <start:" + ev.session.start
					+ ">\r\n");
			sb.append("                             <partnerid:"
					+ ev.session.partnerId + ">\r\n");
			sb.append("                             <duration:"
					+ ev.session.duration + ">\r\n");
			sb.append("                             <name:" + ev.appInfo.name
					+ ">\r\n");
			sb.append("                             <version:"
					+ ev.appInfo.version + ">\r\n");
			break;
		case 3:
			sb.append("                  [Event]----<type:continue>\r\n");
			sb.append("                             <devId:" + ev.deviceInfo.devId
					+ ">\r\n");
			sb.append("                             <sessionid:"
					+ ev.session.sessionId + ">\r\n");
			sb.append("                             <start:" + ev.session.start
					+ ">\r\n");
			sb.append("                             <partnerid:"
					+ ev.session.partnerId + ">\r\n");
			// The app id comes from GFAgent's static state, not from the record, so it shows
			// whatever GFAgent holds when the text is built.
			sb.append("                             <getAppId:"
					+ GFAgent.getAppId() + ">\r\n");
			sb.append("                             <duration:"
					+ ev.session.duration + ">\r\n");
			break;
		case 4:
			sb.append("                  [Event]----<type:terminate>\r\n");
			sb.append("                             <devId:" + ev.deviceInfo.devId
					+ ">\r\n");
			sb.append("                             <session id:"
					+ ev.session.sessionId + ">\r\n");
			sb.append("                             <start:" + ev.session.start
					+ ">\r\n");
			sb.append("                             <partnerid:"
					+ ev.session.partnerId + ">\r\n");
			sb.append("                             <duration:"
					+ ev.session.duration + ">\r\n");
			break;
		case 5:
			sb.append("                  [Event]----<type:app_exception>\r\n");
			break;
		case 6:
			sb.append("                  [Event]----<type:feedback>\r\n");
			break;
		default:
			sb.append("                  [Event]----<type:other>\r\n");
			break;
		}

		// Activities and app events follow the header for every type. Both lists must be non-null,
		// and their elements must be ActivityRecord and CustomEvent objects, or the loops throw.
		for (ActivityRecord activity : (List<ActivityRecord>) ev.activities) {
			StringBuffer entry = new StringBuffer();
			entry.append("                             [Activity]----<name:"
					+ activity.name + ">\r\n");
			entry.append("                                           <start:"
					+ activity.start + ">\r\n");
			entry.append("                                           <duration:"
					+ activity.duration + ">\r\n");
			entry.append("                                           <refer:"
					+ activity.refer + ">\r\n");
			sb.append(entry.toString());
		}

		for (CustomEvent appEvent : (List<CustomEvent>) ev.appEvents) {
			StringBuffer entry = new StringBuffer();
			entry.append("                             [AppEvent]----<event id:"
					+ appEvent.eventId + ">\r\n");
			entry.append("                                           <label:"
					+ appEvent.label + ">\r\n");
			entry.append("                                           <count:"
					+ appEvent.count + ">\r\n");
			sb.append(entry.toString());
		}
		return sb.toString();
	}

	public static String formatBatch(EventBatch batch) {
		StringBuffer sb = new StringBuffer();
		// The dump opens with a line break, so the package header starts on its own line.
		sb.append("\r\n[EventPackage]----<devId:" + batch.devId + ">\r\n");
		sb.append("                  <productId:" + batch.productId + ">\r\n");
		sb.append("                  <channel:" + batch.channel + ">\r\n");
		// Records are printed in list order, one formatEvent block each.
		for (EventRecord record : (List<EventRecord>) batch.events) {
			sb.append(formatEvent(record));
		}
		return sb.toString();
	}
}
