// Stand-in for the Baidu social share SDK (com.baidu.cloudsdk.e, the share result listener).
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface e {
	/** the share failed */
	void a(b_2 error);

	/** the share answered an object */
	void a(JSONObject result);

	/** the share answered an array */
	void a(JSONArray result);

	/** the share was done */
	void a();

	/** the share panel was closed without sharing */
	void b();
}
