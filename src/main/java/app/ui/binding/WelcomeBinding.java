/*
 * Gives typed references to a welcome screen: a ViewPager2 for the pages, a next button, and an
 * indicator layout holding three dot images. The root is a RelativeLayout, so getRoot and the cast
 * in bind use that type rather than LinearLayout. inflate creates the tree without attaching it
 * and passes it to bind. bind checks the six children in order and throws on the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.tinyscanfree.R;

/**
 * Each dot is held in its own field rather than found inside indicatorLayout, so bind requires all
 * three dots to exist. A layout with more or fewer dots would need matching fields and lookups
 * here.
 */
public final class WelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final RelativeLayout nextButton;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView dotOne;

  @NonNull
  public final ImageView dotTwo;

  @NonNull
  public final ImageView dotThree;

  private WelcomeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout indicatorLayout,
      @NonNull RelativeLayout nextButton, @NonNull ViewPager2 viewPager, @NonNull ImageView dotOne,
      @NonNull ImageView dotTwo, @NonNull ImageView dotThree) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.nextButton = nextButton;
    this.viewPager = viewPager;
    this.dotOne = dotOne;
    this.dotTwo = dotTwo;
    this.dotThree = dotThree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.welcome, null, false));
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.nextButton;
      RelativeLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The ViewPager2 is only located here. The binding sets no adapter or page callbacks, so the
      // caller must attach an adapter before any pages can appear.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.dotOne;
      ImageView dotOne = ViewBindings.findChildViewById(rootView, id);
      if (dotOne == null) {
        break missingId;
      }

      id = R.id.dotTwo;
      ImageView dotTwo = ViewBindings.findChildViewById(rootView, id);
      if (dotTwo == null) {
        break missingId;
      }

      id = R.id.dotThree;
      ImageView dotThree = ViewBindings.findChildViewById(rootView, id);
      if (dotThree == null) {
        break missingId;
      }

      return new WelcomeBinding((RelativeLayout) rootView, indicatorLayout, nextButton, viewPager,
          dotOne, dotTwo, dotThree);
    }
    // If getResourceName itself cannot resolve the id, a Resources.NotFoundException is thrown in
    // place of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
