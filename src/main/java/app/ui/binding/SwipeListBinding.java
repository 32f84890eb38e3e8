/*
 * Gives typed access to the swipe_list layout: a FrameLayout container, empty-state image and
 * text, a SwipeRecyclerView, a footer text and a loading RelativeLayout. inflate builds the tree
 * and passes it to bind. bind resolves the six children in order and builds the binding, or throws
 * naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class SwipeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  /**
   * A SwipeRecyclerView, so the view with the recycler_view ID must be that class or a subclass
   * for the cast in bind to succeed.
   */
  @NonNull
  public final SwipeRecyclerView recyclerView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RelativeLayout loadingLayout;

  private SwipeListBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView emptyImage, @NonNull TextView emptyText,
      @NonNull SwipeRecyclerView recyclerView, @NonNull TextView footerText,
      @NonNull RelativeLayout loadingLayout) {
    this.rootView = rootView;
    this.container = container;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.footerText = footerText;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; a given parent
    // only supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.swipe_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the throw. If nz_empty_text is absent, for instance,
    // container and emptyImage were found, id holds R.id.nz_empty_text, and the three later
    // lookups never run.
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nz_empty_image;
      ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.nz_empty_text;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      SwipeRecyclerView recyclerView = (SwipeRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.nz_footer_text;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      RelativeLayout loadingLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six children are found, so a different
      // root class fails with ClassCastException here.
      return new SwipeListBinding((RelativeLayout) rootView, container, emptyImage, emptyText,
          recyclerView, footerText, loadingLayout);
    }
    // id still holds the failed lookup's ID; getResourceName turns it into the readable name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
