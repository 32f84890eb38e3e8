/*
 * Wraps a layout rooted at a RelativeLayout that contains a PasswordInputView, a
 * PasswordKeyboardView and two TextViews. inflate creates the tree and passes the root to bind.
 * bind looks up the four children by ID, in order, and reuses the root as the relativeLayout
 * field. bind throws with the resource name of the first ID whose view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.PasswordInputView;
import com.obrevio.views.PasswordKeyboardView;

/**
 * {@link ViewBinding} holding the required views of its inflated layout.
 *
 * @see ViewBindings
 */
public final class PasswordScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PasswordInputView passwordInputView;

  @NonNull
  public final PasswordKeyboardView passwordKeyboardView;

  /**
   * relativeLayout holds the same object as rootView, because bind assigns it from the root
   * without an ID lookup.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView txForgetPassword;

  /**
   * The constructor is private, so instances come only from bind, and each argument has already
   * passed its null check there.
   */
  private PasswordScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull PasswordInputView passwordInputView,
      @NonNull PasswordKeyboardView passwordKeyboardView,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView textView,
      @NonNull TextView txForgetPassword) {
    this.rootView = rootView;
    this.passwordInputView = passwordInputView;
    this.passwordKeyboardView = passwordKeyboardView;
    this.relativeLayout = relativeLayout;
    this.textView = textView;
    this.txForgetPassword = txForgetPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters but is never attached by the inflater. Attaching happens
    // on the next line when requested, which needs a non-null parent.
    View root = inflater.inflate(2131493314, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297980;
      // PasswordInputView and PasswordKeyboardView are view classes from the app's own views
      // package. A view of any other class under these IDs throws ClassCastException on
      // assignment.
      PasswordInputView passwordInputView = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputView == null) {
        break missingId;
      }

      id = 2131297981;
      PasswordKeyboardView passwordKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (passwordKeyboardView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout between the lookups. A root of another class fails
      // here, before the two TextView lookups run.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = 2131298916;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131298954;
      TextView txForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (txForgetPassword == null) {
        break missingId;
      }

      return new PasswordScreenBinding((RelativeLayout) rootView, passwordInputView,
          passwordKeyboardView, relativeLayout, textView, txForgetPassword);
    }
    // Reached only through a break. For example, if the txForgetPassword view is missing, the
    // first three lookups succeed, and id still holds that view's ID when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
