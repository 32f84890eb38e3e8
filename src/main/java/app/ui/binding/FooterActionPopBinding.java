/*
 * Binds an already-inflated view to its popAnchor child and its recycleView list. There is no
 * inflate here, so the caller creates the view and passes its LinearLayout root to bind. bind
 * checks popAnchor first, then recycleView, and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class FooterActionPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so a widget of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View popAnchor;

  @NonNull
  public final RecyclerView recycleView;

  private FooterActionPopBinding(@NonNull LinearLayout rootView, @NonNull View popAnchor,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.popAnchor = popAnchor;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterActionPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popAnchor;
      View popAnchor = ViewBindings.findChildViewById(rootView, id);
      if (popAnchor == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; a root that is not a LinearLayout fails
      // this cast.
      return new FooterActionPopBinding((LinearLayout) rootView, popAnchor, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
