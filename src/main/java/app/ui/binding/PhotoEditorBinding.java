/*
 * Holds typed references to the views of a photo editing screen whose root is a RelativeLayout,
 * including a zoomable ImageViewTouch, a RecyclerView and three CustomMenuItem views. Callers use
 * one of the two inflate overloads, which build the view tree and delegate to bind; bind can also
 * be called on an already inflated tree. bind resolves twenty-four children by id in a fixed
 * sequence, and the root itself fills the twenty-fifth public slot, footerPanel. All fields are
 * final, and getRoot returns the same root that bind received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.CustomMenuItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class PhotoEditorBinding implements ViewBinding {
  /**
   * Same object as footerPanel, since both are set from the root passed to bind.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout topPanel;

  public final RelativeLayout bottomPanel;

  public final ImageView imageIcon;

  public final LinearLayout leftPanel;

  public final LinearLayout middlePanel;

  public final LinearLayout rightPanel;

  public final ImageView iconView;

  public final TextView titleText;

  public final RelativeLayout contentPanel;

  public final RelativeLayout overlayPanel;

  public final ImageViewTouch imageViewer;

  public final View dividerTop;

  public final View dividerBottom;

  public final CustomMenuItem menuItemOne;

  public final TextView captionText;

  public final RelativeLayout panelA;

  public final RelativeLayout panelB;

  public final RelativeLayout panelC;

  public final ImageView imageTwo;

  /**
   * Not looked up by id: bind stores the root view here, so this is the object getRoot returns,
   * and changing its properties affects the whole layout.
   */
  public final RelativeLayout footerPanel;

  public final CustomMenuItem menuItemTwo;

  public final ImageView imageThree;

  public final CustomMenuItem menuItemThree;

  public final RecyclerView recyclerList;

  public final ImageView imageFour;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is a
   * non-null view found under the root.
   */
  private PhotoEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout topPanel, @NonNull RelativeLayout bottomPanel, @NonNull ImageView imageIcon,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout middlePanel,
      @NonNull LinearLayout rightPanel, @NonNull ImageView iconView, @NonNull TextView titleText,
      @NonNull RelativeLayout contentPanel, @NonNull RelativeLayout overlayPanel,
      @NonNull ImageViewTouch imageViewer, @NonNull View dividerTop, @NonNull View dividerBottom,
      @NonNull CustomMenuItem menuItemOne, @NonNull TextView captionText,
      @NonNull RelativeLayout panelA, @NonNull RelativeLayout panelB, @NonNull RelativeLayout panelC,
      @NonNull ImageView imageTwo, @NonNull RelativeLayout footerPanel,
      @NonNull CustomMenuItem menuItemTwo, @NonNull ImageView imageThree,
      @NonNull CustomMenuItem menuItemThree, @NonNull RecyclerView recyclerList,
      @NonNull ImageView imageFour) {
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.imageIcon = imageIcon;
    this.leftPanel = leftPanel;
    this.middlePanel = middlePanel;
    this.rightPanel = rightPanel;
    this.iconView = iconView;
    this.titleText = titleText;
    this.contentPanel = contentPanel;
    this.overlayPanel = overlayPanel;
    this.imageViewer = imageViewer;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.menuItemOne = menuItemOne;
    this.captionText = captionText;
    this.panelA = panelA;
    this.panelB = panelB;
    this.panelC = panelC;
    this.imageTwo = imageTwo;
    this.footerPanel = footerPanel;
    this.menuItemTwo = menuItemTwo;
    this.imageThree = imageThree;
    this.menuItemThree = menuItemThree;
    this.recyclerList = recyclerList;
    this.imageFour = imageFour;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but a non-null parent lets the inflater build layout params
    // matching parent's type. Attaching is then done explicitly, so bind always receives the
    // inflated root rather than the parent. When attachToParent is true, parent must be non-null,
    // otherwise addView throws NullPointerException.
    View root = inflater.inflate(2131492917, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoEditorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first failure. Example: if topPanel is
      // present but bottomPanel is absent, id is left holding bottomPanel's id and the block is
      // exited. Later ids such as imageIcon's are then never checked, even if they are also
      // missing.
      id = 2131296354;
      RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = 2131296535;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = 2131296563;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = 2131296633;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = 2131296645;
      LinearLayout middlePanel = ViewBindings.findChildViewById(rootView, id);
      if (middlePanel == null) {
        break missingId;
      }

      id = 2131296651;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = 2131296855;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296862;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296993;
      RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = 2131297354;
      RelativeLayout overlayPanel = ViewBindings.findChildViewById(rootView, id);
      if (overlayPanel == null) {
        break missingId;
      }

      id = 2131297356;
      // findChildViewById is generic, so the result is cast to ImageViewTouch at this assignment.
      // A view with this id of another type throws ClassCastException here rather than yielding
      // null.
      ImageViewTouch imageViewer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewer == null) {
        break missingId;
      }

      id = 2131297516;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131297518;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = 2131297610;
      CustomMenuItem menuItemOne = ViewBindings.findChildViewById(rootView, id);
      if (menuItemOne == null) {
        break missingId;
      }

      id = 2131297951;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131297969;
      RelativeLayout panelA = ViewBindings.findChildViewById(rootView, id);
      if (panelA == null) {
        break missingId;
      }

      id = 2131298212;
      RelativeLayout panelB = ViewBindings.findChildViewById(rootView, id);
      if (panelB == null) {
        break missingId;
      }

      id = 2131298217;
      RelativeLayout panelC = ViewBindings.findChildViewById(rootView, id);
      if (panelC == null) {
        break missingId;
      }

      id = 2131298220;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException even when later views are missing. This cast value becomes
      // footerPanel.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = 2131298274;
      CustomMenuItem menuItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (menuItemTwo == null) {
        break missingId;
      }

      id = 2131298451;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131298531;
      CustomMenuItem menuItemThree = ViewBindings.findChildViewById(rootView, id);
      if (menuItemThree == null) {
        break missingId;
      }

      id = 2131298533;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131299074;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. rootView_ sits in the
      // footerPanel slot, and the first argument casts the same root again.
      return new PhotoEditorBinding((RelativeLayout) rootView, topPanel, bottomPanel, imageIcon,
          leftPanel, middlePanel, rightPanel, iconView, titleText, contentPanel, overlayPanel,
          imageViewer, dividerTop, dividerBottom, menuItemOne, captionText, panelA, panelB, panelC,
          imageTwo, rootView_, menuItemTwo, imageThree, menuItemThree, recyclerList, imageFour);
    }
    // Turns the numeric id into its package:type/entry resource name, so the exception message
    // identifies which view in the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
