/*
 * Binds a LinearLayout-rooted settings layout holding two TextViews plus a trailing one, four
 * RelativeLayout rows, an EditText, a Switch and an ImageView. The inflate overloads inflate the
 * layout and pass the root to bind. bind first takes the root as containerLayout, then looks up
 * ten children in a fixed order. It returns a fully populated binding or throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds one settings layout with a LinearLayout root. containerLayout is the root itself, so
 * getRoot() and containerLayout return the same view.
 */
public final class SettingsRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout containerLayout;

    public final TextView labelText;

    public final RelativeLayout rowOne;

    public final TextView valueText;

    public final RelativeLayout rowTwo;

    public final EditText inputField;

    public final RelativeLayout rowThree;

    public final Switch toggleSwitch;

    public final ImageView iconImage;

    public final RelativeLayout rowFour;

    public final TextView arrowText;

    private SettingsRowBinding(LinearLayout rootView, LinearLayout containerLayout,
            TextView labelText, RelativeLayout rowOne, TextView valueText, RelativeLayout rowTwo,
            EditText inputField, RelativeLayout rowThree, Switch toggleSwitch, ImageView iconImage,
            RelativeLayout rowFour, TextView arrowText) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.labelText = labelText;
        this.rowOne = rowOne;
        this.valueText = valueText;
        this.rowTwo = rowTwo;
        this.inputField = inputField;
        this.rowThree = rowThree;
        this.toggleSwitch = toggleSwitch;
        this.iconImage = iconImage;
        this.rowFour = rowFour;
        this.arrowText = arrowText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SettingsRowBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is left unattached and without container layout params.
        return inflate(inflater, null, false);
    }

    public static SettingsRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params; attachToRoot stays false so that the
        // inflated root itself, not the parent, is what bind receives.
        View root = inflater.inflate(2131493101, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsRowBinding bind(View rootView) {
        // Stops at the first missing view and reports its id below.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException even if every child exists; id is still unassigned here, which
            // compiles because this step never breaks to the report below.
            LinearLayout containerLayout = (LinearLayout) rootView;

            id = 2131296697;
            // The generic lookup casts its result to TextView, so a view of another class under
            // this id throws ClassCastException instead of taking the missing-view path.
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = 2131296845;
            RelativeLayout rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = 2131296995;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131297047;
            RelativeLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = 2131297062;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = 2131297970;
            RelativeLayout rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            id = 2131298429;
            // The declared type is android.widget.Switch, so the view under this id must extend
            // that class or the assignment throws ClassCastException.
            Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = 2131298472;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131298685;
            RelativeLayout rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }

            id = 2131298827;
            // RoundImageItemBinding2 also looks up this id, as its detailText, and both require a
            // TextView.
            TextView arrowText = ViewBindings.findChildViewById(rootView, id);
            if (arrowText == null) {
                break missingId;
            }

            // rootView is passed twice, once as the root field and once as containerLayout; both
            // casts succeed because the first one already did.
            return new SettingsRowBinding((LinearLayout) rootView, containerLayout, labelText,
                    rowOne, valueText, rowTwo, inputField, rowThree, toggleSwitch, iconImage,
                    rowFour, arrowText);
        }
        // Only a break reaches this point, and id holds the first view in lookup order that was
        // not found; getResourceName turns it into the resource name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
