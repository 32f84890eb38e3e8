/*
 * Inflates a list-item layout whose root is a RelativeLayout and stores typed references to an
 * icon, a thumbnail image, a title text and an inner layout. bind resolves each one by id in a
 * fixed order and refuses to build the object if any is absent, so every field of a built instance
 * is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThumbnailItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout contentLayout;

    public final ImageView iconImage;

    public final ImageView thumbnailImage;

    public final TextView titleText;

    private ThumbnailItemBinding(
            RelativeLayout rootView,
            RelativeLayout contentLayout,
            ImageView iconImage,
            ImageView thumbnailImage,
            TextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * attachToRoot is always false in the inflater call, so the inflated root, not parent, is
     * returned and bound; parent is still used for the root's layout params, and addView attaches
     * it only when asked. A null parent with attachToParent true throws at addView.
     */
    public static ThumbnailItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493044, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is set before each lookup so that after a break it names the view that failed. For
     * example, if the thumbnail is missing, iconImage and contentLayout are found first and the
     * message names the thumbnail's id.
     */
    public static ThumbnailItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = 2131296723;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = 2131297400;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = 2131297581;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }
            id = 2131297805;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The root itself is cast to RelativeLayout rather than looked up, since
            // findChildViewById searches only below it.
            return new ThumbnailItemBinding((RelativeLayout) rootView, contentLayout, iconImage, thumbnailImage, titleText);
        }
        // The exception's message carries the resource name of the failing id rather than the raw
        // number.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
