/*
 * Holds typed references to the views of one inflated layout whose root is a LinearLayout, so
 * callers reach two ImageViews, an EditText, four TextViews and a RelativeLayout through fields
 * instead of repeated lookups. Both inflate overloads end in bind, which looks up each child by id
 * in a fixed order and builds an instance only when all eight are present. A missing child stops
 * the lookups at once and surfaces as a NullPointerException naming that id, so a caller never
 * receives a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView iconLeft;

    public final ImageView iconRight;

    public final EditText inputField;

    public final TextView textOne;

    public final TextView textTwo;

    public final TextView textThree;

    public final TextView textFour;

    public final RelativeLayout bottomLayout;

    /**
     * Private so that instances come only from bind, which passes a non-null view for every
     * argument.
     */
    private FormRowBinding(LinearLayout rootView, ImageView iconLeft, ImageView iconRight,
            EditText inputField, TextView textOne, TextView textTwo, TextView textThree,
            TextView textFour, RelativeLayout bottomLayout) {
        this.rootView = rootView;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.inputField = inputField;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FormRowBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container and is never
        // attached here.
        return inflate(inflater, null, false);
    }

    public static FormRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater give the root the parent's
        // layout params without adding it, so the same unattached root reaches bind either way.
        View root = inflater.inflate(2131492921, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormRowBinding bind(View rootView) {
        // Stops at the first missing view and reports its id below.
        int id;
        missingId: {
            id = 2131296562;
            // findChildViewById has a generic return type, so a view with this id but of another
            // class throws ClassCastException here instead of taking the missing-view path.
            ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = 2131296749;
            ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = 2131297073;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = 2131297100;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = 2131297574;
            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = 2131298309;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = 2131298800;
            TextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = 2131298823;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The root cast runs only after all eight lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException here rather than the missing-view error.
            return new FormRowBinding((LinearLayout) rootView, iconLeft, iconRight, inputField,
                    textOne, textTwo, textThree, textFour, bottomLayout);
        }
        // id still holds the value set just before the failed lookup, so the message names the
        // first missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
