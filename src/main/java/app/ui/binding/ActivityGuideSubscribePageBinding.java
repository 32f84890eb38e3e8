package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.GuidePageProgressView;
import com.obrevio.views.ShineView;
import com.youth.banner.Banner;

public final class ActivityGuideSubscribePageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner guideBanner;

  @NonNull
  public final GuidePageProgressView guideProgress;

  @NonNull
  public final TextView chooseTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RelativeLayout yearSubRl;

  @NonNull
  public final RelativeLayout weekSubRl;

  @NonNull
  public final TextView restoreTv;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final TextView termsTv;

  @NonNull
  public final LottieAnimationView starLottie;

  @NonNull
  public final ShineView bottomShineView;

  @NonNull
  public final RelativeLayout buyYearRl;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView optionPriceTv;

  @NonNull
  public final TextView trialTv;

  @NonNull
  public final TextView mainPriceTv;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final LottieAnimationView scanLottie;

  @NonNull
  public final LottieAnimationView flyLottie;

  @NonNull
  public final ImageView lockIv;

  @NonNull
  public final ImageView scoreIv;

  private ActivityGuideSubscribePageBinding(@NonNull RelativeLayout rootView,
      @NonNull Banner guideBanner, @NonNull GuidePageProgressView guideProgress,
      @NonNull TextView chooseTv,
      @NonNull ImageView closeIv, @NonNull RelativeLayout yearSubRl,
      @NonNull RelativeLayout weekSubRl, @NonNull TextView restoreTv, @NonNull TextView privacyTv,
      @NonNull TextView termsTv, @NonNull LottieAnimationView starLottie,
      @NonNull ShineView bottomShineView, @NonNull RelativeLayout buyYearRl, @NonNull TextView descTv,
      @NonNull TextView subtitleTv, @NonNull TextView optionPriceTv, @NonNull TextView trialTv,
      @NonNull TextView mainPriceTv, @NonNull TextView headerTv,
      @NonNull LottieAnimationView scanLottie, @NonNull LottieAnimationView flyLottie,
      @NonNull ImageView lockIv, @NonNull ImageView scoreIv) {
    this.rootView = rootView;
    this.guideBanner = guideBanner;
    this.guideProgress = guideProgress;
    this.chooseTv = chooseTv;
    this.closeIv = closeIv;
    this.yearSubRl = yearSubRl;
    this.weekSubRl = weekSubRl;
    this.restoreTv = restoreTv;
    this.privacyTv = privacyTv;
    this.termsTv = termsTv;
    this.starLottie = starLottie;
    this.bottomShineView = bottomShineView;
    this.buyYearRl = buyYearRl;
    this.descTv = descTv;
    this.subtitleTv = subtitleTv;
    this.optionPriceTv = optionPriceTv;
    this.trialTv = trialTv;
    this.mainPriceTv = mainPriceTv;
    this.headerTv = headerTv;
    this.scanLottie = scanLottie;
    this.flyLottie = flyLottie;
    this.lockIv = lockIv;
    this.scoreIv = scoreIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideSubscribePageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_guide_subscribe_page, null, false));
  }

  @NonNull
  public static ActivityGuideSubscribePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideBanner;
      Banner guideBanner = ViewBindings.findChildViewById(rootView, id);
      if (guideBanner == null) {
        break missingId;
      }

      id = R.id.guideProgress;
      GuidePageProgressView guideProgress = ViewBindings.findChildViewById(rootView, id);
      if (guideProgress == null) {
        break missingId;
      }

      id = R.id.chooseTv;
      TextView chooseTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseTv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.year_sub_rl;
      RelativeLayout yearSubRl = ViewBindings.findChildViewById(rootView, id);
      if (yearSubRl == null) {
        break missingId;
      }

      id = R.id.week_sub_rl;
      RelativeLayout weekSubRl = ViewBindings.findChildViewById(rootView, id);
      if (weekSubRl == null) {
        break missingId;
      }

      id = R.id.restore_tv;
      TextView restoreTv = ViewBindings.findChildViewById(rootView, id);
      if (restoreTv == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.terms_tv;
      TextView termsTv = ViewBindings.findChildViewById(rootView, id);
      if (termsTv == null) {
        break missingId;
      }

      id = R.id.starLottie;
      LottieAnimationView starLottie = ViewBindings.findChildViewById(rootView, id);
      if (starLottie == null) {
        break missingId;
      }

      id = R.id.bottomShineView;
      ShineView bottomShineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomShineView == null) {
        break missingId;
      }

      id = R.id.buyYearRl;
      RelativeLayout buyYearRl = ViewBindings.findChildViewById(rootView, id);
      if (buyYearRl == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.subtitleTv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.optionPriceTv;
      TextView optionPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (optionPriceTv == null) {
        break missingId;
      }

      id = R.id.trialTv;
      TextView trialTv = ViewBindings.findChildViewById(rootView, id);
      if (trialTv == null) {
        break missingId;
      }

      id = R.id.mainPriceTv;
      TextView mainPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (mainPriceTv == null) {
        break missingId;
      }

      id = R.id.headerTv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.scanLottie;
      LottieAnimationView scanLottie = ViewBindings.findChildViewById(rootView, id);
      if (scanLottie == null) {
        break missingId;
      }

      id = R.id.flyLottie;
      LottieAnimationView flyLottie = ViewBindings.findChildViewById(rootView, id);
      if (flyLottie == null) {
        break missingId;
      }

      id = R.id.lockIv;
      ImageView lockIv = ViewBindings.findChildViewById(rootView, id);
      if (lockIv == null) {
        break missingId;
      }

      id = R.id.scoreIv;
      ImageView scoreIv = ViewBindings.findChildViewById(rootView, id);
      if (scoreIv == null) {
        break missingId;
      }

      return new ActivityGuideSubscribePageBinding((RelativeLayout) rootView, guideBanner,
          guideProgress, chooseTv, closeIv, yearSubRl, weekSubRl, restoreTv, privacyTv, termsTv,
          starLottie, bottomShineView, buyYearRl, descTv, subtitleTv, optionPriceTv, trialTv,
          mainPriceTv, headerTv, scanLottie, flyLottie, lockIv, scoreIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
