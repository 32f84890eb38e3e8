/*
 * Binds the pdf_size_item layout. inflate produces a detached tree rooted at a LinearLayout, and
 * bind pulls out a text view, an inner LinearLayout and an image view, refusing to build the
 * binding unless all three exist.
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

public final class PdfSizeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final LinearLayout sizeContainer;

  @NonNull
  public final ImageView checkIcon;

  private PdfSizeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView sizeText,
      @NonNull LinearLayout sizeContainer, @NonNull ImageView checkIcon) {
    this.rootView = rootView;
    this.sizeText = sizeText;
    this.sizeContainer = sizeContainer;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root view bind received; the binding keeps no state beyond this and the
    // three final child references.
    return rootView;
  }

  @NonNull
  public static PdfSizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.pdf_size_item, null, false));
  }

  @NonNull
  public static PdfSizeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.sizeContainer;
      LinearLayout sizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sizeContainer == null) {
        break missingId;
      }

      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the three children are found, so a layout
      // whose root is another type passes every lookup and then fails here with ClassCastException
      // rather than the NullPointerException below.
      return new PdfSizeItemBinding((LinearLayout) rootView, sizeText, sizeContainer, checkIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
