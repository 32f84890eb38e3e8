/*
 * Binds the views of the drawer_item layout into final typed fields. inflate inflates
 * R.layout.drawer_item and passes the root to bind. bind checks each required id in turn, then
 * either constructs the binding or throws, naming the first missing id. Only the three-argument
 * inflate exists here, so callers always supply a parent, which may be null, and an attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import com.obrevio.maintab.RoundImageView;

public final class DrawerItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RoundImageView avatarImage;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final RelativeLayout itemContainer;

    @NonNull
    public final LinearLayout textContainer;

    @NonNull
    public final CheckedTextView checkedItem;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView docIv;

    /**
     * bind's positional call must match this parameter order, not the field order. titleText and
     * subtitleText are both TextView, so swapping them would compile.
     */
    private DrawerItemBinding(@NonNull RelativeLayout rootView,
                              @NonNull RelativeLayout rootLayout,
                              @NonNull RoundImageView avatarImage,
                              @NonNull ImageView badgeIcon,
                              @NonNull RelativeLayout itemContainer,
                              @NonNull LinearLayout textContainer,
                              @NonNull TextView titleText,
                              @NonNull CheckedTextView checkedItem,
                              @NonNull TextView subtitleText,
                              @NonNull ImageView docIv) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.badgeIcon = badgeIcon;
        this.itemContainer = itemContainer;
        this.textContainer = textContainer;
        this.checkedItem = checkedItem;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.docIv = docIv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, since the root is added to it with
     * addView. The inflater itself never attaches, so bind receives the layout root.
     */
    @NonNull
    public static DrawerItemBinding inflate(@NonNull LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drawer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerItemBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, which the error path after the block turns into a
        // resource name.
        int id;
        missingId: {
            // Unlike in the other bindings, this cast runs first. A root that is not a
            // RelativeLayout throws ClassCastException before any id is checked. rootLayout is the
            // same object that getRoot returns.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.avatarImage;
            // The local is typed RoundImageView, so the layout must declare that class or a
            // subclass for this id; otherwise the implicit cast throws ClassCastException.
            RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.badgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.itemContainer;
            RelativeLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.textContainer;
            LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
            if (textContainer == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.checkedItem;
            // For the same reason, this view must be a CheckedTextView in the layout, not a plain
            // TextView.
            CheckedTextView checkedItem = ViewBindings.findChildViewById(rootView, id);
            if (checkedItem == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // This is the last required lookup. Passing this check means every constructor
            // argument is non-null.
            id = R.id.docIv;
            ImageView docIv = ViewBindings.findChildViewById(rootView, id);
            if (docIv == null) {
                break missingId;
            }

            return new DrawerItemBinding((RelativeLayout) rootView, rootLayout, avatarImage, badgeIcon,
                    itemContainer, textContainer, titleText, checkedItem, subtitleText, docIv);
        }
        // Reached only through a break. For example, a layout without docIv gives the message
        // Missing required view with ID: followed by a name ending in :id/docIv.
        String errorId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(errorId));
    }

}
