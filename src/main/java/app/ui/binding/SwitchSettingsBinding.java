/*
 * Binds the switch_settings layout, a LinearLayout root holding thirteen required children: two
 * Switch widgets, rows and containers, two icons, two texts and a divider. inflate loads the
 * layout and passes its root to bind, which looks each id up in order and builds the instance only
 * when all are found; the first missing id is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class SwitchSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Several field names differ from their ids: icon, titleText, subtitleText and iconTwo are found
   * under settings_icon, settings_title_text, settings_subtitle_text and settings_icon_two, so
   * renaming a field leaves the lookup unchanged and an id rename must be made in bind.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final RelativeLayout secondRow;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout switchRow;

  /**
   * switchOne and switchTwo are android.widget.Switch; a switch class under those ids that does
   * not extend it makes bind throw ClassCastException.
   */
  @NonNull
  public final Switch switchOne;

  @NonNull
  public final ImageView iconTwo;

  /**
   * divider is typed as plain View, so only its presence under the divider id is checked, not its
   * class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout thirdRow;

  @NonNull
  public final Switch switchTwo;

  @NonNull
  public final RelativeLayout fourthRow;

  @NonNull
  public final RelativeLayout fifthRow;

  /**
   * The private constructor only stores the references bind has already checked; its parameter
   * order must match the return call in bind, where several RelativeLayout arguments sit next to
   * each other and a swap would still compile.
   */
  private SwitchSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout firstRow, @NonNull RelativeLayout secondRow,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull LinearLayout switchRow,
      @NonNull Switch switchOne, @NonNull ImageView iconTwo, @NonNull View divider,
      @NonNull RelativeLayout thirdRow, @NonNull Switch switchTwo,
      @NonNull RelativeLayout fourthRow, @NonNull RelativeLayout fifthRow) {
    this.rootView = rootView;
    this.icon = icon;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.switchRow = switchRow;
    this.switchOne = switchOne;
    this.iconTwo = iconTwo;
    this.divider = divider;
    this.thirdRow = thirdRow;
    this.switchTwo = switchTwo;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root and only borrows parent's
    // layout params; attaching is done by addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.switch_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchSettingsBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      // On a break id keeps the failing id: for example if the icon and first_row are found but
      // second_row is not, the exception names second_row and the ten later ids are never
      // searched.
      id = R.id.settings_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.first_row;
      RelativeLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.second_row;
      RelativeLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.settings_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.settings_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.switch_row;
      LinearLayout switchRow = ViewBindings.findChildViewById(rootView, id);
      if (switchRow == null) {
        break missingId;
      }

      id = R.id.switch_one;
      Switch switchOne = ViewBindings.findChildViewById(rootView, id);
      if (switchOne == null) {
        break missingId;
      }

      id = R.id.settings_icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.third_row;
      RelativeLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.switch_two;
      Switch switchTwo = ViewBindings.findChildViewById(rootView, id);
      if (switchTwo == null) {
        break missingId;
      }

      id = R.id.fourth_row;
      RelativeLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.fifth_row;
      RelativeLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      // The LinearLayout cast is the one check on the root's own class; it runs only after all
      // thirteen children were found.
      return new SwitchSettingsBinding((LinearLayout) rootView, icon, firstRow, secondRow,
          titleText, subtitleText, switchRow, switchOne, iconTwo, divider, thirdRow, switchTwo,
          fourthRow, fifthRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
