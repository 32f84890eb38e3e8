/*
 * Holds typed references to every view of one inflated editor layout, so callers reach them as
 * fields instead of repeating id lookups. An instance comes from inflate, which inflates the
 * layout resource and passes the result to bind, or from calling bind directly on an already
 * inflated view. bind looks up each id in a fixed order under the given root and stops with a
 * NullPointerException naming the first id it cannot find. Only after every lookup succeeds does
 * it call the private constructor, so no instance exists with a missing view. All fields are final
 * and set once, so a binding stays tied to the view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.views.CircleView;
import com.obrevio.views.EditTextStroke;
import com.obrevio.tinyscanfree.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Meets the ViewBinding contract by returning the root view from getRoot. The class is final and
 * its constructor private, so bind is the only way to build one, and every path into bind goes
 * through its checks.
 */
public final class ActivityEditorBinding implements ViewBinding {

    /**
     * Root of the inflated tree, returned by getRoot. bind passes the same cast root object here
     * and to the public parameterRootView, so the two fields always refer to one view.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * bind fills this field from a literal numeric id rather than an R.id constant. The same holds
     * for the other parameter* fields up to parameterActionButton, except parameterRootView, so
     * the id behind one of these fields can only be found by reading bind.
     */
    @NonNull
    public final RelativeLayout parameterTaskView;

    @NonNull
    public final View parameterInvoiceNo;

    @NonNull
    public final ImageView parameterTaskIcon;

    @NonNull
    public final RelativeLayout parameterActionHint;

    /**
     * EditTextStroke is a custom view class. Because bind assigns the generic lookup to a variable
     * of this type, the layout must place this class or a subclass under the id. Any other class
     * fails in bind with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final EditTextStroke parameterNameView;

    /**
     * This field and the other three parameter*Stub fields are ViewStub placeholders. A ViewStub
     * can be inflated only once, and inflating it takes it out of the view hierarchy. Code that
     * inflates one should keep the view that inflate returns rather than going back to this field.
     */
    @NonNull
    public final ViewStub parameterCollaboratorsStub;

    @NonNull
    public final ViewStub parameterReminderStub;

    @NonNull
    public final ViewStub parameterLocationStub;

    @NonNull
    public final ViewStub parameterListStub;

    @NonNull
    public final ImageView parameterThumbView;

    /**
     * Declared as the imagezoom library's ImageViewTouch, so, as with parameterNameView, the
     * layout must put that class under this id. imageZoom is a second, separate view of the same
     * class under a different id.
     */
    @NonNull
    public final ImageViewTouch parameterTaskDetailImage;

    @NonNull
    public final View parameterInfoDivider;

    @NonNull
    public final LinearLayout parameterToolbarRoot;

    @NonNull
    public final RelativeLayout parameterCommentView;

    @NonNull
    public final RelativeLayout parameterVoiceRecordLayout;

    @NonNull
    public final RelativeLayout parameterContentRoot;

    @NonNull
    public final LinearLayout parameterOptionBar;

    @NonNull
    public final View parameterOptionSpacer;

    // The layout's root view, which carries an id of its own
    @NonNull
    public final RelativeLayout parameterRootView;

    @NonNull
    public final RelativeLayout parameterDatePickerMode;

    @NonNull
    public final TextView parameterTitleView;

    @NonNull
    public final View parameterTitleDivider;

    @NonNull
    public final TextView parameterCreateTimeView;

    @NonNull
    public final TextView parameterModifyTimeView;

    @NonNull
    public final TextView parameterProjectHint;

    @NonNull
    public final TextView parameterStatusHint;

    /**
     * Declared as AppCompatImageView rather than ImageView. Since AppCompatImageView extends
     * ImageView, code written against ImageView can still take this field.
     */
    @NonNull
    public final AppCompatImageView parameterAvatarView;

    /**
     * One of two CircleView fields, the other being circleView. Each is found under its own id,
     * and each must be that class in the layout.
     */
    @NonNull
    public final CircleView parameterProjectCircle;

