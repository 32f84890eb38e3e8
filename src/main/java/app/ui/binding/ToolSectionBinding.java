/*
 * Binds a layout that exposes only its LinearLayout root. bind performs no child lookups, so it
 * cannot throw the missing-view error, but it fails with a ClassCastException for any other root
 * type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obrevio.tinyscanfree.R;

public final class ToolSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ToolSectionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolSectionBinding bind(@NonNull View rootView) {
    return new ToolSectionBinding((LinearLayout) rootView);
  }
}
