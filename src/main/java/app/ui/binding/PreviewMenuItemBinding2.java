/*
 * Binds a layout with a RelativeLayout root to its single PreviewMenuItem child. inflate builds
 * the tree, and bind either finds that child by id or throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.PreviewMenuItem;

public final class PreviewMenuItemBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PreviewMenuItem previewMenuItem;

  /**
   * Only bind calls this, and only after the child lookup returned a view.
   */
  private PreviewMenuItemBinding2(@NonNull RelativeLayout rootView,
      @NonNull PreviewMenuItem previewMenuItem) {
    this.rootView = rootView;
    this.previewMenuItem = previewMenuItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewMenuItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewMenuItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the root is added to it below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(2131493209, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewMenuItemBinding2 bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = 2131297391;
      // The lookup result is cast to PreviewMenuItem. Another view class with this id throws
      // ClassCastException.
      PreviewMenuItem previewMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (previewMenuItem == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws.
      return new PreviewMenuItemBinding2((RelativeLayout) rootView, previewMenuItem);
    }
    // With a single lookup, id here is always the PreviewMenuItem id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
