/*
 * Binds a list screen whose RelativeLayout root holds a header, a ListView and a footer with its
 * text. inflate loads the layout and calls bind, which checks the header, list, footer and footer
 * text in that order and throws naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** 목록 화면 레이아웃 (binding) */
public final class ListScreenBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView_;
  @NonNull public final RelativeLayout footerLayout;
  @NonNull public final TextView footerText;
  @NonNull public final RelativeLayout headerLayout;
  @NonNull public final ListView listView;

  private ListScreenBinding(
      @NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerLayout,
      @NonNull ListView listView,
      @NonNull RelativeLayout footerLayout,
      @NonNull TextView footerText) {
    this.rootView_ = rootView;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.headerLayout = headerLayout;
    this.listView = listView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; the view is attached in the next step
    // when requested.
    final View view = inflater.inflate(2131492943, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = 2131296696;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131297763;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The same ID literal that ViewerItemBinding looks up for its footer field.
      id = 2131298823;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131298827;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The constructor takes headerLayout and listView before the footer views, unlike the field
      // order. The root cast throws ClassCastException if the inflated root is not a
      // RelativeLayout.
      return new ListScreenBinding(
          (RelativeLayout) rootView, headerLayout, listView, footerLayout, footerText);
    }
    final String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
