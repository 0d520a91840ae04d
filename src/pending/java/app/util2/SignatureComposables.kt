/*
 * Builds two composables: a vertically scrolling lazy grid assembled directly from Compose
 * foundation's lazy-grid building blocks, and a signature overlay that can be dragged, resized and
 * rotated. The file-level suppression lets this code call foundation members that are not public.
 * In the grid, one LazyGridState is shared by the item provider, semantics, measure policy,
 * beyond-bounds handling and scrolling. In the overlay, the signature's relative layout seeds
 * local offset, size and rotation state. Every drag goes into one shared flow tagged with a
 * TransformMode, and the collectors subscribed to that flow update the mode and state and report
 * the layout back in relative form.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridSlotsProvider
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridBeyondBoundsState
import androidx.compose.foundation.lazy.grid.rememberLazyGridItemProviderLambda
import androidx.compose.foundation.lazy.grid.rememberLazyGridMeasurePolicy
import androidx.compose.foundation.lazy.grid.rememberLazyGridSemanticState
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.lazyLayoutBeyondBoundsModifier
import androidx.compose.foundation.lazy.layout.lazyLayoutSemantics
import androidx.compose.foundation.scrollingContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalLayoutDirection
import app.signature.ActionHandle
import app.signature.ResizeHandle
import app.signature.RotateHandle
import app.signature.SignatureInset
import app.signature.TransformMode
import app.signature.dpOffsetOf
import app.signature.dpSizeOf
import app.signature.signatureFrame
import com.quarinix.domain.document.objects.SettledSignature
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@OptIn(
    ExperimentalFoundationApi::class,
)
/**
 * Feeds the same LazyGridState to every piece, so scroll position, prefetching, animation and
 * semantics all read and write one state object.
 */
@Composable
fun PagedSignatureList(
    modifier: Modifier,
    state: LazyGridState,
    slots: LazyGridSlotsProvider,
    contentPadding: PaddingValues,
    reverseLayout: Boolean,
    flingBehavior: FlingBehavior,
    userScrollEnabled: Boolean,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    content: LazyGridScope.() -> Unit,
) {
    // The item provider is rebuilt from the content lambda, so item changes in content reach both
    // the measure policy and the semantics.
    val itemProvider = rememberLazyGridItemProviderLambda(state, content)
    val semanticState = rememberLazyGridSemanticState(state, reverseLayout)
    val coroutineScope = rememberCoroutineScope()
    val graphicsContext = LocalGraphicsContext.current
    // The list is always laid out vertically.
    val measurePolicy = rememberLazyGridMeasurePolicy(
        itemProvider,
        state,
        slots,
        contentPadding,
        reverseLayout,
        true,
        horizontalArrangement,
        verticalArrangement,
        coroutineScope,
        graphicsContext,
    )

    // This has to agree with the vertical flag passed to the measure policy, because semantics,
    // beyond-bounds handling and scrolling all take their axis from it.
    val orientation = Orientation.Vertical

    // The remeasurement and await-layout modifiers attach the state's hooks into this layout, so
    // the state can request a remeasure and suspend until layout happens.
    LazyLayout(
        itemProvider = itemProvider,
        modifier = modifier
            .then(state.remeasurementModifier)
            .then(state.awaitLayoutModifier)
            .lazyLayoutSemantics(
                itemProvider,
                semanticState,
                orientation,
                userScrollEnabled,
                reverseLayout,
            )
            .lazyLayoutBeyondBoundsModifier(
                rememberLazyGridBeyondBoundsState(state),
                state.beyondBoundsInfo,
                reverseLayout,
                LocalLayoutDirection.current,
                orientation,
                userScrollEnabled,
            )
            .then(state.itemAnimator.modifier)
            .scrollingContainer(
                state,
                orientation,
                userScrollEnabled,
                reverseLayout,
                flingBehavior,
                state.internalInteractionSource,
                null,
            ),
        prefetchState = state.prefetchState,
        measurePolicy = measurePolicy,
    )
}

/**
 * Shows one placed signature inside a container of the given size. Enabling it turns drags on;
 * when disabled, a tap only calls onClick.
 */
