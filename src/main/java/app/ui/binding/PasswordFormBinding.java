/*
 * Binds a ConstraintLayout-rooted password form and gives typed access to an AppCompatEditText, a
 * separate password input view and three TextViews. The inflate overloads create the root and hand
 * it to bind. bind requires all five children and otherwise throws a NullPointerException carrying
 * the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrevio.views.PasswordInputView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PasswordFormBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatEditText passwordField;

    public final PasswordInputView passwordInputView;

    public final TextView titleText;

    public final TextView hintText;

    public final TextView submitText;

    private PasswordFormBinding(ConstraintLayout rootView, AppCompatEditText passwordField,
            PasswordInputView passwordInputView, TextView titleText, TextView hintText,
            TextView submitText) {
        this.rootView = rootView;
        this.passwordField = passwordField;
        this.passwordInputView = passwordInputView;
        this.titleText = titleText;
        this.hintText = hintText;
        this.submitText = submitText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PasswordFormBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given a container's layout params.
        return inflate(inflater, null, false);
    }

    public static PasswordFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater accepts a null parent, but addView below does not, so attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(2131493100, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PasswordFormBinding bind(View rootView) {
        // Stops at the first missing view and reports its id below.
        int id;
        missingId: {
            id = 2131297102;
            // The declared type is AppCompatEditText, so the view under this id must be that class
            // or a subclass; a plain EditText throws ClassCastException here.
            AppCompatEditText passwordField = ViewBindings.findChildViewById(rootView, id);
            if (passwordField == null) {
                break missingId;
            }

            id = 2131297980;
            // The same rule holds for the imported password input view class: a view of any other
            // type under this id throws ClassCastException.
            PasswordInputView passwordInputView = ViewBindings.findChildViewById(rootView, id);
            if (passwordInputView == null) {
                break missingId;
            }

            id = 2131298916;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131298940;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = 2131298977;
            TextView submitText = ViewBindings.findChildViewById(rootView, id);
            if (submitText == null) {
                break missingId;
            }

            // All five children were found; the ConstraintLayout cast can still throw for a root
            // of another type.
            return new PasswordFormBinding((ConstraintLayout) rootView, passwordField,
                    passwordInputView, titleText, hintText, submitText);
        }
        // Reached only by a break, with id set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
