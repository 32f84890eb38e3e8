/*
 * Wraps one inflated RecyclerView row and caches its child views by id, so repeated lookups skip
 * findViewById.
 */
package app.action;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/*
通用的RecyclerView item类，缓存findViewById的结果*/

public class ScanItemHolder extends RecyclerView.ViewHolder{
    private Context context;
    private View itemView;
    private SparseArray views;

    public ScanItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray();
    }

    public static ScanItemHolder create(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent only supplies layout params, and RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ScanItemHolder(context, view);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        View view = (View) views.get(id);
        // A null result is stored too, but get returns null for it, so an id that is not in the
        // row is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
