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

import I0.a_2;
import I0.b_2;

/**
 * Binding whose root is a LinearLayout with four required children.
 */
public final class RecyclerBinding implements a_2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final TextView title;

  private RecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView list, @NonNull TextView selectAll, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.list = list;
    this.selectAll = selectAll;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout a() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the new root comes back for bind. The parent only supplies layout
    // params, and it must be non-null when attachToParent is true.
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
    // The order of checks decides which id is reported when several views are missing. A view of
    // the wrong class throws ClassCastException at its cast instead.
    missingId: {
      id = 2131296563;
      ImageView backButton = (ImageView) b_2.a(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131296985;
      RecyclerView list = (RecyclerView) b_2.a(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131296995;
      TextView selectAll = (TextView) b_2.a(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = 2131298364;
      TextView title = (TextView) b_2.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs last, after all four children are found.
      return new RecyclerBinding((LinearLayout) rootView, backButton, list, selectAll, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
