/*
 * Toolbar item that turns italic StyleSpans on and off in the attached editor and reflects whether
 * the caret or selection is italic. createViews creates the 40dp icon button inside a
 * RelativeLayout, keeps the button and context for updateIcon, and attaches one toggle to both.
 * Every path that changes the text goes through two private helpers. applyItalicSpans merges a
 * range with neighbouring italic spans into a single span, and removeItalicSpans trims italic
 * spans back to the text outside a range. Only spans whose style is ITALIC are considered, so
 * StyleSpans with other styles are never removed here.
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
 * @desc 斜体相关样式
 *
 *
 * ================================================
 */
public class ItalicStyleItem extends WMToolItem {
    /**
     * Set in createViews and restyled by updateIcon, which must not run before it.
     */
    private ImageButton button;
    private Context context;
    /**
     * Splits each italic span that overlaps [selStart, selEnd] into the parts before and after
     * the range. For example, span [1,9) with range [4,6) becomes [1,4) and [6,9). Spans that only
     * partly overlap the range keep just the part outside it.
     */
    private void removeItalicSpans(int selStart, int selEnd) {
        // Assumes an editor is attached; it is called only after a null check on getEditText or
        // from applyStyle.
        AppCompatEditText text = getEditText();
        Editable editable  = text.getEditableText();


        StyleSpan[] italicSpans;
        italicSpans = editable.getSpans(selStart, selEnd + 0, StyleSpan.class);
        for (StyleSpan span : italicSpans) {
            if (span.getStyle() == Typeface.ITALIC) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                // Requires real overlap, so an italic span that merely touches the range, such as
                // [0,4) for range [4,6), is kept whole. A span inside the range, like [4,5) for
                // [3,6), leaves zero-length pieces [4,4) and [5,5), which the other methods skip.
                if (spanStart != spanEnd && spanStart < selEnd && spanEnd > selStart){
                    editable.removeSpan(span);
                    editable.setSpan(new StyleSpan(Typeface.ITALIC), spanStart, Math.max(spanStart, selStart), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.setSpan(new StyleSpan(Typeface.ITALIC), Math.min(selEnd, spanEnd), spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
    }

    /**
     * 设置斜体，局部斜体
     */

    private void applyItalicSpans(int selectStart, int selectEnd) {
        AppCompatEditText text = getEditText();
        Editable editable = text.getEditableText();

        /** 以下代码是为了在标记斜体以后，将原来有的斜体的span删除掉，覆盖掉。
         * 当在一个段落中某一部分斜体的时候，那么就会有多个span覆盖在同一个区域上
         * 当点击取消斜体的时候，就会取消所有的span，所以在斜体的时候就要将原先的span去掉，替换为
         * 当前的最新的span
         */
        StyleSpan[] newSpans = editable.getSpans(selectStart - 1, selectEnd + 1, StyleSpan.class);
        // The query reaches one character beyond each end, so italic [7,9) beside range [3,7) is
        // found. end then stretches to 9, and one span [3,9) replaces the old one.
        int start = selectStart;
        int end = selectEnd;
        for (StyleSpan span : newSpans) {
            if (span.getStyle() == Typeface.ITALIC) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart != spanEnd) {
                    if (spanStart < selectStart) {
                        start = spanStart;
                    }
                    if (spanEnd > selectEnd) {
                        end = spanEnd;
                    }

                    // An italic span strictly around the range means the text is italic already,
                    // so the method ends without adding a span.
                    if (spanStart < selectStart && spanEnd > selectEnd) {
                        return;
                    }
                    editable.removeSpan(span);
                }
            }
        }
        editable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



    }




    @Override
    public void applyStyle(int start, int end) {
        // The direction comes from isChecked, so callers must set the checked state first.
        if (isChecked()) {
            applyItalicSpans(start, end);
        } else {
            removeItalicSpans(start, end);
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
        button.setImageResource(2131231538);

        button.setBackground(ContextCompat.getDrawable(context, 2131231278));

        // view is the inherited field returned in the list; it must be assigned before the second
        // listener is registered on it below.
        view = layout;
        layout.setTag("italic");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEditText() == null) {
                    return;
                }
                AppCompatEditText text = getEditText();

                // Styling always covers the full text, from 0 to its length, whatever the
                // selection; with no text only the checked state flips.
                int selectStart =  0 ;
                int selectEnd = 0 ;
                if(text.getText() != null){
                    selectEnd = text.getText().length();
                }
                if(selectEnd - selectStart > 0) {
                    // 必须考虑当前的样式设置，如果已经是斜体，这里再去设置斜体，只会增加一个样式，没有移除之前的斜体
                    if (isChecked()) {
                        // 如果斜体
                        removeItalicSpans(selectStart, selectEnd);
                    } else {
                        // 如果只是设置斜体而不是之前设置的斜体，这个时候就还是按照原来的方式
                        applyItalicSpans(selectStart, selectEnd);
                    }
                }




                // Toggled after styling, so the new state describes the text that was just
                // changed.
                ItalicStyleItem.this.setChecked(!ItalicStyleItem.this.isChecked());
            }
        });

