/*
 * Binds the item_linear layout to two LinearLayout panels, an ImageView and a TextView under a
 * RelativeLayout root. inflate creates the view tree and passes it to bind, which checks the
 * children in a fixed order and constructs the binding only when all four exist. A missing child
 * causes a NullPointerException naming its resource ID, so the public fields are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class ItemLinearBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView iconView;

  public final TextView labelText;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  /**
   * The parameter order follows bind's lookups, not the field order. leftLayout and rightLayout
   * share a type, so exchanging them in bind's call would compile but swap the panels.
   */
  private ItemLinearBinding(RelativeLayout rootView, LinearLayout leftLayout, ImageView iconView,
      LinearLayout rightLayout, TextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelText = labelText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemLinearBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and added only when attachToParent is true; in that case parent
   * must be non-null.
   */
  public static ItemLinearBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLinearBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    // id is declared before the block so the failing ID survives the break.
    missingId: {
      id = R.id.left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // labelText comes from caption_text, so a missing label is reported as id/caption_text.
      id = R.id.caption_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ItemLinearBinding((RelativeLayout) rootView, leftLayout, iconView, rightLayout,
          labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
