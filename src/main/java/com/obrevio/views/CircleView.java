/*
 * Draws a round indicator in one of three modes, picked in onDraw: an icon bitmap inside a black
 * ring, a ring around a disc split into left and right colours, or a plain ring with an optional
 * inner dot. Radii are derived from the width in onSizeChanged, and the icon bitmap is built from
 * the width after layout. onDraw reads the radii, the colours, colorStatus and firstTran, and all
 * of them share one Paint, so each branch sets style, width and colour before drawing. The bitmap
 * is released again on detach.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import app.resources.ResourceIdArrays;

import app.util.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.youth.banner.util.BannerUtils;

public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private Bitmap bitmap;
    private float outerStrokeWidth;
    private float innerSpacing;
    private float outerRadius;
    private float innerRadius;
    private boolean isHaveInnerCircle;
    /**
     * Bit 1 is set by setLeftColor and bit 2 by setRightColor. The split-disc mode needs both
     * bits. setColorStatus replaces the whole value, so passing 0 returns the view to the plain
     * ring mode.
     */
    private int colorStatus = 0;
    /**
     * When true, onDraw shows the icon mode ahead of every colour setting.
     */
    private boolean firstTran = false;
    private int innerColor;
    private int outerColor;
    private int leftColor;
    private int rightColor;

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styleable indices: 0 inner colour, 1 inner spacing, 2 inner-circle flag, 3 outer colour,
        // 4 ring stroke width.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIdArrays.CircleView);
        this.outerStrokeWidth = typedArray.getDimension(4, BannerUtils.dp2px(2.0F));
        this.innerSpacing = typedArray.getDimension(1, BannerUtils.dp2px(2.5F));
        this.isHaveInnerCircle = typedArray.getBoolean(2, false);
        this.innerColor = typedArray.getColor(0, Color.BLACK);
        this.outerColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.color_aeaeae));
        typedArray.recycle();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private void createIconBitmap() {
        int size;
        if (this.outerStrokeWidth > 0.0F) {
            // With a ring, the icon is shrunk by the stroke and by three spacings. Example: width
            // 100, stroke 4, spacing 5 gives a bitmap of 100 - 4 - 15 = 81 px square.
            size = (int) ((float) getWidth() - (this.outerStrokeWidth) - (this.innerSpacing) * 3.0F);
        } else {
            size = (int) ((float) getWidth() - this.outerStrokeWidth);
        }

        this.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ct), size, size, true);
    }

    private void refreshBitmap() {
        // The old bitmap is recycled before a new one is made, so each refresh holds only one
        // scaled copy.
        recycleBitmap();
        createIconBitmap();
        invalidate();
    }

    private void recycleBitmap() {
        Bitmap current = this.bitmap;
        // The reference is cleared only after recycling, so onDraw's null and isRecycled checks
        // skip drawing until a new bitmap exists.
        if (current != null && !current.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public int getColorStatus() {
        return this.colorStatus;
    }

    public void setColorStatus(int colorStatus) {
        this.colorStatus = colorStatus;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap();
    }

    public void setFirstTran(boolean firstTran) {
        this.firstTran = firstTran;
        if (!firstTran) {
            return;
        }
        // Posted so that getWidth() used by createIconBitmap has its laid-out value rather than 0.
        ViewUtils.postOnView(this, () -> {
            refreshBitmap();
        });
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
        invalidate();
    }

    public void setIsHaveInnerCircle(boolean isHaveInnerCircle) {
        this.isHaveInnerCircle = isHaveInnerCircle;
        invalidate();
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
        this.colorStatus |= 1;
        invalidate();
    }

    public void setOuterColor(int outerColor) {
        this.outerColor = outerColor;
        invalidate();
    }

    public void setOuterStrokeWidth(float outerStrokeWidth) {
        this.outerStrokeWidth = outerStrokeWidth;
        invalidate();
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        this.colorStatus |= 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre comes from the full view size, while the radii come from width alone, so a
        // non-square view draws a circle sized to its width.
        float cx = (float) getWidth() / 2.0F;
        float cy = (float) getHeight() / 2.0F;


        if (this.firstTran) {
            if (this.outerStrokeWidth > 0.0F) {
                this.paint.setColor(Color.BLACK);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(this.outerStrokeWidth);
                // The ring is drawn at outerRadius, so half of the stroke lies on each side of
                // that radius.
                canvas.drawCircle(cx, cy, this.outerRadius, this.paint);
            }
            if (null != this.bitmap && !this.bitmap.isRecycled()) {
                this.paint.setColor(Color.WHITE);
                this.paint.setStrokeWidth(0);
                this.paint.setStyle(Paint.Style.STROKE);
                // The bitmap is centred by offsetting half of the leftover space on each axis.
                float left = (float) (getWidth() - this.bitmap.getWidth()) / 2;
                float top = (float) (getHeight() - this.bitmap.getHeight()) / 2;
                canvas.drawBitmap(this.bitmap, left, top, this.paint);
            }
            return;
        } else if (((colorStatus & 0x01) != 0) && ((colorStatus & 0x02) != 0)) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.outerStrokeWidth);
            // An outer colour of 0 (fully transparent) falls back to the color_aeaeae resource.
            if (this.outerColor == 0) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.color_aeaeae));
            } else {
                paint.setColor(this.outerColor);
            }

            canvas.drawCircle(cx, cy, this.outerRadius, this.paint);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setStrokeWidth(0);
            if (this.leftColor != this.rightColor && this.leftColor != 0 && this.rightColor != 0) {
                // two different colors: left and right half of the inner circle
                float radius = (float) getWidth() / 2 - this.outerStrokeWidth;
                this.arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
                this.paint.setColor(this.leftColor);
                // Android measures angles clockwise from 3 o'clock, so starting at 90 (bottom) and
                // sweeping 180 fills the left half. Starting at 270 (top) fills the right half.
                canvas.drawArc(this.arcRect, 90, 180, true, this.paint);
                this.paint.setColor(this.rightColor);
                canvas.drawArc(this.arcRect, 270, 180, true, this.paint);
                return;
            }
            // With equal colours, or with one of them 0, a single dot is drawn in leftColor, or in
            // rightColor when leftColor is 0.
            if (this.leftColor != 0) {
                this.paint.setColor(this.leftColor);
            } else {
                this.paint.setColor(this.rightColor);
            }
            canvas.drawCircle(cx, cy, this.innerRadius, this.paint);
            return;
        } else {
            if (outerStrokeWidth > 0.0F) {
                // In this mode the stroke width overrides setIsHaveInnerCircle: a positive stroke
                // always adds the inner dot, and a zero stroke always drops it and fills the outer
                // disc instead.
                this.isHaveInnerCircle = true;
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(this.outerStrokeWidth);
            } else {
                this.isHaveInnerCircle = false;
                this.paint.setStrokeWidth(0);
                this.paint.setStyle(Paint.Style.FILL);
            }
            if (this.outerColor == 0) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.color_aeaeae));
            } else {
                paint.setColor(this.outerColor);
            }
            canvas.drawCircle(cx, cy, this.outerRadius, this.paint);
            if (this.isHaveInnerCircle) {
                this.paint.setStrokeWidth(0);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(this.innerColor);
                canvas.drawCircle(cx, cy, this.innerRadius, this.paint);
            }
            return;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int dis_w = widthSize;
        if (widthMode != View.MeasureSpec.EXACTLY) {
            // For AT_MOST or UNSPECIFIED the view asks for its diameter plus padding, capped at
            // the spec size. outerRadius is 0 until the first onSizeChanged, so the first request
            // is padding only.
            dis_w = Math.min((int) (outerRadius * 2.0F + getPaddingLeft() + getPaddingRight()), widthSize);
        }

        int dis_h = heightSize;
        if (heightMode != View.MeasureSpec.EXACTLY) {
            dis_h = Math.min((int) (outerRadius * 2.0F + getPaddingTop() + getPaddingBottom()), heightSize);
        }

        setMeasuredDimension(dis_w, dis_h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // Subtracting half the stroke keeps the ring inside the view. Example: width 100,
            // stroke 4, spacing 5 gives outerRadius 48 and innerRadius 43.
            this.outerRadius = (float) getWidth() / 2.0F - outerStrokeWidth / 2.0F;
            this.innerRadius = this.outerRadius - this.innerSpacing;
        }
    }


}
