package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Animates [animatable] to [target] with [spec] while collected, emitting its value on every
 * frame; the flow completes when the animation ends.
 */
fun <T, V : AnimationVector> animateAsFlow(animatable: Animatable<T, V>, target: T, spec: AnimationSpec<T>): Flow<T> =
    channelFlow {
        animatable.animateTo(target, spec) { trySend(value) }
    }
