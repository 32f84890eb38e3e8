package app.pages.adapter;

import android.widget.BaseAdapter;

/**
 * Abstract base adapter that adds nothing to BaseAdapter.
 */
public abstract class BaseItemAdapter extends BaseAdapter {
    // 空实现
}
