/*
 * Wraps both ViewPager touch entry points so that an IllegalArgumentException is caught and the
 * event reported as not handled, instead of crashing the app.
 */
package com.pelsator.android.bbs.photoloader.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大的照片与翻页同时处理多点触摸时，ViewPager 可能抛出 IllegalArgumentException（pointerIndex out of range），这里吞掉。
 */
public class ViewPagerFixed extends ViewPager {
	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false reports the event as unhandled to the parent.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
