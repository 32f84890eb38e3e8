/*
 * Renders the view's drawable into an offscreen bitmap, then masks it with a black shape using
 * DST_IN so only pixels inside a rounded rectangle (type 1) or a circle (type 0) remain. The
 * rendered bitmap is held only weakly and rebuilt once collected, while the mask stays in a strong
 * field until invalidate recycles it. In circle mode the measured size is forced square so the
 * width-based circle fits.
 */
package com.obrevio.maintab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.ResourceIdArrays;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Image view that clips its drawable to a rounded rectangle or a circle.
 *
 * The drawable is drawn into a bitmap, then a mask bitmap is applied
 * with PorterDuff.Mode.DST_IN to clip it.
 */

public class RoundImageView extends AppCompatImageView {

	private Paint paint;
	/**
	 * Image display type (1: rounded rectangle, 0: circle)
	 */
	private int type;
	private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Bitmap cache;

	private WeakReference<?>	weakCache;

	private int borderRadius;

	public RoundImageView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);

		TypedArray arg = mContext.getTheme().obtainStyledAttributes(attrs, ResourceIdArrays.roundImageView, 0, 0);
		// Attribute 0 is the corner radius in pixels, defaulting to 30dp converted for the current
		// density; attribute 1 is the type, defaulting to rounded rectangle.
		borderRadius = arg.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
		type = arg.getInt(1, 1);
		arg.recycle();

		initPaint(mContext);
	}

	private void initPaint(Context mContext) {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public Bitmap createRoundMask() {
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas filletCanvas = new Canvas(mask);
		Paint filletPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		filletPaint.setColor(Color.BLACK);
		if(type == 1){
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			filletCanvas.drawRoundRect(rect, borderRadius, borderRadius, filletPaint);
		}else{
			// Center and radius both use the width; circle mode makes the view square in
			// onMeasure, so a 200x200 view gets a circle at (100,100) with radius 100.
			filletCanvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()/2, filletPaint);
		}
		return mask;
	}


	@Override
	public void invalidate() {
		// Clearing both caches makes the next onDraw render the drawable again and build a new
		// mask, which picks up a new size, radius or image.
		weakCache = null;
		if(cache != null){
			cache.recycle();
			cache = null;
		}
		super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try{
			Bitmap bitmap = weakCache==null?null:(Bitmap)weakCache.get();
			if(bitmap==null||bitmap.isRecycled()){
				Drawable drawable = getDrawable();
				if(null != drawable){
					int intrinsicHeight = drawable.getIntrinsicHeight();
					int intrinsicWidth = drawable.getIntrinsicWidth();
					bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas filletCanvas = new Canvas(bitmap);
					float mW = getWidth() * 1.0f / intrinsicWidth;
					float mH = getHeight() * 1.0f / intrinsicHeight;
					if(type != 1){
						// Circle mode scales the shorter side to the view width: a 50x80 drawable
						// in a 100-wide view scales by 2 to 100x160.
						mH = mW = getWidth() * 1.0f / Math.min(intrinsicWidth, intrinsicHeight);
					}else{
						// Rounded mode scales by the larger ratio so the drawable covers the view
						// from the top-left: a 100x100 drawable in a 200x100 view scales by 2 to
						// 200x200, and the lower half falls outside.
						mW = Math.max(mW, mH);
						mH = mW;
					}
					drawable.setBounds(0, 0, (int)(mW*intrinsicWidth), (int)(mH*intrinsicHeight));
					drawable.draw(filletCanvas);

					if(cache==null||cache.isRecycled()){
						cache = createRoundMask();
					}
					paint.reset();
					paint.setFilterBitmap(false);
					// DST_IN keeps the rendered pixels only where the mask is opaque and clears
					// everything outside the shape.
					paint.setXfermode(xfermode);
					filletCanvas.drawBitmap(cache, 0, 0, paint);
					paint.setXfermode(null);
					canvas.drawBitmap(bitmap, 0, 0, null);
					weakCache = new WeakReference<Bitmap>(bitmap);
				}
			}
			if(bitmap!=null){
				paint.setXfermode(null);
				canvas.drawBitmap(bitmap, 0, 0, paint);
			}
		}catch(Exception e){

		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(type == 0){
			int defaultVal = Math.min(getMeasuredHeight(), getMeasuredWidth());
			setMeasuredDimension(defaultVal, defaultVal);
		}
	}

	public void setType(int type) {
		// Any value other than 0 or 1 is ignored and the current type is kept.
		if(type == 0 || type == 1){
			this.type = type;
		}
	}

	public void setmBorderRadius(int border_Radius){
		borderRadius = border_Radius;
	}
	
}
