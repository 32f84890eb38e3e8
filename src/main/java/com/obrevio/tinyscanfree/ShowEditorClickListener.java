/*
 * On a click, shows the editing panel for a sticker target and prepares the popup placement. It
 * hides the toolbar, sizes the panel to 300 by 80 dp and lets
 * Activity_AllSignature.configureEditor set it up. It then registers a ShowEditorPreDrawListener,
 * which reads this object's fields. Clicks are ignored when the target is not a StickerView.
 */
package com.obrevio.tinyscanfree;

import app.util.AppUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrevio.views.StickerView;

class ShowEditorClickListener implements View.OnClickListener {
   final Activity_AllSignature activity; final View targetView; final LinearLayout panel; final LinearLayout toolbar; final boolean atTop; final boolean animate;
   ShowEditorClickListener(Activity_AllSignature activity,View targetView,LinearLayout panel,LinearLayout toolbar,boolean atTop,boolean animate) { this.activity=activity; this.targetView=targetView; this.panel=panel; this.toolbar=toolbar; this.atTop=atTop; this.animate=animate; }

   @Override public void onClick(View v) { if (targetView instanceof StickerView) {
      panel.setVisibility(View.VISIBLE); toolbar.setVisibility(View.GONE);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(Activity_AllSignature.getActivityContext(activity), 300.0F), AppUtils.dpToPx(Activity_AllSignature.getActivityContext(activity), 80.0F)); panel.setLayoutParams(params);
      Activity_AllSignature.configureEditor(activity, panel, targetView, atTop, animate);
      // The popup offsets depend on the target's laid-out size, so they are computed in the
      // pre-draw callback and not here.
      targetView.getViewTreeObserver().addOnPreDrawListener(new ShowEditorPreDrawListener(this));
   }}
}
