/*
 * Gives typed references to a size control row: a seek bar and a size text between decrease and
 * increase images, plus an anchor view. bind is the only factory. It looks up the five children in
 * turn and throws on the first one that is absent, so a binding never holds a null view. getRoot
 * returns the same LinearLayout that was passed to bind.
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

public final class SizeStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View popAnchor;

  @NonNull
  public final ImageView decreaseIv;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final ImageView increaseIv;

  private SizeStatusBinding(@NonNull LinearLayout rootView, @NonNull View popAnchor,
      @NonNull ImageView decreaseIv, @NonNull SeekBar sizeSeekBar, @NonNull TextView sizeText,
      @NonNull ImageView increaseIv) {
    this.rootView = rootView;
    this.popAnchor = popAnchor;
    this.decreaseIv = decreaseIv;
    this.sizeSeekBar = sizeSeekBar;
    this.sizeText = sizeText;
    this.increaseIv = increaseIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SizeStatusBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still names the view that was not
    // found. For example, if sizeSeekBar is missing, popAnchor and decreaseIv were already found
    // and the message reports the seek bar's resource name.
    int id;
    missingId: {
      id = R.id.popAnchor;
      View popAnchor = ViewBindings.findChildViewById(rootView, id);
      if (popAnchor == null) {
        break missingId;
      }

      id = R.id.decreaseIv;
      ImageView decreaseIv = ViewBindings.findChildViewById(rootView, id);
      if (decreaseIv == null) {
        break missingId;
      }

      id = R.id.sizeSeekBar;
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.increaseIv;
      ImageView increaseIv = ViewBindings.findChildViewById(rootView, id);
      if (increaseIv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with
      // a ClassCastException instead of the missing-view error.
      return new SizeStatusBinding((LinearLayout) rootView, popAnchor, decreaseIv, sizeSeekBar,
          sizeText, increaseIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
