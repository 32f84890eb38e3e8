package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class LimitIapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buyRl;

  @NonNull
  public final RelativeLayout cancelRl;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView restoreText;

  @NonNull
  public final RecyclerView planRecycler;

  @NonNull
  public final TextView trialTipText;

  @NonNull
  public final LinearLayout planContainer;

  private LimitIapBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout buyRl,
      @NonNull RelativeLayout cancelRl, @NonNull TextView buyText, @NonNull TextView privacyText,
      @NonNull TextView restoreText, @NonNull RecyclerView planRecycler,
      @NonNull TextView trialTipText, @NonNull LinearLayout planContainer) {
    this.rootView = rootView;
    this.buyRl = buyRl;
    this.cancelRl = cancelRl;
    this.buyText = buyText;
    this.privacyText = privacyText;
    this.restoreText = restoreText;
    this.planRecycler = planRecycler;
    this.trialTipText = trialTipText;
    this.planContainer = planContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitIapBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.limit_iap, null, false));
  }

  @NonNull
  public static LimitIapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.planRecycler;
      RecyclerView planRecycler = ViewBindings.findChildViewById(rootView, id);
      if (planRecycler == null) {
        break missingId;
      }

      id = R.id.trialTipText;
      TextView trialTipText = ViewBindings.findChildViewById(rootView, id);
      if (trialTipText == null) {
        break missingId;
      }

      id = R.id.planContainer;
      LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      return new LimitIapBinding((RelativeLayout) rootView, buyRl, cancelRl, buyText, privacyText,
          restoreText, planRecycler, trialTipText, planContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
