/*
 * Wraps a layout whose only exposed view is its RelativeLayout root. inflate creates it from its
 * resource and optionally attaches it. bind checks only for null before casting and does no child
 * lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class RootLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    private RootLayoutBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    public static RootLayoutBinding bind(View rootView) {
        // A non-null view of another class is not caught here and fails at the cast with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RootLayoutBinding((RelativeLayout) rootView);
    }

    public static RootLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RootLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view by hand, so bind gets the new root rather than
        // parent. attachToParent true with a null parent throws.
        final var view = inflater.inflate(2131493129, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public final RelativeLayout getRoot() {
        return rootView;
    }
}
