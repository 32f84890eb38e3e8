/*
 * Wraps a layout with a ConstraintLayout root and exposes two ImageViews, four RelativeLayouts and
 * a TextView as fields. No inflate method is offered, so the caller obtains the root view
 * elsewhere and passes it to bind. bind checks all seven children in a fixed order and either
 * returns a binding with every field set or throws a NullPointerException naming the first child
 * it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final RelativeLayout itemOne;

    public final RelativeLayout itemTwo;

    public final RelativeLayout itemThree;

    public final RelativeLayout itemFour;

    public final TextView labelText;

    private IconListBinding(ConstraintLayout rootView, ImageView iconOne, ImageView iconTwo,
            RelativeLayout itemOne, RelativeLayout itemTwo, RelativeLayout itemThree,
            RelativeLayout itemFour, TextView labelText) {
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The lookups search inside the given view, so passing a child of the intended layout instead
     * of its root makes an early check fail.
     */
    public static IconListBinding bind(View rootView) {
        // Stops at the first missing view and reports its id below.
        int id;
        missingId: {
            id = 2131296491;
            // A view found under this id but of another class throws ClassCastException at this
            // assignment instead of breaking to the report below.
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = 2131296788;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            // This lookup id and the next one are also used by ImageGridBinding for its first two
            // items.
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

            id = 2131297647;
            RelativeLayout itemThree = ViewBindings.findChildViewById(rootView, id);
            if (itemThree == null) {
                break missingId;
            }

            id = 2131297658;
            RelativeLayout itemFour = ViewBindings.findChildViewById(rootView, id);
            if (itemFour == null) {
                break missingId;
            }

            id = 2131298543;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null; the cast still throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new IconListBinding((ConstraintLayout) rootView, iconOne, iconTwo, itemOne,
                    itemTwo, itemThree, itemFour, labelText);
        }
        // getResourceName turns the stored id into its package:type/entry name for the message; an
        // id unknown to these resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
