/*
 * Handles a tap that enlarges a StickerView's text by 4 px, with bottomMargin as the upper bound,
 * and stores the size in the activity's shared defaultSize field. It then measures the text at the
 * new size and rebuilds wrap-content layout params so the sticker stays inside the horizontal band
 * left by the image matrix's translation. Padding is reapplied, and a one-shot
 * IncreaseTextSizePreDrawListener is registered last to move the popup once the new size is laid
 * out.
 */
package com.obrevio.tinyscanfree;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrevio.views.StickerView;

class IncreaseTextSizeListener implements View.OnClickListener {
    final ActivityBlur blur;
    final boolean below;
    final View view;

    IncreaseTextSizeListener(ActivityBlur activityBlur, View view, boolean below) {
        this.blur = activityBlur;
        this.view = view;
        this.below = below;
    }

    @Override
    public void onClick(View v) {
        if (this.view instanceof StickerView) {
            this.blur.defaultSize = ((StickerView) this.view).getTextSize();
            // Steps from the size the view now shows; for example 30 px becomes 34 px, or
            // bottomMargin if that is smaller.
            this.blur.defaultSize += 4.0f;
            if (this.blur.defaultSize > ((float) this.blur.bottomMargin)) {
                this.blur.defaultSize = (float) this.blur.bottomMargin;
            }
            ((StickerView) this.view).setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, this.blur.defaultSize);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Paint paint = new Paint();
            paint.setTextSize(this.blur.defaultSize);
            // Width here counts the frame padding and the inner padding on each side of the
            // measured text.
            float width = paint.measureText(((StickerView) this.view).getText().toString()) + ((float) (this.blur.framePadding * 2)) + ((float) (this.blur.innerPadding * 2));
            Log.e("add text size", this.blur.defaultSize + " ");
            Matrix mat = ActivityBlur.getImageView(this.blur).getImageViewMatrix();
            float[] getValues = new float[9];
            mat.getValues(getValues);
            // Index 2 of the matrix values is the horizontal translation, truncated to whole
            // pixels and used as the image's left and right inset.
            float tx = (float) ((int) getValues[2]);
            params.leftMargin = this.view.getLeft();
            params.topMargin = this.view.getTop();
            // For example, with a 1080 px screen and tx 40, any width above 1000 cannot fit, so
            // with framePadding 10 both margins become 30.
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
                // For example, with a 1080 px screen, tx 40, left 300 and width 900: 1200 > 1040,
                // so leftMargin = 300 − (120 + 40) = 140, and the right edge sits at 1040.
                params.leftMargin = (int) (((float) this.view.getLeft()) - (((((float) this.view.getLeft()) + width) - ((float) ActivityBlur.getScreenWidth(this.blur))) + tx));
                if (params.leftMargin < 0) {
                    params.leftMargin = 0;
                }
            }
            this.view.setPadding(this.blur.framePadding + this.blur.innerPadding, this.blur.framePadding, this.blur.innerPadding + this.blur.framePadding, this.blur.framePadding);
            this.view.setLayoutParams(params);
            this.view.getViewTreeObserver().addOnPreDrawListener(new IncreaseTextSizePreDrawListener(this));
        }
    }
}
