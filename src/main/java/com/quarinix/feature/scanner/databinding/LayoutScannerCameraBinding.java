package com.quarinix.feature.scanner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import io.gallero.sdk.ui.camera.GalleroCameraXView;

/**
 * View binding of the scanner screen's camera (layout layout_scanner_camera), as
 * app.geometry.CameraBindingInflater builds it.
 */
public final class LayoutScannerCameraBinding {
    public final FrameLayout rootView;
    public final GalleroCameraXView cameraView;

    public LayoutScannerCameraBinding(FrameLayout rootView, GalleroCameraXView cameraView) {
        this.rootView = rootView;
        this.cameraView = cameraView;
    }

    public View getRoot() {
        return rootView;
    }
}
