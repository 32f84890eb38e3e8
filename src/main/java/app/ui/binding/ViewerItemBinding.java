/*
 * Binds a viewer item layout with a RelativeLayout root, exposing a plain image, a zoomable
 * ImageViewTouch, a container, title, subtitle and caption texts, and a footer. inflate loads the
 * layout and passes it to bind. Bind looks up all seven children in a fixed order that differs
 * from both the field and constructor order. It throws naming the first missing ID, and otherwise
 * hands the views to the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/** 뷰어 항목 화면 레이아웃 (binding) */
public final class ViewerItemBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView_;
  @NonNull public final TextView captionText;
  @NonNull public final LinearLayout container;
  @NonNull public final RelativeLayout footer;
  @NonNull public final ImageView imageView;
  @NonNull public final TextView subtitleText;
  @NonNull public final TextView titleText;
  /**
   * Typed as the image-zoom library's ImageViewTouch, so the layout must declare that class for
   * this ID; a plain ImageView there fails the cast during bind.
   */
  @NonNull public final ImageViewTouch zoomImage;

  private ViewerItemBinding(
      @NonNull RelativeLayout rootView,
      @NonNull TextView captionText,
      @NonNull LinearLayout container,
      @NonNull RelativeLayout footer,
      @NonNull ImageView imageView,
      @NonNull TextView subtitleText,
      @NonNull TextView titleText,
      @NonNull ImageViewTouch zoomImage) {
    this.rootView_ = rootView;
    this.captionText = captionText;
    this.container = container;
    this.footer = footer;
    this.imageView = imageView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.zoomImage = zoomImage;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ViewerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    final View view = inflater.inflate(2131492940, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @NonNull
  public static ViewerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = 2131296563;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131296644;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131296961;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131297762;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131298214;
      // The lookup result is cast to ImageViewTouch on assignment, so a view of another class
      // under this ID throws ClassCastException here rather than the missing-view exception.
      ImageViewTouch zoomImage = ViewBindings.findChildViewById(rootView, id);
      if (zoomImage == null) {
        break missingId;
      }

      id = 2131298309;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The same footer ID literal that ListScreenBinding looks up for its footerLayout.
      id = 2131298823;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which is alphabetical by name and not the lookup
      // order above. The root cast runs only after all seven children are found.
      return new ViewerItemBinding(
          (RelativeLayout) rootView,
          captionText,
          container,
          footer,
          imageView,
          subtitleText,
          titleText,
          zoomImage);
    }
    // The message names the ID of the last lookup tried, which is the first child that was not
    // found.
    final String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
