/*
 * Wraps an inflated RelativeLayout hierarchy and exposes eighteen of its descendants, made up of
 * rows, frames, images and labels, as public final fields. Both inflate overloads end in bind.
 * bind resolves each child by id in declaration order and builds the binding only when every one
 * is found. Otherwise it throws an error naming the first absent id. Apart from these references,
 * instances hold nothing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrowed RelativeLayout type. The layout root is not one of the
   * eighteen public child fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final LinearLayout row5;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final LinearLayout row6;

  @NonNull
  public final LinearLayout row7;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final TextView text2;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final TextView text3;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final TextView text4;

  /**
   * Private constructor. The argument order must match the field order used in the new call at the
   * end of bind, because several parameters share a type and a swap would not be caught by the
   * compiler.
   */
  private GridMenuBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout row1,
      @NonNull LinearLayout row2, @NonNull LinearLayout row3, @NonNull LinearLayout row4,
      @NonNull FrameLayout frame1, @NonNull LinearLayout row5, @NonNull ImageView image1,
      @NonNull FrameLayout frame2, @NonNull LinearLayout row6, @NonNull LinearLayout row7,
      @NonNull ImageView image2, @NonNull TextView text1, @NonNull ImageView image3,
      @NonNull TextView text2, @NonNull ImageView image4, @NonNull TextView text3,
      @NonNull ImageView image5, @NonNull TextView text4) {
    this.rootView = rootView;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.frame1 = frame1;
    this.row5 = row5;
    this.image1 = image1;
    this.frame2 = frame2;
    this.row6 = row6;
    this.row7 = row7;
    this.image2 = image2;
    this.text1 = text1;
    this.image3 = image3;
    this.text2 = text2;
    this.image4 = image4;
    this.text3 = text3;
    this.image5 = image5;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent. The inflater then creates no LayoutParams for the root,
    // so its layout_ attributes have no effect, and the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself rather than the parent.
    // Attaching, when asked for, is done by the addView call below.
    View root = inflater.inflate(2131492950, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridMenuBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit. Example: if the view with id 2131296454 is absent, the
    // four row lookups succeed, id is set to that value, findChildViewById returns null and the
    // break jumps to the throw with id still holding it.
    missingId: {
      id = 2131296291;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = 2131296292;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = 2131296293;
      LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = 2131296294;
      LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = 2131296454;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = 2131296647;
      LinearLayout row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }

      id = 2131297207;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131297235;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = 2131298148;
      LinearLayout row6 = ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }

      id = 2131298697;
      LinearLayout row7 = ViewBindings.findChildViewById(rootView, id);
      if (row7 == null) {
        break missingId;
      }

      id = 2131298700;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131298701;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131298704;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131298705;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131298706;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = 2131298707;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131298709;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = 2131298710;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // Runs only after all eighteen lookups return non-null. The cast fails with
      // ClassCastException if the view given to bind is not a RelativeLayout.
      return new GridMenuBinding((RelativeLayout) rootView, row1, row2, row3, row4, frame1, row5,
          image1, frame2, row6, row7, image2, text1, image3, text2, image4, text3, image5, text4);
    }
    // Turns the remembered id into its resource name for the message. Callers get a
    // NullPointerException rather than a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
