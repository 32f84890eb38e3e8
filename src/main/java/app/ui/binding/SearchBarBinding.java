/*
 * Gives typed access to the eight child views of a layout rooted in a LinearLayout: a text input
 * with its container, an icon, title and subtitle text, and a filter row. Both inflate overloads
 * lead to bind, which finds each child by resource id in a fixed order and builds the instance
 * through the private constructor. getRoot then returns the same LinearLayout that bind received.
 * A missing child stops bind with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding implements ViewBinding {
    /**
     * Its type means bind casts the root to LinearLayout; a root of another class throws
     * ClassCastException there.
     */
    private final LinearLayout rootView;

    public final LinearLayout contentLayout;

    public final ImageView searchIcon;

    public final TextView titleText;

    public final TextView subtitleText;

    public final RelativeLayout inputContainer;

    public final EditText searchInput;

    public final LinearLayout filterLayout;

    public final TextView filterText;

    private SearchBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
            @NonNull ImageView searchIcon, @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull RelativeLayout inputContainer, @NonNull EditText searchInput,
            @NonNull LinearLayout filterLayout, @NonNull TextView filterText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.searchIcon = searchIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.inputContainer = inputContainer;
        this.searchInput = searchInput;
        this.filterLayout = filterLayout;
        this.filterText = filterText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching: the root gets no parent-derived LayoutParams and stays detached
     * until the caller adds getRoot().
     */
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the inflater returns the layout's own root for bind. parent only
        // supplies LayoutParams, and addView below does the attaching, which needs a non-null
        // parent.
        View root = inflater.inflate(2131493077, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first absent child, in the order contentLayout, searchIcon, titleText,
     * subtitleText, inputContainer, searchInput, filterLayout, filterText. For example, a missing
     * inputContainer ends the search there, so a missing filterText would go unreported.
     */
    public static SearchBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131296495;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131296695;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = 2131296697;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296995;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131297060;
            RelativeLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = 2131297062;
            // The result is cast to EditText on assignment; a view of another class under this id
            // throws ClassCastException rather than the missing-view error.
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = 2131297234;
            LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }

            id = 2131298827;
            TextView filterText = ViewBindings.findChildViewById(rootView, id);
            if (filterText == null) {
                break missingId;
            }

            return new SearchBarBinding((LinearLayout) rootView, contentLayout, searchIcon, titleText,
                    subtitleText, inputContainer, searchInput, filterLayout, filterText);
        }
        // id still holds the value set just before the failed lookup, which getResourceName turns
        // into a readable name; an id these resources don't know makes it throw
        // Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
