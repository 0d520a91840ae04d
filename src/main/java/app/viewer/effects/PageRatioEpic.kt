package app.viewer.effects

import app.flow6.AppDispatchers
import app.mvi.Action
import app.mvi.Epic
import app.viewer.PageSizes
import app.viewer.PagesLoaded
import app.viewer.ViewerState
import com.quarinix.domain.document.page.PageGateway
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The viewer's page ratios (the store's third epic, built with the page gateway): each page list
 * that loads is paired with the ratios already known, and the filtered ratios of the other pages
 * are read and handed to the reducer, which places the pages' objects on their formatted pages.
 */
class PageRatioEpic(
    val pageGateway: PageGateway,
    private val dispatchers: AppDispatchers,
) : Epic<ViewerState, Action> {
    override fun act(states: Flow<ViewerState>, actions: Flow<Action>): Flow<Action> {
        val stateFlow = states as StateFlow<ViewerState>
        return actions
            .filterIsInstance<PagesLoaded>()
            .map { loaded -> loaded.pages.map { it.page } to stateFlow.value.pageRatios }
            .map { (pages, knownRatios) ->
                // Insertion order follows the page order. Pages whose lookup returns null are left
                // out, and an empty result is still emitted.
                val ratios = LinkedHashMap<String, Float>()
                for (page in pages) {
                    if (!knownRatios.containsKey(page.id)) {
                        pageGateway.getFilteredPageRatio(page.id)?.let { ratios[page.id] = it }
                    }
                }
                PageSizes(ratios)
            }
            .flowOn(dispatchers.io)
    }
}
