// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): plain, no WeChat link.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// 没有微信客户端可以注册
				Log.d("WXAPIFactory", "registerApp " + id + ": WeChat is not available");
				return false;
			}
		};
	}
}
