/*
 * Binds the dialog_points_deducted layout: a title, a points text, a remaining text and an OK
 * button. inflate creates the tree without a parent. bind looks up the four children in that order
 * and builds the binding only if all exist; otherwise it throws NullPointerException with the
 * missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class DialogPointsDeductedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView pointsText;

  /**
   * Bound from R.id.remainText; the binding only holds the view, so the caller sets the text
   * shown.
   */
  @NonNull
  public final TextView remainText;

  @NonNull
  public final TextView okButton;

  private DialogPointsDeductedBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView pointsText, @NonNull TextView remainText, @NonNull TextView okButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.pointsText = pointsText;
    this.remainText = remainText;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPointsDeductedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored at inflation.
    return bind(inflater.inflate(R.layout.dialog_points_deducted, null, false));
  }

  @NonNull
  public static DialogPointsDeductedBinding bind(@NonNull View rootView) {
    int id;
    // A missing remainText, for example, stops the chain on the third lookup with id at
    // R.id.remainText, so okButton is not searched.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.pointsText;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.remainText;
      TextView remainText = ViewBindings.findChildViewById(rootView, id);
      if (remainText == null) {
        break missingId;
      }

      id = R.id.okButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // All four views were found; the cast requires the root to be a LinearLayout.
      return new DialogPointsDeductedBinding((LinearLayout) rootView, titleText, pointsText,
          remainText, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
