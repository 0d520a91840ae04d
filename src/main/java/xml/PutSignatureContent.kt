/*
 * Renders PutSignatureScreenState and turns every gesture into an action; the only state it keeps
 * is the pager's. Two effects keep the pager and the store in step: one scrolls the pager when the
 * store's scrollToIndex or page count changes, the other reports each current page as a
 * PageSelectionEvent. The control state decides what input does: PutSignature means a saved
 * signature is chosen for placing, and EditSignature means a placed one is selected. The store
 * keeps layouts as fractions of the page box while Marker works in pixels, so each signature is
 * scaled to pixels here and back through afterMarker.
 */
package xml

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.ProcessingCancelledAction
import app.mvi.ActionDispatcher
import app.signature2.PutSignatureScreenState
import app.signature2.ScrollToIndexEffect
import app.lazylist.ListPagerState
import androidx.compose.runtime.remember
import app.signature3.AddSignatureClicked
import app.signature3.ClearSignatureAction
import app.signature3.DeleteSignatureAction
import app.signature3.EditSignature
import app.signature3.EditSignatureAction
import app.signature3.MoveSignatureAction
import app.signature3.PutSignature
import app.signature3.PutSignatureAction
import app.signature3.SetSignatureLayoutAction
import app.signature3.SignatureCancelAction
import com.quarinix.scanner.R
import document.PageSelectionEvent
import editor.model.LayoutPosition

/**
 * The put-signature screen's content: the pages with their placed signatures (a tap places the
 * chosen signature, a tap on a placed one selects it,
 * a drag moves it, the selected one's corner icons turn and resize it), the saved signatures
 * to choose from or delete, a new one, and save.
 */
@Composable
fun StateDispatchContent(state: PutSignatureScreenState, dispatcher: ActionDispatcher) {
    // The initial page is used only on first composition; later jumps come through the scroll
    // effect. The page count is read from the current state each time.
    val pagerState = rememberPagerState(state.scrollToIndex) { state.pages.size }
    // Remembered per pager state, so the scroll effect always drives the same wrapper.
    val listState = remember(pagerState) { ListPagerState(pagerState) }
    // Run again once the pages are loaded, which the first scroll may come before.
    LaunchedEffect(state.scrollToIndex, state.pages.size) { ScrollToIndexEffect(state, listState).run() }
    // This also runs once on first composition, so the store learns the starting page as well as
    // every later page turn.
    LaunchedEffect(pagerState.currentPage) { dispatcher.dispatch(PageSelectionEvent(pagerState.currentPage)) }
    val control = state.controlState
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.pageCounter?.let { Text(it) }
        HorizontalPager(pagerState, Modifier.fillMaxWidth().weight(1f)) { index ->
            val page = state.pages[index]
            BoxWithConstraints(
                Modifier.aspectRatio(0.7f).border(1.dp, Color.Gray).pointerInput(page.page.id, control) {
                    detectTapGestures { tap ->
                        if (control is PutSignature) {
                            // Tap pixels are divided by the box size. For example, a tap at (140,
                            // 200) on a 280×400 box gives (0.5, 0.5). Without a chosen signature,
                            // a tap on the page dispatches nothing here.
                            val position = LayoutPosition(tap.x / size.width, tap.y / size.height)
                            dispatcher.dispatch(MoveSignatureAction(page.page.id, control.signatureId, position))
                        }
                    }
                }
            ) {
                // The box's maximum constraints in pixels are used as the page size for both
                // scaling directions. For example, x 0.25 on a 400 px width gives a centre x of
                // 100.
                val pageSize = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
                page.signatures.forEach { placed ->
                    val layout = placed.layout
                    // Only one placed signature can be selected: the one whose id the
                    // EditSignature control holds.
                    val selected = (control as? EditSignature)?.settledSignatureId == placed.id
                    // Dragging an unselected signature first selects it through onStart. At the
                    // end of a drag, the moved pixels are scaled back. For example, 40 px right on
                    // a 400 px page adds 0.1 to x.
                    Marker(
                        placed.id,
                        Offset(pageSize.width * layout.position.x, pageSize.height * layout.position.y),
                        Size(pageSize.width * layout.size.width, pageSize.height * layout.size.height),
                        layout.angle,
                        selected,
                        onStart = { if (!selected) dispatcher.dispatch(EditSignatureAction(placed.id)) },
                        onEnd = { moved, size, angle -> dispatcher.dispatch(SetSignatureLayoutAction(layout.afterMarker(moved, size, angle, pageSize))) },
                    ) {
                        // A plain tap inside a placed signature also selects it.
                        Box(
                            Modifier.fillMaxSize()
                                .border(1.dp, Color.Black)
                                .clickable { dispatcher.dispatch(EditSignatureAction(placed.id)) }
                        )
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Saved signatures are labelled from 1, and the one chosen for placing is blue.
            state.signatures.forEachIndexed { i, signature ->
                TextButton(onClick = { dispatcher.dispatch(PutSignatureAction(signature.id)) }) {
                    Text("${i + 1}", color = if ((control as? PutSignature)?.signatureId == signature.id) Color.Blue else Color.Unspecified)
                }
                // This asks for a delete. The view model turns a DeleteSignature control state
                // into the confirmation dialog.
                TextButton(onClick = { dispatcher.dispatch(DeleteSignatureAction(signature.id)) }) { Text("x") }
            }
            TextButton(onClick = { dispatcher.dispatch(AddSignatureClicked) }) { Text("+") }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Clear and OK appear only while a placed signature is being edited.
            if (control is EditSignature) {
                TextButton(onClick = { dispatcher.dispatch(ClearSignatureAction) }) { Text(stringResource(R.string.signature_clear)) }
                TextButton(onClick = { dispatcher.dispatch(SignatureCancelAction) }) { Text("OK") }
            }
            // Save dispatches ProcessingCancelledAction.
            TextButton(onClick = { dispatcher.dispatch(ProcessingCancelledAction.INSTANCE) }) { Text(stringResource(R.string.signature_save)) }
        }
    }
}
