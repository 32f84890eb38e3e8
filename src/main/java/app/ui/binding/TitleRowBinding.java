/*
 * Binds a RelativeLayout row to two required TextViews, title and titleText. inflate builds the
 * row, and bind checks both children before wrapping them, throwing on the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class TitleRowBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView title;

    public final TextView titleText;

    /**
     * Both text arguments are TextViews, so their order here and in bind's final call must match,
     * or the compiler will not catch the swap.
     */
    private TitleRowBinding(RelativeLayout rootView, TextView title, TextView titleText) {
        this.rootView = rootView;
        this.title = title;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static TitleRowBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the row comes back unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    public static TitleRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params. Attaching happens afterwards, and only when
        // asked.
        View root = inflater.inflate(2131493213, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitleRowBinding bind(View rootView) {
        int id;
        // The id is set before each lookup so the thrown message names the child that was not
        // found.
        id = 2131299008;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw missing(rootView, id);
        }
        id = R.id.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw missing(rootView, id);
        }
        // Throws ClassCastException if the root is not a RelativeLayout.
        return new TitleRowBinding((RelativeLayout) rootView, title, titleText);
    }

    /**
     * Turns the missing id into its resource name for the exception message, which bind then
     * throws.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