@Composable
fun BoxScope.SignatureView(
    modifier: Modifier = Modifier,
    settledSignature: SettledSignature,
    size: Size,
    enabled: Boolean,
    onClick: () -> Unit,
    onLayoutChanged: (SignatureLayout) -> Unit,
    onRotate: () -> Unit,
) {
    // Takes the third and fourth components of the settled signature as the signature object and
    // its relative layout.
    val (_, _, object_signature, layout) = settledSignature
    val aspectRatio by remember(object_signature) {
        derivedStateOf { object_signature.aspectRatio }
    }
    // Position and size of the signature in container coordinates.
    val offsetState = remember(layout.xy, size) {
        // Keyed on the stored position and the container size. When either one changes, any
        // in-progress offset is replaced by a fresh conversion to absolute coordinates.
        mutableStateOf(layout.xy.absoluteShift(size))
    }
    // The absolute size comes from the relative width and height together with the container size
    // and the signature's aspect ratio.
    val sizeState = remember(layout.wh, size) {
        mutableStateOf(layout.wh.absoluteSize(size, aspectRatio))
    }
    // The value is passed straight to rotate, so it is in degrees.
    val rotationState = remember(layout.angle) { mutableFloatStateOf(layout.angle) }

    val offsetDp = dpOffsetOf(offsetState.value, size)
    val sizeDp = dpSizeOf(sizeState.value)

    val coroutineScope = rememberCoroutineScope()
    // The flow is created with no replay and no extra buffer. Each emit therefore suspends until
    // every collector has taken the value, and with no subscribers the value is dropped; that is
    // why emits are launched in coroutines instead of being made in the gesture callback.
    val events = remember { MutableSharedFlow<Pair<TransformMode, Offset>>() }
    val mode = remember { mutableStateOf(TransformMode.Idle) }

    // All five collectors subscribe to the same events flow, and each one gets only the states it
    // is handed. The last one receives a callback that converts the current offset, size and
    // rotation back to a relative layout and reports it.
    CollectTransformMode(events, mode)
    CollectMoves(events, offsetState)
    CollectResizes(events, sizeState)
    CollectRotations(events, sizeDp, rotationState)
    CollectLayoutChanges(events, onLayoutChanged, offsetState, sizeState, rotationState, size) { _ ->
        onLayoutChanged(
            relativeLayout(offsetState.value, sizeState.value, rotationState.floatValue, size),
        )
    }

    // The box starts centred in the parent and is then shifted by the offset. Because rotate comes
    // after pointerInput, the drag deltas stay in the unrotated space of the parent.
    Box(
        modifier = modifier
            .align(Alignment.Center)
            .offset(offsetDp.x, offsetDp.y)
            .size(sizeDp)
            .pointerInput(enabled, events) {
                // Using enabled as a key restarts the detector when it changes, which switches
                // between dragging and tapping.
                if (enabled) {
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        // Drags on the body are tagged Idle, while the handles tag theirs as
                        // Resizing or Rotating, so the collectors can tell a body drag from a
                        // handle drag.
                        coroutineScope.launch { events.emit(TransformMode.Idle to dragAmount) }
                    }
                } else {
                    detectTapGestures { onClick() }
                }
            }
            .rotate(rotationState.floatValue)
            .signatureFrame(enabled),
    ) {
        // When this returns null, only the handles are drawn.
        val bitmap = rememberSignatureBitmap(settledSignature)
        if (bitmap != null) {
            // FillBounds stretches the bitmap to the box, minus the SignatureInset padding.
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().padding(SignatureInset),
                contentScale = ContentScale.FillBounds,
            )
        }

        // The handle stays usable only while the mode is idle or already resizing, so it cannot
        // start while a rotation is in progress.
        ResizeHandle(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .pointerInput(events) {
                    // Consuming the change marks it as handled, so detectors that check for
                    // consumption, such as the body's drag detector, ignore this pointer.
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        coroutineScope.launch { events.emit(TransformMode.Resizing to dragAmount) }
                    }
                },
            active = mode.value == TransformMode.Resizing,
            enabled = enabled && (mode.value == TransformMode.Idle || mode.value == TransformMode.Resizing),
        )

        // Handles are counter-rotated so they stay upright.
        RotateHandle(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .pointerInput(events) {
                    // Rotation drags come through the same flow as resizes, tagged Rotating.
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        coroutineScope.launch { events.emit(TransformMode.Rotating to dragAmount) }
                    }
                }
                .rotate(-rotationState.floatValue),
            active = mode.value == TransformMode.Rotating,
            enabled = enabled && (mode.value == TransformMode.Idle || mode.value == TransformMode.Rotating),
        )

        // The action handle works only while no transform is running, and a click on it calls
        // onRotate directly without going through the events flow.
        ActionHandle(
            modifier = Modifier
                .align(Alignment.TopStart)
                .rotate(-rotationState.floatValue),
            onClick = onRotate,
            enabled = enabled && mode.value == TransformMode.Idle,
        )
    }
}
