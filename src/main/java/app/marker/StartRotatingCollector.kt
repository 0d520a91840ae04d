package app.marker

import androidx.compose.runtime.MutableFloatState as c0_2
import androidx.compose.runtime.State as f1_2
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow as x0_2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Wired like the other Start collectors, feeding events from scope to a RotationCollector that
 * shares the rotation, angle and radius states.
 */
class StartRotatingCollector(
    val scope: x0_2<DragScope>,
    val rotationState: c0_2,
    val angleState: f1_2<Offset>,
    val radiusState: f1_2<Float>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(value: CoroutineScope) {
        val runScope = value
        val collector = RotationCollector(this.rotationState, this.angleState, this.radiusState)
        val flow = this.scope.onEach(collector)
        flow.launchIn(runScope)
    }
}
