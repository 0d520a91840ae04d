package app.util2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Execute a block of work on this executor and return a Future.
 *
 * @param debugTag Description of the task for debugging
 * @param block The work to execute
 * @return Future completed with the result of [block]
 */
fun <T> Executor.futureOn(debugTag: String,
                          block: () -> T): ListenableFuture<T>
        = CallbackToFutureAdapter.getFuture { completer ->
    execute {
        // Catching Throwable keeps any failure, errors included, on the future instead of letting
        // it escape on the executor's thread.
        try {
            completer.set(block())
        } catch (throwable: Throwable) {
            completer.setException(throwable)
        }
    }
    // The attach block's return value becomes the future's debug label, shown by its toString.
    debugTag
}

/**
 * Convert a coroutine to a Future.
 *
 * @param context Coroutine context the work is launched in
 * @param block The suspending work to execute
 * @return Future completed with the result of [block]
 */
fun <T> futureOf(context: CoroutineContext,
                 block: suspend CoroutineScope.() -> T,
): ListenableFuture<T> {
    val start = CoroutineStart.DEFAULT
    // Each call builds its own scope from context, so the coroutine is not a child of the caller's
    // scope.
    return CallbackToFutureAdapter.getFuture { completer ->
        CoroutineScope(context).launch(start = start) {
            // CancellationException is caught here too, so a cancelled coroutine completes the
            // future exceptionally.
            try {
                completer.set(block())
            } catch (throwable: Throwable) {
                completer.setException(throwable)
            }
        }
    }
}

/**
 * Remember a saveable scroll state.
 */
@Composable
fun rememberScrollStateHolder(initial: Int = 0): ScrollState = rememberSaveable(
    saver = ScrollState.Saver,
    init = {

            ScrollState(initial)
        })
/**
 * Modifier extension for vertical scrolling driven by [state].
 */
fun Modifier.verticalScrollModifier(
    state: ScrollState,
    enabled: Boolean = true,
): Modifier = this
    .verticalScroll(
        state = state,
        enabled = enabled,
    )
