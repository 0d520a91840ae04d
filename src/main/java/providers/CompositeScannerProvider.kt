/*
 * Builds the check scanning screen's view model for a dependency container: get resolves each of
 * the four held providers and casts the result to the constructor parameter it fills, in order.
 */
package providers

import app.di5.Provider
import cache.ResultHandleFactory
import cameraview.CheckScanViewModel
import check.CheckRecognizerCallback
import io.gallero.sdk.core.contourdetector.ContourDetector
import app.flow6.Constants as DispatchersProvider

/** Kind 0: the check screen's view model over its recognizer, contour detector, dispatchers and result storage. */
class CompositeScannerProvider(
    val module: Any,
    val first: Provider,
    val second: Provider,
    val third: Provider,
    val fourth: Provider,
    val kind: Int,
) : Provider {
    /**
     * Each call constructs a new CheckScanViewModel; a provider of the wrong type throws
     * ClassCastException, and any kind other than 0 throws IllegalArgumentException.
     */
    override fun get(): Any = when (kind) {
        0 -> CheckScanViewModel(
            first.get() as CheckRecognizerCallback,
            second.get() as ContourDetector,
            third.get() as DispatchersProvider,
            fourth.get() as ResultHandleFactory,
        )
        else -> throw IllegalArgumentException("kind $kind")
    }
}
