package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

final class ButtonStateView extends View
{
	final Viewthread viewThread;
	public ButtonStateView(Viewthread viewthread1, Context context)
	{
		super(context);
		viewThread = viewthread1;
	}
	/**
	 * Expects three drawable ids in the order enabled, focused, pressed.
	 */
	public StateListDrawable getStateDrawable(Integer drawable[])
	{ 
		StateListDrawable drawable_2 = new StateListDrawable();
		Drawable enabledD= getResources().getDrawable(drawable[0]); 
		Drawable focusedD= getResources().getDrawable(drawable[1]); 
		Drawable pressD= getResources().getDrawable(drawable[2]); 
		// States match first to last, so pressed comes before the broader entries and
		// EMPTY_STATE_SET comes last as the fallback.
		drawable_2.addState(View.PRESSED_ENABLED_STATE_SET, pressD);
		drawable_2.addState(View.ENABLED_FOCUSED_STATE_SET, focusedD);
		drawable_2.addState(View.ENABLED_STATE_SET, enabledD);
		drawable_2.addState(View.FOCUSED_STATE_SET, focusedD);
		drawable_2.addState(View.EMPTY_STATE_SET, enabledD);
		return drawable_2;
	}
}
