// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib.app.SwipeBackActivity):
// a swipe that starts at the left edge and ends a third of the screen to the right closes the screen.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.MotionEvent;

public class SwipeBackActivity extends Activity {
	private float downX = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float edge = 20 * getResources().getDisplayMetrics().density;
			downX = ev.getX() <= edge ? ev.getX() : -1;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0) {
			boolean swiped = ev.getX() - downX > getWindow().getDecorView().getWidth() / 3;
			downX = -1;
			if (swiped) {
				finish();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
