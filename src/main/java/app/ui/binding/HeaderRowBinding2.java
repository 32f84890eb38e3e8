/*
 * Wraps a LinearLayout row so its six TextViews can be reached as typed fields instead of through
 * repeated lookups. Both inflate overloads create the row from its layout resource and pass the
 * root to bind. bind resolves each child id in turn and throws on the first one that is absent.
 * Only after all of them are found does it build the immutable holder, so a binding object always
 * refers into one fully resolved tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class HeaderRowBinding2 implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView name;
    public final TextView number;
    public final TextView time;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    /**
     * The constructor is private, so an instance exists only after bind has found every child.
     * Arguments map to fields by position, and all six are TextViews. Swapping time and number in
     * the call would still compile, and each would silently end up in the other's field.
     */
    private HeaderRowBinding2(LinearLayout rootView, TextView name, TextView number, TextView time,
            TextView firstText, TextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.name = name;
        this.number = number;
        this.time = time;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderRowBinding2 inflate(LayoutInflater inflater) {
        // Passes no parent, so the root gets no container layout params and is left unattached for
        // the caller to place.
        return inflate(inflater, null, false);
    }

    public static HeaderRowBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent without attaching lets it build layout params that suit
        // that parent. The attach then happens separately, so the returned root is always the row
        // itself. A true attachToParent needs a non-null parent, or addView throws
        // NullPointerException.
        View root = inflater.inflate(2131493094, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderRowBinding2 bind(View rootView) {
        // This one variable is reassigned before each lookup, so when a lookup comes back empty,
        // missing reports that lookup's id rather than an earlier one.
        int id;
        id = 2131297081;
        TextView name = ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            throw missing(rootView, id);
        }
        id = 2131297902;
        TextView number = ViewBindings.findChildViewById(rootView, id);
        if (number == null) {
            throw missing(rootView, id);
        }
        id = 2131298827;
        TextView time = ViewBindings.findChildViewById(rootView, id);
        if (time == null) {
            throw missing(rootView, id);
        }
        id = R.id.first_text;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText == null) {
            throw missing(rootView, id);
        }
        id = R.id.second_text;
        TextView secondText = ViewBindings.findChildViewById(rootView, id);
        if (secondText == null) {
            throw missing(rootView, id);
        }
        id = R.id.third_text;
        TextView thirdText = ViewBindings.findChildViewById(rootView, id);
        if (thirdText == null) {
            throw missing(rootView, id);
        }
        // The cast throws ClassCastException if bind was handed a root that is not a LinearLayout,
        // even though every child was found.
        return new HeaderRowBinding2((LinearLayout) rootView, name, number, time, firstText,
                secondText, thirdText);
    }

    /**
     * Returns the exception instead of throwing it, so each call site can write throw missing(...)
     * and the compiler knows the branch ends. getResourceName turns the numeric id into a readable
     * resource name for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
