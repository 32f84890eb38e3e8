/*
 * Applies the typeface chosen in a TypefaceAdapter2 list to a sticker and refits the sticker to
 * its text. The index goes to both the sticker and the adapter, and the matching font is loaded
 * from assets and applied. The text size is re-read and capped but not increased. Width
 * measurement and margin clamping follow the same steps as the size-increase click. A
 * TypefacePreDrawListener then repositions the popup after layout. Targets that are not a
 * StickerView are ignored.
 */
package com.obrevio.tinyscanfree;

import app.listener.ItemClickListener;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrevio.views.StickerView;

import app.adapter.TypefaceAdapter2;

class TypefaceChangeListener implements ItemClickListener {
   final Activity_AllSignature activity; final View targetView; final TypefaceAdapter2 adapter; final boolean atTop;
   TypefaceChangeListener(Activity_AllSignature activity,View targetView,TypefaceAdapter2 adapter,boolean atTop) { this.activity=activity; this.targetView=targetView; this.adapter=adapter; this.atTop=atTop; }

   @Override public void onItemClick(int position, View v) { if (targetView instanceof StickerView) {
      StickerView currentStickerView = (StickerView) targetView;
      // The raw position is stored as given, even when it lies outside 0 to 5 and the fallback
      // font ends up used.
      currentStickerView.setTypefaceindex(position);
      adapter.setSelectedPosition(position);
      // This font is the fallback, used for any position outside 0 to 5. For positions in range it
      // is loaded and then replaced in the switch.
      Typeface typeface = Typeface.createFromAsset(Activity_AllSignature.getActivityContext(activity).getAssets(), "fonts/CourierPrime-Bold.ttf");
      // Positions 0 to 5 each map to their own file under fonts/. Position 0 loads a different
      // file from the fallback above.
      switch (position) {
         case 1: typeface = Typeface.createFromAsset(Activity_AllSignature.getActivityContext(activity).getAssets(), "fonts/GloriaHallelujah-Regular.ttf"); break;
         case 2: typeface = Typeface.createFromAsset(Activity_AllSignature.getActivityContext(activity).getAssets(), "fonts/LaBelleAurore-Regular.ttf"); break;
         case 3: typeface = Typeface.createFromAsset(Activity_AllSignature.getActivityContext(activity).getAssets(), "fonts/MarckScript-Regular.ttf"); break;
         case 4: typeface = Typeface.createFromAsset(Activity_AllSignature.getActivityContext(activity).getAssets(), "fonts/PTMono-Regular.ttf"); break;
         case 5: typeface = Typeface.createFromAsset(Activity_AllSignature.getActivityContext(activity).getAssets(), "fonts/Roboto-Medium.ttf"); break;
         case 0: typeface = Typeface.createFromAsset(Activity_AllSignature.getActivityContext(activity).getAssets(), "fonts/CourierPrime-Regular.ttf"); break;
         default: break;
      }
      currentStickerView.setTypeface(typeface);
      // The size is re-read here, not increased, so only the maxWidthPx cap can change it.
      activity.textSize = currentStickerView.getTextSize();
      if (activity.textSize > activity.maxWidthPx) { activity.textSize = activity.maxWidthPx; }
      // Reapplying the size in px keeps the view in step with activity.textSize after any cap.
      currentStickerView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, activity.textSize);

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // This is the width the text needs at activity.textSize, before padding.
      Paint paint = new Paint(); paint.setTextSize(activity.textSize); float textWidth = paint.measureText(currentStickerView.getText().toString());
      // The padding terms match the setPadding call below, counting both sides.
      textWidth = textWidth + activity.paddingPx * 2 + activity.innerPaddingPx * 2; Matrix m = Activity_AllSignature.getImageView(activity).getImageViewMatrix();
      // The matrix's x translation (index 2, Matrix.MTRANS_X), truncated to whole pixels, is the
      // blank margin used on each side.
      float[] values = new float[9]; m.getValues(values); float whiteLeft = (int) values[2];
      // The sticker keeps its current left and top unless a case below moves it.
      params.leftMargin = targetView.getLeft(); params.topMargin = targetView.getTop();
      // If the text is wider than the band between both margins, the margins become whiteLeft
      // minus paddingPx, floored at 0. Otherwise, a right edge past screen minus whiteLeft moves
      // the sticker left by the overlap: screen 1080, whiteLeft 40, left 800 and width 300 give an
      // overlap of 60 and a left margin of 740.
      if (textWidth > Activity_AllSignature.getScreenWidth(activity) - 2 * whiteLeft) { params.leftMargin = (int) whiteLeft - activity.paddingPx; params.rightMargin = (int) whiteLeft - activity.paddingPx; if (params.leftMargin < 0) { params.leftMargin = 0; } if (params.rightMargin < 0) { params.rightMargin = 0; } }
      else if (targetView.getLeft() + textWidth > Activity_AllSignature.getScreenWidth(activity) - whiteLeft) { float overlapKuan = targetView.getLeft() + textWidth - Activity_AllSignature.getScreenWidth(activity) + whiteLeft; params.leftMargin = (int) (targetView.getLeft() - overlapKuan); if (params.leftMargin < 0) { params.leftMargin = 0; } }
      // The sides get paddingPx plus innerPaddingPx and the top and bottom get paddingPx, the same
      // amounts already added into textWidth.
      targetView.setPadding(activity.paddingPx + activity.innerPaddingPx, activity.paddingPx, activity.innerPaddingPx + activity.paddingPx, activity.paddingPx);
      targetView.setLayoutParams(params);
      // The popup can only be placed once the view has its new size, so the placement waits for
      // the next pre-draw.
      targetView.getViewTreeObserver().addOnPreDrawListener(new TypefacePreDrawListener(this));
   }}
}
