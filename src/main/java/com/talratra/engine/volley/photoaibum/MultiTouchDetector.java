/*
 * Extends drag and fling detection to several fingers by following one active pointer. Before each
 * event is passed to the parent, the active pointer id is updated and its index in the current
 * event is resolved. getEventX and getEventY then read that index, falling back to the event's
 * default position if the indexed read throws.
 */
package com.talratra.engine.volley.photoaibum;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
class MultiTouchDetector extends DragFlingDetector {
	
	/**
	 * A value of -1 means no active pointer; it is set on down and cleared on up or cancel.
	 */
	private int activePointerId = -1;
	private int activePointerIndex = 0;

	public MultiTouchDetector(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// MotionEventCompat.ACTION_POINTER_INDEX_MASK = 0xff00
        // MotionEventCompat.ACTION_POINTER_INDEX_SHIFT = 8
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		
        case MotionEvent.ACTION_DOWN:
            activePointerId = ev.getPointerId(0);
            break;
            
        case MotionEvent.ACTION_POINTER_UP:
        	// Extract the index of the pointer that left the touch sensor
            final int pointerIndex = (ev.getAction() &
            		MotionEvent.ACTION_POINTER_INDEX_MASK) 
            			>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            
            // When the active finger lifts, the other of the first two pointers takes over, and
            // lastX and lastY jump to its position. This keeps the gap between the two fingers out
            // of the next move's delta; for example, lifting index 0 switches to index 1.
            if (ev.getPointerId(pointerIndex) == activePointerId) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId = ev.getPointerId(newPointerIndex);
                lastX = ev.getX(newPointerIndex);
                lastY = ev.getY(newPointerIndex);
            }
            
            break;
            
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {

            activePointerId = -1;
            
            break;
        }

        default:
            break;
		}

		// The index is looked up on every event; with no active pointer, id 0 is looked up
		// instead.
		activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId
				: 0);

		return super.onTouchEvent(ev);
	}

	@Override
	float getEventX(MotionEvent ev) {
		float x;
		
		// If reading at this index throws, the catch falls back to the event's default x.
		try{
			x = ev.getX(activePointerIndex);
		}catch(Exception e){
			x = ev.getX();
		}
		
		return x;
	}

	@Override
	float getEventY(MotionEvent ev) {
		float y;
		
		try{
			y = ev.getY(activePointerIndex);
		}catch(Exception e){
			y = ev.getY();
		}
		
		return y;
	}
}
