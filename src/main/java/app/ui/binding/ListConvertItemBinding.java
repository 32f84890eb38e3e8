/*
 * Binds the list_convert_item layout, a RelativeLayout root holding labels, icons, nested
 * RelativeLayout panels, a BlurView and a CheckBox. Unlike the parentless inflaters, inflate takes
 * a parent and an attach flag, the usual pattern for list rows. bind looks up each child in
 * declaration order and throws a NullPointerException naming the first one absent. A returned
 * binding therefore has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;
import eightbitlab.com.blurview.BlurView;

public final class ListConvertItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final RelativeLayout panel2;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label2;

  /**
   * Only located here; nothing in this class configures the blur.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final RelativeLayout panel4;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  /**
   * Exposed so the caller can read or set the row's checked state; the binding itself never
   * touches it.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RelativeLayout panel3;

  private ListConvertItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView label1,
      @NonNull RelativeLayout panel2, @NonNull ImageView icon1, @NonNull TextView label3,
      @NonNull TextView label2, @NonNull BlurView blurView, @NonNull RelativeLayout panel4,
      @NonNull ImageView icon3, @NonNull ImageView icon4, @NonNull CheckBox checkBox,
      @NonNull RelativeLayout panel3) {
    this.rootView = rootView;
    this.label1 = label1;
    this.panel2 = panel2;
    this.icon1 = icon1;
    this.label3 = label3;
    this.label2 = label2;
    this.blurView = blurView;
    this.panel4 = panel4;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.checkBox = checkBox;
    this.panel3 = panel3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent with attachToRoot false, so parent supplies LayoutParams built from
   * the root's layout_* attributes without adding the view. When attachToParent is true, parent
   * must be non-null, because addView is then called on it.
   */
  @NonNull
  public static ListConvertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_convert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws even though the root is already attached
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ListConvertItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is label1, panel2, icon1, label3, label2, blurView, panel4, icon3, icon4,
    // checkBox, panel3. If both label3 and checkBox are missing, only label3 is reported.
    missingId: {
      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.panel2;
      RelativeLayout panel2 = ViewBindings.findChildViewById(rootView, id);
      if (panel2 == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.panel4;
      RelativeLayout panel4 = ViewBindings.findChildViewById(rootView, id);
      if (panel4 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.panel3;
      RelativeLayout panel3 = ViewBindings.findChildViewById(rootView, id);
      if (panel3 == null) {
        break missingId;
      }

      // The cast is checked only after every lookup succeeds and throws ClassCastException for a
      // non-RelativeLayout root.
      return new ListConvertItemBinding((RelativeLayout) rootView, label1, panel2, icon1, label3,
          label2, blurView, panel4, icon3, icon4, checkBox, panel3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
