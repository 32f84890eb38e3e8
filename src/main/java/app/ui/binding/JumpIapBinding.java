/*
 * Gives typed access to the views of the jump_iap layout, whose root is a RelativeLayout: a top
 * image and banner, buy and cancel containers, a RecyclerView, and several text views for tips,
 * buying, price, privacy, restore and no-payment messages. inflate builds the layout with no
 * parent and passes it to bind. bind resolves each view by id in declaration order and throws a
 * NullPointerException naming the first id that is absent. A returned binding therefore has every
 * field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class JumpIapBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout, unlike the LinearLayout roots of the item bindings, and getRoot
   * returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final ImageView topImage;

  /**
   * buyRl and cancelRl are RelativeLayout containers rather than buttons, so any click handling is
   * attached to the containers by the caller.
   */
  @NonNull
  public final RelativeLayout buyRl;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView noPaymentText;

  /**
   * Only located here. No adapter is attached by this class, so the list stays empty until the
   * caller sets one up.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView restoreText;

  @NonNull
  public final ImageView bannerIv;

  /**
   * privacyTv, restoreTv, buyTv and noPaymentTv come from their own ids (privacy_tv, restore_tv,
   * buyTv, noPaymentTv), separate from privacy_text, restore_text, buyText and noPaymentText. Each
   * pair is therefore two distinct fields, and both must exist in the layout.
   */
  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final TextView restoreTv;

  @NonNull
  public final TextView buyTv;

  @NonNull
  public final TextView noPaymentTv;

  @NonNull
  public final TextView priceTv;

  private JumpIapBinding(@NonNull RelativeLayout rootView, @NonNull TextView tipText,
      @NonNull ImageView topImage, @NonNull RelativeLayout buyRl, @NonNull RelativeLayout cancelRl,
      @NonNull TextView buyText, @NonNull TextView noPaymentText,
      @NonNull RecyclerView recyclerView, @NonNull TextView privacyText,
      @NonNull TextView restoreText, @NonNull ImageView bannerIv, @NonNull TextView privacyTv,
      @NonNull TextView restoreTv, @NonNull TextView buyTv, @NonNull TextView noPaymentTv,
      @NonNull TextView priceTv) {
    this.rootView = rootView;
    this.tipText = tipText;
    this.topImage = topImage;
    this.buyRl = buyRl;
    this.cancelRl = cancelRl;
    this.buyText = buyText;
    this.noPaymentText = noPaymentText;
    this.recyclerView = recyclerView;
    this.privacyText = privacyText;
    this.restoreText = restoreText;
    this.bannerIv = bannerIv;
    this.privacyTv = privacyTv;
    this.restoreTv = restoreTv;
    this.buyTv = buyTv;
    this.noPaymentTv = noPaymentTv;
    this.priceTv = priceTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root's layout_* attributes are not applied until the caller
   * attaches it.
   */
  @NonNull
  public static JumpIapBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.jump_iap, null, false));
  }

  @NonNull
  public static JumpIapBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that failed.
    int id;
    missingId: {
      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Ids written with underscores, such as buy_rl, are stored in camel-case fields, such as
      // buyRl.
      id = R.id.buy_rl;
      RelativeLayout buyRl = ViewBindings.findChildViewById(rootView, id);
      if (buyRl == null) {
        break missingId;
      }

      id = R.id.cancel_rl;
      RelativeLayout cancelRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelRl == null) {
        break missingId;
      }

      id = R.id.buyText;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.noPaymentText;
      TextView noPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (noPaymentText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.restore_text;
      TextView restoreText = ViewBindings.findChildViewById(rootView, id);
      if (restoreText == null) {
        break missingId;
      }

      id = R.id.bannerIv;
      ImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
      if (bannerIv == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.restore_tv;
      TextView restoreTv = ViewBindings.findChildViewById(rootView, id);
      if (restoreTv == null) {
        break missingId;
      }

      id = R.id.buyTv;
      TextView buyTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.noPaymentTv;
      TextView noPaymentTv = ViewBindings.findChildViewById(rootView, id);
      if (noPaymentTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      // Runs only after all lookups succeed and throws ClassCastException if the root is not a
      // RelativeLayout.
      return new JumpIapBinding((RelativeLayout) rootView, tipText, topImage, buyRl, cancelRl,
          buyText, noPaymentText, recyclerView, privacyText, restoreText, bannerIv, privacyTv,
          restoreTv, buyTv, noPaymentTv, priceTv);
    }
    // The message includes the full resource name, for example the package:id/entry form of
    // priceTv if that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
