/*
 * Binds a LinearLayout root to two children: popAnchor and a WMToolContainer named toolContainer.
 * The toolContainer lookup uses the same R.id constant that EntryEditBinding reads. Only bind
 * exists, so inflation happens elsewhere. bind either returns a complete binding or throws, naming
 * the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;
import com.widemouth.library.wmview.WMToolContainer;

public final class FooterStylePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View popAnchor;

  @NonNull
  public final WMToolContainer toolContainer;

  private FooterStylePopBinding(@NonNull LinearLayout rootView, @NonNull View popAnchor,
      @NonNull WMToolContainer toolContainer) {
    this.rootView = rootView;
    this.popAnchor = popAnchor;
    this.toolContainer = toolContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterStylePopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popAnchor;
      View popAnchor = ViewBindings.findChildViewById(rootView, id);
      if (popAnchor == null) {
        break missingId;
      }

      id = R.id.toolContainer;
      WMToolContainer toolContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolContainer == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root cast still requires a LinearLayout.
      return new FooterStylePopBinding((LinearLayout) rootView, popAnchor, toolContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
