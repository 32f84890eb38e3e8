/*
 * Keeps the editor's underlining as a few non-empty UnderlineSpans: applyUnderline merges touching
 * ranges into one span, and removeUnderline cuts a range out and keeps what lies outside it.
 * WMToolItem's checked flag ties the pieces together. It decides what a tap and applyStyle do,
 * onSelectionChanged sets it from the spans under the selection, and updateIcon redraws the button
 * from it. createViews must run before updateIcon, because it sets button and context.
 */
package richtext.style;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.obrevio.tinyscanfree.R;
import com.widemouth.library.toolitem.WMToolItem;

import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The underline button of the rich text toolbar, as BoldStyleItem and StrikethroughStyleItem do
 * theirs: a tap underlines the whole text or takes the underline off, and the button follows the
 * style of the text at the selection.
 */
public class UnderlineStyleItem extends WMToolItem {
    /**
     * Both fields are set only in createViews and are read by updateIcon.
     */
    private ImageButton button;
    private Context context;

    /**
     * The range [start, end) follows the current checked state: underlined when checked, cleared
     * when not.
     */
    @Override
    public void applyStyle(int start, int end) {
        if (isChecked()) {
            applyUnderline(start, end);
        } else {
            removeUnderline(start, end);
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
        button.setImageResource(R.drawable.underline_item);
        button.setBackground(ContextCompat.getDrawable(context, 2131231278));
        // view is the field inherited from WMToolItem. The layout and the button get the same
        // listener, so a tap anywhere in the cell toggles once.
        view = layout;
        layout.setTag("underline");
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEditText() == null) {
                    return;
                }
                // With empty text no span changes, but the checked state still flips below.
                int length = getEditText().getText() == null ? 0 : getEditText().getText().length();
                if (length > 0) {
                    if (isChecked()) {
                        removeUnderline(0, length);
                    } else {
                        applyUnderline(0, length);
                    }
                }
                // The flip comes after the span change, so the branch above acts on the state from
                // before the tap.
                setChecked(!isChecked());
            }
        };
        button.setOnClickListener(toggle);
        view.setOnClickListener(toggle);
        List list = new ArrayList();
        list.add(view);
        return list;
    }

    @Override
    public void updateIcon() {
        // mutate gives this button its own copy, so the color filter does not tint every other
        // user of the same drawable resource.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.underline_item).mutate();
        if (isChecked()) {
            drawable.setColorFilter(context.getResources().getColor(2131101106), PorterDuff.Mode.SRC_IN);
            button.setBackground(ContextCompat.getDrawable(context, 2131231279));
        } else {
            button.setBackground(ContextCompat.getDrawable(context, 2131231278));
        }
        button.setImageDrawable(drawable);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (getEditText() == null) {
            return;
        }
        Spanned spanned = getEditText().getEditableText();
        // A caret takes the style of the character before it.
        int start = selStart == selEnd ? selStart - 1 : selStart;
        boolean underlined = false;
        // The check start >= 0 excludes a caret at 0, which has no character before it. A caret at
        // 5 tests [4, 5); a selection [2, 6) tests [2, 6).
        if (start >= 0 && selEnd > start) {
            for (UnderlineSpan span : spanned.getSpans(start, selEnd, UnderlineSpan.class)) {
                // Empty spans are ignored here, as in applyUnderline and removeUnderline.
                if (spanned.getSpanStart(span) != spanned.getSpanEnd(span)) {
                    underlined = true;
                }
            }
        }
        setChecked(underlined);
    }

    /** Takes the underline off [selStart, selEnd), keeping the parts of each underline outside it. */
    public void removeUnderline(int selStart, int selEnd) {
        // getSpans also returns spans that only touch the range. For example, with span [2, 8) and
        // a removal over [4, 6), the result is [2, 4) and [6, 8). A span [6, 8) that merely
        // touches a removal over [2, 6) is removed and set again unchanged.
        Editable editable = getEditText().getEditableText();
        for (UnderlineSpan span : editable.getSpans(selStart, selEnd, UnderlineSpan.class)) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (spanStart != spanEnd) {
                editable.removeSpan(span);
                if (spanStart < selStart) {
                    editable.setSpan(new UnderlineSpan(), spanStart, selStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spanEnd > selEnd) {
                    editable.setSpan(new UnderlineSpan(), selEnd, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /** Underlines [selectStart, selectEnd), merged with the underlines it touches. */
    public void applyUnderline(int selectStart, int selectEnd) {
        Editable editable = getEditText().getEditableText();
        int start = selectStart;
        int end = selectEnd;
        // The query is widened by one on each side to catch spans ending at selectStart or
        // starting at selectEnd. For example, [0, 3) plus an apply over [3, 5) becomes a single
        // span [0, 5).
        for (UnderlineSpan span : editable.getSpans(selectStart - 1, selectEnd + 1, UnderlineSpan.class)) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (spanStart != spanEnd) {
                start = Math.min(start, spanStart);
                end = Math.max(end, spanEnd);
                editable.removeSpan(span);
            }
        }
        // With EXCLUSIVE_EXCLUSIVE, text typed at either end of the span does not grow the
        // underline.
        editable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
