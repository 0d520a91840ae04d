/*
 * Composes one of three UIs chosen by kind, and reads the four constructor values as different
 * types in each branch. Kind 0 draws a row of two action buttons separated by equal-weight
 * spacers. Kind 1 fills a ConstraintLayout with SignatureLayoutContent. Any other kind draws a
 * signature canvas over the surface, with an outlined hint box on top. Handlers are built inside
 * remember, so they are reused across recompositions until their keys change.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.decor.OutlineDrawing
import app.documents.flow.CoroutineScopeJob
import app.drawing.SignatureCanvas
import app.layout.ContentScope
import app.layout.screenContent
import app.menu.SignatureScreenState
import app.mvi.ActionDispatcher
import app.reorder.MutableStateAction
import app.support.ActionButton
import app.support.HostAndResourceUtils
import app.support.StringResolver
import app.ui.IndexedFunction0
import app.util2.ElevationPadding
import com.quarinix.domain.document.objects.getColor
import kotlinx.coroutines.CoroutineScope
import signature.SignatureEvents

/**
 * The fields are typed Any so one class can serve all three layouts. Callers must pass runtime
 * types that match the branch kind selects, or the casts throw ClassCastException during
 * composition.
 */
internal class ComposeContentLambda(val kind: Int, val item: Any, val itemState: Any, val callback: Any, val extra: Any) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only 0 and 1 are matched explicitly; every other value, including negatives, falls to
        // the canvas branch.
        when (kind) {
            0 -> {
                val content = item as ActionDispatcher
                val focusResult = itemState as FocusResult
                val scope = callback as CoroutineScope
                val scopeJob = extra as CoroutineScopeJob
                // Background comes before padding in the chain, so the 8 dp inset and the
                // window-inset padding are painted in the container color.
                Row(
                    Modifier
                        .background(MaterialTheme.colorScheme.surfaceContainerHigh, RectangleShape)
                        .padding(8.dp)
                        .windowInsetsPadding(ElevationPadding.build())
                ) {
                    // Three spacers of weight 1 split the leftover width equally, so the buttons
                    // keep equal gaps at any row width.
                    Spacer(Modifier.weight(1.0f))
                    // The handler is remembered with the dispatcher as key, so a new
                    // DispatcherAction is built only when a different dispatcher arrives.
                    ActionButton.show(
                        StringResolver.get(currentComposer, 2131886111),
                        Modifier.align(Alignment.CenterVertically),
                        HostAndResourceUtils.loadDrawableResource(2131230988),
                        onClick = remember(content) { DispatcherAction(content, 3) },
                    )
                    Spacer(Modifier.weight(1.0f))
                    // This handler is keyed on all three captured values; a change to any one of
                    // them rebuilds the ScopedAction.
                    ActionButton.show(
                        StringResolver.get(currentComposer, 2131887228),
                        Modifier.align(Alignment.CenterVertically),
                        HostAndResourceUtils.loadDrawableResource(2131231108),
                        onClick = remember(focusResult, scope, scopeJob) { ScopedAction(focusResult, scope, scopeJob, 0) },
                    )
                    Spacer(Modifier.weight(1.0f))
                }
            }
            1 -> {
                val dispatcher = item as ActionDispatcher
                val screenState = itemState as SignatureScreenState
                val firstState = callback as MutableState<*>
                val secondState = extra as MutableState<*>
                // The two star-projected states are passed on unchanged, inside a layout that
                // fills the available space.
                ConstraintLayout(Modifier.fillMaxSize()) {
                    SignatureLayoutContent(dispatcher, screenState, firstState, secondState)
                }
            }
            else -> {
                val content = item as SignatureScreenState
                // The SignatureEvents type argument is erased at run time, so this cast checks
                // only that the value is a MutableState.
                val mutableState = itemState as MutableState<SignatureEvents>
                val editState = callback as MutableState<*>
                val extraState = extra as MutableState<*>
                Box(
                    ContentScope.screenContent(Modifier)
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.surface, RectangleShape)
                ) {
                    val color = Color(getColor(content.strokeColor))
                    val strokeWidth = content.strokeWidth
                    // The canvas receives twice the stroke width as its third argument; a width of
                    // 3f gives 6f.
                    val sizeSize = 2.0f * strokeWidth
                    // Reading value during composition makes a new SignatureEvents value recompose
                    // this box and reach the canvas.
                    val value = mutableState.value
                    // Handlers remembered without keys are created once and keep the editState and
                    // extraState they first captured. Only the ScopedAction is rebuilt, and only
                    // when mutableState changes.
                    SignatureCanvas(
                        null,
                        strokeWidth,
                        sizeSize,
                        color,
                        0.7f,
                        false,
                        value,
                        remember { StateUpdate(editState, 6) },
                        remember { IndexedFunction0(16) },
                        remember { IndexedFunction0(17) },
                        remember(mutableState) { ScopedAction(editState, mutableState, extraState, 3) },
                        remember { MutableStateAction(extraState, 4) },
                    )
                    // The outline color is read outside remember so the OutlineDrawing can be
                    // keyed on it and rebuilt when the theme changes.
                    val outlineColor = MaterialTheme.colorScheme.outline
                    // This box is composed after the canvas, so it draws on top. Its 60 dp
                    // horizontal padding comes before drawBehind, so the outline is drawn inside
                    // the inset bounds.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .align(Alignment.Center)
                            .padding(horizontal = 60.dp)
                            .drawBehind(remember(outlineColor) { OutlineDrawing(outlineColor, 1) })
                    ) {
                        // The text is aligned to the top centre, so the 100 dp bottom padding
                        // enlarges its own bounds rather than moving it down.
                        Text(
                            StringResolver.get(currentComposer, 2131887183),
                            Modifier.padding(bottom = 100.dp).align(Alignment.TopCenter),
                            color = MaterialTheme.colorScheme.outline,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            }
        }
    }
}
