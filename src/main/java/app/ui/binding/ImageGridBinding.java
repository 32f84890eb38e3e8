/*
 * Binds a ConstraintLayout-rooted layout that holds two ImageViews, five RelativeLayouts and a
 * TextView. Only bind is provided: it receives an existing root, looks up the eight children in
 * declaration order, and either returns a binding with every field set or throws a
 * NullPointerException naming the first absent id. Apart from the fifth and sixth lookups, every
 * id here is also looked up by IconListBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageGridBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final RelativeLayout itemOne;

    public final RelativeLayout itemTwo;

    public final RelativeLayout itemThree;

    public final RelativeLayout itemFour;

    public final RelativeLayout itemFive;

    public final TextView labelText;

    private ImageGridBinding(ConstraintLayout rootView, ImageView leftIcon, ImageView rightIcon,
            RelativeLayout itemOne, RelativeLayout itemTwo, RelativeLayout itemThree,
            RelativeLayout itemFour, RelativeLayout itemFive, TextView labelText) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each step stores its id before the lookup, so after a break the report below knows which
     * view was missing without any other bookkeeping.
     */
    public static ImageGridBinding bind(View rootView) {
        // Stops at the first missing view and reports its id below.
        int id;
        missingId: {
            id = 2131296491;
            // The generic lookup casts the result to ImageView, so a view of another class under
            // this id throws ClassCastException here.
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = 2131296788;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = 2131297643;
            RelativeLayout itemOne = ViewBindings.findChildViewById(rootView, id);
            if (itemOne == null) {
                break missingId;
            }

            id = 2131297645;
            RelativeLayout itemTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemTwo == null) {
                break missingId;
            }

            // This id and the next are the only ones in this method that IconListBinding does not
            // also look up.
            id = 2131297649;
            RelativeLayout itemThree = ViewBindings.findChildViewById(rootView, id);
            if (itemThree == null) {
                break missingId;
            }

            id = 2131297657;
            RelativeLayout itemFour = ViewBindings.findChildViewById(rootView, id);
            if (itemFour == null) {
                break missingId;
            }

            id = 2131297658;
            RelativeLayout itemFive = ViewBindings.findChildViewById(rootView, id);
            if (itemFive == null) {
                break missingId;
            }

            id = 2131298543;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The cast happens only after every lookup succeeded, so a root that is not a
            // ConstraintLayout yields ClassCastException rather than the missing-view error.
            return new ImageGridBinding((ConstraintLayout) rootView, leftIcon, rightIcon, itemOne,
                    itemTwo, itemThree, itemFour, itemFive, labelText);
        }
        // Reached only through a break; getResourceName needs the id to exist in the root's
        // resources, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
