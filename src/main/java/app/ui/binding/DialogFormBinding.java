/*
 * Holds typed references to the views of one inflated form layout, including text inputs, check
 * boxes and images. inflate inflates the layout resource and passes the root to bind. bind looks
 * up each id in a fixed order, throws a NullPointerException naming the first id not found, and
 * only then builds the instance through the private constructor. The root is cast to LinearLayout
 * only inside that final constructor call, after every lookup has succeeded. The binding keeps no
 * state besides the view references; typed text and checked state live in the views themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

/**
 * Final, with a private constructor, so instances come only from bind, either directly or through
 * inflate.
 */
public final class DialogFormBinding implements ViewBinding {
    /**
     * The cast root passed to bind, returned by getRoot. No public field exposes it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageVStar;

    /**
     * An EditText's getText returns the live editable content, so reading it through this field
     * yields whatever the view holds at that moment. The binding caches no text.
     */
    @NonNull
    public final EditText editTextNameM;

    @NonNull
    public final ImageView imageVClean;

    @NonNull
    public final EditText editTextEmail;

    @NonNull
    public final TextView textVEMail;

    @NonNull
    public final EditText editTextPhone;

    @NonNull
    public final ImageView imageViewAmplification;

    @NonNull
    public final ImageView imageVUnstar;

    @NonNull
    public final ImageView imageVRight;

    /**
     * Declared TextView, not EditText. Because EditText extends TextView, either class under this
     * id passes bind, but callers see only TextView methods through the field.
     */
    @NonNull
    public final TextView editTextTextPhone;

    @NonNull
    public final ImageView imageVShow;

    @NonNull
    public final TextView textVPhone;

    /**
     * The checked state lives in the CheckBox itself; the binding only points to it.
     */
    @NonNull
    public final CheckBox checkBoxSetName;

    @NonNull
    public final CheckBox checkBoxSetPhone;

    /**
     * This field and editTextDescription2 to 4 are declared TextView, so, as with
     * editTextTextPhone, an EditText or a plain TextView under the id is accepted.
     */
    @NonNull
    public final TextView editTextDescription1;

    @NonNull
    public final TextView editTextDescription2;

    @NonNull
    public final TextView editTextDescription3;

    @NonNull
    public final TextView editTextDescription4;

    /**
     * Filled from R.id.AgreeCheckN; the id, not the field name, decides which view lands here.
     */
    @NonNull
    public final CheckBox agreeCheckBox;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final TextView caseHintText;

    /**
     * Filled from R.id.clearImageX.
     */
    @NonNull
    public final ImageView clearImage;

    @NonNull
    public final TextView digitHintText;

    /**
     * Filled from R.id.dropImageW.
     */
    @NonNull
    public final ImageView dropImage;

    @NonNull
    public final EditText emailEdit;

    @NonNull
    public final ImageView helpImage;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView infoImage;

    /**
     * Filled from R.id.next, so renaming this field leaves the layout id unchanged.
     */
    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView lengthHintText;

    @NonNull
    public final EditText nameEdit;

    @NonNull
    public final EditText phoneEdit;

    /**
     * Filled from R.id.textXbtn.
     */
    @NonNull
    public final ImageView photoImage;

    @NonNull
    public final CheckBox updateEmailCheckBox;

    @NonNull
    public final TextView valueText;

