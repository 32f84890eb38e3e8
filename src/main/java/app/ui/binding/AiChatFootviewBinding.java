/*
 * Wraps the ai_chat_footview layout in an object with one final field per required child, so code
 * can fill the three rows and the title and attach handlers to the new-chat, share and clear
 * buttons. inflate creates the tree without a parent and delegates to bind. bind resolves the nine
 * children in declaration order and throws on the first one not found, so a returned instance
 * never has a null field. getRoot gives the LinearLayout that the caller attaches or displays.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class AiChatFootviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView newChatButton;

  /**
   * Looked up under R.id.share_button, the only ID in this binding written with an underscore.
   */
  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView clearButton;

  private AiChatFootviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstRow,
      @NonNull TextView firstText, @NonNull LinearLayout secondRow, @NonNull TextView secondText,
      @NonNull LinearLayout thirdRow, @NonNull TextView title, @NonNull TextView newChatButton,
      @NonNull TextView shareButton, @NonNull TextView clearButton) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.firstText = firstText;
    this.secondRow = secondRow;
    this.secondText = secondText;
    this.thirdRow = thirdRow;
    this.title = title;
    this.newChatButton = newChatButton;
    this.shareButton = shareButton;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiChatFootviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into LayoutParams, so size
    // and margins come from the container that later receives getRoot().
    return bind(inflater.inflate(R.layout.ai_chat_footview, null, false));
  }

  @NonNull
  public static AiChatFootviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step reassigns id before its lookup, so breaking out leaves id on the failed ID. If
    // title is missing, for example, firstRow through thirdRow succeed, id becomes R.id.title, the
    // lookup returns null, and the three buttons after it are never searched.
    missingId: {
      id = R.id.firstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdRow;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.newChatButton;
      TextView newChatButton = ViewBindings.findChildViewById(rootView, id);
      if (newChatButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new AiChatFootviewBinding((LinearLayout) rootView, firstRow, firstText, secondRow,
          secondText, thirdRow, title, newChatButton, shareButton, clearButton);
    }
    // Reports the resource name rather than the raw integer, so the failing view can be found in
    // the layout directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
