/*
 * Gives typed access to the round_avatar_item layout. inflate builds the view tree and passes it
 * to bind. bind looks up eleven children by ID in a fixed order and takes the root itself as
 * itemContainer. It then constructs the binding, or throws naming the first missing ID. The root
 * RelativeLayout therefore appears twice, as the private rootView and as the public itemContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevio.maintab.RoundImageView;

import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class RoundAvatarItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView placeholderImage;

  /**
   * A RoundImageView, so the view with the iv_avatar ID must be that class or a subclass for the
   * cast in bind to succeed.
   */
  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final ImageView favoriteIcon;

  /**
   * The same object as rootView, since bind passes the root for both parameters.
   */
  @NonNull
  public final RelativeLayout itemContainer;

  @NonNull
  public final CheckedTextView selectCheck;

  @NonNull
  public final TextView countText;

  private RoundAvatarItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameText,
      @NonNull ImageView badgeImage, @NonNull ImageView placeholderImage,
      @NonNull RoundImageView avatar, @NonNull RelativeLayout avatarContainer,
      @NonNull ImageView moreButton, @NonNull TextView dateText, @NonNull TextView summaryText,
      @NonNull ImageView favoriteIcon, @NonNull RelativeLayout itemContainer,
      @NonNull CheckedTextView selectCheck, @NonNull TextView countText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.badgeImage = badgeImage;
    this.placeholderImage = placeholderImage;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.moreButton = moreButton;
    this.dateText = dateText;
    this.summaryText = summaryText;
    this.favoriteIcon = favoriteIcon;
    this.itemContainer = itemContainer;
    this.selectCheck = selectCheck;
    this.countText = countText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundAvatarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoundAvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; a non-null parent contributes
    // only layout params until addView attaches it.
    View root = inflater.inflate(R.layout.round_avatar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundAvatarItemBinding bind(@NonNull View rootView) {
    int id;
    // Field names differ from the layout IDs. badgeImage comes from textView3, placeholderImage
    // from iv_image_new, avatarContainer from rl_avatar, moreButton from delete, dateText from
    // date, summaryText from word, favoriteIcon from favorite, selectCheck from select_name and
    // countText from count.
    missingId: {
      // Each lookup sets id before searching, so a break leaves id on the absent view. For
      // example, a missing rl_avatar is reported after name, textView3, iv_image_new and iv_avatar
      // were found, and the remaining lookups are skipped.
      id = R.id.name;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textView3;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.iv_image_new;
      ImageView placeholderImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      RoundImageView avatar = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout avatarContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView moreButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.date;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.word;
      TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favoriteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      // Not looked up, so there is no null check. A missing favorite throws before this cast runs,
      // and a missing select_name or count throws after it has succeeded.
      RelativeLayout itemContainer = (RelativeLayout) rootView;

      id = R.id.select_name;
      CheckedTextView selectCheck = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (selectCheck == null) {
        break missingId;
      }

      id = R.id.count;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // itemContainer fills both the rootView and itemContainer parameters, so getRoot() and
      // itemContainer return one view.
      return new RoundAvatarItemBinding(itemContainer, nameText, badgeImage,
          placeholderImage, avatar, avatarContainer, moreButton, dateText, summaryText, favoriteIcon,
          itemContainer, selectCheck, countText);
    }
    // Only reached via a break; getResourceName turns the numeric ID into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
