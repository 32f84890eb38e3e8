/*
 * Binds the activity_invite_signin layout. inflate creates a detached tree, and bind looks up five
 * required children in order, then builds the binding around the LinearLayout root. Any absent id
 * aborts bind with a NullPointerException naming that id, so a returned binding never holds a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ActivityInviteSigninBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, as is navigationBarView, so any view class under these ids passes the
   * lookup without a class check.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final View navigationBarView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final ImageView bannerImage;

  private ActivityInviteSigninBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView,
      @NonNull View navigationBarView, @NonNull ImageView closeButton,
      @NonNull TextView loginButton, @NonNull ImageView bannerImage) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.navigationBarView = navigationBarView;
    this.closeButton = closeButton;
    this.loginButton = loginButton;
    this.bannerImage = bannerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root gets no parent LayoutParams until the caller attaches
    // getRoot().
    return bind(inflater.inflate(R.layout.activity_invite_signin, null, false));
  }

  @NonNull
  public static ActivityInviteSigninBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both statusBarView and bannerImage were missing, id would be R.id.statusBarView at the
      // break, and only that id would be reported.
      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.navigationBarView;
      View navigationBarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException instead of the NullPointerException below.
      return new ActivityInviteSigninBinding((LinearLayout) rootView, statusBarView,
          navigationBarView, closeButton, loginButton, bannerImage);
    }
    // Converts the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
