package app.buffer

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The one-off events a scanner view model sends its screen: held (up to capacity, then the sender
 * waits) until the screen collects them from flow, each once.
 */
class ScanBuffer<T>(capacity: Int) {
    private val channel = Channel<T>(capacity)

    val flow: Flow<T> = channel.receiveAsFlow()

    suspend fun send(value: T) = channel.send(value)
}
