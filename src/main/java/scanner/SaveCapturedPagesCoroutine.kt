/*
 * Moves from the scanner to preview by popping the main route, then pushing the preview route for
 * the document, position and target screen, and then tracks the page count.
 */
package scanner

import app.analytics.EventLogger
import app.camera2.ScannerState
import app.events.PopRoute

internal suspend fun SaveCapturedPagesCoroutine(
    scannerState: ScannerState,
    effect: ScannerActor,
) {
    val navigationDispatcher = effect.navigationDispatcher
    navigationDispatcher.emit(PopRoute(effect.navigationPort.mainRoute(), false))

    val params = effect.params
    val route = effect.navigationPort.previewRoute(params.documentId, params.documentPosition, params.targetScreen)
    effect.navigationDispatcher.emit(route)

    // The count is sent as text, so three photos become "3".
    EventLogger.track(
        "Tap save captured pages",
        emptyList(),
        "pages_count" to scannerState.photoCount.toString()
    )
}
