// Stand-in for the Baidu social share SDK (com.baidu.cloudsdk.social.oauth.a, its sign-in store):
// plain, no sign-in is done, so there is no token.
package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.a.c;

public class a {
	public static a a(Context context) {
		return new a();
	}

	/** The access token for media, null when not signed in (always, here). */
	public String a(c media) {
		return null;
	}
}
