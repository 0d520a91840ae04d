@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dispatch

import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ConflatedBufferedChannel

// kotlinx-coroutines' channels under the names app.support's channel factory gives them.

typealias Channel<E> = kotlinx.coroutines.channels.Channel<E>

/** The buffered channel's constructor, as the factory calls it (handler first, then capacity). */
fun <E> Channel(onUndeliveredElement: ((E) -> Unit)?, capacity: Int): Channel<E> =
    BufferedChannel(capacity, onUndeliveredElement)

/** The buffered channel that drops on overflow (kotlinx's conflated buffered channel). */
internal typealias ArrayChannel<E> = ConflatedBufferedChannel<E>

object ChannelFactory {
    /** kotlinx-coroutines' default buffer size (`Channel.BUFFERED`). */
    val CHANNEL_DEFAULT_CAPACITY: Int get() = kotlinx.coroutines.channels.Channel.CHANNEL_DEFAULT_CAPACITY
}
