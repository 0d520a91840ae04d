/*
 * Renders the item at index from pages, with the layout chosen by kind. Kind 0 draws a page with
 * regions and attaches a remembered PageTapHandler, which writes index into the context counter
 * when the position held in state falls inside the item. Other kinds draw a thumbnail that is
 * selected when index matches the value from callback, and is made clickable only while controls
 * are enabled. The untyped constructor arguments are cast differently per kind, so wrong types
 * throw ClassCastException.
 */
package page.layout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.camera.ui.PageCountPager
import app.mvi.ActionDispatcher
import app.support.PageWithRegionsRenderer
import app.util2.PageComposables
import com.quarinix.domain.document.page.LayeredPage
import kotlinx.coroutines.CoroutineScope
import pager.PageClickHandler
import app.preview.PreviewScreenState

/**
 * Item content for the page lists.
 *
 * [kind] `0` renders a page with its regions; any other value renders a page
 * thumbnail that becomes clickable while the controls are enabled.
 */
internal class ViewerComposableLambda(
    private val pages: List<*>,
    private val callback: Any?,
    private val state: Any?,
    private val context: Any?,
    private val scope: Any?,
    private val kind: Int,
) : (p0.b_2, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: p0.b_2, index: Int, composer: Composer, changed: Int) {
        // dirty records whether itemScope and index changed, and the later checks read it.
        var dirty = changed
        // When the caller left the itemScope bits (mask 6) empty, the composer compares itemScope
        // and records 4 if it differs or 2 if it does not.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        }
        // Same for index under mask 0x30: 32 when it differs, 16 when it does not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when the masked bits equal 146 and the composer is skipping, e.g. itemScope 2
        // + index 16 + bit 0x80 from changed.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                val pageModel = pages[index] as PageWithRegions
                composer.startReplaceGroup(-1436965188)
                val surfaceModifier = androidx.compose.foundation.layout.d_2.a(
                    androidx.compose.foundation.layout.d_2.b(
                        Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        1.0f,
                    ),
                    Float.NaN,
                    32f,
                )
                composer.startReplaceGroup(-1293268638)
                // Rebuilds the handler when index changed: either 32 was recorded above, or the
                // caller's bits left it undecided and composer.changed(index) reports a change.
                val tapInvalid = ((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) ||
                    (dirty and 0x30) == 32
                var tapHandler = composer.rememberedValue()
                // Composer.Empty means nothing is stored yet, so the first composition always
                // builds a handler.
                if (tapInvalid || tapHandler === Composer.Empty) {
                    // In this branch state is the tracked position and context receives the page
                    // index; both must be MutableIntState.
                    tapHandler = PageTapHandler(
                        index,
                        state as MutableIntState,
                        context as MutableIntState,
                    )
                    composer.updateRememberedValue(tapHandler)
                }
                composer.endReplaceGroup()
                val finalModifier = androidx.compose.ui.layout.a_2.d(
                    surfaceModifier,
                    tapHandler as (v1.s_2) -> Unit,
                )
                composer.startReplaceGroup(-1293254064)
                var dimensionsHandler = composer.rememberedValue()
                // Built only while the slot is empty; a later change of scope or index does not
                // replace it.
                if (dimensionsHandler === Composer.Empty) {
                    dimensionsHandler = CameraModule(scope as MutableState<Boolean>, 1)
                    composer.updateRememberedValue(dimensionsHandler)
                }
                composer.endReplaceGroup()
                PageWithRegionsRenderer.renderPageWithRegions(
                    pageModel,
                    finalModifier,
                    true,
                    callback as ActionDispatcher,
                    dimensionsHandler as Function1<Any?, Unit>,
                    composer,
                    24960,
                    0,
                )
                composer.endReplaceGroup()
            }
            else -> {
                // Here callback must be a State<Int>, state a PreviewScreenState, context a
                // CoroutineScope, and scope a PagerState that is also a PageCountPager.
                val pageModel = pages[index] as LayeredPage
                composer.startReplaceGroup(409667957)
                val currentPage = PageComposables.currentValue(callback as State<Int>)
                val isSelected = index == currentPage
                composer.startReplaceGroup(-1372252568)
                var finalModifier: Modifier = Modifier
                composer.startReplaceGroup(-1372251660)
                // With controls disabled, the modifier stays plain and no click handler is
                // remembered.
                if ((state as PreviewScreenState).controlsEnabled) {
                    composer.startReplaceGroup(-244523117)
                    val coroutineScope = context as CoroutineScope
                    val pagerState = scope as PagerState
                    // Uses or instead of ||, so all three comparisons run on every pass.
                    val invalid = composer.changedInstance(coroutineScope) or
                        composer.changed(pagerState) or
                        (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) ||
                            (dirty and 0x30) == 32)
                    var tapHandler = composer.rememberedValue()
                    if (invalid || tapHandler === Composer.Empty) {
                        tapHandler = PageClickHandler(
                            coroutineScope,
                            pagerState as PageCountPager,
                            index,
                        )
                        composer.updateRememberedValue(tapHandler)
                    }
                    composer.endReplaceGroup()
                    finalModifier = androidx.compose.foundation.a_2.d(
                        7,
                        finalModifier,
                        null,
                        tapHandler as () -> Unit,
                        false,
                    )
                }
                // Closes the two groups opened before the controls check, in reverse order.
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                PageComposables.pageThumbnail(isSelected, pageModel, finalModifier, composer, 0)
                composer.endReplaceGroup()
            }
        }
    }
}
