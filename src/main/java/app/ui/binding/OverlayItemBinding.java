/*
 * Binds a small layout with a RelativeLayout root to its two required children, following the same
 * inflate-then-bind path. inflate builds the tree and can attach it to a parent. bind looks up the
 * content layout and then the icon, and throws NullPointerException with the resource name of the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OverlayItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ImageView iconImage;

    private OverlayItemBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout contentLayout, @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static OverlayItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OverlayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131493155, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static OverlayItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131296818;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = 2131297407;
                ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                if (iconImage != null) {
                    // The root cast runs only after both lookups succeed, so a missing child is
                    // reported before a root of the wrong type, which throws ClassCastException
                    // here.
                    return new OverlayItemBinding((RelativeLayout) rootView, contentLayout, iconImage);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
