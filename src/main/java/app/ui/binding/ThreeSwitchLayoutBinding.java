/*
 * Holds typed references to the views of a layout whose root is a LinearLayout holding three
 * SwitchCompat toggles, four RelativeLayout panels, and several labels and icons. inflate produces
 * the view tree and hands it to bind. bind looks up 23 children by id in a fixed nested order and
 * constructs the binding only when all of them are present. A missing child stops the chain and
 * raises a NullPointerException naming its resource. The root is cast to LinearLayout only when
 * the constructor is called.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeSwitchLayoutBinding implements ViewBinding {
    /**
     * First lookup, id 2131296563. PagedScreenBinding uses the same number for its topIcon, which
     * works because each bind searches only under its own rootView.
     */
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    /**
     * The fourth and fifth lookups use ids 2131297442 and 2131297444. Both are cast to
     * AppCompatImageView, so a plain ImageView there fails with ClassCastException.
     */
    @NonNull
    public final AppCompatImageView leadingIcon;
    @NonNull
    public final AppCompatImageView trailingIcon;
    /**
     * The two rows come from consecutive ids, 2131297548 and 2131297549, both cast to
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout firstRow;
    @NonNull
    public final LinearLayout secondRow;
    /**
     * The three panels use ids 2131298246, 2131298247 and 2131298261, each cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout firstPanel;
    @NonNull
    public final RelativeLayout secondPanel;
    @NonNull
    public final RelativeLayout thirdPanel;
    /**
     * The three switches use consecutive ids 2131298314 to 2131298316. The binding only exposes
     * them and wires no listeners.
     */
    @NonNull
    public final SwitchCompat firstSwitch;
    @NonNull
    public final SwitchCompat secondSwitch;
    @NonNull
    public final SwitchCompat thirdSwitch;
    /**
     * Kept as a plain View with no cast. Its id, 2131298630, matches the divider lookup in
     * PagedScreenBinding.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final RelativeLayout footerPanel;
    /**
     * Looked up by 2131298827, the id that PagedScreenBinding uses for badgeOne. Both classes cast
     * it to TextView.
     */
    @NonNull
    public final TextView footerTitle;
    /**
     * Unlike the other text fields, this one is cast to AppCompatTextView, so a plain TextView
     * under id 2131298909 makes bind throw ClassCastException.
     */
    @NonNull
    public final AppCompatTextView footerValue;
    /**
     * valueOne and valueTwo use ids 2131298910 and 2131298911, while valueThree uses 2131298921.
     */
    @NonNull
    public final TextView valueOne;
    @NonNull
    public final TextView valueTwo;
    @NonNull
    public final TextView valueThree;
    /**
     * The three labels are the last lookups, ids 2131298960 to 2131298962. labelThree is the final
     * check before construction.
     */
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    /**
     * Returned by getRoot. bind fills it by casting rootView to LinearLayout.
     */
    private final LinearLayout rootLayout;

    /**
     * Private, so every instance comes from bind, which passes only non-null views. The parameter
     * order must match the argument list in bind exactly.
     */
    private ThreeSwitchLayoutBinding(
            @NonNull LinearLayout root,
            @NonNull AppCompatImageView iconView,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull AppCompatImageView leadingIcon,
            @NonNull AppCompatImageView trailingIcon,
            @NonNull LinearLayout firstRow,
            @NonNull LinearLayout secondRow,
            @NonNull RelativeLayout firstPanel,
            @NonNull RelativeLayout secondPanel,
            @NonNull RelativeLayout thirdPanel,
            @NonNull SwitchCompat firstSwitch,
            @NonNull SwitchCompat secondSwitch,
            @NonNull SwitchCompat thirdSwitch,
            @NonNull View dividerView,
            @NonNull RelativeLayout footerPanel,
            @NonNull TextView footerTitle,
            @NonNull AppCompatTextView footerValue,
            @NonNull TextView valueOne,
            @NonNull TextView valueTwo,
            @NonNull TextView valueThree,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree) {
        this.rootLayout = root;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.dividerView = dividerView;
        this.footerPanel = footerPanel;
        this.footerTitle = footerTitle;
        this.footerValue = footerValue;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the cast rootView that bind received, not any of its children.
        return this.rootLayout;
    }

    @NonNull
    public static ThreeSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no parent-generated layout params and is not attached.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static ThreeSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. When parent is given, it only shapes the root's
        // layout params, and attaching happens below. A true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(2131493043, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing child throws with the root already
        // attached to parent.
        return bind(root);
    }

    /**
     * Every child is searched under rootView, and each lookup runs only when all earlier ones
     * found their view. On the first null, control drops out of the nested blocks to the throw
     * with id naming that lookup.
     */
    @NonNull
    public static ThreeSwitchLayoutBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the first missing child can be reported.
        int id = 2131296563;

        // If this view is absent, id still holds its initial 2131296563 at the throw.
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131296563);
        if (iconView != null) {
            // id is updated before each lookup, never after, so it always matches the lookup in
            // progress.
            id = 2131296617;

            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, 2131296617);
            if (titleView != null) {
                id = 2131296716;

                TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, 2131296716);
                if (subtitleView != null) {
                    id = 2131297442;

                    AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131297442);
                    if (leadingIcon != null) {
                        id = 2131297444;

                        AppCompatImageView trailingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131297444);
                        if (trailingIcon != null) {
                            id = 2131297548;

                            LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131297548);
                            if (firstRow != null) {
                                id = 2131297549;

                                LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131297549);
                                if (secondRow != null) {
                                    id = 2131298246;

                                    RelativeLayout firstPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131298246);
                                    if (firstPanel != null) {
                                        id = 2131298247;

                                        RelativeLayout secondPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131298247);
                                        if (secondPanel != null) {
                                            id = 2131298261;

                                            RelativeLayout thirdPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131298261);
                                            if (thirdPanel != null) {
                                                id = 2131298314;

                                                SwitchCompat firstSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131298314);
                                                if (firstSwitch != null) {
                                                    id = 2131298315;

                                                    SwitchCompat secondSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131298315);
                                                    if (secondSwitch != null) {
                                                        id = 2131298316;

                                                        SwitchCompat thirdSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131298316);
                                                        if (thirdSwitch != null) {
                                                            id = 2131298630;

                                                            // No cast here, so any view class under this id
                                                            // passes.
                                                            View dividerView = ViewBindings.findChildViewById(rootView, 2131298630);
                                                            if (dividerView != null) {
                                                                id = 2131298823;

                                                                RelativeLayout footerPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131298823);
                                                                if (footerPanel != null) {
                                                                    id = 2131298827;

                                                                    TextView footerTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131298827);
                                                                    if (footerTitle != null) {
                                                                        id = 2131298909;

                                                                        AppCompatTextView footerValue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131298909);
                                                                        if (footerValue != null) {
                                                                            id = 2131298910;

                                                                            TextView valueOne = (TextView) ViewBindings.findChildViewById(rootView, 2131298910);
                                                                            if (valueOne != null) {
                                                                                id = 2131298911;

                                                                                TextView valueTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131298911);
                                                                                if (valueTwo != null) {
                                                                                    id = 2131298921;

                                                                                    TextView valueThree = (TextView) ViewBindings.findChildViewById(rootView, 2131298921);
                                                                                    if (valueThree != null) {
                                                                                        id = 2131298960;

                                                                                        TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, 2131298960);
                                                                                        if (labelOne != null) {
                                                                                            id = 2131298961;

                                                                                            TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131298961);
                                                                                            if (labelTwo != null) {
                                                                                                id = 2131298962;

                                                                                                TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, 2131298962);
                                                                                                if (labelThree != null) {
                                                                                                    // The root cast sits in the constructor call, so it
                                                                                                    // runs only after all 23 lookups. A missing child is
                                                                                                    // therefore reported before a wrong root type, which
                                                                                                    // throws ClassCastException here.
                                                                                                    return new ThreeSwitchLayoutBinding((LinearLayout) rootView, iconView, titleView, subtitleView, leadingIcon, trailingIcon, firstRow, secondRow, firstPanel, secondPanel, thirdPanel, firstSwitch, secondSwitch, thirdSwitch, dividerView, footerPanel, footerTitle, footerValue, valueOne, valueTwo, valueThree, labelOne, labelTwo, labelThree);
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

        // Example: if every view through secondSwitch is found and thirdSwitch is missing, id was
        // set to 2131298316 before that lookup and is still that value here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
