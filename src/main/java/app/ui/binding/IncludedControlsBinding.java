/*
 * Holds seven child views of a panel whose root is a ConstraintLayout: five RelativeLayout buttons
 * for text, font, color, style and clear, and two ImageViews for the color and style icons. There
 * is no inflate, so the panel is inflated elsewhere and its root passed to bind. The ids read in
 * bind are R.id constants with id_ token names, so the field names are the only readable labels
 * for these views. bind throws if any of the seven is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

/** The watermark screen's tool row: the text, font, colour, bold and clear buttons of the constraint panel. */
public final class IncludedControlsBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, and bind casts to it, so binding a view of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout textButton;

  @NonNull
  public final RelativeLayout fontButton;

  @NonNull
  public final RelativeLayout colorButton;

  @NonNull
  public final ImageView colorIcon;

  @NonNull
  public final RelativeLayout styleButton;

  @NonNull
  public final ImageView styleIcon;

  @NonNull
  public final RelativeLayout clearButton;

  private IncludedControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout textButton, @NonNull RelativeLayout fontButton,
      @NonNull RelativeLayout colorButton, @NonNull ImageView colorIcon,
      @NonNull RelativeLayout styleButton, @NonNull ImageView styleIcon,
      @NonNull RelativeLayout clearButton) {
    this.rootView = rootView;
    this.textButton = textButton;
    this.fontButton = fontButton;
    this.colorButton = colorButton;
    this.colorIcon = colorIcon;
    this.styleButton = styleButton;
    this.styleIcon = styleIcon;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each field's meaning comes only from which id constant is read for it here, so this list
      // must stay in step with the layout's ids.
      id = R.id.id_7f09056f;
      RelativeLayout textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.id_7f090571;
      RelativeLayout fontButton = ViewBindings.findChildViewById(rootView, id);
      if (fontButton == null) {
        break missingId;
      }

      id = R.id.id_7f09056d;
      RelativeLayout colorButton = ViewBindings.findChildViewById(rootView, id);
      if (colorButton == null) {
        break missingId;
      }

      id = R.id.id_7f090214;
      ImageView colorIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorIcon == null) {
        break missingId;
      }

      // styleButton is read here and styleIcon next; they are independent lookups, and either can
      // be missing on its own.
      id = R.id.id_7f09056c;
      RelativeLayout styleButton = ViewBindings.findChildViewById(rootView, id);
      if (styleButton == null) {
        break missingId;
      }

      id = R.id.id_7f090173;
      ImageView styleIcon = ViewBindings.findChildViewById(rootView, id);
      if (styleIcon == null) {
        break missingId;
      }

      id = R.id.id_7f09056e;
      RelativeLayout clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      return new IncludedControlsBinding((ConstraintLayout) rootView, textButton, fontButton,
          colorButton, colorIcon, styleButton, styleIcon, clearButton);
    }
    // The reported name is the resource entry name, so the message shows the id_ token and not a
    // field name such as colorButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
