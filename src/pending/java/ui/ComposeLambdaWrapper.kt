/*
 * Holds every argument of one ComposeLayoutContent call so that call can be repeated when the
 * Compose runtime restarts its scope, each time with the composer it is given.
 */
package ui

import app.util2.ComposeLayoutContent
import arrangement.PageListArrangement
import modifier.Modifier2
import pagelist.PageListContentSlot
import pagelist.PageListFooterSlot
import runtime.ComposeRuntime
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

// Restart lambda: calls ComposeLayoutContent again with the captured arguments
class ComposeLambdaWrapper(
    val layoutState: MeasureState,
    val measurePolicy: Modifier2,
    val contentState: LayoutState,
    val modifierState: PageListContentSlot,
    val enabled: Boolean,
    val elevation: Float,
    val shape: PageListFooterSlot,
    val textStyle: PageListArrangement,
    val visible: Boolean,
    val onChange: Function1<*, *>,
    val changedFlags: Int
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override operator fun invoke(composer: Composer?, changed: Int) {
        // The changed argument is ignored; the flags come only from the captured changedFlags with
        // bit 0x1 forced on, then pass through updateChangedFlags.
        val tempChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 0x1)

        ComposeLayoutContent(
            layoutState,
            measurePolicy,
            contentState,
            modifierState,
            enabled,
            elevation,
            shape,
            textStyle,
            visible,
            onChange,
            composer,
            tempChangedFlags
        )
    }
}
