package app.marker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow as x0_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Pairs scope with an OffsetUpdater and launches the pair in the CoroutineScope received by
 * invoke. It returns Unit without suspending.
 */
class StartMovingCollector(val scope: x0_2<DragScope>, val offsetState: MutableState<Offset>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(value: CoroutineScope) {
        val runScope = value
        val updater = OffsetUpdater(this.offsetState)
        val flow = this.scope.onEach(updater)
        flow.launchIn(runScope)
    }
}
