/*
 * Gives typed access to the views of the camera_controls layout. Either inflate overload builds
 * the view tree and passes it to bind. bind finds each required child by ID in a fixed order,
 * casts it to its field type and constructs the binding, or throws naming the first ID it could
 * not find. The binding holds only references to existing views. The root RelativeLayout fills two
 * roles: getRoot returns it, and it is also the bottomBar field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevio.views.ShutterButton;

import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

public final class CameraControlsBinding implements ViewBinding {
    /**
     * Root of the bound tree, and the same object as bottomBar, because bind passes the root for
     * both constructor parameters.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final ImageView thumbnailPreview;
    @NonNull
    public final ShutterButton shutterButton;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView flashButton;
    @NonNull
    public final ImageView switchCameraButton;
    @NonNull
    public final RelativeLayout galleryButton;
    @NonNull
    public final RelativeLayout filterButton;
    @NonNull
    public final RelativeLayout timerButton;
    @NonNull
    public final RelativeLayout modeButton;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final TextView hintText;

    /**
     * Private, so instances come only from bind, which has already null-checked every looked-up
     * child before calling it.
     */
    private CameraControlsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout topBar,
            @NonNull ImageView thumbnailPreview, @NonNull ShutterButton shutterButton,
            @NonNull TextView countText, @NonNull ImageView flashButton,
            @NonNull ImageView switchCameraButton, @NonNull RelativeLayout galleryButton,
            @NonNull RelativeLayout filterButton, @NonNull RelativeLayout timerButton,
            @NonNull RelativeLayout modeButton, @NonNull RelativeLayout bottomBar,
            @NonNull TextView hintText) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.thumbnailPreview = thumbnailPreview;
        this.shutterButton = shutterButton;
        this.countText = countText;
        this.flashButton = flashButton;
        this.switchCameraButton = switchCameraButton;
        this.galleryButton = galleryButton;
        this.filterButton = filterButton;
        this.timerButton = timerButton;
        this.modeButton = modeButton;
        this.bottomBar = bottomBar;
        this.hintText = hintText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * to nothing.
     */
    @NonNull
    public static CameraControlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, because addView is called on it.
     */
    @NonNull
    public static CameraControlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToRoot false, so the returned view is the
        // layout root rather than the parent. A given parent only supplies the root's layout
        // params here, and the attaching is done separately by addView.
        View root = inflater.inflate(R.layout.camera_controls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraControlsBinding bind(@NonNull View rootView) {
        // Each lookup first stores its ID here, so after a break this names the view that was
        // missing. It is declared outside the labelled block so the code after the block can still
        // read it.
        int id;
        // A failed lookup breaks out of this block, skipping every later lookup and the return.
        // For example, if shutter_button is absent, top_bar and thumbnail_preview have already
        // been found and id equals R.id.shutter_button. The exception then names only that ID,
        // even if later views are missing too.
        missingId: {
            id = R.id.top_bar;
            // Each cast assumes the layout declares the ID on a view of the matching class; a view
            // of another class throws ClassCastException here instead of the missing-view
            // exception.
            RelativeLayout topBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.thumbnail_preview;
            ImageView thumbnailPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnailPreview == null) {
                break missingId;
            }

            id = R.id.shutter_button;
            ShutterButton shutterButton = (ShutterButton) ViewBindings.findChildViewById(rootView, id);
            if (shutterButton == null) {
                break missingId;
            }

            id = R.id.count_text;
            TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.flash_button;
            ImageView flashButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (flashButton == null) {
                break missingId;
            }

            id = R.id.switch_camera_button;
            ImageView switchCameraButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (switchCameraButton == null) {
                break missingId;
            }

            id = R.id.gallery_button;
            RelativeLayout galleryButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (galleryButton == null) {
                break missingId;
            }

            id = R.id.filter_button;
            RelativeLayout filterButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.timer_button;
            RelativeLayout timerButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (timerButton == null) {
                break missingId;
            }

            id = R.id.mode_button;
            RelativeLayout modeButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (modeButton == null) {
                break missingId;
            }

            // The root view itself doubles as the bottom bar
            RelativeLayout bottomBar = (RelativeLayout) rootView;

            // bottomBar needed no null check because it is the root itself, cast rather than
            // looked up; hintText is the last required child.
            id = R.id.hintText;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // bottomBar is passed twice, first as rootView and again as the bottomBar field, so
            // getRoot() and bottomBar refer to one view.
            return new CameraControlsBinding(
                    bottomBar, topBar, thumbnailPreview,
                    shutterButton, countText, flashButton, switchCameraButton,
                    galleryButton, filterButton, timerButton, modeButton,
                    bottomBar, hintText);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
