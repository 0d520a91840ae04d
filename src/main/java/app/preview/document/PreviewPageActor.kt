package app.preview.document

import app.coroutines.AppDispatchers
import app.document.ScrollToPageAction
import app.events.EventEmitter
import app.flow.ignoreElements
import app.mvi.Action
import app.mvi.Epic
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.DocumentAnalyticPort
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import preview.OpenPreviewAction
import preview.PreviewState

/**
 * Combines page loading, layered page updates, debounced page changes
 * and the save flow of the preview screen.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class PreviewPageActor(
    val params: PreviewScreenParams,
    val editedDocumentGateway: EditedDocumentGateway,
    val editedDocumentContentGateway: EditedDocumentContentGateway,
    val dispatchers: AppDispatchers,
    val navigationDispatcher: EventEmitter,
    val navigationPort: NavigationPort,
    val settledSignatureGateway: SettledSignatureGateway,
    val ixriDexGateway: IxriDexGateway,
    val documentAnalyticPort: DocumentAnalyticPort,
) : Epic<PreviewState, Action> {

    /**
     * merge collects all four flows concurrently, with no ordering between their emissions.
     */
    override fun act(states: Flow<PreviewState>, actions: Flow<Action>): Flow<Action> {
        // flowOn moves only the flows above it, so page loading and prepareDocument run on IO.
        val loadPages = actions
            .filterIsInstance<OpenPreviewAction>()
            .transformLatest<Action, Action> { PreviewStateFeature(this@PreviewPageActor, 0).invoke(this, it) }
            .flowOn(dispatchers.io)
        // Each new upstream value cancels the layered pages observation started for the previous
        // one: pages are followed while nothing is in progress.
        val layeredPages = states
            .map { it.isProcessing }
            .distinctUntilChanged()
            .transformLatest<Boolean, Action> { PreviewStateFeature(this@PreviewPageActor, 1).invoke(this, it) }
        // Pairs of successive page counts, starting from (0, 0), after a 500 ms debounce.
        // distinctUntilChanged runs first, so a repeated equal value never restarts the 500 ms
        // timer. scan emits its (0, 0) seed immediately, before any debounced state arrives.
        val pageChanges = states
            .map { it.pages.size }
            .distinctUntilChanged()
            .debounce(500L)
            .scan(Pair(0, 0)) { previous, count -> previous.second to count }
        // Pages added to pages already shown scroll to the first added one: (3, 10) gives page 3;
        // (0, 10) or (5, 5) gives nothing.
        val pageChangeEffects = pageChanges
            .mapNotNull { (before, after) -> if (before != 0 && after > before) ScrollToPageAction(before) else null }
        // The save flow is moved to IO, so its work never runs on the collector's dispatcher.
        val saveEffects = actions
            .filter { it is SaveClick }
            .flatMapLatest { states.take(1) }
            .transformLatest<PreviewState, Unit> { SaveAndNavigateCollector(this, this@PreviewPageActor).emit(it) }
            .flowOn(dispatchers.io)
            .ignoreElements<Action>()
        return merge(
            loadPages,
            layeredPages,
            pageChangeEffects,
            saveEffects,
        )
    }
}
