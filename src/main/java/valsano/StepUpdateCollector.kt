/*
 * Coroutine collector that reconfigures the camera view's timer, guidance text, zoom and finder
 * overlay from each ValsaNoStep it receives.
 */
package valsano

import android.util.DisplayMetrics
import android.util.TypedValue
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import scanner.textdata.ValsaNoStep

/**
 * Applies the collected scanning step to the camera view.
 */
class StepUpdateCollector(val view: TextDataCameraView) : suspend (ValsaNoStep) -> Unit {

    override suspend fun invoke(currentStep: ValsaNoStep) {
        view.timer.setElapsedMs(currentStep.significantShakeDelay)
        view.descriptionBinding.finderDescription.text = currentStep.guidanceText
        view.binding.finderOverlay.zoomLevel = currentStep.preferredZoom
        val finderOverlay: FinderOverlayView = view.binding.finderOverlay
        val displayMetrics: DisplayMetrics = view.resources.displayMetrics
        // Converts the step's height from dp to pixels and truncates the result: 120.5 dp at
        // density 2.0 gives 241 px, while at density 1.5 it gives 180.75 and 180 is stored.
        finderOverlay.fixedFinderHeightInPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, currentStep.unzoomedFinderHeight, displayMetrics).toInt()
        finderOverlay.setRequiredAspectRatios(listOf(currentStep.aspectRatio))
    }
}
