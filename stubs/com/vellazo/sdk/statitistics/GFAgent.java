// Stand-in for the GFAgent statistics SDK (com.vellazo.sdk.statitistics): it records init, launch,
// continue, terminate, uncaught exceptions and feedback as EventRecords and writes each report,
// formatted by EventFormatter, to the log (android.util.Log). Nothing leaves the device.
package com.vellazo.sdk.statitistics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.vellazo.sdk.statitistics.format.EventFormatter;
import com.vellazo.sdk.statitistics.model.ActivityRecord;
import com.vellazo.sdk.statitistics.model.CustomEvent;
import com.vellazo.sdk.statitistics.model.EventBatch;
import com.vellazo.sdk.statitistics.model.EventRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class GFAgent {
	private static final String TAG = "GFAgent";
	private static final String SDK_VERSION = "1.0";
	/** 暂停后这段时间内回到应用算同一会话 (continue)，否则开新会话 (launch) */
	private static final long SESSION_GAP = 30 * 1000L;

	private static String appId;
	private static EventRecord.AppInfo appInfo;
	private static EventRecord.DeviceInfo deviceInfo;
	private static EventRecord.Session session;
	private static long pausedAt;
	private static String lastScreen;
	private static boolean reportExceptions;
	private static boolean handlerInstalled;
	private static final Map<String, Long> resumeTimes = new HashMap<String, Long>();
	private static List<EventRecord> pending = new ArrayList<EventRecord>();

	/** Every screen calls this in onCreate; only the first call records the init event. */
	public static synchronized void init(Context context) {
		if (appInfo != null) {
			return;
		}
		Context app = context.getApplicationContext();
		PackageManager pm = app.getPackageManager();
		appId = app.getPackageName();
		appInfo = new EventRecord.AppInfo();
		appInfo.startTime = System.currentTimeMillis();
		appInfo.name = String.valueOf(app.getApplicationInfo().loadLabel(pm));
		try {
			appInfo.version = pm.getPackageInfo(appId, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appInfo.version = null;
		}
		appInfo.sdkVersion = SDK_VERSION;
		deviceInfo = new EventRecord.DeviceInfo();
		deviceInfo.mobile = Build.MANUFACTURER + " " + Build.MODEL;
		deviceInfo.devId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceInfo.partnerId = pm.getInstallerPackageName(appId);
		deviceInfo.os = "Android";
		deviceInfo.gis = null; // 不读取位置
		deviceInfo.cpu = Build.CPU_ABI;
		deviceInfo.country = Locale.getDefault().getCountry();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		deviceInfo.isp = tm != null ? tm.getNetworkOperatorName() : null;
		deviceInfo.language = Locale.getDefault().getLanguage();
		deviceInfo.timezone = TimeZone.getDefault().getID();
		deviceInfo.osVersion = Build.VERSION.RELEASE;
		pending.add(newRecord(1));
	}

	/** Installs (once) a handler that records an uncaught exception before the previous handler runs. */
	public static synchronized void setReportUncaughtExceptions(boolean report) {
		reportExceptions = report;
		if (report && !handlerInstalled) {
			handlerInstalled = true;
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable e) {
					if (reportExceptions) {
						Log.e(TAG, "uncaught exception in " + thread.getName(), e);
						record(newRecord(5));
					}
					if (previous != null) {
						previous.uncaughtException(thread, e);
					}
				}
			});
		}
	}

	/** A new session (launch) or, back within SESSION_GAP of the last pause, the same one (continue). */
	public static synchronized void onResume(Context context) {
		init(context);
		long now = System.currentTimeMillis();
		boolean same = session != null && now - pausedAt < SESSION_GAP;
		if (!same) {
			session = new EventRecord.Session();
			session.sessionId = UUID.randomUUID().toString();
			session.start = now;
			session.partnerId = deviceInfo.partnerId;
		}
		resumeTimes.put(context.getClass().getName(), now);
		pending.add(newRecord(same ? 3 : 2));
	}

	/** Records the screen's visit with a terminate event and writes the report to the log. */
	public static synchronized void onPause(Context context) {
		init(context);
		long now = System.currentTimeMillis();
		ActivityRecord visit = new ActivityRecord();
		visit.name = context.getClass().getName();
		Long start = resumeTimes.remove(visit.name);
		visit.start = start != null ? start : now;
		visit.duration = now - visit.start;
		visit.refer = lastScreen;
		lastScreen = visit.name;
		pausedAt = now;
		EventRecord r = newRecord(4);
		r.activities.add(visit);
		record(r);
	}

	public static String getAppId() {
		return appId;
	}

	/** The SDK's own feedback form: a dialog whose text is recorded as a feedback event. */
	public static void onStartFeedbackActivity(final Context context) {
		final EditText input = new EditText(context);
		input.setHint("请输入您的意见或建议");
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(input)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString().trim();
						if (text.length() == 0) {
							Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
							return;
						}
						CustomEvent ev = new CustomEvent();
						ev.eventId = "feedback";
						ev.label = text;
						ev.count = 1;
						EventRecord r = newRecord(6);
						r.appEvents.add(ev);
						record(r);
						Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** The record keeps a copy of the session as it is now. */
	private static synchronized EventRecord newRecord(int type) {
		EventRecord r = new EventRecord();
		r.type = type;
		r.appInfo = appInfo;
		r.deviceInfo = deviceInfo;
		if (session != null) {
			r.session = new EventRecord.Session();
			r.session.sessionId = session.sessionId;
			r.session.start = session.start;
			r.session.partnerId = session.partnerId;
			r.session.duration = System.currentTimeMillis() - session.start;
		}
		r.activities = new ArrayList<ActivityRecord>();
		r.appEvents = new ArrayList<CustomEvent>();
		return r;
	}

	/** Adds the record and writes all pending ones to the log as one report. */
	private static synchronized void record(EventRecord r) {
		pending.add(r);
		EventBatch batch = new EventBatch();
		batch.devId = deviceInfo.devId;
		batch.productId = appId;
		batch.channel = deviceInfo.partnerId;
		batch.events = pending;
		Log.i(TAG, EventFormatter.formatBatch(batch));
		pending = new ArrayList<EventRecord>();
	}
}
