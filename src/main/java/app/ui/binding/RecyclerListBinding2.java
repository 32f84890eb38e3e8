/*
 * Binds the views of the recycler_list layout, rooted in a RelativeLayout, to typed fields. Either
 * inflate overload inflates the layout and passes its root to bind. bind looks up each required id
 * in turn and builds the binding only once all of them are found; otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding2 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ndataIsNull;

    @NonNull
    public final RelativeLayout ndataNullBackView;

    @NonNull
    public final TextView ndataNullTxt;

    /**
     * nrecyclerview (RecyclerView) and nrecyclerView (RelativeLayout) differ only in letter case.
     * They come from two distinct ids and hold different views, so check the case when using
     * either.
     */
    @NonNull
    public final RecyclerView nrecyclerview;

    /**
     * Typed as plain View, so any view class with this id passes bind.
     */
    @NonNull
    public final View nview;

    @NonNull
    public final TextView nrecyclerGap;

    @NonNull
    public final RelativeLayout nrecyclerView;

    private RecyclerListBinding2(@NonNull RelativeLayout rootView,@NonNull ImageView ndataIsNull,
            @NonNull RelativeLayout ndataNullBackView, @NonNull TextView ndataNullTxt,
            @NonNull RecyclerView nrecyclerview, @NonNull View nview,
            @NonNull TextView nrecyclerGap, @NonNull RelativeLayout nrecyclerView) {
        this.rootView = rootView;
        this.ndataIsNull = ndataIsNull;
        this.ndataNullBackView = ndataNullBackView;
        this.ndataNullTxt = ndataNullTxt;
        this.nrecyclerview = nrecyclerview;
        this.nview = nview;
        this.nrecyclerGap = nrecyclerGap;
        this.nrecyclerView = nrecyclerView;
    }

    /**
     * id is updated before each lookup, so a null result leaves it naming the missing view. For
     * example, if nview is absent, the four earlier lookups succeed and the message names
     * R.id.nview's resource. A view of the wrong class for its field throws ClassCastException at
     * the assignment instead.
     */
    @NonNull
    public static RecyclerListBinding2 bind( View rootView ) {
        int id;
        missingId: {
            id = R.id.ndataIsNull;
            ImageView ndataIsNull = ViewBindings.findChildViewById(rootView, id);
            if (ndataIsNull == null) {
                break missingId;
            }
            id = R.id.ndataNullBackView;
            RelativeLayout ndataNullBackView = ViewBindings.findChildViewById(rootView, id);
            if (ndataNullBackView == null) {
                break missingId;
            }
            id = R.id.ndataNullTxt;
            TextView ndataNullTxt = ViewBindings.findChildViewById(rootView, id);
            if (ndataNullTxt == null) {
                break missingId;
            }
            id = R.id.nrecyclerview;
            RecyclerView nrecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (nrecyclerview == null) {
                break missingId;
            }
            id = R.id.nview;
            View nview = ViewBindings.findChildViewById(rootView, id);
            if (nview == null) {
                break missingId;
            }
            id = R.id.nrecyclerGap;
            TextView nrecyclerGap = ViewBindings.findChildViewById(rootView, id);
            if (nrecyclerGap == null) {
                break missingId;
            }
            id = R.id.nrecyclerView;
            RelativeLayout nrecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (nrecyclerView == null) {
                break missingId;
            }
            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new RecyclerListBinding2((RelativeLayout) rootView, ndataIsNull, ndataNullBackView,
                    ndataNullTxt, nrecyclerview, nview,
                    nrecyclerGap, nrecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No parent is given, so the root's layout_ attributes yield no layout parameters and the root
     * is not attached.
     */
    @NonNull
    public static RecyclerListBinding2 inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerListBinding2 inflate( @NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent ) {
        // The inflater is never asked to attach, since it would then return the parent while bind
        // needs the layout root. When attachToParent is true, parent must be non-null for the
        // addView below.
        View root = inflater.inflate(R.layout.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
