package app.listener;

import android.view.View;

/**
 * Long press on a list row: the view that was pressed and the adapter position.
 */
public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
