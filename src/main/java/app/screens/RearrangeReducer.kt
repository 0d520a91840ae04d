package app.screens

import app.mvi.Action
import pages.RearrangeState
import pages.reduceRearrange

/**
 * R8's merged two-argument function class ([ServiceDefinition], whose kind 11 waits for classes in no
 * file) as ModuleDefinitions 28 names it for the rearrange store's reducer: kind 11, which is
 * [reduceRearrange]. No file builds it with another kind.
 */
class RearrangeReducer(private val kind: Int) : (RearrangeState, Action) -> RearrangeState {
    override fun invoke(state: RearrangeState, action: Action): RearrangeState = when (kind) {
        11 -> reduceRearrange(state, action)
        else -> throw AssertionError(kind)
    }
}
