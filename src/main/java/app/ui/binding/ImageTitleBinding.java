/*
 * Binds a ConstraintLayout screen made of an image, title and subtitle texts, a rating image and
 * two intro/title texts. inflate creates the tree and passes it to bind. bind resolves the six
 * children by id and either returns the binding or throws an error that names the first missing
 * one. Some ids are numeric literals and others are R.id fields, but both are used in the same
 * way.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;
import com.obrevio.tinyscanfree.R;

public final class ImageTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null after construction, like every public field here, because bind rejects the layout
   * before construction if any of them is missing.
   */
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ImageView ivRate;

  @NonNull
  public final TextView tvCelebrateIntro;

  @NonNull
  public final TextView tvCelebrateTitle;

  private ImageTitleBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull ImageView ivRate, @NonNull TextView tvCelebrateIntro,
      @NonNull TextView tvCelebrateTitle) {
    this.rootView = rootView;
    this.image = image;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.ivRate = ivRate;
    this.tvCelebrateIntro = tvCelebrateIntro;
    this.tvCelebrateTitle = tvCelebrateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, is handed to bind. A
    // null parent with attachToParent true makes the next step throw NullPointerException.
    View root = inflater.inflate(2131493376, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before the lookup so that the throw after the block can name exactly this
      // view if the lookup returns null.
      id = 2131297440;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131298917;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298919;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Ids taken from R.id fields go through the same null check and break as the literal ones.
      id = R.id.iv_rate;
      ImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.tv_celebrate_intro;
      TextView tvCelebrateIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvCelebrateIntro == null) {
        break missingId;
      }

      id = R.id.tv_celebrate_title;
      TextView tvCelebrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCelebrateTitle == null) {
        break missingId;
      }

      // Reached only with all six views found. The ConstraintLayout cast throws ClassCastException
      // for any other root type.
      return new ImageTitleBinding((ConstraintLayout) rootView, image, titleText, subtitleText,
          ivRate, tvCelebrateIntro, tvCelebrateTitle);
    }
    // Resolves the remembered id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
