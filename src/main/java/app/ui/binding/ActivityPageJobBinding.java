/*
 * Binds the views of the activity_page_job layout to typed final fields, so callers reach each of
 * twenty-five child views without their own lookups. inflate builds the view tree with no parent
 * and hands it to bind. bind looks each id up under the root in a fixed order and, only when every
 * one is found, passes them all to the private constructor. The first id that is missing stops the
 * lookups and becomes the message of a NullPointerException, so a returned binding never holds a
 * null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.tinyscanfree.R;
import com.obrevio.views.CustomMenuItem;
import com.obrevio.views.PageThumbIndicator;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so the
 * views are fixed for the binding's lifetime, and a re-inflated tree needs a new binding.
 */
public final class ActivityPageJobBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given view to RelativeLayout only
   * after all child lookups succeed, so a layout whose root is another type fails with
   * ClassCastException at that late point.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout toolsLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final PageThumbIndicator thumbIndicator;

  /**
   * Filled from the apply_btn id, not from an id named after the field, so a missing view is
   * reported as apply_btn.
   */
  @NonNull
  public final RelativeLayout applyLayout;

  @NonNull
  public final ImageView cropAllIv;

  @NonNull
  public final TextView cropAllTv;

  @NonNull
  public final SeekBar blurSeekBar;

  @NonNull
  public final TextView bwBtn;

  @NonNull
  public final TextView colorBtn;

  @NonNull
  public final TextView orgBtn;

  @NonNull
  public final TextView grayBtn;

  @NonNull
  public final ImageView backIv;

  /**
   * filterMenu, cropMenu and sizeMenu come from filter_btn, crop_btn and size_btn, and those id
   * names are what the error message shows when one is absent.
   */
  @NonNull
  public final CustomMenuItem filterMenu;

  @NonNull
  public final CustomMenuItem cropMenu;

  @NonNull
  public final CustomMenuItem sizeMenu;

  @NonNull
  public final TextView upgradeTip;

  @NonNull
  public final TextView pageNumTv;

  @NonNull
  public final RecyclerView sizeRecyclerView;

  /**
   * rotateRightIv and rotateLeftIv are resolved from rotate_right_btn and rotate_left_btn, so
   * search the layout for those ids, not the field names.
   */
  @NonNull
  public final ImageView rotateRightIv;

  @NonNull
  public final ImageView rotateLeftIv;

  @NonNull
  public final TextView cropAllBtn;

  @NonNull
  public final TextView doneBtn;

  @NonNull
  public final RelativeLayout cropLayout;

  @NonNull
  public final RelativeLayout optionLayout;

  @NonNull
  public final RelativeLayout filterLayout;

  /**
   * Only stores references and checks nothing itself. It is private, so bind is its only caller
   * and the only place where nulls are rejected.
   */
  private ActivityPageJobBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout toolsLayout, @NonNull ViewPager2 viewPager,
      @NonNull PageThumbIndicator thumbIndicator, @NonNull RelativeLayout applyLayout,
      @NonNull ImageView cropAllIv, @NonNull TextView cropAllTv, @NonNull SeekBar blurSeekBar,
      @NonNull TextView bwBtn, @NonNull TextView colorBtn, @NonNull TextView orgBtn,
      @NonNull TextView grayBtn, @NonNull ImageView backIv, @NonNull CustomMenuItem filterMenu,
      @NonNull CustomMenuItem cropMenu, @NonNull CustomMenuItem sizeMenu,
      @NonNull TextView upgradeTip, @NonNull TextView pageNumTv,
      @NonNull RecyclerView sizeRecyclerView, @NonNull ImageView rotateRightIv,
      @NonNull ImageView rotateLeftIv, @NonNull TextView cropAllBtn, @NonNull TextView doneBtn,
      @NonNull RelativeLayout cropLayout, @NonNull RelativeLayout optionLayout,
      @NonNull RelativeLayout filterLayout) {
    this.rootView = rootView;
    this.toolsLayout = toolsLayout;
    this.viewPager = viewPager;
    this.thumbIndicator = thumbIndicator;
    this.applyLayout = applyLayout;
    this.cropAllIv = cropAllIv;
    this.cropAllTv = cropAllTv;
    this.blurSeekBar = blurSeekBar;
    this.bwBtn = bwBtn;
    this.colorBtn = colorBtn;
    this.orgBtn = orgBtn;
    this.grayBtn = grayBtn;
    this.backIv = backIv;
    this.filterMenu = filterMenu;
    this.cropMenu = cropMenu;
    this.sizeMenu = sizeMenu;
    this.upgradeTip = upgradeTip;
    this.pageNumTv = pageNumTv;
    this.sizeRecyclerView = sizeRecyclerView;
    this.rotateRightIv = rotateRightIv;
    this.rotateLeftIv = rotateLeftIv;
    this.cropAllBtn = cropAllBtn;
    this.doneBtn = doneBtn;
    this.cropLayout = cropLayout;
    this.optionLayout = optionLayout;
    this.filterLayout = filterLayout;
  }

  /**
   * Returns RelativeLayout rather than View, a covariant return the ViewBinding interface allows,
   * so callers get the layout type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToRoot false. The root is therefore not attached, and its
   * layout_ attributes are not turned into LayoutParams here, so the caller supplies both when it
   * places the view.
   */
  @NonNull
  public static ActivityPageJobBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_page_job, null, false));
  }

  /**
   * Works on any tree already inflated from this layout, not only one from inflate, as long as its
   * root is a RelativeLayout.
   */
  @NonNull
  public static ActivityPageJobBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, the break leaves it at that id,
    // which the code after the block turns into the error message.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call. The
    // block ends in a return, so reaching the code after it always means a view was missing.
    missingId: {
      id = R.id.toolsLayout;
      // The generic result is cast to the declared type on assignment. A view with the right id
      // but another class therefore throws ClassCastException here instead of breaking out.
      RelativeLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolsLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Example: if toolsLayout is found but viewPager is not, id equals R.id.viewPager at the
      // break. The message then names viewPager, and thumbIndicator and every later id are never
      // searched.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.thumbIndicator;
      PageThumbIndicator thumbIndicator = ViewBindings.findChildViewById(rootView, id);
      if (thumbIndicator == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      RelativeLayout applyLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyLayout == null) {
        break missingId;
      }

      id = R.id.cropAllIv;
      ImageView cropAllIv = ViewBindings.findChildViewById(rootView, id);
      if (cropAllIv == null) {
        break missingId;
      }

      id = R.id.cropAllTv;
      TextView cropAllTv = ViewBindings.findChildViewById(rootView, id);
      if (cropAllTv == null) {
        break missingId;
      }

      id = R.id.blurSeekBar;
      SeekBar blurSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (blurSeekBar == null) {
        break missingId;
      }

      id = R.id.bw_btn;
      TextView bwBtn = ViewBindings.findChildViewById(rootView, id);
      if (bwBtn == null) {
        break missingId;
      }

      id = R.id.color_btn;
      TextView colorBtn = ViewBindings.findChildViewById(rootView, id);
      if (colorBtn == null) {
        break missingId;
      }

      id = R.id.org_btn;
      TextView orgBtn = ViewBindings.findChildViewById(rootView, id);
      if (orgBtn == null) {
        break missingId;
      }

      id = R.id.gray_btn;
      TextView grayBtn = ViewBindings.findChildViewById(rootView, id);
      if (grayBtn == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.filter_btn;
      CustomMenuItem filterMenu = ViewBindings.findChildViewById(rootView, id);
      if (filterMenu == null) {
        break missingId;
      }

      id = R.id.crop_btn;
      CustomMenuItem cropMenu = ViewBindings.findChildViewById(rootView, id);
      if (cropMenu == null) {
        break missingId;
      }

      id = R.id.size_btn;
      CustomMenuItem sizeMenu = ViewBindings.findChildViewById(rootView, id);
      if (sizeMenu == null) {
        break missingId;
      }

      id = R.id.upgradeTip;
      TextView upgradeTip = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTip == null) {
        break missingId;
      }

      id = R.id.pageNumTv;
      TextView pageNumTv = ViewBindings.findChildViewById(rootView, id);
      if (pageNumTv == null) {
        break missingId;
      }

      id = R.id.sizeRecyclerView;
      RecyclerView sizeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sizeRecyclerView == null) {
        break missingId;
      }

      id = R.id.rotate_right_btn;
      ImageView rotateRightIv = ViewBindings.findChildViewById(rootView, id);
      if (rotateRightIv == null) {
        break missingId;
      }

      id = R.id.rotate_left_btn;
      ImageView rotateLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (rotateLeftIv == null) {
        break missingId;
      }

      id = R.id.crop_all_btn;
      TextView cropAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (cropAllBtn == null) {
        break missingId;
      }

      id = R.id.done_btn;
      TextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.cropLayout;
      RelativeLayout cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.optionLayout;
      RelativeLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Neighbours such as
      // bwBtn, colorBtn, orgBtn and grayBtn share the TextView type, so a swap would still compile
      // and bind the wrong view to a field.
      return new ActivityPageJobBinding((RelativeLayout) rootView, toolsLayout, viewPager,
          thumbIndicator, applyLayout, cropAllIv, cropAllTv, blurSeekBar, bwBtn, colorBtn, orgBtn,
          grayBtn, backIv, filterMenu, cropMenu, sizeMenu, upgradeTip, pageNumTv, sizeRecyclerView,
          rotateRightIv, rotateLeftIv, cropAllBtn, doneBtn, cropLayout, optionLayout, filterLayout);
    }
    // getResourceName turns the numeric id back into a name of the form package:id/entry, so the
    // message is readable rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers need no null check on the result. Only the
    // first missing id in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
