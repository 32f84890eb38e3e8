/*
 * Gives typed access to the views of one inflated layout whose root is a RelativeLayout holding
 * two images, eleven text views and two check boxes. The inflate overloads create the layout and
 * then hand its root to bind, and bind can also be called directly on a view inflated elsewhere.
 * bind finds all fifteen children by resource id in a fixed order and passes them to the private
 * constructor, which stores them in public final fields beside the root that getRoot returns. A
 * missing child makes bind throw, so a returned instance always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckableItemBinding implements ViewBinding {
    /**
     * Kept only for getRoot; its declared type means bind accepts nothing but a RelativeLayout as
     * the layout's root.
     */
    private final RelativeLayout rootView;

    public final ImageView thumbnail;

    public final ImageView badgeIcon;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView dateText;

    public final TextView sizeText;

    public final CheckBox selectCheck;

    public final CheckBox favoriteCheck;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    public final TextView labelSix;

    public final TextView labelSeven;

    /**
     * Private, so instances come only from bind, after every argument has been found and checked
     * for null.
     */
    private CheckableItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView thumbnail,
            @NonNull ImageView badgeIcon, @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView dateText, @NonNull TextView sizeText, @NonNull CheckBox selectCheck,
            @NonNull CheckBox favoriteCheck, @NonNull TextView labelOne, @NonNull TextView labelTwo,
            @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive,
            @NonNull TextView labelSix, @NonNull TextView labelSeven) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.badgeIcon = badgeIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.sizeText = sizeText;
        this.selectCheck = selectCheck;
        this.favoriteCheck = favoriteCheck;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. Without a parent the inflater cannot build
     * LayoutParams for the root, so the root's layout_ attributes are dropped and the caller must
     * add getRoot() to a container itself.
     */
    public static CheckableItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CheckableItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Passing parent only supplies LayoutParams for
        // the root, and the addView below does the attaching, so root stays the layout's own root
        // view rather than parent, which an inflate call with attach set would return.
        View root = inflater.inflate(2131492905, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CheckableItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each id is stored before its lookup so that, after any break, id names exactly the
            // child that was not found; lookups after that one never run.
            id = 2131296563;
            // findChildViewById is generic, so the result is cast to ImageView on assignment; a
            // view of another class under this id fails with ClassCastException rather than
            // breaking out.
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = 2131296614;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = 2131296727;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131297244;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131297270;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = 2131297872;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }

            id = 2131298039;
            CheckBox selectCheck = ViewBindings.findChildViewById(rootView, id);
            if (selectCheck == null) {
                break missingId;
            }

            id = 2131298040;
            CheckBox favoriteCheck = ViewBindings.findChildViewById(rootView, id);
            if (favoriteCheck == null) {
                break missingId;
            }

            id = 2131298083;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = 2131298091;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = 2131298166;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = 2131298206;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = 2131298648;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = 2131298650;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = 2131298744;
            TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups found a view; the cast throws
            // ClassCastException if rootView is not a RelativeLayout.
            return new CheckableItemBinding((RelativeLayout) rootView, thumbnail, badgeIcon, titleText,
                    subtitleText, dateText, sizeText, selectCheck, favoriteCheck, labelOne, labelTwo,
                    labelThree, labelFour, labelFive, labelSix, labelSeven);
        }
        // Only reached through a break, with id holding the failed lookup's value. getResourceName
        // turns it into the resource name for the message, and itself throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
