/*
 * Exposes the child views of a panel whose root is a LinearLayout as typed final fields. Only bind
 * is offered, so the caller must first inflate or otherwise obtain the root and pass it in. bind
 * looks up each required child by id in a fixed order. It either builds the binding with all of
 * them or throws naming the first id it could not find, and getRoot then returns the bound root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are never null after construction, because bind calls the private constructor only after
 * every lookup has succeeded.
 */
public final class DetailPanelBinding implements ViewBinding {
    /**
     * Seven RelativeLayout sections, each resolved by bind under its own id and required to exist.
     */
    public final RelativeLayout actionsLayout, avatarLayout, badgeLayout, contentLayout,
            headerLayout, progressLayout, statusLayout;
    public final ImageView arrowImage;
    /**
     * bottomLayout is a LinearLayout, unlike the similarly named RelativeLayout sections above,
     * and bind looks it up with that type.
     */
    public final LinearLayout bottomLayout, infoLayout;
    public final TextView countText, labelText, nameText, subtitleText, timeText, titleText, valueText;
    /**
     * Looked up as a ProgressBar and required, so callers can change its visibility or progress
     * without a null check.
     */
    public final ProgressBar loadingBar;
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    private final LinearLayout rootView;

    /**
     * Stores its arguments without checks. The parameter order follows bind's lookup order, not
     * the field order, and the single call in bind must keep that order exactly.
     */
    private DetailPanelBinding(
        LinearLayout rootView,
        TextView countText,
        RelativeLayout actionsLayout,
        RelativeLayout avatarLayout,
        TextView labelText,
        RelativeLayout badgeLayout,
        RelativeLayout contentLayout,
        TextView nameText,
        LinearLayout bottomLayout,
        RelativeLayout headerLayout,
        TextView subtitleText,
        ProgressBar loadingBar,
        RelativeLayout progressLayout,
        TextView timeText,
        TextView titleText,
        TextView valueText,
        RelativeLayout statusLayout,
        LinearLayout infoLayout,
        ImageView arrowImage
    ) {
        this.rootView = rootView;
        this.countText = countText;
        this.actionsLayout = actionsLayout;
        this.avatarLayout = avatarLayout;
        this.labelText = labelText;
        this.badgeLayout = badgeLayout;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.bottomLayout = bottomLayout;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.loadingBar = loadingBar;
        this.progressLayout = progressLayout;
        this.timeText = timeText;
        this.titleText = titleText;
        this.valueText = valueText;
        this.statusLayout = statusLayout;
        this.infoLayout = infoLayout;
        this.arrowImage = arrowImage;
    }

    /**
     * Same nested pattern as the larger screen binding: id holds the id about to be looked up, and
     * a null result drops straight to the throw. For example, if countText and actionsLayout are
     * found but avatarLayout is missing, id is 2131296331 when the chain stops, and that id's
     * resource name appears in the message.
     */
    public static DetailPanelBinding bind(View rootView) {
        int id = 2131296329;
        // Returns null when rootView is not a ViewGroup, so a plain View root fails here with the
        // first id in the message.
        TextView countText = ViewBindings.findChildViewById(rootView, 2131296329);
        if (countText != null) {
            id = 2131296330;
            RelativeLayout actionsLayout = ViewBindings.findChildViewById(rootView, 2131296330);
            if (actionsLayout != null) {
                id = 2131296331;
                RelativeLayout avatarLayout = ViewBindings.findChildViewById(rootView, 2131296331);
                if (avatarLayout != null) {
                    id = 2131296332;
                    TextView labelText = ViewBindings.findChildViewById(rootView, 2131296332);
                    if (labelText != null) {
                        id = 2131296333;
                        RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, 2131296333);
                        if (badgeLayout != null) {
                            id = 2131296334;
                            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131296334);
                            if (contentLayout != null) {
                                id = 2131296335;
                                TextView nameText = ViewBindings.findChildViewById(rootView, 2131296335);
                                if (nameText != null) {
                                    id = 2131296337;
                                    // Assigned to LinearLayout, so a view of another class under
                                    // this id throws ClassCastException here instead of the
                                    // NullPointerException at the end.
                                    LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, 2131296337);
                                    if (bottomLayout != null) {
                                        id = 2131296756;
                                        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131296756);
                                        if (headerLayout != null) {
                                            id = 2131296757;
                                            TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131296757);
                                            if (subtitleText != null) {
                                                id = 2131296764;
                                                ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, 2131296764);
                                                if (loadingBar != null) {
                                                    id = 2131296766;
                                                    RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, 2131296766);
                                                    if (progressLayout != null) {
                                                        id = 2131296767;
                                                        TextView timeText = ViewBindings.findChildViewById(rootView, 2131296767);
                                                        if (timeText != null) {
                                                            id = 2131296768;
                                                            TextView titleText = ViewBindings.findChildViewById(rootView, 2131296768);
                                                            if (titleText != null) {
                                                                id = 2131296769;
                                                                TextView valueText = ViewBindings.findChildViewById(rootView, 2131296769);
                                                                if (valueText != null) {
                                                                    id = 2131297266;
                                                                    RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, 2131297266);
                                                                    if (statusLayout != null) {
                                                                        id = 2131297639;
                                                                        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, 2131297639);
                                                                        if (infoLayout != null) {
                                                                            id = 2131297797;
                                                                            ImageView arrowImage = ViewBindings.findChildViewById(rootView, 2131297797);
                                                                            if (arrowImage != null) {
                                                                                // The cast to LinearLayout happens only here, after
                                                                                // all nineteen lookups. A root of another class
                                                                                // therefore passes every child lookup and then fails
                                                                                // with ClassCastException.
                                                                                return new DetailPanelBinding((LinearLayout) rootView, countText,
                                                                                    actionsLayout, avatarLayout, labelText, badgeLayout,
                                                                                    contentLayout, nameText, bottomLayout, headerLayout, subtitleText,
                                                                                    loadingBar, progressLayout, timeText, titleText, valueText,
                                                                                    statusLayout, infoLayout, arrowImage);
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
        // Reached only after a null lookup; the failing id is turned into its resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final LinearLayout getRoot() {
        // Returns the root cast in bind, the parent of all the fields above.
        return rootView;
    }
}
