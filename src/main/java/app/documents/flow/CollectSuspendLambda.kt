package app.documents.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand

class CollectSuspendLambda(
    val upstream: Flow<Any?>,
    val collector: MutableSharedFlow<Any?>,
    val expected: Any?
) : suspend (SharingCommand) -> Unit {

    /**
     * Commands other than START and STOP_AND_RESET_REPLAY_CACHE do nothing.
     */
    override suspend fun invoke(command: SharingCommand) {
        when (command) {
            // Suspends while the upstream flow keeps emitting into the shared flow.
            SharingCommand.START -> upstream.collect(collector)
            SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                // Without an initial value the replay cache is cleared, otherwise it is reset to that value.
                if (expected === NO_VALUE) {
                    collector.resetReplayCache()
                } else {
                    // tryEmit does not suspend.
                    collector.tryEmit(expected)
                }
            }
            else -> {}
        }
    }
}
