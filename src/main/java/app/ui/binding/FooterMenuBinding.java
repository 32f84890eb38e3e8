/*
 * Wraps a LinearLayout root and eight views of a menu row: five RelativeLayout entries for font,
 * style, text size, align and color, plus a TextView and two ImageViews. Only bind is provided, so
 * the view must be inflated elsewhere. bind fetches all eight in field order and builds the
 * binding only if every one is present. Otherwise it throws, reporting the first absent id.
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

public final class FooterMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout menuFont;

  @NonNull
  public final RelativeLayout menuStyle;

  @NonNull
  public final RelativeLayout menuTextSize;

  /**
   * Looked up on its own rather than inside menuTextSize; findChildViewById searches the whole
   * tree below the root, so this view can be nested anywhere beneath it.
   */
  @NonNull
  public final TextView textSizeTv;

  @NonNull
  public final RelativeLayout menuAlign;

  @NonNull
  public final ImageView alignIv;

  @NonNull
  public final RelativeLayout menuColor;

  @NonNull
  public final ImageView colorIv;

  private FooterMenuBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout menuFont,
      @NonNull RelativeLayout menuStyle, @NonNull RelativeLayout menuTextSize,
      @NonNull TextView textSizeTv, @NonNull RelativeLayout menuAlign, @NonNull ImageView alignIv,
      @NonNull RelativeLayout menuColor, @NonNull ImageView colorIv) {
    this.rootView = rootView;
    this.menuFont = menuFont;
    this.menuStyle = menuStyle;
    this.menuTextSize = menuTextSize;
    this.textSizeTv = textSizeTv;
    this.menuAlign = menuAlign;
    this.alignIv = alignIv;
    this.menuColor = menuColor;
    this.colorIv = colorIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order the fields are declared. When several ids are absent, only the
    // first in this order is reported, so fixing one may reveal the next on the following run.
    missingId: {
      // The five menu entries use snake_case ids (menu_font, menu_style, menu_text_size,
      // menu_align, menu_color), while textSizeTv, alignIv and colorIv are camelCase ids; all
      // eight fields are camelCase.
      id = R.id.menu_font;
      RelativeLayout menuFont = ViewBindings.findChildViewById(rootView, id);
      if (menuFont == null) {
        break missingId;
      }

      id = R.id.menu_style;
      RelativeLayout menuStyle = ViewBindings.findChildViewById(rootView, id);
      if (menuStyle == null) {
        break missingId;
      }

      id = R.id.menu_text_size;
      RelativeLayout menuTextSize = ViewBindings.findChildViewById(rootView, id);
      if (menuTextSize == null) {
        break missingId;
      }

      id = R.id.textSizeTv;
      TextView textSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (textSizeTv == null) {
        break missingId;
      }

      id = R.id.menu_align;
      RelativeLayout menuAlign = ViewBindings.findChildViewById(rootView, id);
      if (menuAlign == null) {
        break missingId;
      }

      id = R.id.alignIv;
      ImageView alignIv = ViewBindings.findChildViewById(rootView, id);
      if (alignIv == null) {
        break missingId;
      }

      id = R.id.menu_color;
      RelativeLayout menuColor = ViewBindings.findChildViewById(rootView, id);
      if (menuColor == null) {
        break missingId;
      }

      id = R.id.colorIv;
      ImageView colorIv = ViewBindings.findChildViewById(rootView, id);
      if (colorIv == null) {
        break missingId;
      }

      return new FooterMenuBinding((LinearLayout) rootView, menuFont, menuStyle, menuTextSize,
          textSizeTv, menuAlign, alignIv, menuColor, colorIv);
    }
    // A NullPointerException is thrown although nothing null was dereferenced. A caller that
    // catches it sees "Missing required view with ID: " followed by the resource name of the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
