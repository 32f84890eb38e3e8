package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import I0.a_2;
import I0.b_2;

/**
 * Binding with a RelativeLayout root, one icon and one title, both required.
 */
public final class BadgeItemBinding2 implements a_2 {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView badgeTitle;

  private BadgeItemBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView badgeIcon,
      @NonNull TextView badgeTitle) {
    this.rootView = rootView;
    this.badgeIcon = badgeIcon;
    this.badgeTitle = badgeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout a() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static BadgeItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the root is what gets returned. A true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(2131493020, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeItemBinding2 bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131297331;
      ImageView badgeIcon = (ImageView) b_2.a(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = 2131298827;
      TextView badgeTitle = (TextView) b_2.a(rootView, id);
      if (badgeTitle == null) {
        break missingId;
      }

      return new BadgeItemBinding2((RelativeLayout) rootView, badgeIcon, badgeTitle);
    }
    // Reached only by a break, so id names the first of the two views found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
