package scanner

import app.camera2.ScannerState
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.feature.scanner.api.ScannerScreenParams
import app.flow6.Constants as AppDispatchers
import df.doAction as asSideEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import app.mvi.Epic

class ScannerMiddleware(
    val params: ScannerScreenParams,
    val editedDocumentGateway: EditedDocumentGateway,
    val editedDocumentContentGateway: EditedDocumentContentGateway,
    val dispatchers: AppDispatchers,
) : Epic<ScannerState, Any?> {
    override fun act(states: Flow<ScannerState>, actions: Flow<Any?>): Flow<Any?> {
        // flowOn applies only upstream, so the gateway calls in onEach run on the io dispatcher.
        return TransformedFlow(actions, 5)
            .onEach { ClearAndInitCoroutine() }
            .flowOn(dispatchers.io)
            .asSideEffect()
    }
}
