/*
 * Binds a LinearLayout panel of five RelativeLayout buttons for text, font, color, bold and clear,
 * plus ImageViews for the color and bold icons. It has only bind, so the root comes from
 * elsewhere. bind returns a binding only when all seven children exist. The field set parallels
 * IncludedControlsBinding, but the root type is LinearLayout and bold takes the place of style, so
 * the two bindings are not interchangeable.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class IncludedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names do not match layout ids here: textButton is read from label2, fontButton from
   * label15, colorButton from label9, boldButton from label6 and clearButton from label7.
   */
  @NonNull
  public final RelativeLayout textButton;

  @NonNull
  public final RelativeLayout fontButton;

  @NonNull
  public final RelativeLayout colorButton;

  @NonNull
  public final ImageView colorIcon;

  @NonNull
  public final RelativeLayout boldButton;

  @NonNull
  public final ImageView boldIcon;

  @NonNull
  public final RelativeLayout clearButton;

  private IncludedViewBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout textButton,
      @NonNull RelativeLayout fontButton, @NonNull RelativeLayout colorButton,
      @NonNull ImageView colorIcon, @NonNull RelativeLayout boldButton, @NonNull ImageView boldIcon,
      @NonNull RelativeLayout clearButton) {
    this.rootView = rootView;
    this.textButton = textButton;
    this.fontButton = fontButton;
    this.colorButton = colorButton;
    this.colorIcon = colorIcon;
    this.boldButton = boldButton;
    this.boldIcon = boldIcon;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run label2, label15, label9, color_icon, label6, boldIcon, label7, and the first
      // absent one ends the search.
      id = R.id.label2;
      RelativeLayout textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.label15;
      RelativeLayout fontButton = ViewBindings.findChildViewById(rootView, id);
      if (fontButton == null) {
        break missingId;
      }

      id = R.id.label9;
      RelativeLayout colorButton = ViewBindings.findChildViewById(rootView, id);
      if (colorButton == null) {
        break missingId;
      }

      // color_icon is snake_case while boldIcon is camelCase; both map to camelCase fields.
      id = R.id.color_icon;
      ImageView colorIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorIcon == null) {
        break missingId;
      }

      id = R.id.label6;
      RelativeLayout boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = R.id.boldIcon;
      ImageView boldIcon = ViewBindings.findChildViewById(rootView, id);
      if (boldIcon == null) {
        break missingId;
      }

      id = R.id.label7;
      RelativeLayout clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      return new IncludedViewBinding((LinearLayout) rootView, textButton, fontButton, colorButton,
          colorIcon, boldButton, boldIcon, clearButton);
    }
    // The message reports the layout id, for example label9, not the field name, so mapping it
    // back to colorButton needs the lookups above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
