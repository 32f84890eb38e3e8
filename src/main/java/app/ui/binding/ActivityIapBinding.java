package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.tinyscanfree.R;

public final class ActivityIapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RecyclerView featureList;

  @NonNull
  public final RelativeLayout planLayout;

  @NonNull
  public final RelativeLayout buyRl;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView lifetimePriceText;

  @NonNull
  public final TextView yearPriceText;

  @NonNull
  public final TextView monthPriceText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final RelativeLayout lifetimeRl;

  @NonNull
  public final RelativeLayout monthRl;

  @NonNull
  public final RelativeLayout yearRl;

  @NonNull
  public final TextView lifetimeTab;

  @NonNull
  public final TextView monthTab;

  @NonNull
  public final TextView yearTab;

  @NonNull
  public final RelativeLayout featureRl;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout premiumColumn;

  @NonNull
  public final TextView highlightText;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView payTipText;

  @NonNull
  public final TextView trialText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView restoreText;

  @NonNull
  public final TextView yearTitle;

  @NonNull
  public final TextView monthTitle;

  @NonNull
  public final TextView yearMonthlyPriceText;

  @NonNull
  public final TextView monthMonthlyPriceText;

  @NonNull
  public final TextView lifetimeTitle;

  private ActivityIapBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager viewPager,
      @NonNull RecyclerView featureList, @NonNull RelativeLayout planLayout,
      @NonNull RelativeLayout buyRl, @NonNull TextView buyText, @NonNull TextView lifetimePriceText,
      @NonNull TextView yearPriceText, @NonNull TextView monthPriceText, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout cancelRl, @NonNull RelativeLayout lifetimeRl,
      @NonNull RelativeLayout monthRl, @NonNull RelativeLayout yearRl,
      @NonNull TextView lifetimeTab, @NonNull TextView monthTab, @NonNull TextView yearTab,
      @NonNull RelativeLayout featureRl, @NonNull RelativeLayout topLayout,
      @NonNull RelativeLayout premiumColumn, @NonNull TextView highlightText,
      @NonNull RelativeLayout bottomLayout, @NonNull TextView payTipText,
      @NonNull TextView trialText, @NonNull TextView titleText, @NonNull TextView privacyText,
      @NonNull TextView restoreText, @NonNull TextView yearTitle, @NonNull TextView monthTitle,
      @NonNull TextView yearMonthlyPriceText, @NonNull TextView monthMonthlyPriceText,
      @NonNull TextView lifetimeTitle) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.featureList = featureList;
    this.planLayout = planLayout;
    this.buyRl = buyRl;
    this.buyText = buyText;
    this.lifetimePriceText = lifetimePriceText;
    this.yearPriceText = yearPriceText;
    this.monthPriceText = monthPriceText;
    this.toolbar = toolbar;
    this.cancelRl = cancelRl;
    this.lifetimeRl = lifetimeRl;
    this.monthRl = monthRl;
    this.yearRl = yearRl;
    this.lifetimeTab = lifetimeTab;
    this.monthTab = monthTab;
    this.yearTab = yearTab;
    this.featureRl = featureRl;
    this.topLayout = topLayout;
    this.premiumColumn = premiumColumn;
    this.highlightText = highlightText;
    this.bottomLayout = bottomLayout;
    this.payTipText = payTipText;
    this.trialText = trialText;
    this.titleText = titleText;
    this.privacyText = privacyText;
    this.restoreText = restoreText;
    this.yearTitle = yearTitle;
    this.monthTitle = monthTitle;
    this.yearMonthlyPriceText = yearMonthlyPriceText;
    this.monthMonthlyPriceText = monthMonthlyPriceText;
    this.lifetimeTitle = lifetimeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_iap, null, false));
  }

  @NonNull
  public static ActivityIapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.featureList;
      RecyclerView featureList = ViewBindings.findChildViewById(rootView, id);
      if (featureList == null) {
        break missingId;
      }

      id = R.id.planLayout;
      RelativeLayout planLayout = ViewBindings.findChildViewById(rootView, id);
      if (planLayout == null) {
        break missingId;
      }

      id = R.id.buy_rl;
      RelativeLayout buyRl = ViewBindings.findChildViewById(rootView, id);
      if (buyRl == null) {
        break missingId;
      }

      id = R.id.buyText;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.lifetimePriceText;
      TextView lifetimePriceText = ViewBindings.findChildViewById(rootView, id);
      if (lifetimePriceText == null) {
        break missingId;
      }

      id = R.id.yearPriceText;
      TextView yearPriceText = ViewBindings.findChildViewById(rootView, id);
      if (yearPriceText == null) {
        break missingId;
      }

      id = R.id.monthPriceText;
      TextView monthPriceText = ViewBindings.findChildViewById(rootView, id);
      if (monthPriceText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.cancel_rl;
      RelativeLayout cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.lifetime_rl;
      RelativeLayout lifetimeRl = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeRl == null) {
        break missingId;
      }

      id = R.id.month_rl;
      RelativeLayout monthRl = ViewBindings.findChildViewById(rootView, id);
      if (monthRl == null) {
        break missingId;
      }

      id = R.id.year_rl;
      RelativeLayout yearRl = ViewBindings.findChildViewById(rootView, id);
      if (yearRl == null) {
        break missingId;
      }

      id = R.id.lifetimeTab;
      TextView lifetimeTab = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeTab == null) {
        break missingId;
      }

      id = R.id.monthTab;
      TextView monthTab = ViewBindings.findChildViewById(rootView, id);
      if (monthTab == null) {
        break missingId;
      }

      id = R.id.yearTab;
      TextView yearTab = ViewBindings.findChildViewById(rootView, id);
      if (yearTab == null) {
        break missingId;
      }

      id = R.id.featureRl;
      RelativeLayout featureRl = ViewBindings.findChildViewById(rootView, id);
      if (featureRl == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.premiumColumn;
      RelativeLayout premiumColumn = ViewBindings.findChildViewById(rootView, id);
      if (premiumColumn == null) {
        break missingId;
      }

      id = R.id.highlightText;
      TextView highlightText = ViewBindings.findChildViewById(rootView, id);
      if (highlightText == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.payTipText;
      TextView payTipText = ViewBindings.findChildViewById(rootView, id);
      if (payTipText == null) {
        break missingId;
      }

      id = R.id.trialText;
      TextView trialText = ViewBindings.findChildViewById(rootView, id);
      if (trialText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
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

      id = R.id.yearTitle;
      TextView yearTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearTitle == null) {
        break missingId;
      }

      id = R.id.monthTitle;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      id = R.id.yearMonthlyPriceText;
      TextView yearMonthlyPriceText = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthlyPriceText == null) {
        break missingId;
      }

      id = R.id.monthMonthlyPriceText;
      TextView monthMonthlyPriceText = ViewBindings.findChildViewById(rootView, id);
      if (monthMonthlyPriceText == null) {
        break missingId;
      }

      id = R.id.lifetimeTitle;
      TextView lifetimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeTitle == null) {
        break missingId;
      }

      return new ActivityIapBinding((RelativeLayout) rootView, viewPager, featureList, planLayout,
          buyRl, buyText, lifetimePriceText, yearPriceText, monthPriceText, toolbar, cancelRl,
          lifetimeRl, monthRl, yearRl, lifetimeTab, monthTab, yearTab, featureRl, topLayout,
          premiumColumn, highlightText, bottomLayout, payTipText, trialText, titleText, privacyText,
          restoreText, yearTitle, monthTitle, yearMonthlyPriceText, monthMonthlyPriceText,
          lifetimeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
