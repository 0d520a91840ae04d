/*
 * Switches the camera view's frame handler on or off.
 */
package cameraview

import io.gallero.sdk.ui.view.check.CheckCameraView

fun CheckCameraView.toggleFrameHandler(enabled: Boolean) {
    frameHandler.enabled = enabled
}
