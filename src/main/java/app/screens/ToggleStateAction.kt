@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.screens

import constraintlayout.ConstraintSet
import androidx.compose.runtime.MutableState

/** Flips a boolean state and marks the constraint set as dirty. */
internal class ToggleStateAction(
    val properties: MutableState<Any?>,
    val refs: ConstraintSet,
    val arity: Int,
) : Function0<Unit> {
    override fun invoke() {
        // The state must hold a Boolean; a null or other type throws here.
        properties.value = !(properties.value as Boolean)
        refs.knownDirty = true
    }
}
