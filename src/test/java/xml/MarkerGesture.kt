package xml

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.marker.DragScope
import app.marker.MovingState
import app.marker.OffsetProvider
import app.marker.PackedGeometry
import app.marker.OnDrag
import app.marker.OnDragEnd
import editor.model.PageObjectLayout
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * One marker gesture as the screens run it: [drags] then the lifted pointer go through the
 * marker's collectors (no narrower than 32 px; the rotating icon at (50, -50) from the centre);
 * gives the layout that the gesture's end hands to the store, on a page of [page] pixels.
 */
fun markerGesture(layout: PageObjectLayout, page: Size, vararg drags: OnDrag): PageObjectLayout = runBlocking {
    val events = MutableSharedFlow<DragScope>(extraBufferCapacity = 64)
    val angle = mutableStateOf(OffsetProvider(PackedGeometry.packed(DpSize(100.dp, 100.dp)), Density(1f)).invoke() as Offset)
    val size = mutableStateOf(Size(page.width * layout.size.width, page.height * layout.size.height))
    val ended = CompletableDeferred<PageObjectLayout>()
    val marker = launch {
        launchMarker(events, mutableStateOf(Offset.Zero), size, 32f, mutableFloatStateOf(layout.angle), angle, mutableStateOf(angle.value.getDistance()), mutableStateOf(MovingState.Idle)) { moved, resized, turned ->
            ended.complete(layout.afterMarker(moved, resized, turned, page))
        }
    }
    events.subscriptionCount.first { it == 5 }
    (drags.toList() + OnDragEnd).forEach { events.emit(it) }
    ended.await().also { marker.cancel() }
}
