/*
 * Binds a layout whose RelativeLayout root holds one subtitle TextView; inflate loads it, and bind
 * looks the text up, throwing with its resource name if it is absent.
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

/** 소제목 위젯 레이아웃 (binding) */
public final class SubtitleBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView_;
  @NonNull public final TextView subtitleText;

  private SubtitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView subtitleText) {
    this.rootView_ = rootView;
    this.subtitleText = subtitleText;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static SubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    final View view = inflater.inflate(2131493018, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @NonNull
  public static SubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // TitleBinding looks up this same ID for its titleText, so both bindings expect their text
      // view under one shared resource ID.
      id = 2131299008;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Only reached once the text is found; the root cast fails if the layout root is not a
      // RelativeLayout.
      return new SubtitleBinding((RelativeLayout) rootView, subtitleText);
    }
    final String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
