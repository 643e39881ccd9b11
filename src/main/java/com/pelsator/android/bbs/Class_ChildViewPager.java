/*
 * A ViewPager that logs each touch event under the tag "abc" at three stages (dispatch, intercept
 * and touch) and then hands the event to ViewPager unchanged. Paging therefore works as in the
 * base class, and the log shows which stage sees each event and in what order.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class Class_ChildViewPager   extends ViewPager {
	PointF downPoint = new  PointF();
	PointF movePoint = new  PointF();
	private boolean enabled = true;
	public Class_ChildViewPager(Context context) {
		super(context);
	}

	public Class_ChildViewPager(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getAction() is not masked, so multi-touch actions such as a second finger going down
		// carry pointer bits, match no case and are not logged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("abc", "ChildViewPager dispatch DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("abc", "ChildViewPager dispatch MOVE");
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.d("abc", "ChildViewPager dispatch CANCEL");
			break;
		case MotionEvent.ACTION_UP:
			Log.d("abc", "ChildViewPager dispatch UP");
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Called while child views still receive the events; the base class decides whether to take
	 * over the drag, and its result is returned unchanged.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("abc", "ChildViewPager onIntercept DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("abc", "ChildViewPager onIntercept MOVE");
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.d("abc", "ChildViewPager onIntercept CANCEL");
			break;
		case MotionEvent.ACTION_UP:
			Log.d("abc", "ChildViewPager onIntercept UP");
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}


	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("abc", "ChildViewPager onTouch DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("abc", "ChildViewPager onTouch MOVE");
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.d("abc", "ChildViewPager onTouch CANCEL");
			break;
		case MotionEvent.ACTION_UP:
			Log.d("abc", "ChildViewPager onTouch UP");
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

}
