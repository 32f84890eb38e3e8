/*
 * Gives typed access to the twenty-eight child views of a layout rooted in a RelativeLayout. Among
 * them are an androidx Toolbar, a DragGridView2, five ImageRelativeLayout slots, a FrameLayout, a
 * plain View and many containers, texts and icons. Inflating through either inflate overload and
 * calling bind on an existing view both end in bind, which resolves each child by resource id in a
 * fixed order and hands them to the private constructor. The fields are public final and set once,
 * and getRoot returns the root bind received. Any missing child makes bind throw rather than
 * return a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.drawViews.DragGridView2;
import com.obrevio.views.ImageRelativeLayout;

public final class ToolbarPanelBinding implements ViewBinding {
    /**
     * Set once from bind's argument and only read by getRoot; the field type forces the layout
     * root to be a RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final FrameLayout contentFrame;

    public final RelativeLayout topContainer;

    public final LinearLayout actionLayout;

    public final RelativeLayout menuContainer;

    public final TextView menuTitle;

    public final RelativeLayout gridContainer;

    public final TextView gridTitle;

    public final ImageView gridIcon;

    public final RelativeLayout panelOne;

    public final RelativeLayout panelTwo;

    public final RelativeLayout panelThree;

    public final TextView panelText;

    /**
     * DragGridView2 and the ImageRelativeLayout fields use types from other packages; bind accepts
     * only views of exactly those classes or their subclasses under the matching ids.
     */
    public final DragGridView2 dragGrid;

    public final ImageRelativeLayout imageSlotOne;

    public final ImageRelativeLayout imageSlotTwo;

    public final LinearLayout bottomLayout;

    public final ImageRelativeLayout imageSlotThree;

    public final ImageRelativeLayout imageSlotFour;

    public final ImageRelativeLayout imageSlotFive;

    public final TextView bottomText;

    public final RelativeLayout bottomContainer;

    /**
     * Declared as plain View, so any view class under its id is accepted, and callers get only
     * View methods without a cast.
     */
    public final View divider;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final LinearLayout toolLayout;

    public final TextView toolText;

    public final RelativeLayout toolContainer;

    /**
     * This is the androidx.appcompat Toolbar; a framework android.widget.Toolbar under the same id
     * is not a subclass of it and would fail the cast in bind.
     */
    public final Toolbar toolbar;

    /**
     * Private, and only called from bind once all twenty-eight views are known to be non-null.
     */
    private ToolbarPanelBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout contentFrame, @NonNull RelativeLayout topContainer,
            @NonNull LinearLayout actionLayout, @NonNull RelativeLayout menuContainer,
            @NonNull TextView menuTitle, @NonNull RelativeLayout gridContainer,
            @NonNull TextView gridTitle, @NonNull ImageView gridIcon, @NonNull RelativeLayout panelOne,
            @NonNull RelativeLayout panelTwo, @NonNull RelativeLayout panelThree,
            @NonNull TextView panelText, @NonNull DragGridView2 dragGrid,
            @NonNull ImageRelativeLayout imageSlotOne, @NonNull ImageRelativeLayout imageSlotTwo,
            @NonNull LinearLayout bottomLayout, @NonNull ImageRelativeLayout imageSlotThree,
            @NonNull ImageRelativeLayout imageSlotFour, @NonNull ImageRelativeLayout imageSlotFive,
            @NonNull TextView bottomText, @NonNull RelativeLayout bottomContainer,
            @NonNull View divider, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
            @NonNull LinearLayout toolLayout, @NonNull TextView toolText,
            @NonNull RelativeLayout toolContainer, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.topContainer = topContainer;
        this.actionLayout = actionLayout;
        this.menuContainer = menuContainer;
        this.menuTitle = menuTitle;
        this.gridContainer = gridContainer;
        this.gridTitle = gridTitle;
        this.gridIcon = gridIcon;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelText = panelText;
        this.dragGrid = dragGrid;
        this.imageSlotOne = imageSlotOne;
        this.imageSlotTwo = imageSlotTwo;
        this.bottomLayout = bottomLayout;
        this.imageSlotThree = imageSlotThree;
        this.imageSlotFour = imageSlotFour;
        this.imageSlotFive = imageSlotFive;
        this.bottomText = bottomText;
        this.bottomContainer = bottomContainer;
        this.divider = divider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.toolLayout = toolLayout;
        this.toolText = toolText;
        this.toolContainer = toolContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent: no LayoutParams are built for the root, and it stays detached
     * until the caller adds getRoot() somewhere.
     */
    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root LayoutParams from parent while
        // keeping the returned view the layout's own root. Attaching with the inflater instead
        // would return parent, and bind would then search parent's children and cast parent
        // itself.
        View root = inflater.inflate(2131492971, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException, since
        // parent is used directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs twenty-eight lookups in the order the fields are declared, and the first one that
     * finds nothing breaks out with id set to its value. For example, if both panelText and
     * toolbar are absent, the error names panelText's id and the toolbar lookup never runs.
     */
    public static ToolbarPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Storing the id before each lookup is what lets the code after the block report which
            // child was missing; leaving out one of these assignments would make the message name
            // the previous child instead.
            id = 2131296454;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131296565;
            RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = 2131296647;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = 2131296696;
            RelativeLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
            if (menuContainer == null) {
                break missingId;
            }

            id = 2131296697;
            TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
            if (menuTitle == null) {
                break missingId;
            }

            id = 2131296994;
            RelativeLayout gridContainer = ViewBindings.findChildViewById(rootView, id);
            if (gridContainer == null) {
                break missingId;
            }

            id = 2131296995;
            TextView gridTitle = ViewBindings.findChildViewById(rootView, id);
            if (gridTitle == null) {
                break missingId;
            }

            id = 2131297042;
            ImageView gridIcon = ViewBindings.findChildViewById(rootView, id);
            if (gridIcon == null) {
                break missingId;
            }

            id = 2131297490;
            RelativeLayout panelOne = ViewBindings.findChildViewById(rootView, id);
            if (panelOne == null) {
                break missingId;
            }

            id = 2131298235;
            RelativeLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
            if (panelTwo == null) {
                break missingId;
            }

            id = 2131298365;
            RelativeLayout panelThree = ViewBindings.findChildViewById(rootView, id);
            if (panelThree == null) {
                break missingId;
            }

            id = 2131298366;
            TextView panelText = ViewBindings.findChildViewById(rootView, id);
            if (panelText == null) {
                break missingId;
            }

            id = 2131298382;
            // The generic result is cast to DragGridView2 on assignment, so a view of an unrelated
            // class under this id throws ClassCastException instead of the missing-view error.
            DragGridView2 dragGrid = ViewBindings.findChildViewById(rootView, id);
            if (dragGrid == null) {
                break missingId;
            }

            id = 2131298383;
            ImageRelativeLayout imageSlotOne = ViewBindings.findChildViewById(rootView, id);
            if (imageSlotOne == null) {
                break missingId;
            }

            id = 2131298384;
            ImageRelativeLayout imageSlotTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageSlotTwo == null) {
                break missingId;
            }

            id = 2131298385;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = 2131298386;
            ImageRelativeLayout imageSlotThree = ViewBindings.findChildViewById(rootView, id);
            if (imageSlotThree == null) {
                break missingId;
            }

            id = 2131298387;
            ImageRelativeLayout imageSlotFour = ViewBindings.findChildViewById(rootView, id);
            if (imageSlotFour == null) {
                break missingId;
            }

            id = 2131298388;
            ImageRelativeLayout imageSlotFive = ViewBindings.findChildViewById(rootView, id);
            if (imageSlotFive == null) {
                break missingId;
            }

            id = 2131298390;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = 2131298392;
            RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = 2131298630;
            // Because the local type is View, this lookup can only fail by finding nothing.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131298801;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = 2131298802;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = 2131298803;
            LinearLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolLayout == null) {
                break missingId;
            }

            id = 2131298806;
            TextView toolText = ViewBindings.findChildViewById(rootView, id);
            if (toolText == null) {
                break missingId;
            }

            id = 2131298876;
            RelativeLayout toolContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolContainer == null) {
                break missingId;
            }

            id = 2131298877;
            // The last lookup; if it succeeds, every required child has been found and only the
            // root cast below can still fail.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires rootView to be a RelativeLayout; any other root throws
            // ClassCastException even though all children were found.
            return new ToolbarPanelBinding((RelativeLayout) rootView, contentFrame, topContainer,
                    actionLayout, menuContainer, menuTitle, gridContainer, gridTitle, gridIcon, panelOne,
                    panelTwo, panelThree, panelText, dragGrid, imageSlotOne, imageSlotTwo, bottomLayout,
                    imageSlotThree, imageSlotFour, imageSlotFive, bottomText, bottomContainer, divider,
                    leftIcon, rightIcon, toolLayout, toolText, toolContainer, toolbar);
        }
        // Only reached through a break. getResourceName maps the stored id to its resource name, a
        // package:type/entry string, and throws Resources.NotFoundException for an id these
        // resources don't define.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception replaces a null return, so callers never hold a binding with absent
        // fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
