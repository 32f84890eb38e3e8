/*
 * Binds a ConstraintLayout that holds an image, two stroke buttons, a guideline, two
 * RecyclerViews, a divider and a gradient stroke button. There is no inflate method, so the caller
 * must pass an already inflated root to bind. bind resolves the eight children by id and returns
 * the binding, or throws an error naming the first missing one.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.BtnStroke;
import com.obrevio.views.BtnStrokeGradient;

public final class StrokeButtonListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final BtnStroke firstButton;

  @NonNull
  public final BtnStroke secondButton;

  /**
   * Guideline is a ConstraintLayout helper view. It is bound like the others, so removing it from
   * the layout also makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final View divider;

  @NonNull
  public final BtnStrokeGradient gradientButton;

  /**
   * Private, so every instance comes from bind with all eight children already checked as
   * non-null.
   */
  private StrokeButtonListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImage, @NonNull BtnStroke firstButton,
      @NonNull BtnStroke secondButton, @NonNull Guideline guideline,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList, @NonNull View divider,
      @NonNull BtnStrokeGradient gradientButton) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.guideline = guideline;
    this.firstList = firstList;
    this.secondList = secondList;
    this.divider = divider;
    this.gradientButton = gradientButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StrokeButtonListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id still set to the id that
    // was searched for.
    missingId: {
      id = 2131296636;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131296664;
      BtnStroke firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296666;
      BtnStroke secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131297298;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131298295;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = 2131298296;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = 2131299048;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131299062;
      BtnStrokeGradient gradientButton = ViewBindings.findChildViewById(rootView, id);
      if (gradientButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all lookups. A root of another type
      // therefore fails with ClassCastException only when all eight children were found.
      return new StrokeButtonListBinding((ConstraintLayout) rootView, avatarImage, firstButton,
          secondButton, guideline, firstList, secondList, divider, gradientButton);
    }
    // Converts the remaining id into a resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
