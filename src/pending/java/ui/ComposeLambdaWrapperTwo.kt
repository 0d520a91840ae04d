/*
 * Holds every argument of one ComposeLayoutContentTwo call, including two flag words, so the call
 * can be repeated with the composer given when the Compose runtime restarts its scope.
 */
package ui

import app.util2.ComposeLayoutContentTwo
import arrangement.PageListArrangement
import modifier.Modifier2
import pagelist.PageListContentSlot
import runtime.ComposeRuntime
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

// Restart lambda: calls ComposeLayoutContentTwo again with the captured arguments
class ComposeLambdaWrapperTwo(
    val layoutState: LayoutState,
    val itemState: ItemState,
    val measurePolicy: Modifier2,
    val modifierState: PageListContentSlot,
    val enabled: Boolean,
    val textStyle: PageListArrangement,
    val visible: Boolean,
    val minWidth: Float,
    val maxWidth: Float,
    val onChange: Function1<*, *>,
    val changedFlagsA: Int,
    val changedFlagsB: Int
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override operator fun invoke(composer: Composer?, changed: Int) {
        // Only the first flag word gets bit 0x1 forced on; the second goes through
        // updateChangedFlags as captured, and the changed argument of invoke is ignored.
        val tempChangedFlagsA = ComposeRuntime.updateChangedFlags(changedFlagsA or 0x1)
        val tempChangedFlagsB = ComposeRuntime.updateChangedFlags(changedFlagsB)

        ComposeLayoutContentTwo(
            layoutState,
            itemState,
            measurePolicy,
            modifierState,
            enabled,
            textStyle,
            visible,
            minWidth,
            maxWidth,
            onChange,
            composer,
            tempChangedFlagsA,
            tempChangedFlagsB
        )
    }
}
