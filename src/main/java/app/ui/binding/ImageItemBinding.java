/*
 * Binds a RelativeLayout row holding two RelativeLayouts and two ImageViews and keeps them as
 * final fields. inflate builds the tree, then bind resolves the four children in a fixed sequence.
 * bind returns a holder only when all four are found; otherwise it throws, naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class ImageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout panel;

  /**
   * Arguments are positional: image and icon share a type, as do itemLayout and panel. Swapping
   * them in bind's call still compiles but stores the wrong views.
   */
  private ImageItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout itemLayout,
      @NonNull ImageView image, @NonNull ImageView icon, @NonNull RelativeLayout panel) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.image = image;
    this.icon = icon;
    this.panel = panel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the new root. With true, the inflater would
    // return the parent, and bind would search from there instead.
    View root = inflater.inflate(2131493364, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296789;
      RelativeLayout itemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = 2131296794;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.panel;
      RelativeLayout panel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout,
      // even when all four children were found.
      return new ImageItemBinding((RelativeLayout) rootView, itemLayout, image, icon, panel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
