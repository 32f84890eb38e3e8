/*
 * Binds the confirm_dialog2 layout: a message, a confirm button, and a FrameLayout into which
 * other views can be placed. inflate creates the tree without a parent. bind looks up the three
 * children and returns a binding only when all exist; otherwise it throws with the missing view's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ConfirmDialogBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  /**
   * Found under R.id.customViewContainer; being a FrameLayout, it stacks any children added to it
   * instead of arranging them in a row.
   */
  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final TextView confirmButton;

  private ConfirmDialogBinding2(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull FrameLayout customViewContainer, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.customViewContainer = customViewContainer;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied here.
    return bind(inflater.inflate(R.layout.confirm_dialog2, null, false));
  }

  @NonNull
  public static ConfirmDialogBinding2 bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If customViewContainer is absent, the exception names
    // R.id.customViewContainer and confirmButton is never searched.
    missingId: {
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.customViewContainer;
      FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException.
      return new ConfirmDialogBinding2((LinearLayout) rootView, messageText, customViewContainer,
          confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
