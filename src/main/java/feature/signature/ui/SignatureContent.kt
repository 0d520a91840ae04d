/*
 * Draws a signature pad whose points are kept in remembered state and drawn as line segments, with
 * a colour row, a width slider and clear and save buttons. Colour and width changes go to the
 * store as actions and come back through state. Saving dispatches the pad's pixel size with the
 * points. Each point records the width in force when it was drawn, but the colour is read from
 * state at draw time, so picking a new colour recolours the whole drawing.
 */
package feature.signature.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.menu.SignatureScreenState
import com.quarinix.scanner.R
import app.mvi.ActionDispatcher
import app.signature.SaveSignatureAction
import app.signature.SetStrokeColorAction
import com.quarinix.domain.document.objects.SignaturePath
import editor.model.SignatureColor
import signature.SetStrokeWidthAction

/**
 * The signature pad: draw with a finger, pick the ink colour and width, save. A point of size 0
 * starts a new stroke.
 */
@Composable
fun SignatureContent(state: SignatureScreenState, onAction: ActionDispatcher) {
    // Held with remember, so the points survive recomposition but not a configuration change.
    val points = remember { mutableStateListOf<SignaturePath.SignaturePoint>() }
    // A plain array rather than state: size changes trigger no recomposition, and the array is
    // only read when saving.
    val padSize = remember { intArrayOf(0, 0) }
    Column(Modifier.fillMaxSize().background(Color.DarkGray).padding(16.dp)) {
        Box(
            Modifier.fillMaxWidth().weight(1f).background(Color.White)
                .onSizeChanged { size: IntSize -> padSize[0] = size.width; padSize[1] = size.height }
                .pointerInput(state.strokeWidth) {
                    // The pointerInput key is the stroke width, so the detector restarts when the
                    // width changes and new drag points record the current width.
                    detectDragGestures(
                        onDragStart = { start: Offset -> points.add(SignaturePath.SignaturePoint(start.x, start.y, 0f)) },
                    ) { change, _ ->
                        points.add(SignaturePath.SignaturePoint(change.position.x, change.position.y, state.strokeWidth))
                    }
                }
        ) {
            Canvas(Modifier.fillMaxSize()) {
                val ink = Color(state.strokeColor.argb)
                // Each point is joined to the next, and a segment is drawn only when its end point
                // has a size. With A(3), B(3), C(0), D(3), A–B and C–D are drawn and B–C is
                // skipped, which keeps strokes apart. Width 3 at density 2.75 gives 8.25 px.
                points.zipWithNext().forEach { (from, to) ->
                    if (to.size > 0f) {
                        drawLine(ink, Offset(from.x, from.y), Offset(to.x, to.y), to.size * density, StrokeCap.Round)
                    }
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The chosen colour gets a 3 dp white ring, and each tap dispatches
            // SetStrokeColorAction instead of changing local state.
            SignatureColor.entries.forEach { color ->
                Box(
                    Modifier.size(32.dp).background(Color(color.argb), CircleShape)
                        .border(if (color == state.strokeColor) 3.dp else 0.dp, Color.White, CircleShape)
                        .clickable { onAction.dispatch(SetStrokeColorAction(color)) }
                )
            }
        }
        Slider(
            value = state.strokeWidth,
            onValueChange = { onAction.dispatch(SetStrokeWidthAction(it)) },
            valueRange = 1f..10f,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Clear empties only the local points; colour and width stay in the store.
            TextButton(onClick = { points.clear() }) { Text(stringResource(R.string.signature_clear)) }
            // Disabled until something is drawn; the path gets a copy of the points and the pad's
            // measured size in pixels.
            TextButton(
                enabled = points.isNotEmpty(),
                onClick = {
                    val path = SignaturePath(padSize[0].toFloat(), padSize[1].toFloat(), points.toList())
                    onAction.dispatch(SaveSignatureAction(state.strokeColor, state.strokeWidth, path))
                },
            ) { Text(stringResource(R.string.signature_save)) }
        }
    }
}
