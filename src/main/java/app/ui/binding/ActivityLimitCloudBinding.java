/*
 * Binds the activity_limit_cloud layout. inflate inflates a detached tree, and bind checks eight
 * required children in a fixed order before calling the private constructor, so a returned binding
 * has no null fields. The first missing id stops bind with a NullPointerException whose message
 * carries that id's resource name. getRoot returns the RelativeLayout root for the caller to
 * attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ActivityLimitCloudBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The binding supplies only the RecyclerView itself; this class sets no adapter or layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView stepList;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView continueText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView restoreText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout stepContainer;

  private ActivityLimitCloudBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView stepList, @NonNull TextView buyButton, @NonNull TextView cancelButton,
      @NonNull TextView continueText, @NonNull TextView privacyText, @NonNull TextView restoreText,
      @NonNull TextView tipText, @NonNull LinearLayout stepContainer) {
    this.rootView = rootView;
    this.stepList = stepList;
    this.buyButton = buyButton;
    this.cancelButton = cancelButton;
    this.continueText = continueText;
    this.privacyText = privacyText;
    this.restoreText = restoreText;
    this.tipText = tipText;
    this.stepContainer = stepContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLimitCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_limit_cloud, null, false));
  }

  @NonNull
  public static ActivityLimitCloudBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stepList;
      // The generic lookup casts at this assignment, so a view of another class under
      // R.id.stepList throws ClassCastException rather than reaching the null check.
      RecyclerView stepList = ViewBindings.findChildViewById(rootView, id);
      if (stepList == null) {
        break missingId;
      }

      // A TextView field filled from an id ending in _rl, as is cancelButton below. The assignment
      // checks the class, so changing that element's type in the layout makes bind throw here.
      id = R.id.buy_rl;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.cancel_rl;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.continueText;
      TextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.restore_text;
      TextView restoreText = ViewBindings.findChildViewById(rootView, id);
      if (restoreText == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.stepContainer;
      LinearLayout stepContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepContainer == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned a view. The cast requires the inflated root
      // to be a RelativeLayout.
      return new ActivityLimitCloudBinding((RelativeLayout) rootView, stepList, buyButton,
          cancelButton, continueText, privacyText, restoreText, tipText, stepContainer);
    }
    // Only the failure path reaches this. id still holds the first lookup that came back null, so
    // with both tipText and stepContainer missing, the message names tipText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
