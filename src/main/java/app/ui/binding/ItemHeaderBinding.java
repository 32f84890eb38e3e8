/*
 * Binds a header item layout whose root is a LinearLayout. bind casts the root first, then looks
 * up five ids in order, throwing a NullPointerException that names the first missing one. The root
 * is stored twice: privately for getRoot and publicly as headerLayout. The only inflate method
 * takes a parent and an attach flag, so callers must always pass both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class ItemHeaderBinding implements ViewBinding {

    /**
     * Holds the same object as headerLayout, since bind passes the cast root for both.
     */
    private final LinearLayout rootLayout;

    public final LinearLayout headerLayout;
    public final RelativeLayout contentLayout;
    public final TextView titleText;
    public final ImageView iconImage;
    public final TextView subtitleText;
    public final RelativeLayout containerLayout;

    private ItemHeaderBinding(LinearLayout rootLayout,
                              LinearLayout headerLayout,
                              RelativeLayout contentLayout,
                              TextView titleText,
                              ImageView iconImage,
                              TextView subtitleText,
                              RelativeLayout containerLayout) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.containerLayout = containerLayout;
    }

    /**
     * The root is cast before any lookup, so a root of the wrong class fails with
     * ClassCastException before any id is checked. After that, each lookup throws at the first
     * missing id.
     */
    public static ItemHeaderBinding bind(@NonNull View view) {
        View root = view;

        // The root view itself is also exposed as a field
        LinearLayout headerLayout = (LinearLayout) root;

        RelativeLayout contentLayout = ViewBindings.findChildViewById(root, 2131298833);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298833)));
        }

        TextView titleText = ViewBindings.findChildViewById(root, 2131298834);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298834)));
        }

        ImageView iconImage = ViewBindings.findChildViewById(root, 2131298835);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298835)));
        }

        TextView subtitleText = ViewBindings.findChildViewById(root, 2131298836);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(2131298836)));
        }

        // The one lookup by R.id constant; the four above use literal ids, which must stay in step
        // with their error messages.
        RelativeLayout containerLayout = ViewBindings.findChildViewById(root, R.id.container_layout);
        if (containerLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.container_layout)));
        }

        // The root appears twice, as the private root and as headerLayout.
        return new ItemHeaderBinding(
                (LinearLayout) root, headerLayout, contentLayout, titleText, iconImage, subtitleText,
                containerLayout
        );
    }

    /**
     * Inflates without attaching so the returned view is the root bind needs, then adds it to
     * parent when attach is true. A null parent with attach true throws a NullPointerException at
     * addView.
     */
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(2131493056, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
