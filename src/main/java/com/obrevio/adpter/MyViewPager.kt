/*
 * A ViewPager that decides, gesture by gesture, whether a horizontal drag pages the pager or stays
 * with its children. A drag is left to the child when it starts at the left edge, when canScroll
 * is cleared during a drag, when rotate is set, or when the attached zoomable image can still
 * scroll that way. The ACTION_DOWN x position is kept in oldX so that each move can be compared
 * with it.
 */
package com.obrevio.adpter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import it.sephiroth.android.library.imagezoom.ImageViewTouch

class MyViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    var oldX = 0f
    var image: ImageViewTouch? = null
    private var rotate: Boolean = false
    var canScroll: Boolean = true

    fun setRotate(rotate: Boolean) {
        this.rotate = rotate
    }

    /** While a crop point is being moved, the pager does not page. */
    fun setismove(isMoving: Boolean) {
        canScroll = !isMoving
    }

    /** Told by the crop pages when a point drag starts or ends, and when the points changed. */
    interface OnMoveListener {
        fun onMoveChanged(isMoving: Boolean)
        fun onPointsChanged(scaleFactor: Float, points: IntArray)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The width is read on every event, so the edge zone follows size changes without any
        // extra bookkeeping.
        val viewWidth = width
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                oldX = ev.x
                // Integer division gives the edge zone. A 1080 px wide pager gives 90 px, so a
                // touch that starts at x below 90 is never intercepted and the child gets the
                // whole gesture.
                if (oldX < viewWidth / 12) {
                    return false
                }
                super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!canScroll) {
                    return false
                }
                // A move to the right, or no move, asks the image whether it can scroll in
                // direction 1, and a move to the left asks about -1. If the image can scroll, the
                // pager lets it keep the gesture. Otherwise ViewPager's own logic decides. While
                // rotate is true, moves in either direction are never intercepted.
                if (ev.x >= oldX) {
                    if (!rotate){
                        if (image?.canScroll(1) == true) false else super.onInterceptTouchEvent(ev)
                    }else{
                        false
                    }
                } else {
                    if (!rotate){
                        if (image?.canScroll(-1) == true) false else super.onInterceptTouchEvent(ev)
                    }else{
                        false
                    }
                }
            }
            else -> super.onInterceptTouchEvent(ev)
        }
    }
}
