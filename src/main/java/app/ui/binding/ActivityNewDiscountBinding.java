/*
 * Binds the activity_new_discount layout. inflate creates a detached tree, and bind looks up
 * twenty-four required children in a fixed order: containers, text views, images, a ticker view
 * and two RelativeLayout cards. Only when every lookup returns a view does bind call the private
 * constructor, so no field of a returned instance is null. The first absent id stops bind with a
 * NullPointerException whose message holds that id's resource name. getRoot returns the
 * RelativeLayout root for the caller to attach.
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

import com.obrevio.tinyscanfree.R;
import com.robinhood.ticker.TickerView;

public final class ActivityNewDiscountBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final TextView priceDetail;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView primaryPrice;

  @NonNull
  public final TextView secondaryPrice;

  @NonNull
  public final TextView secondarySubtitle;

  @NonNull
  public final TextView termsLink;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final TextView footerNote;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView promoText;

  /**
   * A library view type rather than a platform widget. The binding only locates it, and the same
   * class check at assignment applies as for the other fields.
   */
  @NonNull
  public final TickerView priceTicker;

  /**
   * planCardOne and planCardTwo are separate fields filled from separate ids, so code that treats
   * the cards alike must touch both.
   */
  @NonNull
  public final RelativeLayout planCardOne;

  @NonNull
  public final RelativeLayout planCardTwo;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final ImageView checkImage;

  /**
   * Private, so bind is the only caller. It assigns all twenty-five arguments, root included,
   * without checks, relying on bind's null tests.
   */
  private ActivityNewDiscountBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout topContainer, @NonNull LinearLayout bottomContainer,
      @NonNull TextView titleView, @NonNull ImageView closeButton, @NonNull TextView skipButton,
      @NonNull TextView headerTitle, @NonNull TextView planTitle, @NonNull TextView priceDetail,
      @NonNull TextView priceLabel, @NonNull TextView subtitleView, @NonNull TextView primaryPrice,
      @NonNull TextView secondaryPrice, @NonNull TextView secondarySubtitle,
      @NonNull TextView termsLink, @NonNull TextView privacyLink, @NonNull TextView footerNote,
      @NonNull TextView footerText, @NonNull ImageView bannerImage, @NonNull TextView promoText,
      @NonNull TickerView priceTicker, @NonNull RelativeLayout planCardOne,
      @NonNull RelativeLayout planCardTwo, @NonNull ImageView loadingImage,
      @NonNull ImageView checkImage) {
    this.rootView = rootView;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.titleView = titleView;
    this.closeButton = closeButton;
    this.skipButton = skipButton;
    this.headerTitle = headerTitle;
    this.planTitle = planTitle;
    this.priceDetail = priceDetail;
    this.priceLabel = priceLabel;
    this.subtitleView = subtitleView;
    this.primaryPrice = primaryPrice;
    this.secondaryPrice = secondaryPrice;
    this.secondarySubtitle = secondarySubtitle;
    this.termsLink = termsLink;
    this.privacyLink = privacyLink;
    this.footerNote = footerNote;
    this.footerText = footerText;
    this.bannerImage = bannerImage;
    this.promoText = promoText;
    this.priceTicker = priceTicker;
    this.planCardOne = planCardOne;
    this.planCardTwo = planCardTwo;
    this.loadingImage = loadingImage;
    this.checkImage = checkImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the root's layout_ attributes take
    // effect only once the caller attaches it.
    return bind(inflater.inflate(R.layout.activity_new_discount, null, false));
  }

  @NonNull
  public static ActivityNewDiscountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById is generic, so each assignment in this method checks the view's class. A
      // mismatch throws ClassCastException here, before the null test.
      id = R.id.topContainer;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // R.id.close_button is also used by the invite sign-in layout. Each lookup searches only
      // under this root, so the same id in another layout does not interfere.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Id names in this method mix snake case and camel case, and some differ from their fields,
      // so the lookup is where each field's id is fixed.
      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.planTitle;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.priceDetail;
      TextView priceDetail = ViewBindings.findChildViewById(rootView, id);
      if (priceDetail == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.primaryPrice;
      TextView primaryPrice = ViewBindings.findChildViewById(rootView, id);
      if (primaryPrice == null) {
        break missingId;
      }

      id = R.id.secondaryPrice;
      TextView secondaryPrice = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPrice == null) {
        break missingId;
      }

      id = R.id.secondarySubtitle;
      TextView secondarySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (secondarySubtitle == null) {
        break missingId;
      }

      id = R.id.termsLink;
      TextView termsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsLink == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.footerNote;
      TextView footerNote = ViewBindings.findChildViewById(rootView, id);
      if (footerNote == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.promoText;
      TextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      // A missing ticker stops bind here. Any lookups after it, such as the plan cards, are never
      // tried, so the message names only this id.
      id = R.id.priceTicker;
      TickerView priceTicker = ViewBindings.findChildViewById(rootView, id);
      if (priceTicker == null) {
        break missingId;
      }

      // If planCardOne and planCardTwo were both absent, id would equal R.id.plan_card_one at the
      // break, so only that id is reported.
      id = R.id.plan_card_one;
      RelativeLayout planCardOne = ViewBindings.findChildViewById(rootView, id);
      if (planCardOne == null) {
        break missingId;
      }

      id = R.id.plan_card_two;
      RelativeLayout planCardTwo = ViewBindings.findChildViewById(rootView, id);
      if (planCardTwo == null) {
        break missingId;
      }

      id = R.id.loadingImage;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.checkImage;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The cast throws ClassCastException if
      // the inflated root is not a RelativeLayout.
      return new ActivityNewDiscountBinding((RelativeLayout) rootView, topContainer,
          bottomContainer, titleView, closeButton, skipButton, headerTitle, planTitle, priceDetail,
          priceLabel, subtitleView, primaryPrice, secondaryPrice, secondarySubtitle, termsLink,
          privacyLink, footerNote, footerText, bannerImage, promoText, priceTicker, planCardOne,
          planCardTwo, loadingImage, checkImage);
    }
    // Runs only on the failure path and turns the numeric id into its resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout missing any of these views fails as soon as bind runs,
    // not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
