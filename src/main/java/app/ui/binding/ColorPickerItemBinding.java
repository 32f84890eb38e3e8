/*
 * Binds a RelativeLayout root holding two CircleColorView children and exposes them as final
 * fields. inflate builds the tree and defers to bind, which resolves the two children one after
 * the other and fails with a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevio.views.CircleColorView;
import com.obrevio.tinyscanfree.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ColorPickerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleColorView colorPickerView;

  @NonNull
  public final CircleColorView colorView;

  private ColorPickerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleColorView colorPickerView, @NonNull CircleColorView colorView) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.colorView = colorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params, and addView below does the
    // attaching. So attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131493019, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = 2131296793;
      // The cast throws ClassCastException, before the null check is reached, if a view with this
      // id exists but is not a CircleColorView.
      CircleColorView colorPickerView = (CircleColorView) ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.color_view;
      CircleColorView colorView = (CircleColorView) ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      return new ColorPickerItemBinding((RelativeLayout) rootView, colorPickerView, colorView);
    }
    // Only a break lands here; getResourceName turns the failed id back into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
