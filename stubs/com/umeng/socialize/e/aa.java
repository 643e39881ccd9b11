// Stand-in for the Umeng social SDK (com.umeng.socialize.e.aa, the Weibo share callback Activity):
// there is no Weibo answer to handle, so the screen closes at once.
package com.umeng.socialize.e;

import android.app.Activity;
import android.os.Bundle;

public class aa extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
