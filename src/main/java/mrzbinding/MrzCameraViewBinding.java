/*
 * Resolves the MRZ camera view's children from an already inflated view into public final fields.
 * bind only wraps: it neither inflates nor attaches, so the caller owns the view tree.
 */
package mrzbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.view.widget.CancelView;
import permissionbinding.CameraPermissionBinding;

/**
 * View binding of the MRZ camera view (layout sbsdk_mrz_camera_view): the camera, its finder
 * overlay, the top bar with cancel and flash, and the permission view.
 */
public final class MrzCameraViewBinding {
    public final FrameLayout root;
    public final GalleroCameraXView galleroCameraView;
    public final FinderOverlayView finderOverlay;
    public final Toolbar cameraTopToolbar;
    public final CancelView btnCancel;
    public final CheckableFrameLayout btnFlash;
    public final CameraPermissionBinding cameraPermissionView;

    private MrzCameraViewBinding(View view) {
        // The view handed to bind must be the layout's FrameLayout root, or this cast throws
        // ClassCastException.
        root = (FrameLayout) view;
        galleroCameraView = view.findViewById(R.id.gallero_camera_view);
        finderOverlay = view.findViewById(R.id.finder_view);
        cameraTopToolbar = view.findViewById(R.id.camera_top_toolbar);
        // btnCancel and btnFlash read the ids cancel_view and flash_toggle_container, the same ids
        // the licence plate binding uses.
        btnCancel = view.findViewById(R.id.cancel_view);
        btnFlash = view.findViewById(R.id.flash_toggle_container);
        cameraPermissionView = CameraPermissionBinding.bind(view.findViewById(R.id.camera_permission_view));
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static MrzCameraViewBinding bind(View view) {
        return new MrzCameraViewBinding(view);
    }
}
