/*
 * ViewPager that gates each touch on the state of the zoomable page held in currentPage. Both
 * touch callbacks first hand ACTION_UP to the superclass. They then call computeDelta, which
 * records the first pointer at ACTION_DOWN in lastPoint and returns the offset from it on move or
 * up. That offset decides whether the superclass sees the event. currentPage must be assigned from
 * outside before touches arrive; until then, and whenever a NullPointerException or
 * IllegalArgumentException arises, the event is reported as not handled.
 */
package com.pelsator.android.bbs.gallerywidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelsator.android.bbs.zoom.ZoomState;

/**
 * Passes touches to ViewPager only when currentPage allows paging, or when the zoomed image is
 * at an edge and the drag points past it.
 */
public class GalleryViewPager extends ViewPager {
	public GalleryViewPager(Context context) {
		super(context);
	}
	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
	}			
	/**
	 * Assigned from outside; every touch reads its canPagerScroll result and its two edge flags.
	 */
	public ZoomState currentPage;
	PointF lastPoint;
	
	// offset of the first pointer from the last ACTION_DOWN; null for other actions
	private float[] computeDelta(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Overwritten at each down, so the offset measures from the start of the current
			// gesture.
			lastPoint = new PointF(event.getX(0),event.getY(0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF currentPoint = new PointF(event.getX(0),event.getY(0));
			// A down at (100,50) and a move to (70,55) give {-30,5}; a negative x means the finger
			// moved left. An up or move with no earlier down finds lastPoint null and throws,
			// which the callers catch.
			return new float[]{currentPoint.x-lastPoint.x,currentPoint.y - lastPoint.y};
		}
		return null;
	}
	

	@Override 
	public boolean onInterceptTouchEvent (MotionEvent event) {
		boolean ret;
		try{
        	//监听用户手势事件
        	if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        	{
        		// The release reaches the superclass here even when the checks below refuse it,
        		// and the result is ignored; if a check also passes, the superclass sees the event
        		// a second time.
        		super.onInterceptTouchEvent(event);
        	}
        	float[] delta = computeDelta(event);
			
			if(currentPage.canPagerScroll()){
            	ret = super.onInterceptTouchEvent(event);
            }else if(delta!=null && currentPage.atRightEdge && delta[0]<0){
            	ret = super.onInterceptTouchEvent(event);
            }else if(delta!=null && currentPage.atLeftEdge && delta[0]>0){
            	ret = super.onInterceptTouchEvent(event);
            }else if(delta==null && (currentPage.atLeftEdge || currentPage.atRightEdge) ){
            	ret = super.onInterceptTouchEvent(event);
            }else{
                ret = false;
            }
        }catch (IllegalArgumentException e) {
                ret = false;
        }catch (NullPointerException e) {
                ret = false;
        }
		return ret;
	} 
	
	@Override
	public boolean onTouchEvent (MotionEvent event) { 
		boolean ret;
        try{
        	//监听用户手势事件
        	if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        	{
        		super.onTouchEvent(event);
        	}
        	
        	float[] delta = computeDelta(event);
        	
            // The same checks as in onInterceptTouchEvent, forwarding to onTouchEvent instead.
            if(currentPage.canPagerScroll()){
            	ret = super.onTouchEvent(event);
            }else if(delta!=null && currentPage.atRightEdge && delta[0]<0){
            	ret = super.onTouchEvent(event);
            }else if(delta!=null && currentPage.atLeftEdge && delta[0]>0){
            	ret = super.onTouchEvent(event);
            }else if(delta==null && (currentPage.atLeftEdge || currentPage.atRightEdge) ){
            	ret = super.onTouchEvent(event);
            }else{
                ret = false;
            }
		}catch (IllegalArgumentException e) {
        	ret = false;
        }catch (NullPointerException e) {
        	ret = false;
        } 
        return ret;
	}
}
