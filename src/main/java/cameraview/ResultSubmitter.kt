/*
 * Cancelling a scan sends ScanBackEvent on the view model's event channel.
 */
package cameraview

import app.savedstate.ScanBackEvent

internal suspend fun CheckScanViewModel.submitResult() {
    eventChannel.send(ScanBackEvent)
}
