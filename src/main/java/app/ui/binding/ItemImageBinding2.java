/*
 * Binds the item_image layout to its two required children, a RelativeLayout container and an
 * ImageView, through inflate and bind. bind throws a NullPointerException naming the first ID it
 * cannot find, so a returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class ItemImageBinding2 implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout contentLayout;

  public final ImageView iconView;

  private ItemImageBinding2(RelativeLayout rootView, RelativeLayout contentLayout,
      ImageView iconView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemImageBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added with addView
   * after inflation.
   */
  public static ItemImageBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemImageBinding2 bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // contentLayout is found under image_layout and iconView under icon_badge, so errors name
      // those IDs rather than the field names.
      id = R.id.image_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon_badge;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, which fails with ClassCastException for a layout rooted
      // in another class.
      return new ItemImageBinding2((RelativeLayout) rootView, contentLayout, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
