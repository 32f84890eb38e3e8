/*
 * Binds the item_step_trial layout: a LinearLayout root holding the same titleText and priceText
 * ids that ItemStepBinding uses, plus separate hours, minutes and seconds TextViews. inflate
 * builds the layout with no parent and passes it to bind. bind checks the five views in
 * declaration order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ItemStepTrialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  /**
   * Hours, minutes and seconds are three independent TextViews. This binding only locates them and
   * never sets their text.
   */
  @NonNull
  public final TextView hoursText;

  @NonNull
  public final TextView minutesText;

  @NonNull
  public final TextView secondsText;

  private ItemStepTrialBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView priceText, @NonNull TextView hoursText, @NonNull TextView minutesText,
      @NonNull TextView secondsText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.priceText = priceText;
    this.hoursText = hoursText;
    this.minutesText = minutesText;
    this.secondsText = secondsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the caller must attach the root and supply any LayoutParams.
   */
  @NonNull
  public static ItemStepTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_step_trial, null, false));
  }

  @NonNull
  public static ItemStepTrialBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run title, price, hours, minutes, seconds. If minutesText and secondsText are
    // both absent, only minutesText is reported, because the block exits at the first null.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.hoursText;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      id = R.id.minutesText;
      TextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.secondsText;
      TextView secondsText = ViewBindings.findChildViewById(rootView, id);
      if (secondsText == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed and throws ClassCastException for a
      // non-LinearLayout root.
      return new ItemStepTrialBinding((LinearLayout) rootView, titleText, priceText, hoursText,
          minutesText, secondsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
