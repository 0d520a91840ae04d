/*
 * Runs one epic over the store's state flow and the middleware's actions, dispatching each emitted
 * action back to the store.
 */
package app.mvi

import state.ExecutionScope

class EpicRunnerJob(
    private val middleware: EpicMiddleware,
    private val epic: Epic<*, *>,
) {
    suspend fun run() {
        // Throws IllegalArgumentException until a Store2 constructor has bound this middleware.
        val store = requireNotNull(middleware.store)
        val state = (store.holder as ExecutionScope).flow
        val actions = middleware.actions

        (epic as Epic<Any?, Any?>)
            .act(state, actions)
            .collect {
                store.dispatch(it as Action)
            }
    }
}
