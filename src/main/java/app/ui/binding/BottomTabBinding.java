/*
 * Holds typed references to the views of the bottom_tab layout, so callers can reach them without
 * repeated id searches. A caller gets an instance from one of the inflate overloads, which inflate
 * R.layout.bottom_tab and then hand the resulting view to bind. A caller can also call bind
 * directly on a view it has already inflated. bind looks up the required views in a fixed order,
 * then either builds the binding through the private constructor or throws on the first id it
 * cannot find. All fields are final and set once in the constructor, so an instance does not
 * change after bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

import eightbitlab.com.blurview.BlurView;

/**
 * Implements ViewBinding, whose only required method is getRoot. The public fields are the child
 * views, each typed to the class that bind expects the layout to declare for that id.
 */
public final class BottomTabBinding implements ViewBinding {
    /**
     * The inflated layout root. It is the same object as parentLayout, because bind casts the root
     * view for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Like every field here, it is non-null once bind succeeds, since bind stops at any null
     * lookup.
     */
    @NonNull
    public final BlurView blurView;

    @NonNull
    public final RelativeLayout bottomBar;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final FrameLayout contentFrameOne;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RadioButton tabRadioFour;

    @NonNull
    public final RadioButton tabRadioOne;

    @NonNull
    public final ImageView tabRadioIcon;

    @NonNull
    public final RadioButton tabRadioThree;

    @NonNull
    public final RadioButton tabRadioTwo;

    @NonNull
    public final RadioGroup tabGroup;

    @NonNull
    public final LinearLayout tabFiveContainer;

    @NonNull
    public final LinearLayout tabFourContainer;

    @NonNull
    public final LinearLayout tabOneContainer;

    @NonNull
    public final LinearLayout tabThreeContainer;

    @NonNull
    public final LinearLayout tabTwoContainer;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout radioRow;

    /**
     * Not looked up by id: bind casts the root view itself into this field, so it refers to the
     * same RelativeLayout that getRoot returns.
     */
    @NonNull
    public final RelativeLayout parentLayout;

    @NonNull
    public final View separator;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final RelativeLayout badgeContainer;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView badgeLabel;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageView overlayIcon;

    @NonNull
    public final TextView overlayLabel;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final View secondOverlay;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final TextView thirdLabel;

    /**
     * Parameter order differs from the field declaration order, and bind passes arguments by
     * position. Many parameters share a type (LinearLayout, ImageView, TextView, View), so
     * swapping two of them would still compile but would wire the wrong view to a field.
     */
    private BottomTabBinding(@NonNull RelativeLayout rootView,
                             @NonNull LinearLayout tabOneContainer,
                             @NonNull LinearLayout tabTwoContainer,
                             @NonNull LinearLayout tabThreeContainer,
                             @NonNull LinearLayout tabFourContainer,
                             @NonNull FrameLayout contentFrameOne,
                             @NonNull LinearLayout tabFiveContainer,
                             @NonNull ImageView iconView,
                             @NonNull RelativeLayout bottomBar,
                             @NonNull View divider,
                             @NonNull BlurView blurView,
                             @NonNull FrameLayout contentFrame,
                             @NonNull RadioButton tabRadioOne,
                             @NonNull ImageView tabRadioIcon,
                             @NonNull RadioButton tabRadioTwo,
                             @NonNull RadioButton tabRadioThree,
                             @NonNull RadioButton tabRadioFour,
                             @NonNull LinearLayout radioRow,
                             @NonNull RadioGroup tabGroup,
                             @NonNull RelativeLayout parentLayout,
                             @NonNull View separator,
                             @NonNull LinearLayout footerContainer,
                             @NonNull View footerDivider,
                             @NonNull RelativeLayout badgeContainer,
                             @NonNull ImageView badgeIcon,
                             @NonNull TextView badgeLabel,
                             @NonNull View overlayView,
                             @NonNull ImageView overlayIcon,
                             @NonNull TextView overlayLabel,
                             @NonNull ImageView secondIcon,
                             @NonNull TextView secondLabel,
                             @NonNull View secondOverlay,
                             @NonNull ImageView thirdIcon,
                             @NonNull TextView thirdLabel) {
        this.rootView = rootView;
        this.tabOneContainer = tabOneContainer;
        this.tabTwoContainer = tabTwoContainer;
        this.tabThreeContainer = tabThreeContainer;
        this.tabFourContainer = tabFourContainer;
        this.contentFrameOne = contentFrameOne;
        this.tabFiveContainer = tabFiveContainer;
        this.iconView = iconView;
        this.bottomBar = bottomBar;
        this.divider = divider;
        this.blurView = blurView;
        this.contentFrame = contentFrame;
        this.tabRadioOne = tabRadioOne;
        this.tabRadioIcon = tabRadioIcon;
        this.tabRadioTwo = tabRadioTwo;
        this.tabRadioThree = tabRadioThree;
        this.tabRadioFour = tabRadioFour;
        this.radioRow = radioRow;
        this.tabGroup = tabGroup;
        this.parentLayout = parentLayout;
        this.separator = separator;
        this.footerContainer = footerContainer;
        this.footerDivider = footerDivider;
        this.badgeContainer = badgeContainer;
        this.badgeIcon = badgeIcon;
        this.badgeLabel = badgeLabel;
        this.overlayView = overlayView;
        this.overlayIcon = overlayIcon;
        this.overlayLabel = overlayLabel;
        this.secondIcon = secondIcon;
        this.secondLabel = secondLabel;
        this.secondOverlay = secondOverlay;
        this.thirdIcon = thirdIcon;
        this.thirdLabel = thirdLabel;
    }

