/*
 * Binds the more_action_item layout to typed view references. inflate builds the view tree with no
 * parent and hands it to bind, which looks up four child views by ID and fails fast with a
 * NullPointerException naming the first one it cannot find. The resulting object holds the root
 * and those children in final fields, so each instance reflects exactly one inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class MoreActionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final RelativeLayout circleView;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has returned a non-null view.
   */
  private MoreActionItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleTv,
      @NonNull ImageView iconIv, @NonNull RelativeLayout itemLayout,
      @NonNull RelativeLayout circleView) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.iconIv = iconIv;
    this.itemLayout = itemLayout;
    this.circleView = circleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.more_action_item, null, false));
  }

  @NonNull
  public static MoreActionItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it naming the view that
    // was not found; e.g. if titleTv is found but iconIv is not, the message names R.id.iconIv and
    // the last two IDs are never searched.
    missingId: {
      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.circleView;
      RelativeLayout circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      return new MoreActionItemBinding((RelativeLayout) rootView, titleTv, iconIv, itemLayout,
          circleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
