/*
 * Click handler on the About screen: opens Guide with the extra guidefrom=about, then finishes
 * About so Back won't return to it, and sets the exit transition.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener
{
	final About about;
	
	AboutClickListener(About about) {
		this.about = about;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.about, Guide.class);
		intent.putExtra("guidefrom", "about");
		this.about.startActivity(intent);
		this.about.finish();
		this.about.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
	}
}
