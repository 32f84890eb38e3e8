/*
 * Binds a RelativeLayout row with one RelativeLayout container, a TextView and two ImageViews, and
 * keeps them as final fields. Only the three-argument inflate exists here, so callers always state
 * the parent and whether to attach. bind builds the holder only when every child resolves;
 * otherwise a NullPointerException names the first absent id.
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

public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerRow;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView extraIcon;

  /**
   * arrowIcon and extraIcon are both ImageViews, so their order in bind's call is the only thing
   * keeping each field on its own view.
   */
  private ItemRowBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout containerRow,
      @NonNull TextView titleText, @NonNull ImageView arrowIcon,
      @NonNull ImageView extraIcon) {
    this.rootView = rootView;
    this.containerRow = containerRow;
    this.titleText = titleText;
    this.arrowIcon = arrowIcon;
    this.extraIcon = extraIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call so the result is the new root. The flag is honoured
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(2131493361, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131297400;
      RelativeLayout containerRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerRow == null) {
        break missingId;
      }

      id = 2131297805;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299000;
      ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131299074;
      ImageView extraIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (extraIcon == null) {
        break missingId;
      }

      return new ItemRowBinding((RelativeLayout) rootView, containerRow, titleText, arrowIcon,
          extraIcon);
    }
    // Example: if arrowIcon and extraIcon are both absent, id still holds arrowIcon's value when
    // the break fires. So only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
