/*
 * Binds the edu_dialog layout. Its root is a RelativeLayout, not a LinearLayout, so getRoot and
 * the cast in bind use that type. inflate creates the tree without a parent. bind finds the
 * content layout, the title, the great and share buttons and the close image in order, and throws
 * on the first one absent. Callers reach these five views through the final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class EduDialogBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the layout's root; the layout's top element must stay a
   * RelativeLayout for bind to succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView greatButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final ImageView closeButton;

  private EduDialogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout,
      @NonNull TextView titleText, @NonNull TextView greatButton, @NonNull TextView shareButton,
      @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.greatButton = greatButton;
    this.shareButton = shareButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EduDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are not applied at this point.
    return bind(inflater.inflate(R.layout.edu_dialog, null, false));
  }

  @NonNull
  public static EduDialogBinding bind(@NonNull View rootView) {
    int id;
    // Two IDs here use underscores, content_layout and close_button. If close_button is missing,
    // the first four lookups succeed and the exception names it.
    missingId: {
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.greatButton;
      TextView greatButton = ViewBindings.findChildViewById(rootView, id);
      if (greatButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Casts to RelativeLayout; a LinearLayout or any other root throws ClassCastException here.
      return new EduDialogBinding((RelativeLayout) rootView, contentLayout, titleText, greatButton,
          shareButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
