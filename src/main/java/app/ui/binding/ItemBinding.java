/*
 * Holds the views of the item layout, which combines two sets under one RelativeLayout root. One
 * set is a native ad view with its media, headline, body and call-to-action. The other covers page
 * views: a number, image, details, a selection overlay with its own number, a background, and an
 * add-item area with text. inflate creates the layout without a parent, and bind resolves all
 * eighteen children, so both sets must exist in the inflated layout for bind to succeed. Fields
 * are final and filled once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obrevio.tinyscanfree.R;

public final class ItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A NativeAdView from Google Mobile Ads; this binding only finds it. Attaching the headline,
   * body, media and call-to-action views to it is left to the caller.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * MediaView is the Google Mobile Ads widget for a native ad's main image or video.
   */
  @NonNull
  public final MediaView adMediaView;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final TextView adBody;

  /**
   * The only Button among the bound views; actionButton further down is a TextView.
   */
  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final RelativeLayout addItemLayout;

  @NonNull
  public final RelativeLayout pageContainer;

  /**
   * adContainer and pageContainer are both RelativeLayouts found independently; showing or hiding
   * either is up to the caller.
   */
  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final RelativeLayout pageLayout;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final RelativeLayout pageDetails;

  @NonNull
  public final ImageView pageImage;

  @NonNull
  public final TextView actionButton;

  /**
   * Typed as View, so any widget with the dividerLine id passes the lookup.
   */
  @NonNull
  public final View dividerLine;

  /**
   * selectionOverlay and selectionNumber are separate lookups from the root; the number is not
   * searched inside the overlay, so it can sit anywhere below the root.
   */
  @NonNull
  public final RelativeLayout selectionOverlay;

  @NonNull
  public final TextView selectionNumber;

  @NonNull
  public final RelativeLayout pageBackground;

  @NonNull
  public final TextView addItemText;

  private ItemBinding(@NonNull RelativeLayout rootView, @NonNull NativeAdView nativeAdView,
      @NonNull MediaView adMediaView, @NonNull TextView adHeadline, @NonNull TextView adBody,
      @NonNull Button adCallToAction, @NonNull RelativeLayout addItemLayout,
      @NonNull RelativeLayout pageContainer, @NonNull RelativeLayout adContainer,
      @NonNull RelativeLayout pageLayout, @NonNull TextView pageNumber,
      @NonNull RelativeLayout pageDetails, @NonNull ImageView pageImage,
      @NonNull TextView actionButton, @NonNull View dividerLine,
      @NonNull RelativeLayout selectionOverlay, @NonNull TextView selectionNumber,
      @NonNull RelativeLayout pageBackground, @NonNull TextView addItemText) {
    this.rootView = rootView;
    this.nativeAdView = nativeAdView;
    this.adMediaView = adMediaView;
    this.adHeadline = adHeadline;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.addItemLayout = addItemLayout;
    this.pageContainer = pageContainer;
    this.adContainer = adContainer;
    this.pageLayout = pageLayout;
    this.pageNumber = pageNumber;
    this.pageDetails = pageDetails;
    this.pageImage = pageImage;
    this.actionButton = actionButton;
    this.dividerLine = dividerLine;
    this.selectionOverlay = selectionOverlay;
    this.selectionNumber = selectionNumber;
    this.pageBackground = pageBackground;
    this.addItemText = addItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout parameters from a container here; whoever
    // adds it supplies them.
    return bind(inflater.inflate(R.layout.item, null, false));
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    // Eighteen lookups run in field order. id always holds the one being checked, so the failure
    // path reports exactly the first missing view.
    int id;
    missingId: {
      id = R.id.nativeAdView;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.adMediaView;
      MediaView adMediaView = ViewBindings.findChildViewById(rootView, id);
      if (adMediaView == null) {
        break missingId;
      }

      id = R.id.adHeadline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.adBody;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.adCallToAction;
      Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.addItemLayout;
      RelativeLayout addItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (addItemLayout == null) {
        break missingId;
      }

      id = R.id.pageContainer;
      RelativeLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.adContainer;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.pageLayout;
      RelativeLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }

      id = R.id.pageNumber;
      TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      id = R.id.pageDetails;
      RelativeLayout pageDetails = ViewBindings.findChildViewById(rootView, id);
      if (pageDetails == null) {
        break missingId;
      }

      // page_image is the only snake_case id among these lookups; the field is pageImage.
      id = R.id.page_image;
      ImageView pageImage = ViewBindings.findChildViewById(rootView, id);
      if (pageImage == null) {
        break missingId;
      }

      id = R.id.actionButton;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.selectionOverlay;
      RelativeLayout selectionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (selectionOverlay == null) {
        break missingId;
      }

      id = R.id.selectionNumber;
      TextView selectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectionNumber == null) {
        break missingId;
      }

      id = R.id.pageBackground;
      RelativeLayout pageBackground = ViewBindings.findChildViewById(rootView, id);
      if (pageBackground == null) {
        break missingId;
      }

      id = R.id.addItemText;
      TextView addItemText = ViewBindings.findChildViewById(rootView, id);
      if (addItemText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a root of another type throws ClassCastException even
      // after all eighteen children were found.
      return new ItemBinding((RelativeLayout) rootView, nativeAdView, adMediaView, adHeadline,
          adBody, adCallToAction, addItemLayout, pageContainer, adContainer, pageLayout, pageNumber,
          pageDetails, pageImage, actionButton, dividerLine, selectionOverlay, selectionNumber,
          pageBackground, addItemText);
    }
    // Missing ad views fail exactly like missing page views, so a layout without the ad section
    // cannot be bound by this class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
