/*
 * Binds the views of the header_text layout to final typed fields. inflate creates the tree,
 * optionally adds it to a parent, and passes it to bind. bind looks up four children by id and
 * throws naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class HeaderTextBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView titleText;

  public final RelativeLayout itemLayout;

  public final TextView subtitleText;

  public final TextView valueText;

  private HeaderTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull RelativeLayout itemLayout, @NonNull TextView subtitleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.itemLayout = itemLayout;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout params here. Attaching is done below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.header_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // itemLayout must be a RelativeLayout below the root; a view of any other class fails at
      // this assignment.
      id = R.id.item_layout;
      RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a RelativeLayout for this
      // cast to work.
      return new HeaderTextBinding((RelativeLayout) rootView, titleText, itemLayout, subtitleText,
          valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
