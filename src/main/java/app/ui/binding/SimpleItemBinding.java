/*
 * Binds a LinearLayout item that must contain two children, a RelativeLayout and an ImageView,
 * found by id. inflate creates the layout from its resource and feeds it to bind, which throws
 * naming the first id it cannot find. getRoot returns the item root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimpleItemBinding implements ViewBinding {
    public final RelativeLayout headerLayout;
    public final ImageView iconImage;
    private final LinearLayout rootView;

    private SimpleItemBinding(
        LinearLayout rootView,
        RelativeLayout headerLayout,
        ImageView iconImage
    ) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
    }

    /**
     * id is updated before each lookup, so if headerLayout is found but iconImage is missing, the
     * message names 2131297331 rather than the first id.
     */
    public static SimpleItemBinding bind(View rootView) {
        int id = 2131296565;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131296565);
        if (headerLayout != null) {
            id = 2131297331;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131297331);
            if (iconImage != null) {
                // The root is cast to LinearLayout only after both children are found, so a root
                // of another class fails here with ClassCastException.
                return new SimpleItemBinding((LinearLayout) rootView, headerLayout,
                    iconImage);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static SimpleItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static SimpleItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view itself. parent may be null only
        // when not attaching, and a view added here stays in parent even if bind then throws.
        final var view = layoutInflater.inflate(2131493015, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public final LinearLayout getRoot() {
        return rootView;
    }
}
