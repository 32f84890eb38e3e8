/*
 * Binds a view tree rooted at a FrameLayout that holds a NestedScrollView, four EditText fields,
 * and ImageView, TextView, LinearLayout and RelativeLayout children, each exposed as a public
 * final field. inflate creates the tree and hands its root to bind. bind finds the children one
 * after another and stops at the first absent one, throwing a NullPointerException that names it.
 * Otherwise it passes everything to the private constructor. The root appears twice: privately as
 * rootFrame for getRoot and publicly as frameThree.
 */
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
import com.obrevio.tinyscanfree.R;

public final class ScrollFormBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind passes the same cast root for frameThree, so both fields refer to
   * one object.
   */
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final ImageView imageTop;

  /**
   * Container found by lookup. bind does not check how the found children are nested inside one
   * another.
   */
  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView titleOne;

  @NonNull
  public final TextView titleTwo;

  @NonNull
  public final ImageView imageTwo;

  /**
   * One of four EditTexts. The binding only holds references, so input handling and any checks on
   * the text are left to callers.
   */
  @NonNull
  public final EditText editText;

  /**
   * Found by lookup, unlike frameThree, which is the root itself.
   */
  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  /**
   * Holds a child found by lookup, not the root; the root is rootFrame and frameThree.
   */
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
   * Not looked up in bind but taken from the root by cast, so it can never be the missing view
   * named in the exception.
   */
  @NonNull
  public final FrameLayout frameThree;

  /**
   * Typed as androidx NestedScrollView, so a view of another class under its id fails with
   * ClassCastException at its lookup rather than with the missing-view message.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout linearFive;

  @NonNull
  public final RelativeLayout relativeTwo;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView checkloginTv;

  @NonNull
  public final RelativeLayout clearEmail;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView closeImage;

  /**
   * A RelativeLayout like its neighbours clearEmail and forgetPassword. The shared type is why
   * their order in the constructor call matters.
   */
  @NonNull
  public final RelativeLayout emailInputLayout;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final RelativeLayout forgetPassword;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final TextView inputTitleTv;

  @NonNull
  public final RelativeLayout loginGoogle;

  @NonNull
  public final RelativeLayout loginQrcode;

  @NonNull
  public final TextView loginbn;

  @NonNull
  public final TextView passwordErrorTv;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final ImageView passwordVisiable;

  @NonNull
  public final RelativeLayout popLayout;

  @NonNull
  public final View popupSelectView;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final RelativeLayout subscriptionNotification;

  /**
   * Last field and last lookup in bind, so it is also the last constructor argument.
   */
  @NonNull
  public final RelativeLayout subscriptionNotificationBetween;

  /**
   * Only bind calls this, with arguments in exactly this order. Long runs share a type, such as
   * TextView or RelativeLayout, so a swapped pair still compiles but fills the wrong fields.
   */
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
      @NonNull TextView textEight, @NonNull TextView checkloginTv,
      @NonNull RelativeLayout clearEmail, @NonNull ImageView clearIcon,
      @NonNull ImageView closeImage, @NonNull RelativeLayout emailInputLayout,
      @NonNull EditText etEmail, @NonNull EditText etPassword,
      @NonNull RelativeLayout forgetPassword, @NonNull TextView headerTv,
      @NonNull TextView inputTitleTv, @NonNull RelativeLayout loginGoogle,
      @NonNull RelativeLayout loginQrcode, @NonNull TextView loginbn, @NonNull TextView passwordErrorTv,
      @NonNull RelativeLayout passwordLayout, @NonNull ImageView passwordVisiable,
      @NonNull RelativeLayout popLayout, @NonNull View popupSelectView, @NonNull TextView saveTv,
      @NonNull RelativeLayout subscriptionNotification,
      @NonNull RelativeLayout subscriptionNotificationBetween) {
    // No checks here. bind has already rejected every null child, so all fields are non-null after
    // construction.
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
    this.checkloginTv = checkloginTv;
    this.clearEmail = clearEmail;
    this.clearIcon = clearIcon;
    this.closeImage = closeImage;
    this.emailInputLayout = emailInputLayout;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.forgetPassword = forgetPassword;
    this.headerTv = headerTv;
    this.inputTitleTv = inputTitleTv;
    this.loginGoogle = loginGoogle;
    this.loginQrcode = loginQrcode;
    this.loginbn = loginbn;
    this.passwordErrorTv = passwordErrorTv;
    this.passwordLayout = passwordLayout;
    this.passwordVisiable = passwordVisiable;
    this.popLayout = popLayout;
    this.popupSelectView = popupSelectView;
    this.saveTv = saveTv;
    this.subscriptionNotification = subscriptionNotification;
    this.subscriptionNotificationBetween = subscriptionNotificationBetween;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout parameters are taken from a parent and nothing is attached.
    // The caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated FrameLayout itself. With
    // attachToParent true, parent must be non-null because addView is called on it.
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
    // Each break leaves this labelled block. Code after the block runs only when a lookup failed,
    // because the success path returns from inside.
    missingId: {
      // findChildViewById infers its return type from the variable. A found view of the wrong
      // class throws ClassCastException at the assignment, while an absent one returns null and is
      // caught by the check.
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

      // Trace: with imageTop and linearContainer present but titleOne absent, id holds titleOne's
      // value when the break runs. The message names that resource.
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

      // editText is checked only after the five earlier children are found. Only the first absent
      // view is reported, so a missing view earlier in the order hides any later problems.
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
      // Second EditText. Like editText, a view under this id that is not an EditText fails with
      // ClassCastException.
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

      // The root cast sits between lookups. A root that is not a FrameLayout throws
      // ClassCastException here, after the first twenty lookups succeed and before scrollView is
      // checked.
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

      // From here the ids come from the imported R class instead of literal numbers. The null
      // check and error reporting do not change.
      id = R.id.checklogin_tv;
      TextView checkloginTv = ViewBindings.findChildViewById(rootView, id);
      if (checkloginTv == null) {
        break missingId;
      }

      id = R.id.clear_email;
      RelativeLayout clearEmail = ViewBindings.findChildViewById(rootView, id);
      if (clearEmail == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      RelativeLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      // etEmail and etPassword are looked up back to back. If etEmail is absent, etPassword is
      // never searched and the message names etEmail's id.
      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.forgetPassword;
      RelativeLayout forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.input_title_tv;
      TextView inputTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (inputTitleTv == null) {
        break missingId;
      }

      id = R.id.login_google;
      RelativeLayout loginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.login_qrcode;
      RelativeLayout loginQrcode = ViewBindings.findChildViewById(rootView, id);
      if (loginQrcode == null) {
        break missingId;
      }

      // loginbn is looked up as a TextView, so any subclass of TextView under this id, such as a
      // Button, also satisfies the cast.
      id = R.id.loginbn;
      TextView loginbn = ViewBindings.findChildViewById(rootView, id);
      if (loginbn == null) {
        break missingId;
      }

      id = R.id.password_error_tv;
      TextView passwordErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorTv == null) {
        break missingId;
      }

      id = R.id.password_layout;
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_visiable;
      ImageView passwordVisiable = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisiable == null) {
        break missingId;
      }

      id = R.id.pop_layout;
      RelativeLayout popLayout = ViewBindings.findChildViewById(rootView, id);
      if (popLayout == null) {
        break missingId;
      }

      // popupSelectView is declared as View, so no class check applies. Only absence fails its
      // lookup.
      id = R.id.popup_select_view;
      View popupSelectView = ViewBindings.findChildViewById(rootView, id);
      if (popupSelectView == null) {
        break missingId;
      }

      id = R.id.save_tv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.subscription_notification;
      RelativeLayout subscriptionNotification = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionNotification == null) {
        break missingId;
      }

      // The final lookup. A message naming this id means every other child was found and the root
      // cast succeeded.
      id = R.id.subscription_notification_between;
      RelativeLayout subscriptionNotificationBetween = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionNotificationBetween == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. The root is cast to FrameLayout again
      // here for rootFrame; the same cast already succeeded for frameThree.
      return new ScrollFormBinding((FrameLayout) rootView, imageTop, linearContainer, titleOne,
          titleTwo, imageTwo, editText, frameTwo, imageThree, textThree, textFour, relativeLayout,
          textFive, linearTwo, textSix, linearThree, textSeven, imageFour, editTwo, linearFour,
          imageFive, frameThree, scrollView, linearFive, relativeTwo, textEight, checkloginTv,
          clearEmail, clearIcon, closeImage, emailInputLayout, etEmail, etPassword, forgetPassword,
          headerTv, inputTitleTv, loginGoogle, loginQrcode, loginbn, passwordErrorTv,
          passwordLayout, passwordVisiable, popLayout, popupSelectView, saveTv,
          subscriptionNotification, subscriptionNotificationBetween);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns it
    // into a package:type/entry name, or throws Resources.NotFoundException if these resources do
    // not know it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
