package app.mvi

import kotlinx.coroutines.flow.Flow

/**
 * A side effect of a [Store2]: it reads the store's states and the actions that passed the reducer,
 * and every value of the flow it returns is dispatched to the store again (see [EpicRunnerJob]).
 */
fun interface Epic<S, A> {
    fun act(states: Flow<S>, actions: Flow<A>): Flow<A>
}
