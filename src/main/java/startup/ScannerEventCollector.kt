package startup

import com.quarinix.scanner.ScannerActivity

import kotlinx.coroutines.CoroutineScope

import app.events.Event as NavigationEvent

/**
 * Emits a single navigation event into the activity's event flow.
 */
class ScannerEventCollector(
    val activity: ScannerActivity,
    val event: NavigationEvent) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The launched coroutine ends once this single emit returns.
        activity.navigationEvents.emit(event)
    }
}
