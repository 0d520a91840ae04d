/*
 * While the lifecycle is resumed, turns a stored one-shot flag into a signal on the shared flow of
 * StorageEvents.
 */
package app.consent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.consent.ReviewPrefs.showReviewOnOpenKey
import app.support.invokeOrDefault
import app.support.sendValue
import kotlinx.coroutines.launch

class LifecycleFlagCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val collector: StorageEvents,
) {

    suspend fun run() {
        // The block runs again each time the owner reaches RESUMED and is cancelled when it drops
        // below, so run only returns once the lifecycle is destroyed.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            val showReviewOnOpen =
                collector.dataStore.invokeOrDefault(showReviewOnOpenKey, false)
            if (showReviewOnOpen) {
                // Emitting in the separate events scope keeps the emission alive if this block is
                // cancelled; with no subscribers, the signal is dropped while the flag is still
                // cleared.
                collector.events.launch { collector.signals.emit(Unit) }
                // The flag is one-shot: clear it once the signal has been sent.
                collector.dataStore.sendValue(showReviewOnOpenKey, false)
            }
        }
    }
}