    /**
     * Returns the root stored by the constructor, narrowed to RelativeLayout from the View type
     * that ViewBinding declares.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root gets no layout parameters from a container and stays
     * detached, so the caller must add getRoot to a view hierarchy itself.
     */
    @NonNull
    public static BottomTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because a true flag makes this method
     * call parent.addView.
     */
    @NonNull
    public static BottomTabBinding inflate(@NonNull LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters for the root, but
        // attach is false here. Attaching is done by the explicit addView below, so that bind
        // always receives the layout root rather than the parent.
        View root = inflater.inflate(R.layout.bottom_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view that already has the bottom_tab structure, whether it came from inflate or
     * elsewhere; it creates no views.
     */
    @NonNull
    public static BottomTabBinding bind(@NonNull View rootView) {
        // Each step assigns this before searching, so when control breaks out of the block below
        // it holds the id of the view that was not found.
        int id;
        // Labeled block used as a jump target: a missing view breaks out to the error path after
        // the block and skips the constructor call, while a complete set returns from inside.
        missingId: {
            id = R.id.tabOneContainer;
            // findChildViewById searches the views under rootView, and the result is implicitly
            // cast to the local's type. A view that has this id but a different class therefore
            // fails with a ClassCastException, not the missing-id error.
            LinearLayout tabOneContainer = ViewBindings.findChildViewById(rootView, id);
            // Checks stop at the first null, so only the earliest missing id in this sequence is
            // reported. A layout lacking both tabOneContainer and thirdLabel reports
            // tabOneContainer.
            if (tabOneContainer == null) {
                break missingId;
            }

            id = R.id.tabTwoContainer;
            LinearLayout tabTwoContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabTwoContainer == null) {
                break missingId;
            }

            id = R.id.tabThreeContainer;
            LinearLayout tabThreeContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabThreeContainer == null) {
                break missingId;
            }

            id = R.id.tabFourContainer;
            LinearLayout tabFourContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabFourContainer == null) {
                break missingId;
            }

            id = R.id.contentFrameOne;
            FrameLayout contentFrameOne = ViewBindings.findChildViewById(rootView, id);
            if (contentFrameOne == null) {
                break missingId;
            }

            id = R.id.tabFiveContainer;
            LinearLayout tabFiveContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabFiveContainer == null) {
                break missingId;
            }

