/*
 * Binds the item_icon_grid layout to typed references for six cell containers, six icons, two
 * titles and a footer text. inflate builds the view tree and hands it to bind. bind finds each of
 * the fifteen children beneath the root in a fixed order and calls the private constructor only
 * after all are found, so the final public fields are never null. The first child not found ends
 * bind with a NullPointerException naming its resource ID. getRoot returns the root, which bind
 * casts to RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class ItemIconGridBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView iconFive;

  public final ImageView iconFour;

  public final ImageView iconOne;

  public final ImageView iconSix;

  public final ImageView iconThree;

  public final ImageView iconTwo;

  public final TextView footerText;

  public final RelativeLayout secondCell;

  public final RelativeLayout sixCell;

  public final TextView titleOne;

  public final RelativeLayout fifthCell;

  public final RelativeLayout firstCell;

  public final RelativeLayout fourthCell;

  public final RelativeLayout thirdCell;

  public final TextView titleTwo;

  /**
   * The argument order is cells, iconOne, the two titles, the remaining icons, then footerText,
   * which differs from the field order. Ten of the parameters are RelativeLayout or ImageView, so
   * a swapped argument in bind would compile and silently bind the wrong view.
   */
  private ItemIconGridBinding(RelativeLayout rootView, RelativeLayout firstCell,
      RelativeLayout secondCell, RelativeLayout thirdCell, RelativeLayout fourthCell,
      RelativeLayout fifthCell,
      RelativeLayout sixCell, ImageView iconOne, TextView titleOne, TextView titleTwo,
      ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive,
      ImageView iconSix, TextView footerText) {
    this.rootView = rootView;
    this.firstCell = firstCell;
    this.secondCell = secondCell;
    this.thirdCell = thirdCell;
    this.fourthCell = fourthCell;
    this.fifthCell = fifthCell;
    this.sixCell = sixCell;
    this.iconOne = iconOne;
    this.titleOne = titleOne;
    this.titleTwo = titleTwo;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.footerText = footerText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemIconGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters at inflation; the root is added to it solely when
   * attachToParent is true, which then requires a non-null parent.
   */
  public static ItemIconGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_icon_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemIconGridBinding bind(View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    // id sits outside the labeled block so the failing ID is still readable after a break.
    missingId: {
      // The cell IDs mix firstCell-style and six_cell-style names, and error messages show them
      // exactly as written here, for example id/six_cell.
      id = R.id.firstCell;
      RelativeLayout firstCell = ViewBindings.findChildViewById(rootView, id);
      if (firstCell == null) {
        break missingId;
      }

      id = R.id.secondCell;
      RelativeLayout secondCell = ViewBindings.findChildViewById(rootView, id);
      if (secondCell == null) {
        break missingId;
      }

      id = R.id.thirdCell;
      RelativeLayout thirdCell = ViewBindings.findChildViewById(rootView, id);
      if (thirdCell == null) {
        break missingId;
      }

      id = R.id.fourthCell;
      RelativeLayout fourthCell = ViewBindings.findChildViewById(rootView, id);
      if (fourthCell == null) {
        break missingId;
      }

      id = R.id.fifthCell;
      RelativeLayout fifthCell = ViewBindings.findChildViewById(rootView, id);
      if (fifthCell == null) {
        break missingId;
      }

      id = R.id.six_cell;
      RelativeLayout sixCell = ViewBindings.findChildViewById(rootView, id);
      if (sixCell == null) {
        break missingId;
      }

      // iconOne is bound to iv_back, not to an icon_one ID, so errors report iv_back.
      id = R.id.iv_back;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      // Example: if both titleOne and icon_two are absent, bind stops at this check and reports
      // only id/titleOne; icon_two is never searched.
      id = R.id.titleOne;
      TextView titleOne = ViewBindings.findChildViewById(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      id = R.id.title_two;
      TextView titleTwo = ViewBindings.findChildViewById(rootView, id);
      if (titleTwo == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_four;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.icon_five;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.icon_six;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root class throws ClassCastException here
      // rather than the missing-view error.
      return new ItemIconGridBinding((RelativeLayout) rootView, firstCell, secondCell, thirdCell,
          fourthCell, fifthCell, sixCell, iconOne, titleOne, titleTwo,
          iconTwo, iconThree, iconFour, iconFive, iconSix, footerText);
    }
    // The message carries the package:type/entry name of the ID held in id at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
