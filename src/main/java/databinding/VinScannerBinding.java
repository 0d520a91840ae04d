/*
 * Wraps an already inflated VIN camera view: bind hands the view to the private constructor, which
 * looks up the camera, finder overlay, toolbar, cancel and flash by id and binds the nested
 * permission view through CameraPermissionBinding. Nothing here inflates, so the caller handles
 * both inflating and attaching.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import permissionbinding.CameraPermissionBinding;

/**
 * View binding of the VIN scanner's camera view (layout gallero_sdk_torlarix_fragment): the
 * camera, its finder overlay, the top bar with cancel and flash, and the permission view.
 */
public final class VinScannerBinding {
    public final FrameLayout root;
    public final GalleroCameraXView galleroCameraView;
    public final FinderOverlayView finderOverlay;
    public final Toolbar cameraTopToolbar;
    public final CancelView cancelView;
    public final CheckableImageButton flashButton;
    public final CameraPermissionBinding cameraPermissionView;

    private VinScannerBinding(View view) {
        // The view passed to bind must be the FrameLayout root of that layout, or this cast
        // throws.
        root = (FrameLayout) view;
        galleroCameraView = view.findViewById(R.id.gallero_camera_view);
        finderOverlay = view.findViewById(R.id.finder_view);
        cameraTopToolbar = view.findViewById(R.id.camera_top_toolbar);
        cancelView = view.findViewById(R.id.cancel_view);
        flashButton = view.findViewById(R.id.flash_button);
        // The permission view's children are reached through this nested binding, not through
        // fields of this class.
        cameraPermissionView = CameraPermissionBinding.bind(view.findViewById(R.id.camera_permission_view));
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static VinScannerBinding bind(View view) {
        return new VinScannerBinding(view);
    }
}
