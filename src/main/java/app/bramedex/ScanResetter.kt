package app.bramedex

import app.savedstate.ScanBackEvent

/**
 * Sends [ScanBackEvent] to the view model's event buffer.
 */
class ScanResetter(val viewModel: HealthCardViewModel) {

    /**
     * Launched in viewModelScope by the variant 0 click on the camera view.
     */
    suspend fun run() {
        viewModel.channel.send(ScanBackEvent)
    }
}
