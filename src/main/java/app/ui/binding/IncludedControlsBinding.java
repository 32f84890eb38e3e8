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

public final class IncludedControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  private IncludedControlsBinding(@NonNull LinearLayout rootView,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textButton;
      RelativeLayout textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.fontButton;
      RelativeLayout fontButton = ViewBindings.findChildViewById(rootView, id);
      if (fontButton == null) {
        break missingId;
      }

      id = R.id.colorButton;
      RelativeLayout colorButton = ViewBindings.findChildViewById(rootView, id);
      if (colorButton == null) {
        break missingId;
      }

      id = R.id.color_icon;
      ImageView colorIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorIcon == null) {
        break missingId;
      }

      id = R.id.styleButton;
      RelativeLayout styleButton = ViewBindings.findChildViewById(rootView, id);
      if (styleButton == null) {
        break missingId;
      }

      id = R.id.styleIcon;
      ImageView styleIcon = ViewBindings.findChildViewById(rootView, id);
      if (styleIcon == null) {
        break missingId;
      }

      id = R.id.clearButton;
      RelativeLayout clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      return new IncludedControlsBinding((LinearLayout) rootView, textButton, fontButton,
          colorButton, colorIcon, styleButton, styleIcon, clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
