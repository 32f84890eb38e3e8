/*
 * Binds one large layout whose root is a RelativeLayout and exposes its descendant views as public
 * fields: image views, text views, a button, radio buttons, check boxes and nested layouts. The
 * inflate overloads build the tree and delegate to bind, which resolves each view by id in one
 * fixed sequence. Every lookup except one is mandatory, and the first absent view ends the
 * sequence with a NullPointerException carrying that id's resource name. The root is stored twice,
 * as the private root and as relativeLayout8, and relativeLayout7 is the one field that may hold
 * null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

/**
 * Instances come only from bind because the constructor is private, so every binding has passed
 * the required-view checks.
 */
public final class SettingsPanelBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object here and into relativeLayout8.
   */
  private final RelativeLayout rootView;
  /**
   * Every field is final, so a binding cannot be pointed at a different view after construction.
   */
  public final ImageView imageView1;
  public final LinearLayout linearLayout1;
  public final LinearLayout linearLayout2;
  public final ImageView imageview2;
  public final Button button;
  public final TextView textView1;
  public final TextView textView2;
  public final TextView textView3;
  public final LinearLayout linearLayout3;
  /**
   * Several fields differ from others only in letter case, such as textview4 and textView4,
   * textview17 and textView17, or imageview2 and imageView2. Each pair comes from two different
   * ids, so choosing the wrong spelling silently addresses a different view.
   */
  public final TextView textview4;
  public final RelativeLayout relativeLayout1;
  public final TextView textview5;
  public final RelativeLayout relativeLayout2;
  public final TextView textView6;
  public final TextView textView7;
  public final RelativeLayout relativeLayout3;
  /**
   * One of three RadioButton fields, along with switchBtn1 and radiobtn2; bind only locates them
   * and sets no checked state or listeners.
   */
  public final RadioButton radioButton1;
  public final TextView textView8;
  public final LinearLayout linearLayout4;
  public final ImageView imageview3;
  public final TextView textView9;
  public final TextView textview10;
  public final LinearLayout linearLayout5;
  public final TextView textview11;
  public final LinearLayout linearLayout6;
  public final TextView textView10;
  public final TextView textview12;
  /**
   * The only field that can be null: bind fetches it without a check, so callers must test it
   * before use.
   */
  public final RelativeLayout relativeLayout7;
  /**
   * Refers to the same RelativeLayout object as the private root returned by getRoot.
   */
  public final RelativeLayout relativeLayout8;
  public final TextView textview13;
  public final TextView textview14;
  public final LinearLayout LinearLayout8;
  public final RelativeLayout relativeLayout10;
  public final TextView textView16;
  public final RelativeLayout RelativeLayout12;
  public final TextView textview17;
  public final TextView textView17;
  public final TextView textView18;
  public final TextView textView19;
  public final TextView textView20;
  public final LinearLayout LinearLayout7;
  public final RadioButton switchBtn1;
  public final RelativeLayout layout;
  public final RelativeLayout layout2;
  public final TextView textView12;
  public final TextView textview6;
  public final TextView textView13;
  public final RelativeLayout layout3;
  public final TextView textView22;
  public final RadioButton radiobtn2;
  public final RelativeLayout layout4;
  public final TextView textView21;
  public final TextView txtviewLangCount;
  /**
   * The three CheckBox fields are required like the rest; bind neither reads nor changes their
   * checked state.
   */
  public final CheckBox checkBox10;
  public final CheckBox checkBox2;
  public final CheckBox checkBox9;
  public final RelativeLayout contentLayout;
  public final ImageView imageView2;
  public final ImageView imageView3;
  /**
   * linearLayout7 and linearLayout8 come from R.id lookups, unlike LinearLayout7 and LinearLayout8
   * declared above, which come from literal ids.
   */
  public final LinearLayout linearLayout7;
  public final LinearLayout linearLayout8;
  /**
   * relativeLayout12 is likewise a separate view from RelativeLayout12.
   */
  public final RelativeLayout relativeLayout11;
  public final RelativeLayout relativeLayout12;
  public final RelativeLayout relativeLayout6;
  public final RelativeLayout relativeLayout9;
  public final TextView textView11;
  public final TextView textView14;
  public final TextView textView15;
  public final TextView textView23;
  public final TextView textView24;
  public final TextView textView25;
  public final TextView textView26;
  public final TextView textView27;
  public final TextView textView4;
  public final TextView textView5;
  public final RelativeLayout topLayout;

  /**
   * Arguments are assigned strictly by position. Many neighbouring parameters share a type, so
   * swapping two in the call from bind would still compile and quietly attach fields to the wrong
   * views.
   */
  private SettingsPanelBinding(RelativeLayout rootView, ImageView imageView1,
      LinearLayout linearLayout1, LinearLayout linearLayout2, ImageView imageview2, Button button,
      TextView textView1, TextView textView2, TextView textView3, LinearLayout linearLayout3,
      TextView textview4, RelativeLayout relativeLayout1, TextView textview5,
      RelativeLayout relativeLayout2, TextView textView6, TextView textView7,
      RelativeLayout relativeLayout3, RadioButton radioButton1, TextView textView8,
      LinearLayout linearLayout4, ImageView imageview3, TextView textView9, TextView textview10,
      LinearLayout linearLayout5, TextView textview11, LinearLayout linearLayout6,
      TextView textView10, TextView textview12, RelativeLayout relativeLayout7,
      RelativeLayout relativeLayout8, TextView textview13, TextView textview14,
      LinearLayout LinearLayout8, RelativeLayout relativeLayout10, TextView textView16,
      RelativeLayout RelativeLayout12, TextView textview17, TextView textView17,
      TextView textView18, TextView textView19, TextView textView20, LinearLayout LinearLayout7,
      RadioButton switchBtn1, RelativeLayout layout, RelativeLayout layout2, TextView textView12,
      TextView textview6, TextView textView13, RelativeLayout layout3, TextView textView22,
      RadioButton radiobtn2, RelativeLayout layout4, TextView textView21,
      TextView txtviewLangCount, CheckBox checkBox10, CheckBox checkBox2, CheckBox checkBox9,
      RelativeLayout contentLayout, ImageView imageView2, ImageView imageView3,
      LinearLayout linearLayout7, LinearLayout linearLayout8, RelativeLayout relativeLayout11,
      RelativeLayout relativeLayout12, RelativeLayout relativeLayout6,
      RelativeLayout relativeLayout9, TextView textView11, TextView textView14, TextView textView15,
      TextView textView23, TextView textView24, TextView textView25, TextView textView26,
      TextView textView27, TextView textView4, TextView textView5, RelativeLayout topLayout) {
    // Only references are stored, so the fields point at views owned by the inflated tree and stay
    // meaningful only while that tree is in use.
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.imageview2 = imageview2;
    this.button = button;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.linearLayout3 = linearLayout3;
    this.textview4 = textview4;
    this.relativeLayout1 = relativeLayout1;
    this.textview5 = textview5;
    this.relativeLayout2 = relativeLayout2;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.relativeLayout3 = relativeLayout3;
    this.radioButton1 = radioButton1;
    this.textView8 = textView8;
    this.linearLayout4 = linearLayout4;
    this.imageview3 = imageview3;
    this.textView9 = textView9;
    this.textview10 = textview10;
    this.linearLayout5 = linearLayout5;
    this.textview11 = textview11;
    this.linearLayout6 = linearLayout6;
    this.textView10 = textView10;
    this.textview12 = textview12;
    this.relativeLayout7 = relativeLayout7;
    this.relativeLayout8 = relativeLayout8;
    this.textview13 = textview13;
    this.textview14 = textview14;
    this.LinearLayout8 = LinearLayout8;
    this.relativeLayout10 = relativeLayout10;
    this.textView16 = textView16;
    this.RelativeLayout12 = RelativeLayout12;
    this.textview17 = textview17;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.LinearLayout7 = LinearLayout7;
    this.switchBtn1 = switchBtn1;
    this.layout = layout;
    this.layout2 = layout2;
    this.textView12 = textView12;
    this.textview6 = textview6;
    this.textView13 = textView13;
    this.layout3 = layout3;
    this.textView22 = textView22;
    this.radiobtn2 = radiobtn2;
    this.layout4 = layout4;
    this.textView21 = textView21;
    this.txtviewLangCount = txtviewLangCount;
    this.checkBox10 = checkBox10;
    this.checkBox2 = checkBox2;
    this.checkBox9 = checkBox9;
    this.contentLayout = contentLayout;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.relativeLayout11 = relativeLayout11;
    this.relativeLayout12 = relativeLayout12;
    this.relativeLayout6 = relativeLayout6;
    this.relativeLayout9 = relativeLayout9;
    this.textView11 = textView11;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.topLayout = topLayout;
  }

  /**
   * Returns the root the binding was built with; nothing is inflated or checked again here.
   */
  @NonNull @Override
  public RelativeLayout getRoot() {
    return rootView;
  }


  /**
   * Same as the three-argument form with a null parent, so the root is created without a container
   * to supply its layout params.
   */
  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false, so the branch that dereferences parent is never taken from this
    // overload.
    return inflate(inflater, null, false);
  }


  /**
   * If attachToParent is true, the root is added to parent before bind runs, so a missing required
   * child throws after the view has already joined parent.
   */
  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater only uses parent to derive layout params;
    // attaching, if requested, happens in the next step.
    View root = inflater.inflate(2131492918, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  /**
   * Resolves the children of an already inflated tree whose root must be a RelativeLayout;
   * otherwise the cast partway through throws ClassCastException.
   */
  @NonNull
  public static SettingsPanelBinding bind(@NonNull View rootView) {

    // Holds the id currently being looked up. Each step assigns it before searching, so it names
    // the missing view when control leaves the labelled block early.
    int id;
    // Every failed lookup breaks out of this block to the error path below; reaching the return at
    // its end means all required views were found.
    missingId: {
      // Lookups run in this order and only the first missing view is reported: if both this image
      // view and the button further down are absent, the message names this id.
      id = 2131296449;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131296495;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131296678;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131296695;
      ImageView imageview2 = ViewBindings.findChildViewById(rootView, id);
      if (imageview2 == null) {
        break missingId;
      }

      // A view with this id that is not a Button fails this assignment with ClassCastException
      // rather than producing the missing-view message.
      id = 2131296825;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // textView1, textView2 and textView3 are looked up in sequence. A gap at any of them stops
      // bind before any later view is searched.
      id = 2131297239;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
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

      id = 2131297308;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = 2131297693;
      TextView textview4 = ViewBindings.findChildViewById(rootView, id);
      if (textview4 == null) {
        break missingId;
      }

      // For example, if only the view at id 2131297703 is missing, every lookup through textview4
      // succeeds, the break leaves id at 2131297703, and the exception carries that id's resource
      // name.
      id = 2131297703;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = 2131297706;
      TextView textview5 = ViewBindings.findChildViewById(rootView, id);
      if (textview5 == null) {
        break missingId;
      }

      id = 2131297707;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = 2131297708;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131297709;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131297710;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = 2131297711;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = 2131297712;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131297850;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = 2131297861;
      ImageView imageview3 = ViewBindings.findChildViewById(rootView, id);
      if (imageview3 == null) {
        break missingId;
      }

      id = 2131297863;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131297865;
      TextView textview10 = ViewBindings.findChildViewById(rootView, id);
      if (textview10 == null) {
        break missingId;
      }

      id = 2131297868;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = 2131297905;
      TextView textview11 = ViewBindings.findChildViewById(rootView, id);
      if (textview11 == null) {
        break missingId;
      }

      id = 2131297909;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = 2131298070;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // textview12 is the last required view before two statements that neither test for null nor
      // assign id, so an absent relativeLayout7 never reaches the error path.
      id = 2131298091;
      TextView textview12 = ViewBindings.findChildViewById(rootView, id);
      if (textview12 == null) {
        break missingId;
      }

      // optional view, may be null
      RelativeLayout relativeLayout7 = ViewBindings.findChildViewById(rootView, 2131298259);

      // the root view is also exposed as its own field
      RelativeLayout relativeLayout8 = (RelativeLayout) rootView;

      // Required lookups resume here. relativeLayout8 has already cast rootView, so a root that is
      // not a RelativeLayout throws ClassCastException at that point, before any of the remaining
      // views are checked.
      id = 2131298303;
      TextView textview13 = ViewBindings.findChildViewById(rootView, id);
      if (textview13 == null) {
        break missingId;
      }

      id = 2131298360;
      TextView textview14 = ViewBindings.findChildViewById(rootView, id);
      if (textview14 == null) {
        break missingId;
      }

      // LinearLayout8 is a different view from linearLayout8, which is looked up later through
      // R.id.linear_layout8; both are required.
      id = 2131298654;
      LinearLayout LinearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout8 == null) {
        break missingId;
      }

      id = 2131298657;
      RelativeLayout relativeLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout10 == null) {
        break missingId;
      }

      id = 2131298744;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = 2131298871;
      RelativeLayout RelativeLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout12 == null) {
        break missingId;
      }

      id = 2131298905;
      TextView textview17 = ViewBindings.findChildViewById(rootView, id);
      if (textview17 == null) {
        break missingId;
      }

      // textView17 and textview17 just above are separate lookups, and the constructor receives
      // textview17 first.
      id = 2131299107;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = 2131299111;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = 2131299113;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = 2131299114;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = 2131299115;
      LinearLayout LinearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout7 == null) {
        break missingId;
      }

      id = 2131299117;
      RadioButton switchBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn1 == null) {
        break missingId;
      }

      id = 2131299119;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131299122;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = 2131299131;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = 2131299170;
      TextView textview6 = ViewBindings.findChildViewById(rootView, id);
      if (textview6 == null) {
        break missingId;
      }

      id = 2131299174;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = 2131299175;
      RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = 2131299177;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = 2131299179;
      RadioButton radiobtn2 = ViewBindings.findChildViewById(rootView, id);
      if (radiobtn2 == null) {
        break missingId;
      }

      id = 2131299181;
      RelativeLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = 2131299187;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = 2131299193;
      TextView txtviewLangCount = ViewBindings.findChildViewById(rootView, id);
      if (txtviewLangCount == null) {
        break missingId;
      }

      // From here on the lookups use R.id constants instead of literal ids, but failures still go
      // through the same id variable and error path.
      id = R.id.check_box10;
      CheckBox checkBox10 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox10 == null) {
        break missingId;
      }

      id = R.id.check_box2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.check_box9;
      CheckBox checkBox9 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox9 == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.linear_layout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.relativeLayout11;
      RelativeLayout relativeLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout11 == null) {
        break missingId;
      }

      id = R.id.relativeLayout12;
      RelativeLayout relativeLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout12 == null) {
        break missingId;
      }

      id = R.id.relativeLayout6;
      RelativeLayout relativeLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout6 == null) {
        break missingId;
      }

      id = R.id.relativeLayout9;
      RelativeLayout relativeLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout9 == null) {
        break missingId;
      }

      // The R.id names mix styles, such as textView11 against text_view14, while the field names
      // keep one style. When editing the layout, match views by the constant, not by the field.
      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.text_view14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.text_view15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.text_view23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.text_view24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.text_view25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.text_view26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.text_view27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      // R.id.textView4 feeds the textView4 field, while textview4 near the start of bind comes
      // from a literal id.
      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.text_view5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it means every mandatory view exists, and
      // control reaches the constructor call.
      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // relativeLayout8 is passed first as the root and again in the relativeLayout8 position,
      // while relativeLayout7 is passed as found, possibly null.
      return new SettingsPanelBinding(relativeLayout8, imageView1, linearLayout1,
          linearLayout2, imageview2, button, textView1, textView2, textView3, linearLayout3,
          textview4, relativeLayout1, textview5, relativeLayout2, textView6, textView7,
          relativeLayout3, radioButton1, textView8, linearLayout4, imageview3, textView9,
          textview10, linearLayout5, textview11, linearLayout6, textView10, textview12,
          relativeLayout7, relativeLayout8, textview13, textview14, LinearLayout8, relativeLayout10,
          textView16, RelativeLayout12, textview17, textView17, textView18, textView19, textView20,
          LinearLayout7, switchBtn1, layout, layout2, textView12, textview6, textView13, layout3,
          textView22, radiobtn2, layout4, textView21, txtviewLangCount, checkBox10, checkBox2,
          checkBox9, contentLayout, imageView2, imageView3, linearLayout7, linearLayout8,
          relativeLayout11, relativeLayout12, relativeLayout6, relativeLayout9, textView11,
          textView14, textView15, textView23, textView24, textView25, textView26, textView27,
          textView4, textView5, topLayout);
    }
    // Turns the failing id into its resource name for the message; getResourceName throws
    // Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so no binding ever exists with a required field set to
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
