// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI): plain, no WeChat link.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/** Returns whether the app was registered with WeChat. */
	boolean registerApp(String appId);
}
