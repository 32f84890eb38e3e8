/*
 * Inflates a layout whose root is a RelativeLayout, holding an icon, two text views and an inner
 * layout, and keeps typed references to them. Either inflate overload ends in bind, which also
 * works on a tree inflated elsewhere; it checks each view by id and throws if one is missing.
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

public final class TwoTextItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout contentLayout;

    public final ImageView iconImage;

    public final TextView subtitleText;

    public final TextView titleText;

    private TwoTextItemBinding(
            RelativeLayout rootView,
            RelativeLayout contentLayout,
            ImageView iconImage,
            TextView subtitleText,
            TextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes get no parent to build params from and the view
     * stays detached; the caller must attach getRoot() itself.
     */
    public static TwoTextItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false on purpose: with true, inflate would return parent, and bind
     * would look for these views below the wrong view. Attaching happens afterwards through
     * addView, so attachToParent true with a null parent throws NullPointerException there.
     */
    public static TwoTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492892, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The four lookups run in the order below, and each null result breaks out with id still
     * naming that view, so only the first absent view is reported even when several are missing.
     */
    public static TwoTextItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = 2131296485;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = 2131296588;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = 2131297767;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = 2131298818;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // Casting the root throws ClassCastException if the layout's root is not a
            // RelativeLayout; this happens only after all four lookups have succeeded.
            return new TwoTextItemBinding((RelativeLayout) rootView, contentLayout, iconImage, subtitleText, titleText);
        }
        // The numeric id becomes a readable resource name for the message; an id with no resource
        // makes getResourceName throw Resources.NotFoundException instead.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
