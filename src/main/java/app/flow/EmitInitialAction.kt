package app.flow

import app.sharing.FinishAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A flow that emits [FinishAction] once. */
internal fun finishFlow(): Flow<Any> = flow {
    // Emits once, then completes.
    emit(FinishAction)
}
