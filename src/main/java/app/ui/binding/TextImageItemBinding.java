/*
 * Binds a small layout rooted in a RelativeLayout, exposing the root twice, as rootView and as
 * sview, along with four children found by id. inflate builds the tree and passes its root to
 * bind. bind checks text1, utils_pendant_image, container and label in that order, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class TextImageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * sview is the root itself, the same object getRoot returns, not a separate child.
   */
  @NonNull
  public final RelativeLayout sview;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ImageView utilsPendantImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  private TextImageItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout sview,
      @NonNull TextView text1, @NonNull ImageView utilsPendantImage,
      @NonNull LinearLayout container, @NonNull TextView label) {
    this.rootView = rootView;
    this.sview = sview;
    this.text1 = text1;
    this.utilsPendantImage = utilsPendantImage;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's own root; attachment, if
    // requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(2131493082, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextImageItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any id is checked. No break can occur before id is first set, so id is always
      // assigned when the error path reads it.
      RelativeLayout sview = (RelativeLayout) rootView;

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.utils_pendant_image;
      ImageView utilsPendantImage = ViewBindings.findChildViewById(rootView, R.id.utils_pendant_image);
      if (utilsPendantImage == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        break missingId;
      }

      // This cast cannot fail, because the same rootView was already cast successfully for sview.
      return new TextImageItemBinding((RelativeLayout) rootView, sview, text1, utilsPendantImage,
          container, label);
    }
    // Resolves the failing id to its resource name for the message; an id these resources do not
    // know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
