package app.geometry

import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.calrefen.edit.SuspendCombiner
import app.documents.flow.CombineFlow
import app.documents.flow.ConstantValueFlow
import app.documents.flow.DocumentFlowCoroutine
import app.documents.flow.FlowKt
import app.documents.flow.MutableStateFlow
import app.flow.PlaceSignatureAction
import app.scanlist.effects.ActionFilter
import app.ui.components.PreviewCombiner
import app.util2.ScanResult
import detection.DetectionListener
import errors.WhenBranchException
import geometry.PointValue
import graphics.ImageScale
import io.gallero.sdk.util.view.PolygonViewHelper
import runtime.StateHolder
import runtime.StatePolicies
import timing.DebounceFlow
import unit.Density

/**
 * Each scan result reaches resultState through handleResult, and both combined flows below are
 * built from resultState.
 */
class PolygonEditorViewModel(densityValue: Density, val width: Long, val height: Long) : DetectionListener {
    val polygonHelper = PolygonViewHelper()

    val cornerTopLeft = StateHolder(PointValue(0L), StatePolicies.equalityPolicy, null, 12)
    val cornerTopRight = StateHolder(PointValue(0L), StatePolicies.equalityPolicy, null, 12)
    val cornerBottomRight = StateHolder(PointValue(0L), StatePolicies.equalityPolicy, null, 12)
    val cornerBottomLeft = StateHolder(PointValue(0L), StatePolicies.equalityPolicy, null, 12)
    val handleRadius = densityValue.toPixels(3)

    var currentSize = width

    val scanFlow = ImageScale.create()
    val sizeFlow = ImageScale.create()
    val resultState: MutableStateFlow = FlowKt.stateFlow(null)

    val confirmFlow: CombineFlow
    val previewFlow: CombineFlow

    init {
        // Both combined flows share the same debounced result stream.
        val sizeContainer = DebounceFlow(resultState, 300L, null)
        // This source waits 300 ms after resultState's last change, so a burst of results emits
        // only once it settles.
        val latestResult = FlowKt.distinctUntilChanged(
            FlowKt.mapLatest(ConstantValueFlow(sizeContainer, 3), DocumentFlowCoroutine(null, this, 9))
        )
        // Unlike latestResult, this source is not debounced. distinctUntilChanged on both sides of
        // mapLatest drops repeated inputs and repeated outputs.
        val previewSource = FlowKt.distinctUntilChanged(
            FlowKt.mapLatest(FlowKt.distinctUntilChanged(ActionFilter(resultState, 28)), PlaceSignatureAction(3, 1, null))
        )
        val confirmSource = FlowKt.distinctUntilChanged(ActionFilter(resultState, 29))

        confirmFlow = CombineFlow(latestResult, confirmSource, SuspendCombiner(this, null, 1))
        previewFlow = CombineFlow(latestResult, previewSource, PreviewCombiner(this, null, 1))
    }

    /**
     * A failure clears the state to null rather than keeping the last success. Any other result
     * type throws. The return value is always false.
     */
    override fun handleResult(result: ScanResult): Boolean {
        when (result) {
            is SuccessResult -> resultState.update(result.value)
            is FailureResult -> resultState.update(null)
            else -> throw WhenBranchException(0)
        }
        return false
    }
}
