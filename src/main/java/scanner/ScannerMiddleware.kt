package scanner

import app.camera2.ScannerState
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.feature.scanner.api.ScannerScreenParams
import app.flow6.Constants as AppDispatchers
import df.doAction as asSideEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.onEach
import app.mvi.Epic

class ScannerMiddleware(
    val params: ScannerScreenParams,
    val editedDocumentGateway: EditedDocumentGateway,
    val editedDocumentContentGateway: EditedDocumentContentGateway,
    val dispatchers: AppDispatchers,
) : Epic<ScannerState, Any?> {
    override fun act(states: Flow<ScannerState>, actions: Flow<Any?>): Flow<Any?> {
        // The gateway calls run on the io dispatcher; the actions are subscribed to on the epic's own
        // dispatcher (a flowOn here subscribed on io later, so the store's first action could pass
        // before the subscription and the new scan kept the previous changes).
        return TransformedFlow(actions, 5)
            .onEach { withContext(dispatchers.io) { ClearAndInitCoroutine() } }
            .asSideEffect()
    }
}
