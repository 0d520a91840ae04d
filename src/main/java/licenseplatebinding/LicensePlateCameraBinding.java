/*
 * Inflates the licence plate camera layout and resolves its camera, finder overlay, top bar
 * controls and permission view into public final fields. inflate builds the tree, attaches it only
 * when asked, and passes the root to the private constructor.
 */
package licenseplatebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.quarinix.scanner.R;

import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import permissionbinding.CameraPermissionBinding;

/**
 * View binding of the licence plate camera view (layout license_plate_camera_view): the camera,
 * its finder overlay, the top bar with cancel and flash, and the permission view.
 */
public final class LicensePlateCameraBinding {
    public final FrameLayout root;
    public final GalleroCameraContainerView galleroCameraView;
    public final FinderOverlayView finderOverlay;
    public final Toolbar cameraTopToolbar;
    public final CancelView cancelView;
    public final CheckableFrameLayout flashButton;
    public final CheckableImageButton flashIcon;
    public final CameraPermissionBinding cameraPermissionView;

    private LicensePlateCameraBinding(View view) {
        root = (FrameLayout) view;
        galleroCameraView = view.findViewById(R.id.gallero_camera_view);
        // Several fields are named apart from their ids: finderOverlay reads finder_view and
        // flashButton reads flash_toggle_container, so search by id when editing the layout.
        finderOverlay = view.findViewById(R.id.finder_view);
        cameraTopToolbar = view.findViewById(R.id.camera_top_toolbar);
        cancelView = view.findViewById(R.id.cancel_view);
        flashButton = view.findViewById(R.id.flash_toggle_container);
        // flashIcon is looked up separately from its container, so the icon and the tap target can
        // be changed on their own.
        flashIcon = view.findViewById(R.id.flash_icon);
        cameraPermissionView = CameraPermissionBinding.bind(view.findViewById(R.id.camera_permission_view));
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static LicensePlateCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params here without attaching; attachToParent true with a null
        // parent throws at addView.
        View view = inflater.inflate(R.layout.license_plate_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new LicensePlateCameraBinding(view);
    }
}
