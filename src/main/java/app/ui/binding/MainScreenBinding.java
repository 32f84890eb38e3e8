/*
 * Binds a main screen layout whose `LinearLayout` root holds two `RecyclerView`s, four
 * row-and-label pairs, a set of icons, text views and one nested binding. `inflate` creates the
 * tree and hands it to `bind`. `bind` looks up twenty required children in a fixed order. Partway
 * through, `bind` builds a `GridItemBinding` from one child view before it continues with the
 * rest. The result has every field set; otherwise the first missing ID is reported in a
 * `NullPointerException`.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.SizeAdjustingTextView;

public final class MainScreenBinding implements ViewBinding {
    /**
     * Root `LinearLayout` returned by `getRoot`. It is filled by casting the view passed to
     * `bind`, so the layout's top element must be that class.
     */
    private final LinearLayout rootView;

    /**
     * First of two `RecyclerView` fields; the other is `secondList`. The binding only holds them
     * and sets neither an adapter nor a layout manager.
     */
    public final RecyclerView itemList;
    public final ImageView closeButton;
    /**
     * The four row/label pairs are looked up with consecutive ID numbers, in the order row one,
     * label one, row two and so on.
     */
    public final RelativeLayout rowOne;
    public final TextView labelOne;
    public final RelativeLayout rowTwo;
    public final TextView labelTwo;
    public final RelativeLayout rowThree;
    public final TextView labelThree;
    public final RelativeLayout rowFour;
    public final TextView labelFour;
    /**
     * Binding built from the child view found under one ID. It gives typed access to that subtree
     * rather than a single view.
     */
    public final GridItemBinding includedBinding;
    public final AppCompatTextView summaryText;
    /**
     * Held with the library's own class, so the layout must put a `SizeAdjustingTextView` under
     * this ID.
     */
    public final SizeAdjustingTextView resizingText;
    public final RelativeLayout footerContainer;
    public final RecyclerView secondList;
    /**
     * Typed as `View`, so any view class under its ID is accepted.
     */
    public final View dividerView;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;

    private MainScreenBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView itemList,
            @NonNull ImageView closeButton,
            @NonNull RelativeLayout rowOne,
            @NonNull TextView labelOne,
            @NonNull RelativeLayout rowTwo,
            @NonNull TextView labelTwo,
            @NonNull RelativeLayout rowThree,
            @NonNull TextView labelThree,
            @NonNull RelativeLayout rowFour,
            @NonNull TextView labelFour,
            @NonNull GridItemBinding includedBinding,
            @NonNull AppCompatTextView summaryText,
            @NonNull SizeAdjustingTextView resizingText,
            @NonNull RelativeLayout footerContainer,
            @NonNull RecyclerView secondList,
            @NonNull View dividerView,
            @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull ImageView iconFour) {
        this.rootView = rootView;
        this.itemList = itemList;
        this.closeButton = closeButton;
        this.rowOne = rowOne;
        this.labelOne = labelOne;
        this.rowTwo = rowTwo;
        this.labelTwo = labelTwo;
        this.rowThree = rowThree;
        this.labelThree = labelThree;
        this.rowFour = rowFour;
        this.labelFour = labelFour;
        this.includedBinding = includedBinding;
        this.summaryText = summaryText;
        this.resizingText = resizingText;
        this.footerContainer = footerContainer;
        this.secondList = secondList;
        this.dividerView = dividerView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, giving the root no container layout params and attaching it
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // `attachToParent` is always passed as false here; attaching happens only through the
        // `addView` below.
        View view = inflater.inflate(2131492894, parent, false);
        // When `attachToParent` is true, `parent` must be non-null, because `addView` is called on
        // it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull View view) {
        // `idx` is set before each lookup and left unchanged on failure, so the throw at the end
        // reports the exact missing ID. For example, if `summaryText` is absent, `idx` holds the
        // twelfth ID.
        int idx;
        idx = 2131296590;
        // `findChildViewById` searches the descendants of `view`, so the root itself never matches
        // these IDs.
        RecyclerView itemList = ViewBindings.findChildViewById(view, idx);
        if (itemList != null) {
            idx = 2131296830;
            ImageView closeButton = ViewBindings.findChildViewById(view, idx);
            if (closeButton != null) {
                idx = 2131296832;
                RelativeLayout rowOne = ViewBindings.findChildViewById(view, idx);
                if (rowOne != null) {
                    idx = 2131296833;
                    TextView labelOne = ViewBindings.findChildViewById(view, idx);
                    if (labelOne != null) {
                        idx = 2131296834;
                        RelativeLayout rowTwo = ViewBindings.findChildViewById(view, idx);
                        if (rowTwo != null) {
                            idx = 2131296835;
                            TextView labelTwo = ViewBindings.findChildViewById(view, idx);
                            if (labelTwo != null) {
                                idx = 2131296836;
                                RelativeLayout rowThree = ViewBindings.findChildViewById(view, idx);
                                if (rowThree != null) {
                                    idx = 2131296837;
                                    TextView labelThree = ViewBindings.findChildViewById(view, idx);
                                    if (labelThree != null) {
                                        idx = 2131296838;
                                        RelativeLayout rowFour = ViewBindings.findChildViewById(view, idx);
                                        if (rowFour != null) {
                                            idx = 2131296839;
                                            TextView labelFour = ViewBindings.findChildViewById(view, idx);
                                            // Only after all eight row and label views are found
                                            // does the lookup move on to the included view.
                                            if (labelFour != null) {
                                                idx = 2131297024;
                                                // Held as a plain `View`, because it is used only as
                                                // the argument to `GridItemBinding.bind`.
                                                View includedView = ViewBindings.findChildViewById(view, idx);
                                                if (includedView != null) {
                                                    // The nested bind runs at once, before the remaining
                                                    // lookups, so anything it throws surfaces ahead of
                                                    // checks on later IDs.
                                                    GridItemBinding includedBinding = GridItemBinding.bind(includedView);
                                                    // `idx` moves on only after the nested bind has
                                                    // returned.
                                                    idx = 2131298008;
                                                    AppCompatTextView summaryText = ViewBindings.findChildViewById(view, idx);
                                                    if (summaryText != null) {
                                                        idx = 2131298009;
                                                        // The declared `SizeAdjustingTextView` type sets the
                                                        // cast in the generic lookup. A view of another
                                                        // class with this ID fails with a
                                                        // `ClassCastException` instead of returning null.
                                                        SizeAdjustingTextView resizingText = ViewBindings.findChildViewById(view, idx);
                                                        if (resizingText != null) {
                                                            idx = 2131298010;
                                                            RelativeLayout footerContainer = ViewBindings.findChildViewById(view, idx);
                                                            if (footerContainer != null) {
                                                                idx = 2131298328;
                                                                RecyclerView secondList = ViewBindings.findChildViewById(view, idx);
                                                                if (secondList != null) {
                                                                    idx = 2131298630;
                                                                    // This ID number is also used by `EditorFormBinding`
                                                                    // for its separator. Each lookup is scoped to the
                                                                    // `view` given here, so the layouts stay
                                                                    // independent.
                                                                    View dividerView = ViewBindings.findChildViewById(view, idx);
                                                                    if (dividerView != null) {
                                                                        idx = 2131298831;
                                                                        ImageView iconOne = ViewBindings.findChildViewById(view, idx);
                                                                        if (iconOne != null) {
                                                                            idx = 2131298832;
                                                                            ImageView iconTwo = ViewBindings.findChildViewById(view, idx);
                                                                            if (iconTwo != null) {
                                                                                idx = 2131298838;
                                                                                ImageView iconThree = ViewBindings.findChildViewById(view, idx);
                                                                                if (iconThree != null) {
                                                                                    idx = 2131298880;
                                                                                    // Last lookup. Reaching the constructor below means
                                                                                    // every one of the twenty children was found.
                                                                                    ImageView iconFour = ViewBindings.findChildViewById(view, idx);
                                                                                    if (iconFour != null) {
                                                                                        // The arguments follow the constructor's order. The
                                                                                        // root cast to `LinearLayout` happens only at this
                                                                                        // point.
                                                                                        return new MainScreenBinding((LinearLayout) view, itemList, closeButton, rowOne, labelOne, rowTwo, labelTwo, rowThree, labelThree, rowFour, labelFour, includedBinding, summaryText, resizingText, footerContainer, secondList, dividerView, iconOne, iconTwo, iconThree, iconFour);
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
        // `getResourceName` turns `idx` into its full resource name for the message. Only the
        // first missing view is reported, even if later ones are also absent.
        String name = view.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
