/*
 * Binds a ConstraintLayout screen to its image views, two RecyclerViews, plain separator and
 * status-bar views, and a RelativeLayout with its text. inflate creates the tree, and bind
 * resolves each child id in a fixed order, throwing on the first one missing. The resulting holder
 * only exposes references. It configures none of the views, so callers still set adapters, text
 * and images.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class ListBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView cover;
    /**
     * Neither RecyclerView is given an adapter or layout manager by this class. Both recyclerView
     * and rvList must be configured by the caller before they can show items.
     */
    public final RecyclerView recyclerView;
    /**
     * Typed as plain View, so any widget type under this id is accepted without a cast failure.
     */
    public final View separatorLine;
    public final RelativeLayout songName;
    public final TextView songNameText;
    public final ImageView iconImage;
    public final RecyclerView rvList;
    public final View statusBarView;

    /**
     * Positional parameters again. recyclerView and rvList share a type, so passing them in
     * swapped order would compile but bind each field to the other list.
     */
    private ListBinding(ConstraintLayout rootView, ImageView cover, RecyclerView recyclerView,
            View separatorLine, RelativeLayout songName, TextView songNameText, ImageView iconImage,
            RecyclerView rvList, View statusBarView) {
        this.rootView = rootView;
        this.cover = cover;
        this.recyclerView = recyclerView;
        this.separatorLine = separatorLine;
        this.songName = songName;
        this.songNameText = songNameText;
        this.iconImage = iconImage;
        this.rvList = rvList;
        this.statusBarView = statusBarView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ListBinding inflate(LayoutInflater inflater) {
        // With no parent, the returned root must later be added to a container by the caller.
        return inflate(inflater, null, false);
    }

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done after inflation rather than by the inflater, so bind always receives
        // the inflated root and never the parent.
        View root = inflater.inflate(2131492992, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The shared id is updated before every lookup, so the exception names the exact child that
     * was absent. Children nested at any depth under the root are found, but the root's own id is
     * not searched.
     */
    public static ListBinding bind(View rootView) {
        int id;
        id = 2131296563;
        ImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover == null) {
            throw missing(rootView, id);
        }
        id = 2131298294;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw missing(rootView, id);
        }
        id = 2131298630;
        View separatorLine = ViewBindings.findChildViewById(rootView, id);
        if (separatorLine == null) {
            throw missing(rootView, id);
        }
        id = 2131298823;
        RelativeLayout songName = ViewBindings.findChildViewById(rootView, id);
        if (songName == null) {
            throw missing(rootView, id);
        }
        id = 2131298827;
        TextView songNameText = ViewBindings.findChildViewById(rootView, id);
        if (songNameText == null) {
            throw missing(rootView, id);
        }
        id = R.id.iconImage;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            throw missing(rootView, id);
        }
        id = R.id.rv_list;
        RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
        if (rvList == null) {
            throw missing(rootView, id);
        }
        id = R.id.status_bar_view;
        // statusBarView, like separatorLine, is held as a plain View, so its type in the layout
        // can change without breaking this lookup.
        View statusBarView = ViewBindings.findChildViewById(rootView, id);
        if (statusBarView == null) {
            throw missing(rootView, id);
        }
        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ListBinding((ConstraintLayout) rootView, cover, recyclerView, separatorLine, songName, songNameText,
                iconImage, rvList, statusBarView);
    }

    /**
     * Builds the message from the resource name of the failed id. Callers throw the returned
     * object themselves.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
