// The scanner camera layout's view binding (layout_scanner_camera), which the first commit holds
// as app.camera.view.CameraViewHolder.
package com.quarinix.feature.scanner.databinding

typealias LayoutScannerCameraBinding = app.camera.view.CameraViewHolder
