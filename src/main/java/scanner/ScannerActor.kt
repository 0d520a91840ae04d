/*
 * Routes the scanner's close, finish, clear, shutter and settings actions to their handler flows.
 * Close and finish actions are paired with the state at the moment they arrive, and then their
 * flow runs. A clear action first clears the edited document, then starts the leave flow. The
 * shutter branch passes each captured image to the navigation dispatcher as a screen effect;
 * NavigateAfterDelayFlow uses the same emitter for navigation.
 */
package scanner

import app.mvi.Action as ActionEvent
import app.mvi.Epic
import app.flow.ignoreElements
import app.action.ProcessingFailedAction as CloseScannerAction
import app.camera2.FinishScanAction
import app.camera2.OpenSettingsAction
import app.camera2.ImageAction
import app.scanner.viewmodel.ScannerEffect
import app.camera2.ScannerState
import app.actions.ClearChangesAction
import app.flow6.Constants as AppDispatchers
import app.events.EventEmitter
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.feature.scanner.api.dependencies.ScannerNavigationPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

internal class ScannerActor(
    val params: ScannerScreenParams,
    val navigationDispatcher: EventEmitter,
    val navigationPort: ScannerNavigationPort,
    val editedDocumentGateway: EditedDocumentGateway,
    val dispatchers: AppDispatchers,
) : Epic<ScannerState, ActionEvent> {

    /**
     * A newer close action also cancels a close flow that is still running, since that branch uses
     * flatMapLatest too. Null results from FinishScanFlow are removed by filterNotNull before they
     * leave the actor.
     */
    override fun act(states: Flow<ScannerState>, actions: Flow<ActionEvent>): Flow<ActionEvent> {
        // The casts need a SharedFlow of actions and a StateFlow of states; stateFlow.value then
        // gives the state current when each action arrives.
        val actionFlow = actions as SharedFlow<ActionEvent>
        // In the clear branch onEach comes before flatMapLatest, so LeaveScannerFlow starts only
        // after clearChanges has returned.
        val stateFlow = states as StateFlow<ScannerState>
        // A newer FinishScanAction or ClearChangesAction cancels the finish or leave flow still
        // running for the previous one. flowOn moves only the clearing step onto the IO
        // dispatcher. The close branch emits the exit confirmation; the shutter and settings branches emit nothing.
        return merge(
            actionFlow
                .filterIsInstance<CloseScannerAction>()
                .mapLatest { it to stateFlow.value }
                .flatMapLatest { (action, state) -> CloseScannerFlow(this@ScannerActor)(action, state) },
            actionFlow
                .filterIsInstance<FinishScanAction>()
                .mapLatest { it to stateFlow.value }
                .flatMapLatest { (action, state) -> FinishScanFlow(this@ScannerActor)(action, state) }
                .filterNotNull(),
            actionFlow
                .filterIsInstance<ClearChangesAction>()
                .onEach { ClearChangesFlow(this@ScannerActor)() }
                .flowOn(dispatchers.io)
                .flatMapLatest { LeaveScannerFlow(this@ScannerActor)(it) },
            // The picture just taken (ImageAction) plays the screen's shutter animation.
            actionFlow
                .filterIsInstance<ImageAction>()
                .onEach { navigationDispatcher.emit(ScannerEffect.Screen(it.image)) }
                .ignoreElements(),
            actionFlow
                .filterIsInstance<OpenSettingsAction>()
                .onEach { OpenSettingsFlow(this@ScannerActor)(it) }
                .ignoreElements()
        )
    }

}
