package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a layout rooted at a FrameLayout with 24 required descendants. The root is also
 * exposed as the public field frameThree.
 */
public final class ScrollFormBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView titleOne;

  @NonNull
  public final TextView titleTwo;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final LinearLayout linearThree;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final EditText editTwo;

  @NonNull
  public final LinearLayout linearFour;

  @NonNull
  public final ImageView imageFive;

  /**
   * Not looked up: this is the root view itself, the same object getRoot() returns.
   */
  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout linearFive;

  @NonNull
  public final RelativeLayout relativeTwo;

  @NonNull
  public final TextView textEight;

  private ScrollFormBinding(@NonNull FrameLayout rootFrame, @NonNull ImageView imageTop,
      @NonNull LinearLayout linearContainer, @NonNull TextView titleOne, @NonNull TextView titleTwo,
      @NonNull ImageView imageTwo, @NonNull EditText editText, @NonNull FrameLayout frameTwo,
      @NonNull ImageView imageThree, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView textFive,
      @NonNull LinearLayout linearTwo, @NonNull TextView textSix, @NonNull LinearLayout linearThree,
      @NonNull TextView textSeven, @NonNull ImageView imageFour, @NonNull EditText editTwo,
      @NonNull LinearLayout linearFour, @NonNull ImageView imageFive,
      @NonNull FrameLayout frameThree, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout linearFive, @NonNull RelativeLayout relativeTwo,
      @NonNull TextView textEight) {
    this.rootFrame = rootFrame;
    this.imageTop = imageTop;
    this.linearContainer = linearContainer;
    this.titleOne = titleOne;
    this.titleTwo = titleTwo;
    this.imageTwo = imageTwo;
    this.editText = editText;
    this.frameTwo = frameTwo;
    this.imageThree = imageThree;
    this.textThree = textThree;
    this.textFour = textFour;
    this.relativeLayout = relativeLayout;
    this.textFive = textFive;
    this.linearTwo = linearTwo;
    this.textSix = textSix;
    this.linearThree = linearThree;
    this.textSeven = textSeven;
    this.imageFour = imageFour;
    this.editTwo = editTwo;
    this.linearFour = linearFour;
    this.imageFive = imageFive;
    this.frameThree = frameThree;
    this.scrollView = scrollView;
    this.linearFive = linearFive;
    this.relativeTwo = relativeTwo;
    this.textEight = textEight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind() gets the layout root. attachToParent true needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(2131492911, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing child view can be reported by name.
    int id;
    // A break leaves this block with id still holding the failing id; the only normal exit is the
    // return inside it.
    missingId: {
      id = 2131296562;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = 2131296607;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = 2131296608;
      TextView titleOne = ViewBindings.findChildViewById(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      id = 2131296875;
      TextView titleTwo = ViewBindings.findChildViewById(rootView, id);
      if (titleTwo == null) {
        break missingId;
      }

      id = 2131297072;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131297073;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131297074;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = 2131297078;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131297232;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131297574;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131297576;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131297577;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = 2131297578;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = 2131297579;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = 2131297580;
      LinearLayout linearThree = ViewBindings.findChildViewById(rootView, id);
      if (linearThree == null) {
        break missingId;
      }

      id = 2131297839;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = 2131297986;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = 2131297987;
      EditText editTwo = ViewBindings.findChildViewById(rootView, id);
      if (editTwo == null) {
        break missingId;
      }

      id = 2131297991;
      LinearLayout linearFour = ViewBindings.findChildViewById(rootView, id);
      if (linearFour == null) {
        break missingId;
      }

      id = 2131297993;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups. A root that is not a FrameLayout
      // throws ClassCastException before scrollView and the later children are checked, so a view
      // missing after this point is not reported.
      FrameLayout frameThree = (FrameLayout) rootView;

      id = 2131298336;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131298782;
      LinearLayout linearFive = ViewBindings.findChildViewById(rootView, id);
      if (linearFive == null) {
        break missingId;
      }

      id = 2131298823;
      RelativeLayout relativeTwo = ViewBindings.findChildViewById(rootView, id);
      if (relativeTwo == null) {
        break missingId;
      }

      id = 2131299003;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      // The root is cast a second time, so rootFrame and frameThree hold the same reference.
      return new ScrollFormBinding((FrameLayout) rootView, imageTop, linearContainer, titleOne,
          titleTwo, imageTwo, editText, frameTwo, imageThree, textThree, textFour, relativeLayout,
          textFive, linearTwo, textSix, linearThree, textSeven, imageFour, editTwo, linearFour,
          imageFive, frameThree, scrollView, linearFive, relativeTwo, textEight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
