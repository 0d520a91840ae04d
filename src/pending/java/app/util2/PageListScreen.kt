/*
 * Draws one page image with its text items laid over it, inside a container whose transform state
 * tracks the container's size. Taps and text actions go to the dispatcher. While the keyboard is
 * open, the page shifts up by the amount the editing view reports, so the edited text stays
 * visible. The file also reads a platform emoji set by reflection.
 */
package app.util2

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.zIndex
import app.mvi.ActionDispatcher
import editor.text.state.ItemStatus
import editor.text.state.LayeredPageState
import imaging.PageImageRequest
import kotlin.math.roundToInt

object PageListScreen {
    @Composable
    fun Content(
        page: LayeredPageState,
        dispatch: ActionDispatcher,
        modifier: Modifier
    ) {
        // This holds the image's laid-out size in pixels. It starts at Zero, so text overlays wait
        // until the image has been measured.
        var imageSize by remember { mutableStateOf(Size.Zero) }
        // A null bitmap leaves the transformed box empty, with no image and no text items.
        val bitmap = rememberPageBitmap(PageImageRequest(page.image, false, 0))
        val density = LocalDensity.current
        val configuration = LocalConfiguration.current
        val ime = WindowInsets.ime
        // editorBottom is reported by the editing text view. editorLift copies it only while the
        // keyboard inset is above zero and is 0 otherwise.
        var editorBottom by remember { mutableFloatStateOf(0f) }
        var editorLift by remember { mutableFloatStateOf(0f) }
        // The effect is keyed on both the reported bottom and the keyboard inset, so either change
        // recomputes the lift.
        LaunchedEffect(editorBottom, ime.getBottom(density)) {
            editorLift = if (ime.getBottom(density) > 0) editorBottom else 0f
        }
        val visibleHeight by remember(ime, configuration) {
            derivedStateOf {
                // This is the screen height in pixels minus the keyboard inset. For example, 800dp
                // at density 2 gives 1600px, and a 600px keyboard leaves 1000.
                with(density) { configuration.screenHeightDp.dp.toPx() } - ime.getBottom(density)
            }
        }
        // Shifts the page up so that the edited text stays above the keyboard.
        val contentOffset by remember(editorLift, visibleHeight) {
            // With a visibleHeight of 1000 and a lift of 1200, the offset is -200 and the page
            // moves up 200px. A lift of 900 gives 0, so the page never moves down.
            derivedStateOf { (visibleHeight - editorLift).coerceAtMost(0f) }
        }
        // The outer box passes its size to this state, and the inner box applies pageTransform
        // from it, so the image and its text overlays share one transform.
        val transformState = rememberPageTransformState()
        Box(
            modifier
                .offset { IntOffset(0, contentOffset.roundToInt()) }
                .onSizeChanged { transformState.onContainerSizeChanged(it) }
        ) {
            Box(Modifier.pageTransform(transformState)) {
                if (bitmap != null) {
                    // The Android bitmap is read only for its pixel width and height, which set
                    // the image's aspect ratio.
                    val androidBitmap = bitmap.asAndroidBitmap()
                    Image(
                        bitmap = bitmap,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .aspectRatio(androidBitmap.width.toFloat() / androidBitmap.height)
                            .onSizeChanged { imageSize = it.toSize() }
                            .pointerInput(imageSize) {
                                // pointerInput is keyed on imageSize, so the tap detector restarts
                                // with the new size instead of keeping a stale one.
                                detectTapGestures { dispatch.onPageTapped(it, imageSize) }
                            }
                            .shadow(2.dp, MaterialTheme.shapes.extraSmall)
                            .clip(MaterialTheme.shapes.extraSmall)
                    )
                    // Overlays need a measured, specified size, because each overlay box is sized
                    // to match the image.
                    if (!imageSize.isEmpty() && imageSize != Size.Unspecified) {
                        // Each item gets a box centred on the image and the same size as it, so
                        // its coordinates are in image space. Idle items are clipped to that box.
                        // Editing and moving items are left unclipped and drawn above the others.
                        page.textStates.fastForEach { item ->
                            Box(
                                Modifier
                                    .align(Alignment.Center)
                                    .size(density.run { imageSize.toDpSize() })
                                    .graphicsLayer(clip = item.status == ItemStatus.Idle)
                                    .zIndex(if (item.status == ItemStatus.Editing || item.status == ItemStatus.Moving) 1f else 0f)
                            ) {
                                // An editing item sends its text and position to the dispatcher
                                // and reports its bottom edge into editorBottom, which drives the
                                // upward shift.
                                if (item.status == ItemStatus.Editing) {
                                    editingTextView(
                                        Modifier.zIndex(1f),
                                        item.text,
                                        imageSize,
                                        { text, position -> dispatch.onTextEdited(text, position) },
                                        { editorBottom = it }
                                    )
                                } else {
                                    // Items that are not being edited are drawn by ixriDexView.
                                    // Its callbacks dispatch selection, movement, and the start
                                    // and end of a move.
                                    val isMoving = item.status == ItemStatus.Moving
                                    ixriDexView(
                                        Modifier.zIndex(if (isMoving) 1f else 0f),
                                        item.text,
                                        imageSize,
                                        isMoving,
                                        { dispatch.onTextSelected(item) },
                                        { dispatch.onTextMoved(it) },
                                        { dispatch.onMoveStarted() },
                                        { dispatch.onMoveFinished() }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// Reads the platform emoji consistency set by reflection; empty when it is missing or not made of int arrays.
@Suppress("UNCHECKED_CAST")
fun loadEmojiConsistencySet(): Set<Any> =
    runCatching {
        // Any failure in the reflective lookup or call is caught by runCatching and becomes an
        // empty set. An empty platform set passes the check unchanged, because none is true on an
        // empty set.
        Class.forName("android.text.EmojiConsistency")
            .getMethod("getEmojiConsistencySet")
            .invoke(null) as? Set<Any>
    }.getOrNull()
        ?.takeIf { set -> set.none { it !is IntArray } }
        ?: emptySet()
