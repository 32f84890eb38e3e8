/*
 * Binds a layout whose LinearLayout root holds a single required TextView, found by bind either
 * after one of the inflate overloads or on an existing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SingleTextBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView messageText;

    private SingleTextBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false; attachToParent is honoured by the addView below, which requires
        // a non-null parent.
        View root = inflater.inflate(2131493188, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleTextBinding bind(@NonNull View rootView) {
        // With only one child there is no labelled block; the id literal is used directly for the
        // lookup and again for the error message.
        TextView messageText = ViewBindings.findChildViewById(rootView, 2131298906);
        if (messageText == null) {
            String missingId = rootView.getResources().getResourceName(2131298906);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a LinearLayout, even when messageText was
        // found.
        return new SingleTextBinding((LinearLayout) rootView, messageText);
    }
}
