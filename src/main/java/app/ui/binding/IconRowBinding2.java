/*
 * Binds a small row layout with a RelativeLayout root, exposing its inner row container and icon
 * image. inflate loads the layout and delegates to bind, which looks both children up by ID and
 * throws with the resource name if either is missing.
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

/** 아이콘 row 위젯 레이아웃 (binding) */
public final class IconRowBinding2 implements ViewBinding {
  @NonNull private final RelativeLayout rootView_;
  @NonNull public final ImageView iconImage;
  @NonNull public final RelativeLayout rowLayout;

  private IconRowBinding2(
      @NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rowLayout,
      @NonNull ImageView iconImage) {
    this.rootView_ = rootView;
    this.rowLayout = rowLayout;
    this.iconImage = iconImage;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static IconRowBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconRowBinding2 inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent, when given, only supplies layout
    // parameters; attaching is done separately below.
    final View view = inflater.inflate(2131493360, parent, false);
    // With a null parent and attachToParent true, parent.addView throws NullPointerException, so a
    // parent is required whenever attaching.
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @NonNull
  public static IconRowBinding2 bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = 2131296792;
      RelativeLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = 2131296794;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The constructor takes rowLayout before iconImage, the reverse of the field declarations,
      // so keep this argument order in step with it.
      return new IconRowBinding2((RelativeLayout) rootView, rowLayout, iconImage);
    }
    final String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
