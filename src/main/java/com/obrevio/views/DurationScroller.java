/*
 * Makes every scroll run for its own stored duration, 1500 ms until changed, ignoring any duration
 * a caller passes. setDuration and setScrollDuration both change it, and the new value applies to
 * scrolls started afterward.
 */
package com.obrevio.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
	private  int duration = 1500 ;//ms
	public DurationScroller(Context paramContext,
			Interpolator paramInterpolator) {
		super(paramContext, paramInterpolator);
	}
	public void setDuration(int duration){
		this.duration=duration;
	}
	 @Override
	 public void startScroll(int startX, int startY, int dx, int dy)
	  {
	    super.startScroll(startX, startY, dx, dy, duration);
	  }

	  // 忽略传入的duration，始终使用设置的duration
	  @Override
	  public void startScroll(int startX, int startY, int dx, int dy, int duration)
	  {
	    super.startScroll(startX, startY, dx, dy, this.duration);
	  } 

	public void setScrollDuration(int duration) {
		setDuration(duration);
	}
}
