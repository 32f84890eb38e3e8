/*
 * Collects typed references to the views of one inflated layout, whose root is a RelativeLayout,
 * into public final fields so callers need no lookups of their own. inflate turns the layout
 * resource into a view tree and passes its root to bind; bind can also be called directly on a
 * tree inflated elsewhere. bind looks up each required view by id and builds the object only when
 * every lookup succeeds; otherwise it throws an exception naming the first missing id. After
 * construction the instance holds only these references and never changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.views.CustomMenuItem;
import com.obrevio.views.MyRelativeLayout;
import com.obrevio.views.PreviewMenuItem;

public final class PreviewPagerBinding implements ViewBinding {
    /**
     * Same object as mainLayout, because bind passes the cast root for both constructor arguments;
     * getRoot returns this one.
     */
    private final RelativeLayout rootView;

    public final LinearLayout actionLayout;

    public final LinearLayout bottomLayout;

    public final LinearLayout controlsLayout;

    public final RelativeLayout contentLayout;

    /**
     * Not a view itself but the result of ItemControlsBinding.bind applied to the child found
     * under its id, so the views inside that child are reached through this object.
     */
    public final ItemControlsBinding controlsBinding;

    public final ImageView closeImage;

    public final LinearLayout footerLayout;

    /**
     * The menu items use two different view classes, and each declared type must match the class
     * used in the layout: findChildViewById returns a generic type that is cast at the assignment
     * in bind, so a mismatch throws ClassCastException there instead of the missing-view
     * exception.
     */
    public final PreviewMenuItem firstMenuItem;

    public final PreviewMenuItem fifthMenuItem;

    public final PreviewMenuItem secondMenuItem;

    public final CustomMenuItem fourthMenuItem;

    public final LinearLayout headerLayout;

    public final ImageView iconImage;

    /**
     * Not looked up by id; bind sets it to the root view itself, cast to RelativeLayout.
     */
    public final RelativeLayout mainLayout;

    public final CustomMenuItem menuItem;

    public final PreviewMenuItem sixthMenuItem;

    public final FrameLayout overlayFrame;

    public final CustomMenuItem thirdMenuItem;

    public final RelativeLayout previewLayout;

    public final SeekBar seekBar;

    public final RelativeLayout toolbarLayout;

    public final TextView titleText;

    public final ImageView badgeImage;

    public final View dividerTop;

    public final View dividerBottom;

    public final LinearLayout listLayout;

    public final RecyclerView recyclerView;

    public final View spacerTop;

    public final View spacerBottom;

    public final MyRelativeLayout myLayout;

    public final ViewPager2 pager;

    public final ImageView photoImage;

    /**
     * Private, so only bind creates instances, and bind calls it only after every lookup returned
     * non-null, so no field of a built object is null. Many parameters share a type (for example
     * the LinearLayout ones), so swapping two arguments in the call in bind still compiles but
     * binds the wrong views.
     */
    private PreviewPagerBinding(
            RelativeLayout rootView,
            LinearLayout actionLayout,
            LinearLayout bottomLayout,
            LinearLayout controlsLayout,
            RelativeLayout contentLayout,
            ItemControlsBinding controlsBinding,
            ImageView closeImage,
            LinearLayout footerLayout,
            PreviewMenuItem firstMenuItem,
            PreviewMenuItem fifthMenuItem,
            PreviewMenuItem secondMenuItem,
            CustomMenuItem fourthMenuItem,
            LinearLayout headerLayout,
            ImageView iconImage,
            RelativeLayout mainLayout,
            CustomMenuItem menuItem,
            PreviewMenuItem sixthMenuItem,
            FrameLayout overlayFrame,
            CustomMenuItem thirdMenuItem,
            RelativeLayout previewLayout,
            SeekBar seekBar,
            RelativeLayout toolbarLayout,
            TextView titleText,
            ImageView badgeImage,
            View dividerTop,
            View dividerBottom,
            LinearLayout listLayout,
            RecyclerView recyclerView,
            View spacerTop,
            View spacerBottom,
            MyRelativeLayout myLayout,
            ViewPager2 pager,
            ImageView photoImage) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.bottomLayout = bottomLayout;
        this.controlsLayout = controlsLayout;
        this.contentLayout = contentLayout;
        this.controlsBinding = controlsBinding;
        this.closeImage = closeImage;
        this.footerLayout = footerLayout;
        this.firstMenuItem = firstMenuItem;
        this.fifthMenuItem = fifthMenuItem;
        this.secondMenuItem = secondMenuItem;
        this.fourthMenuItem = fourthMenuItem;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.mainLayout = mainLayout;
        this.menuItem = menuItem;
        this.sixthMenuItem = sixthMenuItem;
        this.overlayFrame = overlayFrame;
        this.thirdMenuItem = thirdMenuItem;
        this.previewLayout = previewLayout;
        this.seekBar = seekBar;
        this.toolbarLayout = toolbarLayout;
        this.titleText = titleText;
        this.badgeImage = badgeImage;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.listLayout = listLayout;
        this.recyclerView = recyclerView;
        this.spacerTop = spacerTop;
        this.spacerBottom = spacerBottom;
        this.myLayout = myLayout;
        this.pager = pager;
        this.photoImage = photoImage;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a parent and is not attached;
     * the caller must add getRoot() to a hierarchy itself.
     */
    public static PreviewPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always calls inflater.inflate with attachToRoot false, so parent only supplies layout params
     * for the root. With true, inflate would return parent instead of the new root and bind would
     * search the wrong tree; attaching is done afterwards with addView.
     */
    public static PreviewPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492959, parent, false);
        // With attachToParent true and a null parent, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing-view exception surfaces with the root already
        // added to parent.
        return bind(root);
    }

    /**
     * Each step stores the id in id before calling findChildViewById, so when a lookup returns
     * null, id still holds that view's id for the error message. Lookups run in the fixed order
     * below and only the first missing view is reported: if both closeImage and seekBar are
     * absent, the message names closeImage's id, and after it is restored the next call names
     * seekBar's.
     */
    public static PreviewPagerBinding bind(View rootView) {
        int id;
        // Every failed check drops out of the nesting to the break at the end of this block; the
        // only way past it without throwing is the return in the innermost branch.
        missingId: {
            id = 2131296354;
            // findChildViewById searches below the root, not the root itself, and returns null
            // when no view matches; this is why the root is used directly for mainLayout.
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout != null) {
                id = 2131296535;
                RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = 2131296543;
                    RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
                    if (previewLayout != null) {
                        id = 2131296563;
                        ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
                        if (closeImage != null) {
                            id = 2131296633;
                            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                            if (bottomLayout != null) {
                                id = 2131296682;
                                PreviewMenuItem firstMenuItem = ViewBindings.findChildViewById(rootView, id);
                                if (firstMenuItem != null) {
                                    id = 2131296787;
                                    PreviewMenuItem fifthMenuItem = ViewBindings.findChildViewById(rootView, id);
                                    if (fifthMenuItem != null) {
                                        id = 2131296884;
                                        CustomMenuItem fourthMenuItem = ViewBindings.findChildViewById(rootView, id);
                                        if (fourthMenuItem != null) {
                                            id = 2131296993;
                                            RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (toolbarLayout != null) {
                                                id = 2131297184;
                                                SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
                                                if (seekBar != null) {
                                                    id = 2131297185;
                                                    CustomMenuItem menuItem = ViewBindings.findChildViewById(rootView, id);
                                                    if (menuItem != null) {
                                                        id = 2131297186;
                                                        LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (controlsLayout != null) {
                                                            id = 2131297199;
                                                            FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
                                                            if (overlayFrame != null) {
                                                                id = 2131297278;
                                                                PreviewMenuItem secondMenuItem = ViewBindings.findChildViewById(rootView, id);
                                                                if (secondMenuItem != null) {
                                                                    id = 2131297420;
                                                                    ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                                                                    if (iconImage != null) {
                                                                        id = 2131297516;
                                                                        View dividerTop = ViewBindings.findChildViewById(rootView, id);
                                                                        if (dividerTop != null) {
                                                                            id = 2131297518;
                                                                            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
                                                                            if (dividerBottom != null) {
                                                                                id = 2131297543;
                                                                                LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                if (footerLayout != null) {
                                                                                    id = 2131297937;
                                                                                    PreviewMenuItem sixthMenuItem = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (sixthMenuItem != null) {
                                                                                        id = 2131297939;
                                                                                        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (headerLayout != null) {
                                                                                            id = 2131297951;
                                                                                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (titleText != null) {
                                                                                                // The root is cast here rather than looked up. If it
                                                                                                // is not a RelativeLayout this throws
                                                                                                // ClassCastException instead of the missing-view
                                                                                                // exception, and only after every earlier lookup has
                                                                                                // succeeded.
                                                                                                RelativeLayout mainLayout = (RelativeLayout) rootView;
                                                                                                id = 2131298278;
                                                                                                LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (listLayout != null) {
                                                                                                    id = 2131298279;
                                                                                                    // Fetched as a plain View and handed straight to
                                                                                                    // ItemControlsBinding.bind, so any exception that
                                                                                                    // call throws leaves this method before the
                                                                                                    // remaining lookups run.
                                                                                                    View controlsBinding = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (controlsBinding != null) {
                                                                                                        ItemControlsBinding bindingControlsBinding = ItemControlsBinding.bind(controlsBinding);
                                                                                                        id = 2131298451;
                                                                                                        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (badgeImage != null) {
                                                                                                            id = 2131298531;
                                                                                                            CustomMenuItem thirdMenuItem = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (thirdMenuItem != null) {
                                                                                                                id = 2131298533;
                                                                                                                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (recyclerView != null) {
                                                                                                                    id = 2131298630;
                                                                                                                    View spacerTop = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (spacerTop != null) {
                                                                                                                        id = 2131299050;
                                                                                                                        View spacerBottom = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (spacerBottom != null) {
                                                                                                                            id = 2131299064;
                                                                                                                            MyRelativeLayout myLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (myLayout != null) {
                                                                                                                                id = 2131299072;
                                                                                                                                ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (pager != null) {
                                                                                                                                    id = 2131299074;
                                                                                                                                    ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (photoImage != null) {
                                                                                                                                        // The root goes in twice, as rootView and
                                                                                                                                        // mainLayout, and the nested binding takes the place
                                                                                                                                        // of a raw view in the controlsBinding slot.
                                                                                                                                        return new PreviewPagerBinding(mainLayout, actionLayout, bottomLayout, controlsLayout, contentLayout, bindingControlsBinding, closeImage, footerLayout, firstMenuItem, fifthMenuItem, secondMenuItem, fourthMenuItem, headerLayout, iconImage, mainLayout, menuItem, sixthMenuItem, overlayFrame, thirdMenuItem, previewLayout, seekBar, toolbarLayout, titleText, badgeImage, dividerTop, dividerBottom, listLayout, recyclerView, spacerTop, spacerBottom, myLayout, pager, photoImage);
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; control goes on to the throw with id
            // set to that view's id.
            break missingId;
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable. If the id has no resource, it throws Resources.NotFoundException, which
        // replaces the NullPointerException below.
        String missingId2 = rootView.getResources().getResourceName(id);
        // Callers receive a NullPointerException whose message ends with the missing view's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
