/*
 * Adapts one upstream flow of mixed values to a typed collector, choosing among fixed rules by an
 * integer code set once per instance. A rule either passes only values of one event or action
 * class, passes a state only when certain lists in it are non-empty, or wraps the value into a new
 * action. The rules cover signature placement, text pages, crop polygons and page loading, so one
 * collector serves exactly one rule. Values a rule rejects are dropped without error.
 */
package app.pipeline3

import android.graphics.PointF
import app.action.ProcessingCancelledAction
import app.action.ProcessingFailedAction
import app.crop2.LoadRequest
import app.crop2.PageCacheEvent
import app.crop2.PolygonEvent
import app.crop2.UpdateSelectedPolygonAction
import app.signature3.MoveSignatureAction
import app.signature3.PageAddedEvent
import app.signature3.PageEvent
import app.signature3.ProcessSignatureAction
import app.signature3.PutSignatureAction
import app.signature3.PutSignatureState
import app.signature3.SetStrokeColorAction
import app.signature3.UpdateSettledSignaturesAction
import app.signature3.UpdateSignatureListAction
import com.quarinix.domain.document.objects.Signature
import com.quarinix.domain.document.page.LayeredPage
import document.PageSelectionEvent
import editor.text.PutTextState
import editor.text.SetPagesAction
import editor.text.SetPositionAction
import editor.text.SignatureEvent
import editor.text.SignatureListEvent
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters or maps each value before passing it on to [downstream];
 * [stage] selects which rule applies.
 */
class PipelineStage<T : Any>(
    @JvmField val downstream: FlowCollector<T>,
    @JvmField val stage: Int
) : FlowCollector<Any> {

    /**
     * Each emission runs downstream.emit in the caller's coroutine, so suspension and backpressure
     * from the downstream collector reach the upstream. Casts to T are unchecked because T is
     * erased, so a type mismatch surfaces only where downstream reads the value.
     */
    override suspend fun emit(value: Any) {
        when(stage) {
            // Type-filter branches like this have no else, so a value of any other class is
            // silently dropped rather than failing.
            0 -> when(value) {
                is PageEvent -> downstream.emit(value as T)
            }
            // The explicit cast throws ClassCastException if upstream sends anything but a
            // PutSignatureState, so this stage requires that type.
            1 -> if ((value as PutSignatureState).pages.isNotEmpty()) downstream.emit(value as T)
            2 ->
                downstream.emit(
                    PutSignatureAction(
                        signatureId = (value as Signature).id
                    ) as T
                )
            3 -> if ((value as PutSignatureState).signatures.isNotEmpty()) downstream.emit(value as T)
            // Both lists must be non-empty. For example, two signatures with an empty
            // settledSignatures list emit nothing.
            4 -> {
                val state = value as PutSignatureState
                if (state.settledSignatures.isNotEmpty() && state.signatures.isNotEmpty()) downstream.emit(value as T)
            }
            // The cast checks only that the value is a List, because element types are erased at
            // runtime.
            5 ->
                downstream.emit(
                    UpdateSettledSignaturesAction(
                        settledSignatures = value as List<Nothing>
                    ) as T
                )
            6 -> when(value) {
                is PageSelectionEvent -> downstream.emit(value as T)
            }
            7 ->
                downstream.emit(
                    PutSignatureAction(
                        signatureId = (value as Signature).id
                    ) as T
                )
            8 -> when(value) {
                is PageAddedEvent -> downstream.emit(value as T)
            }
            9 -> when(value) {
                is ProcessSignatureAction -> downstream.emit(value as T)
            }
            10 -> when(value) {
                is ProcessingFailedAction -> downstream.emit(value as T)
            }
            11 -> when(value) {
                is ProcessingCancelledAction -> downstream.emit(value as T)
            }
            12 ->
                downstream.emit(
                    UpdateSignatureListAction(
                        signatures = value as List<Signature>
                    ) as T
                )
            13 -> when(value) {
                is MoveSignatureAction -> downstream.emit(value as T)
            }
            14 -> when(value) {
                is SetStrokeColorAction -> downstream.emit(value as T)
            }
            // Any List passes if it has at least one element, and an empty list is dropped.
            15 -> if ((value as List<*>).isNotEmpty()) downstream.emit(value as T)
            16 -> downstream.emit(
                    SetPagesAction(
                        pages = value as List<com.quarinix.domain.document.page.Page>
                    ) as T
                )
            // Emits the pages list taken out of the text state, not the state itself.
            17 -> downstream.emit((value as PutTextState).pages as T)
            // Maps each element to its page's id and keeps the order. An element that is not a
            // LayeredPage throws ClassCastException, and an empty list still emits an empty list.
            18 ->
                downstream.emit(
                    (value as List<*>).map {
                        (it as LayeredPage).page.id
                    } as T
                )
            19 -> when(value) {
                is SetPositionAction -> downstream.emit(value as T)
            }
            20 -> when(value) {
                is SignatureListEvent -> downstream.emit(value as T)
            }
            21 -> when(value) {
                is SignatureEvent -> downstream.emit(value as T)
            }
            22 -> when(value) {
                is ProcessingCancelledAction -> downstream.emit(value as T)
            }
            23 -> when(value) {
                is ProcessingFailedAction -> downstream.emit(value as T)
            }
            // The point list becomes the selected polygon unchanged, and only its List type is
            // checked.
            24 -> {
                downstream.emit(
                    UpdateSelectedPolygonAction(
                        polygon = value as List<PointF>
                    ) as T
                )
            }
            // The cast only asserts that the value is a PolygonEvent. Its content is never read,
            // and the emitted polygon comes from PolygonHelper.getFullPolygon() instead.
            25 -> {
                value as PolygonEvent
                downstream.emit(
                    UpdateSelectedPolygonAction(
                        PolygonHelper.getFullPolygon()
                    ) as T
                )
            }
            26 -> when(value) {
                is LoadRequest -> downstream.emit(value as T)
            }
            27 -> when(value) {
                is LoadRequest -> downstream.emit(value as T)
            }
            28 -> when(value) {
                is LoadRequest -> downstream.emit(value as T)
            }
            else -> when(value) {
                is PageCacheEvent -> downstream.emit(value as T)
            }
        }
    }
}
