/*
 * Click handler that tells the owning Customize screen to save and finish.
 */
package com.pelsator.android.bbs;

import android.view.View;

final class BackClickListener
        implements View.OnClickListener
{
	final Customize customize;

	BackClickListener(Customize customize)
	{
		this.customize = customize;
	}

	@Override
	public final void onClick(View view)
	{
		this.customize.saveAndFinish();
	}
}
