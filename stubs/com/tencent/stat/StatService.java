// Stand-in for the Tencent statistics SDK (com.tencent.stat.StatService): page statistics only go
// to the log; feedback is kept on the device (SharedPreferences "tencent_stat_feedback") and handed
// back as JSON (see StatFBDispatchCallback). Nothing leaves the device.
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike the real Tencent statistics SDK, which reports page visits and feedback to its servers,
 * this stub only pairs each onResume with the next onPause of the same activity class to log a
 * duration, and serves feedback from a JSON array in local preferences, so any reply must be added
 * through replyFeedBackMessage.
 */
public class StatService {
	private static final String TAG = "StatService";
	private static final String PREFS = "tencent_stat_feedback";
	private static final Map<String, Long> resumeTimes = new HashMap<String, Long>();

	public static synchronized void onResume(Context context) {
		resumeTimes.put(context.getClass().getName(), System.currentTimeMillis());
	}

	public static synchronized void onPause(Context context) {
		String page = context.getClass().getName();
		Long start = resumeTimes.remove(page);
		if (start != null) {
			Log.d(TAG, "page " + page + " shown " + (System.currentTimeMillis() - start) + " ms");
		}
	}

	/** Stores a new feedback; filePath (may be null) is kept as a path only. */
	public static void postFeedBackFiles(Context context, String content, String filePath,
			StatFBDispatchCallback callback) {
		String result;
		synchronized (StatService.class) {
			try {
				SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
				JSONArray all = new JSONArray(prefs.getString("feedbacks", "[]"));
				int id = prefs.getInt("next_id", 1);
				JSONObject fb = message(content);
				fb.put("fb_id", String.valueOf(id));
				fb.put("attachment", filePath);
				fb.put("replies", new JSONArray());
				all.put(fb);
				prefs.edit().putString("feedbacks", all.toString()).putInt("next_id", id + 1).commit();
				result = answer(new JSONObject().put("fb_id", String.valueOf(id)));
			} catch (JSONException e) {
				result = failure(e.toString());
			}
		}
		callback.onFBDispatch(result);
	}

	/** Adds content to the replies of feedback fbId. */
	public static void replyFeedBackMessage(Context context, String fbId, String content,
			StatFBDispatchCallback callback) {
		String result;
		synchronized (StatService.class) {
			try {
				SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
				JSONArray all = new JSONArray(prefs.getString("feedbacks", "[]"));
				JSONObject fb = null;
				for (int i = 0; i < all.length(); i++) {
					if (all.getJSONObject(i).getString("fb_id").equals(fbId)) {
						fb = all.getJSONObject(i);
					}
				}
				if (fb == null) {
					result = failure("no feedback " + fbId);
				} else {
					fb.getJSONArray("replies").put(message(content));
					prefs.edit().putString("feedbacks", all.toString()).commit();
					result = answer(new JSONObject().put("fb_id", fbId));
				}
			} catch (JSONException e) {
				result = failure(e.toString());
			}
		}
		callback.onFBDispatch(result);
	}

	/** Page page (from 0) of count feedbacks, newest first. */
	public static void getFeedBackMessage(Context context, int page, int count,
			StatFBDispatchCallback callback) {
		String result;
		synchronized (StatService.class) {
			try {
				SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
				JSONArray all = new JSONArray(prefs.getString("feedbacks", "[]"));
				JSONArray data = new JSONArray();
				for (int i = all.length() - 1 - page * count; i >= 0 && data.length() < count; i--) {
					data.put(all.getJSONObject(i));
				}
				result = answer(data);
			} catch (JSONException e) {
				result = failure(e.toString());
			}
		}
		callback.onFBDispatch(result);
	}

	private static JSONObject message(String content) throws JSONException {
		JSONObject m = new JSONObject();
		m.put("content", content);
		m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		m.put("sender", "user");
		return m;
	}

	private static String answer(Object data) throws JSONException {
		return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data).toString();
	}

	private static String failure(String msg) {
		try {
			return new JSONObject().put("ret", -1).put("msg", msg).toString();
		} catch (JSONException e) {
			return "{\"ret\":-1}";
		}
	}
}
