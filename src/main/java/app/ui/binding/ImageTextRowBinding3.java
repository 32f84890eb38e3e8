/*
 * Wraps a LinearLayout row with one ImageView and one TextView. The single inflate overload
 * creates the row, adds it to parent on request and delegates to bind. bind requires both children
 * and raises a NullPointerException with the resource name of the first absent one.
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

public final class ImageTextRowBinding3 implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView imageView;
  public final TextView textView;

  private ImageTextRowBinding3(LinearLayout rootView, ImageView imageView, TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull @Override
  public LinearLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static ImageTextRowBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(2131492996, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  @NonNull
  public static ImageTextRowBinding3 bind(@NonNull View rootView) {

    // id tracks the current lookup so the error path below can report which view was missing; if
    // only the text view is absent, id ends at 2131297374.
    int id;
    missingId: {
      id = 2131297372;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297374;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ImageTextRowBinding3((LinearLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
