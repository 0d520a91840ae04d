package df

import app.mvi.Action
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * Ends an epic stream that only does work: every upstream value runs its side effect, and no action
 * goes back to the store.
 */
fun <T> Flow<T>.doAction(): Flow<Action> = transform { }
