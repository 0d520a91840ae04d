/*
 * Epic for the rearrange screen. It streams the document's layered pages as PagesLoaded actions.
 * It turns each RefreshPages into an UpdateOrder built from the page ids in the current state. It
 * stores each UpdateOrder by reordering the pages and then marking the document modified. The
 * three flows run merged, and the storing branch emits no actions.
 */
package rearrange.flow

import app.flow.ignoreElements
import app.flow6.Constants
import app.mvi.Epic
import com.quarinix.domain.document.DocumentContentGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.observeLayeredPages
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import pages.PagesLoaded
import pages.RearrangeState
import pages.RefreshPages
import pages.UpdateOrderAction as UpdateOrder
import app.mvi.Action

@OptIn(ExperimentalCoroutinesApi::class)
class RearrangeEpicHub(
    private val params: RearrangeScreenParams,
    factory: DocumentContentGatewayFactory,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
    private val dispatchers: Constants,
    private val documentStorageGateway: DocumentStorageGateway,
) : Epic<RearrangeState, Action> {
    /**
     * Created once per hub, so every page read and reorder targets params.documentId.
     */
    private val documentContentGateway: DocumentContentGateway = factory
        .create(
            documentId = params.documentId
        )

    override fun act(
        states: Flow<RearrangeState>,
        actions: Flow<Action>
    ): Flow<Action> {
        @Suppress("UNCHECKED_CAST")
        val stateFlow = states as Flow<RearrangeState>

        // update order from pages
        val pagesFlow = documentContentGateway
            .observeLayeredPages(settledSignatureGateway, ixriDexGateway)
            .map { pages -> PagesLoaded(pages) }

        // take(1) reads one current state per refresh, and a newer refresh cancels a pending read.
        // Pages A, B and C in that order give UpdateOrder of their ids in the same order.
        val refreshFlow = actions
            .filterIsInstance<RefreshPages>()
            .flatMapLatest { stateFlow.take(1) }
            .map { state -> UpdateOrder(ArrayList(state.pages.map { it.page.id })) }

        // flowOn moves the storage work onto the io dispatcher. ignoreElements drops the actions,
        // so this branch only has side effects.
        val rearrangeFlow = actions
            .filterIsInstance<UpdateOrder>()
            .onEach { action -> rearrangePages(action) }
            .flowOn(dispatchers.io)
            .ignoreElements<Action>()

        return merge(pagesFlow, refreshFlow, rearrangeFlow)
    }

    /**
     * Runs the reorder before markModified. If the reorder throws, the document is not marked
     * modified.
     */
    private suspend fun rearrangePages(
        action: UpdateOrder
    ) {
        documentContentGateway.rearrangePages(
            orderedIds = action.ids
        )
        documentStorageGateway.markModified(
            id = params.documentId
        )
    }
}
