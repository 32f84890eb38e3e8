/*
 * Inflates a small layout whose root is a RelativeLayout and keeps typed references to four of its
 * child views, one of them a RoundImageView. inflate passes the new root to bind, which looks up
 * each child by id and throws, naming the first one that is missing.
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

import com.obrevio.maintab.RoundImageView;

public final class RoundImageItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout contentLayout;

    public final ImageView iconImage;

    public final RoundImageView roundImage;

    public final LinearLayout textLayout;

    private RoundImageItemBinding(
            RelativeLayout rootView,
            RelativeLayout contentLayout,
            ImageView iconImage,
            RoundImageView roundImage,
            LinearLayout textLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.roundImage = roundImage;
        this.textLayout = textLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists here, so callers must supply a parent, even a null one.
     * Inflating with attachToRoot false and then calling addView keeps the returned view as the
     * new root, which bind needs.
     */
    public static RoundImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493166, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The checks run one after another, and each breaks out on a null result with id already set,
     * so the first absent view is the one reported.
     */
    public static RoundImageItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = 2131297324;
            RoundImageView roundImage = ViewBindings.findChildViewById(rootView, id);
            if (roundImage == null) {
                break missingId;
            }
            id = 2131297325;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = 2131297352;
            LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
            if (textLayout == null) {
                break missingId;
            }
            id = 2131298483;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            // The root is cast rather than searched for; a root of another class throws
            // ClassCastException here after all four lookups have passed.
            return new RoundImageItemBinding((RelativeLayout) rootView, contentLayout, iconImage, roundImage, textLayout);
        }
        // Converts the failing id into its resource name for the message, and throws
        // Resources.NotFoundException instead if the id is unknown.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
