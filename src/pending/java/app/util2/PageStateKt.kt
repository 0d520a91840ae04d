/*
 * Keeps a page's transform in a remembered TransformState and applies it through a modifier that
 * rotates, offsets, reports the laid-out size back to the state and routes pointer gestures into
 * it.
 */
package app.util2

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.toSize
import app.gesture.TransformState
import kotlinx.serialization.UnknownFieldException

@Composable
fun pageState(): TransformState {
	return remember { TransformState() }
}

fun throwUnstableServiceException(index: Int) {
	throw UnknownFieldException(index)
}

fun Modifier.pageLayout(
	state: TransformState
): Modifier {
	// The offset is rounded to whole pixels at layout time.
	return this
		.rotate(state.rotation.value)
		.offset { state.offset.round() }
		.onGloballyPositioned {
			state.rearrangePageLayout(it.size.toSize())
		}
		.pointerInput(true) { state.detectGestures(this) }
}
