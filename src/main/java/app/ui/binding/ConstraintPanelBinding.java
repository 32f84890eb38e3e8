/*
 * Holds typed references to a control panel's views. bind looks up three ImageViews and five
 * RelativeLayouts beneath the given view, one after another. It builds the binding from all eight
 * plus the root, or throws naming the first id it could not find. Callers inflate the layout
 * themselves and pass its root to bind, and that root must be a ConstraintLayout because bind
 * casts it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConstraintPanelBinding implements ViewBinding {
   /**
    * Returned by getRoot; it is the view given to bind, cast, so the eight public views are its
    * descendants.
    */
   private final ConstraintLayout rootView;

   public final ImageView btGrid;

   public final ImageView btLeft;

   public final ImageView btSkip;

   public final RelativeLayout buttonBack;

   public final RelativeLayout buttonNext;

   public final RelativeLayout buttonPause;

   public final RelativeLayout buttonPlay;

   public final RelativeLayout buttonStop;

   private ConstraintPanelBinding(ConstraintLayout rootView, ImageView btGrid, ImageView btLeft, ImageView btSkip, RelativeLayout buttonBack, RelativeLayout buttonNext, RelativeLayout buttonPause, RelativeLayout buttonPlay, RelativeLayout buttonStop) {
      this.rootView = rootView;
      this.btGrid = btGrid;
      this.btLeft = btLeft;
      this.btSkip = btSkip;
      this.buttonBack = buttonBack;
      this.buttonNext = buttonNext;
      this.buttonPause = buttonPause;
      this.buttonPlay = buttonPlay;
      this.buttonStop = buttonStop;
   }

   /**
    * Throws instead of returning null, so a caller either gets all eight fields filled or an
    * exception that names only the first absent id in lookup order.
    */
   public static ConstraintPanelBinding bind(View view) {
      // i always holds the id of the lookup in progress, so when a check fails control falls out
      // of the nesting with the absent id still in i, ready for the message below.
      int i = 2131296627;
      ImageView btGrid = (ImageView)ViewBindings.findChildViewById(view, i);
      if (btGrid != null) {
         i = 2131296788;
         ImageView btLeft = (ImageView)ViewBindings.findChildViewById(view, i);
         if (btLeft != null) {
            i = 2131297223;
            ImageView btSkip = (ImageView)ViewBindings.findChildViewById(view, i);
            if (btSkip != null) {
               i = 2131297644;
               RelativeLayout buttonBack = (RelativeLayout)ViewBindings.findChildViewById(view, i);
               if (buttonBack != null) {
                  i = 2131297645;
                  RelativeLayout buttonNext = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                  if (buttonNext != null) {
                     i = 2131297646;
                     RelativeLayout buttonPause = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                     if (buttonPause != null) {
                        i = 2131297647;
                        RelativeLayout buttonPlay = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                        if (buttonPlay != null) {
                           i = 2131297649;
                           RelativeLayout buttonStop = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                           if (buttonStop != null) {
                              // The root is cast only after all eight children are found, so a
                              // root of another type surfaces here as a ClassCastException rather
                              // than as a missing-view error.
                              return new ConstraintPanelBinding((ConstraintLayout)view, btGrid, btLeft, btSkip, buttonBack, buttonNext, buttonPause, buttonPlay, buttonStop);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached only when a lookup returned null; getResourceName turns i into a readable name for
      // the message.
      String s = view.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(s));
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
