/*
 * Gives typed access to the views of the item_dialog layout, held beneath a LinearLayout root:
 * badges, title, action and message text, a thumbnail frame and several action buttons. inflate
 * builds the layout with no parent and hands it to bind. bind resolves each required view by id in
 * a fixed order and stores it in a final field. If any lookup returns null, bind stops there and
 * throws a NullPointerException naming that resource. A binding that is returned therefore holds
 * every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ItemDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; being private, getRoot is the only way to reach it from outside.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child-view fields are public and final: each is set once in the constructor and holds a view
   * that bind has already checked is present.
   */
  @NonNull
  public final ImageView askAiBadge;

  @NonNull
  public final ImageView wordBadge;

  @NonNull
  public final ImageView excelBadge;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView askAiButton;

  @NonNull
  public final ImageView aiBadge;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final TextView exportWordButton;

  @NonNull
  public final TextView exportExcelButton;

  @NonNull
  public final TextView pdfShareButton;

  @NonNull
  public final TextView backgroundButton;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ImageView convertIcon;

  @NonNull
  public final RelativeLayout thumbFrame;

  @NonNull
  public final TextView deleteButton;

  /**
   * Private, so an instance can only be created through bind, and only after every argument has
   * been found.
   */
  private ItemDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView askAiBadge,
      @NonNull ImageView wordBadge, @NonNull ImageView excelBadge, @NonNull TextView titleText,
      @NonNull TextView actionText, @NonNull TextView messageText, @NonNull ImageView cancelButton,
      @NonNull TextView askAiButton, @NonNull ImageView aiBadge,
      @NonNull LinearLayout bannerContainer, @NonNull TextView exportWordButton,
      @NonNull TextView exportExcelButton, @NonNull TextView pdfShareButton,
      @NonNull TextView backgroundButton, @NonNull TextView tagText,
      @NonNull ImageView thumbnailImage, @NonNull ImageView convertIcon,
      @NonNull RelativeLayout thumbFrame, @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.askAiBadge = askAiBadge;
    this.wordBadge = wordBadge;
    this.excelBadge = excelBadge;
    this.titleText = titleText;
    this.actionText = actionText;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
    this.askAiButton = askAiButton;
    this.aiBadge = aiBadge;
    this.bannerContainer = bannerContainer;
    this.exportWordButton = exportWordButton;
    this.exportExcelButton = exportExcelButton;
    this.pdfShareButton = pdfShareButton;
    this.backgroundButton = backgroundButton;
    this.tagText = tagText;
    this.thumbnailImage = thumbnailImage;
    this.convertIcon = convertIcon;
    this.thumbFrame = thumbFrame;
    this.deleteButton = deleteButton;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout_* attributes have no parent to build
   * LayoutParams from, and the caller must attach the returned root itself.
   */
  @NonNull
  public static ItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_dialog, null, false));
  }

  /**
   * Uses ViewBindings.findChildViewById, which searches beneath rootView. Each lookup is assigned
   * to a typed local, so a view of the wrong class fails with ClassCastException rather than
   * returning null.
   */
  @NonNull
  public static ItemDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Every break jumps past the return to the throw, and only a pass with no null lookup reaches
    // the return. For example, if wordBadge and tagText are both absent, the lookups stop at
    // wordBadge, and only its name is reported.
    missingId: {
      // The id is set before each lookup so the failure path can name it.
      id = R.id.aiBadge;
      ImageView askAiBadge = ViewBindings.findChildViewById(rootView, id);
      if (askAiBadge == null) {
        break missingId;
      }

      id = R.id.wordBadge;
      ImageView wordBadge = ViewBindings.findChildViewById(rootView, id);
      if (wordBadge == null) {
        break missingId;
      }

      id = R.id.excelBadge;
      ImageView excelBadge = ViewBindings.findChildViewById(rootView, id);
      if (excelBadge == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.askAiButton;
      TextView askAiButton = ViewBindings.findChildViewById(rootView, id);
      if (askAiButton == null) {
        break missingId;
      }

      id = R.id.aiBadge;
      ImageView aiBadge = ViewBindings.findChildViewById(rootView, id);
      if (aiBadge == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.exportWordButton;
      TextView exportWordButton = ViewBindings.findChildViewById(rootView, id);
      if (exportWordButton == null) {
        break missingId;
      }

      id = R.id.exportExcelButton;
      TextView exportExcelButton = ViewBindings.findChildViewById(rootView, id);
      if (exportExcelButton == null) {
        break missingId;
      }

      id = R.id.pdfShareButton;
      TextView pdfShareButton = ViewBindings.findChildViewById(rootView, id);
      if (pdfShareButton == null) {
        break missingId;
      }

      id = R.id.backgroundButton;
      TextView backgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (backgroundButton == null) {
        break missingId;
      }

      id = R.id.tagText;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.convertIcon;
      ImageView convertIcon = ViewBindings.findChildViewById(rootView, id);
      if (convertIcon == null) {
        break missingId;
      }

      id = R.id.thumbFrame;
      RelativeLayout thumbFrame = ViewBindings.findChildViewById(rootView, id);
      if (thumbFrame == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed and throws ClassCastException if the root is
      // not a LinearLayout.
      return new ItemDialogBinding((LinearLayout) rootView, askAiBadge, wordBadge, excelBadge,
          titleText, actionText, messageText, cancelButton, askAiButton, aiBadge, bannerContainer,
          exportWordButton, exportExcelButton, pdfShareButton, backgroundButton, tagText,
          thumbnailImage, convertIcon, thumbFrame, deleteButton);
    }
    // getResourceName returns the full package:type/entry form of the id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
