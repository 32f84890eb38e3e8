/*
 * Binds a ConstraintLayout root that is already inflated, exposing the views found under
 * img_thumb, res_recycler and view_line. There is no inflate method, so callers must inflate the
 * layout themselves. bind checks the three children in order and throws an exception naming the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.tinyscanfree.R;

public final class ImagePreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView thumbnail;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final View dividerView;

    private ImagePreviewBinding(@NonNull ConstraintLayout rootView,
                                @NonNull AppCompatImageView thumbnail, @NonNull ConstraintLayout container,
                                @NonNull RecyclerView recyclerList, @NonNull View dividerView) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.container = container;
        this.recyclerList = recyclerList;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.img_thumb;
        AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
        if (thumbnail == null) {
            break missingId;
        }

        // container is the root itself, cast between lookups. A root that is not a
        // ConstraintLayout fails here with ClassCastException once img_thumb has been found.
        // container and getRoot return the same object.
        ConstraintLayout container = (ConstraintLayout) rootView;

        id = R.id.res_recycler;
        RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
        if (recyclerList == null) {
            break missingId;
        }

        id = R.id.view_line;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView == null) {
            break missingId;
        }

        return new ImagePreviewBinding((ConstraintLayout) rootView, thumbnail, container,
                recyclerList, dividerView);
        }
        // id holds whichever of the three lookups broke out. Example: a root missing only
        // view_line makes the message name view_line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
