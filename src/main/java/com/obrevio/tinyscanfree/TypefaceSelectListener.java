/*
 * Applies a font chosen from the typeface list to a StickerView and re-fits the sticker. The
 * tapped index is stored on the sticker and marked in the adapter, then mapped to a bundled font
 * asset. The current text size is capped at bottomMargin and written back to the shared
 * defaultSize. The text is re-measured at that size to rebuild wrap-content layout params inside
 * the band left by the image's horizontal translation. Padding is reapplied, and a one-shot
 * TypefacePreDrawListener moves the popup after layout. Clicks for views that are not StickerViews
 * are ignored.
 */
package com.obrevio.tinyscanfree;

import app.adapter.TypefaceAdapter2;

import app.listener.ItemClickListener;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrevio.views.StickerView;

class TypefaceSelectListener implements ItemClickListener {
    final ActivityBlur blur;
    /**
     * Not read in onItemClick; TypefacePreDrawListener uses it to pick a zero or an upward popup
     * offset.
     */
    final boolean below;
    final TypefaceAdapter2 typefaceAdapter;
    final View view;

    /**
     * When below is true, the popup's vertical offset is zero.
     */
    TypefaceSelectListener(ActivityBlur activityBlur, View view, TypefaceAdapter2 typefaceAdapter, boolean below) {
        this.blur = activityBlur;
        this.view = view;
        this.typefaceAdapter = typefaceAdapter;
        this.below = below;
    }

    @Override // app.listener.ItemClickListener
    public void onItemClick(int selectedTypeface, View child) {
        if (this.view instanceof StickerView) {
            ((StickerView) this.view).setTypefaceindex(selectedTypeface);
            this.typefaceAdapter.setSelectedPosition(selectedTypeface);
            // The fallback face: any index outside 0–5 keeps this bold font. It is loaded on every
            // click, even when a later branch replaces it.
            Typeface face = Typeface.createFromAsset(ActivityBlur.getActivity(this.blur).getAssets(), "fonts/CourierPrime-Bold.ttf");
            // Indexes 0 to 5 map to their own asset files; the nesting tests each index in turn
            // and stops at the first match.
            if (selectedTypeface != 0) {
                if (selectedTypeface != 1) {
                    if (selectedTypeface != 2) {
                        if (selectedTypeface != 3) {
                            if (selectedTypeface != 4) {
                                if (selectedTypeface == 5) {
                                    face = Typeface.createFromAsset(ActivityBlur.getActivity(this.blur).getAssets(), "fonts/Roboto-Medium.ttf");
                                }
                            } else {
                                face = Typeface.createFromAsset(ActivityBlur.getActivity(this.blur).getAssets(), "fonts/PTMono-Regular.ttf");
                            }
                        } else {
                            face = Typeface.createFromAsset(ActivityBlur.getActivity(this.blur).getAssets(), "fonts/MarckScript-Regular.ttf");
                        }
                    } else {
                        face = Typeface.createFromAsset(ActivityBlur.getActivity(this.blur).getAssets(), "fonts/LaBelleAurore-Regular.ttf");
                    }
                } else {
                    face = Typeface.createFromAsset(ActivityBlur.getActivity(this.blur).getAssets(), "fonts/GloriaHallelujah-Regular.ttf");
                }
            } else {
                face = Typeface.createFromAsset(ActivityBlur.getActivity(this.blur).getAssets(), "fonts/CourierPrime-Regular.ttf");
            }
            ((StickerView) this.view).setTypeface(face);
            // Unlike the size buttons, no step is applied; the current size is only capped at
            // bottomMargin, so a size of 40 with bottomMargin 36 becomes 36.
            this.blur.defaultSize = ((StickerView) this.view).getTextSize();
            if (this.blur.defaultSize > ((float) this.blur.bottomMargin)) {
                this.blur.defaultSize = (float) this.blur.bottomMargin;
            }
            ((StickerView) this.view).setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, this.blur.defaultSize);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Paint paint = new Paint();
            // This Paint has only the size set and not the new typeface, so the width is measured
            // with the default font.
            paint.setTextSize(this.blur.defaultSize);
            // Measured width plus the frame padding and the inner padding on both sides.
            float width = paint.measureText(((StickerView) this.view).getText().toString()) + ((float) (this.blur.framePadding * 2)) + ((float) (this.blur.innerPadding * 2));
            Matrix mat = ActivityBlur.getImageView(this.blur).getImageViewMatrix();
            float[] getValues = new float[9];
            mat.getValues(getValues);
            // Index 2 of the matrix values is the horizontal translation, truncated to whole
            // pixels and used as the image's left and right inset.
            float tx = (float) ((int) getValues[2]);
            params.leftMargin = this.view.getLeft();
            params.topMargin = this.view.getTop();
            // For example, with a 1080 px screen and tx 40, widths above 1000 cannot fit, so both
            // margins become tx minus framePadding, floored at 0.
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
                // For example, with left 300, width 900, screen 1080 and tx 40, leftMargin becomes
                // 300 − (1200 − 1080 + 40) = 140.
                params.leftMargin = (int) (((float) this.view.getLeft()) - (((((float) this.view.getLeft()) + width) - ((float) ActivityBlur.getScreenWidth(this.blur))) + tx));
                if (params.leftMargin < 0) {
                    params.leftMargin = 0;
                }
            }
            this.view.setPadding(this.blur.framePadding + this.blur.innerPadding, this.blur.framePadding, this.blur.innerPadding + this.blur.framePadding, this.blur.framePadding);
            this.view.setLayoutParams(params);
            // Registered after the new params so the popup offset uses the measured size of the
            // re-laid-out view.
            this.view.getViewTreeObserver().addOnPreDrawListener(new TypefacePreDrawListener(this));
        }
    }

}
