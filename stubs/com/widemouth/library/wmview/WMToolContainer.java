// Stand-in for the WMRichTextEditor toolbar (com.widemouth.library.wmview.WMToolContainer): a
// LinearLayout that shows the views of the tool items added to it, in order.
package com.widemouth.library.wmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.widemouth.library.toolitem.WMToolItem;

import java.util.ArrayList;
import java.util.List;

public class WMToolContainer extends LinearLayout {
    private final List<WMToolItem> tools = new ArrayList<>();

    public WMToolContainer(Context context) {
        super(context);
    }

    public WMToolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTool(WMToolItem tool) {
        tools.add(tool);
        for (View view : tool.createViews(getContext())) {
            addView(view);
        }
    }

    List<WMToolItem> getTools() {
        return tools;
    }
}
