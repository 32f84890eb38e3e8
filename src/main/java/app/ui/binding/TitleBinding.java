/*
 * Binds a layout whose RelativeLayout root holds one title TextView. inflate loads the layout, and
 * bind finds the text by ID, throws with its resource name when it is absent, and otherwise wraps
 * the root and the text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Title 위젯 레이아웃 (binding) */
public final class TitleBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView_;
  @NonNull public final TextView titleText;

  private TitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText) {
    this.rootView_ = rootView;
    this.titleText = titleText;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses a different layout ID from SubtitleBinding. The view is not attached here; attaching
    // happens below and needs a non-null parent.
    final View view = inflater.inflate(2131493017, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // Same child ID that SubtitleBinding uses for its subtitleText, so either binding can bind a
      // RelativeLayout root that holds a TextView with this ID.
      id = 2131299008;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TitleBinding((RelativeLayout) rootView, titleText);
    }
    final String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
