package scanner

import analytics.EventCategory
import app.camera2.ScannerState
import app.events.PopRoute
import util.trackEvent

internal suspend fun SaveCapturedPagesCoroutine(
    scannerState: ScannerState,
    effect: ScannerActor,
) {
    val navigationDispatcher = effect.navigationDispatcher
    // The pop to the main route is dispatched before the preview route is navigated to.
    navigationDispatcher.navigate(PopRoute(effect.navigationPort.mainRoute(), false))

    val params = effect.params
    val route = effect.navigationPort.previewRoute(params.documentId, params.documentPosition, params.targetScreen)
    effect.navigationDispatcher.navigate(route)

    // The photo count is sent as a string under pages_count.
    EventCategory.SCANNER.trackEvent(
        "Tap save captured pages",
        emptyList(),
        "pages_count" to scannerState.photoCount.toString()
    )
}
