/*
 * Binds a list row from count_type_list_item: a title, two images named badge and icon, and an
 * inner container. inflate accepts a parent and an attach flag. It inflates against the parent to
 * get layout parameters, adds the row only if asked, and then bind resolves the four children in
 * order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class CountTypeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView icon;

  /**
   * An inner LinearLayout found by R.id.container, distinct from rootView, which getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  private CountTypeListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView badge, @NonNull ImageView icon, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.title = title;
    this.badge = badge;
    this.icon = icon;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent lets the root's layout_ attributes resolve, while attachToRoot
    // false leaves the decision to add the view to the step below.
    View root = inflater.inflate(R.layout.count_type_list_item, parent, false);
    // A true flag with a null parent fails on addView, so parent is required whenever
    // attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountTypeListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title, badge, icon, container; a missing badge leaves id at R.id.badge and skips
    // the last two lookups.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or this cast throws ClassCastException.
      return new CountTypeListItemBinding((LinearLayout) rootView, title, badge, icon, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
