/*
 * Keeps state in a flow and turns dispatched actions into new states by running a reducer, then
 * forwards each action to the epic middlewares. Dispatch emits into a shared flow from a
 * main-thread scope, and a single collector runs the reducer chain. The other constructor instead
 * publishes changed states to a main thread executor.
 */
package app.mvi

import android.content.Context
import app.concurrency.MainThreadExecutor
import app.concurrency.TaskDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import state.ExecutionScope
import app.camera.pipeline.DeferredTask

/**
 * Responsible for holding and merging [Action]s into [S]
 * state object accordingly.
 */
@Suppress("UNCHECKED_CAST")
abstract class Store2<S> {
    /**
     * Either the ExecutionScope whose flow holds the state, or the task dispatcher that publish
     * uses.
     */
    val holder: Any
    val lock: Any
    /**
     * The epic constructor puts here the MainScope that dispatch, start and stop use; otherwise it
     * holds the last published state, null at first.
     */
    var lastState: Any? = null
    val reducerOrContext: Any
    val actionsOrPending: Any

    constructor(context: Context, taskExecutor: TaskDispatcher) {
        this.holder = taskExecutor
        this.reducerOrContext = context.applicationContext
        this.lock = Any()
        this.actionsOrPending = LinkedHashSet<Any?>()
    }

    constructor(
        stateHolder: ExecutionScope,
        reducer: Function2<Nothing, Nothing, Any?>,
        middlewares: List<EpicMiddleware>
    ) {
        this.holder = stateHolder
        this.reducerOrContext = reducer
        this.lock = middlewares
        this.actionsOrPending = MutableSharedFlow<Action>(
            extraBufferCapacity = 1
        )

        lastState = MainScope()

        // Reducer step: when the reducer returns null, the previous state stays in place.
        val next: suspend (Action) -> Unit = {
            val flow = ((holder as ExecutionScope).flow as MutableStateFlow<S>)
            val value = it
            val previous = flow.value
            (reducerOrContext as Function2<S, Action, S?>).invoke(previous, value)?.let {
                flow.value = it
            }
        }

        // each middleware first passes the action on, then emits it to its own epics
        var function = next
        // With middlewares A and B, the reversed walk wraps B and then A, so an action is reduced
        // first, then emitted to B, then to A.
        for (middleware in middlewares.asReversed()) {
            if (middleware.store != null) {
                throw IllegalArgumentException("You're trying to interfere twice")
            }
            // Binding here lets EpicRunnerJob find the store through middleware.store, and a
            // second binding throws.
            middleware.store = this
            val previousWrapper = function
            function = { action -> previousWrapper(action); middleware.actions.emit(action) }
        }

        (lastState as CoroutineScope).launch {
            (actionsOrPending as MutableSharedFlow<Action>).collect { function(it) }
        }
    }

    /**
     * Starts the epics in the store's own scope; [stop] ends them with the scope.
     */
    open fun start() {
        start(lastState as CoroutineScope)
    }

    /**
     * Emitting inside launch keeps the caller from suspending while the one-slot buffer is full.
     */
    open fun dispatch(action: Action) {
        (lastState as CoroutineScope).launch {
            (actionsOrPending as MutableSharedFlow<Action>).emit(action)
        }
    }

    open fun stop() {
        (lastState as CoroutineScope).cancel()
    }

    open fun stateFlow(): StateFlow<S> {
        val flow = ((holder as ExecutionScope).flow as MutableStateFlow<S>)
        return flow.asStateFlow()
    }

    open fun readState(): Any? = stateFlow().value

    /** Stores [newState] and, if it differs from the last one, hands a snapshot of the registered set to the main thread executor. */
        open fun publish ( newState: S) {
        synchronized(lock) {
            // Equality decides: publishing a state equal to the last one does nothing and
            // schedules no task.
            val shouldNotify = lastState == null || lastState != newState
            if (!shouldNotify) return@synchronized
            lastState = newState
            // Copying the set lets it change while the task is pending.
            val statesSnapshot = (actionsOrPending as LinkedHashSet<*>).toList()
            ((holder as TaskDispatcher) as MainThreadExecutor).mainRunnable.execute(
                DeferredTask(
                    statesSnapshot,
                    23,
                    this
                )
            )
        }
    }
}
