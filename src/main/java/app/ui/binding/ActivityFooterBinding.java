/*
 * Wraps the inflated activity_footer layout so callers reach its views through typed final fields
 * instead of repeated lookups. inflate builds the view tree with no parent and passes it to bind.
 * bind looks up each required id under the root in a fixed order and wraps four sub-views in their
 * own binding classes. Only after all of that does it call the private constructor, so no field of
 * a returned instance is null. A missing id ends bind with a NullPointerException naming that id,
 * and getRoot hands back the root RelativeLayout for the caller to attach.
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
import com.widemouth.library.wmview.WMEditText;

public final class ActivityFooterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout footerRl;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final RelativeLayout tipsLayout;

  /**
   * A nested binding, not a view: it is built from the view found under R.id.menu, so views inside
   * that sub-tree are reached through this object rather than through fields here.
   */
  @NonNull
  public final FooterMenuBinding menu;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final WMEditText footerEditor;

  @NonNull
  public final ImageView pageIv;

  @NonNull
  public final LinearLayout imageContainer;

  /**
   * Looked up under R.id.ic_edit_footer, an id not named after the field, so search the layout for
   * that id, not for footerBg, when changing this view.
   */
  @NonNull
  public final RelativeLayout footerBg;

  /**
   * Filled from R.id.btn_left, and saveBtn and footerHandle below are likewise filled from ids
   * whose names differ from the fields. The lookups in bind are the only place that ties each
   * field to its id.
   */
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final ImageView footerHandle;

  @NonNull
  public final FooterStylePopBinding stylePop;

  @NonNull
  public final ImageView tipsIv;

  @NonNull
  public final FooterSizePopBinding sizePop;

  @NonNull
  public final RelativeLayout actionPopRl;

  @NonNull
  public final FooterActionPopBinding actionPop;

  @NonNull
  public final RelativeLayout sizePopRl;

  @NonNull
  public final RelativeLayout stylePopRl;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * Private, so bind is the only way to get an instance. It stores each argument as given without
   * checks and relies on bind having rejected every null.
   */
  private ActivityFooterBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout footerRl,
      @NonNull TextView tipsTv, @NonNull RelativeLayout actionLayout,
      @NonNull RelativeLayout tipsLayout, @NonNull FooterMenuBinding menu,
      @NonNull TextView titleTv, @NonNull WMEditText footerEditor, @NonNull ImageView pageIv,
      @NonNull LinearLayout imageContainer, @NonNull RelativeLayout footerBg,
      @NonNull ImageView backBtn, @NonNull TextView saveBtn, @NonNull ImageView footerHandle,
      @NonNull FooterStylePopBinding stylePop, @NonNull ImageView tipsIv,
      @NonNull FooterSizePopBinding sizePop, @NonNull RelativeLayout actionPopRl,
      @NonNull FooterActionPopBinding actionPop, @NonNull RelativeLayout sizePopRl,
      @NonNull RelativeLayout stylePopRl, @NonNull RelativeLayout bottomLayout) {
    this.rootView = rootView;
    this.footerRl = footerRl;
    this.tipsTv = tipsTv;
    this.actionLayout = actionLayout;
    this.tipsLayout = tipsLayout;
    this.menu = menu;
    this.titleTv = titleTv;
    this.footerEditor = footerEditor;
    this.pageIv = pageIv;
    this.imageContainer = imageContainer;
    this.footerBg = footerBg;
    this.backBtn = backBtn;
    this.saveBtn = saveBtn;
    this.footerHandle = footerHandle;
    this.stylePop = stylePop;
    this.tipsIv = tipsIv;
    this.sizePop = sizePop;
    this.actionPopRl = actionPopRl;
    this.actionPop = actionPop;
    this.sizePopRl = sizePopRl;
    this.stylePopRl = stylePopRl;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false gives a detached tree, and the root's layout_
    // attributes get no LayoutParams from a parent. The caller attaches the tree, for example
    // through setContentView(getRoot()).
    return bind(inflater.inflate(R.layout.activity_footer, null, false));
  }

  @NonNull
  public static ActivityFooterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break leaves the labeled block, the code
    // below still knows which view was absent.
    int id;
    // Each failed lookup breaks out of this block. The block itself ends in a return, so control
    // reaches the code after it only through a break.
    missingId: {
      id = R.id.footerRl;
      // findChildViewById is generic, so the cast to RelativeLayout happens at this assignment. A
      // view of another class under this id throws ClassCastException here instead of reaching the
      // null check.
      RelativeLayout footerRl = ViewBindings.findChildViewById(rootView, id);
      if (footerRl == null) {
        // Lookups stop at the first null. If tipsTv and menu were both absent, id would still
        // equal R.id.tipsTv at this break, so the exception would name only tipsTv.
        break missingId;
      }

      id = R.id.tipsTv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.tipsLayout;
      RelativeLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.menu;
      // Fetched as a plain View and passed to FooterMenuBinding.bind only after the null check
      // below passes. stylePop, sizePop and actionPop follow the same two steps.
      View menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }
      FooterMenuBinding menu = FooterMenuBinding.bind(menuView);

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.footerEditor;
      // A library view type rather than a platform widget; the generic lookup treats it like any
      // other View subclass, with the same class check at assignment.
      WMEditText footerEditor = ViewBindings.findChildViewById(rootView, id);
      if (footerEditor == null) {
        break missingId;
      }

      id = R.id.pageIv;
      ImageView pageIv = ViewBindings.findChildViewById(rootView, id);
      if (pageIv == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.ic_edit_footer;
      RelativeLayout footerBg = ViewBindings.findChildViewById(rootView, id);
      if (footerBg == null) {
        break missingId;
      }

      id = R.id.btn_left;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Filled from a resource id whose name says nothing about the field. Keep this lookup and
      // the layout in step if either changes.
      id = R.id.id_7f0907fb;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.id_7f090317;
      ImageView footerHandle = ViewBindings.findChildViewById(rootView, id);
      if (footerHandle == null) {
        break missingId;
      }

      id = R.id.stylePop;
      View stylePopView = ViewBindings.findChildViewById(rootView, id);
      if (stylePopView == null) {
        break missingId;
      }
      FooterStylePopBinding stylePop = FooterStylePopBinding.bind(stylePopView);

      id = R.id.tipsIv;
      ImageView tipsIv = ViewBindings.findChildViewById(rootView, id);
      if (tipsIv == null) {
        break missingId;
      }

      id = R.id.sizePop;
      View sizePopView = ViewBindings.findChildViewById(rootView, id);
      if (sizePopView == null) {
        break missingId;
      }
      FooterSizePopBinding sizePop = FooterSizePopBinding.bind(sizePopView);

      id = R.id.actionPopRl;
      RelativeLayout actionPopRl = ViewBindings.findChildViewById(rootView, id);
      if (actionPopRl == null) {
        break missingId;
      }

      id = R.id.actionPop;
      View actionPopView = ViewBindings.findChildViewById(rootView, id);
      if (actionPopView == null) {
        break missingId;
      }
      FooterActionPopBinding actionPop = FooterActionPopBinding.bind(actionPopView);

      id = R.id.sizePopRl;
      RelativeLayout sizePopRl = ViewBindings.findChildViewById(rootView, id);
      if (sizePopRl == null) {
        break missingId;
      }

      id = R.id.stylePopRl;
      RelativeLayout stylePopRl = ViewBindings.findChildViewById(rootView, id);
      if (stylePopRl == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast throws ClassCastException if the
      // view passed to bind is not a RelativeLayout.
      return new ActivityFooterBinding((RelativeLayout) rootView, footerRl, tipsTv, actionLayout,
          tipsLayout, menu, titleTv, footerEditor, pageIv, imageContainer, footerBg, backBtn,
          saveBtn, footerHandle, stylePop, tipsIv, sizePop, actionPopRl, actionPop, sizePopRl,
          stylePopRl, bottomLayout);
    }
    // Runs only on the failure path and turns the numeric id into its full resource name, so the
    // message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no try block. A layout that
    // drifts from this class fails as soon as it is bound, not at first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
