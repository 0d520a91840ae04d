package app.document.actions

import app.analytics.EventLogger
import app.mvi.EpicMiddleware
import com.quarinix.multiplatform.common.storage.api.entity.CallError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * The call errors of the store's [CallErrorAction]s, each logged before it is forwarded (a null
 * error, a failure without its cause, too).
 */
@Suppress("UNCHECKED_CAST")
val DocumentActionFlow.events: Flow<CallError?>
    get() = (lock as List<EpicMiddleware>).map { it.actions }.merge()
        .filterIsInstance<CallErrorAction>()
        .map { action ->
            EventLogger.onError(IllegalStateException("${action.error}"))
            action.error
        }
