/*
 * Gives typed access to a size picker's views under a LinearLayout root: an anchor view, minus and
 * plus ImageViews, a SeekBar and a TextView. bind sets no range, value or listener on the SeekBar;
 * that is left to whoever holds the binding. There is no inflate, so the caller supplies an
 * already-inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class FooterSizePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View type: the id only has to exist, and its concrete class is not checked.
   */
  @NonNull
  public final View popAnchor;

  @NonNull
  public final ImageView minusBtn;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final TextView sizeTv;

  @NonNull
  public final ImageView plusBtn;

  private FooterSizePopBinding(@NonNull LinearLayout rootView, @NonNull View popAnchor,
      @NonNull ImageView minusBtn, @NonNull SeekBar sizeSeekBar, @NonNull TextView sizeTv,
      @NonNull ImageView plusBtn) {
    this.rootView = rootView;
    this.popAnchor = popAnchor;
    this.minusBtn = minusBtn;
    this.sizeSeekBar = sizeSeekBar;
    this.sizeTv = sizeTv;
    this.plusBtn = plusBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterSizePopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error. The lookups run popAnchor, minusBtn, sizeSeekBar,
      // sizeTv, plusBtn, so if both minusBtn and plusBtn are absent, the message names minusBtn.
      id = R.id.popAnchor;
      View popAnchor = ViewBindings.findChildViewById(rootView, id);
      if (popAnchor == null) {
        break missingId;
      }

      id = R.id.minusBtn;
      ImageView minusBtn = ViewBindings.findChildViewById(rootView, id);
      if (minusBtn == null) {
        break missingId;
      }

      id = R.id.sizeSeekBar;
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.sizeTv;
      TextView sizeTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeTv == null) {
        break missingId;
      }

      id = R.id.plusBtn;
      ImageView plusBtn = ViewBindings.findChildViewById(rootView, id);
      if (plusBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FooterSizePopBinding((LinearLayout) rootView, popAnchor, minusBtn, sizeSeekBar,
          sizeTv, plusBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
