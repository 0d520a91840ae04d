/*
 * Renders an IxriDex text box as an editable Compose element whose offset and size live in local
 * state, and adds index-checking helpers. Pointer handlers emit GestureEvents into one shared
 * flow, and the Collect functions read it to track the interaction mode, offset and size. A
 * callback passed to CollectEvents reports the box back as a Rect scaled by the container size.
 * The font size is refit whenever the box size changes, and the controls show only while the box
 * is selected.
 */
package app.util2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import app.editor.layout.GestureEvent
import app.editor.layout.fitFontSize
import app.editor.layout.handleResizeGestures
import app.editor.layout.handleTransformGestures
import app.editor.layout.initialTextSize
import app.editor.model.IxriDex
import app.editor.view.DeleteButton
import app.editor.view.Interaction
import app.editor.view.OverlayIconButton
import app.editor.view.ResizeHandle
import app.editor.view.TextPadding
import app.editor.view.editableFrame
import app.editor.view.toDpOffset
import app.editor.view.toDpSize
import app.resources.Res
import app.resources.copy
import kotlinx.coroutines.flow.MutableSharedFlow
import org.jetbrains.compose.resources.painterResource

@Composable
fun BoxScope.IxriDexView(
	modifier: Modifier,
	ixriDex: IxriDex,
	textSize: Size,
	selected: Boolean,
	onClick: () -> Unit,
	onLayoutChanged: (Rect) -> Unit,
	onDeleteClick: () -> Unit,
	onDuplicateClick: () -> Unit
) {
	val textMeasurer = rememberTextMeasurer()
	val layout = ixriDex.layout
	// Keyed on the model position and container size, so the local offset is rebuilt from the
	// model when either changes, dropping any offset held only locally.
	val offsetState = remember(layout.position, textSize) {
		mutableStateOf(positionToOffset(layout.position, textSize))
	}
	val fontResolver = rememberFontResolver()
	// Measured again when the item or container size changes; between those changes it keeps
	// whatever the collectors write.
	val sizeState = remember(ixriDex, textSize) {
		mutableStateOf(initialTextSize(textSize, ixriDex, textMeasurer, fontResolver))
	}
	// The font size follows the current size of the text box.
	val fontSize = remember(sizeState.value) {
		fitFontSize(sizeState.value, ixriDex, textMeasurer, fontResolver)
	}
	val dpOffset = toDpOffset(offsetState.value, textSize)
	val dpSize = toDpSize(sizeState.value)
	val scope = rememberCoroutineScope()
	// One flow per item carries both transform and resize gestures to all four collectors below.
	val events = remember { MutableSharedFlow<GestureEvent>() }
	val interactionState = remember { mutableStateOf(Interaction.Idle) }
	CollectInteraction(events, interactionState)
	CollectOffset(events, offsetState)
	CollectSize(events, sizeState)
	CollectEvents(events, onLayoutChanged, offsetState, sizeState, textSize) { _ ->
		// Reports the text box relative to the container.
		val offset = offsetState.value
		val size = sizeState.value
		// Values are fractions of the container: a 100x50 box at offset (200, 100) in a 1000x500
		// container gives Rect(0.2, 0.2, 0.3, 0.3).
		onLayoutChanged(
			Rect(
				offset.x / textSize.width,
				offset.y / textSize.height,
				(offset.x + size.width) / textSize.width,
				(offset.y + size.height) / textSize.height
			)
		)
	}
	Box(
		modifier
			.align(Alignment.Center)
			.offset(dpOffset.x, dpOffset.y)
			.size(dpSize)
			.pointerInput(selected, events) { handleTransformGestures(selected, scope, events) }
			.pointerInput(onClick) { detectTapGestures(onTap = { onClick() }) }
			.editableFrame(selected)
	) {
		val textStyle = ixriDexStyle(ixriDex, fontSize, fontResolver)
		Text(
			text = ixriDex.text,
			modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center).padding(TextPadding),
			textAlign = TextAlign.Center,
			style = textStyle
		)
		// Stays visible during a resize but hides during any other interaction that is not idle.
		ResizeHandle(
			Modifier.align(Alignment.BottomEnd).pointerInput(events) { handleResizeGestures(scope, events) },
			active = interactionState.value == Interaction.Resizing,
			visible = selected && (interactionState.value == Interaction.Idle || interactionState.value == Interaction.Resizing)
		)
		// Delete and duplicate show only when the box is selected and idle.
		DeleteButton(
			modifier = Modifier.align(Alignment.TopStart),
			onClick = onDeleteClick,
			visible = selected && interactionState.value == Interaction.Idle
		)
		OverlayIconButton(
			modifier = Modifier.align(Alignment.TopEnd),
			highlighted = false,
			visible = selected && interactionState.value == Interaction.Idle,
			painter = painterResource(Res.drawable.copy),
			onClick = { onDuplicateClick() }
		)
	}
}

/**
 * Valid element indexes run from 0 up to size minus one, so size 3 accepts 0 through 2 and rejects
 * 3.
 */
fun requireElementIndex(index: Int, size: Int) {
	if (index < 0 || index >= size) {
		throw IndexOutOfBoundsException("index: $index, size: $size")
	}
}

/**
 * Position indexes may equal size, so an insert at the end passes: size 3 accepts 3.
 */
fun requirePositionIndex(index: Int, size: Int) {
	if (index < 0 || index > size) {
		throw IndexOutOfBoundsException("index: $index, size: $size")
	}
}

/**
 * Only fromIndex below 0 or toIndex above size are bounds errors; a reversed range such as (2, 1)
 * with size 3 gives IllegalArgumentException, and an empty range (3, 3) passes.
 */
fun requireRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
	if (fromIndex < 0 || toIndex > size) {
		throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
	}
	if (fromIndex > toIndex) {
		throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
	}
}
