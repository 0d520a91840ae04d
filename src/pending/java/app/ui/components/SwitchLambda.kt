/*
 * Keeps every argument of one Switches.render call plus its two flag words, and when invoked with
 * a Composer repeats that call with the same values, ignoring the second argument.
 */
package app.ui.components

import compose.Switches
import functions.TriFunction
import kotlin.jvm.internal.Lambda
import lambdas.ComposableLambda
import androidx.compose.runtime.Composer
import runtime.RuntimeHelpers
import scroll.ScrollState
import androidx.compose.ui.Modifier
import window.PopupProperties

/**
 * Restart lambda that calls [Switches.render] again with the captured arguments.
 */
class SwitchLambda(
    enabled: Boolean,
    onClick: Function0<*>,
    modifier: Modifier,
    color: Long,
    iconState: ScrollState,
    shape: PopupProperties,
    content: ComposableLambda,
    flags1: Int,
    flags2: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    @JvmField val enabled: Boolean = enabled
    @JvmField val onClick: Function0<*> = onClick
    @JvmField val modifier: Modifier = modifier
    @JvmField val color: Long = color
    @JvmField val iconState: ScrollState = iconState
    @JvmField val shape: PopupProperties = shape
    /**
     * content is held as a TriFunction and cast back to ComposableLambda before the call, so the
     * stored value must be a ComposableLambda.
     */
    @JvmField val content: TriFunction = content
    @JvmField val flags1: Int = flags1
    @JvmField val flags2: Int = flags2

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Only flags1 gets bit 0 set and goes through updateChangedFlags; flags2 is passed on
        // unchanged.
        val changed = RuntimeHelpers.updateChangedFlags(this.flags1 or 1)
        val flags2 = this.flags2
        val content = this.content as ComposableLambda
        Switches.render(this.enabled, this.onClick, this.modifier, this.color, this.iconState, this.shape, content, composer, changed, flags2)
        return Unit
    }
}
