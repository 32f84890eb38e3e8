/*
 * Binds the recycler_list layout to a RecyclerView plus the image, text and container views around
 * it, all under a RelativeLayout root. inflate builds the view tree and hands it to bind, which
 * finds six children beneath the root in a fixed order. The binding is constructed only once all
 * six are found, so no field is null. The first missing child raises a NullPointerException naming
 * its resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout emptyLayout;

  public final LinearLayout footerLayout;

  public final ImageView imageView;

  public final TextView messageText;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  /**
   * The order is image, list, footer container, title, empty container, message. titleText and
   * messageText are both TextView, so swapping them in bind's call would compile.
   */
  private RecyclerListBinding(RelativeLayout rootView, ImageView imageView,
      RecyclerView recyclerView, LinearLayout footerLayout, TextView titleText,
      RelativeLayout emptyLayout, TextView messageText) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
    this.imageView = imageView;
    this.messageText = messageText;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RecyclerListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters during inflation and must be non-null if attachToParent is
   * true.
   */
  public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerListBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The result is cast to the androidx RecyclerView on assignment, so a recycler_view of
      // another class throws ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // footerLayout is found under bottom_layout and titleText under footer_text, so errors name
      // those IDs, not the fields.
      id = R.id.bottom_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new RecyclerListBinding((RelativeLayout) rootView, imageView, recyclerView,
          footerLayout, titleText, emptyLayout, messageText);
    }
    // Reports only the first missing child in lookup order, as a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
