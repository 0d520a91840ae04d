/*
 * Must run in a coroutine; sends ScanFrontEvent into the view model's scanBuffer.
 */
package app.genericdocument.ui

import app.savedstate.ScanFrontEvent

class ScanFrontEffect(private val viewModel: GenericDocumentCameraViewModel) {

    suspend fun run() {
        viewModel.scanBuffer.send(ScanFrontEvent)
    }
}
