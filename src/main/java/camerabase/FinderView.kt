package camerabase

import app.camera4.CameraPreviewMode

/**
 * The finder overlay a camera view looks up next to itself: the paddings around the finder area
 * and the preview size it is laid over.
 */
interface FinderView {
    val overlayLeftPadding: Int
    val overlayTopPadding: Int
    val overlayRightPadding: Int
    val overlayBottomPadding: Int

    fun updatePreviewSize(width: Int, height: Int, previewMode: CameraPreviewMode)
}
