package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.camera4.CameraPreviewMode
import camerabase.FinderView

/**
 * The finder overlay laid over a camera preview: the finder area is the view less its overlay
 * paddings; the camera view tells it the size and mode of the preview beneath.
 */
open class FinderOverlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), FinderView {
    override var overlayLeftPadding: Int = 0
    override var overlayTopPadding: Int = 0
    override var overlayRightPadding: Int = 0
    override var overlayBottomPadding: Int = 0

    var previewWidth: Int = 0
        private set
    var previewHeight: Int = 0
        private set
    var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
        private set

    override fun updatePreviewSize(width: Int, height: Int, previewMode: CameraPreviewMode) {
        previewWidth = width
        previewHeight = height
        this.previewMode = previewMode
    }
}
