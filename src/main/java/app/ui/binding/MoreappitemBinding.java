/*
 * Wraps the moreappitem layout, whose root is a LinearLayout, as a typed binding. inflate creates
 * a detached tree and bind resolves icon, title, description and container within it, throwing if
 * any is absent so that every public field is non-null once construction succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class MoreappitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout container;

  private MoreappitemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView description, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.description = description;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreappitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToRoot false returns the layout's own root, not yet in any
    // hierarchy; the caller must add getRoot() to a parent, and with no parent the root's layout_
    // attributes from XML yield no LayoutParams.
    return bind(inflater.inflate(R.layout.moreappitem, null, false));
  }

  @NonNull
  public static MoreappitemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new MoreappitemBinding((LinearLayout) rootView, icon, title, description, container);
    }
    // Reached only through a break; getResourceName turns the integer ID into its full resource
    // name for the message, and would itself throw Resources.NotFoundException if the ID were
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
