package xml

import app.marker.borderColor
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.marker.DragScope
import app.marker.LargeMarkerIcon
import app.marker.MovingState
import app.marker.OffsetProvider
import app.marker.OnDrag
import app.marker.OnDragEnd
import app.marker.SmallMarkerIcon
import app.marker.StartIdleCollector
import app.marker.StartMovingCollector
import app.marker.StartResizingCollector
import app.marker.StartRotatingCollector
import app.marker.activeSize
import app.marker.mediumSize
import app.marker.PackedGeometry
import app.marker.SpringUtils
import editor.model.LayoutPosition
import editor.model.LayoutSize
import editor.model.PageObjectLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A placed text or signature as the marker shows it: centred on [center] with [size] (pixels of
 * the page), turned by [angle] degrees. Dragging it moves it (OnDrag Moving); while [selected],
 * the icon at its top-right corner turns it (Rotating) and the one at its bottom-right corner
 * resizes it (Resizing), and its border is drawn in the primary colour ([dashed] or solid). When
 * the pointer is lifted, onEnd gets how far it moved, its size and its angle.
 */
@Composable
fun Marker(
    key: Any,
    center: Offset,
    size: Size,
    angle: Float,
    selected: Boolean,
    onStart: () -> Unit,
    onEnd: (Offset, Size, Float) -> Unit,
    dashed: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    val events = remember(key) { MutableSharedFlow<DragScope>(extraBufferCapacity = 64) }
    val offset = remember(key) { mutableStateOf(Offset.Zero) }
    val sizeState = remember(key, size) { mutableStateOf(size) }
    val rotation = remember(key, angle) { mutableFloatStateOf(angle) }
    val movingState = remember(key) { mutableStateOf(MovingState.Idle) }
    val density = LocalDensity.current
    val padded = PackedGeometry.dpSizeOf(SpringUtils.rememberPaddedOffset(PackedGeometry.packed(sizeState.value), 0f, currentComposer, 0, 2))
    // The rotating icon's corner seen from the centre, and its distance.
    val angleState = rememberUpdatedState(OffsetProvider(PackedGeometry.packed(padded), density).invoke() as Offset)
    val radiusState = rememberUpdatedState(angleState.value.getDistance())
    val minSize = with(density) { activeSize.dp.toPx() }
    val start by rememberUpdatedState(onStart)
    val end by rememberUpdatedState(onEnd)
    LaunchedEffect(events, sizeState, rotation) {
        launchMarker(events, offset, sizeState, minSize, rotation, angleState, radiusState, movingState) { moved, resized, turned -> end(moved, resized, turned) }
    }
    val topLeft = PackedGeometry.dpOffsetOf(SpringUtils.rememberCenterOffset(PackedGeometry.packed(center + offset.value), PackedGeometry.packed(sizeState.value), currentComposer, 0))
    Box(
        Modifier.offset(topLeft.x - mediumSize.dp, topLeft.y - mediumSize.dp).size(padded)
            .pointerInput(key) { emitDrags(events, MovingState.Moving) { start() } }
            .graphicsLayer { rotationZ = rotation.floatValue }
    ) {
        Box(Modifier.padding(mediumSize.dp).fillMaxSize().borderColor(selected, dashed), content = content)
        LargeMarkerIcon(Modifier.align(Alignment.TopEnd).pointerInput(key) { emitDrags(events, MovingState.Rotating) {} }, movingState.value == MovingState.Rotating, selected)
        SmallMarkerIcon(Modifier.align(Alignment.BottomEnd).pointerInput(key) { emitDrags(events, MovingState.Resizing) {} }, movingState.value == MovingState.Resizing, selected)
    }
}

/** Each drag step is an OnDrag in [movingState]; lifting or cancelling the pointer is OnDragEnd. */
private suspend fun PointerInputScope.emitDrags(events: MutableSharedFlow<DragScope>, movingState: MovingState, onStart: () -> Unit) =
    detectDragGestures(onDragStart = { onStart() }, onDragEnd = { events.tryEmit(OnDragEnd) }, onDragCancel = { events.tryEmit(OnDragEnd) }) { change, amount ->
        change.consume()
        events.tryEmit(OnDrag(amount, movingState))
    }

/**
 * Starts the marker's collectors on [events] in this scope: the offset, the size (no narrower than
 * [minSize]), the rotation and the moving state follow each OnDrag. At each OnDragEnd, onEnd gets
 * the offset, size and rotation, and the offset goes back to zero.
 */
suspend fun CoroutineScope.launchMarker(
    events: Flow<DragScope>,
    offset: MutableState<Offset>,
    size: MutableState<Size>,
    minSize: Float,
    rotation: MutableFloatState,
    angle: State<Offset>,
    radius: State<Float>,
    movingState: MutableState<MovingState>,
    onEnd: (Offset, Size, Float) -> Unit,
) {
    // Each launches its own collection in this scope and returns (a null completion: each call
    // copies the lambda with the caller's continuation).
    (StartMovingCollector(events, offset, null) as suspend (CoroutineScope) -> Unit)(this)
    (StartResizingCollector(events, size, minSize, null) as suspend (CoroutineScope) -> Unit)(this)
    (StartRotatingCollector(events, rotation, angle, radius, null) as suspend (CoroutineScope) -> Unit)(this)
    (StartIdleCollector(events, movingState, null) as suspend (CoroutineScope) -> Unit)(this)
    events.onEach {
        if (it == OnDragEnd) {
            onEnd(offset.value, size.value, rotation.floatValue)
            offset.value = Offset.Zero
        }
    }.launchIn(this)
}

/** The layout after a marker gesture on a page of [page] pixels: moved by [moved], of [size], turned to [angle]. */
fun PageObjectLayout.afterMarker(moved: Offset, size: Size, angle: Float, page: Size) = PageObjectLayout(
    LayoutPosition(position.x + moved.x / page.width, position.y + moved.y / page.height),
    LayoutSize(size.width / page.width, size.height / page.height),
    angle,
)
