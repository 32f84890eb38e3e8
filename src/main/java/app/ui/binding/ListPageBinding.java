/*
 * Binds the views of the activity_folder_preview layout to final typed fields for a page built
 * around a RecyclerView. inflate creates the tree and hands it to bind. bind looks up each child
 * by id in a fixed order and throws naming the first one that is absent. Several field names
 * differ from the ids they are found under, so anyone changing the layout has to match ids rather
 * than field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class ListPageBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Found under shadow_container, and in this layout that view must be a RelativeLayout.
   * CameraPreview binds the same id name with the type MyShadoContainer in its own layout.
   */
  public final RelativeLayout headerLayout;

  public final RelativeLayout contentLayout;

  public final TextView titleText;

  public final ImageView iconImage;

  public final RelativeLayout footerLayout;

  /**
   * Found under zoom_view and typed only as ImageView.
   */
  public final ImageView badgeImage;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final RecyclerView recyclerView;

  public final TextView emptyText;

  /**
   * Found under bottom_label, not under an id named after counts.
   */
  public final TextView countText;

  private ListPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout contentLayout,
      @NonNull TextView titleText, @NonNull ImageView iconImage,
      @NonNull RelativeLayout footerLayout, @NonNull ImageView badgeImage,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull RecyclerView recyclerView, @NonNull TextView emptyText,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.footerLayout = footerLayout;
    this.badgeImage = badgeImage;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back unattached and without LayoutParams from its layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the new root is returned. Adding it below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_folder_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the first lookup, so if shadow_container is missing the exception names it and no
      // other view is checked.
      id = R.id.shadow_container;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.list_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.list_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.zoom_view;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.list_label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.list_label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.list_label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // The RecyclerView is bound like any other view; this binding does not set its adapter or
      // layout manager.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.bottom_label;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      return new ListPageBinding((RelativeLayout) rootView, headerLayout, contentLayout, titleText,
          iconImage, footerLayout, badgeImage, labelOne, labelTwo, labelThree, recyclerView,
          emptyText, countText);
    }
    // id is the one assigned just before the failing check. For example, it is R.id.empty_text
    // when every view up to recycler_view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
