// Stand-in for the WMRichTextEditor editor (com.widemouth.library.wmview.WMEditText): an EditText
// whose toolbar items style newly typed text as they are checked and follow the selection. Its
// text goes to and from HTML through the app's own converter (html.Html), paragraphs mode.
package com.widemouth.library.wmview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.widemouth.library.toolitem.WMToolItem;

import html.Html;

import java.util.ArrayList;
import java.util.List;

public class WMEditText extends AppCompatEditText {
    /** Html's option bit for paragraphs and lists. */
    private static final int HTML_PARAGRAPHS = 1;

    private List<WMToolItem> tools = new ArrayList<>();
    private int typedStart;
    private int typedEnd;
    /** True while fromHtml sets the text, whose styles come with it. */
    private boolean loading;

    public WMEditText(Context context) {
        super(context);
    }

    public WMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithToolContainer(WMToolContainer container) {
        tools = container.getTools();
        for (WMToolItem tool : tools) {
            tool.setEditText(this);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                typedStart = start;
                typedEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!loading && typedEnd > typedStart) {
                    for (WMToolItem tool : tools) {
                        tool.applyStyle(typedStart, typedEnd);
                    }
                }
            }
        });
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The EditText's own constructor reports a selection before the tools are set.
        if (tools != null) {
            for (WMToolItem tool : tools) {
                tool.onSelectionChanged(selStart, selEnd);
            }
        }
    }

    public String getHtml() {
        return Html.toHtml(getEditableText(), HTML_PARAGRAPHS);
    }

    /** Shows the HTML's text, less the line break that its closing paragraph adds. */
    public void fromHtml(String html) {
        CharSequence text = Html.fromHtml(html, 0);
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        loading = true;
        setText(text);
        loading = false;
    }

    /** A preview that takes no typing: no focus and no cursor. */
    public void setEditable(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
    }

    public void selectText(int start, int end) {
        int length = getText() == null ? 0 : getText().length();
        setSelection(Math.min(start, length), Math.min(end, length));
    }
}
