/*
 * Gives typed references to a storage and plan panel: a cloud state icon, a sync tip, plan text
 * and an upgrade button, used and total size texts with a progress bar, a usage text, and several
 * rows. bind is its only factory. It looks up fifteen children in a fixed order and returns a
 * binding only if every lookup succeeds; otherwise it throws an error naming the first missing
 * view. There is no inflate method, so the caller must supply an already inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

/**
 * Every field is final and set once in the private constructor, so a binding reflects the tree as
 * it was at bind time. Views that are removed or replaced afterwards are not picked up.
 */
public final class StorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout titleRow;

  @NonNull
  public final ImageView ivCloudState;

  @NonNull
  public final TextView syncTip;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView upgradeButton;

  @NonNull
  public final RelativeLayout storageRow;

  @NonNull
  public final TextView tvUsed;

  @NonNull
  public final TextView tvTotalSize;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout usageRow;

  @NonNull
  public final TextView tvUsage;

  @NonNull
  public final RelativeLayout detailRow;

  @NonNull
  public final RelativeLayout manageRow;

  @NonNull
  public final RelativeLayout subscriptionRow;

  @NonNull
  public final RelativeLayout upgradeRow;

  private StorageBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout titleRow,
      @NonNull ImageView ivCloudState, @NonNull TextView syncTip, @NonNull TextView tvPlan,
      @NonNull TextView upgradeButton, @NonNull RelativeLayout storageRow, @NonNull TextView tvUsed,
      @NonNull TextView tvTotalSize, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout usageRow, @NonNull TextView tvUsage,
      @NonNull RelativeLayout detailRow, @NonNull RelativeLayout manageRow,
      @NonNull RelativeLayout subscriptionRow, @NonNull RelativeLayout upgradeRow) {
    this.rootView = rootView;
    this.titleRow = titleRow;
    this.ivCloudState = ivCloudState;
    this.syncTip = syncTip;
    this.tvPlan = tvPlan;
    this.upgradeButton = upgradeButton;
    this.storageRow = storageRow;
    this.tvUsed = tvUsed;
    this.tvTotalSize = tvTotalSize;
    this.progressBar = progressBar;
    this.usageRow = usageRow;
    this.tvUsage = tvUsage;
    this.detailRow = detailRow;
    this.manageRow = manageRow;
    this.subscriptionRow = subscriptionRow;
    this.upgradeRow = upgradeRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with a single
    // break, skipping all later lookups and the constructor.
    missingId: {
      // Lookups run in this order. When more than one view is absent, only the first one in this
      // order is reported, so supplying it may simply surface the next missing view.
      id = R.id.id_7f0901fe;
      RelativeLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      id = R.id.ivCloudState;
      ImageView ivCloudState = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudState == null) {
        break missingId;
      }

      id = R.id.syncTip;
      TextView syncTip = ViewBindings.findChildViewById(rootView, id);
      if (syncTip == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.id_7f0901f4;
      TextView upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.id_7f0903f2;
      RelativeLayout storageRow = ViewBindings.findChildViewById(rootView, id);
      if (storageRow == null) {
        break missingId;
      }

      id = R.id.tvUsed;
      TextView tvUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvUsed == null) {
        break missingId;
      }

      id = R.id.tvTotalSize;
      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSize == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // findChildViewById returns its result typed by the assignment target. A view with this id
      // but of a different class would fail here with a ClassCastException rather than reaching
      // the null check.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.id_7f0903f2;
      RelativeLayout usageRow = ViewBindings.findChildViewById(rootView, id);
      if (usageRow == null) {
        break missingId;
      }

      id = R.id.tvUsage;
      TextView tvUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvUsage == null) {
        break missingId;
      }

      id = R.id.id_7f0903f2;
      RelativeLayout detailRow = ViewBindings.findChildViewById(rootView, id);
      if (detailRow == null) {
        break missingId;
      }

      id = R.id.id_7f090544;
      RelativeLayout manageRow = ViewBindings.findChildViewById(rootView, id);
      if (manageRow == null) {
        break missingId;
      }

      id = R.id.id_7f09079b;
      RelativeLayout subscriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRow == null) {
        break missingId;
      }

      id = R.id.id_7f090acf;
      RelativeLayout upgradeRow = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRow == null) {
        break missingId;
      }

      // This line is reached only when all fifteen lookups succeeded. The root cast assumes the
      // root is a LinearLayout.
      return new StorageBinding((LinearLayout) rootView, titleRow, ivCloudState, syncTip, tvPlan,
          upgradeButton, storageRow, tvUsed, tvTotalSize, progressBar, usageRow, tvUsage, detailRow,
          manageRow, subscriptionRow, upgradeRow);
    }
    // getResourceName turns the numeric id back into its full resource name for the message. If
    // the id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
