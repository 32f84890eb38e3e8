/*
 * Binds the rules layout, whose root is a RelativeLayout, so that its header image, panels, back
 * control and RecyclerView can be reached through final typed fields. bind does all the work: it
 * checks each ID in order under the given root and builds the binding only when every view is
 * present, while inflate just supplies a freshly inflated, unattached root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class RulesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final RelativeLayout extraPanel;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout bodyPanel;

  @NonNull
  public final RecyclerView recyclerView;

  private RulesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView headerImage,
      @NonNull RelativeLayout extraPanel, @NonNull RelativeLayout header,
      @NonNull ImageView backButton, @NonNull RelativeLayout bodyPanel,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.extraPanel = extraPanel;
    this.header = header;
    this.backButton = backButton;
    this.bodyPanel = bodyPanel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulesBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.rules, null, false));
  }

  @NonNull
  public static RulesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.extraPanel;
      RelativeLayout extraPanel = ViewBindings.findChildViewById(rootView, id);
      if (extraPanel == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // backButton is bound from R.id.icon_button_quit; because the field and ID names differ,
      // layout edits must keep this ID while code refers to backButton.
      id = R.id.icon_button_quit;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bodyPanel;
      RelativeLayout bodyPanel = ViewBindings.findChildViewById(rootView, id);
      if (bodyPanel == null) {
        break missingId;
      }

      // R.id.recyclerView is also looked up by RewardOffersBinding; IDs are resolved only within
      // the given root, so the same ID in another layout does not interfere.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block; a root of a type other than
      // RelativeLayout still fails here through the cast.
      return new RulesBinding((RelativeLayout) rootView, headerImage, extraPanel, header,
          backButton, bodyPanel, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
