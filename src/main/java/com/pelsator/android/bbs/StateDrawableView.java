/*
 * View subclass whose buildStateDrawable turns three drawable ids into a button StateListDrawable.
 * ForumdisplayHandler uses it to restyle the favorite button.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

final class StateDrawableView extends View {
	final Forumdisplay activity;

	public StateDrawableView(Forumdisplay activity, Context context) {
	    super(context);
	    this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	public final StateListDrawable buildStateDrawable(Integer[] drawableIds) {
	    StateListDrawable stateListDrawable = new StateListDrawable();

	    // Ids are read in the order normal, focused, pressed, so the array needs at least three
	    // entries.
	    Drawable normalDrawable = this.getResources().getDrawable(drawableIds[0]);
	    Drawable focusedDrawable = this.getResources().getDrawable(drawableIds[1]);
	    Drawable pressedDrawable = this.getResources().getDrawable(drawableIds[2]);

	    // StateListDrawable uses the first state set that matches, so pressed-enabled goes first.
	    // The empty set goes last and catches every other state: for example, a disabled,
	    // unfocused button shows the normal image.
	    stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
	    stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, focusedDrawable);
	    stateListDrawable.addState(View.ENABLED_STATE_SET, normalDrawable);
	    stateListDrawable.addState(View.FOCUSED_STATE_SET, focusedDrawable);
	    stateListDrawable.addState(View.EMPTY_STATE_SET, normalDrawable);

	    return stateListDrawable;		
	}

}
