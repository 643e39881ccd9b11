/*
 * Gesture callbacks for a Class_VpLinearLayout that report whether a scroll is vertical; flings
 * are only logged.
 */
package com.pelsator.android.bbs;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class VpLinearLayoutGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Class_VpLinearLayout vpLinearLayout;


    VpLinearLayoutGestureListener(Class_VpLinearLayout layout) {
        this.vpLinearLayout = layout;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("abc", "VpLinearLayout onFling");
        // Returning false leaves the fling unconsumed.
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final float xDistance = Math.abs(distanceX);
        final float yDistance = Math.abs(distanceY);

        boolean vertical = true;
        // Ties count as vertical: 3 across and 3 down give true, 5 across and 2 down give false.
        // GestureDetector.onTouchEvent hands this value back to its caller.
        if (yDistance >= xDistance) {
            vertical = true;
            Log.d("abc", "VpLinearLayout_上下....");

        } else {
            vertical = false;
            Log.d("abc", "VpLinearLayout_左右....");
        }

        return vertical;
    }
}
