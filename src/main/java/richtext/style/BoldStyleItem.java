/*
 * Toolbar item that toggles bold StyleSpans in the attached editor and shows whether the caret or
 * selection is bold. createViews builds a 40dp ImageButton centered in a RelativeLayout, stores
 * the button and context, and wires the same toggle to both the button and the layout. applyBold
 * merges a range with every bold span touching it into one span, while removeBoldSpans cuts bold
 * spans back to what lies outside a range. applyStyle, the click handlers and onSelectionChanged
 * all change the text only through these two methods. updateIcon reads the button and context
 * fields, so createViews must have run first.
 */
package richtext.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.widemouth.library.toolitem.WMToolItem;
import android.widget.ImageButton;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * @desc 加粗相关的按钮及效果处理
 *
 *
 * ================================================
 */
public class BoldStyleItem extends WMToolItem {
    /**
     * Null until createViews creates it; updateIcon swaps its image and background.
     */
    private ImageButton button;
    /**
     * Kept from createViews so updateIcon can load colors and drawables.
     */
    private Context context;
    @Override
    public void applyStyle(int start, int end) {
        // The direction depends only on isChecked, so the checked state must be set before this
        // call: checked merges [start, end) into bold, unchecked splits bold away from it.
        if (isChecked()) {
            /**
             * 1.必须考虑是否有加粗span
             * 2.如果设置的时加粗状态，那么也是直接应用setSpan设置一个加粗样式风格的样式style
             * 3.如果已经有了setSpan，在start和end之间再次设置粗体样式：
             *    a.新的span的start值小于已经存在的span起始start
             *    b.新的span的end值大于已经存在的span结束的end
             *    结论：这两个条件下面，重设一个新的加粗的span就行了
             *    c.如果满足start小于已存在的span的起始start而结束值也小于老的span的end值，或者start大于老span的起始start，end也大于老span的结束end
             *    d.以上两种都算是有交集，所以需要给新增一个span，同时将已经存在的span移除，同时也要考虑到范围范围的大小情况
             * 4.如果设置非加粗状态，那么要考虑已经存在的span,原来是加粗的样式span，如果设置起始start和结束end刚好在原来那个span的中间，那么把第一个
             *    span断开，注意，并非整个span都需要设置成非加粗，因此如果start和end都不处于老的span起始和结尾start和end之间或等于之间，就分成三块：
             *    a.第一块起始为原样式span的起始start值，结束为当前设置的结束值start;
             *    b.第二块为定义的非加粗样式的span，起始就是定义的setSpan的start值到end值
             *    c.第三块为原样式span的结束end值，到老span本身的结束值end
             *    组成就是 p1 + p2 + p3,由此实现了将原始span的段落样式分为非加粗和加粗两个

             */
            applyBold(start, end);
        } else {
            removeBoldSpans(start, end);
        }
    }

    @Override
    public List createViews(Context context) {
        this.context = context;
        RelativeLayout layout = new RelativeLayout(context);
        button = new ImageButton(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(context, 40), ViewUtils.dpToPx(context, 40));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setLayoutParams(params);
        layout.addView(button);
        // Same background resource that updateIcon uses for the unchecked state.
        button.setBackground(ContextCompat.getDrawable(context, 2131231278));
        button.setImageResource(2131231534);

        // The inherited view field must be assigned before the second listener is registered on it
        // below; it is also the only element of the returned list.
        view = layout;
        layout.setTag("bold");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getEditText() == null) {
                    return;
                }
                AppCompatEditText text = getEditText();

                // The range is the whole text, from 0 to its length, not the current selection.
                // With null or empty text no span changes, but the checked state still flips
                // below.
                int selectStart =  0;
                int selectEnd = 0;
                if(text.getText() != null) {
                    selectEnd = text.getText().length() ;
                }

                if(selectEnd - selectStart > 0){
                    // 必须考虑当前的样式设置，如果已经是加粗，这里再去设置加粗，只会增加一个样式，没有移除之前的加粗
                    if (isChecked()) {
                        // 如果粗体
                        removeBoldSpans(selectStart, selectEnd);
                    } else {
                        // 如果只是设置粗体而不是之前设置的粗体，这个时候就还是按照原来的方式
                        applyBold(selectStart, selectEnd);
                    }
                }

