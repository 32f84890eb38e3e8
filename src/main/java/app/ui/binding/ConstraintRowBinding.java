/*
 * Wraps one inflated row layout whose root is a ConstraintLayout and exposes its image view and
 * three text views as final fields. inflate builds the view tree and passes it to bind. bind
 * fetches each child by id in a fixed order and builds the binding only when all four are present.
 * Otherwise it throws a NullPointerException naming the first child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintRowBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind passes the same ConstraintLayout for this field and for
     * contentLayout, so both fields always refer to one view.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView valueView;
    @NonNull
    public final TextView badgeView;

    private ConstraintRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatImageView iconView,
            @NonNull AppCompatTextView titleView,
            @NonNull AppCompatTextView valueView,
            @NonNull TextView badgeView) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.valueView = valueView;
        this.badgeView = badgeView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ConstraintRowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so the parent only supplies layout
        // params and attaching is done by hand below. If attachToParent is true, parent must not
        // be null, or addView fails.
        View root = inflater.inflate(2131493162, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws after the row has already been
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static ConstraintRowBinding bind(@NonNull View rootView) {
        // The cast runs before any child lookup, so a root that is not a ConstraintLayout fails
        // with ClassCastException rather than with the missing-view message.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        // Tracks the id being looked up so the first missing child can be reported.
        int id = 2131297447;
        // Each lookup runs only if the previous one found its view. Example: if the icon and the
        // title exist but the value view does not, id holds 2131298945 when control reaches the
        // throw.
        AppCompatImageView iconView =
                ViewBindings.findChildViewById(rootView, 2131297447);
        if (iconView != null) {
            id = 2131298944;
            AppCompatTextView titleView =
                    ViewBindings.findChildViewById(rootView, 2131298944);
            if (titleView != null) {
                id = 2131298945;
                AppCompatTextView valueView =
                        ViewBindings.findChildViewById(rootView, 2131298945);
                if (valueView != null) {
                    id = 2131298984;
                    TextView badgeView =
                            ViewBindings.findChildViewById(rootView, 2131298984);
                    if (badgeView != null) {
                        return new ConstraintRowBinding(
                                contentLayout,
                                contentLayout,
                                iconView,
                                titleView,
                                valueView,
                                badgeView);
                    }
                }
            }
        }

        // Reached only when some lookup returned null. getResourceName turns the stored numeric id
        // into a readable resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
