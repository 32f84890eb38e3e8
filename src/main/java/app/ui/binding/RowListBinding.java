/*
 * Binds a row layout rooted at a RelativeLayout that holds an ImageView, a nested RelativeLayout,
 * eleven TextViews and two plain Views. inflate creates the tree and passes its root to bind. bind
 * looks the children up one by one in a fixed order and stops at the first absent one, throwing
 * with its resource name. Otherwise it hands all of them to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class RowListBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * dividerView and statusBarView are typed as plain View, so any view class under their ids
   * passes. Only absence makes their lookups fail.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout rowLayout;

  /**
   * textOne to textEleven are all TextViews, so the constructor's argument order alone decides
   * which view lands in which field. Swapping two arguments compiles but misassigns them.
   */
  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final TextView textEleven;

  @NonNull
  public final View statusBarView;

  /**
   * Private, so every instance comes from bind after all fifteen children were found.
   */
  private RowListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull View dividerView, @NonNull RelativeLayout rowLayout, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull TextView textFive, @NonNull TextView textSix, @NonNull TextView textSeven,
      @NonNull TextView textEight, @NonNull TextView textNine, @NonNull TextView textTen,
      @NonNull TextView textEleven, @NonNull View statusBarView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.dividerView = dividerView;
    this.rowLayout = rowLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root for bind. With attachToParent
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(2131492983, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing child view can be reported by name.
    int id;
    missingId: {
      // The first and last ids come from the imported R class and the rest are literals. Both
      // kinds are checked and reported the same way.
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131298630;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131298823;
      RelativeLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = 2131298827;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      // Lookups run strictly in this order. If textOne is present but textTwo is absent, the break
      // leaves id at textTwo's value and later views are never searched.
      id = 2131298925;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131298926;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131298927;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131298928;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = 2131298968;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = 2131298971;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = 2131298972;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = 2131298973;
      TextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = 2131298974;
      TextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = 2131298976;
      TextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      // statusBarView is checked last, so a message naming it means the fourteen earlier children
      // were all found.
      id = R.id.status_bar_view;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here. A root of another class passes every lookup
      // and then throws ClassCastException.
      return new RowListBinding((RelativeLayout) rootView, iconImage, dividerView, rowLayout,
          textOne, textTwo, textThree, textFour, textFive, textSix, textSeven, textEight, textNine,
          textTen, textEleven, statusBarView);
    }
    // getResourceName gives a package:type/entry name for the failed id. It throws
    // Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
