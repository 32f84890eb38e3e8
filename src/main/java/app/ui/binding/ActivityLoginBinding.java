/*
 * Binds the activity_login layout, giving typed access to its two EditText inputs, its buttons and
 * its title bar. inflate creates a detached tree and hands it to bind. bind looks up eleven
 * required children in order and constructs the binding only if all are present, so a returned
 * instance has no null field. The first absent id ends bind with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout promoLayout;

  @NonNull
  public final ImageView passwordErrorIcon;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView signInButton;

  @NonNull
  public final TextView appleButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView googleButton;

  /**
   * The field holds the EditText itself, not its text; callers read the current input through it
   * each time.
   */
  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final TextView newUserTip;

  @NonNull
  public final EditText passwordEdit;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout promoLayout,
      @NonNull ImageView passwordErrorIcon, @NonNull ImageView passwordToggle,
      @NonNull RelativeLayout titleBar, @NonNull TextView signInButton,
      @NonNull TextView appleButton, @NonNull ImageView backButton, @NonNull TextView googleButton,
      @NonNull EditText emailEdit, @NonNull TextView newUserTip, @NonNull EditText passwordEdit) {
    this.rootView = rootView;
    this.promoLayout = promoLayout;
    this.passwordErrorIcon = passwordErrorIcon;
    this.passwordToggle = passwordToggle;
    this.titleBar = titleBar;
    this.signInButton = signInButton;
    this.appleButton = appleButton;
    this.backButton = backButton;
    this.googleButton = googleButton;
    this.emailEdit = emailEdit;
    this.newUserTip = newUserTip;
    this.passwordEdit = passwordEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false for attachToRoot, so the caller attaches getRoot(), for
    // example with setContentView.
    return bind(inflater.inflate(R.layout.activity_login, null, false));
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Several ids in this method (c, m2, d, g, b, l, example2) have names unrelated to the
      // fields they fill. These lookups, not the field names, are where to find each view's id in
      // the layout.
      id = R.id.c;
      // The generic lookup casts here, so a view of another class under this id throws
      // ClassCastException before the null check.
      RelativeLayout promoLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoLayout == null) {
        break missingId;
      }

      id = R.id.passwordErrorIcon;
      ImageView passwordErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorIcon == null) {
        break missingId;
      }

      id = R.id.m2;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.d;
      TextView signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.g;
      TextView appleButton = ViewBindings.findChildViewById(rootView, id);
      if (appleButton == null) {
        break missingId;
      }

      id = R.id.b;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.example2;
      TextView googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.emailEdit;
      // Lookups stop at the first null. If emailEdit and passwordEdit were both missing, only
      // R.id.emailEdit would appear in the message, because id is not advanced after the break.
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.l;
      TextView newUserTip = ViewBindings.findChildViewById(rootView, id);
      if (newUserTip == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, promoLayout, passwordErrorIcon,
          passwordToggle, titleBar, signInButton, appleButton, backButton, googleButton, emailEdit,
          newUserTip, passwordEdit);
    }
    // Resolves the last id tried to its full resource name, so the exception states which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
