package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevio.views.CircleColorView;

import I0.a_2;
import I0.b_2;

/**
 * Binding for a layout whose only required child is one CircleColorView under a RelativeLayout
 * root.
 */
public final class ColorPickerItemBinding implements a_2 {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleColorView colorPickerView;

  private ColorPickerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleColorView colorPickerView) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
  }

  @Override
  @NonNull
  public RelativeLayout a() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the new root. With attachToParent true, the
    // parent must be non-null.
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
      CircleColorView colorPickerView = (CircleColorView) b_2.a(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      // The root cast runs only after the child is found. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ColorPickerItemBinding((RelativeLayout) rootView, colorPickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
