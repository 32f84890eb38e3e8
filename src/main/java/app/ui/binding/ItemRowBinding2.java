/*
 * Binds a list-row layout whose root is a LinearLayout. bind resolves an ImageView, four
 * TextViews, a plain View and a RelativeLayout in a fixed order, stopping at the first one that is
 * absent. inflate creates the row and hands its root to bind. Every public field is set once in
 * the constructor and is non-null, because construction happens only after all seven lookups
 * succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemRowBinding2 implements ViewBinding {
   private final LinearLayout rootView;

   public final ImageView bsearch;

   public final TextView number;

   public final TextView payType;

   public final TextView txtDate;

   public final TextView txtDecimals;

   /**
    * Only a plain View is required here, so bind applies no cast and any view type with this id is
    * accepted.
    */
   public final View separator;

   /**
    * Found with the same id literal as ItemDetailBinding's pointerLay, and cast to RelativeLayout
    * in both.
    */
   public final RelativeLayout pointerLay;

   private ItemRowBinding2(LinearLayout rootView, ImageView bsearch, TextView number, TextView payType, TextView txtDate, TextView txtDecimals, View separator, RelativeLayout pointerLay) {
      this.rootView = rootView;
      this.bsearch = bsearch;
      this.number = number;
      this.payType = payType;
      this.txtDate = txtDate;
      this.txtDecimals = txtDecimals;
      this.separator = separator;
      this.pointerLay = pointerLay;
   }

   public static ItemRowBinding2 bind(View view) {
      // Each nested check guards the next lookup and keeps i pointing at the id just tried. If the
      // row has no view for, say, the fifth id, bind leaves with i at that id and the message
      // names it.
      int i = 2131296562;
      ImageView bsearch = (ImageView)ViewBindings.findChildViewById(view, i);
      if (bsearch != null) {
         i = 2131297073;
         TextView number = (TextView)ViewBindings.findChildViewById(view, i);
         if (number != null) {
            i = 2131297231;
            TextView payType = (TextView)ViewBindings.findChildViewById(view, i);
            if (payType != null) {
               i = 2131297574;
               TextView txtDate = (TextView)ViewBindings.findChildViewById(view, i);
               if (txtDate != null) {
                  i = 2131298162;
                  TextView txtDecimals = (TextView)ViewBindings.findChildViewById(view, i);
                  if (txtDecimals != null) {
                     i = 2131298630;
                     View separator = ViewBindings.findChildViewById(view, i);
                     if (separator != null) {
                        i = 2131298823;
                        RelativeLayout pointerLay = (RelativeLayout)ViewBindings.findChildViewById(view, i);
                        if (pointerLay != null) {
                           // The root is cast to LinearLayout only here, so an inflated row whose
                           // root is another type fails with ClassCastException after all seven
                           // children are found.
                           return new ItemRowBinding2((LinearLayout)view, bsearch, number, payType, txtDate, txtDecimals, separator, pointerLay);
                        }
                     }
                  }
               }
            }
         }
      }
      String s = view.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(s));
   }

   public static ItemRowBinding2 inflate(LayoutInflater inflater) {
      return ItemRowBinding2.inflate(inflater, null, false);
   }

   public static ItemRowBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated with attachToParent false, so the parent only contributes layout params; the row
      // is added afterwards when the caller asks, and that step needs a non-null parent.
      View view = inflater.inflate(2131493156, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return ItemRowBinding2.bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
