/*
 * Binds the views of the activity_camera_preview layout to typed final fields, so callers reach
 * each child without doing their own lookups. Callers either use one of the inflate methods, which
 * create the tree and hand it to bind, or pass an already inflated tree to bind directly. bind
 * looks up every child id in a fixed order and stops at the first one that is absent, throwing an
 * exception that carries that id's resource name. Only when every lookup succeeds does it call the
 * private constructor. The resulting object holds nothing but these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.MyShadoContainer;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Every public field is final and set once by the private constructor, so a binding keeps pointing
 * at the same view objects for its whole life and never follows a later re-inflation.
 */
public final class CameraPreview implements ViewBinding {
  /**
   * The top of the bound tree. bind casts the view it receives to RelativeLayout, and getRoot
   * returns that same object.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout layoutTop;

  public final ImageView image;

  /**
   * Typed as MyShadoContainer, so the view under shadow_container in this layout must be of that
   * class, or the assignment in bind fails with a ClassCastException.
   */
  public final MyShadoContainer shadowContainer;

  public final ImageView imageOverlay;

  /**
   * Bound from the id pdf_title rather than an id named title.
   */
  public final TextView title;

  public final RelativeLayout panelOne;

  public final RelativeLayout panelTwo;

  public final RelativeLayout panelThree;

  public final RelativeLayout panelFour;

  public final RelativeLayout panelFive;

  public final RelativeLayout panelSix;

  /**
   * An ImageViewTouch from the imagezoom library, bound under zoom_view. ListPageBinding binds the
   * same id name as a plain ImageView in its own layout.
   */
  public final ImageViewTouch zoomView;

  public final View divider;

  public final LinearLayout leftColumn;

  public final LinearLayout rightColumn;

  public final RelativeLayout toolbar;

  public final EditText input;

  public final ImageView iconOne;

  public final TextView labelOne;

  public final RelativeLayout panelSeven;

  public final ImageView iconTwo;

  public final TextView labelTwo;

  public final View separator;

  public final TextView labelThree;

  public final RelativeLayout panelEight;

  public final LinearLayout bottomLeftColumn;

  public final TextView bottomLabel;

  public final View bottomDivider;

  public final ImageView bottomIcon;

  /**
   * Private so that bind is the only way to build a binding. It stores each argument unchanged and
   * does no checks of its own, relying on bind to have rejected missing views.
   */
  private CameraPreview(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layoutTop,
      @NonNull ImageView image, @NonNull MyShadoContainer shadowContainer,
      @NonNull ImageView imageOverlay, @NonNull TextView title,
      @NonNull RelativeLayout panelOne, @NonNull RelativeLayout panelTwo,
      @NonNull RelativeLayout panelThree, @NonNull RelativeLayout panelFour,
      @NonNull RelativeLayout panelFive, @NonNull RelativeLayout panelSix,
      @NonNull ImageViewTouch zoomView, @NonNull View divider,
      @NonNull LinearLayout leftColumn, @NonNull LinearLayout rightColumn,
      @NonNull RelativeLayout toolbar, @NonNull EditText input, @NonNull ImageView iconOne,
      @NonNull TextView labelOne, @NonNull RelativeLayout panelSeven, @NonNull ImageView iconTwo,
      @NonNull TextView labelTwo, @NonNull View separator, @NonNull TextView labelThree,
      @NonNull RelativeLayout panelEight, @NonNull LinearLayout bottomLeftColumn,
      @NonNull TextView bottomLabel, @NonNull View bottomDivider, @NonNull ImageView bottomIcon) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.image = image;
    this.shadowContainer = shadowContainer;
    this.imageOverlay = imageOverlay;
    this.title = title;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.panelSix = panelSix;
    this.zoomView = zoomView;
    this.divider = divider;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
    this.toolbar = toolbar;
    this.input = input;
    this.iconOne = iconOne;
    this.labelOne = labelOne;
    this.panelSeven = panelSeven;
    this.iconTwo = iconTwo;
    this.labelTwo = labelTwo;
    this.separator = separator;
    this.labelThree = labelThree;
    this.panelEight = panelEight;
    this.bottomLeftColumn = bottomLeftColumn;
    this.bottomLabel = bottomLabel;
    this.bottomDivider = bottomDivider;
    this.bottomIcon = bottomIcon;
  }

  /**
   * Satisfies ViewBinding with the narrower RelativeLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams and
   * the root stays unattached.
   */
  @NonNull
  public static CameraPreview inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreview inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so the inflater returns the new root
    // itself rather than the parent. When parent is not null it is only used to build layout
    // params here, and the actual add happens below.
    View root = inflater.inflate(R.layout.activity_camera_preview, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so if it throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView is the root of this layout and is a RelativeLayout, because the final
   * constructor call casts it.
   */
  @NonNull
  public static CameraPreview bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, so a break leaves id naming the view that was not
    // found. For example, if layout_top and image are present but shadow_container is absent, the
    // third check breaks with id equal to R.id.shadow_container and no later id is looked up.
    missingId: {
      id = R.id.layout_top;
      // A view that is found but has the wrong class fails at this assignment with a
      // ClassCastException, not at the null check.
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.shadow_container;
      MyShadoContainer shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      ImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.pdf_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.panel_one;
      RelativeLayout panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = R.id.panel_two;
      RelativeLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.panel_three;
      RelativeLayout panelThree = ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = R.id.panel_four;
      RelativeLayout panelFour = ViewBindings.findChildViewById(rootView, id);
      if (panelFour == null) {
        break missingId;
      }

      id = R.id.panel_five;
      RelativeLayout panelFive = ViewBindings.findChildViewById(rootView, id);
      if (panelFive == null) {
        break missingId;
      }

      id = R.id.panel_six;
      RelativeLayout panelSix = ViewBindings.findChildViewById(rootView, id);
      if (panelSix == null) {
        break missingId;
      }

      id = R.id.zoom_view;
      ImageViewTouch zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_column;
      LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
      if (leftColumn == null) {
        break missingId;
      }

      id = R.id.right_column;
      LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
      if (rightColumn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.panel_seven;
      RelativeLayout panelSeven = ViewBindings.findChildViewById(rootView, id);
      if (panelSeven == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.panel_eight;
      RelativeLayout panelEight = ViewBindings.findChildViewById(rootView, id);
      if (panelEight == null) {
        break missingId;
      }

      id = R.id.bottom_left_column;
      LinearLayout bottomLeftColumn = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftColumn == null) {
        break missingId;
      }

      id = R.id.bottom_label;
      TextView bottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabel == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_icon;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the cast assumes the root is a
      // RelativeLayout.
      return new CameraPreview((RelativeLayout) rootView, layoutTop, image, shadowContainer,
          imageOverlay, title, panelOne, panelTwo, panelThree, panelFour, panelFive, panelSix,
          zoomView, divider, leftColumn, rightColumn, toolbar, input, iconOne, labelOne, panelSeven,
          iconTwo, labelTwo, separator, labelThree, panelEight, bottomLeftColumn, bottomLabel,
          bottomDivider, bottomIcon);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An incomplete layout therefore fails at bind time instead of leaving a null in one of the
    // final fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
