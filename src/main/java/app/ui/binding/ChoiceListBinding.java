/*
 * Wraps a layout rooted at a FrameLayout that holds a RecyclerView, a RadioGroup with four
 * RadioButtons, and several other views. inflate builds the view tree and hands its root to bind.
 * bind fetches each required child by ID in a fixed order and stops at the first one it cannot
 * find, throwing with that ID's resource name. On success the private constructor stores the
 * twelve looked-up children and the root. The root is stored a second time as frameContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} holding the required views of its inflated layout.
 *
 * @see ViewBindings
 */
public final class ChoiceListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RadioButton firstRadioButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RadioButton secondRadioButton;

  @NonNull
  public final RadioButton thirdRadioButton;

  @NonNull
  public final RadioButton fourthRadioButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Holds the same object as rootView, because bind takes it from the root itself rather than from
   * an ID lookup.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  /**
   * The constructor is private, so instances come only from bind or from the inflate overloads
   * that call it. Every field is final, so a binding keeps the same view references for its whole
   * life.
   */
  private ChoiceListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout linearLayout, @NonNull RadioButton firstRadioButton,
      @NonNull ImageView imageView, @NonNull RadioButton secondRadioButton,
      @NonNull RadioButton thirdRadioButton, @NonNull RadioButton fourthRadioButton,
      @NonNull TextView textView, @NonNull RadioGroup radioGroup,
      @NonNull FrameLayout frameContainer, @NonNull RelativeLayout relativeLayout,
      @NonNull View firstView, @NonNull View secondView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
    this.firstRadioButton = firstRadioButton;
    this.imageView = imageView;
    this.secondRadioButton = secondRadioButton;
    this.thirdRadioButton = thirdRadioButton;
    this.fourthRadioButton = fourthRadioButton;
    this.textView = textView;
    this.radioGroup = radioGroup;
    this.frameContainer = frameContainer;
    this.relativeLayout = relativeLayout;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent. The root therefore gets no parent-derived
    // layout parameters and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching and uses parent only for layout parameters.
    // If attachToParent is true, the root is added to parent just below, so parent must not be
    // null in that case.
    View root = inflater.inflate(2131492929, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceListBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so after a break it still holds the ID of the
    // lookup that failed. The code after the block turns that ID into a resource name.
    int id;
    missingId: {
      id = 2131296985;
      // findChildViewById searches the views under rootView. The result is cast to the declared
      // type on assignment, so a view that has this ID but a different class throws
      // ClassCastException rather than giving null.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297527;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131298136;
      RadioButton firstRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = 2131298138;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131298139;
      RadioButton secondRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (secondRadioButton == null) {
        break missingId;
      }

      id = 2131298141;
      RadioButton thirdRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdRadioButton == null) {
        break missingId;
      }

      id = 2131298143;
      RadioButton fourthRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthRadioButton == null) {
        break missingId;
      }

      id = 2131298159;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131298228;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The root needs no lookup; it is cast straight to FrameLayout. A root of another class
      // fails here, before the last three lookups run.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = 2131298699;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131298703;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = 2131298708;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      return new ChoiceListBinding((FrameLayout) rootView, recyclerView, linearLayout,
          firstRadioButton, imageView, secondRadioButton, thirdRadioButton, fourthRadioButton,
          textView, radioGroup, frameContainer, relativeLayout, firstView, secondView);
    }
    // This line is reached only through a break. For example, if the RadioGroup lookup returns
    // null, id still holds that lookup's value, and the exception message carries its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
