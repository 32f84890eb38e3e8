/*
 * Binds the adapter_shapeitem layout, a LinearLayout root holding one required ImageView with id
 * icon. inflate makes the tree without a parent, and bind checks that icon exists, throwing a
 * NullPointerException with the id's resource name if it does not.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class AdapterShapeitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  private AdapterShapeitemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Callers that need parent-aware layout parameters can inflate this layout themselves against a
   * parent and pass the result to bind instead.
   */
  @NonNull
  public static AdapterShapeitemBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.adapter_shapeitem, null, false));
  }

  @NonNull
  public static AdapterShapeitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after icon is found, so a wrong root type shows up as
      // ClassCastException, not as a missing id.
      return new AdapterShapeitemBinding((LinearLayout) rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
