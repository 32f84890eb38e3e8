package app.listener;

import android.view.View;

/**
 * Click on a list row: the adapter position and the view that was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position, View view);
}
