/*
 * Holds typed references to the views of the add_tag layout, so callers can reach the tag input,
 * tag list and buttons without repeated lookups. inflate builds the layout with no parent and
 * hands it to bind. bind looks up each required child by ID and constructs the instance only when
 * all six are found. Every field is final, so a binding reflects the view tree as it was when bind
 * ran.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class AddTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout createTagLayout;

  @NonNull
  public final TextView createTagLabel;

  /**
   * Bound from R.id.done_button, so renaming that ID in the layout makes bind fail rather than
   * this field.
   */
  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ListView tagList;

  @NonNull
  public final EditText tagInput;

  @NonNull
  public final ImageView backButton;

  private AddTagBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout createTagLayout,
      @NonNull TextView createTagLabel, @NonNull TextView doneButton, @NonNull ListView tagList,
      @NonNull EditText tagInput, @NonNull ImageView backButton) {
    this.rootView = rootView;
    this.createTagLayout = createTagLayout;
    this.createTagLabel = createTagLabel;
    this.doneButton = doneButton;
    this.tagList = tagList;
    this.tagInput = tagInput;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's layout_ attributes, so whatever container
    // later receives getRoot() decides its size and margins.
    return bind(inflater.inflate(R.layout.add_tag, null, false));
  }

  @NonNull
  public static AddTagBinding bind(@NonNull View rootView) {
    // id always holds the ID being tried, so when a lookup returns null and the block is left
    // early, the error below names the first missing view. If tagList is absent, for example, the
    // first three lookups succeed, id stays R.id.tagList, and tagInput and backButton are never
    // searched.
    int id;
    missingId: {
      id = R.id.createTagLayout;
      RelativeLayout createTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (createTagLayout == null) {
        break missingId;
      }

      id = R.id.createTagLabel;
      TextView createTagLabel = ViewBindings.findChildViewById(rootView, id);
      if (createTagLabel == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.tagList;
      ListView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.tagInput;
      EditText tagInput = ViewBindings.findChildViewById(rootView, id);
      if (tagInput == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here even though all children were found.
      return new AddTagBinding((LinearLayout) rootView, createTagLayout, createTagLabel, doneButton,
          tagList, tagInput, backButton);
    }
    // getResourceName turns the numeric ID into its full resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
