/*
 * Binds a LinearLayout screen and exposes 36 of its children as final fields. Most are text views
 * and relative layouts, plus two Switches, two ImageViews and two plain Views. inflate builds the
 * tree and hands it to bind, which checks the ids one at a time: the first 20 by numeric value and
 * the last 16 through R.id constants. The holder is built only when every lookup succeeds;
 * otherwise the first absent id ends the search and its resource name goes into a
 * NullPointerException message.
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
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, so when several views are absent, the error names this one whenever it is
   * among them.
   */
  @NonNull
  public final TextView attributeNameText;

  /**
   * attributeOption1 and attributeOption2 are RelativeLayouts found by separate checks; either one
   * missing fails bind with its own id.
   */
  @NonNull
  public final RelativeLayout attributeOption1;

  @NonNull
  public final RelativeLayout attributeOption2;

  @NonNull
  public final TextView attributeValueText1;

  /**
   * Held and cast as an ImageView, so the layout must declare an ImageView or subclass under this
   * id.
   */
  @NonNull
  public final ImageView attributeValueText1Icon;

  /**
   * The four attributeOption2Container fields are RelativeLayouts with separate ids, looked up at
   * different points in the sequence rather than together.
   */
  @NonNull
  public final RelativeLayout attributeOption2Container1;

  @NonNull
  public final TextView attributeValueText2Left;

  @NonNull
  public final RelativeLayout attributeOption2Container2;

  @NonNull
  public final RelativeLayout attributeOption2Container3;

  @NonNull
  public final TextView attributeValueText2MiddleUp;

  /**
   * Paired by name with attributeValueText2MiddleUp, but the two are looked up separately, and
   * either one missing fails bind.
   */
  @NonNull
  public final TextView attributeValueText2MiddleUpShadow;

  @NonNull
  public final RelativeLayout attributeOption2Container4;

  @NonNull
  public final TextView attributeValueText2RightUp;

  @NonNull
  public final TextView attributeValueText2RightUpShadow;

  /**
   * Plain View: bind takes it without a cast, so any widget type with this id is accepted.
   */
  @NonNull
  public final View lineFifth;

  /**
   * onItem and onItemChild are separate RelativeLayout lookups; bind does not check that one is
   * nested in the other.
   */
  @NonNull
  public final RelativeLayout onItem;

  @NonNull
  public final RelativeLayout onItemChild;

  /**
   * One of two Switch fields, with toggleSwitch; a widget under either id that does not extend
   * android.widget.Switch fails the cast.
   */
  @NonNull
  public final Switch showShadow;

  @NonNull
  public final RelativeLayout shownameClickView;

  /**
   * The last view resolved by numeric id; every lookup after it uses an R.id constant.
   */
  @NonNull
  public final TextView toggleButtonText;

  /**
   * Resolved through R.id.login_out_layout and cast to TextView, so that id must name a TextView
   * in the layout.
   */
  @NonNull
  public final TextView actionText;

  /**
   * Comes from R.id.text_change_password and is cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout changePasswordLayout;

  /**
   * Plain View from R.id.divider, stored without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView headerText;

  /**
   * Resolved through R.id.cancellation_back as an ImageView.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * manageLayout, planLayout and restoreLayout come from R.id.subsync_layout, R.id.subplan_layout
   * and R.id.subrelease_layout respectively, all as RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout manageLayout;

  @NonNull
  public final RelativeLayout planLayout;

  @NonNull
  public final RelativeLayout restoreLayout;

  /**
   * Resolved through R.id.cancellation_layout and cast to TextView.
   */
  @NonNull
  public final TextView summaryText;

  /**
   * TextView from R.id.sync_time_text, one of the R.id-based lookups near the end.
   */
  @NonNull
  public final TextView syncTimeText;

  @NonNull
  public final Switch toggleSwitch;

  /**
   * RelativeLayout from R.id.upgrade_hint, checked just before upgradeLayout.
   */
  @NonNull
  public final RelativeLayout upgradeHint;

  /**
   * From R.id.subupgrades_layout; valueText below comes from R.id.subscribe_upgrades as a
   * TextView.
   */
  @NonNull
  public final RelativeLayout upgradeLayout;

  @NonNull
  public final TextView valueText;

  /**
   * Takes the root plus 36 children by position and stores each as is. With so many TextView and
   * RelativeLayout parameters sharing a type, a reordered argument in bind compiles yet binds the
   * wrong view.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView attributeNameText,
      @NonNull RelativeLayout attributeOption1, @NonNull RelativeLayout attributeOption2,
      @NonNull TextView attributeValueText1, @NonNull ImageView attributeValueText1Icon,
      @NonNull RelativeLayout attributeOption2Container1,
      @NonNull TextView attributeValueText2Left,
      @NonNull RelativeLayout attributeOption2Container2,
      @NonNull RelativeLayout attributeOption2Container3,
      @NonNull TextView attributeValueText2MiddleUp,
      @NonNull TextView attributeValueText2MiddleUpShadow,
      @NonNull RelativeLayout attributeOption2Container4,
      @NonNull TextView attributeValueText2RightUp,
      @NonNull TextView attributeValueText2RightUpShadow, @NonNull View lineFifth,
      @NonNull RelativeLayout onItem, @NonNull RelativeLayout onItemChild,
      @NonNull Switch showShadow, @NonNull RelativeLayout shownameClickView,
      @NonNull TextView toggleButtonText, @NonNull TextView actionText,
      @NonNull RelativeLayout changePasswordLayout, @NonNull View divider,
      @NonNull TextView emailText, @NonNull TextView headerText, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull RelativeLayout manageLayout,
      @NonNull RelativeLayout planLayout, @NonNull RelativeLayout restoreLayout,
      @NonNull TextView summaryText, @NonNull TextView syncTimeText, @NonNull Switch toggleSwitch,
      @NonNull RelativeLayout upgradeHint, @NonNull RelativeLayout upgradeLayout,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.attributeNameText = attributeNameText;
    this.attributeOption1 = attributeOption1;
    this.attributeOption2 = attributeOption2;
    this.attributeValueText1 = attributeValueText1;
    this.attributeValueText1Icon = attributeValueText1Icon;
    this.attributeOption2Container1 = attributeOption2Container1;
    this.attributeValueText2Left = attributeValueText2Left;
    this.attributeOption2Container2 = attributeOption2Container2;
    this.attributeOption2Container3 = attributeOption2Container3;
    this.attributeValueText2MiddleUp = attributeValueText2MiddleUp;
    this.attributeValueText2MiddleUpShadow = attributeValueText2MiddleUpShadow;
    this.attributeOption2Container4 = attributeOption2Container4;
    this.attributeValueText2RightUp = attributeValueText2RightUp;
    this.attributeValueText2RightUpShadow = attributeValueText2RightUpShadow;
    this.lineFifth = lineFifth;
    this.onItem = onItem;
    this.onItemChild = onItemChild;
    this.showShadow = showShadow;
    this.shownameClickView = shownameClickView;
    this.toggleButtonText = toggleButtonText;
    this.actionText = actionText;
    this.changePasswordLayout = changePasswordLayout;
    this.divider = divider;
    this.emailText = emailText;
    this.headerText = headerText;
    this.icon = icon;
    this.label = label;
    this.manageLayout = manageLayout;
    this.planLayout = planLayout;
    this.restoreLayout = restoreLayout;
    this.summaryText = summaryText;
    this.syncTimeText = syncTimeText;
    this.toggleSwitch = toggleSwitch;
    this.upgradeHint = upgradeHint;
    this.upgradeLayout = upgradeLayout;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is returned detached and its XML layout params are
    // not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call so it returns the LinearLayout root, not the parent.
    // addView attaches afterwards, and a true flag with a null parent throws there.
    View root = inflater.inflate(2131492944, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child raises the exception with the root already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Assigning id before each lookup keeps it equal to the view being checked, which is the id
      // the message after the block reports.
      id = 2131296329;
      TextView attributeNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeNameText == null) {
        break missingId;
      }

      id = 2131296330;
      RelativeLayout attributeOption1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (attributeOption1 == null) {
        break missingId;
      }

      id = 2131296334;
      RelativeLayout attributeOption2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (attributeOption2 == null) {
        break missingId;
      }

      id = 2131296335;
      TextView attributeValueText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeValueText1 == null) {
        break missingId;
      }

      id = 2131296562;
      ImageView attributeValueText1Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attributeValueText1Icon == null) {
        break missingId;
      }

      id = 2131296714;
      RelativeLayout attributeOption2Container1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (attributeOption2Container1 == null) {
        break missingId;
      }

      id = 2131296920;
      TextView attributeValueText2Left = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeValueText2Left == null) {
        break missingId;
      }

      id = 2131297259;
      RelativeLayout attributeOption2Container2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (attributeOption2Container2 == null) {
        break missingId;
      }

      id = 2131297471;
      RelativeLayout attributeOption2Container3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (attributeOption2Container3 == null) {
        break missingId;
      }

      id = 2131297472;
      TextView attributeValueText2MiddleUp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeValueText2MiddleUp == null) {
        break missingId;
      }

      id = 2131297798;
      TextView attributeValueText2MiddleUpShadow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeValueText2MiddleUpShadow == null) {
        break missingId;
      }

      id = 2131298203;
      RelativeLayout attributeOption2Container4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (attributeOption2Container4 == null) {
        break missingId;
      }

      id = 2131298204;
      TextView attributeValueText2RightUp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeValueText2RightUp == null) {
        break missingId;
      }

      id = 2131298491;
      TextView attributeValueText2RightUpShadow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attributeValueText2RightUpShadow == null) {
        break missingId;
      }

      id = 2131298630;
      // No cast, matching the plain View field.
      View lineFifth = ViewBindings.findChildViewById(rootView, id);
      if (lineFifth == null) {
        break missingId;
      }

      id = 2131298651;
      RelativeLayout onItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (onItem == null) {
        break missingId;
      }

      id = 2131298689;
      RelativeLayout onItemChild = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (onItemChild == null) {
        break missingId;
      }

      id = 2131298693;
      // Cast to Switch; a view of another class under this id throws ClassCastException instead of
      // the missing-view error.
      Switch showShadow = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (showShadow == null) {
        break missingId;
      }

      id = 2131298694;
      RelativeLayout shownameClickView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (shownameClickView == null) {
        break missingId;
      }

      id = 2131299038;
      TextView toggleButtonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonText == null) {
        break missingId;
      }

      // Lookups switch from numeric ids to R.id constants here; the break pattern is unchanged.
      id = R.id.login_out_layout;
      TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.text_change_password;
      RelativeLayout changePasswordLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // Plain View like lineFifth, so no cast applies.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.cancellation_back;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.subsync_layout;
      RelativeLayout manageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (manageLayout == null) {
        break missingId;
      }

      id = R.id.subplan_layout;
      RelativeLayout planLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (planLayout == null) {
        break missingId;
      }

      id = R.id.subrelease_layout;
      RelativeLayout restoreLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (restoreLayout == null) {
        break missingId;
      }

      id = R.id.cancellation_layout;
      TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.sync_time_text;
      TextView syncTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncTimeText == null) {
        break missingId;
      }

      id = R.id.toggle_switch;
      Switch toggleSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.upgrade_hint;
      RelativeLayout upgradeHint = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (upgradeHint == null) {
        break missingId;
      }

      id = R.id.subupgrades_layout;
      RelativeLayout upgradeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (upgradeLayout == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all 36 children were found.
      id = R.id.subscribe_upgrades;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout; with any other top view, ClassCastException is thrown
      // only after all 36 lookups succeed.
      return new SettingsBinding((LinearLayout) rootView, attributeNameText, attributeOption1,
          attributeOption2, attributeValueText1, attributeValueText1Icon,
          attributeOption2Container1, attributeValueText2Left, attributeOption2Container2,
          attributeOption2Container3, attributeValueText2MiddleUp,
          attributeValueText2MiddleUpShadow, attributeOption2Container4,
          attributeValueText2RightUp, attributeValueText2RightUpShadow, lineFifth, onItem,
          onItemChild, showShadow, shownameClickView, toggleButtonText, actionText,
          changePasswordLayout, divider, emailText, headerText, icon, label, manageLayout,
          planLayout, restoreLayout, summaryText, syncTimeText, toggleSwitch, upgradeHint,
          upgradeLayout, valueText);
    }
    // Example: if the header_text and label views are both absent, the break fires at headerText.
    // So the message names the header_text resource, and label is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
