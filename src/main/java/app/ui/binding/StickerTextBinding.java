/*
 * Binds a layout rooted in a RelativeLayout that contains two included sub-layouts, exposed as
 * ConstraintPanelBinding and IncludedViewBinding, along with two TextStickerView views and four
 * SeekBars. bind walks the ids in field order. For each include it first finds that include's root
 * by id, then hands it to the nested binding's own bind. The root itself doubles as
 * stickerAlphaRel. The result is either a complete binding or a NullPointerException naming the
 * first missing id, although failures inside the nested binds leave through whatever those methods
 * throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.obrevio.stickerview.TextStickerView;

public final class StickerTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar alphaSeekbar;

  @NonNull
  public final TextView allMoveButton;

  @NonNull
  public final TextView allResultantButton;

  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final RelativeLayout colorRel;

  @NonNull
  public final RelativeLayout expandRel;

  @NonNull
  public final LinearLayout fontLl;

  @NonNull
  public final RelativeLayout fontRel;

  @NonNull
  public final ImageView imageView7;

  /**
   * include holds a nested binding object rather than a view; the included layout's views are
   * reached through include's own fields.
   */
  @NonNull
  public final ConstraintPanelBinding include;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final ImageView sfimageView;

  /**
   * stickerAlphaRel is not a separate child: bind assigns rootView itself, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final RelativeLayout stickerAlphaRel;

  @NonNull
  public final RelativeLayout stylerRel;

  @NonNull
  public final TextView stylerText;

  @NonNull
  public final SeekBar textAlphaSeekbar;

  @NonNull
  public final TextView textEffectButton;

  @NonNull
  public final TextView textStickerAlphaButton;

  /**
   * testView is declared as a plain View, so the view under test_view can be of any class without
   * a cast failure; divider is typed the same way.
   */
  @NonNull
  public final View testView;

  /**
   * textStickerView and stickerView are two distinct TextStickerView lookups under
   * text_sticker_view and sticker_view respectively.
   */
  @NonNull
  public final TextStickerView textStickerView;

  @NonNull
  public final RelativeLayout textalphaRel;

  /**
   * tvDelete is a TextView found by a literal id, while tvEdit is an ImageView despite sharing the
   * tv prefix.
   */
  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final ImageView tvEdit;

  @NonNull
  public final TextView tvFlip;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  /**
   * includedView is another nested binding, built from the view found under included_view.
   */
  @NonNull
  public final IncludedViewBinding includedView;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label7;

  @NonNull
  public final RelativeLayout panel2;

  @NonNull
  public final RelativeLayout panel3;

  @NonNull
  public final RelativeLayout panel4;

  @NonNull
  public final RelativeLayout panel5;

  @NonNull
  public final RelativeLayout panel6;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SeekBar seekBar2;

  @NonNull
  public final TextStickerView stickerView;

  @NonNull
  public final RelativeLayout topPanel;

  /**
   * Private and called only from bind. Many adjacent parameters share a type, so the order of
   * arguments in bind's final call must match this list; a swap would compile and silently bind
   * the wrong view.
   */
  private StickerTextBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar alphaSeekbar,
      @NonNull TextView allMoveButton, @NonNull TextView allResultantButton,
      @NonNull LinearLayout bottomLl, @NonNull RelativeLayout colorRel,
      @NonNull RelativeLayout expandRel, @NonNull LinearLayout fontLl,
      @NonNull RelativeLayout fontRel, @NonNull ImageView imageView7,
      @NonNull ConstraintPanelBinding include, @NonNull RelativeLayout rel,
      @NonNull ImageView sfimageView, @NonNull RelativeLayout stickerAlphaRel,
      @NonNull RelativeLayout stylerRel, @NonNull TextView stylerText,
      @NonNull SeekBar textAlphaSeekbar, @NonNull TextView textEffectButton,
      @NonNull TextView textStickerAlphaButton, @NonNull View testView,
      @NonNull TextStickerView textStickerView, @NonNull RelativeLayout textalphaRel,
      @NonNull TextView tvDelete, @NonNull ImageView tvEdit, @NonNull TextView tvFlip,
      @NonNull LinearLayout container, @NonNull View divider, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull IncludedViewBinding includedView, @NonNull TextView label3,
      @NonNull TextView label5, @NonNull TextView label7, @NonNull RelativeLayout panel2,
      @NonNull RelativeLayout panel3, @NonNull RelativeLayout panel4,
      @NonNull RelativeLayout panel5, @NonNull RelativeLayout panel6, @NonNull TextView rightLabel,
      @NonNull SeekBar seekBar, @NonNull SeekBar seekBar2, @NonNull TextStickerView stickerView,
      @NonNull RelativeLayout topPanel) {
    this.rootView = rootView;
    this.alphaSeekbar = alphaSeekbar;
    this.allMoveButton = allMoveButton;
    this.allResultantButton = allResultantButton;
    this.bottomLl = bottomLl;
    this.colorRel = colorRel;
    this.expandRel = expandRel;
    this.fontLl = fontLl;
    this.fontRel = fontRel;
    this.imageView7 = imageView7;
    this.include = include;
    this.rel = rel;
    this.sfimageView = sfimageView;
    this.stickerAlphaRel = stickerAlphaRel;
    this.stylerRel = stylerRel;
    this.stylerText = stylerText;
    this.textAlphaSeekbar = textAlphaSeekbar;
    this.textEffectButton = textEffectButton;
    this.textStickerAlphaButton = textStickerAlphaButton;
    this.testView = testView;
    this.textStickerView = textStickerView;
    this.textalphaRel = textalphaRel;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvFlip = tvFlip;
    this.container = container;
    this.divider = divider;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.includedView = includedView;
    this.label3 = label3;
    this.label5 = label5;
    this.label7 = label7;
    this.panel2 = panel2;
    this.panel3 = panel3;
    this.panel4 = panel4;
    this.panel5 = panel5;
    this.panel6 = panel6;
    this.rightLabel = rightLabel;
    this.seekBar = seekBar;
    this.seekBar2 = seekBar2;
    this.stickerView = stickerView;
    this.topPanel = topPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns this layout's own root for bind to cast;
    // parent, if given, still supplies layout params.
    View root = inflater.inflate(2131492980, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or addView throws NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerTextBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error below.
    int id;
    // A null lookup breaks out of this block with id holding the missing id, and lookups run in
    // field order, so the earliest missing child in this sequence is the one reported.
    missingId: {
      id = R.id.alpha_seekbar;
      SeekBar alphaSeekbar = ViewBindings.findChildViewById(rootView, R.id.alpha_seekbar);
      if (alphaSeekbar == null) {
        break missingId;
      }

      id = R.id.all_move_button;
      TextView allMoveButton = ViewBindings.findChildViewById(rootView, R.id.all_move_button);
      if (allMoveButton == null) {
        break missingId;
      }

      id = R.id.all_resultant_button;
      TextView allResultantButton = ViewBindings.findChildViewById(rootView, R.id.all_resultant_button);
      if (allResultantButton == null) {
        break missingId;
      }

      id = R.id.bottom_ll;
      LinearLayout bottomLl = ViewBindings.findChildViewById(rootView, R.id.bottom_ll);
      if (bottomLl == null) {
        break missingId;
      }

      id = R.id.color_rel;
      RelativeLayout colorRel = ViewBindings.findChildViewById(rootView, R.id.color_rel);
      if (colorRel == null) {
        break missingId;
      }

      id = R.id.expand_rel;
      RelativeLayout expandRel = ViewBindings.findChildViewById(rootView, R.id.expand_rel);
      if (expandRel == null) {
        break missingId;
      }

      id = R.id.font_ll;
      LinearLayout fontLl = ViewBindings.findChildViewById(rootView, R.id.font_ll);
      if (fontLl == null) {
        break missingId;
      }

      id = R.id.font_rel;
      RelativeLayout fontRel = ViewBindings.findChildViewById(rootView, R.id.font_rel);
      if (fontRel == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, R.id.imageView7);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.include;
      // The include root is fetched as a plain View, so any root class passes here; the nested
      // bind applies its own checks.
      View include = ViewBindings.findChildViewById(rootView, R.id.include);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs at once, so if it throws, that exception leaves this method directly
      // and none of the later ids are examined.
      ConstraintPanelBinding binding_include = ConstraintPanelBinding.bind(include);

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, R.id.rel);
      if (rel == null) {
        break missingId;
      }

      id = R.id.sfimageView;
      ImageView sfimageView = ViewBindings.findChildViewById(rootView, R.id.sfimageView);
      if (sfimageView == null) {
        break missingId;
      }

      // Casting the root mid-sequence means a root that is not a RelativeLayout throws
      // ClassCastException here, after the lookups above have succeeded.
      RelativeLayout stickerAlphaRel = (RelativeLayout) rootView;

      id = R.id.styler_rel;
      RelativeLayout stylerRel = ViewBindings.findChildViewById(rootView, R.id.styler_rel);
      if (stylerRel == null) {
        break missingId;
      }

      id = R.id.styler_text;
      TextView stylerText = ViewBindings.findChildViewById(rootView, R.id.styler_text);
      if (stylerText == null) {
        break missingId;
      }

      id = R.id.text_alpha_seekbar;
      SeekBar textAlphaSeekbar = ViewBindings.findChildViewById(rootView, R.id.text_alpha_seekbar);
      if (textAlphaSeekbar == null) {
        break missingId;
      }

      id = R.id.text_effect_button;
      TextView textEffectButton = ViewBindings.findChildViewById(rootView, R.id.text_effect_button);
      if (textEffectButton == null) {
        break missingId;
      }

      id = R.id.text_sticker_alpha_button;
      TextView textStickerAlphaButton = ViewBindings.findChildViewById(rootView, R.id.text_sticker_alpha_button);
      if (textStickerAlphaButton == null) {
        break missingId;
      }

      id = R.id.test_view;
      View testView = ViewBindings.findChildViewById(rootView, R.id.test_view);
      if (testView == null) {
        break missingId;
      }

      id = R.id.text_sticker_view;
      TextStickerView textStickerView = ViewBindings.findChildViewById(rootView, R.id.text_sticker_view);
      if (textStickerView == null) {
        break missingId;
      }

      id = R.id.textalpha_rel;
      RelativeLayout textalphaRel = ViewBindings.findChildViewById(rootView, R.id.textalpha_rel);
      if (textalphaRel == null) {
        break missingId;
      }

      // tvDelete uses the same literal id that SearchPanelBinding uses for searchButton; the
      // literal is also stored in id so a miss is still named.
      id = 2131298827;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, 2131298827);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      ImageView tvEdit = ViewBindings.findChildViewById(rootView, R.id.tv_edit);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_flip;
      TextView tvFlip = ViewBindings.findChildViewById(rootView, R.id.tv_flip);
      if (tvFlip == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, R.id.icon1);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, R.id.icon2);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.included_view;
      // The view under included_view is found first, so a missing include root is reported through
      // the missing-id path before IncludedViewBinding.bind sees it.
      View includedViewView = ViewBindings.findChildViewById(rootView, R.id.included_view);
      if (includedViewView == null) {
        break missingId;
      }
      IncludedViewBinding includedView = IncludedViewBinding.bind(includedViewView);

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, R.id.label3);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = ViewBindings.findChildViewById(rootView, R.id.label5);
      if (label5 == null) {
        break missingId;
      }

      // label7 is found under watermark_text, so the field name does not match its id.
      id = R.id.watermark_text;
      TextView label7 = ViewBindings.findChildViewById(rootView, R.id.watermark_text);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.panel2;
      RelativeLayout panel2 = ViewBindings.findChildViewById(rootView, R.id.panel2);
      if (panel2 == null) {
        break missingId;
      }

      id = R.id.panel3;
      RelativeLayout panel3 = ViewBindings.findChildViewById(rootView, R.id.panel3);
      if (panel3 == null) {
        break missingId;
      }

      // panel4 is found under backbtn and panel5 under id_7f090803; the id constant on each line,
      // not the field name, selects the view.
      id = R.id.backbtn;
      RelativeLayout panel4 = ViewBindings.findChildViewById(rootView, R.id.backbtn);
      if (panel4 == null) {
        break missingId;
      }

      id = R.id.id_7f090803;
      RelativeLayout panel5 = ViewBindings.findChildViewById(rootView, R.id.id_7f090803);
      if (panel5 == null) {
        break missingId;
      }

      id = R.id.panel6;
      RelativeLayout panel6 = ViewBindings.findChildViewById(rootView, R.id.panel6);
      if (panel6 == null) {
        break missingId;
      }

      id = R.id.right_label;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, R.id.right_label);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, R.id.seek_bar);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar2;
      SeekBar seekBar2 = ViewBindings.findChildViewById(rootView, R.id.seek_bar2);
      if (seekBar2 == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      TextStickerView stickerView = ViewBindings.findChildViewById(rootView, R.id.sticker_view);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.top_panel;
      RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, R.id.top_panel);
      if (topPanel == null) {
        break missingId;
      }

      // This cast cannot fail, since rootView was already cast successfully for stickerAlphaRel;
      // binding_include is the nested binding built earlier.
      return new StickerTextBinding((RelativeLayout) rootView, alphaSeekbar, allMoveButton,
          allResultantButton, bottomLl, colorRel, expandRel, fontLl, fontRel, imageView7,
          binding_include, rel, sfimageView, stickerAlphaRel, stylerRel, stylerText, textAlphaSeekbar,
          textEffectButton, textStickerAlphaButton, testView, textStickerView, textalphaRel, tvDelete,
          tvEdit, tvFlip, container, divider, icon1, icon2, includedView, label3, label5, label7,
          panel2, panel3, panel4, panel5, panel6, rightLabel, seekBar, seekBar2, stickerView,
          topPanel);
    }
    // Converts the failing id to its full resource name for the message; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
