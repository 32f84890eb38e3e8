/*
 * Gives typed access to the views of the confirm_dialog layout. An instance is built either by
 * inflating R.layout.confirm_dialog through the inflate overloads or by calling bind on an
 * existing root. bind checks the required ids in a fixed order, returns a binding through the
 * private constructor when all are present, and throws for the first one that is missing. Several
 * fields have names unlike their layout ids, so use the id in each bind lookup to match a field to
 * the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class ConfirmDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout actionRow;

    @NonNull
    public final LinearLayout bodyContainer;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final RelativeLayout footerRow;

    /**
     * Set from the root itself rather than by an id lookup, so it is the same object that getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * bind passes arguments in this parameter order. Several parameters share a type, so a swap
     * would compile and bind the wrong view without any error.
     */
    private ConfirmDialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerContainer,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText,
            @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull RelativeLayout actionRow,
            @NonNull LinearLayout bodyContainer, @NonNull TextView captionText,
            @NonNull RelativeLayout footerRow, @NonNull RelativeLayout rootLayout,
            @NonNull Button positiveButton, @NonNull Button negativeButton) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.actionRow = actionRow;
        this.bodyContainer = bodyContainer;
        this.captionText = captionText;
        this.footerRow = footerRow;
        this.rootLayout = rootLayout;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, which receives the root through addView. The
     * inflater is always told not to attach, so bind sees the layout root and not the parent.
     */
    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmDialogBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the error path after the labeled block can name the
        // view that was not found.
        int id;
        missingId: {
            id = R.id.headerContainer;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The field subtitleText is bound to the id rightBar_tv; the field name and the id do
            // not match.
            id = R.id.rightBar_tv;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // The field leftIcon is bound to the id imv_cancel.
            id = R.id.imv_cancel;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.action_row;
            RelativeLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = R.id.bodyContainer;
            LinearLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
            if (bodyContainer == null) {
                break missingId;
            }

            id = R.id.captionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.footerRow;
            RelativeLayout footerRow = ViewBindings.findChildViewById(rootView, id);
            if (footerRow == null) {
                break missingId;
            }

            // The root is cast with no lookup. A root that is not a RelativeLayout throws
            // ClassCastException here, after the lookups above have succeeded.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            // positiveButton comes from id buynowbtn and negativeButton from no_btn. Both must be
            // Button instances in the layout, or the implicit cast throws ClassCastException.
            id = R.id.buynowbtn;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.no_btn;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            return new ConfirmDialogBinding((RelativeLayout) rootView, headerContainer, titleText,
                    subtitleText, detailText, leftIcon, rightIcon, actionRow, bodyContainer,
                    captionText, footerRow, rootLayout, positiveButton, negativeButton);
        }
        // Reached only through break missingId. The resource name has the package:type/entry form,
        // so a missing negative button gives a message ending in :id/no_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
