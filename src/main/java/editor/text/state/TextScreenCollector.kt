/*
 * Watches the pager's current page and calls showPageModeButtons on the dispatcher whenever the
 * page index changes.
 */
package editor.text.state

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import app.mvi.ActionDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged

internal class TextScreenCollector(
    private val state: PagerState,
    private val textSource: ActionDispatcher
) {
    /**
     * Suspends until the calling coroutine is cancelled, and fires once at start for the initial
     * page.
     */
    suspend fun collect() {
        snapshotFlow { state.currentPage }
            .distinctUntilChanged()
            .collect {
                textSource.showPageModeButtons()
            }
    }
}
