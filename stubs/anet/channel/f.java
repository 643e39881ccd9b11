// Stand-in for the anet network SDK's session center (anet.channel.f): this app opens no anet
// sessions, so a heartbeat ping has no connection to keep alive and is only logged.
package anet.channel;

import anet.channel.util.ALog;

public class f {
	private static final f instance = new f();

	public static f a() {
		return instance;
	}

	public void onPing() {
		ALog.a("[onPing] no open session", null);
	}
}
