/*
 * Binds the dialog_exchange layout: title, info, points, hint, redeem count, content and
 * description texts, plus exchange, unlimited and close controls. inflate builds the tree without
 * a parent, and bind resolves all ten children in field order, constructing the binding only when
 * each is found. Callers then fill the texts and attach listeners through the public final
 * references. The binding holds no state beyond them, and getRoot returns the LinearLayout root.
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

public final class DialogExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView redeemCountText;

  @NonNull
  public final TextView exchangeButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView descriptionText;

  /**
   * The one ImageView among the controls, found under R.id.close_button; the exchange and
   * unlimited controls are TextViews.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView unlimitedButton;

  private DialogExchangeBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView infoText, @NonNull TextView pointsText, @NonNull TextView hintText,
      @NonNull TextView redeemCountText, @NonNull TextView exchangeButton,
      @NonNull TextView contentText, @NonNull TextView descriptionText,
      @NonNull ImageView closeButton, @NonNull TextView unlimitedButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.infoText = infoText;
    this.pointsText = pointsText;
    this.hintText = hintText;
    this.redeemCountText = redeemCountText;
    this.exchangeButton = exchangeButton;
    this.contentText = contentText;
    this.descriptionText = descriptionText;
    this.closeButton = closeButton;
    this.unlimitedButton = unlimitedButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent drops the root's layout_ attributes until the view is attached
    // elsewhere.
    return bind(inflater.inflate(R.layout.dialog_exchange, null, false));
  }

  @NonNull
  public static DialogExchangeBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id first, so a null lookup exits with id on the failing view. With
    // descriptionText missing, for example, seven views are found, id is R.id.descriptionText, and
    // closeButton and unlimitedButton are never searched.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.pointsText;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.redeemCountText;
      TextView redeemCountText = ViewBindings.findChildViewById(rootView, id);
      if (redeemCountText == null) {
        break missingId;
      }

      id = R.id.exchangeButton;
      TextView exchangeButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeButton == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.unlimitedButton;
      TextView unlimitedButton = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedButton == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root must be a LinearLayout for this cast.
      return new DialogExchangeBinding((LinearLayout) rootView, titleText, infoText, pointsText,
          hintText, redeemCountText, exchangeButton, contentText, descriptionText, closeButton,
          unlimitedButton);
    }
    // Converts the failing ID to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