        // Identical handler on the layout, so the area around the icon also toggles italic.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEditText() == null) {
                    return;
                }
                AppCompatEditText text = getEditText();

                int selectStart =  0 ;
                int selectEnd = 0 ;
                if(text.getText() != null){
                    selectEnd = text.getText().length();
                }
                if(selectEnd - selectStart > 0) {
                    // 必须考虑当前的样式设置，如果已经是斜体，这里再去设置斜体，只会增加一个样式，没有移除之前的斜体
                    if (isChecked()) {
                        // 如果斜体
                        removeItalicSpans(selectStart, selectEnd);
                    } else {
                        // 如果只是设置斜体而不是之前设置的斜体，这个时候就还是按照原来的方式
                        applyItalicSpans(selectStart, selectEnd);
                    }
                }




                ItalicStyleItem.this.setChecked(!ItalicStyleItem.this.isChecked());
            }
        });
        List list = new ArrayList();
        list.add(view);
        return list;
    }

    @Override
    public void updateIcon() {
        // Both branches show the same icon resource: checked adds an SRC_IN color filter and the
        // checked background, unchecked shows it plain on the default background.
        if (isChecked()) {
            int color = context.getResources().getColor(2131101106);
            Drawable drawable = ContextCompat.getDrawable(context, 2131231284);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            button.setImageDrawable(drawable);
            button.setBackground(ContextCompat.getDrawable(context, 2131231279));
        } else {

            button.setImageResource(2131231284);
            button.setBackground(ContextCompat.getDrawable(context, 2131231278));

        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (getEditText() == null) {
            return;
        }
        AppCompatEditText text = getEditText() ;
        Spanned spanned = text.getEditableText();
        boolean isItalics = false;
        StyleSpan[] italicsSpans;
        // Caret with no selection: the character before it decides. At position 0 there is none,
        // and the item shows unchecked.
        if (selStart>0 && (selStart==selEnd)){
            int start = selStart-1;
            int end = selStart;
            italicsSpans = spanned.getSpans(start, end, StyleSpan.class);
            for (StyleSpan span : italicsSpans) {
                if (span.getStyle() == Typeface.ITALIC && (spanned.getSpanStart(span) != spanned.getSpanEnd(span))) {
                    isItalics = true;
                    // If a different italic span starts at the caret, the two are joined. With the
                    // caret at 5 between [1,5) and [5,8), applyItalicSpans(4,6) finds both through
                    // its widened query and replaces them with [1,8).
                    italicsSpans = spanned.getSpans(end, end + 1, StyleSpan.class);
                    for (StyleSpan spanNext : italicsSpans) {
                        if ((spanNext.getStyle() == Typeface.ITALIC) && (spanned.getSpanStart(spanNext) != spanned.getSpanEnd(spanNext)) && (spanNext!=span)) {
                            applyItalicSpans(start, end+1);
                        }
                    }
                }
            }
        } else if (selStart == selEnd) {
            isItalics = false;
        } else {
            // With a real selection, any non-empty italic span overlapping it checks the item.
            italicsSpans = spanned.getSpans(selStart, selEnd, StyleSpan.class);
            for (StyleSpan span : italicsSpans) {
                if (span.getStyle() == Typeface.ITALIC && spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {
                    isItalics = true;
                }
            }
        }
        setChecked(isItalics);

    }


}
