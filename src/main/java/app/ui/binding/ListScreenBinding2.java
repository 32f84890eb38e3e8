/*
 * Gives typed access to twenty views inside a layout with a RelativeLayout root, including a
 * RecyclerView and several nested layouts. inflate creates the tree and hands its root to bind.
 * bind resolves each child by id in a fixed sequence, and any absent child aborts the whole
 * binding with an exception naming that id. A returned instance therefore has every field set to a
 * real view. The fields are final, so one binding always refers to the same tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Held exactly as found. bind sets no adapter or layout manager on it, so the caller has to
   * supply them before the list can show items.
   */
  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView footerText;

  /**
   * Called only by bind with twenty-one non-null views: the root first, then the children in
   * lookup order.
   */
  private ListScreenBinding2(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout actionLayout, @NonNull ImageView iconImage,
      @NonNull RelativeLayout contentLayout, @NonNull LinearLayout listLayout,
      @NonNull LinearLayout footerLayout, @NonNull RecyclerView recyclerList,
      @NonNull LinearLayout toolbarLayout, @NonNull RelativeLayout panelLayout,
      @NonNull RelativeLayout overlayLayout, @NonNull ImageView badgeImage,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull ImageView thirdIcon, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.headerLayout = headerLayout;
    this.actionLayout = actionLayout;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.listLayout = listLayout;
    this.footerLayout = footerLayout;
    this.recyclerList = recyclerList;
    this.toolbarLayout = toolbarLayout;
    this.panelLayout = panelLayout;
    this.overlayLayout = overlayLayout;
    this.badgeImage = badgeImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdIcon = thirdIcon;
    this.footerText = footerText;
  }

  /**
   * Returns the RelativeLayout root found in bind, which is the view to place in a window or
   * parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. The root then gets no parent-derived
   * layout params until a caller adds it somewhere.
   */
  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable layout params. The third
    // argument stays false so that attaching is decided below.
    View root = inflater.inflate(2131492985, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root view, but succeeds only if the root is a RelativeLayout and contains all
   * twenty ids.
   */
  @NonNull
  public static ListScreenBinding2 bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Each null check jumps past the return to the error lines after this block. The return runs
    // only when every lookup has succeeded.
    missingId: {
      id = 2131296454;
      // Typed by inference from the variable. A view with this id that is not a FrameLayout throws
      // ClassCastException rather than being treated as missing.
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131296643;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131296647;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131296751;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296901;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131296922;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = 2131297087;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131298170;
      // The same generic lookup serves library widgets such as RecyclerView. Only a view of that
      // class, or a subclass, passes the implicit cast.
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131298200;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131298871;
      RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131298874;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = 2131298882;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131298883;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298884;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131298892;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131298893;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131298894;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298895;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131298896;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = 2131298897;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the tree's top view is not a
      // RelativeLayout, even after all children were found.
      return new ListScreenBinding2((RelativeLayout) rootView, frameContainer, headerLayout,
          actionLayout, iconImage, contentLayout, listLayout, footerLayout, recyclerList,
          toolbarLayout, panelLayout, overlayLayout, badgeImage, titleText, subtitleText, leftIcon,
          rightIcon, firstText, secondText, thirdIcon, footerText);
    }
    // id still holds the id whose lookup failed. With nineteen successes and a null for the last
    // lookup, the message names footerText's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
