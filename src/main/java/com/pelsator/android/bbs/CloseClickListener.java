/*
 * Click handler that closes the Viewthread screen. A clickFrom of "message" first starts MainTabs,
 * and "splash" sets result code 2001 with a MainTabs intent. Every case then finishes and plays
 * the hold / push-left-out transition.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	final Viewthread viewThread;
	CloseClickListener(Viewthread activity)
	{
		super();
		viewThread = activity;		
	}
	public void onClick(View v) {
		if(viewThread.clickFrom.equals("message"))
		{
			Intent notifyIntent = new Intent(viewThread,
					MainTabs.class);
			viewThread.startActivity(notifyIntent);									
		}
		if(viewThread.clickFrom.equals("splash"))
		{
			Intent notifyIntent = new Intent(viewThread,
					MainTabs.class);
			viewThread.setResult(2001, notifyIntent);		
		}
		viewThread.finish();
		// Called right after finish so the transition applies to this exit.
		viewThread.overridePendingTransition(R.anim.hold,R.anim.push_left_out);
	}
}
