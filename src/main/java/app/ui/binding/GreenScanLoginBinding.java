/*
 * Exposes eight views of the green_scan_login layout under a RelativeLayout root: a ViewPager with
 * a LinearLayout for indicators, title and subtitle TextViews, a close ImageView, and privacy,
 * terms and login entries that are TextViews rather than Button widgets. inflate builds the layout
 * without a parent and passes it to bind. bind fetches each view and only then calls the private
 * constructor, so a missing view aborts with an exception and holders never see a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.tinyscanfree.R;

public final class GreenScanLoginBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind, so getRoot returns this narrower type
   * rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView closeButton;

  /**
   * A TextView, not a Button; any click handling or styling comes from what the caller attaches,
   * not from this class.
   */
  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final TextView termsButton;

  @NonNull
  public final TextView loginButton;

  private GreenScanLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout indicatorLayout, @NonNull ViewPager viewPager,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView closeButton,
      @NonNull TextView privacyButton, @NonNull TextView termsButton,
      @NonNull TextView loginButton) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.viewPager = viewPager;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.closeButton = closeButton;
    this.privacyButton = privacyButton;
    this.termsButton = termsButton;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GreenScanLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToRoot is false and the parent is null, so the view comes back detached and the caller
    // decides where to add it.
    return bind(inflater.inflate(R.layout.green_scan_login, null, false));
  }

  @NonNull
  public static GreenScanLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Id naming is mixed. indicatorLayout, viewPager and titleText are camelCase in the layout.
      // subtitle_text, close_button, privacy_button, terms_button and login_button are snake_case
      // ids mapped onto camelCase fields.
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      return new GreenScanLoginBinding((RelativeLayout) rootView, indicatorLayout, viewPager,
          titleText, subtitleText, closeButton, privacyButton, termsButton, loginButton);
    }
    // The root's Resources resolve the failing id to its package:id/name form; for example, the
    // name ends in id/login_button when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
