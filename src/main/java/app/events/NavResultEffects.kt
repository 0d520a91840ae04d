package app.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf

/**
 * Provides a CompositionLocal for storing and retrieving navigation results.
 *
 * [resultSaver] points to the current map storing results keyed by route/event keys.
 */
internal object NavResultEffects {
    /**
     * CompositionLocal providing access to the current navigation result storage.
     */
    val resultSaver =
        compositionLocalOf {
            mutableMapOf<String, Any?>()
        }

    /**
     * Observes a one-time navigation result stored from a previous screen.
     * Waits for a result to be emitted with [resultKey], then consumes it and invokes [onResult].
     *
     * @param resultKey The key under which the result was stored
     * @param onResult Callback invoked with the result value once available
     */
    @Composable
    @JvmStatic
    fun observeResult(
        resultKey: String,
        onResult: (Any?) -> Unit,
    ) {
        // The map is read during composition, because CompositionLocal.current is not available
        // inside the effect coroutine.
        val map = resultSaver.current
        // Keyed on Unit, so the wait starts once per entry into composition. A new resultKey or
        // onResult passed on recomposition is not picked up.
        LaunchedEffect(Unit) {
            map.takeEntry(key = resultKey, onReceive = onResult)
        }
    }

    /**
     * Collects an [EventStream] continuously and stores its values in the result storage.
     * Updates the navigation result map whenever the stream emits a new event.
     *
     * @param resultKey The key under which the result should be stored
     */
    @Composable
    @JvmStatic
    fun EventStream<*>.observeResultFrom(resultKey: String) {
        val map = resultSaver.current
        // Keyed on the stream, so collection restarts only for a different stream instance and
        // stops when this leaves composition.
        LaunchedEffect(this) {
            ResultCollector(this@observeResultFrom, map, resultKey).collect()
        }
    }

    // The forms the screens call: a stream with its result code, and a key with its handler.
    @Composable
    fun ScrollToResult(stream: EventStream<*>, resultCode: String) = stream.observeResultFrom(resultCode)

    @Composable
    fun observeResultFrom(resultKey: String, onResult: (Any?) -> Unit) = observeResult(resultKey, onResult)
}
