/*
 * Wraps a layout whose RelativeLayout root holds a single PreviewMenuItem, which bind finds and
 * exposes as a final field. inflate builds the tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevio.views.PreviewMenuItem;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreviewMenuItemBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as PreviewMenuItem, so a view of another class under the looked-up id fails with
   * ClassCastException at the assignment in bind. It is not reported with the missing-view
   * message.
   */
  @NonNull
  public final PreviewMenuItem previewItem;

  private PreviewMenuItemBinding(@NonNull RelativeLayout rootView,
      @NonNull PreviewMenuItem previewItem) {
    this.rootView = rootView;
    this.previewItem = previewItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent nothing is attached, so the caller must place getRoot() in a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493206, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing child view can be reported by name.
    int id;
    missingId: {
      id = 2131297391;
      PreviewMenuItem previewItem = ViewBindings.findChildViewById(rootView, id);
      if (previewItem == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here. Any other root class throws ClassCastException
      // after the child was already found.
      return new PreviewMenuItemBinding((RelativeLayout) rootView, previewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
