/*
 * Gesture callbacks for a Class_VpTextView that report whether a scroll runs vertically; flings
 * are only logged.
 */
package com.pelsator.android.bbs;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class VpTextViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Class_VpTextView vpTextView;

    VpTextViewGestureListener(Class_VpTextView textView) {
        this.vpTextView = textView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("abc", "VpTextView onFling");
        // Returning false leaves the fling unconsumed.
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final float xDistance = Math.abs(distanceX);
        final float yDistance = Math.abs(distanceY);

        boolean vertical = true;
        // Equal distances count as vertical: 4 across and 4 down return true, 6 across and 1 down
        // return false. GestureDetector.onTouchEvent passes this result to its caller.
        if (yDistance >= xDistance) {
            vertical = true;
            Log.d("abc", "VpTextView_上下....");

        } else {
            vertical = false;
            Log.d("abc", "VpTextView_左右....");
        }
        return vertical;
    }
}
