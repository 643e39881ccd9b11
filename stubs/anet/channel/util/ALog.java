// Stand-in for the anet network SDK's log helper (anet.channel.util.ALog): writes to android.util.Log.
package anet.channel.util;

import android.util.Log;

public class ALog {
	private static final String TAG = "anet";

	public enum Level {
		D(Log.DEBUG);

		final int priority;

		Level(int priority) {
			this.priority = priority;
		}
	}

	/** Whether messages of this level are logged. */
	public static boolean a(Level level) {
		return Log.isLoggable(TAG, level.priority);
	}

	/** debug; seq (may be null) names the session */
	public static void a(String msg, String seq) {
		Log.d(TAG, seq == null ? msg : "[" + seq + "] " + msg);
	}

	/** error with its cause */
	public static void b(String tag, String msg, Throwable e) {
		Log.e(TAG, tag + ": " + msg, e);
	}

	/** warning */
	public static void c(String msg, String seq) {
		Log.w(TAG, seq == null ? msg : "[" + seq + "] " + msg);
	}
}
