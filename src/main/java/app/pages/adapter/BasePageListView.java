package app.pages.adapter;

import android.content.Context;
import android.widget.ListView;

/**
 * Subclasses are built only through this constructor, which passes on their Context.
 */
public abstract class BasePageListView extends ListView {

    protected BasePageListView(Context context) {
        super(context);
    }
}
