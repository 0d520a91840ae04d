/*
 * Inflates the check camera layout, attaches it to parent on request, and resolves each child view
 * once in the private constructor. Callers can only reach a binding through inflate.
 */
package checkbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import permissionbinding.CameraPermissionBinding;

/**
 * View binding of the check camera view (layout check_camera_view): the camera, its finder, the top
 * bar with cancel and flash, the user guidance text, the progress bar and the permission view.
 */
public final class CheckViewBinding {
    public final FrameLayout root;
    public final GalleroCameraXView galleroCameraView;
    public final FinderOverlayView finderOverlay;
    public final Toolbar cameraTopToolbar;
    public final CancelView cancelView;
    public final CheckableImageButton flashButton;
    public final TextView hintTextView;
    public final ProgressBar progressBar;
    public final CameraPermissionBinding cameraPermissionView;

    /**
     * Each findViewById result is cast to its field's type, so an id on another view class throws
     * ClassCastException. A missing id leaves that field null.
     */
    private CheckViewBinding(View view) {
        root = (FrameLayout) view;
        galleroCameraView = view.findViewById(R.id.gallero_camera_view);
        finderOverlay = view.findViewById(R.id.finder_view);
        cameraTopToolbar = view.findViewById(R.id.camera_top_toolbar);
        cancelView = view.findViewById(R.id.cancel_view);
        // The flash toggle is found under the flash_icon id, and the guidance text below under
        // user_guidance.
        flashButton = view.findViewById(R.id.flash_icon);
        hintTextView = view.findViewById(R.id.user_guidance);
        progressBar = view.findViewById(R.id.progress_bar);
        // The permission screen is an included layout with its own binding, bound over the view
        // with that id.
        cameraPermissionView = CameraPermissionBinding.bind(view.findViewById(R.id.camera_permission_view));
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static CheckViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout's root, then added
        // by hand below; parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.check_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new CheckViewBinding(view);
    }
}
