/*
 * Shows a document page either as the bare loaded image or, for any other page format, as a white
 * page frame with the image placed inside and draggable handles for moving and resizing it.
 * Gestures on the handles go into a shared event flow, the collectors update local position and
 * size states, and the end of a gesture dispatches one PageLayoutChanged action. The placement is
 * animated toward those states, which are reset whenever the stored layout or the measured page
 * size changes. A separate helper builds an animated border stroke for buttons.
 */
package app.support

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.animateSizeAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.quarinix.domain.document.page.PageFormat
import com.quarinix.domain.document.page.ratio
import kotlinx.coroutines.flow.MutableSharedFlow
import app.ui2.ButtonColorsSet
import app.ui2.LocalEditorColors
import app.ui2.LocalPageColors
import app.ui.components.pageShadow
import app.ui.units.toDpOffset
import app.ui.units.toDpSize
import app.util2.CollectGestureEnd
import app.util2.CollectMoveEvents
import app.util2.CollectResizeEvents
import app.util2.ImageLoader
import app.util2.layoutSizeToSize
import app.util2.positionToOffset
import app.document.view.PageFormatItemState
import app.document.view.PageGestureEvent
import app.document.view.PageLayoutChanged
import app.document.view.detectMoveGestures
import app.document.view.detectResizeGestures
import app.mvi.ActionDispatcher
import glide.LayeredPageGlideModel
import editor.model.LayoutPosition

/**
 * Sizes the page frame from the page format and the image's orientation, records the frame's pixel
 * size, and draws the placement controls once that size is known.
 */
@Composable
fun renderPage(
    state: PageFormatItemState,
    image: ImageBitmap,
    dispatch: ActionDispatcher,
    modifier: Modifier,
) {
    // The frame's measured size in pixels, starting at Size.Zero. drawPageControls needs it to
    // turn layout positions and sizes into pixels.
    val maxPx = remember { mutableStateOf(Size.Zero) }
    val bitmap = image.asAndroidBitmap()
    // A square bitmap counts as landscape here; for example, 1000x1500 is portrait and 1200x1200
    // is not.
    val isPortrait = bitmap.height > bitmap.width
    Box(modifier) {
        Box(
            Modifier
                .aspectRatio(state.format.ratio(isPortrait))
                .align(Alignment.Center)
                .onSizeChanged { maxPx.value = it.toSize() }
                .pageShadow(2.dp, LocalPageColors.current.shadow)
                .pageOutline(LocalPageColors.current.shadow)
                .background(Color.White, RectangleShape)
        ) {
            // Nothing to place until the page has been measured
            if (maxPx.value.isEmpty()) return
            drawPageControls(
                state = state,
                image = image,
                size = maxPx.value,
                dispatch = dispatch,
            )
        }
    }
}

/**
 * Shows the whole image scaled to fit inside the modifier's bounds, with no frame and no controls.
 */
