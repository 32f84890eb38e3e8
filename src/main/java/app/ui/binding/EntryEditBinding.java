/*
 * Holds typed references to the views of the entry_edit layout, whose root is a LinearLayout.
 * inflate builds the layout with no parent and passes it to bind. bind looks up five child views
 * by id and stores them in final fields through the private constructor, so a binding exists only
 * once all five have been found. If any lookup fails, bind throws instead of returning a partly
 * filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;
import com.widemouth.library.wmview.WMEditText;
import com.widemouth.library.wmview.WMToolContainer;

public final class EntryEditBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and reachable only through getRoot; this is the view a
   * caller attaches or sets as content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WMToolContainer toolContainer;

  @NonNull
  public final WMEditText inlineEditText;

  @NonNull
  public final RelativeLayout editorBackground;

  @NonNull
  public final RecyclerView dateFormatList;

  @NonNull
  public final ImageView doneButton;

  private EntryEditBinding(@NonNull LinearLayout rootView, @NonNull WMToolContainer toolContainer,
      @NonNull WMEditText inlineEditText, @NonNull RelativeLayout editorBackground,
      @NonNull RecyclerView dateFormatList, @NonNull ImageView doneButton) {
    this.rootView = rootView;
    this.toolContainer = toolContainer;
    this.inlineEditText = inlineEditText;
    this.editorBackground = editorBackground;
    this.dateFormatList = dateFormatList;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's own layout attributes are not applied here; whoever later adds the view supplies its
    // parameters.
    return bind(inflater.inflate(R.layout.entry_edit, null, false));
  }

  @NonNull
  public static EntryEditBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, when a break leaves the labelled block, it still
    // holds the id that was not found and can be turned into a readable name.
    int id;
    missingId: {
      id = R.id.toolContainer;
      WMToolContainer toolContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolContainer == null) {
        break missingId;
      }

      id = R.id.inlineEditText;
      WMEditText inlineEditText = ViewBindings.findChildViewById(rootView, id);
      if (inlineEditText == null) {
        break missingId;
      }

      id = R.id.editorBackground;
      RelativeLayout editorBackground = ViewBindings.findChildViewById(rootView, id);
      if (editorBackground == null) {
        break missingId;
      }

      id = R.id.dateFormatList;
      RecyclerView dateFormatList = ViewBindings.findChildViewById(rootView, id);
      if (dateFormatList == null) {
        break missingId;
      }

      // The layout id is done_button while the field is doneButton, so the two names differ in
      // style.
      id = R.id.done_button;
      ImageView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout; any other view type fails here with
      // ClassCastException, even after every child was found.
      return new EntryEditBinding((LinearLayout) rootView, toolContainer, inlineEditText,
          editorBackground, dateFormatList, doneButton);
    }
    // getResourceName turns the failing id into its package:type/name form, so the message names
    // the first of the five ids, in lookup order, that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
