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

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Typed holder for the editor layout: 33 public view fields, all non-null once bind returns.
 * getRoot() and parameterRootView return the same RelativeLayout instance.
 */
public final class ActivityEditorBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout parameterTaskView;

    @NonNull
    public final View parameterInvoiceNo;

    @NonNull
    public final ImageView parameterTaskIcon;

    @NonNull
    public final RelativeLayout parameterActionHint;

    @NonNull
    public final EditTextStroke parameterNameView;

    /**
     * The four ViewStub fields keep pointing at the stubs. Once a stub is inflated it is replaced
     * in its parent by the inflated view, so callers must keep the view that inflate() returns.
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

    @NonNull
    public final AppCompatImageView parameterAvatarView;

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
     * Arguments follow field declaration order. bind passes the same view as both rootLayout and
     * parameterRootView.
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
            @NonNull ImageView parameterActionButton) {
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
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Convenience overload: no parent, so no parent layout params and no attaching.
     */
    @NonNull
    public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout params. Adding the
        // view below keeps the returned view the layout root instead of the parent.
        View root = inflater.inflate(2131492897, parent, false);
        // parent is @Nullable, but it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every id is searched among the descendants of view, not view itself. A lookup that finds a
     * view of another type throws ClassCastException at the assignment, because the generic result
     * is cast there. A missing view throws NullPointerException, and the checks run in this order,
     * so only the first missing id is reported.
     */
    @NonNull
    public static ActivityEditorBinding bind(@NonNull View view) {
        // viewId is reassigned before each lookup so that the throw reports exactly the id just
        // searched.
        int viewId = 2131296535;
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

        // These four lookups expect the stubs themselves. The fields are typed ViewStub, so a
        // different view found at any of these ids throws ClassCastException here.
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

        // The root is not looked up: findChildViewById skips the view it is given, so the root can
        // only be bound by this cast. It throws ClassCastException unless view is a
        // RelativeLayout.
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

        // These two ids are not checked in ascending order. That only decides which one is
        // reported if both are missing.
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

        // parameterRootView appears twice: first as rootLayout behind getRoot(), then as the
        // public field of the same name.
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
                parameterActionButton);
    }

    /**
     * Builds the failure message from the resource name. getResourceName throws
     * Resources.NotFoundException for an id unknown to view's resources, and that exception then
     * replaces the NullPointerException.
     */
    private static String missingId(View view, int viewId) {
        return "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId));
    }
}
