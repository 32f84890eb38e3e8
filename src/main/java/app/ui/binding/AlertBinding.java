/*
 * Binds the alert layout, which carries two button groups: negative and positive buttons inside
 * dualButtonLayout, and a single-button group inside singleButtonLayout. It also holds a separate
 * neutral button, a title, a message and a content area. Callers get an instance from inflate,
 * which inflates without a parent, or from bind on an existing tree. bind requires all ten
 * children, both button groups included, and throws on the first one absent. The instance only
 * holds references; showing or hiding groups and wiring clicks is done by the code that uses these
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class AlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView negativeDualButton;

  @NonNull
  public final TextView positiveDualButton;

  @NonNull
  public final TextView negativeSingleButton;

  @NonNull
  public final TextView positiveSingleButton;

  /**
   * Looked up as R.id.content_layout, the only underscored ID in this binding.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * A RelativeLayout, while singleButtonLayout is a LinearLayout. The value bind finds is assigned
   * to a variable of this field's type, so a different container type in the layout surfaces as
   * ClassCastException in bind.
   */
  @NonNull
  public final RelativeLayout dualButtonLayout;

  @NonNull
  public final LinearLayout singleButtonLayout;

  @NonNull
  public final TextView neutralButton;

  private AlertBinding(@NonNull LinearLayout rootView, @NonNull TextView negativeDualButton,
      @NonNull TextView positiveDualButton, @NonNull TextView negativeSingleButton,
      @NonNull TextView positiveSingleButton, @NonNull RelativeLayout contentLayout,
      @NonNull TextView titleText, @NonNull TextView messageText,
      @NonNull RelativeLayout dualButtonLayout, @NonNull LinearLayout singleButtonLayout,
      @NonNull TextView neutralButton) {
    this.rootView = rootView;
    this.negativeDualButton = negativeDualButton;
    this.positiveDualButton = positiveDualButton;
    this.negativeSingleButton = negativeSingleButton;
    this.positiveSingleButton = positiveSingleButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.messageText = messageText;
    this.dualButtonLayout = dualButtonLayout;
    this.singleButtonLayout = singleButtonLayout;
    this.neutralButton = neutralButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ parameters are dropped until the root is
    // added to a container.
    return bind(inflater.inflate(R.layout.alert, null, false));
  }

  @NonNull
  public static AlertBinding bind(@NonNull View rootView) {
    // The labeled block is left on the first null lookup with id still set to that view's ID. A
    // layout lacking neutralButton, for instance, passes the first nine checks and the exception
    // reports R.id.neutralButton.
    int id;
    missingId: {
      id = R.id.negativeDualButton;
      TextView negativeDualButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeDualButton == null) {
        break missingId;
      }

      id = R.id.positiveDualButton;
      TextView positiveDualButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveDualButton == null) {
        break missingId;
      }

      id = R.id.negativeSingleButton;
      TextView negativeSingleButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeSingleButton == null) {
        break missingId;
      }

      id = R.id.positiveSingleButton;
      TextView positiveSingleButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveSingleButton == null) {
        break missingId;
      }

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

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.dualButtonLayout;
      RelativeLayout dualButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (dualButtonLayout == null) {
        break missingId;
      }

      id = R.id.singleButtonLayout;
      LinearLayout singleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleButtonLayout == null) {
        break missingId;
      }

      id = R.id.neutralButton;
      TextView neutralButton = ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      // Only reached with all ten views found; the cast assumes a LinearLayout root.
      return new AlertBinding((LinearLayout) rootView, negativeDualButton, positiveDualButton,
          negativeSingleButton, positiveSingleButton, contentLayout, titleText, messageText,
          dualButtonLayout, singleButtonLayout, neutralButton);
    }
    // A missing view is reported as a NullPointerException carrying its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
