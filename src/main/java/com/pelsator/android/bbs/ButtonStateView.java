/*
 * View that keeps a reference to the Viewthread activity and builds state-dependent button images
 * through getStateDrawable.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

final class ButtonStateView extends View
{
	final Viewthread viewThread;
	public ButtonStateView(Viewthread owner, Context context)
	{
		super(context);
		viewThread = owner;
	}
	/**
	 * drawableIds must hold at least three resource ids, ordered enabled, focused, pressed.
	 */
	public StateListDrawable getStateDrawable(Integer drawableIds[])
	{ 
		StateListDrawable stateList = new StateListDrawable();
		Drawable enabledD= getResources().getDrawable(drawableIds[0]); 
		Drawable focusedD= getResources().getDrawable(drawableIds[1]); 
		Drawable pressD= getResources().getDrawable(drawableIds[2]); 
		// StateListDrawable uses the first entry whose state set matches, so pressed goes first
		// and the empty catch-all goes last; reordering would let the plain image hide the others.
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, pressD);
		stateList.addState(View.ENABLED_FOCUSED_STATE_SET, focusedD);
		stateList.addState(View.ENABLED_STATE_SET, enabledD);
		stateList.addState(View.FOCUSED_STATE_SET, focusedD);
		stateList.addState(View.EMPTY_STATE_SET, enabledD);
		return stateList;
	}
}
