/*
 * Binds the activity_subs layout to thirty-three typed child views under a LinearLayout root.
 * inflate produces the tree with no parent and delegates to bind, which resolves every id in the
 * order the fields are declared. bind stops at the first id that is not found and throws a
 * NullPointerException carrying that id's resource name. Only a fully resolved tree reaches the
 * private constructor, so every public field of a returned binding is non-null and fixed for its
 * lifetime.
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

/**
 * Attaches no listeners and sets no values; it only hands out references to views found under the
 * root.
 */
public final class ActivitySubsBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to it. getRoot returns the same object that was
   * passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up from iv_subs_back, the only snake_case id in this layout, so a missing-view message
   * shows that spelling rather than the field name.
   */
  @NonNull
  public final ImageView ivSubsBack;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView giftDaysText;

  @NonNull
  public final RelativeLayout giftLayout;

  /**
   * Each of the six Layout fields from androidBaseLayout to androidAdd100Layout has a matching
   * ExpText TextView. Both views of a pair are required, so dropping one from the layout makes
   * bind throw even if its partner is present.
   */
  @NonNull
  public final RelativeLayout androidBaseLayout;

  @NonNull
  public final RelativeLayout iosBaseLayout;

  @NonNull
  public final TextView iosBaseExpText;

  @NonNull
  public final TextView androidBaseExpText;

  @NonNull
  public final RelativeLayout iosAdd10Layout;

  @NonNull
  public final TextView iosAdd10ExpText;

  @NonNull
  public final RelativeLayout androidAdd10Layout;

  @NonNull
  public final TextView androidAdd10ExpText;

  @NonNull
  public final RelativeLayout iosAdd100Layout;

  @NonNull
  public final TextView iosAdd100ExpText;

  @NonNull
  public final RelativeLayout androidAdd100Layout;

  @NonNull
  public final TextView androidAdd100ExpText;

  /**
   * Declared as plain View, so a view of any class carrying the giftPausedView id satisfies the
   * lookup. Code that needs a specific subclass has to cast it.
   */
  @NonNull
  public final View giftPausedView;

  @NonNull
  public final TextView freeSizeText;

  @NonNull
  public final RelativeLayout freeSizeLayout;

  @NonNull
  public final RelativeLayout giftTwoVipLayout;

  @NonNull
  public final TextView giftTwoVipText;

  @NonNull
  public final RelativeLayout giftTwoCloudLayout;

  @NonNull
  public final TextView giftTwoCloudSizeText;

  @NonNull
  public final TextView giftTwoCloudExpText;

  @NonNull
  public final RelativeLayout giftThreeVipLayout;

  @NonNull
  public final TextView giftThreeVipText;

  @NonNull
  public final RelativeLayout giftThreeCloudLayout;

  @NonNull
  public final TextView giftThreeCloudSizeText;

  @NonNull
  public final TextView giftThreeCloudExpText;

  /**
   * Unlike the Two and Three groups, the Four and Nine cloud groups have a SizeText field but no
   * ExpText field, so each needs only two views.
   */
  @NonNull
  public final RelativeLayout giftFourCloudLayout;

  @NonNull
  public final TextView giftFourCloudSizeText;

  @NonNull
  public final RelativeLayout giftNineCloudLayout;

  @NonNull
  public final TextView giftNineCloudSizeText;

  /**
   * Takes thirty-four references in the exact order bind passes them. Most neighbours share the
   * TextView or RelativeLayout type, so a reordering on either side still compiles and puts views
   * into the wrong fields.
   */
  private ActivitySubsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSubsBack,
      @NonNull RelativeLayout topLayout, @NonNull TextView giftDaysText,
      @NonNull RelativeLayout giftLayout, @NonNull RelativeLayout androidBaseLayout,
      @NonNull RelativeLayout iosBaseLayout, @NonNull TextView iosBaseExpText,
      @NonNull TextView androidBaseExpText, @NonNull RelativeLayout iosAdd10Layout,
      @NonNull TextView iosAdd10ExpText, @NonNull RelativeLayout androidAdd10Layout,
      @NonNull TextView androidAdd10ExpText, @NonNull RelativeLayout iosAdd100Layout,
      @NonNull TextView iosAdd100ExpText, @NonNull RelativeLayout androidAdd100Layout,
      @NonNull TextView androidAdd100ExpText, @NonNull View giftPausedView,
      @NonNull TextView freeSizeText, @NonNull RelativeLayout freeSizeLayout,
      @NonNull RelativeLayout giftTwoVipLayout, @NonNull TextView giftTwoVipText,
      @NonNull RelativeLayout giftTwoCloudLayout, @NonNull TextView giftTwoCloudSizeText,
      @NonNull TextView giftTwoCloudExpText, @NonNull RelativeLayout giftThreeVipLayout,
      @NonNull TextView giftThreeVipText, @NonNull RelativeLayout giftThreeCloudLayout,
      @NonNull TextView giftThreeCloudSizeText, @NonNull TextView giftThreeCloudExpText,
      @NonNull RelativeLayout giftFourCloudLayout, @NonNull TextView giftFourCloudSizeText,
      @NonNull RelativeLayout giftNineCloudLayout, @NonNull TextView giftNineCloudSizeText) {
    this.rootView = rootView;
    this.ivSubsBack = ivSubsBack;
    this.topLayout = topLayout;
    this.giftDaysText = giftDaysText;
    this.giftLayout = giftLayout;
    this.androidBaseLayout = androidBaseLayout;
    this.iosBaseLayout = iosBaseLayout;
    this.iosBaseExpText = iosBaseExpText;
    this.androidBaseExpText = androidBaseExpText;
    this.iosAdd10Layout = iosAdd10Layout;
    this.iosAdd10ExpText = iosAdd10ExpText;
    this.androidAdd10Layout = androidAdd10Layout;
    this.androidAdd10ExpText = androidAdd10ExpText;
    this.iosAdd100Layout = iosAdd100Layout;
    this.iosAdd100ExpText = iosAdd100ExpText;
    this.androidAdd100Layout = androidAdd100Layout;
    this.androidAdd100ExpText = androidAdd100ExpText;
    this.giftPausedView = giftPausedView;
    this.freeSizeText = freeSizeText;
    this.freeSizeLayout = freeSizeLayout;
    this.giftTwoVipLayout = giftTwoVipLayout;
    this.giftTwoVipText = giftTwoVipText;
    this.giftTwoCloudLayout = giftTwoCloudLayout;
    this.giftTwoCloudSizeText = giftTwoCloudSizeText;
    this.giftTwoCloudExpText = giftTwoCloudExpText;
    this.giftThreeVipLayout = giftThreeVipLayout;
    this.giftThreeVipText = giftThreeVipText;
    this.giftThreeCloudLayout = giftThreeCloudLayout;
    this.giftThreeCloudSizeText = giftThreeCloudSizeText;
    this.giftThreeCloudExpText = giftThreeCloudExpText;
    this.giftFourCloudLayout = giftFourCloudLayout;
    this.giftFourCloudSizeText = giftFourCloudSizeText;
    this.giftNineCloudLayout = giftNineCloudLayout;
    this.giftNineCloudSizeText = giftNineCloudSizeText;
  }

  /**
   * Returns the LinearLayout root that bind received, with no lookup or copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given LayoutParams here, so the caller
   * supplies both when placing it.
   */
  @NonNull
  public static ActivitySubsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_subs, null, false));
  }

  /**
   * Runs one search per id, thirty-three when the tree is complete, and changes none of the views
   * it finds.
   */
  @NonNull
  public static ActivitySubsBinding bind(@NonNull View rootView) {
    // Tracks the current id so the failure path knows which lookup broke. After the block its
    // value is always the first id that returned null.
    int id;
    // Any break skips the return at the end of this block and falls through to the exception, so
    // the block is left normally only by returning a binding.
    missingId: {
      id = R.id.iv_subs_back;
      // If the tree lacks iv_subs_back, this first lookup fails and no other ids are searched, so
      // the message names iv_subs_back.
      ImageView ivSubsBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSubsBack == null) {
        break missingId;
      }

      id = R.id.topLayout;
      // The generic result is cast to RelativeLayout on assignment. A view with this id but of
      // another class throws ClassCastException instead of reaching the null check.
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.giftDaysText;
      TextView giftDaysText = ViewBindings.findChildViewById(rootView, id);
      if (giftDaysText == null) {
        break missingId;
      }

      id = R.id.giftLayout;
      RelativeLayout giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }

      id = R.id.androidBaseLayout;
      RelativeLayout androidBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (androidBaseLayout == null) {
        break missingId;
      }

      id = R.id.iosBaseLayout;
      RelativeLayout iosBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (iosBaseLayout == null) {
        break missingId;
      }

      id = R.id.iosBaseExpText;
      TextView iosBaseExpText = ViewBindings.findChildViewById(rootView, id);
      if (iosBaseExpText == null) {
        break missingId;
      }

      id = R.id.androidBaseExpText;
      TextView androidBaseExpText = ViewBindings.findChildViewById(rootView, id);
      if (androidBaseExpText == null) {
        break missingId;
      }

      id = R.id.iosAdd10Layout;
      RelativeLayout iosAdd10Layout = ViewBindings.findChildViewById(rootView, id);
      if (iosAdd10Layout == null) {
        break missingId;
      }

      id = R.id.iosAdd10ExpText;
      TextView iosAdd10ExpText = ViewBindings.findChildViewById(rootView, id);
      if (iosAdd10ExpText == null) {
        break missingId;
      }

      id = R.id.androidAdd10Layout;
      RelativeLayout androidAdd10Layout = ViewBindings.findChildViewById(rootView, id);
      if (androidAdd10Layout == null) {
        break missingId;
      }

      id = R.id.androidAdd10ExpText;
      TextView androidAdd10ExpText = ViewBindings.findChildViewById(rootView, id);
      if (androidAdd10ExpText == null) {
        break missingId;
      }

      id = R.id.iosAdd100Layout;
      RelativeLayout iosAdd100Layout = ViewBindings.findChildViewById(rootView, id);
      if (iosAdd100Layout == null) {
        break missingId;
      }

      id = R.id.iosAdd100ExpText;
      TextView iosAdd100ExpText = ViewBindings.findChildViewById(rootView, id);
      if (iosAdd100ExpText == null) {
        break missingId;
      }

      id = R.id.androidAdd100Layout;
      RelativeLayout androidAdd100Layout = ViewBindings.findChildViewById(rootView, id);
      if (androidAdd100Layout == null) {
        break missingId;
      }

      id = R.id.androidAdd100ExpText;
      TextView androidAdd100ExpText = ViewBindings.findChildViewById(rootView, id);
      if (androidAdd100ExpText == null) {
        break missingId;
      }

      id = R.id.giftPausedView;
      // Because the target type is View, this lookup can fail only when the id is absent, never on
      // the view's class.
      View giftPausedView = ViewBindings.findChildViewById(rootView, id);
      if (giftPausedView == null) {
        break missingId;
      }

      id = R.id.freeSizeText;
      TextView freeSizeText = ViewBindings.findChildViewById(rootView, id);
      if (freeSizeText == null) {
        break missingId;
      }

      id = R.id.freeSizeLayout;
      RelativeLayout freeSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeSizeLayout == null) {
        break missingId;
      }

      id = R.id.giftTwoVipLayout;
      RelativeLayout giftTwoVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftTwoVipLayout == null) {
        break missingId;
      }

      id = R.id.giftTwoVipText;
      TextView giftTwoVipText = ViewBindings.findChildViewById(rootView, id);
      if (giftTwoVipText == null) {
        break missingId;
      }

      id = R.id.giftTwoCloudLayout;
      RelativeLayout giftTwoCloudLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftTwoCloudLayout == null) {
        break missingId;
      }

      id = R.id.giftTwoCloudSizeText;
      TextView giftTwoCloudSizeText = ViewBindings.findChildViewById(rootView, id);
      if (giftTwoCloudSizeText == null) {
        break missingId;
      }

      id = R.id.giftTwoCloudExpText;
      TextView giftTwoCloudExpText = ViewBindings.findChildViewById(rootView, id);
      if (giftTwoCloudExpText == null) {
        break missingId;
      }

      id = R.id.giftThreeVipLayout;
      RelativeLayout giftThreeVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftThreeVipLayout == null) {
        break missingId;
      }

      id = R.id.giftThreeVipText;
      TextView giftThreeVipText = ViewBindings.findChildViewById(rootView, id);
      if (giftThreeVipText == null) {
        break missingId;
      }

      id = R.id.giftThreeCloudLayout;
      RelativeLayout giftThreeCloudLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftThreeCloudLayout == null) {
        break missingId;
      }

      id = R.id.giftThreeCloudSizeText;
      TextView giftThreeCloudSizeText = ViewBindings.findChildViewById(rootView, id);
      if (giftThreeCloudSizeText == null) {
        break missingId;
      }

      id = R.id.giftThreeCloudExpText;
      TextView giftThreeCloudExpText = ViewBindings.findChildViewById(rootView, id);
      if (giftThreeCloudExpText == null) {
        break missingId;
      }

      id = R.id.giftFourCloudLayout;
      RelativeLayout giftFourCloudLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftFourCloudLayout == null) {
        break missingId;
      }

      id = R.id.giftFourCloudSizeText;
      TextView giftFourCloudSizeText = ViewBindings.findChildViewById(rootView, id);
      if (giftFourCloudSizeText == null) {
        break missingId;
      }

      id = R.id.giftNineCloudLayout;
      RelativeLayout giftNineCloudLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftNineCloudLayout == null) {
        break missingId;
      }

      id = R.id.giftNineCloudSizeText;
      TextView giftNineCloudSizeText = ViewBindings.findChildViewById(rootView, id);
      if (giftNineCloudSizeText == null) {
        break missingId;
      }

      // All thirty-three lookups have succeeded by this point. The root cast to LinearLayout is
      // the last check and throws ClassCastException if the layout's root is another type.
      return new ActivitySubsBinding((LinearLayout) rootView, ivSubsBack, topLayout, giftDaysText,
          giftLayout, androidBaseLayout, iosBaseLayout, iosBaseExpText, androidBaseExpText,
          iosAdd10Layout, iosAdd10ExpText, androidAdd10Layout, androidAdd10ExpText, iosAdd100Layout,
          iosAdd100ExpText, androidAdd100Layout, androidAdd100ExpText, giftPausedView, freeSizeText,
          freeSizeLayout, giftTwoVipLayout, giftTwoVipText, giftTwoCloudLayout,
          giftTwoCloudSizeText, giftTwoCloudExpText, giftThreeVipLayout, giftThreeVipText,
          giftThreeCloudLayout, giftThreeCloudSizeText, giftThreeCloudExpText, giftFourCloudLayout,
          giftFourCloudSizeText, giftNineCloudLayout, giftNineCloudSizeText);
    }
    // Uses the root's Resources to map the numeric id back to its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing name. Later ids are never checked, so fixing one missing view
    // can expose the next on a following call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
