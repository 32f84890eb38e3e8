/*
 * Binds an already inflated LinearLayout containing two RadioGroups, three RadioButtons and a
 * title TextView. There is no inflate method here, so callers inflate the layout themselves and
 * pass its root to bind. bind requires all six children, checking them in declaration order, and
 * throws a NullPointerException naming the first missing id. Only after every lookup succeeds does
 * it cast the root and build the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class RadioGroupRowBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final RadioGroup radioGroup1;
  public final RadioButton textView1;
  public final RadioButton textView2;
  public final RadioButton textView3;
  public final RadioGroup modeGroup;
  public final TextView modeTitle;

  private RadioGroupRowBinding(LinearLayout rootView, RadioGroup radioGroup1, RadioButton textView1,
      RadioButton textView2, RadioButton textView3, RadioGroup modeGroup, TextView modeTitle) {
    this.rootView = rootView;
    this.radioGroup1 = radioGroup1;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.modeGroup = modeGroup;
    this.modeTitle = modeTitle;
  }

  @NonNull @Override
  public LinearLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static RadioGroupRowBinding bind(@NonNull View rootView) {

    // Updated before each lookup so the message after the block names the view that was not found.
    int id;
    missingId: {
      id = 2131297607;
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = 2131298137;
      RadioButton textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131298140;
      RadioButton textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131298142;
      RadioButton textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The last two lookups use R.id constants rather than literal ids; both are resource ids
      // resolved the same way.
      id = R.id.mode_group;
      RadioGroup modeGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeGroup == null) {
        break missingId;
      }

      id = R.id.mode_title;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed root is not a LinearLayout, even when every child
      // was found.
      return new RadioGroupRowBinding((LinearLayout) rootView, radioGroup1, textView1, textView2,
          textView3, modeGroup, modeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
