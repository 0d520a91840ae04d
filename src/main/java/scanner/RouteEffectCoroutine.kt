/*
 * Picks a navigation flow for the scanner and emits it into the caller's collector. The state
 * overload starts navigation to BackDestination through NavigateAfterDelayFlow for a fresh scan
 * with no photos. A fresh scan with photos gets ConfirmExitEvent instead, and any other case
 * navigates only while controls are enabled. The Event overload always navigates to the main
 * route.
 */
package scanner

import app.camera2.ScannerState
import events.ConfirmExitEvent
import app.events.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import app.events.BackDestination

internal suspend fun FlowCollector<Any?>.RouteEffectCoroutine(
    scannerState: ScannerState,
    effect: ScannerActor,
) {
    val isClearPreviousDocument = effect.params.clearPreviousDocument
    val destination = BackDestination
    // A fresh scan has clearPreviousDocument true and no documentId: photoCount 0 navigates,
    // photoCount 2 emits only ConfirmExitEvent.
    val routeFlow: Flow<Any?> = if (isClearPreviousDocument && effect.params.documentId == null) {
        if (scannerState.photoCount == 0) {
            flow { NavigateAfterDelayFlow(effect, destination)(this) }
        } else {
            flowOf(ConfirmExitEvent)
        }
    } else if (scannerState.isControlEnabled) {
        flow { NavigateAfterDelayFlow(effect, destination)(this) }
    } else {
        // When controls are disabled outside a fresh scan, nothing is emitted.
        emptyFlow()
    }
    emitAll(routeFlow)
}

internal suspend fun FlowCollector<Any?>.RouteEffectCoroutine(
    event: Event,
    effect: ScannerActor,
) {
    val route = effect.navigationPort.mainRoute()
    val routeFlow: Flow<Any?> = flow { NavigateAfterDelayFlow(effect, route)(this) }
    emitAll(routeFlow)
}
