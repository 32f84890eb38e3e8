/*
 * Holds typed references to the children of one inflated layout whose root is a ConstraintLayout.
 * Either inflate overload builds the view tree from a layout resource and hands its root to bind.
 * bind looks up each required child by id and builds the binding only if every lookup succeeds;
 * otherwise it throws a NullPointerException naming the first id it could not find. Every view
 * field is final and set once in the private constructor, so an instance always refers to one
 * fixed view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.TouchViewPager;
import com.youth.banner.indicator.CircleIndicator;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

public final class BannerPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleIndicator bannerCoverCircleIndicator;

  @NonNull
  public final AppCompatImageView bannerCoverImage;

  @NonNull
  public final TouchViewPager bannerCoverPager;

  @NonNull
  public final AppCompatTextView categoryNameText;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * cancelButton holds the view found under id supportNotnow, and confirmButton holds the one
   * under supportThankyou, so the field names do not match their ids; go by the ids in bind when
   * matching fields to the layout.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * indicator and viewPager are separate views from bannerCoverCircleIndicator and
   * bannerCoverPager, each looked up under its own id, so the layout carries two indicator and
   * pager pairs.
   */
  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final TouchViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private BannerPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleIndicator bannerCoverCircleIndicator,
      @NonNull AppCompatImageView bannerCoverImage, @NonNull TouchViewPager bannerCoverPager,
      @NonNull AppCompatTextView categoryNameText, @NonNull AppCompatTextView nameText,
      @NonNull TextView cancelButton, @NonNull TextView closeButton,
      @NonNull TextView confirmButton, @NonNull CircleIndicator indicator,
      @NonNull TouchViewPager viewPager) {
    this.rootView = rootView;
    this.bannerCoverCircleIndicator = bannerCoverCircleIndicator;
    this.bannerCoverImage = bannerCoverImage;
    this.bannerCoverPager = bannerCoverPager;
    this.categoryNameText = categoryNameText;
    this.nameText = nameText;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until someone
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets the inflater use parent for the root's
    // layout params while keeping attachment optional. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(2131492982, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after the root has been attached, so a missing child throws while root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static BannerPagerBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error below.
    int id;
    // The first null lookup leaves this labelled block by break, so id always holds the id that
    // failed. Lookups run in field order, so when several children are missing, the earliest one
    // in this order is the one reported.
    missingId: {
      id = R.id.banner_cover_circleIndicator;
      CircleIndicator bannerCoverCircleIndicator = ViewBindings.findChildViewById(rootView, R.id.banner_cover_circleIndicator);
      if (bannerCoverCircleIndicator == null) {
        break missingId;
      }

      id = R.id.banner_cover_image;
      AppCompatImageView bannerCoverImage = ViewBindings.findChildViewById(rootView, R.id.banner_cover_image);
      if (bannerCoverImage == null) {
        break missingId;
      }

      id = R.id.banner_cover_pager;
      TouchViewPager bannerCoverPager = ViewBindings.findChildViewById(rootView, R.id.banner_cover_pager);
      if (bannerCoverPager == null) {
        break missingId;
      }

      id = R.id.category_name_text;
      AppCompatTextView categoryNameText = ViewBindings.findChildViewById(rootView, R.id.category_name_text);
      if (categoryNameText == null) {
        break missingId;
      }

      id = R.id.name_text;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, R.id.name_text);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.supportNotnow;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, R.id.supportNotnow);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.supportThankyou;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, R.id.supportThankyou);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      TouchViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups pass; a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new BannerPagerBinding((ConstraintLayout) rootView, bannerCoverCircleIndicator,
          bannerCoverImage, bannerCoverPager, categoryNameText, nameText, cancelButton, closeButton,
          confirmButton, indicator, viewPager);
    }
    // getResourceName turns the int id into its full package:type/entry name, for example a string
    // ending in "id/name_text". It throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
