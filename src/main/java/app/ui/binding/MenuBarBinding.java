/*
 * Binds an existing view tree whose LinearLayout root holds four RelativeLayout menu entries for
 * edit, text size, align and color, along with a textSizeText TextView and alignIcon and colorIcon
 * ImageViews. There is no inflate method, so the caller must obtain the root view some other way
 * and pass it to bind. bind looks up the seven children in declaration order and throws a
 * NullPointerException naming the first id that is absent.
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

public final class MenuBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four menu entries are RelativeLayout containers, so click listeners go on these fields
   * rather than on the icons or text inside the layout.
   */
  @NonNull
  public final RelativeLayout menuEdit;

  @NonNull
  public final RelativeLayout menuTextSize;

  /**
   * Exposed so the caller can show the current text size next to its menu entry.
   */
  @NonNull
  public final TextView textSizeText;

  @NonNull
  public final RelativeLayout menuAlign;

  @NonNull
  public final ImageView alignIcon;

  @NonNull
  public final RelativeLayout menuColor;

  @NonNull
  public final ImageView colorIcon;

  private MenuBarBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout menuEdit,
      @NonNull RelativeLayout menuTextSize, @NonNull TextView textSizeText,
      @NonNull RelativeLayout menuAlign, @NonNull ImageView alignIcon,
      @NonNull RelativeLayout menuColor, @NonNull ImageView colorIcon) {
    this.rootView = rootView;
    this.menuEdit = menuEdit;
    this.menuTextSize = menuTextSize;
    this.textSizeText = textSizeText;
    this.menuAlign = menuAlign;
    this.alignIcon = alignIcon;
    this.menuColor = menuColor;
    this.colorIcon = colorIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only factory; rootView must already be the inflated menu bar.
   */
  @NonNull
  public static MenuBarBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is menu_edit, menu_text_size, textSizeText, menu_align, alignIcon,
    // menu_color, color_icon. With both alignIcon and color_icon missing, the message names
    // alignIcon.
    missingId: {
      // Underscored ids such as menu_edit and color_icon map to the camel-case fields menuEdit and
      // colorIcon.
      id = R.id.menu_edit;
      RelativeLayout menuEdit = ViewBindings.findChildViewById(rootView, id);
      if (menuEdit == null) {
        break missingId;
      }

      id = R.id.menu_text_size;
      RelativeLayout menuTextSize = ViewBindings.findChildViewById(rootView, id);
      if (menuTextSize == null) {
        break missingId;
      }

      id = R.id.textSizeText;
      TextView textSizeText = ViewBindings.findChildViewById(rootView, id);
      if (textSizeText == null) {
        break missingId;
      }

      id = R.id.menu_align;
      RelativeLayout menuAlign = ViewBindings.findChildViewById(rootView, id);
      if (menuAlign == null) {
        break missingId;
      }

      id = R.id.alignIcon;
      ImageView alignIcon = ViewBindings.findChildViewById(rootView, id);
      if (alignIcon == null) {
        break missingId;
      }

      id = R.id.menu_color;
      RelativeLayout menuColor = ViewBindings.findChildViewById(rootView, id);
      if (menuColor == null) {
        break missingId;
      }

      id = R.id.color_icon;
      ImageView colorIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, and only after all seven
      // lookups succeed.
      return new MenuBarBinding((LinearLayout) rootView, menuEdit, menuTextSize, textSizeText,
          menuAlign, alignIcon, menuColor, colorIcon);
    }
    // Resolves the id left by the failed lookup to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
