/*
 * Holds direct references to the children of a view tree rooted at a RelativeLayout: layouts,
 * images, texts, two RadioButtons, a RadioGroup and a custom RoundImageView. inflate builds the
 * tree and passes its root to bind. bind resolves each child in one fixed order and stops at the
 * first one that is absent. Otherwise it passes all of them to the private constructor, so a
 * MainTabBinding only exists with every field filled. Callers then reach views through the public
 * final fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevio.maintab.RoundImageView;
import com.obrevio.tinyscanfree.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainTabBinding implements ViewBinding {

  /**
   * Private root kept for getRoot. bind passes the same cast root for rootContainer, so both
   * fields refer to one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First child bind looks up. If it is absent, nothing else is searched and the message names its
   * id.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout rowLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout rowLayoutTwo;

  @NonNull
  public final ImageView imageViewTwo;

  @NonNull
  public final RelativeLayout rowLayoutThree;

  @NonNull
  public final TextView textViewTwo;

  @NonNull
  public final ImageView imageViewThree;

  /**
   * Typed as the custom RoundImageView, so the lookup in bind casts to that class. A view of
   * another class under its id fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final RoundImageView roundImage;

  /**
   * labelOne to labelEight are all TextViews looked up one after another. Because they share a
   * type, the constructor's argument order alone decides which view lands in which field.
   */
  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final RelativeLayout badgeLayout;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final RelativeLayout actionButtonLeft;

  @NonNull
  public final RelativeLayout actionButtonMiddle;

  @NonNull
  public final RelativeLayout actionButtonRight;

  @NonNull
  public final TextView actionTabText;

  @NonNull
  public final TextView actionTextLeft;

  @NonNull
  public final TextView actionTextMiddle;

  @NonNull
  public final TextView actionTextRight;

  /**
   * Declared as plain View, as is popupAnchor, so any view class under its id satisfies the
   * lookup. Only absence can make it fail.
   */
  @NonNull
  public final View bottomMask;

  /**
   * The binding only stores this ImageView; any listeners or state are set by callers.
   */
  @NonNull
  public final ImageView cameraButton;

  @NonNull
  public final TextView cloudTabText;

  /**
   * Typed FrameLayout like frameLayout, so a view of another class under its id fails the cast in
   * bind instead of being reported as missing.
   */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final RelativeLayout deleteButton;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView docsTabText;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final LinearLayout fallbackBar;

  @NonNull
  public final RelativeLayout fallbackPanel;

  /**
   * Found as a RadioButton on its own, separately from tabGroup. bind does not check that it sits
   * inside that RadioGroup.
   */
  @NonNull
  public final RadioButton gridTab;

  @NonNull
  public final RadioButton listTab;

  @NonNull
  public final TextView meTabText;

  @NonNull
  public final ImageView mergeImage;

  @NonNull
  public final RelativeLayout mergeLayout;

  @NonNull
  public final TextView mergeText;

  @NonNull
  public final ImageView moveImage;

  @NonNull
  public final RelativeLayout moveLayout;

  @NonNull
  public final TextView moveText;

  @NonNull
  public final View popupAnchor;

  /**
   * One of two LinearLayout fields, with fallbackBar. A view of another class under its id fails
   * with ClassCastException.
   */
  @NonNull
  public final LinearLayout primaryBar;

  @NonNull
  public final RelativeLayout primaryPanel;

  /**
   * Not looked up. bind assigns the root itself here, so this is the same object getRoot returns
   * and it can never be the view named in the exception.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final ImageView scanGuide;

  @NonNull
  public final RelativeLayout selectBar;

  @NonNull
  public final RelativeLayout shareButton;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareText;

  /**
   * The RadioGroup is looked up by its own id, independently of gridTab and listTab. It is checked
   * second to last.
   */
  @NonNull
  public final RadioGroup tabGroup;

  /**
   * Last field and last constructor argument; bind also checks it last.
   */
  @NonNull
  public final RelativeLayout topBar;

  /**
   * Only bind calls this private constructor, passing arguments in exactly this positional order.
   * Long runs of parameters share a type, such as the TextView labels. A swapped pair of arguments
   * would still compile but bind views to the wrong fields.
   */
  private MainTabBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView iconImage, @NonNull RelativeLayout rowLayout,
      @NonNull TextView titleText, @NonNull RelativeLayout rowLayoutTwo,
      @NonNull ImageView imageViewTwo, @NonNull RelativeLayout rowLayoutThree,
      @NonNull TextView textViewTwo, @NonNull ImageView imageViewThree,
      @NonNull RoundImageView roundImage, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive,
      @NonNull TextView labelSix, @NonNull TextView labelSeven, @NonNull TextView labelEight,
      @NonNull RelativeLayout footerLayout, @NonNull ImageView footerIcon,
      @NonNull RelativeLayout badgeLayout, @NonNull ImageView badgeIcon,
      @NonNull RelativeLayout actionButtonLeft, @NonNull RelativeLayout actionButtonMiddle,
      @NonNull RelativeLayout actionButtonRight, @NonNull TextView actionTabText,
      @NonNull TextView actionTextLeft, @NonNull TextView actionTextMiddle, @NonNull TextView actionTextRight,
      @NonNull View bottomMask, @NonNull ImageView cameraButton, @NonNull TextView cloudTabText,
      @NonNull FrameLayout contentView, @NonNull RelativeLayout deleteButton,
      @NonNull ImageView deleteIcon, @NonNull TextView deleteText, @NonNull TextView docsTabText,
      @NonNull RelativeLayout emptyView, @NonNull LinearLayout fallbackBar,
      @NonNull RelativeLayout fallbackPanel, @NonNull RadioButton gridTab,
      @NonNull RadioButton listTab, @NonNull TextView meTabText, @NonNull ImageView mergeImage,
      @NonNull RelativeLayout mergeLayout, @NonNull TextView mergeText,
      @NonNull ImageView moveImage, @NonNull RelativeLayout moveLayout, @NonNull TextView moveText,
      @NonNull View popupAnchor, @NonNull LinearLayout primaryBar,
      @NonNull RelativeLayout primaryPanel, @NonNull RelativeLayout rootContainer,
      @NonNull ImageView scanGuide, @NonNull RelativeLayout selectBar,
      @NonNull RelativeLayout shareButton, @NonNull ImageView shareIcon, @NonNull TextView shareText,
      @NonNull RadioGroup tabGroup, @NonNull RelativeLayout topBar) {
    // Plain assignment with no checks. bind has already rejected every null child, so each field
    // is non-null once construction ends.
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.iconImage = iconImage;
    this.rowLayout = rowLayout;
    this.titleText = titleText;
    this.rowLayoutTwo = rowLayoutTwo;
    this.imageViewTwo = imageViewTwo;
    this.rowLayoutThree = rowLayoutThree;
    this.textViewTwo = textViewTwo;
    this.imageViewThree = imageViewThree;
    this.roundImage = roundImage;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.badgeLayout = badgeLayout;
    this.badgeIcon = badgeIcon;
    this.actionButtonLeft = actionButtonLeft;
    this.actionButtonMiddle = actionButtonMiddle;
    this.actionButtonRight = actionButtonRight;
    this.actionTabText = actionTabText;
    this.actionTextLeft = actionTextLeft;
    this.actionTextMiddle = actionTextMiddle;
    this.actionTextRight = actionTextRight;
    this.bottomMask = bottomMask;
    this.cameraButton = cameraButton;
    this.cloudTabText = cloudTabText;
    this.contentView = contentView;
    this.deleteButton = deleteButton;
    this.deleteIcon = deleteIcon;
    this.deleteText = deleteText;
    this.docsTabText = docsTabText;
    this.emptyView = emptyView;
    this.fallbackBar = fallbackBar;
    this.fallbackPanel = fallbackPanel;
    this.gridTab = gridTab;
    this.listTab = listTab;
    this.meTabText = meTabText;
    this.mergeImage = mergeImage;
    this.mergeLayout = mergeLayout;
    this.mergeText = mergeText;
    this.moveImage = moveImage;
    this.moveLayout = moveLayout;
    this.moveText = moveText;
    this.popupAnchor = popupAnchor;
    this.primaryBar = primaryBar;
    this.primaryPanel = primaryPanel;
    this.rootContainer = rootContainer;
    this.scanGuide = scanGuide;
    this.selectBar = selectBar;
    this.shareButton = shareButton;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
    this.tabGroup = tabGroup;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent. No layout parameters come from a parent and
    // nothing is attached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated RelativeLayout rather than parent.
    // Attaching is done afterwards with addView, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(2131493084, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called directly on a view tree already inflated from this layout. rootView must be
   * a RelativeLayout, or the casts for rootContainer and the constructor call throw
   * ClassCastException.
   */
  @NonNull
  public static MainTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing child view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block to the error path below. The success
    // path returns from inside, so code after the block runs only when a view was missing.
    missingId: {
      id = 2131296454;
      // findChildViewById returns null when no view with the id is found, and that null is the
      // only case these checks catch. Its generic return type is cast to the variable's type at
      // the assignment.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Trace: if frameLayout is found but iconImage is absent, id still holds iconImage's value
      // when the break runs. The message names that resource and no later view is searched.
      id = 2131296486;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296548;
      RelativeLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = 2131296924;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297106;
      RelativeLayout rowLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutTwo == null) {
        break missingId;
      }

      id = 2131297109;
      ImageView imageViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTwo == null) {
        break missingId;
      }

      id = 2131297334;
      RelativeLayout rowLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutThree == null) {
        break missingId;
      }

      id = 2131297717;
      TextView textViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTwo == null) {
        break missingId;
      }

      id = 2131297718;
      ImageView imageViewThree = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThree == null) {
        break missingId;
      }

      // The cast to RoundImageView happens at this assignment. A found view of another class
      // throws ClassCastException here, before the null check is reached.
      id = 2131297719;
      RoundImageView roundImage = ViewBindings.findChildViewById(rootView, id);
      if (roundImage == null) {
        break missingId;
      }

      id = 2131297720;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131297725;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131297726;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131297729;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131297731;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131297733;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = 2131297734;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = 2131297735;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = 2131297982;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131297985;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = 2131299156;
      RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = 2131299159;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // From here most ids come from the imported R class instead of literal numbers. The null
      // check and the reporting through getResourceName work the same way for both kinds.
      id = R.id.ac_move_ll;
      RelativeLayout actionButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLeft == null) {
        break missingId;
      }

      id = R.id.ac_merge_ll;
      RelativeLayout actionButtonMiddle = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonMiddle == null) {
        break missingId;
      }

      id = R.id.ac_delete_ll;
      RelativeLayout actionButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonRight == null) {
        break missingId;
      }

      id = R.id.actionTabText;
      TextView actionTabText = ViewBindings.findChildViewById(rootView, id);
      if (actionTabText == null) {
        break missingId;
      }

      id = R.id.moveText;
      TextView actionTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (actionTextLeft == null) {
        break missingId;
      }

      id = R.id.mergeText;
      TextView actionTextMiddle = ViewBindings.findChildViewById(rootView, id);
      if (actionTextMiddle == null) {
        break missingId;
      }

      id = R.id.deleteText;
      TextView actionTextRight = ViewBindings.findChildViewById(rootView, id);
      if (actionTextRight == null) {
        break missingId;
      }

      // bottomMask is declared as View, so no class check applies; a missing view is still
      // reported by name.
      id = R.id.bottomMask;
      View bottomMask = ViewBindings.findChildViewById(rootView, id);
      if (bottomMask == null) {
        break missingId;
      }

      id = R.id.cameraButton;
      ImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.cloudTabText;
      TextView cloudTabText = ViewBindings.findChildViewById(rootView, id);
      if (cloudTabText == null) {
        break missingId;
      }

      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ac_delete_ll;
      RelativeLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.deleteText;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.docsTabText;
      TextView docsTabText = ViewBindings.findChildViewById(rootView, id);
      if (docsTabText == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // If emptyView is absent, bind stops here and none of the later lookups run.
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fallbackBar;
      LinearLayout fallbackBar = ViewBindings.findChildViewById(rootView, id);
      if (fallbackBar == null) {
        break missingId;
      }

      id = R.id.fallbackPanel;
      RelativeLayout fallbackPanel = ViewBindings.findChildViewById(rootView, id);
      if (fallbackPanel == null) {
        break missingId;
      }

      // Two RadioButtons are looked up back to back. If the first is absent, the second is never
      // searched.
      id = R.id.rb_recent;
      RadioButton gridTab = ViewBindings.findChildViewById(rootView, id);
      if (gridTab == null) {
        break missingId;
      }

      id = R.id.rb_library;
      RadioButton listTab = ViewBindings.findChildViewById(rootView, id);
      if (listTab == null) {
        break missingId;
      }

      id = R.id.meTabText;
      TextView meTabText = ViewBindings.findChildViewById(rootView, id);
      if (meTabText == null) {
        break missingId;
      }

      id = R.id.mergeImage;
      ImageView mergeImage = ViewBindings.findChildViewById(rootView, id);
      if (mergeImage == null) {
        break missingId;
      }

      id = R.id.ac_merge_ll;
      RelativeLayout mergeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mergeLayout == null) {
        break missingId;
      }

      id = R.id.mergeText;
      TextView mergeText = ViewBindings.findChildViewById(rootView, id);
      if (mergeText == null) {
        break missingId;
      }

      id = R.id.moveImage;
      ImageView moveImage = ViewBindings.findChildViewById(rootView, id);
      if (moveImage == null) {
        break missingId;
      }

      id = R.id.ac_move_ll;
      RelativeLayout moveLayout = ViewBindings.findChildViewById(rootView, id);
      if (moveLayout == null) {
        break missingId;
      }

      id = R.id.moveText;
      TextView moveText = ViewBindings.findChildViewById(rootView, id);
      if (moveText == null) {
        break missingId;
      }

      id = R.id.popupAnchor;
      View popupAnchor = ViewBindings.findChildViewById(rootView, id);
      if (popupAnchor == null) {
        break missingId;
      }

      id = R.id.primaryBar;
      LinearLayout primaryBar = ViewBindings.findChildViewById(rootView, id);
      if (primaryBar == null) {
        break missingId;
      }

      id = R.id.primaryPanel;
      RelativeLayout primaryPanel = ViewBindings.findChildViewById(rootView, id);
      if (primaryPanel == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a RelativeLayout throws
      // ClassCastException at this point, after every earlier lookup succeeded and before
      // scanGuide is checked.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.scanGuide;
      ImageView scanGuide = ViewBindings.findChildViewById(rootView, id);
      if (scanGuide == null) {
        break missingId;
      }

      id = R.id.emptyView;
      RelativeLayout selectBar = ViewBindings.findChildViewById(rootView, id);
      if (selectBar == null) {
        break missingId;
      }

      id = R.id.ac_share_ll;
      RelativeLayout shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // shareIcon and shareText are checked right after shareButton, with the same null-then-break
      // step as every other lookup.
      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // tabGroup and topBar are the last two lookups. A message naming either one means every
      // earlier child was found and the root cast succeeded.
      id = R.id.tabGroup;
      RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      // Final lookup. Only when it succeeds does control reach the constructor call below.
      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Argument order must match the constructor parameter by parameter. The root is cast to
      // RelativeLayout again here for the private rootView field.
      return new MainTabBinding((RelativeLayout) rootView, frameLayout, iconImage, rowLayout,
          titleText, rowLayoutTwo, imageViewTwo, rowLayoutThree, textViewTwo, imageViewThree,
          roundImage, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven,
          labelEight, footerLayout, footerIcon, badgeLayout, badgeIcon, actionButtonLeft,
          actionButtonMiddle, actionButtonRight, actionTabText, actionTextLeft, actionTextMiddle,
          actionTextRight, bottomMask, cameraButton, cloudTabText, contentView, deleteButton,
          deleteIcon, deleteText, docsTabText, emptyView, fallbackBar, fallbackPanel, gridTab,
          listTab, meTabText, mergeImage, mergeLayout, mergeText, moveImage, moveLayout, moveText,
          popupAnchor, primaryBar, primaryPanel, rootContainer, scanGuide, selectBar, shareButton,
          shareIcon, shareText, tabGroup, topBar);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName
    // resolves it to a package:type/entry name, or throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
