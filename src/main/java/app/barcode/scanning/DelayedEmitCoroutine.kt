package app.barcode.scanning

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

// Wait the retry delay, then send the reset action.
class DelayedEmitCoroutine(
    private val viewModel: BarcodeScanningViewModel,
) {
    suspend fun run() {
        // retryCount is taken as seconds: 3 waits 3000 ms, and 0 sends at once.
        delay(TimeUnit.MILLISECONDS.convert(viewModel.retryCount.toLong(), TimeUnit.SECONDS))
        viewModel.eventChannel.send(ResetAction.INSTANCE)
    }
}
