package app.screens

import androidx.compose.runtime.MutableState
import app.mvi.ActionDispatcher
import app.util2.EventDispatch
import editor.model.LayoutSize
import editor.text.UpdateTextAction
import kotlin.Unit

/**
 * Handles events by kind, and reads p1, p2 and state as different types in each branch. Kind 1,
 * the drag handler of the reorderable list, is the Reorderable library's own (its state's onDrag).
 */
internal class RearrangeActionLambda(val kind: Int, val state: Any) : Function2<Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any) {
        when (kind) {
            0 -> {
                var p = p1 as Int
                var p1 = p2 as Int
                var p2 = state as MutableState<List<Int>>
                val mutableList = p2.value.toMutableList()
                // Removes first, so the target index counts positions after the removal. With [a,
                // b, c], moving 0 to 2 gives [b, c, a]. An index outside the list throws
                // IndexOutOfBoundsException.
                mutableList.add(p1, mutableList.removeAt(p))
                // Assigns a new list so that observers of the state see the change.
                p2.value = mutableList
            }

            else -> {
                val p = p1 as String
                val p1 = p2 as LayoutSize
                EventDispatch.dispatch(state as ActionDispatcher, UpdateTextAction(p, p1))
            }
        }
    }
}
