/*
 * Wraps an already-inflated grid layout whose root is a LinearLayout, giving typed, non-null
 * references to its image, row, text, group and button-label child views. A caller passes the root
 * view to bind. Bind looks up every child by ID in a fixed order inside one labeled block. The
 * first lookup that returns null breaks out, and bind throws with that ID's resource name instead
 * of returning a partial object. When every lookup succeeds, bind casts the root and hands all
 * views to the private constructor, which stores them in final fields that getRoot and callers
 * read afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

/** 그리드 항목 레이아웃 (binding) */
public final class GridItemBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which satisfies the ViewBinding contract; it is
   * the same View object bind received, only cast to LinearLayout.
   */
  @NonNull private final LinearLayout rootView_;
  /**
   * The numbered image, row and text fields form loose groups, and some images have no row or text
   * of their own. Declaration order here differs from constructor and lookup order, so match
   * fields by name rather than by position when editing.
   */
  @NonNull public final ImageView image1;
  @NonNull public final RelativeLayout row1;
  @NonNull public final TextView text1;
  @NonNull public final ImageView image10;
  @NonNull public final RelativeLayout row10;

  @NonNull public final TextView text10;
  
  @NonNull public final ImageView image11;
  @NonNull public final ImageView image12;
  @NonNull public final ImageView image13;
  @NonNull public final ImageView image14;
  @NonNull public final ImageView image15;
  @NonNull public final ImageView image16;
  @NonNull public final ImageView image2;

  @NonNull public final RelativeLayout row2;
  @NonNull public final TextView text2;
  @NonNull public final ImageView image3;
  
  @NonNull public final RelativeLayout row3;
  @NonNull public final TextView text3;
  @NonNull public final ImageView image4;
  @NonNull public final RelativeLayout row4;
  @NonNull public final TextView text4;
  @NonNull public final ImageView image5;
  @NonNull public final ImageView image6;
  @NonNull public final ImageView image7;
  @NonNull public final RelativeLayout row5;
  @NonNull public final TextView text5;
  @NonNull public final ImageView image8;
  @NonNull public final ImageView image9;
  @NonNull public final RelativeLayout row6;
  @NonNull public final TextView text6;
  @NonNull public final ImageView image17;
  @NonNull public final RelativeLayout row7;
  @NonNull public final TextView text7;

  @NonNull public final RelativeLayout row8;
  @NonNull public final TextView text8;
  
  /**
   * The only LinearLayout among the captured children, looked up after image13 and before text9. A
   * view with this ID that is not a LinearLayout fails with a ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull public final LinearLayout group1;
  @NonNull public final TextView text9;

  @NonNull public final RelativeLayout row9;

  @NonNull public final TextView text11;

  /**
   * From here down, each feature is a Button and Text pair, and both views of every pair are typed
   * as TextView.
   */
  @NonNull public final TextView bookButton;

  @NonNull public final TextView bookText;

  @NonNull public final TextView countButton;

  @NonNull public final TextView countText;

  @NonNull public final TextView idCardButton;

  @NonNull public final TextView idCardText;

  @NonNull public final TextView mathButton;

  @NonNull public final TextView mathText;

  @NonNull public final TextView ocrButton;

  @NonNull public final TextView ocrText;

  @NonNull public final TextView passportButton;

  @NonNull public final TextView passportText;

  @NonNull public final TextView qrButton;

  @NonNull public final TextView qrText;

  @NonNull public final TextView scanButton;

  @NonNull public final TextView scanText;

  @NonNull public final TextView shapeButton;

  @NonNull public final TextView shapeText;

  @NonNull public final TextView signButton;

  @NonNull public final TextView signText;

  @NonNull public final TextView splitButton;

  @NonNull public final TextView splitText;


  /**
   * Private, so bind is the only way to build an instance, and the null checks in bind are the
   * only guard on these arguments. Arguments are positional and many share a type, so swapping two
   * TextView or ImageView parameters here or in the call from bind still compiles but wires the
   * wrong view to a field.
   */
  private GridItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView image1,
      @NonNull RelativeLayout row1,
      @NonNull TextView text1,

      @NonNull ImageView image2,
      @NonNull RelativeLayout row2,
      @NonNull TextView text2,
      
      @NonNull ImageView image3,
      @NonNull RelativeLayout row3,
      @NonNull TextView text3,

      @NonNull ImageView image4,
      @NonNull RelativeLayout row4,
      @NonNull TextView text4,
      @NonNull ImageView image5,
      @NonNull ImageView image6,
      @NonNull ImageView image7,
      @NonNull RelativeLayout row5,
      @NonNull TextView text5,
      @NonNull ImageView image8,
      @NonNull ImageView image9,
      @NonNull RelativeLayout row6,
      @NonNull TextView text6,
      
      @NonNull ImageView image10,
      @NonNull RelativeLayout row7,
      @NonNull TextView text7,
      @NonNull ImageView image11,
      @NonNull RelativeLayout row8,
      @NonNull TextView text8,
      @NonNull ImageView image12,
      @NonNull ImageView image13,
      @NonNull LinearLayout group1,
      @NonNull TextView text9,

      @NonNull ImageView image14,
      @NonNull RelativeLayout row9,
      @NonNull TextView text10,
      @NonNull ImageView image15,
      @NonNull ImageView image16,
      @NonNull TextView text11,
      @NonNull ImageView image17,
      @NonNull RelativeLayout row10,
      @NonNull TextView bookButton,
      @NonNull TextView bookText,
      @NonNull TextView countButton,
      @NonNull TextView countText,
      @NonNull TextView idCardButton,
      @NonNull TextView idCardText,
      @NonNull TextView mathButton,
      @NonNull TextView mathText,
      @NonNull TextView ocrButton,
      @NonNull TextView ocrText,
      @NonNull TextView passportButton,
      @NonNull TextView passportText,
      @NonNull TextView qrButton,
      @NonNull TextView qrText,
      @NonNull TextView scanButton,
      @NonNull TextView scanText,
      @NonNull TextView shapeButton,
      @NonNull TextView shapeText,
      @NonNull TextView signButton,
      @NonNull TextView signText,
      @NonNull TextView splitButton,
      @NonNull TextView splitText) {
    // Plain assignments by name. Each field is final, so these references stay fixed for the life
    // of the binding even if views inside the layout are later replaced.
    this.rootView_ = rootView;

    this.image1 = image1;
    this.row1 = row1;
    this.text1 = text1;
    
    this.image2 = image2;
    this.row2 = row2;
    this.text2 = text2;

    this.image3 = image3;
    this.row3 = row3;
    this.text3 = text3;

    this.image4 = image4;
    this.row4 = row4;
    this.text4 = text4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.row5 = row5;
    this.text5 = text5;
    this.image8 = image8;
    this.image9 = image9;
    this.row6 = row6;
    this.text6 = text6;
    this.image10 = image10;
    this.row7 = row7;
    this.text7 = text7;
    this.image11 = image11;
    this.row8 = row8;
    this.text8 = text8;
    this.image12 = image12;
    this.image13 = image13;
    this.group1 = group1;
    this.text9 = text9;

    this.image14 = image14;
    this.row9 = row9;
    this.text10 = text10;

    this.image15 = image15;
    this.image16 = image16;
    this.text11 = text11;
    this.image17 = image17;
    this.row10 = row10;
    this.bookButton = bookButton;
    this.bookText = bookText;
    this.countButton = countButton;
    this.countText = countText;
    this.idCardButton = idCardButton;
    this.idCardText = idCardText;
    this.mathButton = mathButton;
    this.mathText = mathText;
    this.ocrButton = ocrButton;
    this.ocrText = ocrText;
    this.passportButton = passportButton;
    this.passportText = passportText;
    this.qrButton = qrButton;
    this.qrText = qrText;
    this.scanButton = scanButton;
    this.scanText = scanText;
    this.shapeButton = shapeButton;
    this.shapeText = shapeText;
    this.signButton = signButton;
    this.signText = signText;
    this.splitButton = splitButton;
    this.splitText = splitText;
  }

  /**
   * Returns the same root LinearLayout that bind received, so it can be added to a parent or set
   * as content; the child fields refer to views inside this root.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView_;
  }

  /**
   * The class offers only bind and no inflate helper, so a caller must inflate or locate the grid
   * layout itself and pass its root view here. Lookups search beneath rootView, so the root must
   * contain every listed child ID.
   */
  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Because it is declared outside the labeled block,
    // its last value survives a break and names the view that was not found.
    int id;
    // Labeled block used as a single exit. Any break skips the return at the end of the block and
    // falls through to the throw below, so a binding is never returned with a null field.
    missingId:
    {
      // Each step sets id, looks up the child and breaks on null. The result is cast to the local
      // variable's type on assignment, so a view with the right ID but a different class throws
      // ClassCastException here, not the missing-view message.
      id = 2131296434;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      // Every ID is written out on its own rather than computed from a neighbour, so changing one
      // lookup's ID does not affect the others.
      id = 2131296435;
      RelativeLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = 2131296436;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131296438;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131296439;
      RelativeLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = 2131296440;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131296451;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131296452;
      RelativeLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = 2131296453;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131296525;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = 2131296526;
      RelativeLayout row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = 2131296527;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = 2131296529;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = 2131296904;
      ImageView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = 2131297227;
      ImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = 2131297228;
      RelativeLayout row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }

      id = 2131297229;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = 2131297360;
      ImageView image8 = ViewBindings.findChildViewById(rootView, id);
      if (image8 == null) {
        break missingId;
      }

      id = 2131297369;
      ImageView image9 = ViewBindings.findChildViewById(rootView, id);
      if (image9 == null) {
        break missingId;
      }

      id = 2131297370;
      RelativeLayout row6 = ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }

      id = 2131297371;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = 2131297663;
      ImageView image10 = ViewBindings.findChildViewById(rootView, id);
      if (image10 == null) {
        break missingId;
      }

      id = 2131297664;
      RelativeLayout row7 = ViewBindings.findChildViewById(rootView, id);
      if (row7 == null) {
        break missingId;
      }

      id = 2131297665;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = 2131297881;
      ImageView image11 = ViewBindings.findChildViewById(rootView, id);
      if (image11 == null) {
        break missingId;
      }

      id = 2131297882;
      RelativeLayout row8 = ViewBindings.findChildViewById(rootView, id);
      if (row8 == null) {
        break missingId;
      }

      id = 2131297883;
      TextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = 2131298438;
      ImageView image12 = ViewBindings.findChildViewById(rootView, id);
      if (image12 == null) {
        break missingId;
      }

      id = 2131298484;
      ImageView image13 = ViewBindings.findChildViewById(rootView, id);
      if (image13 == null) {
        break missingId;
      }

      id = 2131298485;
      LinearLayout group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = 2131298486;
      TextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      id = 2131298601;
      ImageView image14 = ViewBindings.findChildViewById(rootView, id);
      if (image14 == null) {
        break missingId;
      }

      id = 2131298602;
      RelativeLayout row9 = ViewBindings.findChildViewById(rootView, id);
      if (row9 == null) {
        break missingId;
      }

      id = 2131298603;
      TextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = 2131298998;
      ImageView image15 = ViewBindings.findChildViewById(rootView, id);
      if (image15 == null) {
        break missingId;
      }

      id = 2131299089;
      ImageView image16 = ViewBindings.findChildViewById(rootView, id);
      if (image16 == null) {
        break missingId;
      }

      id = 2131299090;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = 2131299095;
      ImageView image17 = ViewBindings.findChildViewById(rootView, id);
      if (image17 == null) {
        break missingId;
      }

      id = 2131299096;
      RelativeLayout row10 = ViewBindings.findChildViewById(rootView, id);
      if (row10 == null) {
        break missingId;
      }

      // From here the lookups use named R.id constants, while those above use integer literals
      // that must be kept equal to the layout's resource IDs by hand, since a literal does not
      // follow a change in the R values. The field name is independent of the constant's name, so
      // renaming an ID in the layout means changing only the constant here.
      id = R.id.linear_antitheft;
      TextView bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.book_text;
      TextView bookText = ViewBindings.findChildViewById(rootView, id);
      if (bookText == null) {
        break missingId;
      }

      id = R.id.linear_numbering;
      TextView countButton = ViewBindings.findChildViewById(rootView, id);
      if (countButton == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.linear_addimage;
      TextView idCardButton = ViewBindings.findChildViewById(rootView, id);
      if (idCardButton == null) {
        break missingId;
      }

      id = R.id.id_card_text;
      TextView idCardText = ViewBindings.findChildViewById(rootView, id);
      if (idCardText == null) {
        break missingId;
      }

      id = R.id.linear_addwatermark;
      TextView mathButton = ViewBindings.findChildViewById(rootView, id);
      if (mathButton == null) {
        break missingId;
      }

      id = R.id.math_text;
      TextView mathText = ViewBindings.findChildViewById(rootView, id);
      if (mathText == null) {
        break missingId;
      }

      id = R.id.linear_tofanyi;
      TextView ocrButton = ViewBindings.findChildViewById(rootView, id);
      if (ocrButton == null) {
        break missingId;
      }

      id = R.id.ocr_text;
      TextView ocrText = ViewBindings.findChildViewById(rootView, id);
      if (ocrText == null) {
        break missingId;
      }

      id = R.id.linear_addtxt;
      TextView passportButton = ViewBindings.findChildViewById(rootView, id);
      if (passportButton == null) {
        break missingId;
      }

      id = R.id.passport_text;
      TextView passportText = ViewBindings.findChildViewById(rootView, id);
      if (passportText == null) {
        break missingId;
      }

      id = R.id.linear_add_date;
      TextView qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
        break missingId;
      }

      id = R.id.qr_text;
      TextView qrText = ViewBindings.findChildViewById(rootView, id);
      if (qrText == null) {
        break missingId;
      }

      id = R.id.linear_footer;
      TextView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.scan_text;
      TextView scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      id = R.id.linear_addshape;
      TextView shapeButton = ViewBindings.findChildViewById(rootView, id);
      if (shapeButton == null) {
        break missingId;
      }

      id = R.id.shape_text;
      TextView shapeText = ViewBindings.findChildViewById(rootView, id);
      if (shapeText == null) {
        break missingId;
      }

      id = R.id.linear_signature;
      TextView signButton = ViewBindings.findChildViewById(rootView, id);
      if (signButton == null) {
        break missingId;
      }

      id = R.id.sign_text;
      TextView signText = ViewBindings.findChildViewById(rootView, id);
      if (signText == null) {
        break missingId;
      }

      id = R.id.linear_split;
      TextView splitButton = ViewBindings.findChildViewById(rootView, id);
      if (splitButton == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, control reaches the return, where only the root cast can
      // still fail.
      id = R.id.split_text;
      TextView splitText = ViewBindings.findChildViewById(rootView, id);
      if (splitText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to LinearLayout runs last, so a missing
      // child is reported before a wrong root type; a root that is not a LinearLayout throws
      // ClassCastException here. The argument list must follow the constructor's parameter order
      // exactly, which differs from the field declaration order.
      return new GridItemBinding(
          (LinearLayout) rootView,
          image1,
          row1,
          text1,

          image2,
          row2,
          text2,
          
          image3,
          row3,
          text3,
          
          image4,
          row4,
          text4,
          image5,
          image6,
          image7,
          row5,
          text5,
          image8,
          image9,
          row6,
          text6,
          
          image10,
          row7,
          text7,
          image11,
          row8,
          text8,
          image12,
          image13,
          group1,
          text9,

          image14,
          row9,
          text10,
          
          image15,
          image16,
          text11,
          image17,
          row10,
          bookButton,
          bookText,
          countButton,
          countText,
          idCardButton,
          idCardText,
          mathButton,
          mathText,
          ocrButton,
          ocrText,
          passportButton,
          passportText,
          qrButton,
          qrText,
          scanButton,
          scanText,
          shapeButton,
          shapeText,
          signButton,
          signText,
          splitButton,
          splitText
          
          );
    }
    // Runs only after a break. getResourceName turns the failing ID into its full resource name
    // for the message. For example, if the first lookup fails, id still holds 2131296434, and the
    // message shows that ID's name rather than the number.
    final String resourceName = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a layout that lacks a required view fails at bind time
    // instead of producing a binding with a null field that would fail later at first use.
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
