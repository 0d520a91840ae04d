/*
 * Binds collector functions to Compose composition. Each helper starts a LaunchedEffect keyed on
 * the CoroutineScopeJob receiver and the states passed in, so its collector is cancelled and
 * restarted when a key changes, and cancelled when the call leaves composition. Rotation chains
 * two derived states: a value built from pointerId feeds RotateHandler, and both values restart
 * the rotating collector. Rect values are turned into IntRect by rounding each edge.
 */
package app.util2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntRect
import app.documents.flow.CoroutineScopeJob
import app.marker.OffsetProvider
import app.marker.PaddingDp
import app.marker.StartIdleCollector
import app.marker.StartMovingCollector
import app.marker.StartResizingCollector
import app.marker.StartRotatingCollector
import document.editor.RotateHandler
import kotlin.math.roundToInt

// Composable extension functions for effect-like coroutines
@Composable
fun CoroutineScopeJob.keyedEffect(vararg keys: Any?,
                                  block: suspend CoroutineScopeJob.() -> Unit) {
    // The receiver and block are added to the caller's keys, so a change in any of them cancels
    // the running block and starts it again.
    LaunchedEffect(*keys, this, block) { this@keyedEffect.block() }
}

@Composable
fun CoroutineScopeJob.bindPositionCenter(positionCenterState: MutableState<*>) {
    LaunchedEffect(this, positionCenterState) {
        StartMovingCollector(this@bindPositionCenter, positionCenterState)
    }
}

@Composable
fun CoroutineScopeJob.bindDragType(dragTypeState: MutableState<*>) {
    LaunchedEffect(this, dragTypeState) {
        StartIdleCollector(this@bindDragType, dragTypeState)
    }
}

@Composable
fun CoroutineScopeJob.bindSize(sizeState: MutableState<*>) {
    // remember has no keys here, so the padding is converted with the density seen on first
    // composition, and a later density change leaves paddingPx unchanged.
    val paddingPx = LocalDensity.current.run { remember { PaddingDp.toPx() } }

    LaunchedEffect(this, sizeState) {
        StartResizingCollector(this@bindSize,
                               sizeState,
                               paddingPx)

    }
}

/**
 * Handle rotation events for the marker.
 *
 * @param pointerId Value the derived offset is computed from
 * @param angleState State for the rotation angle
 */
@Composable
fun CoroutineScopeJob.handleRotateEvents(pointerId: Long,
                                         angleState: MutableFloatState) {
    // Keyed on pointerId, so a new pointerId builds a new derived state, and reading it through
    // dirtyFlag recomposes this call when its value changes.
    val innerPadding = LocalDensity.current.run { remember(pointerId) { derivedStateOf { OffsetProvider(pointerId) } } }
    val dirtyFlag by innerPadding

    // Keyed on dirtyFlag, so the RotateHandler state is rebuilt each time the value derived from
    // pointerId changes.
    val positionCenter = remember(dirtyFlag) { derivedStateOf { RotateHandler(innerPadding) } }

    // Handle rotation
    LaunchedEffect(this,
                   angleState,
                   dirtyFlag,
                   positionCenter.value) {
        // Any change in angleState, dirtyFlag or positionCenter's value cancels this collector and
        // starts a new one with the current states.
        StartRotatingCollector(this@handleRotateEvents,
                               angleState,
                               innerPadding,
                               positionCenter)
    }
}

// Helper extension for Rect
fun Rect.toIntRect() = IntRect(
    left = left.roundToInt(),
    top = top.roundToInt(),
    right = right.roundToInt(),
    bottom = bottom.roundToInt(),

    )
