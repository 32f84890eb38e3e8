/*
 * Maps the move_file layout, rooted at a LinearLayout, onto typed fields. bind resolves eight
 * child views in a fixed order, including a RecyclerView and an empty-state layout, and constructs
 * the binding only when all of them are present. inflate is a shortcut that inflates the layout
 * without a parent and delegates to bind. An absent ID stops the lookups at that point and raises
 * a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class MoveFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView newFolderButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView moveButton;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final RelativeLayout emptyLayout;

  private MoveFileBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView backButton, @NonNull TextView newFolderButton,
      @NonNull TextView cancelButton, @NonNull TextView moveButton, @NonNull ImageView emptyImage,
      @NonNull RecyclerView folderList, @NonNull RelativeLayout emptyLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.backButton = backButton;
    this.newFolderButton = newFolderButton;
    this.cancelButton = cancelButton;
    this.moveButton = moveButton;
    this.emptyImage = emptyImage;
    this.folderList = folderList;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoveFileBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.move_file, null, false));
  }

  @NonNull
  public static MoveFileBinding bind(@NonNull View rootView) {
    // The labeled block is a single exit for all eight checks: each null result breaks out with id
    // still set to the ID just tried. For example, if the first three lookups succeed and
    // R.id.back1 finds nothing, the exception names back1 and the remaining four IDs are never
    // searched.
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Field names differ from the layout IDs here and below (backButton from back, cancelButton
      // from back1, moveButton from folder_move); renaming an ID in the XML means editing this
      // lookup, while callers keep using the field name.
      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.newfolder;
      TextView newFolderButton = ViewBindings.findChildViewById(rootView, id);
      if (newFolderButton == null) {
        break missingId;
      }

      id = R.id.back1;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.folder_move;
      TextView moveButton = ViewBindings.findChildViewById(rootView, id);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.folderList;
      // findChildViewById is generic, so this assignment casts the found view to RecyclerView; a
      // view of another class under this ID throws ClassCastException instead of reaching the null
      // check.
      RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      return new MoveFileBinding((LinearLayout) rootView, titleText, backButton, newFolderButton,
          cancelButton, moveButton, emptyImage, folderList, emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
