/*
 * Coroutine body, launched by the click listener, that sends ScanBackEvent into the license plate
 * view model's pipeline.
 */
package licenseplate

import app.savedstate.ScanBackEvent
import kotlinx.coroutines.CoroutineScope

internal class ScanTriggerCoroutine(
    private val viewModel: LicensePlateViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.pipeline.send(ScanBackEvent)
    }
}
