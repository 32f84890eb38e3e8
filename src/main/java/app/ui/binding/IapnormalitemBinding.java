/*
 * Maps the iapnormalitem layout, whose root is a LinearLayout, to seven typed views: a title, a
 * plain hint view, icon and text pairs for a pro column and a free column, and a RelativeLayout
 * content area. inflate creates the view without a parent and passes it to bind. bind looks each
 * view up in field order and builds the binding only when all seven are found; otherwise it throws
 * with the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class IapnormalitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Declared as View, so the lookup accepts any widget class under hintView; a caller needing a
   * subtype must cast it.
   */
  @NonNull
  public final View hintView;

  /**
   * proIcon/proText and freeIcon/freeText are four separate lookups with no link enforced here;
   * the layout alone decides how they are grouped.
   */
  @NonNull
  public final ImageView proIcon;

  @NonNull
  public final TextView proText;

  @NonNull
  public final ImageView freeIcon;

  @NonNull
  public final TextView freeText;

  @NonNull
  public final RelativeLayout contentLayout;

  private IapnormalitemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull View hintView, @NonNull ImageView proIcon, @NonNull TextView proText,
      @NonNull ImageView freeIcon, @NonNull TextView freeText,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.hintView = hintView;
    this.proIcon = proIcon;
    this.proText = proText;
    this.freeIcon = freeIcon;
    this.freeText = freeText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IapnormalitemBinding inflate(@NonNull LayoutInflater inflater) {
    // This binding can create its own view, and the returned binding's getRoot is the view to add
    // to a parent.
    return bind(inflater.inflate(R.layout.iapnormalitem, null, false));
  }

  @NonNull
  public static IapnormalitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.hintView;
      View hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.proIcon;
      ImageView proIcon = ViewBindings.findChildViewById(rootView, id);
      if (proIcon == null) {
        break missingId;
      }

      id = R.id.proText;
      TextView proText = ViewBindings.findChildViewById(rootView, id);
      if (proText == null) {
        break missingId;
      }

      id = R.id.freeIcon;
      ImageView freeIcon = ViewBindings.findChildViewById(rootView, id);
      if (freeIcon == null) {
        break missingId;
      }

      id = R.id.freeText;
      TextView freeText = ViewBindings.findChildViewById(rootView, id);
      if (freeText == null) {
        break missingId;
      }

      // content_layout is the one snake_case id in this layout; the field is contentLayout.
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new IapnormalitemBinding((LinearLayout) rootView, titleText, hintView, proIcon,
          proText, freeIcon, freeText, contentLayout);
    }
    // Resolving the name happens only on the failure path, after the block was left with id set to
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
