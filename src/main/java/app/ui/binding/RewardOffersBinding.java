/*
 * Binds the reward_offers layout, rooted at a LinearLayout, to six typed children, among them a
 * SwipeRefreshLayout, a RecyclerView and a TextView. bind resolves the IDs in order and throws a
 * NullPointerException naming the first one absent; inflate builds the tree without a parent and
 * then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class RewardOffersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so this lookup only requires some view with R.id.statusBarView to exist;
   * its class is not checked.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  private RewardOffersBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView,
      @NonNull ImageView backIcon, @NonNull RelativeLayout bannerLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.backIcon = backIcon;
    this.bannerLayout = bannerLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.reward_offers, null, false));
  }

  @NonNull
  public static RewardOffersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // SwipeRefreshLayout comes from the androidx swiperefreshlayout library, so that dependency
      // must stay on the classpath for this class to compile; the assignment also casts the found
      // view, so another class under this ID throws ClassCastException.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // All six lookups have returned non-null views at this point, so every public field of the
      // new binding is non-null, which the @NonNull annotations rely on.
      return new RewardOffersBinding((LinearLayout) rootView, statusBarView, backIcon, bannerLayout,
          swipeRefreshLayout, recyclerView, emptyView);
    }
    // Here id is the first failing ID; e.g. with statusBarView and backIcon present but
    // banner_layout absent, the checks stop after the third lookup and the message names
    // banner_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