    @NonNull
    public final View parameterProjectOverlay;

    @NonNull
    public final View parameterStatusOverlay;

    @NonNull
    public final View parameterIconMaskt;

    @NonNull
    public final ImageView parameterSealStamp;

    @NonNull
    public final ImageView parameterActionButton;

    /**
     * bind fills this from R.id.text_D, not from an id named after the field, so the id decides
     * which view lands here. Renaming the field changes nothing in the layout.
     */
    @NonNull
    public final ImageView badgeImage;

    /**
     * Filled from R.id.text_x, which is a different id from R.id.text_x_label used for textX.
     * Swapping the two ids in bind would put a TextView where a RelativeLayout is expected and
     * fail with ClassCastException.
     */
    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final EditTextStroke captionEdit;

    /**
     * Filled from R.id.text_B.
     */
    @NonNull
    public final CircleView circleView;

    /**
     * Filled from R.id.text_save.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final View divider;

    /**
     * Filled from R.id.text_back.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageViewTouch imageZoom;

    @NonNull
    public final View keyboardSpacer;

    @NonNull
    public final RelativeLayout panelO;

    @NonNull
    public final RelativeLayout panelQ;

    @NonNull
    public final RelativeLayout panelR;

    @NonNull
    public final RelativeLayout panelU;

    @NonNull
    public final View separatorS;

    @NonNull
    public final View separatorW;

    /**
     * stubA through stubD follow the same rule as the parameter*Stub fields. Each can be inflated
     * once, and after inflating it no longer sits in the hierarchy under its id.
     */
    @NonNull
    public final ViewStub stubA;

    @NonNull
    public final ViewStub stubB;

    @NonNull
    public final ViewStub stubC;

    @NonNull
    public final ViewStub stubD;

    @NonNull
    public final TextView textA;

    /**
     * Filled from R.id.text_x_label, kept apart from R.id.text_x, which feeds bottomLayout.
     */
    @NonNull
    public final TextView textX;

    @NonNull
    public final TextView textY;

    @NonNull
    public final TextView textZ;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View viewD;

    @NonNull
    public final View viewE;

    @NonNull
    public final View viewF;

