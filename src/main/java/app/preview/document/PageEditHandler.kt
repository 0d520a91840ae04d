/*
 * Reacts to rotate and filter actions by logging an analytics event and then running the matching
 * edit against a single state snapshot. The two pipelines are merged, and each pairs its action
 * with the first state the states flow yields once collected. RotatePageFlow and ApplyFilterFlow
 * reach the pages through the public editedDocumentContentGateway and emit the progress actions
 * into these flows.
 */
package app.preview.document

import app.analytics.EventLogger
import app.mvi.Action
import app.flow6.Constants
import app.mvi.Epic
import app.util2.trackEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.page.PageFilter
import com.quarinix.domain.document.page.PageGateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import preview.ApplyFilterAction
import preview.PreviewState

 @OptIn(ExperimentalCoroutinesApi::class)
 class PageEditHandler(
     private val pageGateway: PageGateway,
     private val dispatchers: Constants,
     val editedDocumentContentGateway: EditedDocumentContentGateway,
 ) : Epic<PreviewState, Action> {

    /**
     * flowOn applies to each branch separately, so filtering, logging and gateway calls upstream
     * of it run on dispatchers.io while merge collects both branches concurrently.
     */
    override fun act(states: Flow<PreviewState>, actions: Flow<Action>): Flow<Action> =
        merge(
            rotateFlow(actions, states).flowOn(dispatchers.io),
            applyFilterFlow(actions, states).flowOn(dispatchers.io)
        )

     private fun rotateFlow(actions: Flow<Action>, states: Flow<PreviewState>): Flow<Action> =
         actions
             .filter { it is RotatePageClick }
             .onEach { EventLogger.trackEvent("Tap rotate page") }
             .flatMapLatest {
                 // flatMapLatest cancels an unfinished rotation when another rotate tap arrives.
                 // take(1) reads one snapshot, so later state changes do not rerun the edit.
                 states.take(1)
                     .flatMapLatest { state -> flow { RotatePageFlow(state, this@PageEditHandler) } }
             }

     /**
      * Has the same shape as rotateFlow, but forwards the action itself so the edit knows the
      * filter and whether it applies to all pages.
      */
     private fun applyFilterFlow(actions: Flow<Action>, states: Flow<PreviewState>): Flow<Action> =
         actions
             .filter { it is ApplyFilterAction }
             .map { it as ApplyFilterAction }
             .onEach {
                 // This when must cover every domain filter and maps each to its analytics name,
                 // for example PageFilter.Color is logged as "photo".
                 val filterValue = when (it.filter) {
                     PageFilter.Grayscale -> AnalyticsPageFilter.GRAYSCALE
                     PageFilter.BlackAndWhite -> AnalyticsPageFilter.BW
                     PageFilter.Color -> AnalyticsPageFilter.PHOTO
                     PageFilter.None -> AnalyticsPageFilter.NONE
                 }
                 EventLogger.trackEvent(
                     "Set filter",
                     "filter" to filterValue.value,
                     "apply_to_all" to it.applyToAll.toString()
                 )
             }
             .flatMapLatest { action ->
                 states.take(1)
                     .flatMapLatest { state -> flow { ApplyFilterFlow(action, state, this@PageEditHandler) } }
             }
 }

/** The filter names the analytics events carry. */
enum class AnalyticsPageFilter(val value: String) {
    GRAYSCALE("grayscale"), BW("bw"), PHOTO("photo"), NONE("none")
}
