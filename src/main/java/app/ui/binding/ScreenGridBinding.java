/*
 * Binds the screen_grid layout to eighteen required children: two GridViews, a Toolbar, text
 * views, icons and several containers under a RelativeLayout root. inflate builds the view tree
 * and passes it to bind. bind looks the children up one by one and calls the private constructor
 * only after all are found, so every public field is non-null. A missing child ends bind with a
 * NullPointerException naming its resource ID, and getRoot returns the cast root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class ScreenGridBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout bodyLayout;

  public final ConstraintLayout containerLayout;

  public final TextView detailText;

  /**
   * Typed as plain View, so whatever class the divider_view element is, the assignment accepts it.
   */
  public final View dividerView;

  public final TextView footerText;

  public final TextView headerText;

  public final TextView hintText;

  public final ImageView leftIcon;

  public final LinearLayout leftPanel;

  public final RelativeLayout overlayLayout;

  public final ImageView rightIcon;

  public final LinearLayout rightPanel;

  public final GridView secondaryGrid;

  public final GridView primaryGrid;

  public final TextView statusText;

  public final TextView summaryText;

  /**
   * This is the androidx appcompat Toolbar; a framework Toolbar under this ID would fail the cast
   * in bind.
   */
  public final Toolbar toolbar;

  public final RelativeLayout toolbarLayout;

  /**
   * Parameters follow bind's lookup order. Six are TextView, two are GridView and three are
   * RelativeLayout, so an argument swapped in bind's call would compile yet bind the wrong view.
   */
  private ScreenGridBinding(RelativeLayout rootView, TextView headerText,
      RelativeLayout bodyLayout, ConstraintLayout containerLayout, GridView primaryGrid,
      ImageView leftIcon, ImageView rightIcon, LinearLayout leftPanel,
      LinearLayout rightPanel, RelativeLayout overlayLayout, TextView hintText,
      GridView secondaryGrid, TextView statusText, View dividerView,
      RelativeLayout toolbarLayout, Toolbar toolbar, TextView summaryText, TextView detailText, TextView footerText) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.containerLayout = containerLayout;
    this.detailText = detailText;
    this.dividerView = dividerView;
    this.footerText = footerText;
    this.headerText = headerText;
    this.hintText = hintText;
    this.leftIcon = leftIcon;
    this.leftPanel = leftPanel;
    this.overlayLayout = overlayLayout;
    this.rightIcon = rightIcon;
    this.rightPanel = rightPanel;
    this.secondaryGrid = secondaryGrid;
    this.primaryGrid = primaryGrid;
    this.statusText = statusText;
    this.summaryText = summaryText;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ScreenGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the root is added to it after
   * inflation.
   */
  public static ScreenGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScreenGridBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    // id is kept outside the block so the failing ID can be read after a break.
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.id_7f090135;
      RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.container_layout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // primaryGrid and secondaryGrid are both GridView; keep them in this order in the
      // constructor call or the two grids trade places.
      id = R.id.primary_grid;
      GridView primaryGrid = ViewBindings.findChildViewById(rootView, id);
      if (primaryGrid == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.secondary_grid;
      GridView secondaryGrid = ViewBindings.findChildViewById(rootView, id);
      if (secondaryGrid == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The value is cast to the appcompat Toolbar on assignment, so a toolbar view of another
      // class throws ClassCastException rather than the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // footerText is found under footer_label, so a missing footer is reported as
      // id/footer_label.
      id = R.id.footer_label;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }
      
      // Casts the root to RelativeLayout, which fails with ClassCastException if the layout's root
      // is another class.
      return new ScreenGridBinding((RelativeLayout) rootView, headerText, bodyLayout,
          containerLayout, primaryGrid, leftIcon, rightIcon, leftPanel, rightPanel,
          overlayLayout, hintText, secondaryGrid, statusText, dividerView, toolbarLayout,
          toolbar, summaryText, detailText, footerText);
    }
    // Names only the first missing child in lookup order; for example, if both header_text and
    // toolbar are absent, only id/header_text is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