    /**
     * Stores each view as given, without checks of its own; it relies on bind having already
     * rejected null lookups. Many parameters share a type, such as View, TextView and
     * RelativeLayout. A swapped argument in bind would still compile but would wire the wrong view
     * into a field, so the argument order there must match this list exactly.
     */
    private ActivityEditorBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout parameterTaskView,
            @NonNull View parameterInvoiceNo,
            @NonNull ImageView parameterTaskIcon,
            @NonNull RelativeLayout parameterActionHint,
            @NonNull EditTextStroke parameterNameView,
            @NonNull ViewStub parameterCollaboratorsStub,
            @NonNull ViewStub parameterReminderStub,
            @NonNull ViewStub parameterLocationStub,
            @NonNull ViewStub parameterListStub,
            @NonNull ImageView parameterThumbView,
            @NonNull ImageViewTouch parameterTaskDetailImage,
            @NonNull View parameterInfoDivider,
            @NonNull LinearLayout parameterToolbarRoot,
            @NonNull RelativeLayout parameterCommentView,
            @NonNull RelativeLayout parameterVoiceRecordLayout,
            @NonNull RelativeLayout parameterContentRoot,
            @NonNull LinearLayout parameterOptionBar,
            @NonNull View parameterOptionSpacer,
            @NonNull RelativeLayout parameterRootView,
            @NonNull RelativeLayout parameterDatePickerMode,
            @NonNull TextView parameterTitleView,
            @NonNull View parameterTitleDivider,
            @NonNull TextView parameterCreateTimeView,
            @NonNull TextView parameterModifyTimeView,
            @NonNull TextView parameterProjectHint,
            @NonNull TextView parameterStatusHint,
            @NonNull AppCompatImageView parameterAvatarView,
            @NonNull CircleView parameterProjectCircle,
            @NonNull View parameterProjectOverlay,
            @NonNull View parameterStatusOverlay,
            @NonNull View parameterIconMaskt,
            @NonNull ImageView parameterSealStamp,
            @NonNull ImageView parameterActionButton,
            @NonNull ImageView badgeImage,
            @NonNull RelativeLayout bottomLayout,
            @NonNull EditTextStroke captionEdit,
            @NonNull CircleView circleView,
            @NonNull RelativeLayout contentLayout,
            @NonNull View divider,
            @NonNull ImageView imageView,
            @NonNull ImageViewTouch imageZoom,
            @NonNull View keyboardSpacer,
            @NonNull RelativeLayout panelO,
            @NonNull RelativeLayout panelQ,
            @NonNull RelativeLayout panelR,
            @NonNull RelativeLayout panelU,
            @NonNull View separatorS,
            @NonNull View separatorW,
            @NonNull ViewStub stubA,
            @NonNull ViewStub stubB,
            @NonNull ViewStub stubC,
            @NonNull ViewStub stubD,
            @NonNull TextView textA,
            @NonNull TextView textX,
            @NonNull TextView textY,
            @NonNull TextView textZ,
            @NonNull TextView titleText,
            @NonNull View viewD,
            @NonNull View viewE,
            @NonNull View viewF) {
        // Each final field is written only here, once, so a binding never changes which view a
        // field points to.
        this.rootLayout = rootLayout;
        this.parameterTaskView = parameterTaskView;
        this.parameterInvoiceNo = parameterInvoiceNo;
        this.parameterTaskIcon = parameterTaskIcon;
        this.parameterActionHint = parameterActionHint;
        this.parameterNameView = parameterNameView;
        this.parameterCollaboratorsStub = parameterCollaboratorsStub;
        this.parameterReminderStub = parameterReminderStub;
        this.parameterLocationStub = parameterLocationStub;
        this.parameterListStub = parameterListStub;
        this.parameterThumbView = parameterThumbView;
        this.parameterTaskDetailImage = parameterTaskDetailImage;
        this.parameterInfoDivider = parameterInfoDivider;
        this.parameterToolbarRoot = parameterToolbarRoot;
        this.parameterCommentView = parameterCommentView;
        this.parameterVoiceRecordLayout = parameterVoiceRecordLayout;
        this.parameterContentRoot = parameterContentRoot;
        this.parameterOptionBar = parameterOptionBar;
        this.parameterOptionSpacer = parameterOptionSpacer;
        this.parameterRootView = parameterRootView;
        this.parameterDatePickerMode = parameterDatePickerMode;
        this.parameterTitleView = parameterTitleView;
        this.parameterTitleDivider = parameterTitleDivider;
        this.parameterCreateTimeView = parameterCreateTimeView;
        this.parameterModifyTimeView = parameterModifyTimeView;
        this.parameterProjectHint = parameterProjectHint;
        this.parameterStatusHint = parameterStatusHint;
        this.parameterAvatarView = parameterAvatarView;
        this.parameterProjectCircle = parameterProjectCircle;
        this.parameterProjectOverlay = parameterProjectOverlay;
        this.parameterStatusOverlay = parameterStatusOverlay;
        this.parameterIconMaskt = parameterIconMaskt;
        this.parameterSealStamp = parameterSealStamp;
        this.parameterActionButton = parameterActionButton;
        this.badgeImage = badgeImage;
        this.bottomLayout = bottomLayout;
        this.captionEdit = captionEdit;
        this.circleView = circleView;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.imageView = imageView;
        this.imageZoom = imageZoom;
        this.keyboardSpacer = keyboardSpacer;
        this.panelO = panelO;
        this.panelQ = panelQ;
        this.panelR = panelR;
        this.panelU = panelU;
        this.separatorS = separatorS;
        this.separatorW = separatorW;
        this.stubA = stubA;
        this.stubB = stubB;
        this.stubC = stubC;
        this.stubD = stubD;
        this.textA = textA;
        this.textX = textX;
        this.textY = textY;
        this.textZ = textZ;
        this.titleText = titleText;
        this.viewD = viewD;
        this.viewE = viewE;
        this.viewF = viewF;
    }

    /**
     * Returns the view that bind received. parameterRootView holds the same object, so either
     * reference reaches the top of the tree.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Shortcut for inflating with no parent and without attaching. With a null parent,
     * LayoutInflater creates no layout params for the root, and the caller must add getRoot() to a
     * container itself.
     */
    @NonNull
    public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, adds the root to parent only when attachToParent is true, and then
     * hands the root to bind, so a layout missing a required id fails here. If attachToParent is
     * true while parent is null, parent.addView throws a NullPointerException.
     */
    @NonNull
    public static ActivityEditorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the return value the inflated root while still letting parent supply
        // layout params. With true, LayoutInflater would return parent instead, and bind would
        // search the wrong view.
        View root = inflater.inflate(2131492897, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated root whether or not it was attached, so attaching does
        // not change which views are found.
        return bind(root);
    }

    /**
     * Checks the ids one after another and throws at the first one missing, so when several views
     * are missing only the earliest in this order is reported. Each typed local relies on
     * findChildViewById's generic return type. A view that is present under an id but of another
     * class therefore fails with ClassCastException at the assignment instead of with the
     * missing-view message.
     */
    @NonNull
    public static ActivityEditorBinding bind(@NonNull View view) {
        // viewId is reused for every lookup so that each throw can pass the id that just failed to
        // missingId. It must be reassigned before every lookup, or a failure would report the
        // previous id.
        int viewId = 2131296535;
        // If no view below the root carries this id, the result is null. The check then throws,
        // and none of the later ids are looked up.
        RelativeLayout parameterTaskView = ViewBindings.findChildViewById(view, viewId);
        if (parameterTaskView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131296536;
        View parameterInvoiceNo = ViewBindings.findChildViewById(view, viewId);
        if (parameterInvoiceNo == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131296563;
        ImageView parameterTaskIcon = ViewBindings.findChildViewById(view, viewId);
        if (parameterTaskIcon == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131296993;
        RelativeLayout parameterActionHint = ViewBindings.findChildViewById(view, viewId);
        if (parameterActionHint == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297103;
        EditTextStroke parameterNameView = ViewBindings.findChildViewById(view, viewId);
        if (parameterNameView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        // The stub is found only while it is still in place. A ViewStub that has already been
        // inflated has left its parent, so running bind on such a tree throws here for its id.
        viewId = 2131297218;
        ViewStub parameterCollaboratorsStub = ViewBindings.findChildViewById(view, viewId);
        if (parameterCollaboratorsStub == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297219;
        ViewStub parameterReminderStub = ViewBindings.findChildViewById(view, viewId);
        if (parameterReminderStub == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297220;
        ViewStub parameterLocationStub = ViewBindings.findChildViewById(view, viewId);
        if (parameterLocationStub == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297221;
        ViewStub parameterListStub = ViewBindings.findChildViewById(view, viewId);
        if (parameterListStub == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297420;
        ImageView parameterThumbView = ViewBindings.findChildViewById(view, viewId);
        if (parameterThumbView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297421;
        ImageViewTouch parameterTaskDetailImage = ViewBindings.findChildViewById(view, viewId);
        if (parameterTaskDetailImage == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131297464;
        View parameterInfoDivider = ViewBindings.findChildViewById(view, viewId);
        if (parameterInfoDivider == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298244;
        LinearLayout parameterToolbarRoot = ViewBindings.findChildViewById(view, viewId);
        if (parameterToolbarRoot == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298245;
        RelativeLayout parameterCommentView = ViewBindings.findChildViewById(view, viewId);
        if (parameterCommentView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298250;
        RelativeLayout parameterVoiceRecordLayout = ViewBindings.findChildViewById(view, viewId);
        if (parameterVoiceRecordLayout == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298251;
        RelativeLayout parameterContentRoot = ViewBindings.findChildViewById(view, viewId);
        if (parameterContentRoot == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298254;
        LinearLayout parameterOptionBar = ViewBindings.findChildViewById(view, viewId);
        if (parameterOptionBar == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298255;
        View parameterOptionSpacer = ViewBindings.findChildViewById(view, viewId);
        if (parameterOptionSpacer == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        // The root itself is cast, not looked up, so it must be a RelativeLayout or a subclass.
        // Any other root class throws ClassCastException here, only after the earlier lookups have
        // already succeeded.
        RelativeLayout parameterRootView = (RelativeLayout) view;

        viewId = 2131298300;
        RelativeLayout parameterDatePickerMode = ViewBindings.findChildViewById(view, viewId);
        if (parameterDatePickerMode == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298309;
        TextView parameterTitleView = ViewBindings.findChildViewById(view, viewId);
        if (parameterTitleView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298630;
        View parameterTitleDivider = ViewBindings.findChildViewById(view, viewId);
        if (parameterTitleDivider == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298827;
        TextView parameterCreateTimeView = ViewBindings.findChildViewById(view, viewId);
        if (parameterCreateTimeView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298907;
        TextView parameterModifyTimeView = ViewBindings.findChildViewById(view, viewId);
        if (parameterModifyTimeView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298933;
        TextView parameterProjectHint = ViewBindings.findChildViewById(view, viewId);
        if (parameterProjectHint == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298934;
        TextView parameterStatusHint = ViewBindings.findChildViewById(view, viewId);
        if (parameterStatusHint == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131298935;
        AppCompatImageView parameterAvatarView = ViewBindings.findChildViewById(view, viewId);
        if (parameterAvatarView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131299051;
        CircleView parameterProjectCircle = ViewBindings.findChildViewById(view, viewId);
        if (parameterProjectCircle == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131299053;
        View parameterProjectOverlay = ViewBindings.findChildViewById(view, viewId);
        if (parameterProjectOverlay == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131299055;
        View parameterStatusOverlay = ViewBindings.findChildViewById(view, viewId);
        if (parameterStatusOverlay == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131299057;
        View parameterIconMaskt = ViewBindings.findChildViewById(view, viewId);
        if (parameterIconMaskt == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131299074;
        ImageView parameterSealStamp = ViewBindings.findChildViewById(view, viewId);
        if (parameterSealStamp == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = 2131299073;
        ImageView parameterActionButton = ViewBindings.findChildViewById(view, viewId);
        if (parameterActionButton == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        // From here on the ids come from R.id constants. For several of them the id name differs
        // from the field name: text_D feeds badgeImage, text_save feeds contentLayout and
        // text_back feeds imageView.
        viewId = R.id.text_D;
        ImageView badgeImage = ViewBindings.findChildViewById(view, viewId);
        if (badgeImage == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.text_x;
        RelativeLayout bottomLayout = ViewBindings.findChildViewById(view, viewId);
        if (bottomLayout == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.caption_edit;
        EditTextStroke captionEdit = ViewBindings.findChildViewById(view, viewId);
        if (captionEdit == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.text_B;
        CircleView circleView = ViewBindings.findChildViewById(view, viewId);
        if (circleView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.text_save;
        RelativeLayout contentLayout = ViewBindings.findChildViewById(view, viewId);
        if (contentLayout == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.divider;
        View divider = ViewBindings.findChildViewById(view, viewId);
        if (divider == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.text_back;
        ImageView imageView = ViewBindings.findChildViewById(view, viewId);
        if (imageView == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.image_zoom;
        ImageViewTouch imageZoom = ViewBindings.findChildViewById(view, viewId);
        if (imageZoom == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.keyboard_spacer;
        View keyboardSpacer = ViewBindings.findChildViewById(view, viewId);
        if (keyboardSpacer == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.panel_o;
        RelativeLayout panelO = ViewBindings.findChildViewById(view, viewId);
        if (panelO == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.panel_q;
        RelativeLayout panelQ = ViewBindings.findChildViewById(view, viewId);
        if (panelQ == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.panel_r;
        RelativeLayout panelR = ViewBindings.findChildViewById(view, viewId);
        if (panelR == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.panel_u;
        RelativeLayout panelU = ViewBindings.findChildViewById(view, viewId);
        if (panelU == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.separator_s;
        View separatorS = ViewBindings.findChildViewById(view, viewId);
        if (separatorS == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.separator_w;
        View separatorW = ViewBindings.findChildViewById(view, viewId);
        if (separatorW == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        // Same timing rule as the parameter*Stub lookups: this succeeds only if the stub has not
        // yet been inflated.
        viewId = R.id.stub_a;
        ViewStub stubA = ViewBindings.findChildViewById(view, viewId);
        if (stubA == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.stub_b;
        ViewStub stubB = ViewBindings.findChildViewById(view, viewId);
        if (stubB == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.stub_c;
        ViewStub stubC = ViewBindings.findChildViewById(view, viewId);
        if (stubC == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.stub_d;
        ViewStub stubD = ViewBindings.findChildViewById(view, viewId);
        if (stubD == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.text_A;
        TextView textA = ViewBindings.findChildViewById(view, viewId);
        if (textA == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.text_x_label;
        TextView textX = ViewBindings.findChildViewById(view, viewId);
        if (textX == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.text_y;
        TextView textY = ViewBindings.findChildViewById(view, viewId);
        if (textY == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.text_z;
        TextView textZ = ViewBindings.findChildViewById(view, viewId);
        if (textZ == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.title_text;
        TextView titleText = ViewBindings.findChildViewById(view, viewId);
        if (titleText == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.view_d;
        View viewD = ViewBindings.findChildViewById(view, viewId);
        if (viewD == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.view_e;
        View viewE = ViewBindings.findChildViewById(view, viewId);
        if (viewE == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        viewId = R.id.view_f;
        View viewF = ViewBindings.findChildViewById(view, viewId);
        if (viewF == null) {
            throw new NullPointerException(missingId(view, viewId));
        }

        // parameterRootView is passed twice. The first argument becomes the private rootLayout,
        // and the twentieth fills the public field of the same name.
        return new ActivityEditorBinding(
                parameterRootView,
                parameterTaskView,
                parameterInvoiceNo,
                parameterTaskIcon,
                parameterActionHint,
                parameterNameView,
                parameterCollaboratorsStub,
                parameterReminderStub,
                parameterLocationStub,
                parameterListStub,
                parameterThumbView,
                parameterTaskDetailImage,
                parameterInfoDivider,
                parameterToolbarRoot,
                parameterCommentView,
                parameterVoiceRecordLayout,
                parameterContentRoot,
                parameterOptionBar,
                parameterOptionSpacer,
                parameterRootView,
                parameterDatePickerMode,
                parameterTitleView,
                parameterTitleDivider,
                parameterCreateTimeView,
                parameterModifyTimeView,
                parameterProjectHint,
                parameterStatusHint,
                parameterAvatarView,
                parameterProjectCircle,
                parameterProjectOverlay,
                parameterStatusOverlay,
                parameterIconMaskt,
                parameterSealStamp,
                parameterActionButton,
                badgeImage,
                bottomLayout,
                captionEdit,
                circleView,
                contentLayout,
                divider,
                imageView,
                imageZoom,
                keyboardSpacer,
                panelO,
                panelQ,
                panelR,
                panelU,
                separatorS,
                separatorW,
                stubA,
                stubB,
                stubC,
                stubD,
                textA,
                textX,
                textY,
                textZ,
                titleText,
                viewD,
                viewE,
                viewF);
    }

    /**
     * Builds the error text from the id's full resource name. For R.id.divider, for example, the
     * message ends in id/divider. If the id is unknown to the view's resources, getResourceName
     * throws Resources.NotFoundException, and that exception takes the place of the intended
     * NullPointerException.
     */
    private static String missingId(View view, int viewId) {
        return "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId));
    }
}
