/*
 * Binds the two text views of the single_text layout, rooted in a RelativeLayout, to typed fields.
 * inflate inflates the layout and passes the root to bind. bind returns a binding only when both
 * ids are found, and otherwise throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class SingleTextBinding3 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView ntvShareTitle;

    @NonNull
    public final TextView textView;

    private SingleTextBinding3(@NonNull RelativeLayout rootView,
            @NonNull TextView ntvShareTitle, @NonNull TextView textView) {
        this.rootView = rootView;
        this.ntvShareTitle = ntvShareTitle;
        this.textView = textView;
    }

    /**
     * Nested ifs do the work of a labeled block here. id holds the last id tried, so if
     * ntvShareTitle is missing the message names it and textView is never looked up.
     */
    @NonNull
    public static SingleTextBinding3 bind( View rootView ) {
        int id = R.id.ntvShareTitle;
        TextView ntvShareTitle = ViewBindings.findChildViewById(rootView, id);
        if (ntvShareTitle != null) {
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                return new SingleTextBinding3((RelativeLayout) rootView, ntvShareTitle, textView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * This three-argument overload is the only inflate here, so callers without a parent pass null
     * and false.
     */
    @NonNull
    public static SingleTextBinding3 inflate( @NonNull LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_text, parent, false);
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
