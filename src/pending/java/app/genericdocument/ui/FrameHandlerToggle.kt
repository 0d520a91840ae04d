/*
 * Keeps the frame handler enabled only while the torch is off; with no handler, nothing happens.
 */
package app.genericdocument.ui

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

class FrameHandlerToggle(private val view: GenericDocumentCameraView) {

    fun toggle(isTorchOn: Boolean) {
        view.frameHandler?.let { handler -> handler.enabled = !isTorchOn }
    }
}
