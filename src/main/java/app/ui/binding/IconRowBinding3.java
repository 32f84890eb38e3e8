/*
 * Binds a RelativeLayout row whose only required child is the ImageView ivWipe. inflate creates
 * the row, and bind confirms that child exists before wrapping it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconRowBinding3 implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView ivWipe;

    private IconRowBinding3(RelativeLayout rootView, ImageView ivWipe) {
        this.rootView = rootView;
        this.ivWipe = ivWipe;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists here, so callers must pass a parent and an attach flag.
     * A null parent works only when attachToParent is false.
     */
    public static IconRowBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131493214, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IconRowBinding3 bind(View rootView) {
        int id;
        id = 2131297407;
        ImageView ivWipe = ViewBindings.findChildViewById(rootView, id);
        if (ivWipe == null) {
            throw missing(rootView, id);
        }
        // Throws ClassCastException if the root is not a RelativeLayout.
        return new IconRowBinding3((RelativeLayout) rootView, ivWipe);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
