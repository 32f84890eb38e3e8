/*
 * ViewPager whose paging by touch can be switched off and whose page-change animation length can
 * be fixed. While canMove is false, which is the default, it neither intercepts nor handles
 * touches. When canMove is true, it reports down and up events to an optional TouchStateListener
 * and then defers to ViewPager. setScrollDuration uses reflection to replace the value of a
 * private ViewPager field with a scroller that ignores the duration the pager requests.
 */
package com.obrevio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class TouchViewPager extends   ViewPager {

    private boolean canMove;
    private TouchStateListener touchListener;

    public TouchViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public interface TouchStateListener{
        void onTouchDown();
        void  onTouchUp();

    }
    @SuppressLint("SoonBlockedPrivateApi")
    public void setScrollDuration(int duration,Interpolator interpolator) {
        try {
            // viewPager中有一个j，继承Scroller，我们通过反射，修改它滑动的默认时间
            Field field = ViewPager.class.getDeclaredField("j");
            field.setAccessible(true);
            Interpolator interpolator1;
            // A null interpolator falls back to an accelerating curve.
            if (interpolator == null) {
                interpolator1 = new AccelerateInterpolator();
            }else {
                interpolator1 = interpolator;
            }
            // 设置该字段为我们自定义的scroller
            field.set(this, new FixedDurationScroller(getContext(), interpolator1, duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scroller that runs every scroll for one duration, in milliseconds, fixed at construction.
     */
    private static class FixedDurationScroller extends Scroller {
        // 设置固定的滑动时间
        private int duration;

        public FixedDurationScroller(Context context, Interpolator interpolator, int durationMillis) {
            super(context, interpolator);
            duration = durationMillis;
        }

        // 设置固定动画执行的时间
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Replaces whatever duration the caller passes; a scroller built with 600 runs a
            // requested 200 ms scroll for 600 ms.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    public void setCanmove(boolean canMove) {
        this.canMove=canMove;
    }



    public void setonTouchListener(TouchStateListener listener) {
        touchListener=listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if(canMove){
                int action = ev.getAction();
                switch (action){
                    // Down is reported from interception because onInterceptTouchEvent sees
                    // ACTION_DOWN before the pager decides whether to handle the gesture.
                    case MotionEvent.ACTION_DOWN:
                        if(touchListener!=null){
                            touchListener.onTouchDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if(touchListener!=null){
                            touchListener.onTouchUp();
                        }
                        break;
                }
                // The listener is notified first; the superclass still decides whether to
                // intercept.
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
            int action = e.getAction();
            switch (action){
                // Only up is reported here, because down is already reported during interception.
                case MotionEvent.ACTION_UP:
                    if(touchListener!=null){
                        touchListener.onTouchUp();
                    }
                    break;
            }

            return  super.onTouchEvent(e);

        }
        // While disabled, the pager does not consume the event, so it never pages by touch.
        return  false;

    }
}
