/*
 * Binds the views of the card_item layout to final typed fields, with the ConstraintLayout root
 * doubling as the container field. inflate creates the tree and passes it to bind. bind takes the
 * root as container without a lookup, then finds each remaining child by id in a fixed order and
 * throws with the name of the first id that is missing. Only the three-argument inflate exists
 * here, so callers always supply a parent argument and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as the root: bind assigns the cast root view here rather than looking this up
   * by id.
   */
  public final ConstraintLayout container;

  public final View divider;

  public final CardView card;

  public final AppCompatImageView iconImage;

  public final AppCompatImageView arrowImage;

  public final AppCompatTextView titleText;

  public final TextView subtitleText;

  public final TextView detailText;

  public final AppCompatTextView actionText;

  private CardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View divider, @NonNull CardView card,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatImageView arrowImage,
      @NonNull AppCompatTextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView detailText, @NonNull AppCompatTextView actionText) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.card = card;
    this.iconImage = iconImage;
    this.arrowImage = arrowImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root. parent must be non-null when
    // attachToParent is true, because the root is added to it below.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails here with
      // a ClassCastException rather than with the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.card_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.card_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.card_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.action_text;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so root and container hold the same
      // reference.
      return new CardItemBinding((ConstraintLayout) rootView, container, divider, card, iconImage,
          arrowImage, titleText, subtitleText, detailText, actionText);
    }
    // id holds the last id tried. For example, if card is absent, the message names card even
    // though card_divider was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
