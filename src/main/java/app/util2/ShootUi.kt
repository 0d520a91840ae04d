/*
 * Draws a scanner screen's bottom capture controls in Compose: shootControls lays out a close
 * button, a round shutter and a preview panel in one row. All three read a ScannerScreenState and
 * send user intents through an ActionDispatcher. The shutter also emits Unit on a
 * MutableSharedFlow so whatever collects it can react. isControlEnabled gates both clickables and
 * swaps the shutter disc for a spinner, while previewUri and photoCount drive the panel's
 * thumbnail and badge. The spinner, disc and panel variants appear and disappear through
 * animatedContent, and the panel reports its root position and size into LocalCameraLayoutState.
 */
package app.util2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.positionInRoot
import app.action.ProcessingFailedAction
import app.camera2.ClearImageAction
import app.camera2.FinishScanAction
import app.geometry.LocalCameraLayoutState
import app.geometry.StateUpdater
import app.geometry.ScannerScreenState
import app.mvi.ActionDispatcher
import coil.compose.AsyncImage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object ShootUi {

    // -------------------------------------------------------------------------
    // buildPanel — switches between two card variants depending on whether
    // a preview image is present
    // -------------------------------------------------------------------------

    @Composable
    fun buildPanel(
        state: ScannerScreenState,
        actions: ActionDispatcher,
        modifier: Modifier,
    ) {
        // The two variants share this Box, so during a switch the outgoing one fades out in the
        // same place where the incoming one fades and scales in.
        Box(modifier = modifier) {
            // The two animatedContent calls take opposite flags, so exactly one is visible at a
            // time. For example, a null previewUri makes this false: the second variant shows and
            // the first hides.
            val showBelowCapture = state.previewUri != null
            animatedContent(visible = showBelowCapture) { Box { buildCard(state, actions) } }
            animatedContent(visible = !showBelowCapture) { Box { buildCard(state, actions) } }
        }
    }

    // -------------------------------------------------------------------------
    // buildCard — clickable row with the preview thumbnail and an icon,
    // plus an optional badge in the top-end corner
    // -------------------------------------------------------------------------

    @Composable
    fun BoxScope.buildCard(
        state: ScannerScreenState,
        actions: ActionDispatcher,
    ) {
        // align is only available in a BoxScope, which is why buildCard is declared as a BoxScope
        // extension. The card spans the full width and is centred inside the panel.
        Box(modifier = Modifier.fillMaxWidth().align(Alignment.Center)) {

            // A tap anywhere on the row dispatches FinishScanAction, but only while
            // isControlEnabled is true; otherwise clicks are ignored.
            Row(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .fillMaxWidth()
                    .clickable(enabled = state.isControlEnabled) { actions.dispatch(FinishScanAction) },
            ) {
                // Crop scales the image to cover the 36 by 44 dp box and trims the overflow, so a
                // thumbnail of any aspect ratio fills it.
                AsyncImage(
                    model              = state.previewUri,
                    contentDescription = "",
                    modifier           = Modifier
                        .height(44.dp)
                        .width(36.dp),
                    contentScale       = ContentScale.Crop,
                    onState            = { },
                )

                // The drawable is given by its raw resource id. It is centred vertically against
                // the taller thumbnail and tinted onSurface.
                Icon(
                    painter            = painterResource(2131230993),
                    contentDescription = null,
                    modifier           = Modifier
                        .align(Alignment.CenterVertically)
                        .size(24.dp),
                    tint               = MaterialTheme.colorScheme.onSurface,
                )
            }

            // The badge is drawn after the Row, so it sits on top of the card's top-end corner. It
            // appears only while photoCount is non-null.
            if (state.photoCount != null) {
                // Modifier order matters here. padding(end = 14.dp) comes before size, so the
                // layout is 34 dp wide and the 20 dp circle sits 14 dp in from the right edge.
                // clip comes before background, so only the circle is painted in the error colour.
                Box(
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.error)
                        .align(Alignment.TopEnd)
                ) {
                    // The text reads photoCount directly, right after the null check above. The 1
                    // dp bottom padding lifts the small label slightly within the 20 dp circle.
                    Text(
                        text      = state.photoCount,
                        modifier  = Modifier
                            .align(Alignment.Center)
                            .padding(bottom = 1.dp),
                        color     = MaterialTheme.colorScheme.onError,
                        textAlign = TextAlign.Center,
                        style     = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // shootControls — bottom row with an icon button, the shutter and the panel
    // -------------------------------------------------------------------------

    @Composable
    fun shootControls(
        state: ScannerScreenState,
        shootEvents: MutableSharedFlow<Unit>,
        dispatch: ActionDispatcher,
        modifier: Modifier = Modifier,
    ) {
        // The close button and the panel each have weight 1f, so they split the width left after
        // the unweighted 80 dp shutter equally. This keeps the shutter in the middle of the row.
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unlike the shutter and the card, this button has no isControlEnabled check, so it
            // dispatches ProcessingFailedAction even while a page is being taken.
            IconButton(
                onClick  = { dispatch.dispatch(ProcessingFailedAction.INSTANCE) },
                modifier = Modifier
                    .padding(16.dp)
                    .size(64.dp)
                    .weight(1f),
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }

            // The 44 dp vertical padding makes the shutter slot 80 + 2 × 44 = 168 dp tall, so it
            // sets the row's height. The 64 dp side items are centred vertically against it.
            shootContent(
                state,
                shootEvents,
                dispatch,
                Modifier
                    .padding(vertical = 44.dp)
                    .size(80.dp),
            )

            // Read during composition because the onGloballyPositioned lambda below runs outside
            // composition and cannot read CompositionLocals itself.
            val camKey = LocalCameraLayoutState.current

            // The panel reports its placement and size back to the camera layout state
            buildPanel(
                state,
                dispatch,
                Modifier
                    .padding(16.dp)
                    .height(64.dp)
                    .weight(1f)
                    .onGloballyPositioned { coordinates -> camKey.previewPosition.value = coordinates.positionInRoot() }
                    .onSizeChanged(StateUpdater(camKey, 1)),
            )
        }
    }

    // -------------------------------------------------------------------------
    // shootContent — circular clickable shutter
    // -------------------------------------------------------------------------

    @Composable
    fun shootContent(
        state: ScannerScreenState,
        shootEvents: MutableSharedFlow<Unit>,
        actions: ActionDispatcher,
        modifier: Modifier,
    ) {
        // The scope is tied to this composable's place in composition, so an emit still suspended
        // when the shutter leaves composition is cancelled.
        val scope = rememberCoroutineScope()
        Box(
            modifier = modifier
                .clip(CircleShape)
                .clickable(enabled = state.isControlEnabled) {
                    // ClearImageAction is dispatched synchronously, before the launched emit runs.
                    // Depending on the flow's buffer and collectors, the emit may suspend or
                    // return right away.
                    actions.dispatch(ClearImageAction.INSTANCE)
                    // emit is a suspend function and the click callback is not, so the emit has to
                    // be launched in the remembered scope.
                    scope.launch { shootEvents.emit(Unit) }
                },
        ) {
            // While the controls are closed (a page is being taken) a spinner replaces the disc.
            // The parent's CircleShape clip makes the disc round: white when enabled, gray otherwise.
            animatedContent(visible = !state.isControlEnabled) { CircularProgressIndicator() }
            animatedContent(visible = state.isControlEnabled) {
                // fillMaxSize stretches the disc over the whole 80 dp shutter, and the parent's
                // clip then cuts it into a circle.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (state.isControlEnabled) Color.White else Color.Gray)
                )
            }
        }
    }

    // -------------------------------------------------------------------------
    // animatedContent — generic fade+scale visibility wrapper
    // -------------------------------------------------------------------------

    @Composable
    fun animatedContent(
        visible: Boolean,
        content: @Composable () -> Unit,
    ) {
        // Entering content fades and scales in, while leaving content only fades out.
        // AnimatedVisibility drops the content from composition once the exit animation ends.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn() + scaleIn(),
            exit = fadeOut(),
        ) { content() }
    }
}
