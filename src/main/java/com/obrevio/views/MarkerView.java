/*
 * Draws one of three marker bitmaps centred on a settable point: the active image when selected
 * and focused, the selection image when only selected, and the normal image otherwise. The bitmaps
 * are decoded once in the constructor. setState redraws at once, but setCenter does not, so a new
 * centre appears on the next redraw. The focus-named methods forward to these two setters.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class MarkerView extends View {
    boolean selected, focused;
    Bitmap bitmapNormal, bitmapActive, bitmapSelected;
    int centerX = 0, centerY = 0;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here, so the three bitmaps are always decoded and both flags
     * start false.
     */
    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        bitmapNormal = BitmapFactory.decodeResource(getResources(), R.drawable.marker_yellow_normal);
        bitmapActive = BitmapFactory.decodeResource(getResources(), R.drawable.marker_yellow_active);
        bitmapSelected = BitmapFactory.decodeResource(getResources(), R.drawable.marker_select);

        selected = false;
        focused = false;
    }

    public void setState(boolean selected, boolean focused) {
        this.selected = selected;
        this.focused = focused;
        invalidate();
    }


    /**
     * No invalidate here; call setState or otherwise trigger a redraw to show the new position.
     */
    public void setCenter(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected && focused) {
            // Subtracting half the size centres the image, e.g. a 40-px-wide bitmap at centerX 100
            // is drawn from x = 80.
            canvas.drawBitmap(bitmapActive, centerX - bitmapActive.getWidth() / 2, centerY - bitmapActive.getHeight() / 2, null);
        } else if (selected && (!focused)) {
            canvas.drawBitmap(bitmapSelected, centerX - bitmapSelected.getWidth() / 2, centerY - bitmapSelected.getHeight() / 2, null);
        } else {
            // Covers both unselected cases, whatever focused is.
            canvas.drawBitmap(bitmapNormal, centerX - bitmapNormal.getWidth() / 2, centerY - bitmapNormal.getHeight() / 2, null);
        }
    }

    // The camera screens call the two setters under these names.
    public void setFocusState(boolean selected, boolean focused) {
        setState(selected, focused);
    }

    public void setFocusResult(boolean selected, boolean focused) {
        setState(selected, focused);
    }

    /**
     * Another alias for setState; it only sets the two flags and redraws.
     */
    public void showFocus(boolean selected, boolean focused) {
        setState(selected, focused);
    }

    /**
     * Both alias setCenter, so they do not redraw either.
     */
    public void setFocusCenter(int centerX, int centerY) {
        setCenter(centerX, centerY);
    }

    public void setFocusPosition(int centerX, int centerY) {
        setCenter(centerX, centerY);
    }
}
