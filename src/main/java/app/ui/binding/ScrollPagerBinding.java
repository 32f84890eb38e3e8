/*
 * Binds a layout with a RelativeLayout root to seventeen child views. These include a
 * NestedScrollView, a ViewpagerInScroll and three children typed only as View. inflate creates the
 * tree and passes its root to bind. bind finds each child by id in a fixed order and throws,
 * naming the id, at the first one absent. A returned instance has every field set, and the fields
 * never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.ViewpagerInScroll;

public final class ScrollPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final TextView titleOne;

  /**
   * Typed as plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  /**
   * Held as found; bind does not scroll or configure it.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final RelativeLayout bottomBar;

  /**
   * Held as found; bind sets no adapter on the pager.
   */
  @NonNull
  public final ViewpagerInScroll viewPager;

  /**
   * Private and called only from bind, with the root and then the seventeen children in lookup
   * order.
   */
  private ScrollPagerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerLayout,
      @NonNull RelativeLayout tabLayout, @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull TextView titleOne, @NonNull View dividerOne, @NonNull TextView labelOne,
      @NonNull View dividerTwo, @NonNull View dividerThree, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull NestedScrollView scrollContainer,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
      @NonNull RelativeLayout bottomBar, @NonNull ViewpagerInScroll viewPager) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.tabLayout = tabLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.titleOne = titleOne;
    this.dividerOne = dividerOne;
    this.labelOne = labelOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.scrollContainer = scrollContainer;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.bottomBar = bottomBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation. Attaching happens below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(2131492913, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root, but succeeds only for a RelativeLayout root that contains every id below.
   */
  @NonNull
  public static ScrollPagerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // A failed lookup breaks out here to the lines that build the error; reaching the return means
    // all seventeen lookups succeeded.
    missingId: {
      id = 2131296641;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131296646;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Named resource constants and numeric ids are mixed in this sequence. Both are looked up
      // the same way, and the written order decides which missing view is reported first.
      id = R.id.close_btn;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.restor_button;
      TextView titleOne = ViewBindings.findChildViewById(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      id = 2131297088;
      // With View as the target type the implicit cast cannot fail, so for this child only absence
      // stops the binding.
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.go_upgrade;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131298039;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = 2131298040;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = 2131298089;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131298165;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131298338;
      // A view with this id that is not a NestedScrollView throws ClassCastException here instead
      // of reaching the missing-view path.
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.invite_share_layout;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131298741;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131298827;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131298872;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = 2131299072;
      // Last in the order, so if only this view is absent, every earlier lookup has already run.
      ViewpagerInScroll viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the top view is a RelativeLayout.
      return new ScrollPagerBinding((RelativeLayout) rootView, headerLayout, tabLayout, imageOne,
          imageTwo, titleOne, dividerOne, labelOne, dividerTwo, dividerThree, labelTwo, labelThree,
          scrollContainer, textOne, textTwo, textThree, bottomBar, viewPager);
    }
    // id holds the id of the failed lookup. If headerLayout and tabLayout are found and the next
    // lookup returns null, the name reported is imageOne's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
