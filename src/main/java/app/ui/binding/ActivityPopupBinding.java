/*
 * Binds the activity_popup layout, whose root must be a LinearLayout, to its title TextView and
 * RecyclerView. inflate creates the tree without a parent and calls bind, which looks up
 * popup_title and then popupRecycler and throws a NullPointerException naming the first one that
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ActivityPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popupTitle;

  @NonNull
  public final RecyclerView popupRecycler;

  private ActivityPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView popupTitle,
      @NonNull RecyclerView popupRecycler) {
    this.rootView = rootView;
    this.popupTitle = popupTitle;
    this.popupRecycler = popupRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_popup, null, false));
  }

  @NonNull
  public static ActivityPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popup_title;
      TextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      // Reached only when popup_title was found. If both views are missing, only popup_title is
      // reported.
      id = R.id.popupRecycler;
      RecyclerView popupRecycler = ViewBindings.findChildViewById(rootView, id);
      if (popupRecycler == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only here, so a wrong root type surfaces as
      // ClassCastException after both lookups pass.
      return new ActivityPopupBinding((LinearLayout) rootView, popupTitle, popupRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
