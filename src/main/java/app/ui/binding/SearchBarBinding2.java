/*
 * Binds a search bar layout rooted in a LinearLayout, exposing an EditText for input plus
 * surrounding icons, text views and a results container. inflate creates the tree and passes it to
 * bind. bind checks eleven required children by id, in order, and only constructs the binding when
 * all are present; otherwise it throws with the resource name of the first missing one. The
 * binding holds no state beyond these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding2 implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView leadingIcon;

  public final TextView hintText;

  public final ImageView clearButton;

  public final ImageView searchIcon;

  public final EditText searchInput;

  public final ImageView micIcon;

  public final ImageView closeIcon;

  public final TextView resultText;

  public final LinearLayout resultsPanel;

  public final TextView emptyText;

  public final ImageView moreIcon;

  /**
   * Private, so every instance comes from bind with all eleven views already verified non-null.
   */
  private SearchBarBinding2(@NonNull LinearLayout rootView, @NonNull ImageView leadingIcon,
      @NonNull TextView hintText, @NonNull ImageView clearButton, @NonNull ImageView searchIcon,
      @NonNull EditText searchInput, @NonNull ImageView micIcon, @NonNull ImageView closeIcon,
      @NonNull TextView resultText, @NonNull LinearLayout resultsPanel, @NonNull TextView emptyText,
      @NonNull ImageView moreIcon) {
    this.rootView = rootView;
    this.leadingIcon = leadingIcon;
    this.hintText = hintText;
    this.clearButton = clearButton;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.micIcon = micIcon;
    this.closeIcon = closeIcon;
    this.resultText = resultText;
    this.resultsPanel = resultsPanel;
    this.emptyText = emptyText;
    this.moreIcon = moreIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller is responsible for adding getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here, and bind still receives the inflated
    // root. When attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(2131493220, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding2 bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Failure order follows this sequence. With leadingIcon and hintText found but clearButton
      // absent, id ends as clearButton's id, and searchIcon onward is never searched.
      id = 2131296541;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = 2131296875;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131296969;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = 2131297072;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = 2131297073;
      // A view with this id that is not an EditText causes a ClassCastException at this assignment
      // instead of a null result.
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131297078;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = 2131297274;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131297839;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = 2131298782;
      LinearLayout resultsPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultsPanel == null) {
        break missingId;
      }

      id = 2131298807;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131299074;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind was given a tree whose root is not a
      // LinearLayout.
      return new SearchBarBinding2((LinearLayout) rootView, leadingIcon, hintText, clearButton,
          searchIcon, searchInput, micIcon, closeIcon, resultText, resultsPanel, emptyText,
          moreIcon);
    }
    // Resolves the id to its package:type/entry name, so the NullPointerException message points
    // at the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
