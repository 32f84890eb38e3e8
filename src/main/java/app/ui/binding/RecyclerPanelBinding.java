/*
 * Inflates layout_recycler_panel and exposes its list and a RelativeLayout, found under
 * rec_setting and rlyt_setting. inflate creates the tree using the parent only for layout
 * parameters, adds it to the parent when asked, then hands it to bind. bind checks both ids in
 * order and throws an exception naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout panel;

    private RecyclerPanelBinding(@NonNull RelativeLayout rootView,
                                 @NonNull RecyclerView recyclerView, @NonNull RelativeLayout panel) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.panel = panel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root rather than the parent,
        // and that root is what bind receives.
        View root = inflater.inflate(R.layout.layout_recycler_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.rec_setting;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            break missingId;
        }

        id = R.id.rlyt_setting;
        RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
        if (panel == null) {
            break missingId;
        }

        // The root is cast only after both lookups succeed, so a root of another ViewGroup class
        // fails here with ClassCastException.
        return new RecyclerPanelBinding((RelativeLayout) rootView, recyclerView, panel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
