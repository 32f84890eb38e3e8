/*
 * Binds the list_count_size_item layout: a LinearLayout root holding one PreviewMenuItem view
 * under the id previewItem. inflate builds the layout with no parent and passes it to bind. bind
 * throws a NullPointerException naming previewItem when that id is absent beneath the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;
import com.obrevio.views.PreviewMenuItem;

public final class ListCountSizeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own PreviewMenuItem view. A view with this id but of another class fails
   * with ClassCastException inside bind.
   */
  @NonNull
  public final PreviewMenuItem previewItem;

  private ListCountSizeItemBinding(@NonNull LinearLayout rootView,
      @NonNull PreviewMenuItem previewItem) {
    this.rootView = rootView;
    this.previewItem = previewItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is null, so the caller attaches the root and supplies LayoutParams.
   */
  @NonNull
  public static ListCountSizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.list_count_size_item, null, false));
  }

  @NonNull
  public static ListCountSizeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.previewItem;
      PreviewMenuItem previewItem = ViewBindings.findChildViewById(rootView, id);
      if (previewItem == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds.
      return new ListCountSizeItemBinding((LinearLayout) rootView, previewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
