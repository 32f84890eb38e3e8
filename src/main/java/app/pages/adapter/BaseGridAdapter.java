package app.pages.adapter;

import android.widget.BaseAdapter;

/**
 * Abstract grid adapter base with no members of its own.
 */
public abstract class BaseGridAdapter extends BaseAdapter {

    // 空实现
}