            id = R.id.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.blurView;
            // The local is typed BlurView, so the layout must declare that class or a subclass for
            // this id.
            BlurView blurView = ViewBindings.findChildViewById(rootView, id);
            if (blurView == null) {
                break missingId;
            }

            id = R.id.contentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.tabRadioOne;
            RadioButton tabRadioOne = ViewBindings.findChildViewById(rootView, id);
            if (tabRadioOne == null) {
                break missingId;
            }

            id = R.id.tabRadioIcon;
            ImageView tabRadioIcon = ViewBindings.findChildViewById(rootView, id);
            if (tabRadioIcon == null) {
                break missingId;
            }

            id = R.id.tabRadioTwo;
            RadioButton tabRadioTwo = ViewBindings.findChildViewById(rootView, id);
            if (tabRadioTwo == null) {
                break missingId;
            }

            id = R.id.tabRadioThree;
            RadioButton tabRadioThree = ViewBindings.findChildViewById(rootView, id);
            if (tabRadioThree == null) {
                break missingId;
            }

            id = R.id.tabRadioFour;
            RadioButton tabRadioFour = ViewBindings.findChildViewById(rootView, id);
            if (tabRadioFour == null) {
                break missingId;
            }

            id = R.id.radioRow;
            LinearLayout radioRow = ViewBindings.findChildViewById(rootView, id);
            if (radioRow == null) {
                break missingId;
            }

            id = R.id.tabGroup;
            RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
            if (tabGroup == null) {
                break missingId;
            }

            // No lookup here: the root itself becomes parentLayout. The cast expects the layout
            // root to be a RelativeLayout, so any other root type throws ClassCastException at
            // this point, after the earlier lookups have already succeeded.
            RelativeLayout parentLayout = (RelativeLayout) rootView;

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.footerContainer;
            LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.footerDivider;
            View footerDivider = ViewBindings.findChildViewById(rootView, id);
            if (footerDivider == null) {
                break missingId;
            }

            id = R.id.badgeContainer;
            RelativeLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeContainer == null) {
                break missingId;
            }

            id = R.id.badgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.badgeLabel;
            TextView badgeLabel = ViewBindings.findChildViewById(rootView, id);
            if (badgeLabel == null) {
                break missingId;
            }

            id = R.id.overlayView;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.overlayIcon;
            ImageView overlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (overlayIcon == null) {
                break missingId;
            }

            id = R.id.overlayLabel;
            TextView overlayLabel = ViewBindings.findChildViewById(rootView, id);
            if (overlayLabel == null) {
                break missingId;
            }

            id = R.id.secondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.secondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.secondOverlay;
            View secondOverlay = ViewBindings.findChildViewById(rootView, id);
            if (secondOverlay == null) {
                break missingId;
            }

            id = R.id.thirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            // This is the last required view. Reaching the return below means every lookup above
            // returned non-null.
            id = R.id.thirdLabel;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            // The root is cast again for the rootView argument, so rootView and parentLayout are
            // the same object. The arguments follow the constructor's parameter order, not the
            // field order.
            return new BottomTabBinding((RelativeLayout) rootView, tabOneContainer, tabTwoContainer, tabThreeContainer,
                    tabFourContainer, contentFrameOne, tabFiveContainer,
                    iconView, bottomBar, divider, blurView, contentFrame,
                    tabRadioOne, tabRadioIcon, tabRadioTwo, tabRadioThree, tabRadioFour,
                    radioRow, tabGroup, parentLayout, separator, footerContainer, footerDivider, badgeContainer, badgeIcon, badgeLabel, overlayView, overlayIcon, overlayLabel, secondIcon, secondLabel,
                    secondOverlay, thirdIcon, thirdLabel);
        }
        // Reached only through a break, with id holding the failing lookup. getResourceName turns
        // that id into the package:type/entry form, so a missing tabTwoContainer gives a name
        // ending in :id/tabTwoContainer.
        String errorId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException whose message is the fixed prefix
        // followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(errorId));
    }

}
