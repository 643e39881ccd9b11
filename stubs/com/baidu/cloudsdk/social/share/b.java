// Stand-in for the Baidu social share SDK (com.baidu.cloudsdk.social.share.b, the share panel styles).
package com.baidu.cloudsdk.social.share;

public enum b {
	/** dark panel (the app uses it at night) */
	IOS_LIKE(android.R.style.Theme_DeviceDefault_Dialog_Alert),
	DEFAULT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

	final int theme;

	b(int theme) {
		this.theme = theme;
	}
}
