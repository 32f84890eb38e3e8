/*
 * Toolbar item that adds and removes StrikethroughSpans in the attached editor and shows whether
 * the caret or selection is struck through. createViews builds the 40dp icon button in a
 * RelativeLayout, keeps the button and context for updateIcon, and gives the button and the layout
 * the same toggle. applyStrikeSpans merges a range with neighbouring strikethrough spans, and
 * removeStrikeSpans trims them back to the text outside a range. applyStyle, both click handlers
 * and onSelectionChanged reach the text only through these two methods. There is no style value to
 * test, so every non-empty StrikethroughSpan counts.
 */
package richtext.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.widemouth.library.wmview.WMEditText;

import com.widemouth.library.toolitem.WMToolItem;
import android.widget.ImageButton;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * @desc 删除线相关的按钮及效果处理
 *
 *
 * ================================================
 */
public class StrikethroughStyleItem extends WMToolItem {
    /**
     * Created in createViews and restyled by updateIcon, which therefore must run after it.
     */
    private ImageButton button;
    private Context context;
    @Override
    public void applyStyle(int start, int end) {
        // Logs the checked state and the range at error level on every call, before any styling.
        Log.e("applyStyle", isChecked() + "   " + start + " - " + end);
        // Checked merges [start, end) into strikethrough, unchecked removes it there; the checked
        // state must be set before this call.
        if (isChecked()) {
            applyStrikeSpans(start, end);
        } else {
            removeStrikeSpans(start, end);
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
        button.setImageResource(2131231536);
        button.setBackground(ContextCompat.getDrawable(context, 2131231278));

        // Assigned before the second listener, which is registered on view; it is also the only
        // element of the returned list.
        view = layout;
        layout.setTag("strike_through");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEditText() == null) {
                    return;
                }
                WMEditText text = getEditText();
                text.getEditableText();

                // The range is the whole text, from 0 to its length, not the selection. With empty
                // text nothing is styled, but the checked state still flips.
                int selectStart =  0;
                int selectEnd = 0;
                if(text.getText() != null){
                    selectEnd = text.getText().length();
                }

                if(selectEnd - selectStart > 0) {
                    if (isChecked()) {
                        // 如果删除线
                        removeStrikeSpans(selectStart, selectEnd);
                    } else {
                        // 如果只是设置删除线而不是之前设置的删除线，这个时候就还是按照原来的方式
                        applyStrikeSpans(selectStart, selectEnd);
                    }
                }


                // Flipped after styling, so a checked item ends unchecked with its strikethrough
                // removed, and an unchecked item ends checked with strikethrough applied.
                StrikethroughStyleItem.this.setChecked(!StrikethroughStyleItem.this.isChecked());


            }
        });

        // Same handler on the layout, so the area around the icon also toggles.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEditText() == null) {
                    return;
                }
                AppCompatEditText text = getEditText();

                int selectStart =  0;
                int selectEnd = 0;
                if(text.getText() != null){
                    selectEnd = text.getText().length();
                }

                if(selectEnd - selectStart > 0) {
                    if (isChecked()) {
                        // 如果删除线
                        removeStrikeSpans(selectStart, selectEnd);
                    } else {
                        // 如果只是设置删除线而不是之前设置的删除线，这个时候就还是按照原来的方式
                        applyStrikeSpans(selectStart, selectEnd);
                    }
                }


                StrikethroughStyleItem.this.setChecked(!StrikethroughStyleItem.this.isChecked());


            }
        });
        List list = new ArrayList();
        list.add(view);
        return list;
    }

    @Override
    public void updateIcon() {
        // Checked tints the icon with SRC_IN and uses the checked background; unchecked shows the
        // same icon untinted on the default background.
        if (isChecked()) {
            int color = context.getResources().getColor(2131101106);
            Drawable drawable = ContextCompat.getDrawable(context, 2131231283);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            button.setImageDrawable(drawable);
            button.setBackground(ContextCompat.getDrawable(context, 2131231279));
        } else {
            button.setImageResource(2131231283);
            button.setBackground(ContextCompat.getDrawable(context, 2131231278));

        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (getEditText() == null) {
            return;
        }
        AppCompatEditText text = getEditText();
        Spanned spanned = text.getEditableText();
        boolean isStrikethrough = false;
        StrikethroughSpan[] strikethroughSpans;
        // Caret with no selection: the character before it decides. A caret at 0 has none, so the
        // item shows unchecked.
        if (selStart>0 && (selStart==selEnd)){
            int start = selStart-1;
            int end = selStart;
            strikethroughSpans = spanned.getSpans(start, end, StrikethroughSpan.class);
            for (StrikethroughSpan span : strikethroughSpans) {
                if (spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {//只取长度不为0的有效span
                    isStrikethrough = true;
                    // A different strikethrough span starting at the caret is merged with the one
                    // before it. With the caret at 2 between [0,2) and [2,5),
                    // applyStrikeSpans(1,3) finds both and leaves one span [0,5).
                    strikethroughSpans = spanned.getSpans(end, end + 1, StrikethroughSpan.class);
                    for (StrikethroughSpan spanNext : strikethroughSpans) {
                        if ((spanned.getSpanStart(spanNext) != spanned.getSpanEnd(spanNext)) && (spanNext!=span)) {
                            applyStrikeSpans(start, end+1);
                        }
                    }
                }
            }
        } else if (selStart == selEnd) {
            isStrikethrough = false;
        } else {
            // Selection: the item is checked if any non-empty strikethrough span overlaps it.
            strikethroughSpans = spanned.getSpans(selStart, selEnd, StrikethroughSpan.class);
            for (StrikethroughSpan span : strikethroughSpans) {
                if (spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {
                    if (spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {
                        isStrikethrough = true;
                    }
                }
            }
        }
        setChecked(isStrikethrough);
    }
    /**
     * Splits each span overlapping [selStart, selEnd] into before and after pieces. For
     * example, [0,10) with range [3,6) gives [0,3) and [6,10). Spans that only partly overlap keep
     * only their parts outside the range.
     */
    public void removeStrikeSpans(int selStart, int selEnd) {
        AppCompatEditText text = getEditText();
        Editable editable = text.getEditableText();

        StrikethroughSpan[] deleteSpans;
        deleteSpans = editable.getSpans(selStart, selEnd, StrikethroughSpan.class);
        for (StrikethroughSpan span : deleteSpans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // A span inside the range, like [4,5) for range [3,6), leaves zero-length spans [4,4)
            // and [5,5), which the other methods here skip.
            if (spanStart != spanEnd){
                editable.removeSpan(span);
                editable.setSpan(new StrikethroughSpan(), spanStart, Math.max(spanStart, selStart), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editable.setSpan(new StrikethroughSpan(), Math.min(selEnd, spanEnd), spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }

    }

    public void applyStrikeSpans(int selectStart, int selectEnd) {
        AppCompatEditText text = getEditText();
        Editable editable = text.getEditableText();
        // The query is widened by one character on each side, so spans touching the range join the
        // merge; start and end grow to cover all of them.
        StrikethroughSpan[] newSpans = editable.getSpans(selectStart - 1, selectEnd + 1, StrikethroughSpan.class);
        int start = selectStart;
        int end = selectEnd;
        for (StrikethroughSpan span : newSpans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);

            if (spanStart != spanEnd) {
                if (spanStart < selectStart) {
                    start = spanStart;
                }
                if (spanEnd > selectEnd) {
                    end = spanEnd;
                }

                // A span strictly enclosing the range already strikes it through, so the method
                // returns without adding a span.
                if (spanStart < selectStart && spanEnd > selectEnd) {
                    return;
                }
                editable.removeSpan(span);

            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge is not struck through by this
        // span.
        editable.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


}