@Composable
fun drawImage(image: ImageBitmap, modifier: Modifier) {
    Image(
        bitmap = image,
        contentDescription = "",
        modifier = modifier.fillMaxSize().pageOutline(LocalPageColors.current.shadow),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun PageScreen(
    state: PageFormatItemState, dispatch: ActionDispatcher, modifier: Modifier
) {
    // If the loader returns null, nothing is drawn for this page.
    val image = ImageLoader.load(LayeredPageGlideModel(state.page, false, 0)) ?: return
    // The Original format shows the image as it is; every other format gets the framed, editable
    // page.
    if (state.format == PageFormat.Original) drawImage(image, modifier)
    else renderPage(state, image, dispatch, modifier)
}

/**
 * Must run inside the page frame's Box, since the placed image is centred in it and moved by an
 * offset.
 */
@Composable
fun BoxScope.drawPageControls(
    state: PageFormatItemState,
    image: ImageBitmap,
    modifier: Modifier = Modifier,
    size: Size,
    dispatch: ActionDispatcher
) {
    val layout = state.layout
    val bitmap = image.asAndroidBitmap()
    // The image's width-to-height ratio, for example 1200x800 gives 1.5. It goes to
    // layoutSizeToSize along with the stored size.
    val ratio = bitmap.width.toFloat() / bitmap.height
    // Recreated whenever the stored position or the frame size changes. A null layout places the
    // image at LayoutPosition.CENTER.
    val positionState = remember(layout?.position, size) {
        mutableStateOf(positionToOffset(layout?.position ?: LayoutPosition.CENTER, size))
    }
    // The drawn box follows these animated values, so jumps in the target state slide into place
    // instead of snapping.
    val animatedPosition = animateOffsetAsState(positionState.value, label = "position")
    val sizeState = remember(layout?.size, size) {
        mutableStateOf(layoutSizeToSize(layout?.size, size, ratio))
    }
    val animatedSize = animateSizeAsState(sizeState.value, label = "size")
    // The offset is taken relative to the centre alignment used for the box below.
    val dpOffset = toDpOffset(animatedPosition.value, size)
    val dpSize = toDpSize(animatedSize.value, 0)
    val scope = rememberCoroutineScope()
    // Remembered once, so the pointerInput blocks keyed on it keep their gesture detectors alive
    // across recompositions.
    val events = remember { MutableSharedFlow<PageGestureEvent>() }
    // Writes the stored layout back into the local states when the layout or frame size changes,
    // so local drag values give way to the stored ones.
    LaunchedEffect(layout, size) {
        positionState.value = positionToOffset(layout?.position ?: LayoutPosition.CENTER, size)
        sizeState.value = layoutSizeToSize(layout?.size, size, ratio)
    }
    // Move and resize events both go into the same flow. Each collector updates only its own
    // state.
    CollectMoveEvents(events, positionState)
    CollectResizeEvents(events, sizeState)
    // When a gesture ends, the current local position and size are sent together with the frame
    // size, so they can be turned back into a layout.
    CollectGestureEnd(events, dispatch, positionState, sizeState, size) {
        dispatch(PageLayoutChanged(positionState.value, sizeState.value, size))
    }
    // The accent border marks the image's current bounds while it is being placed.
    Box(
        Modifier
            .align(Alignment.Center)
            .offset(dpOffset.x, dpOffset.y)
            .size(dpSize)
            .border(1.dp, LocalEditorColors.current.accent, RoundedCornerShape(2.dp))
    ) {
        // FillBounds stretches the image to whatever size the box has, so its proportions depend
        // on sizeState.
        Image(
            bitmap = image,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The move handle is 48dp, less 6dp of padding on each side, so the icon and its touch
        // area are a 36dp square in the centre.
        Icon(
            painter = painterResource(2131231075),
            contentDescription = stringResource(2131886920),
            tint = LocalEditorColors.current.accent,
            modifier = Modifier
                .align(Alignment.Center)
                .size(48.dp)
                .padding(6.dp)
                .pointerInput(events) { detectMoveGestures(scope, events) }
        )
        // Each corner handle is 24dp with padding on its two inner sides, which leaves an 18dp
        // icon and touch area pushed into its corner. The alignment passed to the detector tells
        // it which corner is being dragged.
        Icon(
            painter = painterResource(2131231079),
            contentDescription = stringResource(2131887100),
            tint = LocalEditorColors.current.accent,
            modifier = Modifier
                .align(Alignment.TopStart)
                .size(24.dp)
                .padding(end = 6.dp, bottom = 6.dp)
                .pointerInput(events) { detectResizeGestures(scope, events, Alignment.TopStart) }
        )
        Icon(
            painter = painterResource(2131231078),
            contentDescription = stringResource(2131887100),
            tint = LocalEditorColors.current.accent,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .size(24.dp)
                .padding(top = 6.dp, end = 6.dp)
                .pointerInput(events) { detectResizeGestures(scope, events, Alignment.BottomStart) }
        )
        Icon(
            painter = painterResource(2131231077),
            contentDescription = stringResource(2131887100),
            tint = LocalEditorColors.current.accent,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(24.dp)
                .padding(start = 6.dp, bottom = 6.dp)
                .pointerInput(events) { detectResizeGestures(scope, events, Alignment.TopEnd) }
        )
        Icon(
            painter = painterResource(2131231076),
            contentDescription = stringResource(2131887100),
            tint = LocalEditorColors.current.accent,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .size(24.dp)
                .padding(start = 6.dp, top = 6.dp)
                .pointerInput(events) { detectResizeGestures(scope, events, Alignment.BottomEnd) }
        )
    }
}

/**
 * Builds a border whose colour and width follow the selection and press state. Changes animate
 * over 150ms only while selected; when not selected, they take effect at once.
 */
@Composable
fun rememberAnimatedButtonColors(
    selected: Boolean,
    pressed: Boolean,
    interactionSource: InteractionSource,
    colors: ButtonColorsSet,
    offColor: Dp,
    selectedColor: Dp,
): State<BorderStroke> {
    val pressedLocal by interactionSource.collectIsPressedAsState()
    val pressedForColor by interactionSource.collectIsPressedAsState()
    // The order of checks matters. Not selected always gives unselectedColor, even when pressed.
    // Otherwise the pressed parameter comes before the interaction source's own press state.
    val targetColor = when {
        !selected -> colors.unselectedColor
        pressed -> colors.pressedColor
        pressedForColor -> colors.activeColor
        else -> colors.idleColor
    }
    val animatedColor = if (selected) {
        animateColorAsState(targetColor, tween(150))
    } else {
        rememberUpdatedState(targetColor)
    }
    // While selected, the width shrinks to offColor during a press and returns to selectedColor
    // afterwards. When not selected, it stays at selectedColor.
    val target = if (pressedLocal) offColor else selectedColor
    val animatedWidth = if (selected) {
        animateDpAsState(target, tween(150))
    } else {
        rememberUpdatedState(selectedColor)
    }
    // A new BorderStroke is built on every recomposition from the current colour and width values.
    return rememberUpdatedState(BorderStroke(animatedWidth.value, SolidColor(animatedColor.value)))
}