    /**
     * Stores the views as given, without checks, relying on bind to have rejected nulls. Several
     * parameters share the types EditText, TextView, ImageView and CheckBox. An argument swapped
     * in bind would compile but wire the wrong view, so the order must match this list.
     */
    private DialogFormBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView imageVStar,
            @NonNull EditText editTextNameM,
            @NonNull ImageView imageVClean,
            @NonNull EditText editTextEmail,
            @NonNull TextView textVEMail,
            @NonNull EditText editTextPhone,
            @NonNull ImageView imageViewAmplification,
            @NonNull ImageView imageVUnstar,
            @NonNull ImageView imageVRight,
            @NonNull TextView editTextTextPhone,
            @NonNull ImageView imageVShow,
            @NonNull TextView textVPhone,
            @NonNull CheckBox checkBoxSetName,
            @NonNull CheckBox checkBoxSetPhone,
            @NonNull TextView editTextDescription1,
            @NonNull TextView editTextDescription2,
            @NonNull TextView editTextDescription3,
            @NonNull TextView editTextDescription4,
            @NonNull CheckBox agreeCheckBox,
            @NonNull ImageView arrowImage,
            @NonNull TextView caseHintText,
            @NonNull ImageView clearImage,
            @NonNull TextView digitHintText,
            @NonNull ImageView dropImage,
            @NonNull EditText emailEdit,
            @NonNull ImageView helpImage,
            @NonNull TextView hintText,
            @NonNull ImageView infoImage,
            @NonNull TextView labelText,
            @NonNull TextView lengthHintText,
            @NonNull EditText nameEdit,
            @NonNull EditText phoneEdit,
            @NonNull ImageView photoImage,
            @NonNull CheckBox updateEmailCheckBox,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.imageVStar = imageVStar;
        this.editTextNameM = editTextNameM;
        this.imageVClean = imageVClean;
        this.editTextEmail = editTextEmail;
        this.textVEMail = textVEMail;
        this.editTextPhone = editTextPhone;
        this.imageViewAmplification = imageViewAmplification;
        this.imageVUnstar = imageVUnstar;
        this.imageVRight = imageVRight;
        this.editTextTextPhone = editTextTextPhone;
        this.imageVShow = imageVShow;
        this.textVPhone = textVPhone;
        this.checkBoxSetName = checkBoxSetName;
        this.checkBoxSetPhone = checkBoxSetPhone;
        this.editTextDescription1 = editTextDescription1;
        this.editTextDescription2 = editTextDescription2;
        this.editTextDescription3 = editTextDescription3;
        this.editTextDescription4 = editTextDescription4;
        this.agreeCheckBox = agreeCheckBox;
        this.arrowImage = arrowImage;
        this.caseHintText = caseHintText;
        this.clearImage = clearImage;
        this.digitHintText = digitHintText;
        this.dropImage = dropImage;
        this.emailEdit = emailEdit;
        this.helpImage = helpImage;
        this.hintText = hintText;
        this.infoImage = infoImage;
        this.labelText = labelText;
        this.lengthHintText = lengthHintText;
        this.nameEdit = nameEdit;
        this.phoneEdit = phoneEdit;
        this.photoImage = photoImage;
        this.updateEmailCheckBox = updateEmailCheckBox;
        this.valueText = valueText;
    }

    /**
     * Returns the LinearLayout that bind received as its argument.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. LayoutInflater then creates no layout params
     * for the root, and the caller must add getRoot() to a container.
     */
    @NonNull
    public static DialogFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, adds the root to parent only when attachToParent is true, then runs bind on the
     * root, so a layout missing a required id fails at this call. If attachToParent is true while
     * parent is null, parent.addView throws a NullPointerException.
     */
    @NonNull
    public static DialogFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes LayoutInflater return the inflated root rather than parent, which is
        // the view bind must search. The parent still supplies layout params.
        View root = inflater.inflate(2131492965, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ids in order and throws at the first missing one, so only the earliest missing id
     * is named. A view present under an id but of the wrong class fails with ClassCastException at
     * the typed assignment instead.
     */
    @NonNull
    public static DialogFormBinding bind(@NonNull View view) {
        // viewId is reused so that each throw can report the id that just failed. It must be
        // reassigned before each lookup, or an error would name the previous id.
        int viewId = 2131296562;
        // If nothing below the root carries this id, the result is null and bind ends here without
        // checking any later id.
        ImageView imageVStar = ViewBindings.findChildViewById(view, viewId);
        if (imageVStar == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131296802;
        EditText editTextNameM = ViewBindings.findChildViewById(view, viewId);
        if (editTextNameM == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131296803;
        ImageView imageVClean = ViewBindings.findChildViewById(view, viewId);
        if (imageVClean == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297073;
        EditText editTextEmail = ViewBindings.findChildViewById(view, viewId);
        if (editTextEmail == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297839;
        TextView textVEMail = ViewBindings.findChildViewById(view, viewId);
        if (textVEMail == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297987;
        EditText editTextPhone = ViewBindings.findChildViewById(view, viewId);
        if (editTextPhone == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297988;
        ImageView imageViewAmplification = ViewBindings.findChildViewById(view, viewId);
        if (imageViewAmplification == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297989;
        ImageView imageVUnstar = ViewBindings.findChildViewById(view, viewId);
        if (imageVUnstar == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297990;
        ImageView imageVRight = ViewBindings.findChildViewById(view, viewId);
        if (imageVRight == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297992;
        TextView editTextTextPhone = ViewBindings.findChildViewById(view, viewId);
        if (editTextTextPhone == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297993;
        ImageView imageVShow = ViewBindings.findChildViewById(view, viewId);
        if (imageVShow == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298091;
        TextView textVPhone = ViewBindings.findChildViewById(view, viewId);
        if (textVPhone == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298144;
        CheckBox checkBoxSetName = ViewBindings.findChildViewById(view, viewId);
        if (checkBoxSetName == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298147;
        CheckBox checkBoxSetPhone = ViewBindings.findChildViewById(view, viewId);
        if (checkBoxSetPhone == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298286;
        TextView editTextDescription1 = ViewBindings.findChildViewById(view, viewId);
        if (editTextDescription1 == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298287;
        TextView editTextDescription2 = ViewBindings.findChildViewById(view, viewId);
        if (editTextDescription2 == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298288;
        TextView editTextDescription3 = ViewBindings.findChildViewById(view, viewId);
        if (editTextDescription3 == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298754;
        TextView editTextDescription4 = ViewBindings.findChildViewById(view, viewId);
        if (editTextDescription4 == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        // From here on the ids are R.id constants, several with names unlike their fields, such as
        // next for labelText and textXbtn for photoImage.
        viewId = R.id.AgreeCheckN;
        CheckBox agreeCheckBox = ViewBindings.findChildViewById(view, viewId);
        if (agreeCheckBox == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.arrow_image;
        ImageView arrowImage = ViewBindings.findChildViewById(view, viewId);
        if (arrowImage == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.case_hint_text;
        TextView caseHintText = ViewBindings.findChildViewById(view, viewId);
        if (caseHintText == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.clearImageX;
        ImageView clearImage = ViewBindings.findChildViewById(view, viewId);
        if (clearImage == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.digit_hint_text;
        TextView digitHintText = ViewBindings.findChildViewById(view, viewId);
        if (digitHintText == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.dropImageW;
        ImageView dropImage = ViewBindings.findChildViewById(view, viewId);
        if (dropImage == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.email_edit;
        EditText emailEdit = ViewBindings.findChildViewById(view, viewId);
        if (emailEdit == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.help_image;
        ImageView helpImage = ViewBindings.findChildViewById(view, viewId);
        if (helpImage == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.hint_text;
        TextView hintText = ViewBindings.findChildViewById(view, viewId);
        if (hintText == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.info_image;
        ImageView infoImage = ViewBindings.findChildViewById(view, viewId);
        if (infoImage == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.next;
        TextView labelText = ViewBindings.findChildViewById(view, viewId);
        if (labelText == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.length_hint_text;
        TextView lengthHintText = ViewBindings.findChildViewById(view, viewId);
        if (lengthHintText == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.name_edit;
        EditText nameEdit = ViewBindings.findChildViewById(view, viewId);
        if (nameEdit == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.phone_edit;
        EditText phoneEdit = ViewBindings.findChildViewById(view, viewId);
        if (phoneEdit == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.textXbtn;
        ImageView photoImage = ViewBindings.findChildViewById(view, viewId);
        if (photoImage == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.update_email_check_box;
        CheckBox updateEmailCheckBox = ViewBindings.findChildViewById(view, viewId);
        if (updateEmailCheckBox == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.value_text;
        TextView valueText = ViewBindings.findChildViewById(view, viewId);
        if (valueText == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        // The root is cast only here. A root that is not a LinearLayout passes every lookup above
        // and then throws ClassCastException at this point, so no instance is built.
        return new DialogFormBinding(
                (LinearLayout) view,
                imageVStar,
                editTextNameM,
                imageVClean,
                editTextEmail,
                textVEMail,
                editTextPhone,
                imageViewAmplification,
                imageVUnstar,
                imageVRight,
                editTextTextPhone,
                imageVShow,
                textVPhone,
                checkBoxSetName,
                checkBoxSetPhone,
                editTextDescription1,
                editTextDescription2,
                editTextDescription3,
                editTextDescription4,
                agreeCheckBox,
                arrowImage,
                caseHintText,
                clearImage,
                digitHintText,
                dropImage,
                emailEdit,
                helpImage,
                hintText,
                infoImage,
                labelText,
                lengthHintText,
                nameEdit,
                phoneEdit,
                photoImage,
                updateEmailCheckBox,
                valueText);
    }

    /**
     * Builds the error text from the id's full resource name, for example one ending in
     * id/email_edit for R.id.email_edit. getResourceName throws Resources.NotFoundException for an
     * id the view's resources do not know, and that exception replaces the NullPointerException.
     */
    private static String missingId(View view, int viewId) {
        return "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId));
    }
}
