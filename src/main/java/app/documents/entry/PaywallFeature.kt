/*
 * Checks whether a new document may be created and, if not, sends the user to a paywall.
 * Document-count actions call the creation-condition gateway and emit DocumentStorageEvent once
 * the call returns. They then emit CREATION_ALLOWED or route to the paywall through the navigation
 * emitter. Storage actions only emit DocumentStorageEvent.
 */
package app.documents.entry

import app.mvi.Action as ActionEvent
import app.events.EventEmitter
import gateway.CreateDocumentConditionGateway
import app.mvi.Epic
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import state.DocumentCountState
import state.DocumentEvent
import state.DocumentStorageEvent
import state.DocumentStorageState
import state.MainState as DocumentState

class PaywallFeature(
    private val navigationDispatcher: EventEmitter,
    private val createDocumentConditionGateway: CreateDocumentConditionGateway,
) : Epic<DocumentState, ActionEvent> {

    /**
     * transformLatest cancels an unfinished check when a newer DocumentCountState arrives, so only
     * the latest one can emit or navigate.
     */
    override fun act(states: Flow<DocumentState>, actions: Flow<ActionEvent>): Flow<ActionEvent> =
        merge(
            actions.filterIsInstance<DocumentCountState>()
                .transformLatest {
                    val result = createDocumentConditionGateway.canCreateDocument()
                    // Emitted before the result is inspected, so it goes out for Success, Error
                    // and Loading alike.
                    emit(DocumentStorageEvent)
                    when (result) {
                        is GeneralStorageResult.Success -> {
                            // A false payload opens the paywall just as an Error does, while
                            // Loading emits nothing more.
                            if (result.payload) {
                                emit(DocumentEvent.CREATION_ALLOWED)
                            } else {
                                openPaywall()
                            }
                        }

                        is GeneralStorageResult.Error -> openPaywall()
                        is GeneralStorageResult.Loading -> {}
                    }
                },
            actions.filterIsInstance<DocumentStorageState>()
                .transformLatest { emit(DocumentStorageEvent) },
        )

    /**
     * Emits a navigation route rather than an action, so the action flow gets nothing from this
     * path.
     */
    private suspend fun openPaywall() {
        val route = PaywallRegistry.route(
            PaywallScreenParams(
                "main_screen_paywall",
                PurchaseSource.FourthDocument,
            ),
        )
        navigationDispatcher.emit(route)
    }
}
