package app.camera.ui

import app.events.Event
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import preview.PreviewState

/**
 * R8's merged route lambda as ModuleDefinitions 1 builds it for the preview's add-page epic: kind 13
 * is the scanner route for the preview's document, adding pages after its current ones and coming
 * back to the screen the preview was opened for. No file builds it with another kind.
 */
class ActionDispatcher(private val port: Any?, private val kind: Int, private val params: Any?) : (Any?) -> Event {
    override fun invoke(state: Any?): Event = when (kind) {
        13 -> {
            val screenParams = params as PreviewScreenParams
            (port as NavigationPort).scannerRoute(screenParams.documentId, (state as PreviewState).pages.size, screenParams.targetScreen)
        }
        else -> throw AssertionError(kind)
    }
}
