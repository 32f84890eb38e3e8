/*
 * Binds the views of an editor form, including a text input, to typed final fields. `inflate`
 * creates the layout and then calls `bind`. `bind` checks each of eighteen child IDs in a fixed
 * order and stops at the first one missing. A complete lookup yields a binding whose fields all
 * refer into the same tree under the `LinearLayout` root. A failed lookup throws a
 * `NullPointerException` that names the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class EditorFormBinding implements ViewBinding {
    /**
     * Root of the form; `getRoot` returns it. `bind` fills it by casting the passed view, so the
     * layout's top element must be a `LinearLayout`.
     */
    private final LinearLayout rootView;

    public final LinearLayout headerRow;
    public final TextView titleText;
    public final ImageView iconOne;
    public final RelativeLayout sectionOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final TextView captionText;
    /**
     * The only editable field in the binding. Callers read and write its text through this
     * reference, which stays the same for the binding's life.
     */
    public final EditText inputField;
    public final LinearLayout inputRow;
    public final ImageView clearIcon;
    public final ImageView actionIcon;
    public final LinearLayout buttonRow;
    /**
     * Typed as plain `View`, so any view class with this ID satisfies the lookup.
     */
    public final View separatorView;
    public final TextView noteText;
    public final RelativeLayout sectionTwo;
    public final RelativeLayout sectionThree;
    public final TextView footerText;
    /**
     * Held as a `TextView`, so the layout must give this ID a `TextView` or a subclass of it.
     */
    public final TextView closeButton;

    private EditorFormBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout headerRow,
            @NonNull TextView titleText,
            @NonNull ImageView iconOne,
            @NonNull RelativeLayout sectionOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull TextView captionText,
            @NonNull EditText inputField,
            @NonNull LinearLayout inputRow,
            @NonNull ImageView clearIcon,
            @NonNull ImageView actionIcon,
            @NonNull LinearLayout buttonRow,
            @NonNull View separatorView,
            @NonNull TextView noteText,
            @NonNull RelativeLayout sectionTwo,
            @NonNull RelativeLayout sectionThree,
            @NonNull TextView footerText,
            @NonNull TextView closeButton) {
        this.rootView = rootView;
        this.headerRow = headerRow;
        this.titleText = titleText;
        this.iconOne = iconOne;
        this.sectionOne = sectionOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.captionText = captionText;
        this.inputField = inputField;
        this.inputRow = inputRow;
        this.clearIcon = clearIcon;
        this.actionIcon = actionIcon;
        this.buttonRow = buttonRow;
        this.separatorView = separatorView;
        this.noteText = noteText;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.footerText = footerText;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditorFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached inflate: no parent, no layout params from a container, no
        // attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditorFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with `attachToParent` false so the attach below is an explicit step. `parent`
        // still supplies layout params when it is given.
        View view = inflater.inflate(2131492964, parent, false);
        // When `attachToParent` is true, `parent` must not be null, because `addView` is called on
        // it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // The new view goes to `bind`, so `inflate` and `bind` share one lookup path and one error
        // message.
        return bind(view);
    }

    @NonNull
    public static EditorFormBinding bind(@NonNull View view) {
        // `idx` is updated before every lookup, so at the throw it holds the ID that was checked
        // last and failed. If `inputField` is missing, for example, the eighth ID is reported.
        int idx;
        idx = 2131296544;
        // The first lookup. Each one below runs only if all the earlier ones found their view, so
        // a single missing view skips the rest.
        LinearLayout headerRow = ViewBindings.findChildViewById(view, idx);
        if (headerRow != null) {
            idx = 2131296545;
            TextView titleText = ViewBindings.findChildViewById(view, idx);
            if (titleText != null) {
                idx = 2131296563;
                ImageView iconOne = ViewBindings.findChildViewById(view, idx);
                if (iconOne != null) {
                    idx = 2131296760;
                    RelativeLayout sectionOne = ViewBindings.findChildViewById(view, idx);
                    if (sectionOne != null) {
                        idx = 2131296761;
                        ImageView iconTwo = ViewBindings.findChildViewById(view, idx);
                        if (iconTwo != null) {
                            idx = 2131296765;
                            ImageView iconThree = ViewBindings.findChildViewById(view, idx);
                            if (iconThree != null) {
                                idx = 2131296768;
                                TextView captionText = ViewBindings.findChildViewById(view, idx);
                                if (captionText != null) {
                                    idx = 2131297057;
                                    // `findChildViewById` is generic, so the declared `EditText`
                                    // type sets the cast. A view of another class under this ID
                                    // fails with a `ClassCastException` instead of returning null.
                                    EditText inputField = ViewBindings.findChildViewById(view, idx);
                                    if (inputField != null) {
                                        idx = 2131297474;
                                        LinearLayout inputRow = ViewBindings.findChildViewById(view, idx);
                                        if (inputRow != null) {
                                            idx = 2131298068;
                                            ImageView clearIcon = ViewBindings.findChildViewById(view, idx);
                                            if (clearIcon != null) {
                                                idx = 2131298069;
                                                ImageView actionIcon = ViewBindings.findChildViewById(view, idx);
                                                if (actionIcon != null) {
                                                    idx = 2131298173;
                                                    LinearLayout buttonRow = ViewBindings.findChildViewById(view, idx);
                                                    if (buttonRow != null) {
                                                        idx = 2131298630;
                                                        // This ID number is also looked up in
                                                        // `MainScreenBinding`. Each lookup is limited to the
                                                        // view passed in here, so the two layouts do not
                                                        // clash.
                                                        View separatorView = ViewBindings.findChildViewById(view, idx);
                                                        if (separatorView != null) {
                                                            idx = 2131298807;
                                                            TextView noteText = ViewBindings.findChildViewById(view, idx);
                                                            if (noteText != null) {
                                                                idx = 2131298864;
                                                                RelativeLayout sectionTwo = ViewBindings.findChildViewById(view, idx);
                                                                if (sectionTwo != null) {
                                                                    idx = 2131299075;
                                                                    RelativeLayout sectionThree = ViewBindings.findChildViewById(view, idx);
                                                                    if (sectionThree != null) {
                                                                        idx = 2131299076;
                                                                        TextView footerText = ViewBindings.findChildViewById(view, idx);
                                                                        if (footerText != null) {
                                                                            // This ID comes from the `R` class rather than a
                                                                            // literal; it is the one lookup in this method
                                                                            // resolved that way.
                                                                            idx = R.id.close_button;
                                                                            TextView closeButton = ViewBindings.findChildViewById(view, idx);
                                                                            if (closeButton != null) {
                                                                                // The arguments follow the constructor's order
                                                                                // exactly. The root cast happens only here, after
                                                                                // all eighteen children were found.
                                                                                return new EditorFormBinding((LinearLayout) view, headerRow, titleText, iconOne, sectionOne, iconTwo, iconThree, captionText, inputField, inputRow, clearIcon, actionIcon, buttonRow, separatorView, noteText, sectionTwo, sectionThree, footerText,
                                                                                        closeButton);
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
        // Reached only through a failed null check. `getResourceName` gives the full name of `idx`
        // for the exception message.
        String name = view.getResources().getResourceName(idx);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
