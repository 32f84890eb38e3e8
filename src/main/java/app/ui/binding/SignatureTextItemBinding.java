/*
 * Gives typed access to a signature text item's TextView and inner LinearLayout container. inflate
 * builds the view tree without a parent and passes it to bind. bind finds both children by id, in
 * order, and either returns a binding or throws an error naming the first view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class SignatureTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout container;

  private SignatureTextItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.textView = textView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the root is not attached to anything, so the
    // caller must add getRoot to a container itself.
    return bind(inflater.inflate(R.layout.signature_text_item, null, false));
  }

  @NonNull
  public static SignatureTextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new SignatureTextItemBinding((LinearLayout) rootView, textView, container);
    }
    // id still holds the id of the lookup that failed, so the message names that view. For
    // example, if textView is found but container is not, the message reports container's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
