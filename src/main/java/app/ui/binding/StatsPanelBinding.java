/*
 * Wraps one inflated layout whose root is a ConstraintLayout and exposes a guideline and four text
 * views from it as non-null typed fields. inflate and inflateAndAttach build the tree and pass its
 * root to bind. bind checks the children in a fixed order and either creates the binding through
 * the private constructor or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;

public final class StatsPanelBinding implements ViewBinding {
    /**
     * The view given to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatTextView valueOne;

    @NonNull
    public final AppCompatTextView valueTwo;

    @NonNull
    public final AppCompatTextView valueThree;

    @NonNull
    public final TextView captionText;

    private StatsPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
                              @NonNull AppCompatTextView valueOne, @NonNull AppCompatTextView valueTwo,
                              @NonNull AppCompatTextView valueThree, @NonNull TextView captionText) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to generate layout params from, so the root's
        // layout_ attributes take effect only once it is added to a parent.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static StatsPanelBinding inflateAndAttach(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies the root's layout params; the
        // explicit addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_subscribe_tpl, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatsPanelBinding bind(@NonNull View rootView) {
        // On the first missing child view, leaves the block and reports that view's resource name.
        int id;
        // id is reassigned before each lookup, so after a break it names the child that failed.
        // For example, with a layout lacking tv_selected_tpl, the guideline and the first two text
        // views are found, and then the message names tv_selected_tpl.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.tv_selectitem_tpl;
            // The lookup result is cast to AppCompatTextView on assignment, so a view of another
            // class under this id throws ClassCastException rather than breaking out.
            AppCompatTextView valueOne = ViewBindings.findChildViewById(rootView, id);
            if (valueOne == null) {
                break missingId;
            }

            id = R.id.tv_selection_tpl;
            AppCompatTextView valueTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueTwo == null) {
                break missingId;
            }

            id = R.id.tv_selected_tpl;
            AppCompatTextView valueThree = ViewBindings.findChildViewById(rootView, id);
            if (valueThree == null) {
                break missingId;
            }

            id = R.id.tv_selectproduct_tpl;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException at this cast, and
            // only after all five children were found.
            return new StatsPanelBinding((ConstraintLayout) rootView, guideline, valueOne, valueTwo,
                    valueThree, captionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
