/*
 * Binds a LinearLayout root and exposes seven of its children as final fields, including two
 * RecyclerViews and two title TextViews. inflate builds the tree and defers to bind. bind returns
 * the holder only when every child exists; otherwise it throws with the first missing id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class RecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * One of two RecyclerView fields: list comes from a numeric id and recyclerView from
   * R.id.recycler_view. Since the ids differ, they are separate views.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final TextView title;

  /**
   * Resolved through R.id.close rather than an id named icon, so removing or renaming that id
   * breaks this binding.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Separate from title: title comes from a numeric id, titleText from R.id.titleText.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Two RecyclerView and three TextView parameters share types, so bind's argument order alone
   * keeps each field on its view.
   */
  private RecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView list, @NonNull TextView selectAll, @NonNull TextView title,
      @NonNull ImageView icon, @NonNull RecyclerView recyclerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.list = list;
    this.selectAll = selectAll;
    this.title = title;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the new LinearLayout root for bind. addView
    // attaches afterwards and needs a non-null parent.
    View root = inflater.inflate(2131492945, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296563;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131296985;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131296995;
      TextView selectAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = 2131298364;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // From here on, lookups use R.id constants instead of numeric ids; the break logic is the
      // same.
      id = R.id.close;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout; a different top-level view throws ClassCastException
      // after all seven lookups succeed.
      return new RecyclerBinding((LinearLayout) rootView, backButton, list, selectAll, title, icon,
          recyclerView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
