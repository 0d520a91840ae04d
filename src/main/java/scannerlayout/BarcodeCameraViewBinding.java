package scannerlayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import permissionbinding.CameraPermissionBinding;

/** View binding of the barcode camera view (layout gallero_barcode_camera_view). */
public final class BarcodeCameraViewBinding {
    public final ConstraintLayout root;
    public final BarcodeScannerView scannerView;
    public final CameraPermissionBinding cameraPermissionView;
    public final Toolbar cameraTopToolbar;
    public final CancelView cancelView;
    public final CheckableFrameLayout frameLayout;
    public final CheckableImageButton flashIcon;

    public BarcodeCameraViewBinding(ConstraintLayout root, BarcodeScannerView scannerView,
            CameraPermissionBinding cameraPermissionView, Toolbar cameraTopToolbar, CancelView cancelView,
            CheckableFrameLayout frameLayout, CheckableImageButton flashIcon) {
        this.root = root;
        this.scannerView = scannerView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelView = cancelView;
        this.frameLayout = frameLayout;
        this.flashIcon = flashIcon;
    }
}
