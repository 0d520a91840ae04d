/*
 * Draws a page image under an editable corner polygon, with rotate and apply buttons below; every
 * change is sent as an action on the dispatcher. The image is loaded once per page id from the
 * injected PageGateway. The polygon comes from state, in fractions of the drawing box. A drag
 * picks the corner nearest its start point and dispatches a whole new polygon with that corner
 * moved, and the screen redraws only when the state returns with it.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.crop.text.TextRecognizerItemState
import app.crop2.ApplyCropAction
import app.crop2.RotatePageAction
import app.crop2.UpdateSelectedPolygonAction
import app.mvi.ActionDispatcher
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.scanner.R
import org.koin.compose.koinInject

/**
 * The crop screen's content: the page's image turned by the added turns, its corners (dragging one
 * moves it), and the rotate and apply buttons.
 */
@Composable
fun TextRecognizerBottomBar(state: TextRecognizerItemState, dispatcher: ActionDispatcher) {
    val pageGateway = koinInject<PageGateway>()
    // Null when the state has no page; then no image is requested and only the polygon is drawn.
    val pageId = state.page?.page?.id
    // Keyed on the page id, so a new id loads again; the value stays null until getImage returns.
    val image by produceState<Bitmap?>(null, pageId) { value = pageId?.let { pageGateway.getImage(it, false, true) } }
    // Entries that are not PointF are dropped. The list is held in updated state because
    // pointerInput(Unit) never restarts, so its callbacks must read this holder to see the latest
    // corners.
    val polygon by rememberUpdatedState(state.polygon.filterIsInstance<PointF>())
    Column(Modifier.fillMaxSize()) {
        // The rotation turns the whole box, image and corners together, in quarter turns: for
        // example, 3 added turns give 270 degrees.
        Box(Modifier.weight(1f).fillMaxWidth().padding(24.dp).rotate(90f * state.addedRotationTimesClockwise)) {
            image?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds) }
            Canvas(
                Modifier.fillMaxSize().pointerInput(Unit) {
                    // Index of the dragged corner, or -1 when the polygon is empty; it is shared
                    // by the callbacks and set again at each drag start.
                    var corner = -1
                    // onDragStart picks the corner whose pixel position is closest to the touch,
                    // with no distance limit, so any drag on a non-empty polygon moves some
                    // corner.
                    detectDragGestures(
                        onDragStart = { start ->
                            corner = polygon.indices.minByOrNull {
                                (Offset(polygon[it].x * size.width, polygon[it].y * size.height) - start).getDistance()
                            } ?: -1
                        },
                    ) { change, _ ->
                        if (corner < 0) return@detectDragGestures
                        // Pixel positions go back to fractions clamped to 0..1; for example, x
                        // 1200 on a 1000 px wide box gives 1.0 and x -50 gives 0.
                        val x = (change.position.x / size.width).coerceIn(0f, 1f)
                        val y = (change.position.y / size.height).coerceIn(0f, 1f)
                        // Each move sends the whole polygon with only the dragged corner replaced;
                        // the others keep their current points.
                        dispatcher.dispatch(UpdateSelectedPolygonAction(polygon.mapIndexed { i, p -> if (i == corner) PointF(x, y) else p }))
                    }
                },
            ) {
                // Fractions are scaled to pixels, the same way the drag handler measures
                // distances.
                val points = polygon.map { Offset(it.x * size.width, it.y * size.height) }
                // Each corner is joined to the next, and the modulo joins the last back to the
                // first to close the shape; an empty polygon draws nothing.
                points.forEachIndexed { i, p ->
                    drawLine(Color.Cyan, p, points[(i + 1) % points.size], 3.dp.toPx())
                    drawCircle(Color.Cyan, 12.dp.toPx(), p, style = Stroke(3.dp.toPx()))
                }
            }
        }
        // SpaceBetween puts rotate at the left edge and apply at the right edge.
        Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = { dispatcher.dispatch(RotatePageAction) }) { Text(stringResource(R.string.crop_rotate)) }
            TextButton(onClick = { dispatcher.dispatch(ApplyCropAction) }) { Text(stringResource(R.string.crop_apply)) }
        }
    }
}
