package com.obrevio.drawViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the toolbar panel (ToolbarPanelBinding.dragGrid, layout toolbar_panel); nothing
 * calls more than a GridView offers.
 */
public class DragGridView2 extends GridView {

    public DragGridView2(Context context) {
        super(context);
    }

    public DragGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