                // The flip comes after styling, so the state matches the text: a checked item
                // removes bold and becomes unchecked, and an unchecked item applies bold and
                // becomes checked.
                BoldStyleItem.this.setChecked(!BoldStyleItem.this.isChecked());


            }
        });

        // Identical handler on the surrounding layout, so a tap anywhere on the item toggles bold.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getEditText() == null) {
                    return;
                }
                AppCompatEditText text = getEditText();

                int selectStart =  0;
                int selectEnd = 0;
                if(text.getText() != null) {
                    selectEnd = text.getText().length() ;
                }

                if(selectEnd - selectStart > 0){
                    // 必须考虑当前的样式设置，如果已经是加粗，这里再去设置加粗，只会增加一个样式，没有移除之前的加粗
                    if (isChecked()) {
                        // 如果粗体
                        removeBoldSpans(selectStart, selectEnd);
                    } else {
                        // 如果只是设置粗体而不是之前设置的粗体，这个时候就还是按照原来的方式
                        applyBold(selectStart, selectEnd);
                    }
                }

                BoldStyleItem.this.setChecked(!BoldStyleItem.this.isChecked());


            }
        });
        List list = new ArrayList();
        list.add(view);
        return list;
    }

    @Override
    public void updateIcon() {
        // Checked: tints the icon with SRC_IN, which keeps its shape but replaces its colors, and
        // uses the checked background. Unchecked: restores the plain icon and the default
        // background.
        if (isChecked()) {
            int color = context.getResources().getColor(2131101106);
            Drawable drawable = ContextCompat.getDrawable(context, 2131231282);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            button.setImageDrawable(drawable);
            button.setBackground(ContextCompat.getDrawable(context, 2131231279));
        } else {
            button.setBackground(ContextCompat.getDrawable(context, 2131231278));
            button.setImageResource(2131231282);
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (getEditText() == null) {
            return;
        }

        AppCompatEditText text = getEditText();
        Spanned spanned = text.getEditableText();

        StyleSpan[] boldSpans ;
        boolean isBold = false;
        // Caret with no selection: the character before the caret, [selStart-1, selStart), decides
        // the state.
        if (selStart>0 && (selStart==selEnd)){
            int start = selStart-1;
            int end = selStart;
            boldSpans = spanned.getSpans(start, end, StyleSpan.class);
            for (StyleSpan span : boldSpans) {
                if (span.getStyle() == Typeface.BOLD && spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {
                    isBold = true;
                    // Looks one character past the caret for a different bold span and joins the
                    // two. Example: spans [0,3) and [3,6) with the caret at 3 call applyBold(2,4),
                    // whose widened query finds both and replaces them with [0,6). Moving the
                    // caret can therefore change the text's spans.
                    boldSpans = spanned.getSpans(end, end + 1, StyleSpan.class);
                    for (StyleSpan spanNext : boldSpans) {
                        if ((spanNext.getStyle() == Typeface.BOLD) && (spanned.getSpanStart(spanNext) != spanned.getSpanEnd(spanNext)) && (spanNext!=span)) {
                            applyBold(start, end+1);
                        }
                    }
                }
            }
        }
        else if (selStart == selEnd) {
            // A caret at position 0 has no character before it, so it is never shown as bold.
            isBold = false;
        } else {
            // Selection: the item is checked if any non-empty bold span overlaps the selection,
            // even partly.
            boldSpans = spanned.getSpans(selStart, selEnd, StyleSpan.class);
            for (StyleSpan span : boldSpans) {
                if (span.getStyle() == Typeface.BOLD && spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {
                    isBold = true;
                }
            }
        }

        setChecked(isBold);
    }


    /**
     * Splits each bold span that overlaps [selStart, selEnd] into its parts before and after
     * the range. For example, span [0,10) with range [3,6) becomes [0,3) and [6,10). A span
     * that only partly overlaps the range keeps just its part outside the range.
     */
    public void removeBoldSpans(int selStart, int selEnd) {
        AppCompatEditText text = getEditText();
        Editable editable  = text.getEditableText();


        StyleSpan[] boldSpans;
        boldSpans = editable.getSpans(selStart, selEnd + 0, StyleSpan.class);
        for (StyleSpan span : boldSpans) {
            // Only BOLD StyleSpans are split; StyleSpans with other styles in the range stay as
            // they are.
            if (span.getStyle() == Typeface.BOLD) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                // A span lying wholly inside the range leaves two zero-length spans behind, e.g.
                // [4,5) with range [3,6) becomes [4,4) and [5,5). This is why every reader in this
                // class skips spans whose start equals their end.
                if (spanStart != spanEnd){
                    editable.removeSpan(span);
                    editable.setSpan(new StyleSpan(Typeface.BOLD), spanStart, Math.max(spanStart, selStart), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.setSpan(new StyleSpan(Typeface.BOLD), Math.min(selEnd, spanEnd), spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
    }

    /**
     * Makes [selectStart, selectEnd) bold as a single span that also absorbs each non-empty bold
     * span it touches, removing the absorbed ones.
     */
    public void applyBold(int selectStart, int selectEnd) {
        AppCompatEditText text = getEditText();
        Editable editable = text.getEditableText();

        /** 以下代码是为了在标记加粗以后，将原来有的加粗的span删除掉，覆盖掉。
         * 当在一个段落中某一部分加粗的时候，那么就会有多个span覆盖在同一个区域上
         * 当点击取消加粗的时候，就会取消所有的span，所以在加粗的时候就要将原先的span去掉，替换为
         * 当前的最新的span
         */
        StyleSpan[] newSpans = editable.getSpans(selectStart - 1, selectEnd + 1, StyleSpan.class);
        // The query is one character wider on each side, so spans that only touch the range are
        // merged too: an existing [0,4) plus range [4,6) becomes a single [0,6). start and end
        // grow to cover every span found.
        int start = selectStart;
        int end = selectEnd;
        for (StyleSpan span : newSpans) {
            if (span.getStyle() == Typeface.BOLD) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart != spanEnd) {
                    if (spanStart < selectStart) {
                        start = spanStart;
                    }
                    if (spanEnd > selectEnd) {
                        end = spanEnd;
                    }

                    // A span that strictly encloses the range already makes it bold, so the method
                    // returns without adding a new span.
                    if (spanStart < selectStart && spanEnd > selectEnd) {
                        return;
                    }
                    editable.removeSpan(span);
                }
            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge is not covered by this span.
        editable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


}
