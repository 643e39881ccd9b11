/*
 * A ViewPager that logs touch actions under the tag "abc": DOWN, MOVE and UP when intercepting,
 * and also CANCEL when handling touches. It returns the base class result each time, so paging
 * behaves exactly as in ViewPager.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class Class_MainViewPager  extends ViewPager {
	private int pageIndex =0;
	private boolean enabled = true;
	private int lastPage = 0;

	public Class_MainViewPager(Context context) {
		super(context);
	}

	public Class_MainViewPager(Context context,AttributeSet attrs) {
		super(context,attrs);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ev.getAction();
		 
		return super.dispatchTouchEvent(ev);
	}
	

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		// There is no CANCEL or default case here, so those actions and pointer actions with index
		// bits pass through unlogged. UP is the last case, so it needs no break.
		switch (action){
		case MotionEvent.ACTION_DOWN:
			Log.d("abc", "MainViewPager onIntercept DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("abc", "MainViewPager onIntercept MOVE ");
			break;
		case MotionEvent.ACTION_UP:
		    Log.d("abc", "MainViewPager onIntercept UP");
		}		
		return super.onInterceptTouchEvent(ev);
	}
	
	
	
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		
		
		int action = ev.getAction() ; 
		switch(action){
		case MotionEvent.ACTION_DOWN:
			Log.d("abc", "MainViewPager onTouch DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("abc", "MainViewPager onTouch MOVE");
			break;
		case MotionEvent.ACTION_UP:
			Log.d("abc", "MainViewPager onTouch UP");
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.d("abc", "MainViewPager onTouch CANCEL");
			break;
		}
		
		
		return super.onTouchEvent(ev);
	}

}
