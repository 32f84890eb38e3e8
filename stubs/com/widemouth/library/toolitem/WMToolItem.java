// Stand-in for the WMRichTextEditor tool item (com.widemouth.library.toolitem.WMToolItem): the
// base of a toolbar button of the rich text editor. It makes its views, keeps its checked state
// (redrawing its icon on a change) and styles ranges of the editor it is set up with.
package com.widemouth.library.toolitem;

import android.content.Context;
import android.view.View;

import com.widemouth.library.wmview.WMEditText;

import java.util.List;

public abstract class WMToolItem {
    protected View view;
    private WMEditText editText;
    private boolean checked;

    public abstract List<View> createViews(Context context);

    /** Styles [start, end) of the editor's text as the item's checked state says. */
    public abstract void applyStyle(int start, int end);

    public abstract void updateIcon();

    public abstract void onSelectionChanged(int selStart, int selEnd);

    public WMEditText getEditText() {
        return editText;
    }

    public void setEditText(WMEditText editText) {
        this.editText = editText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateIcon();
    }
}
