package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevio.maintab.RoundImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the RelativeLayout root of one inflated layout and to each of its
 * required descendants. Every field is set once in the constructor and is never null, because
 * bind() throws rather than build an instance with a view missing.
 */
public final class MainTabBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout rowLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout rowLayoutTwo;

  @NonNull
  public final ImageView imageViewTwo;

  @NonNull
  public final RelativeLayout rowLayoutThree;

  @NonNull
  public final TextView textViewTwo;

  @NonNull
  public final ImageView imageViewThree;

  @NonNull
  public final RoundImageView roundImage;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final RelativeLayout badgeLayout;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * Private, so instances come only from bind(), which has already checked every argument.
   */
  private MainTabBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView iconImage, @NonNull RelativeLayout rowLayout,
      @NonNull TextView titleText, @NonNull RelativeLayout rowLayoutTwo,
      @NonNull ImageView imageViewTwo, @NonNull RelativeLayout rowLayoutThree,
      @NonNull TextView textViewTwo, @NonNull ImageView imageViewThree,
      @NonNull RoundImageView roundImage, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive,
      @NonNull TextView labelSix, @NonNull TextView labelSeven, @NonNull TextView labelEight,
      @NonNull RelativeLayout footerLayout, @NonNull ImageView footerIcon,
      @NonNull RelativeLayout badgeLayout, @NonNull ImageView badgeIcon) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.iconImage = iconImage;
    this.rowLayout = rowLayout;
    this.titleText = titleText;
    this.rowLayoutTwo = rowLayoutTwo;
    this.imageViewTwo = imageViewTwo;
    this.rowLayoutThree = rowLayoutThree;
    this.textViewTwo = textViewTwo;
    this.imageViewThree = imageViewThree;
    this.roundImage = roundImage;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.badgeLayout = badgeLayout;
    this.badgeIcon = badgeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131493084, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing child view can be reported by name.
    int id;
    // Each break leaves this block with id still holding the id that failed; the only normal exit
    // is the return at its end.
    missingId: {
      id = 2131296454;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131296486;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296548;
      RelativeLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = 2131296924;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297106;
      RelativeLayout rowLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutTwo == null) {
        break missingId;
      }

      id = 2131297109;
      ImageView imageViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTwo == null) {
        break missingId;
      }

      id = 2131297334;
      RelativeLayout rowLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (rowLayoutThree == null) {
        break missingId;
      }

      id = 2131297717;
      TextView textViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTwo == null) {
        break missingId;
      }

      id = 2131297718;
      ImageView imageViewThree = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThree == null) {
        break missingId;
      }

      id = 2131297719;
      RoundImageView roundImage = ViewBindings.findChildViewById(rootView, id);
      if (roundImage == null) {
        break missingId;
      }

      id = 2131297720;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131297725;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131297726;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131297729;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131297731;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131297733;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = 2131297734;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = 2131297735;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = 2131297982;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131297985;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = 2131299156;
      RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = 2131299159;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      return new MainTabBinding((RelativeLayout) rootView, frameLayout, iconImage, rowLayout,
          titleText, rowLayoutTwo, imageViewTwo, rowLayoutThree, textViewTwo, imageViewThree,
          roundImage, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven,
          labelEight, footerLayout, footerIcon, badgeLayout, badgeIcon);
    }
    // Reached only through a break out of the block above, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
