/*
 * Turns sharing actions and state changes into result actions. A PDF or image share request takes
 * one state from the state flow and runs the export on the IO dispatcher, returning FinishAction
 * or ErrorAction; separately, each state whose status is DoneStatus yields FinishAction.
 */
package app.flow

import app.coroutines.AppDispatchers
import app.mvi.Epic
import app.sharing.DoneStatus
import app.sharing.ShareImagesAction
import app.sharing.SharePdfAction
import app.sharing.SharingState
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorNavPort
import com.quarinix.feature.quabetor.api.dependencies.ReviewDialogPort
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge

class QuabeTorProcessor(
    val exportGateway: DocumentExportGateway,
    val navPort: QuabeTorNavPort,
    val reviewPort: ReviewDialogPort,
    val dispatchers: AppDispatchers,
    val documentContentGatewayFactory: DocumentContentGatewayFactory,
) : Epic<SharingState, Any> {

    /**
     * flatMapLatest cancels a running share when a newer request of the same kind arrives; PDF and
     * image requests sit in separate merged branches, so one never cancels the other.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun act(states: Flow<SharingState>, actions: Flow<Any>): Flow<Any> = merge(
        actions.filterIsInstance<SharePdfAction>().flatMapLatest { sharePdfOnce(states) },
        actions.filterIsInstance<ShareImagesAction>().flatMapLatest { shareImagesOnce(states) },
        states.flatMapLatest { state ->
            if (state.status is DoneStatus) finishFlow() else emptyFlow()
        },
    )
}
