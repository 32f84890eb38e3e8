/*
 * Wraps one inflated layout whose root is a ConstraintLayout and exposes thirty-three of its
 * descendant views as typed public fields. Callers get an instance in one of two ways: inflate
 * builds the hierarchy from a layout resource and passes it to bind, or they call bind directly on
 * a hierarchy they already hold. bind looks up every required id in a fixed order and calls the
 * private constructor only when all of them are found, so a built instance never holds a null
 * view. A missing id stops the lookup at once and surfaces as a NullPointerException naming that
 * id's resource entry.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.robinhood.ticker.TickerView;

/**
 * Instances are immutable because every field is final and set once in the private constructor.
 * The only ways to obtain one are the static inflate and bind factories.
 */
public final class ConstraintViewBinding implements ViewBinding {
  /**
   * Private, and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ImageView imageView2;

  /**
   * Declared as AppCompatImageView while imageView1 and imageView2 are plain ImageView. The view
   * found under its id must be that class or a subclass, or bind fails.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView1;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TickerView tickerView;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final RelativeLayout relativeLayout5;

  @NonNull
  public final TextView textView13;

  /**
   * Typed as plain View, so any view class under its id is accepted.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  /**
   * Parameters arrive in the same order in which bind looks them up. The constructor stores them
   * without checks and relies on bind having already rejected nulls; being private, it has no
   * other caller that could pass one.
   */
  private ConstraintViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView1,
      @NonNull TextView textView1, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull ImageView imageView2, @NonNull AppCompatImageView appCompatImageView1,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull RelativeLayout relativeLayout1, @NonNull TextView textView9,
      @NonNull LinearLayout linearLayout3, @NonNull RelativeLayout relativeLayout2,
      @NonNull RelativeLayout relativeLayout3, @NonNull RelativeLayout relativeLayout4,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TickerView tickerView,
      @NonNull TextView textView12, @NonNull RelativeLayout relativeLayout5,
      @NonNull TextView textView13, @NonNull View view1, @NonNull LinearLayout linearLayout4,
      @NonNull TextView textView14, @NonNull TextView textView15,
      @NonNull LinearLayout linearLayout5, @NonNull TextView textView16,
      @NonNull TextView textView17, @NonNull TextView textView18) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.imageView2 = imageView2;
    this.appCompatImageView1 = appCompatImageView1;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.relativeLayout1 = relativeLayout1;
    this.textView9 = textView9;
    this.linearLayout3 = linearLayout3;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.relativeLayout4 = relativeLayout4;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.tickerView = tickerView;
    this.textView12 = textView12;
    this.relativeLayout5 = relativeLayout5;
    this.textView13 = textView13;
    this.view1 = view1;
    this.linearLayout4 = linearLayout4;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.linearLayout5 = linearLayout5;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
  }

  /**
   * Satisfies ViewBinding by returning the same ConstraintLayout that bind received. For an
   * inflate-created binding this is the freshly inflated root, not the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach. Without a parent, the root's layout
   * parameters from the resource are not turned into LayoutParams, so the caller must supply them
   * when adding the view later.
   */
  @NonNull
  public static ConstraintViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static ConstraintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // parent while still returning the inflated root itself. With attachToRoot true it would
    // return parent instead, which is not the view bind expects.
    View root = inflater.inflate(2131492904, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws for a missing id, the view stays
      // added to parent.
      parent.addView(root);
    }
    // Lookup and validation are shared with callers who inflate for themselves, so both paths fail
    // the same way.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout, because the final step casts it. Any other root
   * class makes that cast throw ClassCastException, and this happens only after every lookup has
   * succeeded.
   */
  @NonNull
  public static ConstraintViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is declared outside the labelled block so that,
    // after a break, the error path below still knows which id was missing.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // error path. Reaching the return means every lookup found a view.
    missingId: {
      id = 2131296563;
      // findChildViewById searches rootView's descendants for the id. Its generic result is
      // assigned to ImageView, so a view of another class under this id throws ClassCastException
      // here rather than yielding null.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      // A null result means the id is absent from this hierarchy. id still holds the value just
      // assigned, which the error path turns into a name.
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131297239;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131297240;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131297241;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131297245;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131297246;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131297438;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131297443;
      // Same pattern as above, except the found view must be an AppCompatImageView; a plain
      // ImageView under this id fails with ClassCastException.
      AppCompatImageView appCompatImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView1 == null) {
        break missingId;
      }

      id = 2131297457;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131298024;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131298025;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131298091;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131298206;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131298258;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = 2131298360;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131298654;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = 2131298655;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = 2131298657;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = 2131298658;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = 2131298672;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131298744;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = 2131298784;
      // The view under this id must be a TickerView instance for the assignment to succeed.
      TickerView tickerView = ViewBindings.findChildViewById(rootView, id);
      if (tickerView == null) {
        break missingId;
      }

      id = 2131298827;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = 2131298866;
      RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout5 == null) {
        break missingId;
      }

      id = 2131298905;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = 2131299049;
      // Because the target type is View, this step can fail only on absence, never on class.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = 2131299123;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = 2131299125;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = 2131299129;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = 2131299188;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = 2131299189;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = 2131299192;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = 2131299193;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      // Runs only when all thirty-three lookups have succeeded. The lookup order matches the
      // constructor's parameter order, so each local lands in the field of the same name.
      return new ConstraintViewBinding((ConstraintLayout) rootView, imageView1, textView1,
          linearLayout1, linearLayout2, textView2, textView3, imageView2, appCompatImageView1,
          textView4, textView5, textView6, textView7, textView8, relativeLayout1, textView9,
          linearLayout3, relativeLayout2, relativeLayout3, relativeLayout4, textView10, textView11,
          tickerView, textView12, relativeLayout5, textView13, view1, linearLayout4, textView14,
          textView15, linearLayout5, textView16, textView17, textView18);
    }
    // For example, if the first three lookups succeed and the fourth returns null, id is
    // 2131297241 here, and getResourceName turns it into the resource's full name for the message.
    // getResourceName itself throws Resources.NotFoundException for an id with no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because later ids are never checked. Fixing one
    // missing view can therefore reveal the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
