/*
 * Binds an already inflated RelativeLayout that holds a content layout, an image and a
 * RecyclerView. There is no inflate method, so the caller must inflate the layout and then pass
 * its root to bind, which resolves the three children by id or throws an error naming the missing
 * one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView list;

  private ImageListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView image,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.image = image;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageListBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in order and the first miss ends the search, so only one missing view is
    // ever reported even if several are absent.
    missingId: {
      id = 2131296818;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131298048;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131298167;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a RelativeLayout.
      return new ImageListBinding((RelativeLayout) rootView, contentLayout, image, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
