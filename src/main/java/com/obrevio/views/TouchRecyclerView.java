/*
 * RecyclerView whose touch handling can be switched off. While canMove is false, which holds until
 * setCanmove(true) is called, it neither intercepts nor consumes touches. This stops the list from
 * scrolling by touch, while its children still receive events.
 */
package com.obrevio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TouchRecyclerView extends RecyclerView {

    private boolean canMove;
    public TouchRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanmove(boolean canMove) {
        this.canMove=canMove;
    }

    public interface TouchEventListener {
    }

    public void setonTouchListener(TouchEventListener listener) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Any exception thrown by the superclass interception is swallowed and treated as not
            // intercepting.
            if(canMove){
                ev.getAction();
                return  super.onInterceptTouchEvent(ev);
            }
            return  false;
        }catch (Exception e){
            return  false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if(canMove){
            e.getAction();

            return  super.onTouchEvent(e);

        }
        // Returning false leaves the event unconsumed by this list.
        return  false;

    }



}
