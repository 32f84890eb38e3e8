/*
 * Binds the about_you layout. inflate builds the view tree without a parent and hands its root to
 * bind, which looks up thirteen required children by id in a fixed order. The first id that finds
 * nothing ends the search and throws a NullPointerException naming that resource. When all
 * thirteen are found, the root is cast to LinearLayout and every view is stored in a final field
 * that callers use directly.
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

/**
 * Holds only references. It creates no views itself and keeps no state beyond the fields set in
 * the constructor.
 */
public final class AboutYouBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView jobIcon1;

  @NonNull
  public final ImageView jobIcon2;

  @NonNull
  public final ImageView jobIcon3;

  @NonNull
  public final ImageView jobIcon4;

  @NonNull
  public final ImageView jobIcon5;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final TextView skipButton;

  /**
   * The job layout fields run 1, 2, 4, 5, 3. The constructor and bind use the same order, so keep
   * all three in step when editing.
   */
  @NonNull
  public final RelativeLayout job1Layout;

  @NonNull
  public final RelativeLayout job2Layout;

  @NonNull
  public final RelativeLayout job4Layout;

  @NonNull
  public final RelativeLayout job5Layout;

  @NonNull
  public final RelativeLayout job3Layout;

  @NonNull
  public final ImageView closeButton;

  /**
   * Arguments are positional and several share a type, so swapping two ImageViews or two
   * RelativeLayouts still compiles but binds the wrong view.
   */
  private AboutYouBinding(@NonNull LinearLayout rootView, @NonNull ImageView jobIcon1,
      @NonNull ImageView jobIcon2, @NonNull ImageView jobIcon3, @NonNull ImageView jobIcon4,
      @NonNull ImageView jobIcon5, @NonNull TextView sendButton, @NonNull TextView skipButton,
      @NonNull RelativeLayout job1Layout, @NonNull RelativeLayout job2Layout,
      @NonNull RelativeLayout job4Layout, @NonNull RelativeLayout job5Layout,
      @NonNull RelativeLayout job3Layout, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.jobIcon1 = jobIcon1;
    this.jobIcon2 = jobIcon2;
    this.jobIcon3 = jobIcon3;
    this.jobIcon4 = jobIcon4;
    this.jobIcon5 = jobIcon5;
    this.sendButton = sendButton;
    this.skipButton = skipButton;
    this.job1Layout = job1Layout;
    this.job2Layout = job2Layout;
    this.job4Layout = job4Layout;
    this.job5Layout = job5Layout;
    this.job3Layout = job3Layout;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutYouBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back unattached, with no layout params from a parent; the caller adds getRoot
    // to its own hierarchy.
    return bind(inflater.inflate(R.layout.about_you, null, false));
  }

  @NonNull
  public static AboutYouBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.jobIcon1;
      // The result type is inferred from the variable. If the view with this id is not an
      // ImageView, the assignment throws ClassCastException instead of breaking out.
      ImageView jobIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (jobIcon1 == null) {
        break missingId;
      }

      id = R.id.jobIcon2;
      ImageView jobIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (jobIcon2 == null) {
        break missingId;
      }

      id = R.id.jobIcon3;
      ImageView jobIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (jobIcon3 == null) {
        break missingId;
      }

      id = R.id.jobIcon4;
      ImageView jobIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (jobIcon4 == null) {
        break missingId;
      }

      id = R.id.jobIcon5;
      ImageView jobIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (jobIcon5 == null) {
        break missingId;
      }

      id = R.id.send_button;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.job1_layout;
      RelativeLayout job1Layout = ViewBindings.findChildViewById(rootView, id);
      if (job1Layout == null) {
        break missingId;
      }

      id = R.id.job2_layout;
      RelativeLayout job2Layout = ViewBindings.findChildViewById(rootView, id);
      if (job2Layout == null) {
        break missingId;
      }

      id = R.id.job4_layout;
      RelativeLayout job4Layout = ViewBindings.findChildViewById(rootView, id);
      if (job4Layout == null) {
        break missingId;
      }

      id = R.id.job5_layout;
      RelativeLayout job5Layout = ViewBindings.findChildViewById(rootView, id);
      if (job5Layout == null) {
        break missingId;
      }

      id = R.id.job3_layout;
      RelativeLayout job3Layout = ViewBindings.findChildViewById(rootView, id);
      if (job3Layout == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a LinearLayout.
      return new AboutYouBinding((LinearLayout) rootView, jobIcon1, jobIcon2, jobIcon3, jobIcon4,
          jobIcon5, sendButton, skipButton, job1Layout, job2Layout, job4Layout, job5Layout,
          job3Layout, closeButton);
    }
    // For example, a layout without close_button passes twelve lookups, then breaks with id set to
    // close_button, and the message ends with id/close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
