package valsano

import app.util2.checkResult
import android.util.DisplayMetrics
import android.util.TypedValue
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import scanner.textdata.ValsaNoStep

/**
 * Applies the collected scanning step to the camera view.
 */
class StepUpdateCollector(val view: TextDataCameraView, completion: Continuation<Unit>?) :
    SuspendLambda(2, completion), Function2<ValsaNoStep, Continuation<Unit?>, Any?> {
    private var step: Any? = null

    /**
     * A fresh instance holds each collected step.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance = StepUpdateCollector(view, completion as Continuation<Unit>?)
        instance.step = value
        return instance
    }

    override fun invoke(p1: ValsaNoStep, p2: Continuation<Unit?>): Any? {
        return (create(p1, p2) as StepUpdateCollector).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        checkResult(result)
        val currentStep = step as ValsaNoStep
        view.g.a = currentStep.interval
        view.c.b.setText(currentStep.title)
        view.b.d.setZoomLevel(currentStep.zoomLevel)
        val finderOverlay: FinderOverlayView = view.b.d
        val displayMetrics: DisplayMetrics = view.resources.displayMetrics
        // finderHeight is in dp and is converted to pixels by screen density. For example, 100 dp
        // at density 2.0 gives 200 px; toInt drops any fraction.
        finderOverlay.setFixedFinderHeight(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, currentStep.finderHeight, displayMetrics).toInt()
        )
        // The step's aspect ratio is passed as the only allowed one.
        view.b.d.setRequiredAspectRatios(listOf(currentStep.aspectRatio))
        return Unit
    }
}
