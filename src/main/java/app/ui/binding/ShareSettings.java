/*
 * Binds the share_settings layout, rooted at a LinearLayout, to a large set of typed child views:
 * text views, two EditText fields, three RecyclerViews, image views and many RelativeLayout rows
 * and panels. bind performs 37 ID lookups in a fixed order, and only when none returns null does
 * it call the private constructor, which stores each view in a public final field. The first
 * missing ID ends binding with a NullPointerException naming it. inflate creates the tree with no
 * parent and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ShareSettings implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView optionsButton;

  @NonNull
  public final RelativeLayout singleDocPanel;

  @NonNull
  public final TextView docNameText;

  /**
   * Typed as EditText, so the view under R.id.storefilename must be an EditText or a subclass; a
   * plain TextView there makes the lookup's assignment throw ClassCastException.
   */
  @NonNull
  public final EditText storefilename;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView shareCountText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final View tipView;

  @NonNull
  public final RelativeLayout pageRow;

  @NonNull
  public final RecyclerView pageRecycler;

  @NonNull
  public final RelativeLayout toolRow;

  @NonNull
  public final RecyclerView exportRecycler;

  @NonNull
  public final RecyclerView detailRecycler;

  @NonNull
  public final RelativeLayout pdfExportRow;

  @NonNull
  public final RelativeLayout addPasswordView;

  @NonNull
  public final ImageView passwordIcon;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final RelativeLayout emailRow;

  @NonNull
  public final RelativeLayout linkPanel;

  @NonNull
  public final TextView linkNote;

  @NonNull
  public final RelativeLayout primaryOptionLayout;

  @NonNull
  public final RelativeLayout plainOptionLayout;

  @NonNull
  public final RelativeLayout highlightOptionLayout;

  @NonNull
  public final RelativeLayout mailOptionLayout;

  @NonNull
  public final RelativeLayout miniShareLayout;

  @NonNull
  public final RelativeLayout footerRow;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView upgradeButton;

  /**
   * Private with 38 parameters and called only from bind; most share the TextView or
   * RelativeLayout types, so reordering arguments in either place still compiles but binds fields
   * to the wrong views.
   */
  private ShareSettings(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView optionsButton,
      @NonNull RelativeLayout singleDocPanel, @NonNull TextView docNameText,
      @NonNull EditText storefilename, @NonNull EditText nameEdit, @NonNull TextView statusText,
      @NonNull TextView shareCountText, @NonNull TextView captionText, @NonNull TextView detailText,
      @NonNull TextView infoText, @NonNull TextView hintText, @NonNull TextView noteText,
      @NonNull View tipView, @NonNull RelativeLayout pageRow, @NonNull RecyclerView pageRecycler,
      @NonNull RelativeLayout toolRow, @NonNull RecyclerView exportRecycler,
      @NonNull RecyclerView detailRecycler, @NonNull RelativeLayout pdfExportRow,
      @NonNull RelativeLayout addPasswordView, @NonNull ImageView passwordIcon,
      @NonNull TextView passwordText, @NonNull RelativeLayout emailRow,
      @NonNull RelativeLayout linkPanel, @NonNull TextView linkNote,
      @NonNull RelativeLayout primaryOptionLayout, @NonNull RelativeLayout plainOptionLayout,
      @NonNull RelativeLayout highlightOptionLayout, @NonNull RelativeLayout mailOptionLayout,
      @NonNull RelativeLayout miniShareLayout, @NonNull RelativeLayout footerRow,
      @NonNull RelativeLayout bottomBar, @NonNull TextView actionButton,
      @NonNull TextView upgradeButton) {
    // Plain assignments with no checks; the fields are non-null only because bind rejects any null
    // lookup before calling this constructor.
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.optionsButton = optionsButton;
    this.singleDocPanel = singleDocPanel;
    this.docNameText = docNameText;
    this.storefilename = storefilename;
    this.nameEdit = nameEdit;
    this.statusText = statusText;
    this.shareCountText = shareCountText;
    this.captionText = captionText;
    this.detailText = detailText;
    this.infoText = infoText;
    this.hintText = hintText;
    this.noteText = noteText;
    this.tipView = tipView;
    this.pageRow = pageRow;
    this.pageRecycler = pageRecycler;
    this.toolRow = toolRow;
    this.exportRecycler = exportRecycler;
    this.detailRecycler = detailRecycler;
    this.pdfExportRow = pdfExportRow;
    this.addPasswordView = addPasswordView;
    this.passwordIcon = passwordIcon;
    this.passwordText = passwordText;
    this.emailRow = emailRow;
    this.linkPanel = linkPanel;
    this.linkNote = linkNote;
    this.primaryOptionLayout = primaryOptionLayout;
    this.plainOptionLayout = plainOptionLayout;
    this.highlightOptionLayout = highlightOptionLayout;
    this.mailOptionLayout = mailOptionLayout;
    this.miniShareLayout = miniShareLayout;
    this.footerRow = footerRow;
    this.bottomBar = bottomBar;
    this.actionButton = actionButton;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to bind; the narrowed return type lets callers use
    // LinearLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static ShareSettings inflate(@NonNull LayoutInflater inflater) {
    // With no parent to attach to, the returned root sits outside any hierarchy and its XML
    // layout_ attributes produce no LayoutParams; the caller must add getRoot() to a container or
    // window.
    return bind(inflater.inflate(R.layout.share_settings, null, false));
  }

  @NonNull
  public static ShareSettings bind(@NonNull View rootView) {
    // id is overwritten before each lookup and read only after the labeled block, so it identifies
    // which of the 37 checks failed. For example, if backButton, titleText and subtitleText are
    // found but R.id.id_7f0906dc is not, the exception names that ID and the 33 later lookups
    // never run.
    int id;
    missingId: {
      // Field names here and below are independent of the IDs they load from, such as backButton
      // from R.id.id_7f0901b8 or actionButton from R.id.id_layout_share; to find a field's view in
      // the layout, follow the ID in its lookup, not the field name.
      id = R.id.id_7f0901b8;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.id_7f0906dc;
      ImageView optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.singleDocPanel;
      RelativeLayout singleDocPanel = ViewBindings.findChildViewById(rootView, id);
      if (singleDocPanel == null) {
        break missingId;
      }

      id = R.id.docNameText;
      TextView docNameText = ViewBindings.findChildViewById(rootView, id);
      if (docNameText == null) {
        break missingId;
      }

      // Lookups follow declaration order, so when several views are absent the message reports the
      // earliest one in this sequence, and correcting it can reveal the next.
      id = R.id.storefilename;
      EditText storefilename = ViewBindings.findChildViewById(rootView, id);
      if (storefilename == null) {
        break missingId;
      }

      id = R.id.storefilename;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.shareCountText;
      TextView shareCountText = ViewBindings.findChildViewById(rootView, id);
      if (shareCountText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // tipView is declared as plain View, so only the presence of this ID is checked, not the
      // view's class.
      id = R.id.tipView;
      View tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.pageRow;
      RelativeLayout pageRow = ViewBindings.findChildViewById(rootView, id);
      if (pageRow == null) {
        break missingId;
      }

      // pageRecycler, exportRecycler and detailRecycler are each cast to RecyclerView at
      // assignment; each must be a RecyclerView in the layout, or bind fails with
      // ClassCastException instead of the missing-view message.
      id = R.id.pageRecycler;
      RecyclerView pageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pageRecycler == null) {
        break missingId;
      }

      id = R.id.toolRow;
      RelativeLayout toolRow = ViewBindings.findChildViewById(rootView, id);
      if (toolRow == null) {
        break missingId;
      }

      id = R.id.exportRecycler;
      RecyclerView exportRecycler = ViewBindings.findChildViewById(rootView, id);
      if (exportRecycler == null) {
        break missingId;
      }

      id = R.id.detailRecycler;
      RecyclerView detailRecycler = ViewBindings.findChildViewById(rootView, id);
      if (detailRecycler == null) {
        break missingId;
      }

      id = R.id.pdfExportRow;
      RelativeLayout pdfExportRow = ViewBindings.findChildViewById(rootView, id);
      if (pdfExportRow == null) {
        break missingId;
      }

      // From here to bottomBar, each RelativeLayout is checked only for existence and class; this
      // class does not change the visibility or content of any of them.
      id = R.id.addPasswordView;
      RelativeLayout addPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (addPasswordView == null) {
        break missingId;
      }

      id = R.id.passwordIcon;
      ImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.passwordText;
      TextView passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.emailRow;
      RelativeLayout emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.linkPanel;
      RelativeLayout linkPanel = ViewBindings.findChildViewById(rootView, id);
      if (linkPanel == null) {
        break missingId;
      }

      id = R.id.linkNote;
      TextView linkNote = ViewBindings.findChildViewById(rootView, id);
      if (linkNote == null) {
        break missingId;
      }

      // primaryOptionLayout through mailOptionLayout are four RelativeLayouts loaded from IDs
      // whose names do not match the fields; a layout change that moves one of these IDs to a
      // different view class breaks the cast here, not at the point of use.
      id = R.id.id_layout_copy_link;
      RelativeLayout primaryOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryOptionLayout == null) {
        break missingId;
      }

      id = R.id.share_close;
      RelativeLayout plainOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (plainOptionLayout == null) {
        break missingId;
      }

      id = R.id.id_7f09085f;
      RelativeLayout highlightOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (highlightOptionLayout == null) {
        break missingId;
      }

      id = R.id.id_layout_mailfax;
      RelativeLayout mailOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailOptionLayout == null) {
        break missingId;
      }

      id = R.id.miniShareLayout;
      RelativeLayout miniShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (miniShareLayout == null) {
        break missingId;
      }

      id = R.id.footerRow;
      RelativeLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // actionButton and upgradeButton are TextViews, so the views under id_layout_share and
      // share20 must be TextView or a subclass such as Button for the casts to succeed.
      id = R.id.id_layout_share;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.share20;
      TextView upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // Every one of the 37 lookups has succeeded by the time this runs; the root is cast to
      // LinearLayout only now, so a root of another type fails after all the child searches.
      return new ShareSettings((LinearLayout) rootView, backButton, titleText, subtitleText,
          optionsButton, singleDocPanel, docNameText, storefilename, nameEdit, statusText,
          shareCountText, captionText, detailText, infoText, hintText, noteText, tipView, pageRow,
          pageRecycler, toolRow, exportRecycler, detailRecycler, pdfExportRow, addPasswordView,
          passwordIcon, passwordText, emailRow, linkPanel, linkNote, primaryOptionLayout,
          plainOptionLayout, highlightOptionLayout, mailOptionLayout, miniShareLayout, footerRow,
          bottomBar, actionButton, upgradeButton);
    }
    // Only reachable by break; getResourceName converts the failing integer ID into its full
    // resource name, and instead throws Resources.NotFoundException if these resources do not
    // define that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
