/*
 * Wraps a LinearLayout that contains two TextViews and a RelativeLayout and keeps typed references
 * to them. The one-argument inflate forwards to the full form, which inflates without attaching,
 * optionally adds the root to parent and then calls bind. bind checks the three children in order
 * and either returns the binding or throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextRelativeRowBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView textView1;
  public final RelativeLayout relativeLayout1;
  public final TextView textView2;

  private TextRelativeRowBinding(LinearLayout rootView, TextView textView1,
      RelativeLayout relativeLayout1, TextView textView2) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.relativeLayout1 = relativeLayout1;
    this.textView2 = textView2;
  }

  @NonNull @Override
  public LinearLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static TextRelativeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the inflated root is created without container layout params.
    return inflate(inflater, null, false);
  }


  @NonNull
  public static TextRelativeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492919, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }


  @NonNull
  public static TextRelativeRowBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = 2131296868;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131296869;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = 2131298417;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new TextRelativeRowBinding((LinearLayout) rootView, textView1, relativeLayout1,
          textView2);
    }
    // Reached only through a break. For instance, if textView1 and relativeLayout1 exist but
    // textView2 does not, id is 2131298417 here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
