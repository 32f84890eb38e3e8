package app.pages.adapter;

import android.widget.ListView;

/**
 * Subclasses are built only through this constructor, which passes no Context.
 */
public abstract class BasePageListView extends ListView {

    protected BasePageListView() {
        super(null);
    }
}
