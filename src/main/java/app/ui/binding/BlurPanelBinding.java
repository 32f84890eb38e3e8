/*
 * Binds the children of a layout whose root is a RelativeLayout and which includes a BlurView, so
 * callers reach them through typed final fields. inflate builds the tree and passes its root to
 * bind. bind checks thirteen child ids in a fixed order and either returns a fully populated
 * binding or throws a NullPointerException naming the first missing id. Only the three-argument
 * inflate is offered here, so callers must always give a parent, which may be null, and say
 * whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import eightbitlab.com.blurview.BlurView;

public final class BlurPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomCenterRel;

  /**
   * blurImage is typed as the library's BlurView, so the view under blur_image must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BlurView blurImage;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final RelativeLayout menu1;

  @NonNull
  public final RelativeLayout menu2;

  @NonNull
  public final TextView menuText3;

  @NonNull
  public final RelativeLayout menu4;

  /**
   * reverseButton is a CheckedTextView, so it carries a checked state as well as its text;
   * reverseImage and reverseText are separate views under their own ids.
   */
  @NonNull
  public final CheckedTextView reverseButton;

  @NonNull
  public final ImageView reverseImage;

  @NonNull
  public final TextView reverseText;

  @NonNull
  public final TextView textView46;

  /**
   * Private, so only bind creates instances, after it has confirmed that every argument is
   * non-null.
   */
  private BlurPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomCenterRel, @NonNull BlurView blurImage,
      @NonNull ImageView imageView1, @NonNull ImageView imageView5, @NonNull ImageView imageView8,
      @NonNull RelativeLayout menu1, @NonNull RelativeLayout menu2, @NonNull TextView menuText3,
      @NonNull RelativeLayout menu4, @NonNull CheckedTextView reverseButton,
      @NonNull ImageView reverseImage, @NonNull TextView reverseText,
      @NonNull TextView textView46) {
    this.rootView = rootView;
    this.bottomCenterRel = bottomCenterRel;
    this.blurImage = blurImage;
    this.imageView1 = imageView1;
    this.imageView5 = imageView5;
    this.imageView8 = imageView8;
    this.menu1 = menu1;
    this.menu2 = menu2;
    this.menuText3 = menuText3;
    this.menu4 = menu4;
    this.reverseButton = reverseButton;
    this.reverseImage = reverseImage;
    this.reverseText = reverseText;
    this.textView46 = textView46;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true and a null parent, parent.addView throws NullPointerException before
   * bind ever runs.
   */
  @NonNull
  public static BlurPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root itself rather than parent,
    // and bind needs that root as rootView.
    View root = inflater.inflate(2131493205, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before binding, so a failed bind leaves the new root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static BlurPanelBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error below.
    int id;
    // A break on any null lookup leaves this block with id still set to the failing id, so the
    // error below can name it. Order matters: the first missing child in this sequence is the one
    // reported.
    missingId: {
      // bottomCenterRel is looked up by a literal int id rather than an R.id constant. The same
      // literal is stored in id, so the error path can still resolve it to a resource name.
      id = 2131296343;
      RelativeLayout bottomCenterRel = ViewBindings.findChildViewById(rootView, 2131296343);
      if (bottomCenterRel == null) {
        break missingId;
      }

      id = R.id.blur_image;
      BlurView blurImage = ViewBindings.findChildViewById(rootView, R.id.blur_image);
      if (blurImage == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, R.id.imageView1);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, R.id.imageView5);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, R.id.imageView8);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.menu1;
      RelativeLayout menu1 = ViewBindings.findChildViewById(rootView, R.id.menu1);
      if (menu1 == null) {
        break missingId;
      }

      id = R.id.menu2;
      RelativeLayout menu2 = ViewBindings.findChildViewById(rootView, R.id.menu2);
      if (menu2 == null) {
        break missingId;
      }

      // menuText3 also uses a literal id, stored in id the same way before the lookup.
      id = 2131297800;
      TextView menuText3 = ViewBindings.findChildViewById(rootView, 2131297800);
      if (menuText3 == null) {
        break missingId;
      }

      id = R.id.menu4;
      RelativeLayout menu4 = ViewBindings.findChildViewById(rootView, R.id.menu4);
      if (menu4 == null) {
        break missingId;
      }

      id = R.id.reverse_button;
      CheckedTextView reverseButton = ViewBindings.findChildViewById(rootView, R.id.reverse_button);
      if (reverseButton == null) {
        break missingId;
      }

      id = R.id.reverse_image;
      ImageView reverseImage = ViewBindings.findChildViewById(rootView, R.id.reverse_image);
      if (reverseImage == null) {
        break missingId;
      }

      id = R.id.reverse_text;
      TextView reverseText = ViewBindings.findChildViewById(rootView, R.id.reverse_text);
      if (reverseText == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, R.id.textView46);
      if (textView46 == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all thirteen lookups succeed; any other root
      // type throws ClassCastException here instead of the missing-view message.
      return new BlurPanelBinding((RelativeLayout) rootView, bottomCenterRel, blurImage, imageView1,
          imageView5, imageView8, menu1, menu2, menuText3, menu4, reverseButton, reverseImage,
          reverseText, textView46);
    }
    // Resolves the failing id to its full resource name for the message; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
