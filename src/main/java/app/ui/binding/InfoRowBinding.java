/*
 * Binds a LinearLayout info row to its text, image and RelativeLayout children so callers get
 * typed references. inflate builds the row and hands the root to bind. bind first resolves one
 * group of children by numeric id, then a second group by R.id constants, stopping with an
 * exception at the first absent view. The constructor runs only after every lookup succeeds, so
 * every field is non-null whether or not it carries the annotation.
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

import com.obrevio.tinyscanfree.R;

public final class InfoRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView infoLabel;
    public final ImageView infoLeftIcon;
    public final TextView infoTextValue;
    public final ImageView infoValueImage;
    public final TextView infoValueSmall;
    public final RelativeLayout row;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView valueText;

    /**
     * Parameters bind to fields purely by position, and many share a type. Any reordering here
     * must be mirrored in the call at the end of bind. Otherwise, for example, dateText and
     * priceText could trade places without a compile error.
     */
    private InfoRowBinding(LinearLayout rootView, TextView infoLabel,
            ImageView infoLeftIcon, TextView infoTextValue,
            ImageView infoValueImage, TextView infoValueSmall, RelativeLayout row,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView dateText, @NonNull TextView priceText,
      @NonNull TextView ratingText, @NonNull RelativeLayout actionLayout,
      @NonNull TextView actionText, @NonNull TextView labelText, @NonNull ImageView leftIcon,
      @NonNull TextView valueText) {
        this.rootView = rootView;
        this.infoLabel = infoLabel;
        this.infoLeftIcon = infoLeftIcon;
        this.infoTextValue = infoTextValue;
        this.infoValueImage = infoValueImage;
        this.infoValueSmall = infoValueSmall;
        this.row = row;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.priceText = priceText;
    this.ratingText = ratingText;
    this.actionLayout = actionLayout;
    this.actionText = actionText;
    this.labelText = labelText;
    this.leftIcon = leftIcon;
    this.valueText = valueText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static InfoRowBinding inflate(LayoutInflater inflater) {
        // Leaves the row unattached and without parent-specific layout params, which suits
        // building a row before knowing its container.
        return inflate(inflater, null, false);
    }

    public static InfoRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive layout params. Attaching is a separate step, so the
        // method returns the row root whether or not it was attached.
        View root = inflater.inflate(2131493093, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order the fields are declared. A layout missing several children reports
     * only the first of them in that order, so repeated runs may be needed to uncover every gap.
     */
    public static InfoRowBinding bind(View rootView) {
        int id;
        id = 2131296587;
        // findChildViewById searches the root's descendants, not the root itself, so a child
        // cannot be satisfied by an id placed on the LinearLayout.
        TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
        if (infoLabel == null) {
            throw missing(rootView, id);
        }
        id = 2131296691;
        ImageView infoLeftIcon = ViewBindings.findChildViewById(rootView, id);
        if (infoLeftIcon == null) {
            throw missing(rootView, id);
        }
        id = 2131296849;
        TextView infoTextValue = ViewBindings.findChildViewById(rootView, id);
        if (infoTextValue == null) {
            throw missing(rootView, id);
        }
        id = 2131297407;
        ImageView infoValueImage = ViewBindings.findChildViewById(rootView, id);
        if (infoValueImage == null) {
            throw missing(rootView, id);
        }
        id = 2131297716;
        TextView infoValueSmall = ViewBindings.findChildViewById(rootView, id);
        if (infoValueSmall == null) {
            throw missing(rootView, id);
        }
        id = 2131298642;
        RelativeLayout row = ViewBindings.findChildViewById(rootView, id);
        if (row == null) {
            throw missing(rootView, id);
        }
      id = R.id.titleText;
      // The explicit casts in this group behave like the generic return used above. Either way, a
      // view of another type under this id throws ClassCastException instead of being returned.
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        throw missing(rootView, id);
      }

      id = R.id.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        throw missing(rootView, id);
      }

      id = R.id.dateText;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        throw missing(rootView, id);
      }

      id = R.id.priceText;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        throw missing(rootView, id);
      }

      id = R.id.ratingText;
      TextView ratingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        throw missing(rootView, id);
      }
      id = R.id.action_layout;
      // actionLayout is the only container in this group. Views nested inside it are still found
      // here, because the search reaches every descendant of the root.
      RelativeLayout actionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        throw missing(rootView, id);
      }
      id = R.id.action_text;
      TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        throw missing(rootView, id);
      }
      id = R.id.label_text;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        throw missing(rootView, id);
      }
      id = R.id.left_icon;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        throw missing(rootView, id);
      }
      id = R.id.value_text;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        throw missing(rootView, id);
      }
        // The argument order matches the constructor's parameter list one for one. The root cast
        // throws ClassCastException if bind received something other than a LinearLayout.
        return new InfoRowBinding((LinearLayout) rootView, infoLabel, infoLeftIcon, infoTextValue, infoValueImage, infoValueSmall, row,
          titleText, subtitleText, dateText,
          priceText, ratingText, actionLayout, actionText, labelText, leftIcon, valueText);
    }

    /**
     * getResourceName converts the numeric id into its resource name, so the message names the
     * layout entry rather than a raw number.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
