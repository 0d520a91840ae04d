package startup

import com.quarinix.scanner.ScannerActivity

import kotlinx.coroutines.CoroutineScope

import navigation.AppNavigator

/**
 * Forwards every navigation event of the activity to the navigator; never completes normally.
 */
class ScannerEventLauncher(
    private val activity: ScannerActivity,
    private val navigator: AppNavigator) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Events are handled one at a time. The next event is not collected until navigate returns
        // for the previous one.
        activity.navigationEvents.collect(DispatchingCollector(navigator, 0))
    }
}
