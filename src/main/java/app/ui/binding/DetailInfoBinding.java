/*
 * Wraps an inflated layout whose root is a RelativeLayout and gives typed, non-null access to
 * fifteen views inside it. Both inflate methods build the view tree and pass its root to bind.
 * bind looks up each child by resource id in a fixed order, and either returns a fully filled
 * binding or throws when a child is absent. A binding is never half-built: every public field
 * refers to a view that was under the root when bind ran. Nothing in the class changes after
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailInfoBinding implements ViewBinding {
  /**
   * The view that bind received, kept as its concrete layout type so getRoot can return it without
   * a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  /**
   * Private, so bind is the only way in, and bind passes a non-null view for every argument; the
   * fields are final and set once here.
   */
  private DetailInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull ImageView iconImage,
      @NonNull RelativeLayout cardLayout, @NonNull TextView nameText, @NonNull TextView dateText,
      @NonNull TextView timeText, @NonNull RelativeLayout infoLayout, @NonNull TextView valueText,
      @NonNull TextView labelText, @NonNull TextView statusText, @NonNull ImageView arrowImage,
      @NonNull RelativeLayout actionLayout, @NonNull TextView footerText,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.iconImage = iconImage;
    this.cardLayout = cardLayout;
    this.nameText = nameText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.infoLayout = infoLayout;
    this.valueText = valueText;
    this.labelText = labelText;
    this.statusText = statusText;
    this.arrowImage = arrowImage;
    this.actionLayout = actionLayout;
    this.footerText = footerText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }

  /**
   * Returns the root held since bind. This is the view a caller adds to a window or parent, not
   * any of the children.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching with false lets the inflater derive the root's layout params
    // from the parent without adding the root to it. Attaching happens below, and only when asked.
    View root = inflater.inflate(2131492987, parent, false);
    if (attachToParent) {
      // Calls addView on parent, so attachToParent true needs a non-null parent even though parent
      // is marked nullable.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root may already be inside
    // parent.
    return bind(root);
  }

  /**
   * Works on a view tree inflated elsewhere too, as long as its root is a RelativeLayout and holds
   * every id below.
   */
  @NonNull
  public static DetailInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Every null check breaks out of this labelled block to the error path. The return inside it
    // runs only when all fifteen lookups succeed.
    missingId: {
      id = 2131296675;
      // The generic result type is inferred from the variable. A view with this id that is not a
      // LinearLayout fails here with ClassCastException, not as a missing view.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131296695;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131297840;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = 2131297841;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131297921;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131298083;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131298090;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131298091;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131298206;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131298744;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131298870;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = 2131298873;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131299016;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131299044;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = 2131299086;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // The cast needs the root itself to be a RelativeLayout. Any other root type throws
      // ClassCastException even after every child was found.
      return new DetailInfoBinding((RelativeLayout) rootView, headerLayout, iconImage, cardLayout,
          nameText, dateText, timeText, infoLayout, valueText, labelText, statusText, arrowImage,
          actionLayout, footerText, leftLayout, rightLayout);
    }
    // id keeps the value set just before the failed lookup. If the first two lookups succeed and
    // the third returns null, the name resolved here is the third one, and no later id is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
