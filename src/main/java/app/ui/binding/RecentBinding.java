/*
 * Exposes the recent layout, rooted at a RelativeLayout, as one binding object with twenty typed
 * child references: a document RecyclerView, selection controls, banner texts, image views and
 * several layouts. bind looks each one up by ID in a fixed order and constructs the binding only
 * if every lookup succeeds; otherwise it throws a NullPointerException that names the first
 * missing ID. inflate creates the tree without a parent and delegates to bind. The fields are
 * public and final, so callers read and configure the views directly; the binding keeps no other
 * state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class RecentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelSelectButton;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final ImageView emptyGif;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RecyclerView docRecyclerView;

  @NonNull
  public final TextView selectButton;

  @NonNull
  public final TextView bannerPriceText;

  @NonNull
  public final TextView bannerTitleText;

  @NonNull
  public final ImageView questionnaireGif;

  @NonNull
  public final RelativeLayout greenScanEntry;

  @NonNull
  public final RelativeLayout aiFloatLayout;

  @NonNull
  public final ImageView aiFloatClose;

  @NonNull
  public final RelativeLayout watchAdsLayout;

  @NonNull
  public final RelativeLayout unlockLimitsLayout;

  @NonNull
  public final ImageView watchAdsIcon;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final TextView selectedCountText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView headerTitleText;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Private and reached only from bind after all twenty lookups succeed. The parameter order must
   * match the call in bind exactly; because many parameters share a type (TextView,
   * RelativeLayout, ImageView), swapping two of the same type still compiles but wires fields to
   * the wrong views.
   */
  private RecentBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelSelectButton,
      @NonNull RelativeLayout bannerLayout, @NonNull ImageView emptyGif,
      @NonNull ImageView emptyImage, @NonNull RecyclerView docRecyclerView,
      @NonNull TextView selectButton, @NonNull TextView bannerPriceText,
      @NonNull TextView bannerTitleText, @NonNull ImageView questionnaireGif,
      @NonNull RelativeLayout greenScanEntry, @NonNull RelativeLayout aiFloatLayout,
      @NonNull ImageView aiFloatClose, @NonNull RelativeLayout watchAdsLayout,
      @NonNull RelativeLayout unlockLimitsLayout, @NonNull ImageView watchAdsIcon,
      @NonNull TextView selectAllText, @NonNull TextView selectedCountText,
      @NonNull RelativeLayout headerLayout, @NonNull TextView headerTitleText,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.cancelSelectButton = cancelSelectButton;
    this.bannerLayout = bannerLayout;
    this.emptyGif = emptyGif;
    this.emptyImage = emptyImage;
    this.docRecyclerView = docRecyclerView;
    this.selectButton = selectButton;
    this.bannerPriceText = bannerPriceText;
    this.bannerTitleText = bannerTitleText;
    this.questionnaireGif = questionnaireGif;
    this.greenScanEntry = greenScanEntry;
    this.aiFloatLayout = aiFloatLayout;
    this.aiFloatClose = aiFloatClose;
    this.watchAdsLayout = watchAdsLayout;
    this.unlockLimitsLayout = unlockLimitsLayout;
    this.watchAdsIcon = watchAdsIcon;
    this.selectAllText = selectAllText;
    this.selectedCountText = selectedCountText;
    this.headerLayout = headerLayout;
    this.headerTitleText = headerTitleText;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the binding's root comes back detached, and its
    // XML layout_ attributes are not turned into LayoutParams until the caller attaches it
    // somewhere.
    return bind(inflater.inflate(R.layout.recent, null, false));
  }

  @NonNull
  public static RecentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the labeled block is left by break it still
    // holds the ID that failed. For example, if the first four views exist but
    // R.id.docRecyclerView is absent, the message names docRecyclerView and the fifteen later IDs
    // are never searched.
    int id;
    missingId: {
      // The field name cancelSelectButton does not follow the layout ID chancel_tv_download.
      // Likewise selectButton, questionnaireGif, greenScanEntry, aiFloatLayout, aiFloatClose and
      // others below have names unrelated to their IDs, so searching the layout by field name will
      // not find them.
      id = R.id.chancel_tv_download;
      TextView cancelSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelSelectButton == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.emptyGif;
      ImageView emptyGif = ViewBindings.findChildViewById(rootView, id);
      if (emptyGif == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.docRecyclerView;
      // The generic return of findChildViewById is cast to RecyclerView at this assignment, so a
      // different view class under docRecyclerView fails with ClassCastException before the null
      // check runs.
      RecyclerView docRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (docRecyclerView == null) {
        break missingId;
      }

      id = R.id.s_tv_download;
      TextView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.bannerPriceText;
      TextView bannerPriceText = ViewBindings.findChildViewById(rootView, id);
      if (bannerPriceText == null) {
        break missingId;
      }

      id = R.id.bannerTitleText;
      TextView bannerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitleText == null) {
        break missingId;
      }

      id = R.id.q_gif;
      ImageView questionnaireGif = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireGif == null) {
        break missingId;
      }

      // The ID is used exactly as declared in R; the binding depends only on a view with this ID
      // existing as a RelativeLayout inside the root.
      id = R.id.id_7f090572;
      RelativeLayout greenScanEntry = ViewBindings.findChildViewById(rootView, id);
      if (greenScanEntry == null) {
        break missingId;
      }

      id = R.id.ll_ai;
      RelativeLayout aiFloatLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiFloatLayout == null) {
        break missingId;
      }

      id = R.id.iv_delect;
      ImageView aiFloatClose = ViewBindings.findChildViewById(rootView, id);
      if (aiFloatClose == null) {
        break missingId;
      }

      id = R.id.rl_watch_ads;
      RelativeLayout watchAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchAdsLayout == null) {
        break missingId;
      }

      id = R.id.rl_unlock_limits_now;
      RelativeLayout unlockLimitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLimitsLayout == null) {
        break missingId;
      }

      id = R.id.watchAdsIcon;
      ImageView watchAdsIcon = ViewBindings.findChildViewById(rootView, id);
      if (watchAdsIcon == null) {
        break missingId;
      }

      id = R.id.tv_selectall;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.selectedCountText;
      TextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.headerTitleText;
      TextView headerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleText == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Only after every child has been found is the root cast to RelativeLayout, so a layout with
      // a root of another type survives all twenty searches and then fails with
      // ClassCastException.
      return new RecentBinding((RelativeLayout) rootView, cancelSelectButton, bannerLayout,
          emptyGif, emptyImage, docRecyclerView, selectButton, bannerPriceText, bannerTitleText,
          questionnaireGif, greenScanEntry, aiFloatLayout, aiFloatClose, watchAdsLayout,
          unlockLimitsLayout, watchAdsIcon, selectAllText, selectedCountText, headerLayout,
          headerTitleText, titleLayout);
    }
    // getResourceName yields the full package:type/entry name of the ID, so the message identifies
    // the missing view even though only its integer ID was kept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
