/*
 * Gives typed access to the native_ad_item layout. Besides several image and text views, the
 * layout holds a Google Mobile Ads NativeAdView and MediaView, a CardView and a CheckedTextView.
 * inflate builds the tree and passes it to bind. bind checks sixteen children by ID in declaration
 * order, then either builds the binding or throws naming the first absent one. adContainer is
 * found by lookup like the other children, while the root RelativeLayout is kept separately as
 * rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.obrevio.views.DisplayMoreTextView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class NativeAdItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView logo;

  /**
   * A DisplayMoreTextView, so the view bound from R.id.date must be that class or a subclass for
   * the cast in bind to succeed.
   */
  @NonNull
  public final DisplayMoreTextView bodyText;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView advertiser;

  @NonNull
  public final Button callToAction;

  @NonNull
  public final TextView priceText;

  /**
   * Looked up as an ordinary child, so the layout must contain a view with the nativeAdView ID of
   * this class or bind fails.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final TextView storeText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout starRating;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckedTextView checkBox;

  private NativeAdItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView thumbnail,
      @NonNull ImageView logo, @NonNull DisplayMoreTextView bodyText, @NonNull ImageView adImage,
      @NonNull MediaView mediaView, @NonNull TextView headline, @NonNull TextView advertiser,
      @NonNull Button callToAction, @NonNull TextView priceText, @NonNull NativeAdView nativeAdView,
      @NonNull RelativeLayout adContainer, @NonNull TextView storeText,
      @NonNull ImageView iconImage, @NonNull LinearLayout starRating,
      @NonNull CardView cardView, @NonNull CheckedTextView checkBox) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.logo = logo;
    this.bodyText = bodyText;
    this.adImage = adImage;
    this.mediaView = mediaView;
    this.headline = headline;
    this.advertiser = advertiser;
    this.callToAction = callToAction;
    this.priceText = priceText;
    this.nativeAdView = nativeAdView;
    this.adContainer = adContainer;
    this.storeText = storeText;
    this.iconImage = iconImage;
    this.starRating = starRating;
    this.cardView = cardView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; a non-null parent only provides
    // layout params, and attaching happens through addView when requested.
    View root = inflater.inflate(R.layout.native_ad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdItemBinding bind(@NonNull View rootView) {
    // Field names do not follow the layout IDs. thumbnail comes from iv_avatar, logo from delete,
    // bodyText from date, headline from advertise, storeText from word, iconImage from favorite,
    // starRating from ll_star and checkBox from select_name. When a layout ID changes, find it in
    // this method, not by field name.
    int id;
    // A missing view breaks to the throw with id still set to its ID. For example, if mediaView is
    // absent, the first four lookups have succeeded and the eleven that follow are skipped, so
    // only R.id.mediaView is reported.
    missingId: {
      id = R.id.iv_avatar;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.date;
      DisplayMoreTextView bodyText = (DisplayMoreTextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.adImage;
      ImageView adImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.mediaView;
      // MediaView and NativeAdView are resolved with the same lookup and cast as plain widgets; a
      // view of another class under these IDs throws ClassCastException.
      MediaView mediaView = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.advertise;
      TextView headline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.advertiser;
      TextView advertiser = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      id = R.id.primaryCTA;
      Button callToAction = (Button) ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.price;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      NativeAdView nativeAdView = (NativeAdView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.ad_container;
      RelativeLayout adContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.word;
      TextView storeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storeText == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.ll_star;
      LinearLayout starRating = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (starRating == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.select_name;
      CheckedTextView checkBox = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all sixteen children are found, so a
      // different root class fails here rather than at a lookup.
      return new NativeAdItemBinding((RelativeLayout) rootView, thumbnail, logo, bodyText, adImage,
          mediaView, headline, advertiser, callToAction, priceText, nativeAdView, adContainer,
          storeText, iconImage, starRating, cardView, checkBox);
    }
    // getResourceName turns the numeric ID left in id into its readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
