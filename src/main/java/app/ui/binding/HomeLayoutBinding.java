/*
 * Gives callers direct, typed references to the views of the home_layout layout, so they need no
 * id lookups of their own. Control runs from either inflate overload into bind. bind looks up each
 * required view by its id and calls the private constructor only after every lookup has found
 * something, so a binding never exists with a view missing. The first lookup that comes back empty
 * ends bind with a NullPointerException naming that id, and no binding is returned. The root
 * layout can be reached both through getRoot and through the constraintThree field, which refer to
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obrevio.views.BtnStrokeGradient;
import com.obrevio.views.CircleIndicator;
import com.obrevio.views.SizeAdjustingTextView;
import com.obrevio.views.TouchRecyclerView;
import com.youth.banner.Banner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each public field is written once by the constructor and then only read by callers. The fields
 * themselves are final, but the views they point to are ordinary views, so their state can still
 * be changed through these references.
 */
public final class HomeLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it by casting the view it was given,
   * so it is the outermost view of the layout rather than a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final CircleIndicator circleIndicator;

  @NonNull
  public final ConstraintLayout constraintPanel;

  @NonNull
  public final RelativeLayout relativePanel;

  @NonNull
  public final View dividerView;

  /**
   * titleText and sizeTextView both have the SizeAdjustingTextView type but are bound to different
   * ids, title_text and size_text_view, so they are separate views.
   */
  @NonNull
  public final SizeAdjustingTextView titleText;

  /**
   * Holds the LottieAnimationView found under lottie_view. Nothing in this class starts, stops or
   * loads an animation; that is left to callers.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * firstGroup through tenthGroup are ConstraintLayout Group helpers. A Group applies its
   * visibility to every view it references, so setting the visibility of one of these changes
   * several views at once. The Group itself draws nothing.
   */
  @NonNull
  public final Group firstGroup;

  @NonNull
  public final Group secondGroup;

  @NonNull
  public final Group thirdGroup;

  @NonNull
  public final Group fourthGroup;

  @NonNull
  public final Group fifthGroup;

  @NonNull
  public final Group sixthGroup;

  @NonNull
  public final Group seventhGroup;

  @NonNull
  public final Group eighthGroup;

  @NonNull
  public final Group ninthGroup;

  @NonNull
  public final Group tenthGroup;

  /**
   * Three fields share the BtnStrokeGradient type and are found under primary_btn, secondary_btn
   * and tertiary_btn. The field names and the id names differ in suffix, so search the layout by
   * the id when tracing one of them.
   */
  @NonNull
  public final BtnStrokeGradient primaryButton;

  @NonNull
  public final BtnStrokeGradient secondaryButton;

  @NonNull
  public final BtnStrokeGradient tertiaryButton;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final LinearLayout linearOne;

  @NonNull
  public final ImageView imageViewOne;

  @NonNull
  public final ImageView imageViewTwo;

  @NonNull
  public final AppCompatImageView imageFive;

  @NonNull
  public final AppCompatImageView imageSix;

  @NonNull
  public final AppCompatImageView imageSeven;

  @NonNull
  public final AppCompatImageView imageEight;

  @NonNull
  public final AppCompatImageView imageNine;

  @NonNull
  public final AppCompatImageView imageTen;

  @NonNull
  public final AppCompatImageView imageEleven;

  @NonNull
  public final AppCompatImageView imageTwelve;

  @NonNull
  public final AppCompatImageView imageThirteen;

  @NonNull
  public final AppCompatImageView imageFourteen;

  @NonNull
  public final AppCompatImageView imageFifteen;

  @NonNull
  public final AppCompatImageView imageSixteen;

  @NonNull
  public final LinearLayout linearTwo;

  /**
   * linearCompat is a LinearLayoutCompat while its neighbours are LinearLayout. LinearLayoutCompat
   * does not extend LinearLayout, so the declared types here cannot be swapped without changing
   * the layout as well.
   */
  @NonNull
  public final LinearLayoutCompat linearCompat;

  @NonNull
  public final LinearLayout linearThree;

  @NonNull
  public final LinearLayout linearFour;

  @NonNull
  public final LinearLayout linearFive;

  @NonNull
  public final LinearLayout linearSix;

  /**
   * One of two Banner fields. This one is bound to banner_view and mBanner is bound to m_banner,
   * so they are distinct views even though they share a type, and code that drives one does not
   * touch the other.
   */
  @NonNull
  public final Banner bannerView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final RelativeLayout relativeTwo;

  @NonNull
  public final SizeAdjustingTextView sizeTextView;

  @NonNull
  public final AppCompatTextView textTwo;

  @NonNull
  public final RelativeLayout relativeThree;

  @NonNull
  public final RelativeLayout relativeFour;

  /**
   * Not found by id. bind fills it with the root view itself, so it is the same object as rootView
   * and as the value of getRoot. Changes made through any of these references apply to that one
   * view.
   */
  @NonNull
  public final ConstraintLayout constraintThree;

  /**
   * Bound to the id recyclerView and typed as TouchRecyclerView. rvList holds a separate
   * RecyclerView found under rv_list, and since the ids differ, these are two different views.
   */
  @NonNull
  public final TouchRecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearSeven;

  @NonNull
  public final LinearLayout linearEight;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  /**
   * The only SwitchCompat in the binding, found under the id switchView. Its checked state is held
   * by the view, not by this class.
   */
  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final AppCompatTextView textEight;

  @NonNull
  public final AppCompatTextView textNine;

  @NonNull
  public final AppCompatTextView textTen;

  @NonNull
  public final AppCompatTextView textEleven;

  @NonNull
  public final AppCompatTextView textTwelve;

  @NonNull
  public final AppCompatTextView textThirteen;

  @NonNull
  public final AppCompatTextView textFourteen;

  @NonNull
  public final AppCompatTextView textFifteen;

  @NonNull
  public final TextView textSixteen;

  @NonNull
  public final TextView textSeventeen;

  @NonNull
  public final TextView textEighteen;

  @NonNull
  public final AppCompatTextView textNineteen;

  @NonNull
  public final TextView textTwenty;

  @NonNull
  public final TextView textTwentyOne;

  @NonNull
  public final TextView textTwentyTwo;

  @NonNull
  public final AppCompatTextView textTwentyThree;

  @NonNull
  public final TextView textTwentyFour;

  @NonNull
  public final TextView textTwentyFive;

  @NonNull
  public final TextView textTwentySix;

  @NonNull
  public final TextView textTwentySeven;

  @NonNull
  public final TextView textTwentyEight;

  @NonNull
  public final TextView textTwentyNine;

  @NonNull
  public final TextView textThirty;

  /**
   * Typed as RelativeLayout, so the view that the layout gives the id cl_bottom_content must be a
   * RelativeLayout or a subclass. Otherwise the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout clBottomContent;

  @NonNull
  public final ImageView imagePlanB;

  @NonNull
  public final ImageView imagePlanB2;

  @NonNull
  public final ImageView imagePlanB3;

  @NonNull
  public final AppCompatImageView ivAiScanStraightener;

  @NonNull
  public final AppCompatImageView ivBestBatchScanning;

  @NonNull
  public final AppCompatImageView ivEfficientEditingTools;

  @NonNull
  public final ImageView ivTrustStar;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final Banner mBanner;

  @NonNull
  public final LinearLayout rateTitleContent;

  /**
   * Typed as plain RecyclerView, so the lookup under rv_list accepts any RecyclerView or subclass
   * of it.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView titlePlanB;

  @NonNull
  public final TextView titlePlanB2;

  @NonNull
  public final TextView titlePlanB3;

  @NonNull
  public final TextView tvAiScanStraightener;

  @NonNull
  public final TextView tvBestBatchScanning;

  @NonNull
  public final AppCompatTextView tvBestScanApp;

  @NonNull
  public final TextView tvBestScanAppLast;

  @NonNull
  public final TextView tvEfficientEditingTools;

  @NonNull
  public final TextView tvTrustedByMillions;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The parameter order must match the argument list at the end of bind exactly. Many
   * neighbouring parameters share a type, so a swapped pair would still compile and would bind the
   * wrong views.
   */
  private HomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContainer, @NonNull RelativeLayout relativeContainer,
      @NonNull CircleIndicator circleIndicator, @NonNull ConstraintLayout constraintPanel,
      @NonNull RelativeLayout relativePanel, @NonNull View dividerView,
      @NonNull SizeAdjustingTextView titleText, @NonNull LottieAnimationView lottieView,
      @NonNull Group firstGroup, @NonNull Group secondGroup, @NonNull Group thirdGroup,
      @NonNull Group fourthGroup, @NonNull Group fifthGroup, @NonNull Group sixthGroup,
      @NonNull Group seventhGroup, @NonNull Group eighthGroup, @NonNull Group ninthGroup,
      @NonNull Group tenthGroup, @NonNull BtnStrokeGradient primaryButton,
      @NonNull BtnStrokeGradient secondaryButton, @NonNull BtnStrokeGradient tertiaryButton,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatImageView imageThree, @NonNull AppCompatImageView imageFour,
      @NonNull LinearLayout linearOne, @NonNull ImageView imageViewOne,
      @NonNull ImageView imageViewTwo, @NonNull AppCompatImageView imageFive,
      @NonNull AppCompatImageView imageSix, @NonNull AppCompatImageView imageSeven,
      @NonNull AppCompatImageView imageEight, @NonNull AppCompatImageView imageNine,
      @NonNull AppCompatImageView imageTen, @NonNull AppCompatImageView imageEleven,
      @NonNull AppCompatImageView imageTwelve, @NonNull AppCompatImageView imageThirteen,
      @NonNull AppCompatImageView imageFourteen, @NonNull AppCompatImageView imageFifteen,
      @NonNull AppCompatImageView imageSixteen, @NonNull LinearLayout linearTwo,
      @NonNull LinearLayoutCompat linearCompat, @NonNull LinearLayout linearThree,
      @NonNull LinearLayout linearFour, @NonNull LinearLayout linearFive,
      @NonNull LinearLayout linearSix, @NonNull Banner bannerView, @NonNull TextView textOne,
      @NonNull RelativeLayout relativeTwo, @NonNull SizeAdjustingTextView sizeTextView,
      @NonNull AppCompatTextView textTwo, @NonNull RelativeLayout relativeThree,
      @NonNull RelativeLayout relativeFour, @NonNull ConstraintLayout constraintThree,
      @NonNull TouchRecyclerView recyclerView, @NonNull LinearLayout linearSeven,
      @NonNull LinearLayout linearEight, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull TextView textFive, @NonNull TextView textSix, @NonNull SwitchCompat switchView,
      @NonNull TextView textSeven, @NonNull AppCompatTextView textEight,
      @NonNull AppCompatTextView textNine, @NonNull AppCompatTextView textTen,
      @NonNull AppCompatTextView textEleven, @NonNull AppCompatTextView textTwelve,
      @NonNull AppCompatTextView textThirteen, @NonNull AppCompatTextView textFourteen,
      @NonNull AppCompatTextView textFifteen, @NonNull TextView textSixteen,
      @NonNull TextView textSeventeen, @NonNull TextView textEighteen,
      @NonNull AppCompatTextView textNineteen, @NonNull TextView textTwenty,
      @NonNull TextView textTwentyOne, @NonNull TextView textTwentyTwo,
      @NonNull AppCompatTextView textTwentyThree, @NonNull TextView textTwentyFour,
      @NonNull TextView textTwentyFive, @NonNull TextView textTwentySix,
      @NonNull TextView textTwentySeven, @NonNull TextView textTwentyEight,
      @NonNull TextView textTwentyNine, @NonNull TextView textThirty,
      @NonNull RelativeLayout clBottomContent, @NonNull ImageView imagePlanB,
      @NonNull ImageView imagePlanB2, @NonNull ImageView imagePlanB3,
      @NonNull AppCompatImageView ivAiScanStraightener, @NonNull AppCompatImageView ivBestBatchScanning,
      @NonNull AppCompatImageView ivEfficientEditingTools, @NonNull ImageView ivTrustStar,
      @NonNull LinearLayout llScore, @NonNull Banner mBanner,
      @NonNull LinearLayout rateTitleContent, @NonNull RecyclerView rvList,
      @NonNull TextView titlePlanB, @NonNull TextView titlePlanB2, @NonNull TextView titlePlanB3,
      @NonNull TextView tvAiScanStraightener, @NonNull TextView tvBestBatchScanning,
      @NonNull AppCompatTextView tvBestScanApp, @NonNull TextView tvBestScanAppLast,
      @NonNull TextView tvEfficientEditingTools, @NonNull TextView tvTrustedByMillions) {
    // Each assignment copies one parameter into the field of the same name. rootView and
    // constraintThree are stored separately even though bind passes the same object for both.
    this.rootView = rootView;
    this.constraintContainer = constraintContainer;
    this.relativeContainer = relativeContainer;
    this.circleIndicator = circleIndicator;
    this.constraintPanel = constraintPanel;
    this.relativePanel = relativePanel;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.lottieView = lottieView;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.thirdGroup = thirdGroup;
    this.fourthGroup = fourthGroup;
    this.fifthGroup = fifthGroup;
    this.sixthGroup = sixthGroup;
    this.seventhGroup = seventhGroup;
    this.eighthGroup = eighthGroup;
    this.ninthGroup = ninthGroup;
    this.tenthGroup = tenthGroup;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.linearOne = linearOne;
    this.imageViewOne = imageViewOne;
    this.imageViewTwo = imageViewTwo;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.imageEight = imageEight;
    this.imageNine = imageNine;
    this.imageTen = imageTen;
    this.imageEleven = imageEleven;
    this.imageTwelve = imageTwelve;
    this.imageThirteen = imageThirteen;
    this.imageFourteen = imageFourteen;
    this.imageFifteen = imageFifteen;
    this.imageSixteen = imageSixteen;
    this.linearTwo = linearTwo;
    this.linearCompat = linearCompat;
    this.linearThree = linearThree;
    this.linearFour = linearFour;
    this.linearFive = linearFive;
    this.linearSix = linearSix;
    this.bannerView = bannerView;
    this.textOne = textOne;
    this.relativeTwo = relativeTwo;
    this.sizeTextView = sizeTextView;
    this.textTwo = textTwo;
    this.relativeThree = relativeThree;
    this.relativeFour = relativeFour;
    this.constraintThree = constraintThree;
    this.recyclerView = recyclerView;
    this.linearSeven = linearSeven;
    this.linearEight = linearEight;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.switchView = switchView;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.textFourteen = textFourteen;
    this.textFifteen = textFifteen;
    this.textSixteen = textSixteen;
    this.textSeventeen = textSeventeen;
    this.textEighteen = textEighteen;
    this.textNineteen = textNineteen;
    this.textTwenty = textTwenty;
    this.textTwentyOne = textTwentyOne;
    this.textTwentyTwo = textTwentyTwo;
    this.textTwentyThree = textTwentyThree;
    this.textTwentyFour = textTwentyFour;
    this.textTwentyFive = textTwentyFive;
    this.textTwentySix = textTwentySix;
    this.textTwentySeven = textTwentySeven;
    this.textTwentyEight = textTwentyEight;
    this.textTwentyNine = textTwentyNine;
    this.textThirty = textThirty;
    this.clBottomContent = clBottomContent;
    this.imagePlanB = imagePlanB;
    this.imagePlanB2 = imagePlanB2;
    this.imagePlanB3 = imagePlanB3;
    this.ivAiScanStraightener = ivAiScanStraightener;
    this.ivBestBatchScanning = ivBestBatchScanning;
    this.ivEfficientEditingTools = ivEfficientEditingTools;
    this.ivTrustStar = ivTrustStar;
    this.llScore = llScore;
    this.mBanner = mBanner;
    this.rateTitleContent = rateTitleContent;
    this.rvList = rvList;
    this.titlePlanB = titlePlanB;
    this.titlePlanB2 = titlePlanB2;
    this.titlePlanB3 = titlePlanB3;
    this.tvAiScanStraightener = tvAiScanStraightener;
    this.tvBestBatchScanning = tvBestBatchScanning;
    this.tvBestScanApp = tvBestScanApp;
    this.tvBestScanAppLast = tvBestScanAppLast;
    this.tvEfficientEditingTools = tvEfficientEditingTools;
    this.tvTrustedByMillions = tvTrustedByMillions;
  }

  /**
   * Required by ViewBinding. It returns the stored root typed as ConstraintLayout, narrower than
   * the View the interface declares, so callers need no cast to use ConstraintLayout methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent: it passes null and false. The inflated tree is
   * therefore detached, and the root's layout parameters from the XML are not resolved against any
   * parent until a caller adds it somewhere.
   */
  @NonNull
  public static HomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates home_layout and binds it. When attachToParent is true, parent must be non-null,
   * because it receives addView directly below.
   */
  @NonNull
  public static HomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when the caller asked to attach. With true,
    // LayoutInflater.inflate would return the parent instead of the layout's own root, and bind
    // would then cast and search the wrong view. Passing parent still lets the inflater create
    // layout parameters suited to that parent.
    View root = inflater.inflate(R.layout.home_layout, parent, false);
    // Attaching is done as a separate addView after inflation. This way the parent receives the
    // root with the layout parameters produced above, while bind still gets the inflated root
    // rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and null checks happen in bind. If a required id is absent, the exception
    // surfaces from here, after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from a view tree that has already been inflated. rootView must be a
   * ConstraintLayout, because it is cast to that type below. It must also contain a view for every
   * id checked, or a NullPointerException is thrown and nothing is returned.
   */
  @NonNull
  public static HomeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // The labeled block gives one shared exit for every failed lookup. Any break jumps past the
    // return to the code after the block, where id still holds the value of the lookup that
    // failed. The block can only be left normally through its return.
    missingId: {
      // The ids are checked in the fixed order written here, and the first miss stops the method,
      // so only that id is ever reported. For example, if text_three and text_four were both
      // absent, the break after text_three would fire and text_four would never be looked up.
      id = R.id.constraint_container;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns the match cast to the declared local type. A view of another type under this id
      // therefore fails with a ClassCastException here rather than returning null.
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = R.id.relative_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      CircleIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.constraint_panel;
      ConstraintLayout constraintPanel = ViewBindings.findChildViewById(rootView, id);
      if (constraintPanel == null) {
        break missingId;
      }

      id = R.id.relative_panel;
      RelativeLayout relativePanel = ViewBindings.findChildViewById(rootView, id);
      if (relativePanel == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      SizeAdjustingTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // Groups are looked up like ordinary views, because a Group is itself a View in the
      // ConstraintLayout hierarchy. A missing Group stops binding just as a missing TextView
      // would.
      id = R.id.first_group;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.second_group;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = R.id.third_group;
      Group thirdGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdGroup == null) {
        break missingId;
      }

      id = R.id.fourth_group;
      Group fourthGroup = ViewBindings.findChildViewById(rootView, id);
      if (fourthGroup == null) {
        break missingId;
      }

      id = R.id.fifth_group;
      Group fifthGroup = ViewBindings.findChildViewById(rootView, id);
      if (fifthGroup == null) {
        break missingId;
      }

      id = R.id.sixth_group;
      Group sixthGroup = ViewBindings.findChildViewById(rootView, id);
      if (sixthGroup == null) {
        break missingId;
      }

      id = R.id.seventh_group;
      Group seventhGroup = ViewBindings.findChildViewById(rootView, id);
      if (seventhGroup == null) {
        break missingId;
      }

      id = R.id.eighth_group;
      Group eighthGroup = ViewBindings.findChildViewById(rootView, id);
      if (eighthGroup == null) {
        break missingId;
      }

      id = R.id.ninth_group;
      Group ninthGroup = ViewBindings.findChildViewById(rootView, id);
      if (ninthGroup == null) {
        break missingId;
      }

      id = R.id.tenth_group;
      Group tenthGroup = ViewBindings.findChildViewById(rootView, id);
      if (tenthGroup == null) {
        break missingId;
      }

      id = R.id.primary_btn;
      BtnStrokeGradient primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_btn;
      BtnStrokeGradient secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.tertiary_btn;
      BtnStrokeGradient tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = R.id.image_one;
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_two;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.image_three;
      AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.image_four;
      AppCompatImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.linear_one;
      LinearLayout linearOne = ViewBindings.findChildViewById(rootView, id);
      if (linearOne == null) {
        break missingId;
      }

      id = R.id.image_view_one;
      ImageView imageViewOne = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOne == null) {
        break missingId;
      }

      id = R.id.image_view_two;
      ImageView imageViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTwo == null) {
        break missingId;
      }

      id = R.id.image_five;
      AppCompatImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.image_six;
      AppCompatImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = R.id.image_seven;
      AppCompatImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = R.id.image_eight;
      AppCompatImageView imageEight = ViewBindings.findChildViewById(rootView, id);
      if (imageEight == null) {
        break missingId;
      }

      id = R.id.image_nine;
      AppCompatImageView imageNine = ViewBindings.findChildViewById(rootView, id);
      if (imageNine == null) {
        break missingId;
      }

      id = R.id.image_ten;
      AppCompatImageView imageTen = ViewBindings.findChildViewById(rootView, id);
      if (imageTen == null) {
        break missingId;
      }

      id = R.id.image_eleven;
      AppCompatImageView imageEleven = ViewBindings.findChildViewById(rootView, id);
      if (imageEleven == null) {
        break missingId;
      }

      id = R.id.image_twelve;
      AppCompatImageView imageTwelve = ViewBindings.findChildViewById(rootView, id);
      if (imageTwelve == null) {
        break missingId;
      }

      id = R.id.image_thirteen;
      AppCompatImageView imageThirteen = ViewBindings.findChildViewById(rootView, id);
      if (imageThirteen == null) {
        break missingId;
      }

      id = R.id.image_fourteen;
      AppCompatImageView imageFourteen = ViewBindings.findChildViewById(rootView, id);
      if (imageFourteen == null) {
        break missingId;
      }

      id = R.id.image_fifteen;
      AppCompatImageView imageFifteen = ViewBindings.findChildViewById(rootView, id);
      if (imageFifteen == null) {
        break missingId;
      }

      id = R.id.image_sixteen;
      AppCompatImageView imageSixteen = ViewBindings.findChildViewById(rootView, id);
      if (imageSixteen == null) {
        break missingId;
      }

      id = R.id.linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.linearCompat;
      LinearLayoutCompat linearCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearCompat == null) {
        break missingId;
      }

      id = R.id.linear_three;
      LinearLayout linearThree = ViewBindings.findChildViewById(rootView, id);
      if (linearThree == null) {
        break missingId;
      }

      id = R.id.linear_four;
      LinearLayout linearFour = ViewBindings.findChildViewById(rootView, id);
      if (linearFour == null) {
        break missingId;
      }

      id = R.id.linear_five;
      LinearLayout linearFive = ViewBindings.findChildViewById(rootView, id);
      if (linearFive == null) {
        break missingId;
      }

      id = R.id.linear_six;
      LinearLayout linearSix = ViewBindings.findChildViewById(rootView, id);
      if (linearSix == null) {
        break missingId;
      }

      id = R.id.banner_view;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.relative_two;
      RelativeLayout relativeTwo = ViewBindings.findChildViewById(rootView, id);
      if (relativeTwo == null) {
        break missingId;
      }

      id = R.id.size_text_view;
      SizeAdjustingTextView sizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sizeTextView == null) {
        break missingId;
      }

      id = R.id.text_two;
      AppCompatTextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.relative_three;
      RelativeLayout relativeThree = ViewBindings.findChildViewById(rootView, id);
      if (relativeThree == null) {
        break missingId;
      }

      id = R.id.relative_four;
      RelativeLayout relativeFour = ViewBindings.findChildViewById(rootView, id);
      if (relativeFour == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself fills this slot, cast to ConstraintLayout.
      // If rootView is not a ConstraintLayout, this cast throws a ClassCastException before any id
      // further down is examined.
      ConstraintLayout constraintThree = (ConstraintLayout) rootView;

      // Lookups resume after the root assignment. At this point id still holds the value from
      // relative_four, which is harmless because it is overwritten before the next null check.
      id = R.id.recyclerView;
      TouchRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.linear_seven;
      LinearLayout linearSeven = ViewBindings.findChildViewById(rootView, id);
      if (linearSeven == null) {
        break missingId;
      }

      id = R.id.linear_eight;
      LinearLayout linearEight = ViewBindings.findChildViewById(rootView, id);
      if (linearEight == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.text_five;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.text_six;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.switchView;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.text_seven;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.text_eight;
      AppCompatTextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.text_nine;
      AppCompatTextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = R.id.text_ten;
      AppCompatTextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = R.id.text_eleven;
      AppCompatTextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = R.id.text_twelve;
      AppCompatTextView textTwelve = ViewBindings.findChildViewById(rootView, id);
      if (textTwelve == null) {
        break missingId;
      }

      id = R.id.text_thirteen;
      AppCompatTextView textThirteen = ViewBindings.findChildViewById(rootView, id);
      if (textThirteen == null) {
        break missingId;
      }

      id = R.id.text_fourteen;
      AppCompatTextView textFourteen = ViewBindings.findChildViewById(rootView, id);
      if (textFourteen == null) {
        break missingId;
      }

      id = R.id.text_fifteen;
      AppCompatTextView textFifteen = ViewBindings.findChildViewById(rootView, id);
      if (textFifteen == null) {
        break missingId;
      }

      id = R.id.text_sixteen;
      TextView textSixteen = ViewBindings.findChildViewById(rootView, id);
      if (textSixteen == null) {
        break missingId;
      }

      id = R.id.text_seventeen;
      TextView textSeventeen = ViewBindings.findChildViewById(rootView, id);
      if (textSeventeen == null) {
        break missingId;
      }

      id = R.id.text_eighteen;
      TextView textEighteen = ViewBindings.findChildViewById(rootView, id);
      if (textEighteen == null) {
        break missingId;
      }

      id = R.id.text_nineteen;
      AppCompatTextView textNineteen = ViewBindings.findChildViewById(rootView, id);
      if (textNineteen == null) {
        break missingId;
      }

      id = R.id.text_twenty;
      TextView textTwenty = ViewBindings.findChildViewById(rootView, id);
      if (textTwenty == null) {
        break missingId;
      }

      id = R.id.text_twenty_one;
      TextView textTwentyOne = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyOne == null) {
        break missingId;
      }

      id = R.id.text_twenty_two;
      TextView textTwentyTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyTwo == null) {
        break missingId;
      }

      id = R.id.text_twenty_three;
      AppCompatTextView textTwentyThree = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyThree == null) {
        break missingId;
      }

      id = R.id.text_twenty_four;
      TextView textTwentyFour = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyFour == null) {
        break missingId;
      }

      id = R.id.text_twenty_five;
      TextView textTwentyFive = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyFive == null) {
        break missingId;
      }

      id = R.id.text_twenty_six;
      TextView textTwentySix = ViewBindings.findChildViewById(rootView, id);
      if (textTwentySix == null) {
        break missingId;
      }

      id = R.id.text_twenty_seven;
      TextView textTwentySeven = ViewBindings.findChildViewById(rootView, id);
      if (textTwentySeven == null) {
        break missingId;
      }

      id = R.id.text_twenty_eight;
      TextView textTwentyEight = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyEight == null) {
        break missingId;
      }

      id = R.id.text_twenty_nine;
      TextView textTwentyNine = ViewBindings.findChildViewById(rootView, id);
      if (textTwentyNine == null) {
        break missingId;
      }

      id = R.id.text_thirty;
      TextView textThirty = ViewBindings.findChildViewById(rootView, id);
      if (textThirty == null) {
        break missingId;
      }

      id = R.id.cl_bottom_content;
      RelativeLayout clBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContent == null) {
        break missingId;
      }

      id = R.id.image_plan_b;
      ImageView imagePlanB = ViewBindings.findChildViewById(rootView, id);
      if (imagePlanB == null) {
        break missingId;
      }

      id = R.id.image_plan_b2;
      ImageView imagePlanB2 = ViewBindings.findChildViewById(rootView, id);
      if (imagePlanB2 == null) {
        break missingId;
      }

      id = R.id.image_plan_b3;
      ImageView imagePlanB3 = ViewBindings.findChildViewById(rootView, id);
      if (imagePlanB3 == null) {
        break missingId;
      }

      id = R.id.iv_ai_scan_straightener;
      AppCompatImageView ivAiScanStraightener = ViewBindings.findChildViewById(rootView, id);
      if (ivAiScanStraightener == null) {
        break missingId;
      }

      id = R.id.iv_best_batch_scanning;
      AppCompatImageView ivBestBatchScanning = ViewBindings.findChildViewById(rootView, id);
      if (ivBestBatchScanning == null) {
        break missingId;
      }

      id = R.id.iv_efficient_editing_tools;
      AppCompatImageView ivEfficientEditingTools = ViewBindings.findChildViewById(rootView, id);
      if (ivEfficientEditingTools == null) {
        break missingId;
      }

      id = R.id.iv_trust_star;
      ImageView ivTrustStar = ViewBindings.findChildViewById(rootView, id);
      if (ivTrustStar == null) {
        break missingId;
      }

      id = R.id.ll_score;
      LinearLayout llScore = ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      // m_banner is checked separately from banner_view above. A layout that provides banner_view
      // but not m_banner therefore still fails here.
      id = R.id.m_banner;
      Banner mBanner = ViewBindings.findChildViewById(rootView, id);
      if (mBanner == null) {
        break missingId;
      }

      id = R.id.rate_title_content;
      LinearLayout rateTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (rateTitleContent == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.title_plan_b;
      TextView titlePlanB = ViewBindings.findChildViewById(rootView, id);
      if (titlePlanB == null) {
        break missingId;
      }

      id = R.id.title_plan_b2;
      TextView titlePlanB2 = ViewBindings.findChildViewById(rootView, id);
      if (titlePlanB2 == null) {
        break missingId;
      }

      id = R.id.title_plan_b3;
      TextView titlePlanB3 = ViewBindings.findChildViewById(rootView, id);
      if (titlePlanB3 == null) {
        break missingId;
      }

      id = R.id.tv_ai_scan_straightener;
      TextView tvAiScanStraightener = ViewBindings.findChildViewById(rootView, id);
      if (tvAiScanStraightener == null) {
        break missingId;
      }

      id = R.id.tv_best_batch_scanning;
      TextView tvBestBatchScanning = ViewBindings.findChildViewById(rootView, id);
      if (tvBestBatchScanning == null) {
        break missingId;
      }

      id = R.id.tv_best_scan_app;
      AppCompatTextView tvBestScanApp = ViewBindings.findChildViewById(rootView, id);
      if (tvBestScanApp == null) {
        break missingId;
      }

      id = R.id.tv_best_scan_app_last;
      TextView tvBestScanAppLast = ViewBindings.findChildViewById(rootView, id);
      if (tvBestScanAppLast == null) {
        break missingId;
      }

      id = R.id.tv_efficient_editing_tools;
      TextView tvEfficientEditingTools = ViewBindings.findChildViewById(rootView, id);
      if (tvEfficientEditingTools == null) {
        break missingId;
      }

      // Last check in the sequence. Reaching the return below means every lookup above found a
      // view.
      id = R.id.tv_trusted_by_millions;
      TextView tvTrustedByMillions = ViewBindings.findChildViewById(rootView, id);
      if (tvTrustedByMillions == null) {
        break missingId;
      }

      // Every local passed here is non-null, because each was checked before control could reach
      // this line. The argument order must match the constructor parameters one for one.
      // constraintThree and the first argument are the same root object.
      return new HomeLayoutBinding((ConstraintLayout) rootView, constraintContainer,
          relativeContainer, circleIndicator, constraintPanel, relativePanel, dividerView, titleText,
          lottieView, firstGroup, secondGroup, thirdGroup, fourthGroup, fifthGroup, sixthGroup,
          seventhGroup, eighthGroup, ninthGroup, tenthGroup, primaryButton, secondaryButton,
          tertiaryButton, imageOne, imageTwo, imageThree, imageFour, linearOne, imageViewOne,
          imageViewTwo, imageFive, imageSix, imageSeven, imageEight, imageNine, imageTen,
          imageEleven, imageTwelve, imageThirteen, imageFourteen, imageFifteen, imageSixteen,
          linearTwo, linearCompat, linearThree, linearFour, linearFive, linearSix, bannerView,
          textOne, relativeTwo, sizeTextView, textTwo, relativeThree, relativeFour, constraintThree,
          recyclerView, linearSeven, linearEight, textThree, textFour, textFive, textSix, switchView,
          textSeven, textEight, textNine, textTen, textEleven, textTwelve, textThirteen,
          textFourteen, textFifteen, textSixteen, textSeventeen, textEighteen, textNineteen,
          textTwenty, textTwentyOne, textTwentyTwo, textTwentyThree, textTwentyFour, textTwentyFive,
          textTwentySix, textTwentySeven, textTwentyEight, textTwentyNine, textThirty,
          clBottomContent, imagePlanB, imagePlanB2, imagePlanB3, ivAiScanStraightener,
          ivBestBatchScanning, ivEfficientEditingTools, ivTrustStar, llScore, mBanner,
          rateTitleContent, rvList, titlePlanB, titlePlanB2, titlePlanB3, tvAiScanStraightener,
          tvBestBatchScanning, tvBestScanApp, tvBestScanAppLast, tvEfficientEditingTools,
          tvTrustedByMillions);
    }
    // Reached only through a break, with id holding the value of the failed lookup.
    // getResourceName turns it into the full "package:id/name" form; for example, the name ends in
    // id/text_five when text_five is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers of bind and inflate never receive a
    // partly filled binding. The message carries only the first missing id, so after adding it to
    // the layout, later missing ids appear one run at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
