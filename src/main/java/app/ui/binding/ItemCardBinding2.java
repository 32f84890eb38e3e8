/*
 * Binds the item_card layout to typed references for its twelve required children. inflate builds
 * the view tree and passes it to bind. bind finds each child beneath the root and only then calls
 * the private constructor, which stores the children in final public fields beside the root that
 * getRoot returns. Because construction happens only after every lookup succeeds, no field of a
 * returned binding is null. The first absent child stops bind with a NullPointerException that
 * names that child's resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding2 implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed RelativeLayout because bind casts the
   * inflated root to that class.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout actionLayout;

  public final LinearLayout buttonBar;

  public final TextView captionText;

  public final RelativeLayout contentLayout;

  public final RelativeLayout footerLayout;

  public final ImageView iconBadge;

  public final ImageView iconEnd;

  public final ImageView iconStart;

  public final AppCompatTextView priceText;

  public final TextView subtitleText;

  public final TextView titleText;

  public final RelativeLayout toolBar;

  /**
   * Parameters follow bind's lookup order, not the field order. Several share a type (TextView,
   * ImageView, RelativeLayout), so swapping two arguments in bind's final call would still compile
   * but wire the wrong views.
   */
  private ItemCardBinding2(RelativeLayout rootView, TextView titleText, ImageView iconStart,
      ImageView iconEnd, RelativeLayout contentLayout, TextView subtitleText, ImageView iconBadge,
      RelativeLayout actionLayout, RelativeLayout footerLayout, TextView captionText,
      LinearLayout buttonBar, AppCompatTextView priceText, RelativeLayout toolBar) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.buttonBar = buttonBar;
    this.captionText = captionText;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.iconBadge = iconBadge;
    this.iconEnd = iconEnd;
    this.iconStart = iconStart;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolBar = toolBar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout parameters from a container and the caller must
   * attach it.
   */
  public static ItemCardBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCardBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated detached and added here only on request, while passing parent
    // still lets the inflater build layout parameters suited to it. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCardBinding2 bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Example: if iconStart is absent, id equals R.id.iconStart at the break and the message
      // reads "Missing required view with ID: <package>:id/iconStart"; the later children are
      // never looked up.
      id = R.id.iconStart;
      ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.icon_end;
      ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon_badge;
      ImageView iconBadge = ViewBindings.findChildViewById(rootView, id);
      if (iconBadge == null) {
        break missingId;
      }

      id = R.id.action_layout;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.price_text;
      // The result is cast to AppCompatTextView on assignment, so a price_text view of another
      // class throws ClassCastException instead of the missing-view error.
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a layout whose root is another class fails here with
      // ClassCastException.
      return new ItemCardBinding2((RelativeLayout) rootView, titleText, iconStart, iconEnd,
          contentLayout, subtitleText, iconBadge, actionLayout, footerLayout, captionText,
          buttonBar, priceText, toolBar);
    }
    // getResourceName returns the package:type/entry form, which is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
