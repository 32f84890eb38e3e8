/*
 * Binds the views of the rich_editor layout, including four included sub-layouts that are wrapped
 * in their own binding classes. bind walks the ids in a fixed order. For an included section, it
 * first checks that the section's root exists, then passes that view to the nested class's bind,
 * and the result becomes the public field. A missing direct child throws here with its resource
 * name. The root itself is reused as panelFour without a lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.widemouth.library.wmview.WMEditText;

public final class RichEditorBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding, not a view; the section's own root and children are reached through
   * that binding.
   */
  public final ImageListBinding toolbarSection;

  public final RelativeLayout panelOne;

  public final RelativeLayout panelTwo;

  public final RelativeLayout panelThree;

  public final WMEditText richEditor;

  public final ImageGridBinding formSection;

  /**
   * The same object as the root: bind assigns the cast root view here instead of looking up an id.
   */
  public final RelativeLayout panelFour;

  public final RelativeLayout panelFive;

  public final IncludedStatusBinding footerSection;

  public final RelativeLayout panelSix;

  public final ToolSectionBinding toolSection;

  public final RelativeLayout panelSeven;

  private RichEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageListBinding toolbarSection, @NonNull RelativeLayout panelOne,
      @NonNull RelativeLayout panelTwo, @NonNull RelativeLayout panelThree,
      @NonNull WMEditText richEditor, @NonNull ImageGridBinding formSection,
      @NonNull RelativeLayout panelFour, @NonNull RelativeLayout panelFive,
      @NonNull IncludedStatusBinding footerSection, @NonNull RelativeLayout panelSix,
      @NonNull ToolSectionBinding toolSection, @NonNull RelativeLayout panelSeven) {
    this.rootView = rootView;
    this.toolbarSection = toolbarSection;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.richEditor = richEditor;
    this.formSection = formSection;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.footerSection = footerSection;
    this.panelSix = panelSix;
    this.toolSection = toolSection;
    this.panelSeven = panelSeven;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rich_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.toolbar_section;
      // Looked up as a plain View because only its presence is checked here; the nested bind
      // decides what its children must be.
      View toolbarSection = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSection == null) {
        break missingId;
      }
      // Runs before the later ids are checked, so any exception thrown by the nested bind surfaces
      // before any of this layout's later missing views can be reported.
      ImageListBinding binding_toolbarSection = ImageListBinding.bind(toolbarSection);

      id = R.id.editor_panel_one;
      RelativeLayout panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = R.id.editor_panel_two;
      RelativeLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.editor_panel_three;
      RelativeLayout panelThree = ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = R.id.rich_editor;
      // A WMEditText from the editor library, so the view under rich_editor must be of that class.
      WMEditText richEditor = ViewBindings.findChildViewById(rootView, id);
      if (richEditor == null) {
        break missingId;
      }

      id = R.id.form_section;
      View formSection = ViewBindings.findChildViewById(rootView, id);
      if (formSection == null) {
        break missingId;
      }
      ImageGridBinding binding_formSection = ImageGridBinding.bind(formSection);

      // No id lookup and no null check. The root is cast instead, so this step cannot break the
      // block, but it fails with a ClassCastException if the root is not a RelativeLayout.
      RelativeLayout panelFour = (RelativeLayout) rootView;

      id = R.id.editor_panel_five;
      RelativeLayout panelFive = ViewBindings.findChildViewById(rootView, id);
      if (panelFive == null) {
        break missingId;
      }

      id = R.id.footer_section;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      IncludedStatusBinding binding_footerSection = IncludedStatusBinding.bind(footerSection);

      id = R.id.editor_panel_six;
      RelativeLayout panelSix = ViewBindings.findChildViewById(rootView, id);
      if (panelSix == null) {
        break missingId;
      }

      id = R.id.tool_section;
      View toolSection = ViewBindings.findChildViewById(rootView, id);
      if (toolSection == null) {
        break missingId;
      }
      ToolSectionBinding binding_toolSection = ToolSectionBinding.bind(toolSection);

      id = R.id.editor_panel_seven;
      RelativeLayout panelSeven = ViewBindings.findChildViewById(rootView, id);
      if (panelSeven == null) {
        break missingId;
      }

      // Passes the nested bindings rather than the included views, so callers reach those sections
      // through their own binding fields.
      return new RichEditorBinding((RelativeLayout) rootView, binding_toolbarSection, panelOne,
          panelTwo, panelThree, richEditor, binding_formSection, panelFour, panelFive,
          binding_footerSection, panelSix, binding_toolSection, panelSeven);
    }
    // Reached only through a break, so id names a direct lookup made in this method, never a view
    // looked up inside an included section's bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
