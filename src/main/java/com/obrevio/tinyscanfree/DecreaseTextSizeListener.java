/*
 * Handles a tap that shrinks a StickerView's text by 4 px, with minMargin as the lower bound, and
 * stores the new size in the activity's shared defaultSize field. It then measures the text at
 * that size and rebuilds wrap-content layout params so the sticker stays inside the horizontal
 * band left by the image matrix's translation. Padding is reapplied, and a one-shot
 * DecreaseTextSizePreDrawListener is registered last so the popup moves only after the new size
 * has been laid out. Taps on views that are not StickerViews do nothing.
 */
package com.obrevio.tinyscanfree;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrevio.views.StickerView;

class DecreaseTextSizeListener implements View.OnClickListener {
    final ActivityBlur blur;
    /**
     * Not used in onClick; the pre-draw listener reads it to choose between a zero and an upward
     * popup offset.
     */
    final boolean below;
    final View view;

    DecreaseTextSizeListener(ActivityBlur activityBlur, View view, boolean below) {
        this.blur = activityBlur;
        this.view = view;
        this.below = below;
    }

    @Override
    public void onClick(View v) {
        if (this.view instanceof StickerView) {
            // Starts from the size the view now shows, not the stored defaultSize, so each tap
            // steps from what is on screen; for example 30 px becomes 26 px.
            this.blur.defaultSize = ((StickerView) this.view).getTextSize();
            this.blur.defaultSize -= 4.0f;
            if (this.blur.defaultSize < ((float) this.blur.minMargin)) {
                this.blur.defaultSize = (float) this.blur.minMargin;
            }
            ((StickerView) this.view).setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, this.blur.defaultSize);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Paint paint = new Paint();
            paint.setTextSize(this.blur.defaultSize);
            // Estimated sticker width is the text measured at the new size plus one frame padding
            // on each side.
            float width = paint.measureText(((StickerView) this.view).getText().toString()) + ((float) (this.blur.framePadding * 2));
            Matrix mat = ActivityBlur.getImageView(this.blur).getImageViewMatrix();
            float[] getValues = new float[9];
            mat.getValues(getValues);
            // Index 2 of the matrix values is the horizontal translation; it is truncated to whole
            // pixels and used as the image's left and right inset.
            float tx = (float) ((int) getValues[2]);
            params.leftMargin = this.view.getLeft();
            params.topMargin = this.view.getTop();
            // Wider than the band between the two insets: both margins are pinned at tx minus
            // framePadding, floored at 0, and the top margin is kept.
            if (width > (((float) ActivityBlur.getScreenWidth(this.blur)) - (2.0f * tx))) {
                params.leftMargin = ((int) tx) - this.blur.framePadding;
                params.rightMargin = ((int) tx) - this.blur.framePadding;
                if (params.leftMargin < 0) {
                    params.leftMargin = 0;
                }
                if (params.rightMargin < 0) {
                    params.rightMargin = 0;
                }
            } else if (((float) this.view.getLeft()) + width > ((float) ActivityBlur.getScreenWidth(this.blur)) - tx) {
                // Overflows only on the right: shifts left so the right edge lands at screen width
                // minus tx, with 0 as the floor.
                params.leftMargin = (int) (((float) this.view.getLeft()) - (((((float) this.view.getLeft()) + width) - ((float) ActivityBlur.getScreenWidth(this.blur))) + tx));
                if (params.leftMargin < 0) {
                    params.leftMargin = 0;
                }
            }
            this.view.setPadding(this.blur.framePadding + this.blur.innerPadding, this.blur.framePadding, this.blur.innerPadding + this.blur.framePadding, this.blur.framePadding);
            this.view.setLayoutParams(params);
            this.view.getViewTreeObserver().addOnPreDrawListener(new DecreaseTextSizePreDrawListener(this));
        }
    }
}
