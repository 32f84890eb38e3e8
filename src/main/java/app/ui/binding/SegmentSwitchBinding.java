/*
 * Binds a layout rooted at a RelativeLayout to nineteen typed fields, including a platform Switch
 * and a MySegmentTabLayout alongside images, texts and nested RelativeLayouts. inflate builds the
 * hierarchy from a layout resource and calls bind. bind looks up each id in a fixed order,
 * breaking out at the first absence, and only full success reaches the private constructor, so
 * every field is non-null. On failure the missing id is converted to its resource name and thrown
 * as a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.MySegmentTabLayout;

/**
 * Holds references only and sets no listeners or state on the views. The switch's checked state
 * and the tab layout's selection stay with the views themselves.
 */
public final class SegmentSwitchBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as RelativeLayout, the same class bind casts the root
   * to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final ImageView imageView3;

  /**
   * Typed as the platform android.widget.Switch. The view under its id must be a Switch or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final Switch switchView;

  @NonNull
  public final MySegmentTabLayout segmentTabLayout;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final TextView textView10;

  /**
   * Private, and called only from bind, which passes the views in the same order it found them.
   */
  private SegmentSwitchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView1,
      @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull RelativeLayout relativeLayout1, @NonNull TextView textView3,
      @NonNull ImageView imageView2, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull ImageView imageView3, @NonNull Switch switchView,
      @NonNull MySegmentTabLayout segmentTabLayout, @NonNull TextView textView6,
      @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView7,
      @NonNull RelativeLayout relativeLayout3, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull RelativeLayout relativeLayout4,
      @NonNull TextView textView10) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.relativeLayout1 = relativeLayout1;
    this.textView3 = textView3;
    this.imageView2 = imageView2;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.imageView3 = imageView3;
    this.switchView = switchView;
    this.segmentTabLayout = segmentTabLayout;
    this.textView6 = textView6;
    this.relativeLayout2 = relativeLayout2;
    this.textView7 = textView7;
    this.relativeLayout3 = relativeLayout3;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.relativeLayout4 = relativeLayout4;
    this.textView10 = textView10;
  }

  /**
   * Returns the exact view passed to bind; for inflate-created bindings that is the inflated root,
   * not the parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's XML layout parameters are not turned into
   * LayoutParams.
   */
  @NonNull
  public static SegmentSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflated root, not parent, is returned; the
    // parent only guides layout-parameter creation.
    View root = inflater.inflate(2131492978, parent, false);
    // When this is true, parent must be non-null. The view is added before bind runs, so a later
    // bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout, because the return statement casts it after all
   * lookups pass.
   */
  @NonNull
  public static SegmentSwitchBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the failure path can read the id of the lookup that
    // broke out.
    int id;
    missingId: {
      id = 2131296563;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131296680;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131297105;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131297242;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = 2131297243;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131297358;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131298089;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131298164;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131298234;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131298239;
      // A view under this id that is not a Switch throws ClassCastException at this assignment
      // instead of producing null.
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = 2131298702;
      // Same check for MySegmentTabLayout; its class must match or derive from the declared type.
      MySegmentTabLayout segmentTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (segmentTabLayout == null) {
        break missingId;
      }

      id = 2131298742;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131298871;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = 2131298901;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131299127;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = 2131299128;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131299178;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131299190;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = 2131299191;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // Reached only if all nineteen lookups returned views, with arguments in lookup order
      // matching the constructor's parameters.
      return new SegmentSwitchBinding((RelativeLayout) rootView, imageView1, textView1, textView2,
          relativeLayout1, textView3, imageView2, textView4, textView5, imageView3, switchView,
          segmentTabLayout, textView6, relativeLayout2, textView7, relativeLayout3, textView8,
          textView9, relativeLayout4, textView10);
    }
    // For example, if every earlier lookup succeeds but the switch is absent, id is 2131298239 and
    // the message names that entry. getResourceName throws Resources.NotFoundException for an id
    // with no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
