// Stand-in for the Tencent statistics SDK (com.tencent.stat): the answer of a feedback call.
package com.tencent.stat;

/**
 * result is a JSON object: {"ret":0,"msg":"ok","data":...}; ret -1 with msg on failure.
 * postFeedBackFiles, replyFeedBackMessage: data = {"fb_id":"1"}.
 * getFeedBackMessage: data = [feedback, ...], newest first, each
 * {"fb_id","content","time","sender":"user", "attachment" (only if given),
 *  "replies":[{"content","time","sender":"user"}, ...] (oldest first)}; time is "yyyy-MM-dd HH:mm".
 */
public interface StatFBDispatchCallback {
	void onFBDispatch(String result);
}
