/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout, and
 * exposes eleven of its child views as public final fields. inflate builds the view tree and
 * passes it straight to bind. bind looks up every child by id in a fixed order and then either
 * constructs the binding or throws an error naming the first id it could not find. The object
 * keeps no state beyond these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.SlantedRectView;
import com.obrevio.views.TextViewGradient;
import com.obrevio.tinyscanfree.R;

public final class GradientTextBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type is narrowed to ConstraintLayout
   * so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SlantedRectView slantedView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TextViewGradient gradientText;

  @NonNull
  public final ImageView ivPerson;

  @NonNull
  public final LinearLayout llCelebrateTitle2;

  @NonNull
  public final TextView tvCelebrateIntro;

  @NonNull
  public final TextView tvCelebrateTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private GradientTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull LinearLayout contentLayout, @NonNull SlantedRectView slantedView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull TextViewGradient gradientText, @NonNull ImageView ivPerson,
      @NonNull LinearLayout llCelebrateTitle2, @NonNull TextView tvCelebrateIntro,
      @NonNull TextView tvCelebrateTitle) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.contentLayout = contentLayout;
    this.slantedView = slantedView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.gradientText = gradientText;
    this.ivPerson = ivPerson;
    this.llCelebrateTitle2 = llCelebrateTitle2;
    this.tvCelebrateIntro = tvCelebrateIntro;
    this.tvCelebrateTitle = tvCelebrateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradientTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. With true, inflate would
    // return the parent rather than the layout root, and bind would then search the wrong view.
    // The parent is still passed so the root gets LayoutParams of the parent's type.
    View root = inflater.inflate(2131493375, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradientTextBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching. A break therefore leaves id holding the id
    // of the first view that was not found, and the code after this block uses it for the error
    // message. Lookups after a failing one never run.
    missingId: {
      id = 2131297415;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131297438;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131297547;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131298547;
      SlantedRectView slantedView = ViewBindings.findChildViewById(rootView, id);
      if (slantedView == null) {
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

      id = 2131298920;
      TextViewGradient gradientText = ViewBindings.findChildViewById(rootView, id);
      if (gradientText == null) {
        break missingId;
      }

      id = R.id.iv_person;
      ImageView ivPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.ll_celebrate_title2;
      LinearLayout llCelebrateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (llCelebrateTitle2 == null) {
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

      // Reached only when all eleven lookups succeed. The cast throws ClassCastException if the
      // view passed to bind is not a ConstraintLayout.
      return new GradientTextBinding((ConstraintLayout) rootView, firstImage, secondImage,
          contentLayout, slantedView, titleText, subtitleText, gradientText, ivPerson,
          llCelebrateTitle2, tvCelebrateIntro, tvCelebrateTitle);
    }
    // Turns the numeric id into its resource name so the message says which view is missing.
    // NullPointerException is thrown for every missing view, whichever one it is.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
