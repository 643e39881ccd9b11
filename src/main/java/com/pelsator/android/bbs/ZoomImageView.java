package com.pelsator.android.bbs;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * One finger drags the view and two fingers zoom it by resizing its own frame. On release, the
 * view is snapped back into the screen, regrown to its minimum size, and the snap is animated.
 */
public final class ZoomImageView extends ImageView {

    /** Current touch mode. */
    private int touchMode = 0;

    /** Zoom Density. */
    private float zoomStep = 0.04f;
    
    /** Last raw X. */
    private int lastRawX;

    /** Last raw Y. */
    private int lastRawY;

    /** Drag offset X. */
    private int dragOffsetX;

    /** Drag offset Y. */
    private int dragOffsetY;

    /** Screen width. */
    private int screenWidth;

    /** Screen height. */
    private int screenHeight;

    /** The size of one side when zoom out. */
    private int minWidth;
    
    /**
     * Minimum height when zoomed out; see minWidth.
     */
    private int minHeight;
    
    /**The distance of two fingers on screen when the action begin.*/
    private float startDistance; 
    
    /**The distance of two fingers on screen with the action processing.*/
    private float currentDistance;
    
    /** The animation displaying bouncing of image view.*/
    private TranslateAnimation bounceAnimation; 
    
    /** 
     * Constructor.
     * @param context Context.
     * @param maxWidth Maximum width when zoom in.
     * @param maxHeight Maximum height when zoom in.
     * @param originWidth Minimum width when zoom out.
     * @param originHeight Minimum height when zoom out.
     */
    public ZoomImageView(final Context context, final int maxWidth,
    		final int maxHeight, final int originWidth, final int originHeight) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.screenWidth = maxWidth;
        this.screenHeight = maxHeight;
        this.minWidth = originWidth;
        this.minHeight = originHeight;
    }
    
    /** Determine the space between the first two fingers.
     * @param	event The event on the screen.
     * @return The distance between two fingers.
     */
    private static float spacing(final MotionEvent event) {
    	// Needs at least two pointers. Every caller reaches this only with two or more fingers
    	// down.
    	float x = event.getX(0) - event.getX(1);
    	float y = event.getY(0) - event.getY(1);
    	return FloatMath.sqrt(x * x + y * y);
    }
    
    
    /** Enlarge or shrink the frame of the view.
     * @param	scale The rate of scale.
     * @param	operation Two options: 3 to enlarge, 4 to shrink.
     */	
    private void zoomFrame(final float scale, final int operation) {
    	// Each side moves by the given fraction of the current size: at a width of 200 and a scale
    	// of 0.04, each side moves 8 px. Below 25 px the step truncates to 0 and the frame stays
    	// the same.
    	if (operation == 3) {
    		
    		setFrame(getLeft() - (int) (getWidth() * scale),
    				getTop() - (int) (getHeight() * scale),
    				getRight() + (int) (getWidth() * scale),
    				getBottom() + (int) (getHeight() * scale));
    	} else if (operation == 4) {
    		setFrame(getLeft() + (int) (getWidth() * scale),
    				getTop() + (int) (getHeight() * scale),
    				getRight() - (int) (getWidth() * scale),
    				getBottom() - (int) (getHeight() * scale));
    	}
    }
    
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
    	// ACTION_MASK strips the pointer index, so a second finger going down or up matches
    	// POINTER_DOWN or POINTER_UP.
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
    	case MotionEvent.ACTION_DOWN:
    		touchMode = 1;
    		lastRawX = (int) event.getRawX();
    		lastRawY = (int) event.getRawY();
    		// This is the finger's offset from the view's top-left corner, which keeps the grabbed
    		// point under the finger while dragging.
    		dragOffsetX = lastRawX - getLeft();
    		dragOffsetY = lastRawY - getTop();
    		// Record the finger distance when two fingers are down.
        	if (event.getPointerCount() == 2) {
        		startDistance = spacing(event);
        	}
    		break;
    	case MotionEvent.ACTION_POINTER_DOWN:
    		// Zoom mode starts only when the fingers are more than 10 px apart.
    		if (spacing(event) > 10f) {
    			touchMode = 2;
    			startDistance = spacing(event);
    		}
    		break;
    	case MotionEvent.ACTION_UP:
    		int disX = 0;
    		int disY = 0;
    		// disY is where the view was relative to where it is placed, and the bounce animation
    		// starts from it. For a height of 400 on an 800 px screen with top at -50, disY is -50
    		// and the view moves to top 0.
    		if (getHeight() <= screenHeight) {
    			if (getTop() < 0) {
    				disY = getTop();
    				layout(getLeft(), 0, getRight(), 0 + getHeight());
    			} else if (getBottom() >= screenHeight) {
    				// For a height of 400 with top at 450 on an 800 px screen, disY is 400 - 800 +
    				// 450 = 50, and the new top is 400.
    				disY = getHeight() - screenHeight + getTop();
    				layout(getLeft(), screenHeight - getHeight(), getRight(),
    						screenHeight);
    			}
    		} else {
    			// A view taller than the screen must leave no gap. Top 100 moves to 0. With a
    			// height of 1000 and top at -300, bottomOverhang is -100, so the bottom is pinned to the
    			// screen edge.
    			disY = getTop();
    			int bottomOverhang = getHeight() - screenHeight + getTop();
    			if (disY > 0) {
    				layout(getLeft(), 0, getRight(), 0 + getHeight());
    			} else if (bottomOverhang < 0) {
    				layout(getLeft(), screenHeight - getHeight(), getRight(),
    						screenHeight);
    				disY = bottomOverhang;
    			} else {
    				disY = 0;
    			}
    		}
    		if (getWidth() <= screenWidth) {
    			if (getLeft() < 0) {
    				disX = getLeft();
    				layout(0, getTop(), 0 + getWidth(), getBottom());
    			} else if (getRight() > screenWidth) {
    				disX = getWidth() - screenWidth + getLeft();
    				layout(screenWidth - getWidth(), getTop(), screenWidth,
    						getBottom());
    			}
    		} else {
    			disX = getLeft();
    			int rightOverhang = getWidth() - screenWidth + getLeft();
    			if (disX > 0) {
    				layout(0, getTop(), 0 + getWidth(), getBottom());
    			} else if (rightOverhang < 0) {
    				layout(screenWidth - getWidth(), getTop(), screenWidth,
    						getBottom());
    				disX = rightOverhang;
    			} else {
    				disX = 0;
    			}
    		}
    		// Minimum size for zoom out.
    		
    		if (minWidth >= minHeight) {
    			if (minWidth >= screenWidth) {
    				while (getWidth() < screenWidth) {
    					zoomFrame(zoomStep, 3);
    				}
    			} else {
    				while (getWidth() < minWidth) {
    					zoomFrame(zoomStep, 3);
    				}
    			}
    		} else {
    			if (minHeight >= screenHeight) {
    				while (getHeight() < screenHeight) {
    					zoomFrame(zoomStep, 3);
    				}
    			} else {
    				while (getHeight() < minHeight) {
    					zoomFrame(zoomStep, 3);
    				}
    			}
    		}
    		if (disX != 0 || disY != 0) {
    			// Animation of bouncing.
    			bounceAnimation = new TranslateAnimation(disX, 0, disY, 0);
    			bounceAnimation.setDuration(500);
    			startAnimation(bounceAnimation);
    		}
    		touchMode = 0;
    		break;
    	case MotionEvent.ACTION_POINTER_UP:
    		touchMode = 0;
    		break;
    	case MotionEvent.ACTION_MOVE:
    		// The layout uses the previous event's coordinates, so the view trails the finger by
    		// one move event.
    		if (touchMode == 1) { // Drag.
    			layout(
    					lastRawX - dragOffsetX,
    					lastRawY - dragOffsetY,
    					lastRawX + getWidth() - dragOffsetX,
    					lastRawY - dragOffsetY + getHeight()
    			);
    			lastRawX = (int) event.getRawX();
    			lastRawY = (int) event.getRawY();
    		} else if (touchMode == 2) { // Zoom with two fingers.
    			
    			if (spacing(event) > 10f) {
    				currentDistance = spacing(event);
    				// This is a change in distance in pixels, not a ratio. Each change over 5 px
    				// applies one fixed 4% step, and only while the width exceeds 70 px.
    				float scale = currentDistance - startDistance;
    				if (scale != 0) {
    					if (Math.abs(scale) > 5f && getWidth() > 70) {
    						if (scale > 0) {
    							zoomFrame(zoomStep, 3);
    						} else {
    							zoomFrame(zoomStep, 4);
    						}
    						// Resets the baseline, so the next step needs another 5 px of
    						// movement.
    						startDistance = currentDistance;
    					}
    				}
    			}
    		}
    		break;
    	default:
    		break;
    	}
    	// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
    	return true;
    }
}
