/*
 * Binds one row of the cloudsettingitem layout, made of a leading icon, a title and a SwitchCompat
 * toggle. inflate takes an optional parent and an attach flag so the row can be built for a
 * container. It then hands the root to bind, which resolves the three children and throws on the
 * first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class CloudsettingitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final ImageView leadingIcon;

  private CloudsettingitemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull SwitchCompat toggleSwitch, @NonNull ImageView leadingIcon) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.toggleSwitch = toggleSwitch;
    this.leadingIcon = leadingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudsettingitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout_ attributes become LayoutParams suited to it.
    // attachToRoot is false, so the inflater itself never adds the view.
    View root = inflater.inflate(R.layout.cloudsettingitem, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; when it is false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudsettingitemBinding bind(@NonNull View rootView) {
    int id;
    // If toggleSwitch is missing, id is R.id.toggleSwitch when the block exits and leadingIcon is
    // never looked up.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toggleSwitch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.leadingIcon;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException on this cast.
      return new CloudsettingitemBinding((LinearLayout) rootView, titleText, toggleSwitch,
          leadingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
