/*
 * Grows a sticker's text by 4 px per click and refits its layout to the new width. The width is
 * measured with a Paint, padded, and compared against the screen width minus the image's
 * horizontal offset taken from the image matrix. The left and right margins are then clamped so
 * the sticker stays inside that band. Finally a TextSizeIncreasePreDrawListener is registered to
 * reposition the popup once the resized view is laid out.
 */
package com.obrevio.tinyscanfree;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrevio.views.StickerView;

class TextSizeIncreaseClickListener implements View.OnClickListener {
   final Activity_AllSignature activity; final View targetView; final boolean atTop;
   TextSizeIncreaseClickListener(Activity_AllSignature activity,View targetView,boolean atTop) { this.activity=activity; this.targetView=targetView; this.atTop=atTop; }

   @Override public void onClick(View v) { if (targetView instanceof StickerView) {
      // For example, 38 becomes 42, unless that passes maxWidthPx, in which case it takes
      // maxWidthPx. The value stays in activity.textSize for later use.
      activity.textSize = ((StickerView) targetView).getTextSize(); activity.textSize += 4.0f; if (activity.textSize > activity.maxWidthPx) { activity.textSize = activity.maxWidthPx; }
      ((StickerView) targetView).setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, activity.textSize);

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      Paint paint = new Paint(); paint.setTextSize(activity.textSize); float textWidth = paint.measureText(((StickerView) targetView).getText().toString());
      // The padding terms match setPadding below: paddingPx plus innerPaddingPx on each side.
      textWidth = textWidth + activity.paddingPx * 2 + activity.innerPaddingPx * 2; Matrix m = Activity_AllSignature.getImageView(activity).getImageViewMatrix();
      // values[2] is the matrix's x translation (Matrix.MTRANS_X), truncated to whole pixels. It
      // is used as the blank margin on each side of the image.
      float[] values = new float[9]; m.getValues(values); float whiteLeft = (int) values[2];
      // Unless one of the two cases below applies, the sticker keeps its current position.
      params.leftMargin = targetView.getLeft(); params.topMargin = targetView.getTop();
      // If the text is wider than the inner band, both margins become whiteLeft minus paddingPx,
      // floored at 0: screen 1080, whiteLeft 60, paddingPx 10 and width 1000 > 960 give margins of
      // 50. Otherwise a right edge past screen minus whiteLeft shifts left by the overlap: left
      // 700 and width 400 overlap by 80, giving 620.
      if (textWidth > Activity_AllSignature.getScreenWidth(activity) - 2 * whiteLeft) { params.leftMargin = (int) whiteLeft - activity.paddingPx; params.rightMargin = (int) whiteLeft - activity.paddingPx; if (params.leftMargin < 0) { params.leftMargin = 0; } if (params.rightMargin < 0) { params.rightMargin = 0; } }
      else if (targetView.getLeft() + textWidth > Activity_AllSignature.getScreenWidth(activity) - whiteLeft) { float overlapKuan = targetView.getLeft() + textWidth - Activity_AllSignature.getScreenWidth(activity) + whiteLeft; params.leftMargin = (int) (targetView.getLeft() - overlapKuan); if (params.leftMargin < 0) { params.leftMargin = 0; } }
      targetView.setPadding(activity.paddingPx + activity.innerPaddingPx, activity.paddingPx, activity.innerPaddingPx + activity.paddingPx, activity.paddingPx);
      targetView.setLayoutParams(params);
      // This listener's fields must stay valid until that callback has run.
      targetView.getViewTreeObserver().addOnPreDrawListener(new TextSizeIncreasePreDrawListener(this));
   }}
}
