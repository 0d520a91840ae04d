package app.marker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow as x0_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Wired like StartMovingCollector, feeding events from scope to a SizeCollector that shares
 * sizeState and minSize.
 */
class StartResizingCollector(val scope: x0_2<DragScope>, val sizeState: MutableState<Size>, val minSize: Float) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(value: CoroutineScope) {
        val runScope = value
        val collector = SizeCollector(this.sizeState, this.minSize)
        val flow = this.scope.onEach(collector)
        flow.launchIn(runScope)
    }
}
