/*
 * Listens for taps in a pointer input scope. Each tap calls showPageModeButtons and then sets the
 * shared text style state to null.
 */
package editor.text.state

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.mvi.ActionDispatcher

internal class TextScreenLoader(
    private val textSource: ActionDispatcher,
    private val textState: MutableState<TextStyleState?>
) {
    /**
     * Suspends while detecting gestures, so it runs only inside a pointer input coroutine.
     */
    suspend fun load(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = {
            textSource.showPageModeButtons()

            textState.value = null
        })
    }
}
