/*
 * Binds a small layout with a `RelativeLayout` root and three required children: a header text, a
 * body row and a footer text. `inflate` creates the tree and passes it to `bind`, which checks the
 * three IDs in order. `bind` either returns a full binding or throws for the first ID it cannot
 * find. `inflate` has no parentless shortcut here, so callers always pass the parent and the
 * attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderRowBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView headerText;
    public final LinearLayout bodyRow;
    public final TextView footerText;

    private HeaderRowBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView headerText,
            @NonNull LinearLayout bodyRow,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.bodyRow = bodyRow;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing `parent` lets the inflater build layout params for it. When `attachToParent` is
        // true, `parent` must be non-null, because `addView` is called on it.
        View view = inflater.inflate(2131493176, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static HeaderRowBinding bind(@NonNull View view) {
        // `idx` tracks the ID being searched. If `bodyRow` is missing, it still holds the second
        // ID when control reaches the throw.
        int idx;
        idx = 2131296720;
        TextView headerText = ViewBindings.findChildViewById(view, idx);
        if (headerText != null) {
            idx = 2131297394;
            LinearLayout bodyRow = ViewBindings.findChildViewById(view, idx);
            if (bodyRow != null) {
                idx = 2131298647;
                TextView footerText = ViewBindings.findChildViewById(view, idx);
                if (footerText != null) {
                    // The root is cast only after all three children were found, so a root of the
                    // wrong class fails with a `ClassCastException` rather than the missing-view
                    // message.
                    return new HeaderRowBinding((RelativeLayout) view, headerText, bodyRow, footerText);
                }
            }
        }
        String name = view.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
