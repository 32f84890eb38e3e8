/*
 * Wraps a layout rooted at a LinearLayout with three TextViews and three ImageViews. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up the six children by ID, in
 * a fixed order. If every lookup succeeds, the private constructor stores them with the root.
 * Otherwise bind throws with the resource name of the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} holding the required views of its inflated layout.
 *
 * @see ViewBindings
 */
public final class IconRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final ImageView thirdImageView;

  /**
   * The constructor is private, so bind is the only place that creates instances, and every field
   * it receives has already been checked as non-null.
   */
  private IconRowBinding(@NonNull LinearLayout rootView, @NonNull TextView firstTextView,
      @NonNull ImageView firstImageView, @NonNull ImageView secondImageView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
      @NonNull ImageView thirdImageView) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.thirdImageView = thirdImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout parameters. The root is attached by the addView call below
    // when attachToParent is true, and parent must be non-null in that case.
    View root = inflater.inflate(2131493114, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconRowBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so the failure path can report which of the six lookups
    // returned null.
    int id;
    missingId: {
      id = 2131296692;
      // Each assignment casts the found view to its declared type. An ImageView found where a
      // TextView is expected, or the reverse, throws ClassCastException instead of the
      // missing-view exception.
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131298007;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131298097;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131298182;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131298818;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131299155;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      // The LinearLayout cast applies to the root itself. A differently typed root fails here even
      // after all six children were found.
      return new IconRowBinding((LinearLayout) rootView, firstTextView, firstImageView,
          secondImageView, secondTextView, thirdTextView, thirdImageView);
    }
    // For example, if the second ImageView is missing, the earlier lookups succeed and id holds
    // that view's value when the break happens, so the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
