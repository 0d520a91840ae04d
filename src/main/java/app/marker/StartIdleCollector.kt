package app.marker

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow as x0_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Wired like StartMovingCollector but with a StateCollector, so stateHolder follows movingState
 * for events from scope.
 */
class StartIdleCollector(val scope: x0_2<DragScope>, val stateHolder: MutableState<MovingState>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(value: CoroutineScope) {
        val runScope = value
        val collector = StateCollector(this.stateHolder)
        val flow = this.scope.onEach(collector)
        flow.launchIn(runScope)
    }
}
