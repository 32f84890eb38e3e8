/*
 * Binds a RelativeLayout that holds a linear container, rows and their images and labels. The
 * layout root itself doubles as the fourth row. Both inflate overloads end in bind, which resolves
 * nine child views by id and takes the fourth row directly from the root. Any missing child stops
 * the process with an error naming its id. Apart from these references, the binding holds no
 * state.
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

public final class MultiRowBinding implements ViewBinding {
  /**
   * Same object as fourthRow once bind has run, so getRoot and fourthRow return the same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final RelativeLayout secondRow;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final RelativeLayout thirdRow;

  @NonNull
  public final RelativeLayout fourthRow;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final TextView fourthLabel;

  /**
   * The first and ninth arguments receive the same view from bind, so two fields alias one object.
   */
  private MultiRowBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout linearContainer,
      @NonNull ImageView firstImage, @NonNull RelativeLayout firstRow,
      @NonNull TextView firstLabel, @NonNull RelativeLayout secondRow,
      @NonNull TextView secondLabel, @NonNull RelativeLayout thirdRow,
      @NonNull RelativeLayout fourthRow, @NonNull ImageView fourthImage,
      @NonNull TextView fourthLabel) {
    this.rootView = rootView;
    this.linearContainer = linearContainer;
    this.firstImage = firstImage;
    this.firstRow = firstRow;
    this.firstLabel = firstLabel;
    this.secondRow = secondRow;
    this.secondLabel = secondLabel;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.fourthImage = fourthImage;
    this.fourthLabel = fourthLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs in order to
    // search from it.
    View root = inflater.inflate(2131492949, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiRowBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first. A break therefore leaves id at the first missing view, and
    // the code after the block reports that view's name.
    missingId: {
      id = 2131296643;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = 2131296695;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      // Row lookups use R.id fields while most others use numeric literals. The check and break
      // work the same for both.
      id = R.id.button_first_label;
      RelativeLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = 2131296931;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.button_third_label;
      RelativeLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = 2131297157;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.button_second_label;
      RelativeLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // The root layout itself serves as the fourth row.
      RelativeLayout fourthRow = (RelativeLayout) rootView;

      // The root cast above runs only after seven lookups succeed. A root that is not a
      // RelativeLayout therefore fails with ClassCastException only when those views exist, and is
      // otherwise reported as a missing view.
      id = 2131298478;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131298827;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // fourthRow, the cast root, is passed as both rootView and fourthRow, so no second cast of
      // rootView is needed.
      return new MultiRowBinding(fourthRow, linearContainer, firstImage, firstRow,
          firstLabel, secondRow, secondLabel, thirdRow, fourthRow, fourthImage, fourthLabel);
    }
    // Converts the remembered id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
