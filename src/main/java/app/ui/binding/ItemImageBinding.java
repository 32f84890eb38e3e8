/*
 * Binds an image item layout rooted in a RelativeLayout. inflate inflates the layout resource and
 * passes the root to bind. bind looks up six ids in order, stops with a NullPointerException at
 * the first one missing, and casts the root only when it builds the instance. The binding holds
 * only view references, set once through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class ItemImageBinding implements ViewBinding {

    private final RelativeLayout rootLayout;

    /**
     * icon and iconView are separate ImageViews found under different ids, so setting an image on
     * one leaves the other unchanged.
     */
    public final ImageView icon;
    /**
     * container and contentLayout are two distinct RelativeLayouts, each under its own id.
     */
    public final RelativeLayout container;
    public final ImageView badge;
    public final TextView title;
    public final RelativeLayout contentLayout;
    public final ImageView iconView;

    private ItemImageBinding(RelativeLayout rootLayout,
                             ImageView icon,
                             RelativeLayout container,
                             ImageView badge,
                             TextView title,
                             RelativeLayout contentLayout,
                             ImageView iconView) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.container = container;
        this.badge = badge;
        this.title = title;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
    }

    /**
     * Checks ids in order, so only the first missing view ends bind. A view of the wrong class
     * under an id fails with ClassCastException at its typed assignment.
     */
    public static ItemImageBinding bind(@NonNull View view) {
        View root = view;

        ImageView icon = ViewBindings.findChildViewById(root, 2131296726);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131296726)));
        }

        RelativeLayout container = ViewBindings.findChildViewById(root, 2131297400);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131297400)));
        }

        ImageView badge = ViewBindings.findChildViewById(root, 2131297407);
        if (badge == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131297407)));
        }

        TextView title = ViewBindings.findChildViewById(root, 2131298904);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298904)));
        }

        RelativeLayout contentLayout = ViewBindings.findChildViewById(root, R.id.content_layout);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298904)));
        }

        ImageView iconView = ViewBindings.findChildViewById(root, R.id.iconView);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298904)));
        }

        // The root is cast only here, after every lookup. A root that is not a RelativeLayout
        // throws ClassCastException at this point.
        return new ItemImageBinding((RelativeLayout) root, icon, container, badge, title,
                contentLayout, iconView);
    }

    /**
     * Inflates without attaching so bind receives the inflated root rather than parent, then adds
     * the root to parent when attach is true. A null parent with attach true throws a
     * NullPointerException at addView.
     */
    public static ItemImageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(2131493052, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
